/*
 * Shows one lecture or exhibition article in the inherited detail layout. onActivityCreated calls
 * loadData, which cancels any earlier task and runs an ArticleDetailInfoLoadTask for the
 * "artcleId" argument, with this fragment as its listener.
 */
package com.gartetor.shunyi.fragment.libraryinfonotice;

import android.os.Bundle;

import com.gartetor.dongguan.logic.ArticleDetailInfoLoadTask;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractDetailFragment;

public class LectureDetailFragment extends AbstractDetailFragment{

	private ArticleDetailInfoLoadTask loadTask;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_lecture_detail;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	protected void loadData() {
		cancelLoad();
		loadTask = new ArticleDetailInfoLoadTask();
		loadTask.setAsyncTaskListener(LectureDetailFragment.this);
		Bundle args = getArguments();
		// Whoever builds the arguments must use this exact key spelling, "artcleId", or the task
		// receives null.
		loadTask.execute(args.getString("artcleId"));
	}
	
	@Override
	protected void cancelLoad() {
		// Safe to call repeatedly: a null field is skipped, and after cancelling, the field is
		// cleared.
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			loadTask.setAsyncTaskListener(null);
			loadTask = null;
		}
	}
	
	@Override
	protected String getTitleText() {
		return getIntentTitle(R.string.lecture_or_exhibition);
	}

}
