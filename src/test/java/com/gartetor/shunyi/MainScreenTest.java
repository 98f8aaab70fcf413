/*
 * Drives the main screen against the LibraryServer: its tabs, which of its two title bars each tab
 * shows, the page each web tab loads, the login icon and back presses. Each test calls open()
 * first, which sets the controller and main fields that every helper reads. TestSupport.waitFor
 * with a condition that is already true gives one pass of the main looper, so work posted by a tap
 * or broadcast is done before the asserts.
 */
package com.gartetor.shunyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.ui.MainActivity;
import com.gartetor.shunyi.ui.PersonalCenterAndSettingsActivity;
import com.qq.xg.receiver.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Kept besides main so a test can cycle the activity's lifecycle, as pause().resume() does to
	 * make it re-read the saved login mode.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	private void open() throws Exception {
		TestSupport.startServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		TestSupport.waitFor(() -> true);
	}

	private RadioGroup tabs() {
		// The group is found as the parent of one of its buttons, so the buttons must be its
		// direct children. Their positions are the indexes tap() takes, in the label order the
		// first test asserts.
		return (RadioGroup) main.findViewById(R.id.rb_search).getParent();
	}

	private void tap(int tab) throws Exception {
		tabs().getChildAt(tab).performClick();
		TestSupport.waitFor(() -> true);
	}

	private void bars(int bar, int readingBar) {
		assertEquals(bar, main.findViewById(R.id.main_title_bar_bg).getVisibility());
		assertEquals(readingBar, main.findViewById(R.id.main_title_bar_bg_l).getVisibility());
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
	}

	private ShadowWebView web() {
		// The pager's primary item is the page now shown, so this only works after tapping a tab
		// whose page holds a wvContent WebView.
		Fragment page = ((MainActivity.MainFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content))
				.getPagerAdapter().getPrimaryItem();
		return shadowOf((WebView) page.getView().findViewById(R.id.wvContent));
	}

	private int icon(int id) {
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensOnReadingWithFourTabs() throws Exception {
		open();
		String texts = "";
		for (int i = 0; i < tabs().getChildCount(); i++) {
			texts += ((RadioButton) tabs().getChildAt(i)).getText();
		}
		// The labels are joined with no separator, so this checks both the texts and their order.
		assertEquals("馆藏查询馆情公告阅读学习读者服务", texts);
		assertEquals(R.id.rb_reading, tabs().getCheckedRadioButtonId());
		bars(View.GONE, View.VISIBLE);
	}

	@Test
	public void eachTabSwitchesTheTitleBarAndWebTabsShowTheirPages() throws Exception {
		open();
		tap(3);
		assertEquals("读者服务", title());
		bars(View.VISIBLE, View.GONE);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btnDone).getVisibility());
		tap(1);
		bars(View.GONE, View.GONE);
		assertEquals("http://catalog.example:8080/sms/opac/news/showNewsApp.action", web().getLastLoadedUrl());
		tap(0);
		assertEquals("馆藏查询", title());
		bars(View.VISIBLE, View.GONE);
		assertEquals("http://catalog.example:8080/sms/opac/search/showiphoneSearch.action", web().getLastLoadedUrl());
		tap(2);
		bars(View.GONE, View.VISIBLE);
	}

	@Test
	public void loginIconFollowsSavedModeAndOpensPersonalCentre() throws Exception {
		open();
		assertEquals(R.drawable.unlogin, icon(R.id.btnDone_l));
		main.findViewById(R.id.btnDone_l).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalCenterAndSettingsActivity.class.getName(), next.getComponent().getClassName());
		SaveLoginInfo.saveMode(main, SaveLoginInfo.LOGIN);
		// The icons are refreshed on resume, not when the mode is saved, so the lifecycle is
		// cycled before checking that both btnDone_l and btnDone follow it.
		controller.pause().resume();
		assertEquals(R.drawable.login, icon(R.id.btnDone_l));
		assertEquals(R.drawable.login, icon(R.id.btnDone));
	}

	@Test
	public void backGoesBackInTheWebPageThenTwoBacksEndTheApp() throws Exception {
		open();
		// A text push posts one notification first, so the last assert can show that ending the
		// app removes it.
		main.sendBroadcast(new Intent(MessageReceiver.ACTION_TEXT_MESSAGE).setPackage(main.getPackageName())
				.putExtra("title", "通知").putExtra("content", "闭馆"));
		TestSupport.waitFor(() -> true);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		tap(0);
		// the reader follows a link in the catalogue page, then goes back in it
		ShadowWebView web = web();
		// Two history entries give the WebView a page to go back to, so the first back press goes
		// back in the page instead of counting toward leaving.
		web.pushEntryToHistory(web.getLastLoadedUrl());
		web.pushEntryToHistory("http://catalog.example:8080/sms/opac/search/book.action?id=1");
		main.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// Waiting over two seconds lets the earlier press lapse, so the next press counts as a
		// first press again and only the press right after it ends the activity.
		Thread.sleep(2100);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
