/*
 * Adds loading of an HTML string into the inherited webView.
 */
package com.gartetor.shunyi.fragment;

import com.gartetor.ui.WebAppViewerFragment;

/**
 * A web page viewer that can also show HTML text that the app loaded itself.
 */
public class DGWebAppViewerFragment extends WebAppViewerFragment {

	protected void loadHtml(String html) {
		// No base URL is given, so relative links resolve against about:blank.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
