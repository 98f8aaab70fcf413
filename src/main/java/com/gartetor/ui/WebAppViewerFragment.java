/*
 * Loads one URL into a WebView with JavaScript enabled. Its WebClient shows pbWait from the start
 * of each page load until that load finishes. onBackPressed lets the hosting activity step back
 * through the page history before leaving.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartetor.document.WebViewerParams;
import com.gartetor.shunyi.R;
import com.gartetor.util.StringUtil;

/**
 * Shows the page of the "webViewerParams" argument in a WebView, with a wait sign while it loads.
 */
public class WebAppViewerFragment extends Fragment {

	protected WebView webView;
	protected WebClient webClient;
	private View pbWait;

	/**
	 * The parameters travel in the arguments bundle, so they come back when the fragment is
	 * recreated.
	 */
	public static WebAppViewerFragment newInstance(WebViewerParams params) {
		WebAppViewerFragment fragment = new WebAppViewerFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("webViewerParams", params);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_viewer, container, false);
		webView = (WebView) view.findViewById(R.id.wvContent);
		pbWait = view.findViewById(R.id.pbWait);
		webView.getSettings().setJavaScriptEnabled(true);
		webClient = new WebClient();
		// With a client set, links open inside this WebView, and page start and finish events
		// drive the wait sign.
		webView.setWebViewClient(webClient);
		WebViewerParams params = getArguments() == null ? null
				: (WebViewerParams) getArguments().getParcelable("webViewerParams");
		// A missing bundle, missing parameters, or a URL that is blank or only spaces leave the
		// view empty.
		if (params != null && !StringUtil.isEmpty(params.getUrl())) {
			webView.loadUrl(params.getUrl());
		}
		return view;
	}

	/**
	 * Goes back in the page's history.
	 *
	 * @return false when there is nothing to go back to
	 */
	public boolean onBackPressed() {
		// webView is null before onCreateView runs, so an early back press falls through to the
		// activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * An inner class, so it can reach pbWait of the fragment that created it.
	 */
	public class WebClient extends WebViewClient {

		public void showPbWait() {
			pbWait.setVisibility(View.VISIBLE);
		}

		public void hidePbWait() {
			pbWait.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			showPbWait();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hidePbWait();
		}
	}
}
