/*
 * Robolectric tests of the portal data layer. Each test calls TestSupport.startServer, runs load
 * tasks the way the app does through run, and checks the result given to onPostExecute and the
 * items sent through onUpdateProgress. The tests cover notice, lecture, activity and reader-guide
 * lists and details, appointment booking and its state, culture news and venues, reader
 * registration, the string parsers, URL rebuilding after a region change, and missing or malformed
 * answers.
 */
package com.gartetor.dongguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.dongguan.document.*;
import com.gartetor.dongguan.logic.*;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.shunyi.TestSupport;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.task.MyAsyncTask;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests that change global settings (the default proxy selector, the region, the proxy port)
 * restore them before they end.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/** Items from onUpdateProgress. */
	private final List<Object> items = new ArrayList<Object>();
	/**
	 * Set once any progress callback arrives off the main looper. It is never reset, so one stray
	 * call fails every later run in the same test.
	 */
	private boolean progressOffMainThread;

	/** Runs the task as the app does; returns the result given to onPostExecute. */
	@SafeVarargs
	private final <P> Object run(MyAsyncTask<P, ?, ?> task, P... params) throws Exception {
		// Cleared here, so the checks after a run see only that run's items.
		items.clear();
		// result starts out holding the items list itself as a marker. The wait ends when
		// onPostExecute replaces it, even with null, which some tests expect.
		final Object[] result = { items };
		task.setAsyncTaskListener(new AsyncTaskListenerImpl() {
			@Override
			public void onUpdateProgress(Object update) {
				// Only records the thread here; run checks the flag after the task finishes, where
				// a failure reaches the test.
				progressOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
				items.add(update);
			}

			@Override
			public void onPostExecute(Object r) {
				result[0] = r;
			}
		});
		task.execute(params);
		// Waits until result[0] is no longer the marker, that is, until onPostExecute has been
		// called.
		TestSupport.waitFor(() -> result[0] != items);
		// listeners update views with the items
		assertFalse(progressOffMainThread);
		return result[0];
	}

	/**
	 * Title of item i whatever its type: NoticeInfo and PictureNewsInfo use getTitle, and anything
	 * else is cast to ReaderGuideInfo and read by getName.
	 */
	private String title(int i) {
		Object o = items.get(i);
		return o instanceof NoticeInfo ? ((NoticeInfo) o).getTitle()
				: o instanceof PictureNewsInfo ? ((PictureNewsInfo) o).getTitle() : ((ReaderGuideInfo) o).getName();
	}

	/**
	 * For tasks whose onPostExecute receives a WebResultInfo carrying a code and a message.
	 */
	private WebResultInfo answer(MyAsyncTask<String, ?, ?> task, String... params) throws Exception {
		return (WebResultInfo) run(task, params);
	}

	@Test
	public void noticesListAndDetail() throws Exception {
		TestSupport.startServer();
		// The list request formatted with 20 and 1 answers current page 1 of 2 and sends 20
		// notices as items.
		PageInfo page = (PageInfo) run(new NoticeInfoLoadTask(), String.format(DGWebInterface.DG_NOTICE_INFO, 20, 1));
		assertEquals(1, page.getCpage());
		assertEquals(2, page.getTotalPage());
		assertEquals(20, items.size());
		assertEquals("清明节假期开放时间通知", title(0));

		NoticeInfo n = (NoticeInfo) run(new NoticeInfoDetailLoadTask(), String.format(DGWebInterface.DG_NOTICE_INFO_DETAIL, "3"));
		assertEquals("读者证年审提醒", n.getTitle());
		assertEquals("2021年前办理的读者证请于本月内到总服务台年审。", n.getTextContent());
	}

	@Test
	public void lecturesListAndDetail() throws Exception {
		TestSupport.startServer();
		PageInfo page = (PageInfo) run(new ArticleNewsInfoLoadTask(), "2", "20", "1");
		assertEquals(1, page.getTotalPage());
		assertEquals(2, items.size());
		assertEquals("馆藏老照片展", title(0));

		// The detail task reports success as Boolean.TRUE and sends the article as the first item,
		// not as its result.
		assertEquals(Boolean.TRUE, run(new ArticleDetailInfoLoadTask(), "4"));
		ArticleNewsInfo a = (ArticleNewsInfo) items.get(0);
		assertEquals("诗词里的四季", a.getTitle());
		assertEquals("周老师", a.getSpeaker());
	}

	@Test
	public void activitiesListAndDetail() throws Exception {
		TestSupport.startServer();
		PageInfo page = (PageInfo) run(new ActivityAppointmentInfoLoadTask(),
				String.format(DGWebInterface.DG_ACTIVITY_APPOINTMENT_LIST_INFO, 20, 1));
		assertEquals(1, page.getCpage());
		assertEquals(4, items.size());
		// "name" and "img" override title and image
		ArticleNewsInfo first = (ArticleNewsInfo) items.get(0);
		assertEquals("周末绘本故事会", first.getTitle());
		assertEquals("http://portal.example/i/a1.jpg", first.getImage());

		// As with lectures, the appointment detail arrives as the first progress item; its total
		// and current counts are strings, here 25 and 25.
		assertEquals(Boolean.TRUE, run(new ActivityAppointmentDetailInfoLoadTask(), "3"));
		AppointmentDetailInfo d = (AppointmentDetailInfo) items.get(0);
		assertEquals("读书沙龙：城市与记忆", d.getTitle());
		assertEquals("25", d.getTotalCount());
		assertEquals("25", d.getCurrentCount());
	}

	/**
	 * Books activity id for user with fixed details; the email goes in already URL-encoded.
	 */
	private WebResultInfo book(String id, String user) throws Exception {
		return answer(new AppointmentSubmitLoadTask(), id, user, "Wang", "0", "30", "13800000003", "w%40x.example",
				"school", "remark");
	}

	@Test
	public void bookingThenState() throws Exception {
		TestSupport.startServer();
		// The state task's code 1 means already booked, so before booking it must not be 1.
		assertFalse(answer(new AppointmentStateLoadTask(), "2", "wangwu").getCode() == 1);
		WebResultInfo r = book("2", "wangwu");
		assertEquals(1, r.getCode());
		assertEquals("预约成功", r.getMessage());
		r = answer(new AppointmentStateLoadTask(), "2", "wangwu");
		assertEquals(1, r.getCode());
		assertEquals("您已预约过该活动", r.getMessage());
		run(new ActivityAppointmentDetailInfoLoadTask(), "2");
		// After the one booking, activity 2 shows a current count of 6.
		assertEquals("6", ((AppointmentDetailInfo) items.get(0)).getCurrentCount());

		// A second booking by the same user is refused with the already-booked message. Activity
		// 3, full at 25 of 25, refuses a new user.
		r = book("2", "wangwu");
		assertFalse(r.getCode() == 1);
		assertEquals("您已预约过该活动", r.getMessage());
		r = book("3", "zhangsan");
		assertFalse(r.getCode() == 1);
		assertEquals("名额已满", r.getMessage());
	}

	@Test
	public void readerGuideListAndLeaf() throws Exception {
		TestSupport.startServer();
		run(new ReaderGuideInfoLoadTask(), String.format(DGWebInterface.DG_READER_GUIDE, 20, 1));
		assertEquals(5, items.size());
		assertEquals("办证须知", title(0));
		// Guide entries can carry a url; entry 3 has one and also has children, as the sub list
		// below shows.
		assertEquals("http://portal.example/guide/4.html", ((ReaderGuideInfo) items.get(3)).getUrl());

		ReaderGuideSubInfoLoadTask sub = new ReaderGuideSubInfoLoadTask();
		run(sub, String.format(DGWebInterface.DG_READER_GUIDE_SUB, ((ReaderGuideInfo) items.get(3)).getId()));
		// The sub task also reports whether the answer was a leaf: a list of children gives false,
		// and a single entry with text gives true.
		assertFalse(sub.isLeafNode());
		assertEquals(2, items.size());
		assertEquals("忘记密码怎么办", title(0));
		String id = ((ReaderGuideInfo) items.get(1)).getId();

		sub = new ReaderGuideSubInfoLoadTask();
		run(sub, String.format(DGWebInterface.DG_READER_GUIDE_SUB_DETAIL, id));
		assertTrue(sub.isLeafNode());
		assertEquals(1, items.size());
		assertEquals("如何续借", title(0));
		assertEquals("登录后在“我的借阅”中续借。", ((ReaderGuideInfo) items.get(0)).getTextContent());
	}

	/**
	 * Venue names in item order, each followed by a comma, so any change of order shows up in one
	 * string.
	 */
	private String corpNames() {
		StringBuilder s = new StringBuilder();
		for (Object o : items) {
			s.append(((CorpInfo) o).getName()).append(',');
		}
		return s.toString();
	}

	@Test
	public void cultureNewsAndCorps() throws Exception {
		TestSupport.startServer();
		// Both parameterless tasks return Boolean.TRUE and send their entries as items.
		assertEquals(Boolean.TRUE, run(new PictureNewsInfoLoadTask()));
		assertEquals(3, items.size());
		assertEquals("区图书馆东湖分馆开馆", title(0));

		assertEquals(Boolean.TRUE, run(new FooterInfoLoadTask()));
		assertEquals(3, items.size());
		assertEquals(2, ((FooterCorpInfo) items.get(1)).getId());
		assertEquals("文化馆", ((FooterCorpInfo) items.get(1)).getName());

		assertEquals(Boolean.TRUE, run(new CorpsInfoLoadTask(), String.format(DGWebInterface.WENHUATONG_CORPS_INFO, 1)));
		assertEquals("示例区图书馆北山分馆,示例区图书馆东湖分馆,示例区图书馆,", corpNames());
		// Page 2 gives Boolean.FALSE yet still sends its one venue, so FALSE here does not mean no
		// items.
		assertEquals(Boolean.FALSE, run(new CorpsInfoLoadTask(), String.format(DGWebInterface.WENHUATONG_CORPS_INFO, 2)));
		assertEquals("示例区文化馆,", corpNames());

		assertEquals(Boolean.TRUE, run(new NearCorpsInfoLoadTask(),
				String.format(DGWebInterface.WENHUATONG_NEAR_CORPS_INFO, "120.141", "30.261")));
		assertEquals(5, items.size());
		// Only the first three of the five venues near the given point are checked, in the order
		// they arrive.
		assertTrue(corpNames().startsWith("示例区民俗博物馆,示例区文化馆,示例区图书馆,"));
	}

	@Test
	public void registerReader() throws Exception {
		TestSupport.startServer();
		// the addresses asked for: the password and the ID number are not in them
		final List<URI> asked = new ArrayList<URI>();
		final ProxySelector proxies = ProxySelector.getDefault();
		// Wraps the default ProxySelector to record every URI a connection is opened for, then
		// defers to the old selector.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked.add(uri);
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		WebResultInfo r;
		try {
			// The name contains a space and an ampersand; neither it nor the password may appear
			// in the address, and the single URI asked for has no query at all.
			r = answer(new RegisterSubmitLoadTask(), "赵 六&", "pw1", "pw1", "0", "440000", "zhaoliu", "z@x.example");
		} finally {
			// Restored in finally, so a failure here does not leave later tests recording URIs.
			ProxySelector.setDefault(proxies);
		}
		assertEquals(1, r.getCode());
		assertEquals("注册成功", r.getMessage());
		assertEquals("[http://catalog.example:8080/sms/opac/user/register.action]", asked.toString());
		// Registering the same login name again is refused as already registered.
		r = answer(new RegisterSubmitLoadTask(), "赵六", "pw2", "pw2", "0", "440001", "zhaoliu", "z@x.example");
		assertFalse(r.getCode() == 1);
		assertEquals("该登录号已被注册", r.getMessage());
		// Passwords that differ are refused with the mismatch message.
		r = answer(new RegisterSubmitLoadTask(), "钱七", "pw&1", "pw&2", "1", "440002", "qianqi", "q@x.example");
		assertFalse(r.getCode() == 1);
		assertEquals("两次输入的密码不一致", r.getMessage());
	}

	@Test
	public void parsersOfPassedStrings() {
		OpenMapParams map = JsonParser.getOpenMapParamsFromString("{\"longitude\":120.15,\"latitude\":30.28,"
				+ "\"name\":\"示例区图书馆\",\"briefIntro\":\"文化路1号\",\"nearUrl\":\"http://portal.example/near\"}");
		assertEquals(120.15, map.getLongitude(), 1e-9);
		assertEquals("示例区图书馆", map.getName());
		assertEquals("文化路1号", map.getBrifIntro());
		assertEquals("http://portal.example/near", map.getNearUrl());
		// A string that is not JSON still gives an object, with an empty nearUrl;
		// getWebViewerParams gives null for the same input.
		assertEquals("", JsonParser.getOpenMapParamsFromString("<html>").getNearUrl());

		WebViewerParams web = JsonParser.getWebViewerParams("{\"url\":\"http://portal.example/a\",\"title\":\"T\"}");
		assertEquals("http://portal.example/a", web.getUrl());
		assertEquals("T", web.getTitle());
		assertNull(JsonParser.getWebViewerParams("<html>"));
		assertEquals("http://portal.example/back", JsonParser.getLoginCallbackUrlParams("{\"callbackUrl\":\"http://portal.example/back\"}"));
		// A missing callbackUrl and a string that is not JSON both give null.
		assertNull(JsonParser.getLoginCallbackUrlParams("{}"));
		assertNull(JsonParser.getLoginCallbackUrlParams("<html>"));
	}

	@Test
	public void refreshAfterRegionChange() throws Exception {
		TestSupport.startServer();
		// The URLs are built from the static WENHUATONG_REGION; the finally block restores it and
		// calls refresh again, so later tests see the old URLs.
		String old = DGWebInterface.WENHUATONG_REGION;
		try {
			DGWebInterface.WENHUATONG_REGION = "110000000000";
			// refresh rebuilds the WENHUATONG URLs from the region, as the contains checks below
			// show.
			DGWebInterface.refresh();
			assertTrue(DGWebInterface.WENHUATONG_CORPS_INFO.contains("region=110000000000&corptypeid="));
			assertTrue(DGWebInterface.WENHUATONG_ARTICLE_LIST_INFO.contains("region=110000000000&"));
			// the region's culture news: the stand-in has none there
			assertEquals(Boolean.TRUE, run(new PictureNewsInfoLoadTask()));
			assertEquals(0, items.size());
		} finally {
			DGWebInterface.WENHUATONG_REGION = old;
			DGWebInterface.refresh();
		}
		// The picture-news URL ends with the restored region again, so rebuilding back also works.
		assertTrue(DGWebInterface.WENHUATONG_PICTURE_NEWS_INFO.endsWith("region=" + old));
	}

	@Test
	public void parserRulesAndErrorPaths() throws Exception {
		TestSupport.startServer();
		String notices1 = String.format(DGWebInterface.DG_NOTICE_INFO, 20, 1);
		List<NoticeInfo> notices = new ArrayList<NoticeInfo>();
		// a body without "libNoticeList" (a notice's detail)
		assertFalse(JsonParser.getLibraryInfoNoticeList(String.format(DGWebInterface.DG_NOTICE_INFO_DETAIL, 1), notices,
				new PageInfo()));
		assertTrue(notices.isEmpty());
		// no answer: unknown id and unknown path are 404
		assertNull(JsonParser.getLibraryInfoNoticeDetail(String.format(DGWebInterface.DG_NOTICE_INFO_DETAIL, 99)));
		assertNull(JsonParser.getAppointmentSubmitResult(DGWebInterface.DG_PRE + "/info/unknown.action"));

		// body is an array so the handler lambda sees later changes; every request to other gets
		// body[0] with status 200.
		final String[] body = { "<html>not json</html>" };
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			byte[] bytes = body[0].getBytes("UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		other.start();
		// Points the HTTP proxy port at other, with the proxy host left as the tests already have
		// it, so every request below gets body[0].
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		try {
			// A 200 answer that is not JSON gives null from the parser and from the detail task,
			// and a list with total page 0 and no items.
			assertNull(JsonParser.getAppointmentSubmitResult(String.format(DGWebInterface.DG_APPOINTMENT_STATE, 1, "zhangsan")));
			assertNull(run(new NoticeInfoDetailLoadTask(), String.format(DGWebInterface.DG_NOTICE_INFO_DETAIL, 1)));
			assertEquals(0, ((PageInfo) run(new NoticeInfoLoadTask(), notices1)).getTotalPage());
			assertTrue(items.isEmpty());

			// parsing fails half-way: paging and the entries read before the failure stay
			body[0] = "{\"pageNum\":2,\"totalPage\":3,\"libNoticeList\":[{\"id\":1,\"title\":\"A\"},7]}";
			// The second list entry is the number 7 rather than an object, so parsing stops there.
			PageInfo page = (PageInfo) run(new NoticeInfoLoadTask(), notices1);
			assertEquals(2, page.getCpage());
			assertEquals(3, page.getTotalPage());
			assertEquals(1, items.size());
			assertEquals("A", title(0));
		} finally {
			// stop(0) closes the server without waiting for open exchanges.
			other.stop(0);
		}
		// the proxy's port is closed now: no answer at all
		assertEquals(Boolean.FALSE, run(new PictureNewsInfoLoadTask()));
		assertTrue(items.isEmpty());
		TestSupport.startServer(); // a working proxy again for later tests
	}
}
