/*
 * Lists bookable activities page by page. loadData formats the list address with the page size and
 * the inherited currentPage, and the load task reports to the fragment, whose base fills infoList
 * and the adapter. Tapping a row opens the detail screen with the item's id under "artcleId", the
 * key the detail fragment reads back. Covers go through the shared image loader; each finished
 * download redraws the list, and getView loads every cover synchronously, falling back to a
 * placeholder when none is returned.
 */
package com.gartetor.shunyi.fragment.service4reader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.ArticleNewsInfo;
import com.gartetor.dongguan.logic.ActivityAppointmentInfoLoadTask;
import com.gartetor.fragment.abstractFragment.AbstractRefreshListFragment;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractBaseListFagment;
import com.gartetor.shunyi.ui.ActivityAppointmentDetailActivity;

public class ActivityAppointmentListFragment extends AbstractBaseListFagment<ArticleNewsInfo> {
	/**
	 * Shared singleton, so covers fetched by downloadCover are requested again through the same
	 * loader in getView.
	 */
	private SSImageLoader mImageLoader = SSImageLoader.getInstance();
	private ActivityAppointmentInfoLoadTask infoLoadTask;
    /**
     * First format argument of the list address; currentPage is the second.
     */
    private final static int PAGE_SIZE = 20;
	public static Fragment newInstance() {
		return new ActivityAppointmentListFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header rows first, so subtracting them gives the infoList
		// index; with one header, position 3 maps to item 2, and a tap on the header gives -1 and
		// is ignored.
		int headerCount = lvContent.getHeaderViewsCount();
		int tempPos = position - headerCount;
		if (tempPos >= 0) {
			startActivity(tempPos);
		}
	}
	/**
	 * Overload taking a list index, separate from startActivity(Intent) which it calls.
	 */
	private void startActivity(int tempPos){
		ArticleNewsInfo articleNewsInfo = infoList.get(tempPos);
		
		Intent intent = new Intent(getActivity(), ActivityAppointmentDetailActivity.class);
		intent.putExtra("artcleId", articleNewsInfo.getId());
		intent.putExtra("title", articleNewsInfo.getTitle());
		startActivity(intent);
		// The detail screen slides in from the right while this one holds still.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		
		
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_article_list;
	}

	@Override
	protected void loadData() {
		cancelLoad();
		infoLoadTask = new ActivityAppointmentInfoLoadTask();
		infoLoadTask.setAsyncTaskListener(this);
		infoLoadTask.execute(String.format(DGWebInterface.DG_ACTIVITY_APPOINTMENT_LIST_INFO, PAGE_SIZE, currentPage));
	}

	@Override
	public void onDestroyView() {
		cancelLoad();
		super.onDestroyView();
	}
	@Override
	protected String getLoadDataSizeZeroMessage() {
		return "当前暂无活动";
	}
	/**
	 * Cancels and detaches the running list task so a reload or destroyed view gets no late
	 * callback; nulling makes repeat calls harmless.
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

	@Override
	protected void downloadCover(ArticleNewsInfo articleNewsInfo) {
		
		mImageLoader.loadImage(articleNewsInfo.getAndroidImg(), new SimpleOnLoadingListener() {
			@Override
			public void onComplete(String imageUri, View view, Bitmap loadedImage) {
				// Redraws every row rather than the one whose image arrived; getView then loads
				// each cover again.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected AbstractRefreshListFragment<ArticleNewsInfo>.AbstractListAdapter newListAdapter() {
		return new MyAdapter();
	}


	class MyAdapter extends AbstractRefreshListFragment<ArticleNewsInfo>.AbstractListAdapter {

		@Override
		public long getItemId(int position) {
			// Ids are just positions; no stable item id is exposed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.lecture_list_item, parent, false);
				viewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ArticleNewsInfo item = infoList.get(position);
			
			Bitmap bm = mImageLoader.loadImageSync(item.getAndroidImg());
			
			// Both branches set the image, scale type and background, because a recycled row keeps
			// whatever the previous item left; without this a placeholder row could stay stretched
			// or a real cover keep the stroke border.
			if (bm == null) {
				viewHolder.ivPicture.setImageResource(R.drawable.image_default_bg);
				viewHolder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				viewHolder.ivPicture.setBackgroundResource(R.drawable.storke_one_pix);
			} else {
				viewHolder.ivPicture.setImageBitmap(bm);
				viewHolder.ivPicture.setBackgroundResource(0);
				viewHolder.ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			viewHolder.tvTitle.setText(item.getTitle());
			viewHolder.tvTime.setText("日期：" + item.getDateTime());
			viewHolder.tvType.setText("类    型："+item.getType());
			// An exact match on the type text shows the speaker; any other type shows the sponsor.
			if (item.getType().equals("讲座")) {
				viewHolder.tvPosition.setText("主    讲："+item.getSpeaker());
			}else {
				viewHolder.tvPosition.setText("主办方："+item.getSponsor());
			}
			return convertView;
		}


		class ViewHolder {
			ImageView ivPicture;
			TextView tvTitle;
			TextView tvPosition;
			TextView tvTime;
			public TextView tvType;
		}

	}
	@Override
	protected void onLoadFinished() {
		super.onLoadFinished();
	}
}
