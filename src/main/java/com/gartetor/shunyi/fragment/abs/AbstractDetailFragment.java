/*
 * Shows one article in a layout and under a title that a subclass supplies; the subclass also
 * supplies the load and its cancelling. The order is fixed. The view is inflated, then the title
 * bar and row labels are filled, then loadData runs, and cancelLoad runs when the view is
 * destroyed. The task's updates fill the views through showArticle, and a FALSE result shows a
 * toast. Each info row holds a tvLabel child and a tvContent child.
 */
package com.gartetor.shunyi.fragment.abs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.dongguan.document.ArticleNewsInfo;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.shunyi.R;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastManager;

/**
 * The details of one lecture or activity: title bar, picture, title, a row each for time, place,
 * sponsor and speaker (a row without text is hidden) and the introduction. It loads when its
 * activity is created and is the listener of its load task.
 */
public abstract class AbstractDetailFragment extends Fragment implements AsyncTaskListener, View.OnClickListener {

	private View rootView;

	protected abstract int getLayoutRes();

	protected abstract String getTitleText();

	protected abstract void loadData();

	protected abstract void cancelLoad();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutRes(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		((TextView) view.findViewById(R.id.tvTitle)).setText(getTitleText());
		View btnBack = view.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		setRowLabel(R.id.llTime, "时间：");
		setRowLabel(R.id.llAddress, "地点：");
		setRowLabel(R.id.llSponsor, "主办方：");
		setRowLabel(R.id.llSpeaker, "主讲：");
	}

	/**
	 * The lookup starts inside the row because every row uses the same child ids. A lookup from
	 * rootView would return the first row's tvLabel for all four rows.
	 */
	private void setRowLabel(int rowId, String label) {
		((TextView) rootView.findViewById(rowId).findViewById(R.id.tvLabel)).setText(label);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs only after onViewCreated, so updates from the task find rootView already set.
		loadData();
	}

	@Override
	public void onDestroyView() {
		cancelLoad();
		super.onDestroyView();
	}

	/**
	 * The "title" argument, or the given string when there is none.
	 */
	protected String getIntentTitle(int defaultRes) {
		// Example: when the arguments are null, or the title is one that StringUtil.isEmpty
		// rejects, the result is getString(defaultRes); a title of Lecture gives Lecture.
		String title = getArguments() == null ? null : getArguments().getString("title");
		return StringUtil.isEmpty(title) ? getString(defaultRes) : title;
	}

	/**
	 * Shows the text in the row's text view, or hides the row when there is no text.
	 */
	protected void dealString(String text, TextView textView, View row) {
		if (StringUtil.isEmpty(text)) {
			// GONE is used instead of INVISIBLE, so a missing row takes no space and the rows
			// below it move up.
			row.setVisibility(View.GONE);
		} else {
			row.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	private void dealRow(String text, int rowId) {
		View row = rootView.findViewById(rowId);
		dealString(text, (TextView) row.findViewById(R.id.tvContent), row);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object result) {
		// Only Boolean.FALSE counts as a failure; TRUE, null or any other result shows nothing.
		// The activity check skips the toast once the fragment is detached.
		if (Boolean.FALSE.equals(result) && getActivity() != null) {
			ToastManager.showTextToast(getActivity(), R.string.load_failed);
		}
	}

	/**
	 * The task hands the article over on the main thread.
	 */
	@Override
	public void onUpdateProgress(Object update) {
		// The cast throws ClassCastException if a task publishes anything other than an
		// ArticleNewsInfo.
		ArticleNewsInfo info = (ArticleNewsInfo) update;
		if (rootView != null && info != null) {
			showArticle(info);
		}
	}

	private void showArticle(ArticleNewsInfo info) {
		if (!StringUtil.isEmpty(info.getTitle())) {
			((TextView) rootView.findViewById(R.id.tvArticleTitle)).setText(info.getTitle());
		}
		dealRow(info.getDateTime(), R.id.llTime);
		dealRow(info.getAddress(), R.id.llAddress);
		dealRow(info.getSponsor(), R.id.llSponsor);
		dealRow(info.getSpeaker(), R.id.llSpeaker);
		((TextView) rootView.findViewById(R.id.tvIntro)).setText(info.getIntro());
		final ImageView ivPicture = (ImageView) rootView.findViewById(R.id.ivPicture);
		// androidImg is used when it is present. When androidImg is empty and image is set, the
		// image URL is loaded instead.
		String image = StringUtil.isEmpty(info.getAndroidImg()) ? info.getImage() : info.getAndroidImg();
		SSImageLoader.getInstance().loadImage(image, new SimpleOnLoadingListener() {
			@Override
			public void onComplete(String imageUri, View view, Bitmap loadedImage) {
				ivPicture.setImageBitmap(loadedImage);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			// Back closes the whole hosting activity, not just this fragment.
			getActivity().finish();
		}
	}
}
