/*
 * Loads a page of reader guide sub-entries from the address in the first parameter, publishes each
 * entry to the listener and returns the PageInfo. It keeps the parser's boolean in the isLeafNode
 * field. Callers read that flag through isLeafNode() once the task has delivered its result;
 * before doInBackground runs, the field holds false or whatever setLeafNode stored.
 */
package com.gartetor.dongguan.logic;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.dongguan.document.ReaderGuideInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

import java.util.ArrayList;
import java.util.List;

public class ReaderGuideSubInfoLoadTask extends MyAsyncTask<String, ReaderGuideInfo, PageInfo> {

	private static final String TAG = ReaderGuideSubInfoLoadTask.class.getSimpleName();

	private AsyncTaskListener asyncTaskListener;

	/**
	 * Written by the background method and read by callers through isLeafNode(); the value from
	 * the latest run overwrites anything set earlier.
	 */
	private boolean isLeafNode;

	@Override
	protected PageInfo doInBackground(String... params) {
		String url = params[0];
		List<ReaderGuideInfo> guideInfoList = new ArrayList<ReaderGuideInfo>();
		PageInfo pageInfo = new PageInfo();
		isLeafNode = JsonParser.getReaderGuideSubList(url, guideInfoList, pageInfo);

		// The address is logged only after parsing, so a parse that throws leaves no log line for
		// this request.
		L.i(TAG, "" + url);

		for (ReaderGuideInfo guideInfo : guideInfoList) {
			publishProgress(guideInfo);
		}
		return pageInfo;
	}

	@Override
	protected void onProgressUpdate(ReaderGuideInfo... values) {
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
	protected void onPostExecute(PageInfo result) {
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

	public boolean isLeafNode() {
		return isLeafNode;
	}

	/**
	 * Any value set here is replaced when doInBackground next assigns the parser's result.
	 */
	public void setLeafNode(boolean isLeafNode) {
		this.isLeafNode = isLeafNode;
	}

}
