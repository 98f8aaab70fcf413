/*
 * Drives a paged list from asynchronous tasks. Subclasses supply the layout, the adapter, the task
 * start and the cover download, and this class owns the items, the page counters and the loading
 * flag. Items arrive one at a time through onUpdateProgress, and the page count arrives through a
 * PageInfo result in onPostExecute. totalPage stays 0 until a PageInfo arrives, so no second page
 * is asked for before then.
 */
package com.gartetor.fragment.abstractFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.shunyi.R;
import com.gartetor.task.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list (id lvContent) inside a pull-to-refresh layout (id srlContent), with a text (id
 * tvEmpty) for a list that loaded nothing. It is the listener of the tasks that subclasses start
 * in loadData: the first page loads when the list opens, the next one when the list is scrolled
 * to its end while pages remain, and a refresh loads again from page 1.
 */
public abstract class AbstractRefreshListFragment<T> extends Fragment implements AsyncTaskListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

	protected ListView lvContent;
	/**
	 * Shared with the inner adapter, which reads its size and items directly.
	 */
	protected List<T> infoList = new ArrayList<T>();
	protected AbstractListAdapter adapter;
	/** The page that loadData asks for. */
	protected int currentPage = 1;
	/**
	 * Stays 0 until a task returns a PageInfo; onScroll loads more only while currentPage is below
	 * it.
	 */
	private int totalPage;
	/**
	 * True from onPreExecute to onPostExecute, so scrolling during a load starts no second task.
	 */
	private boolean isLoading;
	private SwipeRefreshLayout srlContent;
	private TextView tvEmpty;

	protected abstract int getLayoutRes();

	/**
	 * Starts the task for currentPage, with this fragment as its listener.
	 */
	protected abstract void loadData();

	protected abstract void downloadCover(T item);

	protected abstract AbstractListAdapter newListAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutRes(), container, false);
		lvContent = (ListView) view.findViewById(R.id.lvContent);
		srlContent = (SwipeRefreshLayout) view.findViewById(R.id.srlContent);
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created here, after the view exists, and loadData runs last, so the first
		// page's items find the adapter already set.
		adapter = newListAdapter();
		lvContent.setAdapter(adapter);
		lvContent.setEmptyView(tvEmpty);
		lvContent.setOnItemClickListener(this);
		lvContent.setOnScrollListener(this);
		srlContent.setOnRefreshListener(this);
		loadData();
	}

	@Override
	public void onRefresh() {
		// Items, counters and adapter are reset before loading, so page 1 replaces the old items
		// instead of being appended after them.
		infoList.clear();
		onInfoListCleared();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		totalPage = 0;
		loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 20 items, 10 visible from position 10, 10+10 >= 20, so if currentPage is 1
		// and totalPage is 3, page 2 loads. totalItemCount > 0 keeps an empty list from starting a
		// load.
		if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& currentPage < totalPage) {
			// Raised before loadData, because loadData reads currentPage to choose the page.
			currentPage++;
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onPreExecute() {
		isLoading = true;
	}

	/**
	 * Tasks hand their items over on the main thread, before the task's result arrives.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onUpdateProgress(Object update) {
		// Each update must be one T; the cast is unchecked.
		T item = (T) update;
		infoList.add(item);
		// The cover download starts for each item as soon as it arrives.
		downloadCover(item);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPostExecute(Object result) {
		isLoading = false;
		if (result instanceof PageInfo) {
			// A result that is not a PageInfo, null included, leaves totalPage as it was.
			totalPage = ((PageInfo) result).getTotalPage();
		}
		// Stops the refresh spinner whether the load came from a pull or from a scroll.
		srlContent.setRefreshing(false);
		// The text is set only when no item is held at all; the list's empty view then shows it.
		if (infoList.isEmpty()) {
			tvEmpty.setText(getLoadDataSizeZeroMessage());
		}
		onLoadFinished();
	}

	/**
	 * Called after a refresh has emptied infoList, before the first page loads again.
	 */
	protected void onInfoListCleared() {
	}

	protected void onLoadFinished() {
	}

	protected String getLoadDataSizeZeroMessage() {
		return getString(R.string.no_data);
	}

	/**
	 * Being an inner class, it reads the fragment's infoList; subclasses supply getItemId and
	 * getView.
	 */
	public abstract class AbstractListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}
	}
}
