/*
 * Builds the reader-guide menu. A locally made personal-centre entry goes first in infoList, on
 * fresh creation and again whenever the base class clears the list, followed by entries loaded
 * from the reader-guide address, 20 per page. Each row shows an icon chosen by its position from a
 * fixed table, plus the entry's name. Taps on the first and sixth rows open a native screen;
 * others open the entry's url in the web viewer.
 */
package com.gartetor.shunyi.fragment.service4reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.WebViewerParams;
import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.ReaderGuideInfo;
import com.gartetor.dongguan.logic.ReaderGuideInfoLoadTask;
import com.gartetor.fragment.abstractFragment.AbstractRefreshListFragment;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractBaseListFagment;
import com.gartetor.shunyi.ui.PersonalCenterAndSettingsActivity;
import com.gartetor.ui.WebAppCommonViewer;

public class ReaderGuideListFragment extends AbstractBaseListFagment<ReaderGuideInfo> {
	private ReaderGuideInfoLoadTask infoLoadTask;
	
	/**
	 * Indexed directly by adapter position, so its six entries pair one icon with each of rows 0
	 * to 5 in display order.
	 */
	private int serviceImg[] = {R.drawable.ico_gerenzhongxin,R.drawable.ico_banzhengxuzhi,R.drawable.ico_duzhexuzhi,R.drawable.ico_yewufenbu,
			R.drawable.ico_changjianwenti,R.drawable.ico_shezhi};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only on a fresh creation; a restored instance does not add the entry here.
		if(savedInstanceState==null){
			addPersonInfo();
		}
	}
	
	//增加个人中心条目
	protected void addPersonInfo(){
		// Has an id and a name but no url; row 0 is handled specially in onItemClick.
		ReaderGuideInfo readerGuideInfo = new ReaderGuideInfo();
		readerGuideInfo.setId("personalCenter");
		readerGuideInfo.setName("个人中心");
		infoList.add(readerGuideInfo);
	}
	
	@Override
	protected void onInfoListCleared() {
		// Re-adding after every clear keeps the entry at index 0, which the row-0 branch of
		// onItemClick depends on.
		super.onInfoListCleared();
		addPersonInfo();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = lvContent.getHeaderViewsCount();
		int tempPos = position - headerCount;
		if (tempPos >= 0) {
			// Row 0 opens the personal centre and row 5 the settings, which are the same screen; neither uses the item's
			// url. All other rows open their url in the web viewer, titled with the item name.
			if(tempPos==0){//特殊处理-个人中心
				startActivity(new Intent(getActivity(), PersonalCenterAndSettingsActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			}else if(tempPos==5){
				Intent downLoad = new Intent(getActivity(), PersonalCenterAndSettingsActivity.class);  
                getActivity().startActivity(downLoad);  
			}else{
				// For example, tempPos 2 reads infoList.get(2), the second loaded entry after the
				// personal centre.
				ReaderGuideInfo item = infoList.get(tempPos);
				Intent intent = new Intent(getActivity(),WebAppCommonViewer.class);
				WebViewerParams mWebViewerParams = new WebViewerParams();
				mWebViewerParams.setUrl(item.getUrl());
				mWebViewerParams.setTitle(item.getName());
				intent.putExtra("webViewerParams", mWebViewerParams);
				startActivity(intent);
			}
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_notice_listview;
	}

	@Override
	protected void loadData() {
		cancelLoad();
		infoLoadTask = new ReaderGuideInfoLoadTask();
		infoLoadTask.setAsyncTaskListener(this);
		// 20 entries per page; currentPage is kept by the base class.
		infoLoadTask.execute(String.format(DGWebInterface.DG_READER_GUIDE, 20, currentPage));
	}

	@Override
	public void onDestroyView() {
		cancelLoad();
		super.onDestroyView();
	}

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
	protected void downloadCover(ReaderGuideInfo item) {
		
	}
	
	

	@Override
	protected AbstractRefreshListFragment<ReaderGuideInfo>.AbstractListAdapter newListAdapter() {
		return new MyAdapter();
	}

	public static Fragment newInstance() {
		return new ReaderGuideListFragment();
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
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_list2, parent, false);
				viewHolder.tvItemIco = (ImageView) convertView.findViewById(R.id.tvItemIco);
				viewHolder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The same position selects both the entry and its icon.
			ReaderGuideInfo item = (ReaderGuideInfo) getItem(position);
			
			viewHolder.tvItemIco.setImageResource(serviceImg[position]);
			viewHolder.tvItemTitle.setText(item.getName());

			return convertView;
		}

		class ViewHolder {
			public ImageView tvItemIco;
			public TextView tvItemTitle;
		}
	}
}
