/*
 * Tests the personal-centre and settings screen: the account header logged in and out, items that
 * ask for a login first, the pages and screens items start, borrowing information through its
 * loading screen, cache clearing, the push switch and closing. login() writes the login state
 * straight into SaveLoginInfo before open() builds the screen. tap() reports what the screen
 * started by reading Robolectric's record of started activities, which also consumes it.
 */
package com.gartetor.shunyi.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.chaoxing.reader.note.FileManager;
import com.gartetor.ApplicationConfig;
import com.gartetor.WebInterfaces;
import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.messagecenter.MessageCenterActivity;
import com.gartetor.push.PushSharedPreferences;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.TestSupport;
import com.gartetor.ui.BorrowingInformationLoading;
import com.gartetor.ui.BorrowingInformationWebViewer;
import com.gartetor.ui.PersonalCenter;
import com.gartetor.ui.settings.AboutSuperlibActivity;
import com.gartetor.ui.settings.FeedbackActivity;
import com.gartetor.ui.settings.LearningPortfolio;
import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.ui.settings.RssDownloadActivity;
import com.gartetor.ui.settings.RssDownloadSettingsActivity;
import com.gartetor.ui.settings.RssFavoriteActivity;
import com.gartetor.ui.settings.ScannedRecordsActivity;
import com.gartetor.util.ProductConfig;
import com.qq.xg.PushMessageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private PersonalCenterAndSettingsActivity pc;

	@Before
	public void setUp() {
		// Robolectric gives each test a new application, so the service bindings are registered
		// again before every test.
		TestSupport.connectServices();
	}

	@Test
	public void account_loggedOut_showsUnloginAndOpensLogin() {
		open();
		assertEquals("未登录", text(R.id.userAccount));
		assertEquals("", text(R.id.userEmail));
		assertEquals(R.drawable.icon_user_head_portrait,
				shadowOf(((ImageView) pc.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
		Intent login = tap(pc.findViewById(R.id.accountStateInfo));
		assertEquals(ApplicationConfig.LoginAction, login.getAction());
		// Resolving through the package manager checks that the manifest routes the login action
		// to DGLoginActivity.
		assertEquals(DGLoginActivity.class.getName(), ctx.getPackageManager().resolveActivity(login, 0).activityInfo.name);
	}

	@Test
	public void account_loggedIn_showsAccountAndOpensItsFields() {
		login("zhangsan", "123456", "张三");
		open();
		assertEquals("张三", text(R.id.userAccount));
		assertEquals("zhangsan@portal.example", text(R.id.userEmail));
		Intent info = tap(pc.findViewById(R.id.accountStateInfo));
		// The rows come from the saved login: the username, the name, the e-mail made by login()
		// and the phone number it saved.
		assertEquals(Arrays.asList("账号：zhangsan", "姓名：张三", "邮箱：zhangsan@portal.example", "手机：13800000001"),
				lines(Robolectric.buildActivity(LoginInfoActivity.class, info).setup().get()));
	}

	@Test
	public void emailModifiedBroadcast_refreshesTheAccount() {
		// With an empty name the account line falls back to the username, as the next assert
		// shows.
		login("zhangsan", "123456", "");
		open();
		assertEquals("zhangsan", text(R.id.userAccount));
		SaveLoginInfo.saveAccount(ctx, "new@portal.example", "", "", 0, 0);
		ctx.sendBroadcast(new Intent(PersonalCenterAndSettingsActivity.EMAIL_MODIFY_SUCCESS));
		// The broadcast is delivered on the main looper, so the looper is idled before the e-mail
		// line is read again.
		idle();
		assertEquals("new@portal.example", text(R.id.userEmail));
	}

	@Test
	public void itemsNeedingLogin_loggedOut_askToLogInFirst() {
		open();
		int[][] items = { { R.id.settingsBorrowInfo, R.id.settingsItem2 }, { R.id.settingsBorrowInfo, R.id.settingsItem3 },
				{ R.id.settingsFavorite, R.id.settingsItem2 }, { R.id.settingsFavorite, R.id.settingsItem3 },
				{ R.id.settingsFavorite, R.id.settingsItem4 }, { R.id.settingAbout, R.id.settingsItem2 } };
		for (int[] item : items) {
			// While logged out, each item starts no screen and shows a dialog whose positive
			// button starts the login action. Reading the started intent consumes it, so each
			// round begins with an empty record.
			assertNull(tap(item(item[0], item[1])));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
			assertEquals(ApplicationConfig.LoginAction, tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE)).getAction());
		}
	}

	@Test
	public void pageItems_loggedIn_openTheirPages() {
		login("zhangsan", "123456", "张三");
		open();
		assertPage(tap(item(R.id.settingsBorrowInfo, R.id.settingsItem2)), WebContentActivity.class, "挂失",
				DGWebInterface.DG_ACCOUNT_REPORT_LOSE);
		assertPage(tap(item(R.id.settingsBorrowInfo, R.id.settingsItem3)), WebContentActivity.class, "预约历史",
				DGWebInterface.DG_APPOINTMENT_HISTORY);
		String portfolio = String.format(WebInterfaces.LEARNING_PORTFOLIO, ProductConfig.productId);
		// The learning-portfolio page is reachable from two groups, and both open it with the same
		// title and URL.
		assertPage(tap(item(R.id.settingsFavorite, R.id.settingsItem3)), LearningPortfolio.class, "学习历程", portfolio);
		assertPage(tap(item(R.id.settingAbout, R.id.settingsItem2)), LearningPortfolio.class, "学习历程", portfolio);
		assertScreen(tap(item(R.id.settingsFavorite, R.id.settingsItem2)), ScannedRecordsActivity.class);
	}

	@Test
	public void borrowingInformation_opensTheReadersListOrPage() throws Exception {
		// The loading screen asks the LibraryServer, and its answer for each account decides the
		// outcome. The first account gets a list screen, the second gets a web page, and a wrong
		// password gets a toast and no screen.
		TestSupport.startServer();
		login("zhangsan", "123456", "张三");
		open();
		Intent list = assertScreen(borrow(), PersonalCenter.class);
		assertEquals(Arrays.asList("《城市漫步指南》 借阅 2024-03-10 应还 2024-04-09", "《家常菜一百例》 借阅 2024-03-18 应还 2024-04-17"),
				lines(Robolectric.buildActivity(PersonalCenter.class, list).setup().get()));
		login("lisi", "654321", "李四");
		assertPage(borrow(), BorrowingInformationWebViewer.class, "我的借阅",
				"http://catalog.example:8080/sms/opac/user/borrowing.html?u=lisi");
		login("lisi", "000000", "李四");
		assertNull(borrow());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCache_showsTheSizeAndEmptiesTheCache() throws Exception {
		File cache = ctx.getCacheDir();
		// 1024 + 2048 = 3072 bytes, which formatFileSize shows as 3.00KB.
		Files.write(new File(cache, "a").toPath(), new byte[1024]);
		Files.write(new File(cache, "b").toPath(), new byte[2048]);
		open();
		View clear = item(R.id.settingsOffline, R.id.settingsItem3);
		TextView size = clear.findViewById(R.id.tvRightTitle);
		TestSupport.waitFor(() -> text(size).equals("(3.00KB)"));
		// The watcher records every text the progress view is given. With two files it goes from
		// the start message to 50% and 100%, then to the done message.
		List<String> shown = new ArrayList<>();
		((TextView) pc.findViewById(R.id.tvClearCacheProgress)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		clear.performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		clear.performClick(); // again at once: the new size is not known yet
		assertEquals(ctx.getString(R.string.message_remove_cache_not_finished), ShadowToast.getTextOfLatestToast());
		// The size is worked out again in the background, so the test waits until it reads 0.00B.
		TestSupport.waitFor(() -> text(size).equals("(0.00B)"));
		assertEquals(Arrays.asList("开始清除缓存", "正在清除缓存 50%", "正在清除缓存 100%", "缓存已清除"), shown);
		assertEquals(0, cache.list().length);
	}

	@Test
	public void pushSwitch_showsSavesAndBindsPush() {
		// Push is off and unregistered beforehand, so the switch starts unchecked and opening the
		// screen registers nothing.
		PushSharedPreferences.saveBoolean(ctx, "accept_push_msg", false);
		PushMessageManager.getInstance().unregister(ctx);
		open();
		Switch push = pc.findViewById(R.id.settingsPush).findViewById(R.id.swItem);
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(PushSharedPreferences.getBoolean(ctx, "accept_push_msg"));
		assertTrue(PushMessageManager.getInstance().isRegistered());
		push.performClick();
		assertFalse(PushSharedPreferences.getBoolean(ctx, "accept_push_msg"));
		assertFalse(PushMessageManager.getInstance().isRegistered());
	}

	@Test
	public void plainItems_openTheirTitledScreensWithBack() {
		open();
		Object[][] screens = { { R.id.settingsFavorite, R.id.settingsItem1, RssFavoriteActivity.class },
				{ R.id.settingsOffline, R.id.settingsItem1, RssDownloadActivity.class },
				{ R.id.settingsOffline, R.id.settingsItem2, RssDownloadSettingsActivity.class },
				{ R.id.settingsFavorite, R.id.settingsItem6, FeedbackActivity.class },
				{ R.id.settingsFavorite, R.id.settingsItem5, MessageCenterActivity.class },
				{ R.id.settingAbout, R.id.settingsItem3, AboutSuperlibActivity.class } };
		Activity screen = null;
		for (Object[] s : screens) {
			View item = item((Integer) s[0], (Integer) s[1]);
			Intent opened = assertScreen(tap(item), (Class<?>) s[2]);
			// The screen is built from the started intent so it gets the extras the item sent.
			// After the loop it holds the table's last screen, AboutSuperlibActivity.
			screen = Robolectric.buildActivity((Class<? extends Activity>) s[2], opened).setup().get();
			assertEquals(text(item.findViewById(R.id.tvItemTitle)), text(screen.findViewById(R.id.tvTitle)));
			screen.findViewById(R.id.btnBack).performClick();
			assertTrue(screen.isFinishing());
		}
		assertEquals(Arrays.asList("示例区图书馆", "版本 1.0"), lines(screen));
	}

	@Test
	public void doneAndBack_closeTheCentre() {
		// open() returns the new activity, so each line builds a fresh screen and closes it with a
		// different button.
		open().findViewById(R.id.btnDone).performClick();
		assertTrue(pc.isFinishing());
		open().findViewById(R.id.btnBack).performClick();
		assertTrue(pc.isFinishing());
	}

	@Test
	public void formatFileSize_usesTheLargestUnitUnder1024() {
		// The value always has two decimals. 1023 stays in bytes, 1024 becomes 1.00KB, and 1536 =
		// 1.5 × 1024 becomes 1.50KB.
		assertEquals("1023.00B", FileManager.formatFileSize(1023));
		assertEquals("1.00KB", FileManager.formatFileSize(1024));
		assertEquals("1.50KB", FileManager.formatFileSize(1536));
		assertEquals("1.00MB", FileManager.formatFileSize(1024 * 1024));
	}

	private void login(String username, String password, String name) {
		SaveLoginInfo.saveUserInfo(ctx, username, password, 13800000001L, name);
		// The account e-mail is built from the username; saving mode LOGIN is what makes the
		// screens treat the user as logged in.
		SaveLoginInfo.saveAccount(ctx, username + "@portal.example", "", "", 0, 0);
		SaveLoginInfo.saveMode(ctx, SaveLoginInfo.LOGIN);
	}

	private PersonalCenterAndSettingsActivity open() {
		return pc = Robolectric.buildActivity(PersonalCenterAndSettingsActivity.class).setup().get();
	}

	private View item(int group, int id) {
		return pc.findViewById(group).findViewById(id);
	}

	/** Taps the view as a user does; the screen it started, or null. */
	private Intent tap(View view) {
		view.performClick();
		idle();
		return shadowOf(pc).getNextStartedActivity();
	}

	/** Taps 借阅信息, runs the loading screen it started, hands its result back: the screen that opens. */
	private Intent borrow() throws Exception {
		Intent asked = assertScreen(tap(item(R.id.settingsFavorite, R.id.settingsItem4)), BorrowingInformationLoading.class);
		BorrowingInformationLoading loading = Robolectric.buildActivity(BorrowingInformationLoading.class, asked).setup().get();
		// Waits until the loading screen finishes itself, driving the main looper meanwhile.
		TestSupport.waitFor(loading::isFinishing);
		// Robolectric does not hand a finished activity's result back by itself, so the result
		// code and intent are passed to the centre here.
		shadowOf(pc).receiveResult(asked, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
		idle();
		return shadowOf(pc).getNextStartedActivity();
	}

	private static Intent assertScreen(Intent opened, Class<?> type) {
		assertEquals(type.getName(), opened.getComponent().getClassName());
		// The intent is returned so a caller can build the opened screen from it.
		return opened;
	}

	private static void assertPage(Intent page, Class<?> type, String title, String url) {
		assertScreen(page, type);
		assertEquals(title, page.getStringExtra("title"));
		// Pages carry their title and URL as the "title" and "url" extras.
		assertEquals(url, page.getStringExtra("url"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return text(pc.findViewById(id));
	}

	private static String text(View view) {
		// Works only for TextViews; the cast fails for any other view.
		return ((TextView) view).getText().toString();
	}

	private static List<String> lines(Activity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.lvContent)).getAdapter();
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items become text through String.valueOf, so the comparisons check each item's
			// toString().
			lines.add(String.valueOf(adapter.getItem(i)));
		}
		return lines;
	}
}
