package com.gartetor.shunyi.ui;

import com.gartetor.ui.WebAppCommonViewer;

/**
 * A page of the library (extras url, title).
 */
public class WebContentActivity extends WebAppCommonViewer {
}
