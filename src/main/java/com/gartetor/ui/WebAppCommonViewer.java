/*
 * Activity that hosts a web content fragment. onCreate picks the page parameters, fills the title
 * bar, and adds the fragment made by the overridable newContentFragment into flContent. Back
 * presses go to the page's history first.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chaoxing.core.DefaultFragmentActivity;
import com.gartetor.document.WebViewerParams;
import com.gartetor.shunyi.R;

/**
 * A web page under a title bar with back. The page comes from the "webViewerParams" extra, or
 * from the "url" and "title" extras.
 */
public class WebAppCommonViewer extends DefaultFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_viewer);
		WebViewerParams params = getIntent().getParcelableExtra("webViewerParams");
		// Without the parcelable extra, the url and title extras are used instead; either may be
		// null.
		if (params == null) {
			params = new WebViewerParams();
			params.setUrl(getIntent().getStringExtra("url"));
			params.setTitle(getIntent().getStringExtra("title"));
		}
		((TextView) findViewById(R.id.tvTitle)).setText(params.getTitle());
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		// After recreation the fragment manager restores the fragment itself; adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.flContent, newContentFragment(params)).commit();
		}
	}

	protected Fragment newContentFragment(WebViewerParams params) {
		return WebAppViewerFragment.newInstance(params);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		Fragment content = getSupportFragmentManager().findFragmentById(R.id.flContent);
		// Back closes the screen only when the page has no history left, or when the content is
		// some other kind of fragment.
		if (!(content instanceof WebAppViewerFragment && ((WebAppViewerFragment) content).onBackPressed())) {
			super.onBackPressed();
		}
	}
}
