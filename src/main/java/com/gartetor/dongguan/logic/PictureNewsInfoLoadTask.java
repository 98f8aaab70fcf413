/*
 * Loads picture news items from a fixed address, streams them to the listener one per progress
 * update, and ends with the parser's boolean. It takes no parameters (Void), so the constant
 * address alone decides the request.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.PictureNewsInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PictureNewsInfoLoadTask extends MyAsyncTask<Void, PictureNewsInfo, Boolean> {

	private AsyncTaskListener asyncTaskListener;

	@Override
	protected Boolean doInBackground(Void... params) {
		List<PictureNewsInfo> pictureNewsInfoList = new ArrayList<PictureNewsInfo>();
		// The list starts empty and is read only after the parser call, so items are published in
		// the order the parser leaves them in the list.
		boolean result = JsonParser.getPictureNewsInfoList(DGWebInterface.WENHUATONG_PICTURE_NEWS_INFO, pictureNewsInfoList);
		for (PictureNewsInfo pictureNewsInfo : pictureNewsInfoList) {
			publishProgress(pictureNewsInfo);
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(PictureNewsInfo... values) {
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
			// Receives the same Boolean that doInBackground returned; if no listener is set, the
			// result is dropped.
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
