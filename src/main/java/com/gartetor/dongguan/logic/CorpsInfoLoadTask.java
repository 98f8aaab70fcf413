/*
 * Fetches a list of corp entries from a caller-supplied address and publishes them one by one to
 * the listener. It finishes with the boolean the parser returns, which the code stores as
 * isShowPinyin. As in the other load tasks here, each lifecycle override is a null-checked
 * pass-through to the listener.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.document.CorpInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

import java.util.ArrayList;
import java.util.List;

public class CorpsInfoLoadTask extends MyAsyncTask<String, CorpInfo, Boolean> {

	private final static String TAG = CorpsInfoLoadTask.class.getSimpleName();

	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(String... params) {
		List<CorpInfo> corpsInfoList = new ArrayList<CorpInfo>();

		// Only the first parameter is read, and it must be a complete request address, because no
		// formatting is applied here.
		String requestDataUrl = params[0];

		L.i(TAG, requestDataUrl);

		boolean isShowPinyin = JsonParser.getCorpInfoList(requestDataUrl, corpsInfoList);
		for (CorpInfo corpInfo : corpsInfoList) {
			publishProgress(corpInfo);
		}
		// Returned even when the list is empty, so the listener gets the flag however many items
		// arrived.
		return isShowPinyin;
	}

	@Override
	protected void onProgressUpdate(CorpInfo... values) {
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
	protected void onPostExecute(Boolean result) {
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
