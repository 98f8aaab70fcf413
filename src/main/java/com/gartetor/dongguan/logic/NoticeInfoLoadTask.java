/*
 * Loads one page of notice items from a caller-built address. The parser is given an empty list
 * and a fresh PageInfo, the list's items are published one at a time, and the PageInfo is the
 * final result delivered to the listener.
 */
package com.gartetor.dongguan.logic;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.dongguan.document.NoticeInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class NoticeInfoLoadTask extends MyAsyncTask<String, NoticeInfo, PageInfo> {

	private AsyncTaskListener asyncTaskListener;

	@Override
	protected PageInfo doInBackground(String... params) {
		// The page to fetch is encoded in the address itself; unlike ArticleNewsInfoLoadTask, no
		// paging values are formatted here.
		String url = params[0];
		List<NoticeInfo> noticeInfoList = new ArrayList<NoticeInfo>();
		// A new PageInfo on each run means paging data from an earlier run is never carried over.
		PageInfo pageInfo = new PageInfo();
		JsonParser.getLibraryInfoNoticeList(url, noticeInfoList, pageInfo);
		for (NoticeInfo noticeInfo : noticeInfoList) {
			publishProgress(noticeInfo);
		}
		return pageInfo;
	}

	@Override
	protected void onProgressUpdate(NoticeInfo... values) {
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

}
