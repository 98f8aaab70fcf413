/*
 * Fetches a single notice detail object from the address in the first parameter and hands it
 * straight to the listener as the result; no items are published along the way.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.document.NoticeInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

public class NoticeInfoDetailLoadTask extends MyAsyncTask<String, Void, NoticeInfo> {

	/**
	 * Listener shared by the lifecycle overrides; if it is left null, the task still fetches but
	 * reports nothing.
	 */
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected NoticeInfo doInBackground(String... params) {
		String url = params[0];
		// Whatever the parser returns, including null, is passed unchanged to onPostExecute and
		// from there to the listener.
		return JsonParser.getLibraryInfoNoticeDetail(url);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		if (asyncTaskListener != null) {
			asyncTaskListener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (asyncTaskListener != null) {
			asyncTaskListener.onPreExecute();
		}
	}

	@Override
	protected void onPostExecute(NoticeInfo result) {
		super.onPostExecute(result);
		if (asyncTaskListener != null) {
			asyncTaskListener.onPostExecute(result);
		}
	}

	@Override
	public AsyncTaskListener getAsyncTaskListener() {
		return asyncTaskListener;
	}

	@Override
	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

}
