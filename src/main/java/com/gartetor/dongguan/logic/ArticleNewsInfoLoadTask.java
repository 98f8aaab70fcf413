/*
 * Loads one page of article news items in the background. The three string parameters are turned
 * into a request address, the parser fills a list and a PageInfo, each item is published one at a
 * time, and the PageInfo becomes the result. The lifecycle overrides only forward to the listener
 * set through setAsyncTaskListener, so a task without a listener still runs but reports nothing.
 */
package com.gartetor.dongguan.logic;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.ArticleNewsInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

import java.util.ArrayList;
import java.util.List;

public class ArticleNewsInfoLoadTask extends MyAsyncTask<String, ArticleNewsInfo, PageInfo> {

	private final static String TAG = ArticleNewsInfoLoadTask.class.getSimpleName();

	/**
	 * Optional receiver for every callback; each override checks it for null before calling it.
	 */
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected PageInfo doInBackground(String... params) {
		List<ArticleNewsInfo> articleNewsInfoList = new ArrayList<ArticleNewsInfo>();

		// Expects params in the order id, page size, page. Fewer than three entries fail with an
		// array index error, and a non-numeric size or page makes Integer.valueOf throw
		// NumberFormatException. For example, {"12", "20", "1"} gives pageSize 20 and page 1,
		// formatted into the template after the id.
		String cId = params[0];
		int pageSize = Integer.valueOf(params[1]);
		int page = Integer.valueOf(params[2]);

		String requestDataUrl = String.format(DGWebInterface.DG_LECTURE_LIST_INFO, cId, pageSize, page);

		L.i(TAG, requestDataUrl);

		PageInfo pageInfo = new PageInfo();
		JsonParser.getArticleNewsInfoList(requestDataUrl, articleNewsInfoList, pageInfo);

		// Items are published only after parsing has finished, so an empty list yields no progress
		// calls but still returns the PageInfo.
		for (ArticleNewsInfo articleNewsInfo : articleNewsInfoList) {
			publishProgress(articleNewsInfo);
		}
		return pageInfo;
	}

	@Override
	protected void onProgressUpdate(ArticleNewsInfo... values) {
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
