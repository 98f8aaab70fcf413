/*
 * Robolectric tests for the logo start screen, the login screen and restoring a saved login when
 * the app starts again, run against the test server. Login state is written and checked through
 * SaveLoginInfo. openLogin first runs the logo screen, which seeds the schools database, then
 * resolves the login action to confirm it maps to DGLoginActivity. In this layout the login button
 * has id btnCacel, and submit fills both fields before pressing it. One test resets LoginHelper's
 * static instance and the push registration by reflection, so listeners from earlier screens
 * cannot act.
 */
package com.gartetor.shunyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.ApplicationConfig;
import com.gartetor.GarteTorRoboApplication;
import com.gartetor.school.LoginHelper;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.shunyi.ui.DGLoginActivity;
import com.gartetor.shunyi.ui.DGLogoActivity;
import com.gartetor.shunyi.ui.MainActivity;
import com.gartetor.shunyi.ui.WebContentActivity;
import com.qq.xg.PushMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstLaunchSeedsOnceAndOpensMainScreen() {
		DGLogoActivity logo = Robolectric.buildActivity(DGLogoActivity.class).setup().get();
		Robolectric.buildActivity(DGLogoActivity.class).setup();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("schools.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "areas", "id = 274"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "schools", "id = 1972 AND areaId = 274"));
		db.close();
		assertEquals("示例区图书馆", SqliteSchoolsDao.getInstance(app).get(1972).getName());

		// Idling the main looper for 1500 ms runs the delayed start of MainActivity, after which
		// the logo screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void loginSuccessSavesAccountClosesScreenAndAddsPushClient() throws Exception {
		TestSupport.startServer();
		// forget listeners left by other tests' screens (a main screen would add the push client too)
		ReflectionHelpers.setStaticField(LoginHelper.class, "instance", null);
		PushMessageManager.getInstance().unregister(app);
		DGLoginActivity login = openLogin();
		assertEquals(app.getString(R.string.account_lend), text(login, R.id.etAccount).getHint().toString());
		assertEquals(app.getString(R.string.passwd_lend), text(login, R.id.etPassword).getHint().toString());
		assertEquals(app.getString(R.string.use_library_id_and_pw_to_login), text(login, R.id.tvLoginNote).getText().toString());

		submit(login, "zhangsan", "123456");
		TestSupport.waitFor(() -> login.isFinishing());
		assertEquals(SaveLoginInfo.LOGIN, SaveLoginInfo.getMode(app));
		assertEquals("zhangsan", SaveLoginInfo.getUsername(app));
		assertEquals("张三", SaveLoginInfo.getName(app));
		assertEquals("zhangsan@portal.example", SaveLoginInfo.getEmail(app));
		assertEquals(13800000001L, SaveLoginInfo.getPhoneNumber(app));
		// Area 274 and school 1972 are the rows seeded by the logo screen in openLogin.
		assertEquals(274, SaveLoginInfo.getAreaId(app));
		assertEquals(1972, SaveLoginInfo.getSchoolId(app));
		assertTrue(PushMessageManager.getInstance().isRegistered());
		// The webapps entry for the account is written after the screen closes, so it needs its
		// own wait.
		TestSupport.waitFor(() -> app.getSharedPreferences("webapps", 0).contains("zhangsan"));
		// the closed screen hears of no later login
		assertTrue(((List<?>) ReflectionHelpers.getField(LoginHelper.getInstance(), "listeners")).isEmpty());
	}

	@Test
	public void wrongPasswordShowsErrorWithRetryAndResetsToGuest() throws Exception {
		TestSupport.startServer();
		// Another account is saved in LOGIN mode, so the failed login must be seen to drop back to
		// UNLOGIN and the guest name.
		SaveLoginInfo.saveUserInfo(app, "lisi", "654321", 1L, "李四");
		SaveLoginInfo.saveMode(app, SaveLoginInfo.LOGIN);
		DGLoginActivity login = openLogin();
		submit(login, "zhangsan", "000000");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户名或密码错误", shadowOf(dialog).getMessage().toString());
		assertEquals(SaveLoginInfo.UNLOGIN, SaveLoginInfo.getMode(app));
		assertEquals("guest", SaveLoginInfo.getUsername(app));
		assertFalse(login.isFinishing());

		// corrected password, then retry in the dialog
		text(login, R.id.etPassword).setText("123456");
		assertEquals(app.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> login.isFinishing());
		assertEquals("张三", SaveLoginInfo.getName(app));
	}

	@Test
	public void emptyAccountOrLoginInProgressIsRefused() throws Exception {
		TestSupport.startServer();
		DGLoginActivity login = openLogin();
		// An empty account is refused with a toast before any request is made, so the progress bar
		// stays hidden.
		submit(login, "", "123456");
		assertEquals(app.getString(R.string.name_cannot_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.pbLoginWait).getVisibility());

		submit(login, "zhangsan", "123456");
		assertEquals(View.VISIBLE, login.findViewById(R.id.pbLoginWait).getVisibility());
		// Pressing again while the first request is in progress only shows a busy toast, and the
		// first login still completes and closes the screen.
		login.findViewById(R.id.btnCacel).performClick();
		assertEquals(app.getString(R.string.message_logging), ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> login.isFinishing());
	}

	@Test
	public void registerAndForgotPasswordOpenTheirPages() {
		DGLoginActivity login = openLogin();
		// The button with id btnLogin opens the register page and btnForgetPw opens the password
		// page. Both open WebContentActivity with a title extra.
		int[] buttons = { R.id.btnLogin, R.id.btnForgetPw };
		String[] titles = { "注册", "密码找回" };
		for (int i = 0; i < 2; i++) {
			login.findViewById(buttons[i]).performClick();
			Intent page = shadowOf(login).getNextStartedActivity();
			assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(titles[i], page.getStringExtra("title"));
		}
	}

	@Test
	public void savedLoginLogsInAgainWhenTheAppStartsAgain() throws Exception {
		TestSupport.startServer();
		Robolectric.buildActivity(DGLogoActivity.class).setup();
		// The phone is -1 and the name is empty, so the name checked later can only have come from
		// the server.
		SaveLoginInfo.saveUserInfo(app, "zhangsan", "123456", -1L, "");
		SaveLoginInfo.saveAccount(app, "", "", "", 274, 1972);
		SaveLoginInfo.saveMode(app, SaveLoginInfo.LOGIN);

		assertTrue(app instanceof GarteTorRoboApplication);
		// Calling onCreate again stands for a restart. It sets LOGIN_OFFLINE, and building
		// MainActivity then logs in again until the mode returns to LOGIN.
		app.onCreate(); // the app's next start
		assertEquals(SaveLoginInfo.LOGIN_OFFLINE, SaveLoginInfo.getMode(app));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> SaveLoginInfo.getMode(app) == SaveLoginInfo.LOGIN);
		assertEquals("张三", SaveLoginInfo.getName(app));
		assertEquals(1972, SaveLoginInfo.getSchoolId(app));
		ImageView icon = (ImageView) main.findViewById(R.id.btnDone);
		assertEquals(R.drawable.login, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private DGLoginActivity openLogin() {
		Robolectric.buildActivity(DGLogoActivity.class).setup();
		Intent intent = new Intent(ApplicationConfig.LoginAction);
		// Resolving the action first proves that the intent used in the tests reaches this screen
		// through the manifest.
		assertEquals(DGLoginActivity.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(DGLoginActivity.class, intent).setup().get();
	}

	private static TextView text(DGLoginActivity login, int id) {
		return (TextView) login.findViewById(id);
	}

	private static void submit(DGLoginActivity login, String username, String password) {
		text(login, R.id.etAccount).setText(username);
		text(login, R.id.etPassword).setText(password);
		login.findViewById(R.id.btnCacel).performClick();
	}
}
