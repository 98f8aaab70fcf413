/*
 * Robolectric tests for the main screen's list tabs and the reader-guide sub page, run against the
 * test server. open() installs a JVM-wide ResponseCache that records every URL consulted and
 * always misses, so tests can check which pages were requested; tearDown removes it. Helpers
 * search fragments recursively through child fragment managers, wait for a list to reach an exact
 * row count, build row views straight from the adapter, and reduce a started intent to a class
 * name plus extras. One test runs its own server on an edited copy of the data file.
 */
package com.gartetor.shunyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.document.WebViewerParams;
import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.shunyi.fragment.libraryinfonotice.InfoNoticeListFragment;
import com.gartetor.shunyi.fragment.libraryinfonotice.LectureListFragment;
import com.gartetor.shunyi.fragment.service4reader.ActivityAppointmentListFragment;
import com.gartetor.shunyi.fragment.service4reader.ReaderGuideListFragment;
import com.gartetor.shunyi.fragment.service4reader.ReaderGuideSubListFragment;
import com.gartetor.shunyi.ui.MainActivity;
import com.gartetor.shunyi.ui.ReaderGuideSubActivity;
import com.gartetor.shunyi.ui.WebContentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import stub.LibraryServer;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Set by open(). It must be called before list(Class, int) or tap, which read it.
	 */
	private MainActivity main;
	/** What the app asked for: HttpURLConnection asks the default cache first. */
	private final List<String> asked = new Vector<String>();

	@After
	public void tearDown() {
		// ResponseCache.setDefault is process-wide, so a cache left installed would keep recording
		// for later tests.
		ResponseCache.setDefault(null);
	}

	private void open() throws Exception {
		// get returning null is a cache miss, so every request still reaches the server. put
		// returning null means nothing is stored.
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				asked.add(uri.toString());
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		// The main screen is built after the cache is installed, so its first page requests are
		// recorded.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The search is depth-first through each fragment's child manager and matches the exact class,
	 * not subclasses. It returns null if nothing matches, and callers then throw on getView().
	 */
	private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			T found = f.getClass() == type ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ListView list(FragmentManager fm, Class<? extends Fragment> type, final int rows) throws Exception {
		final ListView list = (ListView) find(fm, type).getView().findViewById(R.id.lvContent);
		// The wait is for an exact count, so a list that skips past rows never satisfies it.
		TestSupport.waitFor(() -> list.getCount() == rows);
		return list;
	}

	private ListView list(Class<? extends Fragment> type, int rows) throws Exception {
		return list(main.getSupportFragmentManager(), type, rows);
	}

	private static View row(ListView list, int row) {
		// A null convertView makes the adapter build a fresh view, so rows outside the visible
		// area can be read without scrolling.
		return list.getAdapter().getView(row, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int icon(View row, int id) {
		// The shadow reports the resource id the drawable was created from, which can be compared
		// directly with an R.drawable constant.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent tap(ListView list, int row) {
		// The row index serves as both position and id. The started intent is read from main
		// because the list fragments live in that activity, and it is null if nothing started.
		list.performItemClick(row(list, row), row, row);
		return shadowOf(main).getNextStartedActivity();
	}

	/** The screen the intent opens and its extras. */
	private static String opened(Intent intent, String... extras) {
		// Everything up to the last dot is removed, so a fully qualified name ending in
		// .WebContentActivity becomes "WebContentActivity". Each extra follows after a space, and
		// a missing extra appears as "null".
		String text = intent.getComponent().getClassName().replaceAll(".*\\.", "");
		for (String extra : extras) {
			text += " " + intent.getStringExtra(extra);
		}
		return text;
	}

	private void scrollToEnd(ListView list) throws Exception {
		// Selecting the last row is what triggers loading of the next page. The sleep between the
		// two waits gives that load time to start.
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> true);
		Thread.sleep(300);
		TestSupport.waitFor(() -> true);
	}

	@Test
	public void readingTabShowsNoticesLecturesAndActivities() throws Exception {
		TestSupport.startServer();
		open();
		View notice = row(list(InfoNoticeListFragment.class, 20), 0);
		assertEquals("清明节假期开放时间通知 2024-03-28", text(notice, R.id.tvItemTitle) + " " + text(notice, R.id.tvItemContent));
		ListView lectures = list(LectureListFragment.class, 6);
		assertEquals("老街巷里的地方史", text(row(lectures, 0), R.id.tvTitle));
		assertEquals("主    讲：刘老师", text(row(lectures, 0), R.id.tvPosition));
		// Row 4 is expected to show its organiser in the tvPosition label instead of a speaker.
		assertEquals("主办方：示例区图书馆", text(row(lectures, 4), R.id.tvPosition));
		View activity = row(list(ActivityAppointmentListFragment.class, 4), 0);
		assertEquals("周末绘本故事会", text(activity, R.id.tvTitle));
		// no cover image on the stand-in: the placeholder
		assertEquals(R.drawable.image_default_bg, icon(activity, R.id.ivPicture));
	}

	@Test
	public void listPagesWhileScrolledToTheEndAndRefreshesFromPageOne() throws Exception {
		TestSupport.startServer();
		open();
		ListView notices = list(InfoNoticeListFragment.class, 20);
		scrollToEnd(notices);
		list(InfoNoticeListFragment.class, 23);
		assertEquals("无线网络升级通知", text(row(notices, 20), R.id.tvItemTitle));
		scrollToEnd(notices);
		assertEquals(23, notices.getCount());
		assertFalse(asked.toString(), asked.toString().contains("pageNum=3"));
		find(main.getSupportFragmentManager(), InfoNoticeListFragment.class).onRefresh();
		list(InfoNoticeListFragment.class, 20);
		assertTrue(asked.get(asked.size() - 1).endsWith("pageNum=1"));
		assertEquals("清明节假期开放时间通知", text(row(notices, 0), R.id.tvItemTitle));
	}

	@Test
	public void tappedNoticeLectureOrActivityOpensItsPage() throws Exception {
		TestSupport.startServer();
		open();
		Intent notice = tap(list(InfoNoticeListFragment.class, 20), 1);
		assertEquals("WebContentActivity 自助借还机暂停服务通知 http://portal.example/n/2.html", opened(notice, "title", "url"));
		// The tab radio buttons bring the lecture and then the activity list fragments into view.
		main.findViewById(R.id.rb_tab_lecture).performClick();
		assertEquals("WebContentActivity 老街巷里的地方史 http://portal.example/c/1.html",
				opened(tap(list(LectureListFragment.class, 6), 0), "title", "url"));
		main.findViewById(R.id.rb_activity_appointment).performClick();
		assertEquals("ActivityAppointmentDetailActivity 1 周末绘本故事会",
				opened(tap(list(ActivityAppointmentListFragment.class, 4), 0), "artcleId", "title"));

		// The saved notice intent is reused to check that the page shows its title and loads its
		// url in the WebView.
		WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class, notice).setup().get();
		assertEquals("自助借还机暂停服务通知", text(page.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("http://portal.example/n/2.html", shadowOf((WebView) page.findViewById(R.id.wvContent)).getLastLoadedUrl());
	}

	@Test
	public void activityListSaysWhenThereIsNoActivity() throws Exception {
		// The server's data file is copied with "activities" replaced by an empty array. A server
		// started on that copy is used instead of TestSupport.startServer, and finally stops it
		// even when an assertion fails.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/library.json")), "UTF-8"));
		File file = File.createTempFile("library", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.put("activities", new JSONArray()).toString().getBytes("UTF-8"));
		LibraryServer server = LibraryServer.start(file.getPath());
		try {
			server.useAsProxy();
			TestSupport.connectServices();
			open();
			final View empty = find(main.getSupportFragmentManager(), ActivityAppointmentListFragment.class).getView();
			// The empty-state label fills only after the list reply arrives, so a non-empty value
			// is the signal that loading finished.
			TestSupport.waitFor(() -> text(empty, R.id.tvEmpty).length() > 0);
			assertEquals("当前暂无活动", text(empty, R.id.tvEmpty));
			assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmpty).getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void readerServiceListsPersonalCentreThenTheGuideRows() throws Exception {
		TestSupport.startServer();
		open();
		main.findViewById(R.id.rb_service).performClick();
		// Six rows are expected: the personal-centre row first, then the guide rows, with the
		// settings row last. Rows 0 and 5 open the same screen.
		ListView guide = list(ReaderGuideListFragment.class, 6);
		String names = "";
		int[] icons = { R.drawable.ico_gerenzhongxin, R.drawable.ico_banzhengxuzhi, R.drawable.ico_duzhexuzhi,
				R.drawable.ico_yewufenbu, R.drawable.ico_changjianwenti, R.drawable.ico_shezhi };
		for (int i = 0; i < 6; i++) {
			names += text(row(guide, i), R.id.tvItemTitle);
			assertEquals(icons[i], icon(row(guide, i), R.id.tvItemIco));
		}
		assertEquals("个人中心办证须知读者须知业务分布常见问题设置", names);
		assertEquals("PersonalCenterAndSettingsActivity", opened(tap(guide, 0)));
		assertEquals("PersonalCenterAndSettingsActivity", opened(tap(guide, 5)));
		Intent page = tap(guide, 2);
		// Row 2 opens WebAppCommonViewer, which carries its title and url in a WebViewerParams
		// parcelable rather than in plain extras.
		assertEquals("WebAppCommonViewer", opened(page));
		WebViewerParams params = page.getParcelableExtra("webViewerParams");
		assertEquals("读者须知 http://portal.example/guide/2.html", params.getTitle() + " " + params.getUrl());
	}

	@Test
	public void guideSubPageListsItsContents() throws Exception {
		TestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderGuideSubActivity.class)
				.putExtra("title", "常见问题").putExtra("url", String.format(DGWebInterface.DG_READER_GUIDE_SUB, "4"));
		ReaderGuideSubActivity sub = Robolectric.buildActivity(ReaderGuideSubActivity.class, intent).setup().get();
		assertEquals("常见问题", text(sub.getWindow().getDecorView(), R.id.tvTitle));
		ListView list = list(sub.getSupportFragmentManager(), ReaderGuideSubListFragment.class, 2);
		assertEquals("忘记密码怎么办 如何续借", text(row(list, 0), R.id.tvItemTitle) + " " + text(row(list, 1), R.id.tvItemTitle));
	}
}
