/*
 * Lists notices page by page through the inherited refreshable list. loadData cancels any running
 * task, then starts a NoticeInfoLoadTask for the current page with this fragment as its listener.
 * MyAdapter binds each NoticeInfo's title and date into an item_list row. Tapping a row opens
 * WebContentActivity with that item's title and durl. Only one load task is kept at a time, and it
 * is cancelled again when the view is destroyed.
 */
package com.gartetor.shunyi.fragment.libraryinfonotice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.NoticeInfo;
import com.gartetor.dongguan.logic.NoticeInfoLoadTask;
import com.gartetor.fragment.abstractFragment.AbstractRefreshListFragment;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractBaseListFagment;
import com.gartetor.shunyi.ui.WebContentActivity;

/**
 * 公告资讯
 *
 */
public class InfoNoticeListFragment extends AbstractBaseListFagment<NoticeInfo> {
	
	private static final String TAG = InfoNoticeListFragment.class.getSimpleName();
	private NoticeInfoLoadTask infoLoadTask;
	
	public InfoNoticeListFragment() {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions count the list's header views, so they are shifted back before indexing
		// infoList. For example, with one header, position 0 becomes -1 and is ignored, and
		// position 3 maps to index 2.
		position -= lvContent.getHeaderViewsCount();
		if (position >= 0) {
			NoticeInfo noticeInfo = infoList.get(position);
			
			Intent intent = new Intent(getActivity(), WebContentActivity.class);
			intent.putExtra("title", noticeInfo.getTitle());
			intent.putExtra("url", noticeInfo.getDurl());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		}
		
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_notice_listview;
	}
	
	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
		cancelLoad();
		infoLoadTask = new NoticeInfoLoadTask();
		infoLoadTask.setAsyncTaskListener(InfoNoticeListFragment.this);
		// Requests 20 items for currentPage; the two values fill the DG_NOTICE_INFO format in this
		// order.
		infoLoadTask.execute(String.format(DGWebInterface.DG_NOTICE_INFO, 20, currentPage));
	}
	
	@Override
	public void onDestroyView() {
		// The load is cancelled before the super call, so a running task is stopped before the
		// view it would fill is torn down.
		cancelLoad();
		super.onDestroyView();
	}
	
	/**
	 * Cancels with interruption, detaches the listener and clears the field. Calling it again, or
	 * before any task exists, does nothing.
	 */
	private void cancelLoad() {
		if (infoLoadTask != null) {
			if (!infoLoadTask.isCancelled()) {
				infoLoadTask.cancel(true);
			}
			infoLoadTask.setAsyncTaskListener(null);
			infoLoadTask = null;
		}
	}
	
	/**
	 * Notice rows show no image, so there is no cover to fetch.
	 */
	@Override
	protected void downloadCover(NoticeInfo item) {
	}
	
	@Override
	protected AbstractRefreshListFragment<NoticeInfo>.AbstractListAdapter newListAdapter() {
		return new MyAdapter();
	}
	
	class MyAdapter extends AbstractRefreshListFragment<NoticeInfo>.AbstractListAdapter{

		@Override
		public long getItemId(int position) {
			// Row ids are simply the row positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder kept in their tag, so findViewById runs only when
			// a row is first inflated.
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_list, parent, false);
				viewHolder.tvItemTitle = (TextView)convertView.findViewById(R.id.tvItemTitle);
				viewHolder.tvItemContent = (TextView)convertView.findViewById(R.id.tvItemContent);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			NoticeInfo noticeInfo = (NoticeInfo)getItem(position);
			viewHolder.tvItemTitle.setText(noticeInfo.getTitle());
			// The second text line of the row shows the notice date, not its content.
			viewHolder.tvItemContent.setText(noticeInfo.getDate());
			return convertView;
		}
		
		class ViewHolder{
			public TextView tvItemTitle;
			public TextView tvItemContent;
		}
		
	}

	public static Fragment newInstance() {
		return new InfoNoticeListFragment();
	}

}
