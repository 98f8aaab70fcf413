/*
 * Loads nearby corp entries from the address passed as the first parameter, publishes each entry
 * to the listener and returns the parser's boolean. It mirrors CorpsInfoLoadTask, differing only
 * in the parser method it calls and in how its result is named.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.document.CorpInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

import java.util.ArrayList;
import java.util.List;

public class NearCorpsInfoLoadTask extends MyAsyncTask<String, CorpInfo, Boolean> {

	private final static String TAG = NearCorpsInfoLoadTask.class.getSimpleName();

	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(String... params) {
		List<CorpInfo> corpsInfoList = new ArrayList<CorpInfo>();

		String requestDataUrl = params[0];

		// Concatenating with an empty string makes a null address log as "null" instead of passing
		// null to the logger.
		L.i(TAG, "" + requestDataUrl);

		boolean result = JsonParser.getNearCorpInfoList(requestDataUrl, corpsInfoList);
		// Entries reach the listener one per progress call, in list order, once parsing has
		// completed.
		for (CorpInfo corpInfo : corpsInfoList) {
			publishProgress(corpInfo);
		}
		return result;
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
