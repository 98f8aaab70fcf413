/*
 * Loads a page of reader guide entries from the address in the first parameter. The parser fills a
 * list and a PageInfo, each entry is published to the listener, and the PageInfo is returned as
 * the result. Unlike ReaderGuideSubInfoLoadTask, it does not keep the parser's return value.
 */
package com.gartetor.dongguan.logic;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.dongguan.document.ReaderGuideInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ReaderGuideInfoLoadTask extends MyAsyncTask<String, ReaderGuideInfo, PageInfo> {

	private AsyncTaskListener asyncTaskListener;

	@Override
	protected PageInfo doInBackground(String... params) {
		String url = params[0];
		List<ReaderGuideInfo> readerGuideInfoList = new ArrayList<ReaderGuideInfo>();
		PageInfo pageInfo = new PageInfo();
		// Any return value of the parser is ignored; only the list and the PageInfo passed in are
		// used afterwards.
		JsonParser.getReaderGuideList(url, readerGuideInfoList, pageInfo);
		for (ReaderGuideInfo readerGuideInfo : readerGuideInfoList) {
			publishProgress(readerGuideInfo);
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
			// The PageInfo handed on here is the same object the parser was given in
			// doInBackground.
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
