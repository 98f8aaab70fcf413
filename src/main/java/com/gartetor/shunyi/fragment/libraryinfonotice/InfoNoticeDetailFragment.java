/*
 * Shows the body of one notice inside the inherited web viewer. The factory stores the notice id
 * and viewer params as arguments. onActivityCreated starts a NoticeInfoDetailLoadTask for the
 * DG_NOTICE_INFO_DETAIL address filled with that id. The inner listener shows a wait indicator,
 * then loads the returned text content as HTML or shows a failure toast. onDestroyView cancels the
 * task and detaches the listener.
 */
package com.gartetor.shunyi.fragment.libraryinfonotice;

import android.os.Bundle;

import com.gartetor.document.WebViewerParams;
import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.NoticeInfo;
import com.gartetor.dongguan.logic.NoticeInfoDetailLoadTask;
import com.gartetor.shunyi.fragment.DGWebAppViewerFragment;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.ToastManager;

/**
 * 资讯、公告详情
 */
public class InfoNoticeDetailFragment extends DGWebAppViewerFragment{
	
	public static final String KEY_NOTICE_ID = "noticeInfoId";
	private NoticeInfoDetailLoadTask subInfoTask;

	/**
	 * Use this factory: loadData reads KEY_NOTICE_ID from getArguments(), which is null for a
	 * fragment created without arguments.
	 */
	public static InfoNoticeDetailFragment newInstanceByNoticeInfoId(String infoNoticeId, WebViewerParams webViewerParams) {
		InfoNoticeDetailFragment contentFragment = new InfoNoticeDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("webViewerParams", webViewerParams);
		bundle.putString(KEY_NOTICE_ID, infoNoticeId);
		contentFragment.setArguments(bundle);
		return contentFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (subInfoTask != null) {
			if (!subInfoTask.isCancelled()) {
				subInfoTask.cancel(true);
			}
			// Detaching the listener leaves the task no path back into this fragment once its view
			// is gone.
			subInfoTask.setAsyncTaskListener(null);
			subInfoTask = null;
		}
	}

	protected void loadData(){
		subInfoTask = new NoticeInfoDetailLoadTask();
		subInfoTask.setAsyncTaskListener(new MyAsyncTaskListener());
		subInfoTask.execute(String.format(DGWebInterface.DG_NOTICE_INFO_DETAIL, getArguments().getString(KEY_NOTICE_ID)));
	}

	class MyAsyncTaskListener implements AsyncTaskListener{

		@Override
		public void onPreExecute() {
			webClient.showPbWait();
			
		}

		@Override
		public void onPostExecute(Object result) {
			// A null result counts as a failed load. In both branches hidePbWait runs last, ending
			// the indicator that onPreExecute showed.
			NoticeInfo noticeInfo = (NoticeInfo)result;
			if (noticeInfo != null) {
				loadHtml(noticeInfo.getTextContent());
			} else {
				ToastManager.showTextToast(getActivity(), "数据载入失败");
			}
			webClient.hidePbWait();
		}

		@Override
		public void onUpdateProgress(Object update) {
		}
		
	}
}
