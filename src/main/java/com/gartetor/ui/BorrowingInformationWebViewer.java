package com.gartetor.ui;

/**
 * The reader's borrowing page (extras url, title).
 */
public class BorrowingInformationWebViewer extends WebAppCommonViewer {
}
