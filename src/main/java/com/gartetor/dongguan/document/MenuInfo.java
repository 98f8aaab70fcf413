package com.gartetor.dongguan.document;

/**
 * A menu of the pagers; it has no data of its own yet.
 */
public class MenuInfo {
}
