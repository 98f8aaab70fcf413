package com.gartetor.ui.settings;

import com.gartetor.ui.WebAppCommonViewer;

/**
 * The reader's learning portfolio page (extras url, title).
 */
public class LearningPortfolio extends WebAppCommonViewer {
}
