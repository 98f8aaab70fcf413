/*
 * Shows a sub-list of reader-guide entries using the parent's list machinery, but loads from the
 * address passed in through newInstanceByUrl and adds no personal-centre entry. Tapping a row
 * opens ReaderGuideSubActivity with the entry's name as title and a detail address built from its
 * id. Rows show names only.
 */
package com.gartetor.shunyi.fragment.service4reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.ReaderGuideInfo;
import com.gartetor.dongguan.logic.ReaderGuideSubInfoLoadTask;
import com.gartetor.fragment.abstractFragment.AbstractRefreshListFragment;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.ui.ReaderGuideSubActivity;

public class ReaderGuideSubListFragment extends ReaderGuideListFragment {

	/**
	 * Separate from the parent's private field; loadData and cancelLoad both use this one, and the
	 * parent's onDestroyView reaches it through the overridden cancelLoad.
	 */
	private ReaderGuideSubInfoLoadTask infoLoadTask;
	public static final String KEY_URL = "url";

	//去掉个人中心条目
	@Override
	protected void addPersonInfo(){
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = lvContent.getHeaderViewsCount();
		int tempPos = position - headerCount;
		if (tempPos >= 0) {
			ReaderGuideInfo item = infoList.get(tempPos);
			// The entry's id is formatted into the detail address template.
			String url = String.format(DGWebInterface.DG_READER_GUIDE_SUB_DETAIL, item.getId());
			Intent intent = new Intent(getActivity(), ReaderGuideSubActivity.class);
			intent.putExtra("title", item.getName());
			intent.putExtra(KEY_URL, url);
			startActivity(intent);

		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_notice_listview;
	}

	@Override
	protected void loadData() {
		cancelLoad();
		infoLoadTask = new ReaderGuideSubInfoLoadTask();
		infoLoadTask.setAsyncTaskListener(this);
		// Reads the address stored under KEY_URL by newInstanceByUrl.
		infoLoadTask.execute(getArguments().getString(KEY_URL));
	}

	@Override
	protected void cancelLoad() {
		if (infoLoadTask != null) {
			if (!infoLoadTask.isCancelled()) {
				infoLoadTask.cancel(true);
			}
			infoLoadTask.setAsyncTaskListener(null);
			infoLoadTask = null;
		}
	}

	@Override
	protected AbstractRefreshListFragment<ReaderGuideInfo>.AbstractListAdapter newListAdapter() {
		return new MyAdapter();
	}

	/**
	 * The way to create this fragment with its source address in the arguments.
	 */
	public static Fragment newInstanceByUrl(String url) {
		ReaderGuideSubListFragment fragment = new ReaderGuideSubListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_URL, url);
		fragment.setArguments(bundle);
		return fragment;
	}

	class MyAdapter extends AbstractRefreshListFragment<ReaderGuideInfo>.AbstractListAdapter {

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Only the title view is bound; the parent's icon table is not used here.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_list2, parent, false);
				viewHolder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ReaderGuideInfo item = (ReaderGuideInfo) getItem(position);
			viewHolder.tvItemTitle.setText(item.getName());

			return convertView;
		}

		class ViewHolder {
			public TextView tvItemTitle;
		}
	}
}
