/*
 * Exercises push handling through the app's own receivers. Text pushes become a notification and
 * message-centre entries, and the notification's intent leads through the main screen to the
 * message centre. The settings switch stores the push choice and registers or unregisters with
 * PushMessageManager, and the version offer waits until the main screen is resumed. push() sends
 * package-scoped broadcasts and runs the main looper, so the receivers are done before any assert.
 */
package com.gartetor.shunyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import com.gartetor.messagecenter.MessageCenterActivity;
import com.gartetor.push.PushSharedPreferences;
import com.gartetor.shunyi.ui.MainActivity;
import com.gartetor.shunyi.ui.PersonalCenterAndSettingsActivity;
import com.qq.xg.PushMessageManager;
import com.qq.xg.receiver.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void textMessageToColdReceiverIsNotifiedListedAndOpensMessageCentre() throws Exception {
		TestSupport.startServer();
		// PushMessageManager is one shared instance whose listener can outlive a test, so it is
		// cleared here and both pushes arrive with no listener set.
		PushMessageManager.getInstance().setListener(null);
		push(MessageReceiver.ACTION_TEXT_MESSAGE, "闭馆通知", "周一闭馆");
		push(MessageReceiver.ACTION_TEXT_MESSAGE, "讲座预告", "周六讲座");
		Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
				.getNotification(R.drawable.video_view_play);
		assertEquals("周六讲座", n.extras.getString(Notification.EXTRA_TEXT));

		ListView list = (ListView) Robolectric.buildActivity(MessageCenterActivity.class).setup().get()
				.findViewById(R.id.lvContent);
		assertEquals(2, list.getCount());
		// Newest first, each entry is the title and content joined by a full-width colon.
		assertEquals("讲座预告：周六讲座", list.getItemAtPosition(0));
		assertEquals("闭馆通知：周一闭馆", list.getItemAtPosition(1));

		// The saved intent is what tapping the notification would send. Launching MainActivity
		// with it makes that screen start MessageCenterActivity for a result.
		Intent clicked = shadowOf(n.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, clicked).setup().get();
		assertEquals(MessageCenterActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// its version check answers within this test, not on a later test's looper
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		push(MessageReceiver.ACTION_CLICKED, "闭馆通知", "周一闭馆");
		// The clicked broadcast makes the app start MainActivity from the application context,
		// which is why the start is read from the application's shadow.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushSwitchOffUnbindsAndOnBindsAgain() throws Exception {
		TestSupport.startServer();
		// Unregistering first means the registered state asserted next comes from opening the
		// settings screen while the stored choice is on.
		PushMessageManager.getInstance().unregister(app);
		Switch sw = pushSwitch();
		assertTrue(sw.isChecked());
		assertTrue(PushMessageManager.getInstance().isRegistered());

		sw.performClick();
		assertFalse(PushSharedPreferences.getBoolean(app, "accept_push_msg"));
		assertFalse(PushMessageManager.getInstance().isRegistered());
		sw = pushSwitch(); // the setting is kept
		assertFalse(sw.isChecked());
		assertFalse(PushMessageManager.getInstance().isRegistered());

		sw.performClick();
		assertTrue(PushSharedPreferences.getBoolean(app, "accept_push_msg"));
		assertTrue(PushMessageManager.getInstance().isRegistered());
	}

	@Test
	public void newerVersionIsOfferedOnlyWhileMainScreenIsNotPaused() throws Exception {
		TestSupport.startServer();
		final List<Runnable> tasks = new ArrayList<Runnable>();
		// tasks::add collects every AsyncTask started during setup instead of running it, so its
		// answer can be delivered after pause(). The override is lifted before the collected tasks
		// run.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add); // the check answers when we let it
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task : tasks) {
			task.run();
		}
		// The task results are posted to the main looper. Idling delivers them while the screen is
		// paused, and no dialog may appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		main.resume();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.new_version, "1.1"), shadowOf(dialog).getTitle().toString());
		assertEquals("新增活动预约。", shadowOf(dialog).getMessage().toString());
		main.pause().resume(); // offered once
		// Seeing the same dialog instance after another pause and resume shows that no second
		// dialog was built.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	private void push(String action, String title, String content) {
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("title", title)
				.putExtra("content", content));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Switch pushSwitch() {
		PersonalCenterAndSettingsActivity settings = Robolectric.buildActivity(PersonalCenterAndSettingsActivity.class)
				.setup().get();
		return (Switch) settings.findViewById(R.id.settingsPush).findViewById(R.id.swItem);
	}
}
