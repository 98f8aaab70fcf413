/*
 * Loads footer corp entries from a fixed address in DGWebInterface and needs no parameters. It
 * streams each parsed entry to the listener, then finishes with the parser's boolean result.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.FooterCorpInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class FooterInfoLoadTask extends MyAsyncTask<Void, FooterCorpInfo, Boolean> {

	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(Void... params) {
		List<FooterCorpInfo> footerCorpInfoList = new ArrayList<FooterCorpInfo>();
		// The address is a constant, so every run of this task requests the same data; the list is
		// filled by this parser call and is read only afterwards.
		boolean result = JsonParser.getFooterInfoList(DGWebInterface.WENHUATONG_CORPS_TYPES_INFO, footerCorpInfoList);
		for (FooterCorpInfo footerCorpInfo : footerCorpInfoList) {
			publishProgress(footerCorpInfo);
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(FooterCorpInfo... values) {
		super.onProgressUpdate(values);
		// Taking values[0] is enough because doInBackground calls publishProgress with exactly one
		// entry each time.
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
