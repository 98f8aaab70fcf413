/*
 * Robolectric tests that open the notice, lecture and activity-booking detail screens against the
 * server started by TestSupport.startServer and check what they show. Content loads
 * asynchronously, so each test waits with TestSupport.waitFor until a label it depends on is
 * filled before asserting. Labels are read by walking a chain of view ids, from a row layout down
 * to the label inside it. The booking test runs a fixed sequence: the detail screen starts the
 * form for a result, the form is built from that intent, and its result is handed back to the
 * detail screen. Login state is written through SaveLoginInfo before any screen is built.
 */
package com.gartetor.shunyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartetor.ApplicationConfig;
import com.gartetor.document.WebViewerParams;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.fragment.libraryinfonotice.InfoNoticeDetailFragment;
import com.gartetor.shunyi.ui.ActivityAppointmentDetailActivity;
import com.gartetor.shunyi.ui.AppointmentSubmitActivity;
import com.gartetor.shunyi.ui.LectureDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	/**
	 * setClass retargets the caller's intent in place, so callers pass only extras. setup() takes
	 * the activity through create, start and resume. The waitFor with an always-true condition is
	 * there only for the pass it makes through TestSupport.waitFor, not to check anything.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent extras) throws Exception {
		T activity = Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		TestSupport.waitFor(() -> true);
		return activity;
	}

	/**
	 * Each id is looked up inside the view found for the previous id, so (row, R.id.tvContent)
	 * finds the content label within that row's layout. If an id is not found, the next lookup
	 * throws NullPointerException, and the cast fails unless the last id names a TextView.
	 */
	private static TextView view(Activity screen, int... ids) {
		View view = screen.getWindow().getDecorView();
		for (int id : ids) {
			view = view.findViewById(id);
		}
		return (TextView) view;
	}

	private static String text(Activity screen, int... ids) {
		return view(screen, ids).getText().toString();
	}

	/**
	 * Label and content are joined with no separator, so an assertion compares a whole row as one
	 * string.
	 */
	private static String row(Activity screen, int row) {
		return text(screen, row, R.id.tvLabel) + text(screen, row, R.id.tvContent);
	}

	/**
	 * Only the latest toast counts. In the form test each submit expects a different message, so
	 * each wait passes only once a newer toast has appeared.
	 */
	private static void waitForToast(final String text) throws Exception {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noticeDetailShowsTheNoticeOrSaysTheLoadFailed() throws Exception {
		TestSupport.startServer();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment notice = InfoNoticeDetailFragment.newInstanceByNoticeInfoId("2", new WebViewerParams());
		// commitNow runs the transaction synchronously, so notice.getView() on the next line
		// already exists.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notice).commitNow();
		final WebView web = (WebView) notice.getView().findViewById(R.id.wvContent);
		// The shadow records the last loadDataWithBaseURL call, and it stays null until the
		// fetched notice arrives.
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("3月23日自助借还机暂停使用，请到总服务台办理。", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// Replacing the fragment with id "99" and null params is expected to end in the failure
		// toast rather than in content.
		host.getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, InfoNoticeDetailFragment.newInstanceByNoticeInfoId("99", null)).commitNow();
		waitForToast("数据载入失败");
	}

	@Test
	public void lectureDetailShowsTheLectureAndHidesEmptyRows() throws Exception {
		TestSupport.startServer();
		final Activity lecture = open(LectureDetailActivity.class, new Intent().putExtra("artcleId", "5").putExtra("title", "展览"));
		// The tvTitle label comes from the "title" extra, but tvArticleTitle fills only after the
		// fetch, so this is the load signal.
		TestSupport.waitFor(() -> "馆藏老照片展".equals(text(lecture, R.id.tvArticleTitle)));
		assertEquals("展览", text(lecture, R.id.tvTitle));
		assertEquals("时间：2024-04-01 09:00", row(lecture, R.id.llTime));
		assertEquals("地点：一楼展厅", row(lecture, R.id.llAddress));
		// The speaker row is expected to be hidden because it has no value for this lecture.
		assertEquals(View.GONE, lecture.findViewById(R.id.llSpeaker).getVisibility());
		assertEquals("展出馆藏老照片八十余幅。", text(lecture, R.id.tvIntro));
		lecture.findViewById(R.id.btnBack).performClick();
		assertTrue(lecture.isFinishing());
	}

	@Test
	public void recreatedDetailScreensShowOneDetail() throws Exception {
		TestSupport.startServer();
		Intent intent = new Intent().putExtra("artcleId", "5");
		FragmentActivity lecture = Robolectric.buildActivity(LectureDetailActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), LectureDetailActivity.class)).setup().recreate().get();
		assertEquals(1, lecture.getSupportFragmentManager().getFragments().size());
		FragmentActivity activity = Robolectric.buildActivity(ActivityAppointmentDetailActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), ActivityAppointmentDetailActivity.class)).setup().recreate().get();
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
		// The recreated lecture screen must still load its article.
		TestSupport.waitFor(() -> "馆藏老照片展".equals(text(lecture, R.id.tvArticleTitle)));
	}

	private static Activity activity(String id) throws Exception {
		final Activity detail = open(ActivityAppointmentDetailActivity.class,
				new Intent().putExtra("artcleId", id).putExtra("title", "周末绘本故事会"));
		// The total-count content row fills only after the details arrive, so a non-empty value
		// means the other rows can be read.
		TestSupport.waitFor(() -> text(detail, R.id.llTotalCount, R.id.tvContent).length() > 0);
		return detail;
	}

	@Test
	public void activityShowsItsPlacesAndAsksToLogInBeforeBooking() throws Exception {
		TestSupport.startServer();
		Activity detail = activity("1");
		assertEquals("活动名额：30", row(detail, R.id.llTotalCount));
		assertEquals("当前预约：12", row(detail, R.id.llCurCount));
		assertEquals("地点：少儿馆", row(detail, R.id.llAddress));
		// With no saved login, pressing the button shows a dialog instead of starting the form.
		detail.findViewById(R.id.btnMakeAppointment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> true);
		// The positive button is expected to start the login action. getNextStartedActivity
		// removes that intent from the shadow's queue.
		assertEquals(ApplicationConfig.LoginAction, shadowOf(detail).getNextStartedActivity().getAction());
	}

	/**
	 * row is a layout id that contains an editInfo field.
	 */
	private static void type(Activity form, int row, String text) {
		view(form, row, R.id.editInfo).setText(text);
	}

	private static void submit(Activity form, String toast) throws Exception {
		form.findViewById(R.id.btnSubmitAppointment).performClick();
		waitForToast(toast);
	}

	@Test
	public void loggedInReaderBooksThroughTheFormOnce() throws Exception {
		TestSupport.startServer();
		// A saved user plus LOGIN mode make the booking button start the form for a result instead
		// of showing the login dialog.
		SaveLoginInfo.saveUserInfo(RuntimeEnvironment.getApplication(), "zhangsan", "123456", 13800000001L, "张三");
		SaveLoginInfo.saveMode(RuntimeEnvironment.getApplication(), SaveLoginInfo.LOGIN);
		Activity detail = activity("1");
		detail.findViewById(R.id.btnMakeAppointment).performClick();
		final ShadowActivity shadow = shadowOf(detail);
		// The start happens asynchronously. peek waits without consuming the intent, and get then
		// takes it.
		TestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent asked = shadow.getNextStartedActivityForResult().intent;
		// The form is built from the exact intent the detail screen asked for, so it receives the
		// same extras.
		final Activity form = Robolectric.buildActivity(AppointmentSubmitActivity.class, asked).setup().get();
		assertEquals("您正在预约：周末绘本故事会", text(form, R.id.tvAppoinitmentHint));
		// the account row (layout id nameLayout) is prefilled and locked
		assertEquals("账号zhangsan", text(form, R.id.nameLayout, R.id.labelInfo) + text(form, R.id.nameLayout, R.id.editInfo));
		assertFalse(view(form, R.id.nameLayout, R.id.editInfo).isEnabled());
		// The required-field checks fire one at a time in a fixed order. Each step fills only the
		// field whose message just appeared, and the next submit then shows the following message.
		type(form, R.id.accountLayout, "");
		submit(form, "姓名不能为空");
		type(form, R.id.accountLayout, "张三");
		submit(form, "年龄不能为空");
		type(form, R.id.ageLayout, "30");
		submit(form, "邮箱不能为空");
		type(form, R.id.emailLayout, "zs@portal.example");
		submit(form, "单位不能为空");
		type(form, R.id.organizationLayout, "示例小学");
		// A gender choice is made before the final submit, which is expected to succeed.
		form.findViewById(R.id.rbWoman).performClick();
		form.findViewById(R.id.btnSubmitAppointment).performClick();
		TestSupport.waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// receiveResult delivers the form's result to the detail screen as an activity result, and
		// that delivery brings the success toast.
		shadow.receiveResult(asked, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		waitForToast("预约成功");
		// A second press reports the earlier booking, and assertNull confirms no new form was
		// started.
		detail.findViewById(R.id.btnMakeAppointment).performClick();
		waitForToast("您已预约过该活动");
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void fullActivityRefusesTheBooking() throws Exception {
		TestSupport.startServer();
		SaveLoginInfo.saveUserInfo(RuntimeEnvironment.getApplication(), "lisi", "654321", 13800000002L, "李四");
		// The form is opened directly with appointment_id "3", skipping the detail screen. The
		// server refuses that booking, and the form stays open.
		Activity form = open(AppointmentSubmitActivity.class, new Intent().putExtra("appointment_id", "3"));
		type(form, R.id.ageLayout, "40");
		type(form, R.id.emailLayout, "lisi@portal.example");
		type(form, R.id.organizationLayout, "示例公司");
		submit(form, "名额已满");
		assertFalse(form.isFinishing());
	}
}
