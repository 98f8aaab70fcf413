/*
 * Shows a single LectureDetailFragment full-screen. The launching intent's "artcleId" and "title"
 * string extras are copied into the fragment's arguments. The fragment is added to the content
 * view only on first creation, and the screen slides out to the right when it finishes.
 */
package com.gartetor.shunyi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.chaoxing.core.DefaultFragmentActivity;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.libraryinfonotice.LectureDetailFragment;

public class LectureDetailActivity  extends DefaultFragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm=getSupportFragmentManager();
		LectureDetailFragment fragment=new LectureDetailFragment();
		Bundle bundle=new Bundle();
		// The same key is used for the intent extra that is read and the argument that is written,
		// so callers must send exactly this spelling.
		String keyArticle="artcleId";
		bundle.putString(keyArticle, getIntentValue(keyArticle));
		String keyTitle="title";
		bundle.putString(keyTitle, getIntentValue(keyTitle));
		fragment.setArguments(bundle);
		// a recreated screen gets its fragment back from the saved state
		if (savedInstanceState == null) {
			fm.beginTransaction().add(android.R.id.content, fragment,"article").commit(); 
		}
	 
	}
	private String getIntentValue(String key) {
		return getIntent().getStringExtra(key);
	}
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so that this exit animation replaces the default one.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}
}
