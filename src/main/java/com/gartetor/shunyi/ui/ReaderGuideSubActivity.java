/*
 * Puts a reader-guide list in the viewer, built from the url in the viewer params.
 */
package com.gartetor.shunyi.ui;

import android.support.v4.app.Fragment;

import com.gartetor.document.WebViewerParams;
import com.gartetor.shunyi.fragment.service4reader.ReaderGuideSubListFragment;
import com.gartetor.ui.WebAppCommonViewer;

/**
 * A reader-guide list (extras title, url) under a title bar.
 */
public class ReaderGuideSubActivity extends WebAppCommonViewer {

	@Override
	protected Fragment newContentFragment(WebViewerParams params) {
		// Only the url is passed on to the list fragment.
		return ReaderGuideSubListFragment.newInstanceByUrl(params.getUrl());
	}
}
