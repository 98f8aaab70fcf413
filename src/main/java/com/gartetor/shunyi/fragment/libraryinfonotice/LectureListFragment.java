/*
 * Lists articles for one menu id page by page and opens a tapped one in WebContentActivity.
 * loadData cancels any running task and starts an ArticleNewsInfoLoadTask with the menu id, a page
 * size and currentPage, all passed as strings. MyAdapter asks SSImageLoader for each cover
 * synchronously. downloadCover loads covers in the background and redraws the list when one
 * arrives. Date, type, and either speaker or sponsor appear as labelled lines, each hidden when
 * empty.
 */
package com.gartetor.shunyi.fragment.libraryinfonotice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.util.StringUtil;
import com.gartetor.dongguan.document.ArticleNewsInfo;
import com.gartetor.dongguan.logic.ArticleNewsInfoLoadTask;
import com.gartetor.fragment.abstractFragment.AbstractRefreshListFragment;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractBaseListFagment;
import com.gartetor.shunyi.ui.WebContentActivity;

public class LectureListFragment extends AbstractBaseListFagment<ArticleNewsInfo>{

	private static final String MENU_ID = "menuId";

	private ArticleNewsInfoLoadTask infoLoadTask;
	/**
	 * One loader instance serves both downloadCover and getView.
	 */
	private SSImageLoader mImageLoader = SSImageLoader.getInstance();
	
	public static Fragment newInstance(String menuId) {
		LectureListFragment lectureListFragment = new LectureListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(MENU_ID, menuId);
		lectureListFragment.setArguments(bundle);
		return lectureListFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifts past header views; for example, with one header, a click at position 0 lands on
		// the header and is ignored.
		position -= lvContent.getHeaderViewsCount();
		if (position >= 0) {
			startActivity(position);
		}
		
	}

	/**
	 * This overload takes a row index. The inner call with an Intent resolves to the framework's
	 * startActivity, not back to this method.
	 */
	private void startActivity(int position) {
		ArticleNewsInfo articleNewsInfo = infoList.get(position);
		Intent intent = new Intent(getActivity(), WebContentActivity.class);
		intent.putExtra("url", articleNewsInfo.getDurl());
		intent.putExtra("title", articleNewsInfo.getTitle());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_article_list;
	}
	
	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
		cancelLoad();
		String menuId = getArguments().getString(MENU_ID);
		infoLoadTask = new ArticleNewsInfoLoadTask();
		infoLoadTask.setAsyncTaskListener(LectureListFragment.this);
		// Sends three strings in order: menu id, page size and page number. For example, page 2
		// sends (menuId, "20", "2").
		infoLoadTask.execute(menuId, "20", currentPage + "");
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling before the super call stops the task before the view it would update is torn
		// down.
		cancelLoad();
		super.onDestroyView();
	}
	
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
		// Each completed image redraws the whole list, so getView requests that cover again.
		mImageLoader.loadImage(articleNewsInfo.getAndroidImg(), new SimpleOnLoadingListener() {
			@Override
			public void onComplete(String imageUri, View view, Bitmap loadedImage) {
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected AbstractRefreshListFragment<ArticleNewsInfo>.AbstractListAdapter newListAdapter() {
		return new MyAdapter();
	}
	
	@Override
	protected void onLoadFinished() {
		super.onLoadFinished();
	}
	
	class MyAdapter extends AbstractRefreshListFragment<ArticleNewsInfo>.AbstractListAdapter{

		@Override
		public long getItemId(int position) {
			// Row ids are simply the row positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows reuse the ViewHolder kept in their tag, so the five findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.lecture_list_item, parent, false);
				viewHolder.ivPicture = (ImageView)convertView.findViewById(R.id.ivPicture);
				viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
				viewHolder.tvPosition = (TextView)convertView.findViewById(R.id.tvPosition);
				viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
				viewHolder.tvType = (TextView)convertView.findViewById(R.id.tvType);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// Reads infoList directly, so position must already be a data index.
			ArticleNewsInfo articleNewsInfo = LectureListFragment.this.infoList.get(position);
			Bitmap bitmap = mImageLoader.loadImageSync(articleNewsInfo.getAndroidImg());
			// Without a bitmap, the row shows the default image centered inside a one-pixel stroke
			// background. With one, the background is removed and the bitmap is stretched to fill
			// the view. Both branches set image, background and scale type because recycled rows
			// would otherwise keep the previous row's settings.
			if (bitmap == null) {
				viewHolder.ivPicture.setImageResource(R.drawable.image_default_bg);
				viewHolder.ivPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				viewHolder.ivPicture.setBackgroundResource(R.drawable.storke_one_pix);
			} else {
				viewHolder.ivPicture.setImageBitmap(bitmap);
				viewHolder.ivPicture.setBackgroundResource(0);
				viewHolder.ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			viewHolder.tvTitle.setText(articleNewsInfo.getTitle());
			dealTextView(viewHolder.tvTime, articleNewsInfo.getDateTime(), "日期：");
			dealTextView(viewHolder.tvType, articleNewsInfo.getType(), "类    型：");
			// Only items whose type is exactly "讲座" show the speaker. Every other type, null
			// included, shows the sponsor in the same view with a different label.
			if("讲座".equals(articleNewsInfo.getType())){
				dealTextView(viewHolder.tvPosition, articleNewsInfo.getSpeaker(), "主    讲：");
			}else{
				dealTextView(viewHolder.tvPosition, articleNewsInfo.getSponsor(), "主办方：");
			}
			return convertView;
		}
		
		/**
		 * INVISIBLE rather than GONE keeps an empty field's space, so the row layout does not
		 * shift. A filled field gets its label prefixed, for example "日期：" followed by the date.
		 */
		private void dealTextView(TextView textView, String text, String title){
			if(StringUtil.isEmpty(text)){
				textView.setVisibility(View.INVISIBLE);
			}else{
				textView.setVisibility(View.VISIBLE);
				textView.setText(title+text);
			}
		}
		
		class ViewHolder{
			public TextView tvType;
			ImageView ivPicture;
			TextView tvTitle;
			TextView tvPosition;
			TextView tvTime;
			
		}
		
	}
}
