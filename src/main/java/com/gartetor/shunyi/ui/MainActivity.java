/*
 * Main screen of the app: the activity hosts one MainFragment, a pager driven by a select bar
 * whose pages are two web catalog views, a subscription page, a reader-service page and a lecture
 * list. The activity also starts the push service and a share handler, and creates a
 * version-update checker when configured. Back presses go first to a web page's own history, then
 * through MainFragment to the current page, and otherwise count toward a two-press exit. Activity
 * results go to MainHandler first, then to MainFragment and its current page. The static adpter
 * field links the two classes: the fragment assigns it and the activity reads the current page
 * from it.
 */
package com.gartetor.shunyi.ui;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.DefaultFragmentActivity;
import com.chaoxing.core.DroidApplication;
import com.gartetor.ApplicationConfig;
import com.gartetor.GarteTorRoboApplication;
import com.gartetor.document.WebViewerParams;
import com.gartetor.fragment.abstractFragment.AbstractViewPagerAndRadioGroupFragment;
import com.gartetor.fragment.abstractFragment.AbstractViewPagerAndSelectBarFragment;
import com.gartetor.message.push.PushMessageListener;
import com.gartetor.push.PushProxy;
import com.gartetor.school.LoginService;
import com.gartetor.school.LoginStateListener;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.DGSubscriptionFragment;
import com.gartetor.shunyi.fragment.abs.OnBackPressedInterface;
import com.gartetor.shunyi.fragment.libraryinfonotice.LectureListFragment;
import com.gartetor.shunyi.fragment.service4reader.Service4ReaderFragment;
import com.gartetor.ui.MainHandler;
import com.gartetor.ui.UpdateVersionHandler;
import com.gartetor.ui.WebAppViewerFragment;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends DefaultFragmentActivity {
	/** 连续按返回键的次数，两次返回退出 */
	private volatile int mCloseCount = 0;
	/**
	 * Replaced on every first back press and cancelled in onDestroy.
	 */
	private Timer mTimer;
	private MainFragment mainFragment;
	/**
	 * Static and assigned in MainFragment.newPagerAdapter, so the activity can reach the pager's
	 * current page without going through the fragment.
	 */
	private static MainFragment.MyPagerAdapter adpter;
	private MainHandler mShareHandler;
	/** 版本更新检测 */
	private UpdateVersionHandler updateVersionHandler;
	/** 当前界面是否处于暂停 */
	private boolean isPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses a MainFragment already registered under its tag, such as one restored after
		// recreation, instead of stacking a second copy.
		mainFragment = MainFragment.getInstanceAndCommit(getSupportFragmentManager(), android.R.id.content);

		PushProxy.getInstance().initPushService(getApplicationContext(), new PushMessageListener());

		mTimer = new Timer();

		mShareHandler = new MainHandler(this);
		mShareHandler.getIntentData();

		// Created only when the config flag is set, so every later use checks for null.
		if (ApplicationConfig.isUpdateVersion) {
			updateVersionHandler = new UpdateVersionHandler(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a pending count-reset task from running after the activity is gone.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pause state is forwarded so the update checker stays in step with this screen's
		// visibility.
		isPaused = false;
		if (updateVersionHandler != null) {
			updateVersionHandler.setPaused(isPaused);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		if (updateVersionHandler != null) {
			updateVersionHandler.setPaused(isPaused);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MainHandler returns true when it consumed the result, and the fragment then never sees
		// it.
		if (!mShareHandler.onActivityResult(requestCode, resultCode, data)) {
			mainFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// 其他回退操作：子页面的回退操作等
		Fragment primaryFragment = adpter.getPrimaryItem();
		// Checked before the fragment chain, so a web page with history handles back before any
		// page logic runs.
		if (primaryFragment instanceof WebAppViewerFragment
				&& ((WebAppViewerFragment) primaryFragment).onBackPressed()) {
			// The page went back in its own history: this press does not count toward the exit.
			return;
		}
		// A false result means no page consumed the press.
		if (!mainFragment.onBackPressed()) {
			// 两次返回退出程序
			mCloseCount++;
			// Example: the first press sets the count to 1 and schedules a reset 2000 ms later. A
			// second press inside that window reaches 2 and exits. A press after the reset starts
			// again at 1.
			if (mCloseCount >= 2) {
				((GarteTorRoboApplication) getApplication()).exit();
				mCloseCount = 0;
				clearNotification();
			} else {
				// A cancelled Timer cannot schedule again, so a fresh one is made; this also drops
				// any earlier reset and restarts the 2-second window.
				mTimer.cancel();
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mCloseCount = 0;
					}
				}, 2000);
			}
		}
	}

	/**
	 * Cancels the notification posted under the id R.drawable.video_view_play.
	 */
	private void clearNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(R.drawable.video_view_play);
	}

	/**
	 * Pager fragment with two title-bar variants. It starts and binds LoginService, refreshes the
	 * login icons whenever login state may have changed, and routes back presses and results to
	 * the current page.
	 */
	public static class MainFragment extends AbstractViewPagerAndSelectBarFragment implements OnBackPressedInterface, View.OnClickListener {

		/**
		 * Also used as the fragment tag, which lets getInstanceAndCommit find an existing
		 * instance.
		 */
		private static final String TAG = MainFragment.class.getSimpleName();

		private LinearLayout ll_fragment_main;// 背景

		private ImageView btnDone;// 登录按钮

		private ImageView btnDone_l;// 登录按钮

		private ImageView ivtitle_logo;

		private ImageView ivtitle_logo_l;

		private RelativeLayout rl_main_title_bar_bg;

		private RelativeLayout rl_main_title_bar_bg_l;

		private TextView tvTitle;

		private LoginServiceConnection loginServiceConn;

		/**
		 * Null until the service connects; onDestroy checks it before removing the listener.
		 */
		public LoginService.LoginServiceBinder loginServiceBinder;

		/**
		 * Both branches commit asynchronously, so the returned fragment may not be attached yet
		 * when the caller gets it.
		 */
		public static MainFragment getInstanceAndCommit(FragmentManager fm, int fragmentcontainer) {
			MainFragment mainFragment = (MainFragment) fm.findFragmentByTag(TAG);
			if (mainFragment == null) {
				mainFragment = new MainFragment();
				fm.beginTransaction().add(fragmentcontainer, mainFragment, TAG).commit();
			} else {
				fm.beginTransaction().replace(fragmentcontainer, mainFragment, TAG).commit();
			}
			return mainFragment;
		}

		@Override
		public AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<Object> newPagerAdapter(Fragment fragment) {
			adpter = new MyPagerAdapter(fragment.getChildFragmentManager());
			return adpter;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setText(R.string.library_collections_search);
			
			btnDone = (ImageView) view.findViewById(R.id.btnDone);
			btnDone.setOnClickListener(this);
			btnDone_l = (ImageView) view.findViewById(R.id.btnDone_l);
			btnDone_l.setOnClickListener(this);
			ivtitle_logo = (ImageView) view.findViewById(R.id.title_logo);
			ivtitle_logo_l = (ImageView) view.findViewById(R.id.title_logo_l);
			rl_main_title_bar_bg = (RelativeLayout) view.findViewById(R.id.main_title_bar_bg);
			rl_main_title_bar_bg_l = (RelativeLayout) view.findViewById(R.id.main_title_bar_bg_l);

			ll_fragment_main = (LinearLayout) view.findViewById(R.id.ll_fragment_main);

			// selectBar comes from the superclass; its centre image is replaced by a flat colour.
			ImageView centerBgView = selectBar.getCenterBackgroudView();
			centerBgView.setImageDrawable(null);
			centerBgView.setBackgroundColor(getResources().getColor(R.color.main_checked_colar));

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			vpContent.setForbidenScroll(true);
			vpContent.setExpenseOnTouch(false);

			// Stored here because the login listener, the service connection and the click handler
			// all use it later.
			context = getActivity();

			// The service is started as well as bound: with bind flags 0 the binding does not
			// create the service, so it must already be running.
			context.startService(new Intent(context, LoginService.class));
			((DroidApplication) context.getApplication()).addService(LoginService.ACTION);
			loginServiceConn = new LoginServiceConnection();
			context.bindService(new Intent(context, LoginService.class), loginServiceConn, 0);

			// Posted so the selection happens after the pager is attached and laid out; entry 2 is
			// the one selected at launch.
			vpContent.post(new Runnable() {
				public void run() {
					checkRadioButton(2);
				}
			});
		}

		FragmentActivity context;

		/**
		 * Registered with the binder on connection and removed in onDestroy; only loginFinish does
		 * anything.
		 */
		private LoginStateListener loginStateListener = new LoginStateListener() {

			@Override
			public void loginStart(int loginType) {

			}

			@Override
			public void loginFinish(int loginType) {
				// 登录完成时，更新界面并注册推送
				resetBtnDone();
				PushProxy.getInstance().addClient(context);
			}

			@Override
			public void loginError(int errorType, String msg) {

			}

			@Override
			public void updateUI(int loginType) {

			}

			@Override
			public void onCompeleteInfoDialogDismiss(int loginType) {
			}

		};

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Skips forwarding when the pager has no current page yet.
			Fragment vpContentCurrentFragment = getPagerAdapter().getPrimaryItem();
			if (vpContentCurrentFragment != null) {
				vpContentCurrentFragment.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			resetBtnDone();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (loginServiceBinder != null) {
				loginServiceBinder.removeLoginStateListener(loginStateListener);
			}
			// Pairs with the bindService call in onActivityCreated.
			getActivity().unbindService(loginServiceConn);
		}

		@Override
		public int checkedRadioButtonColor() {
			return R.color.white;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			super.onCheckedChanged(group, checkedId);
			// tvTitle is null until onViewCreated, so changes before that are ignored.
			if (tvTitle != null) {
				CharSequence text = ((RadioButton) group.findViewById(checkedId)).getText();
				if (text.equals("阅读学习")) {
					ivtitle_logo_l.setVisibility(View.VISIBLE);
					btnDone_l.setVisibility(View.VISIBLE);
					rl_main_title_bar_bg_l.setVisibility(View.VISIBLE);
					rl_main_title_bar_bg.setVisibility(View.GONE);
				} else if (text.equals("读者服务")) {
					setTitleOrLogoVisible(View.VISIBLE, View.INVISIBLE);
					rl_main_title_bar_bg_l.setVisibility(View.GONE);
					rl_main_title_bar_bg.setVisibility(View.VISIBLE);
					ll_fragment_main.setBackgroundResource(R.drawable.fragment_dzfw_bg);
					tvTitle.setText(text);
				} else if (text.equals("馆情公告")) {
					setTitleOrLogoVisible(View.VISIBLE, View.INVISIBLE);
					rl_main_title_bar_bg_l.setVisibility(View.GONE);
					rl_main_title_bar_bg.setVisibility(View.GONE);
				} else if (text.equals("馆藏查询")) {
					setTitleOrLogoVisible(View.VISIBLE, View.INVISIBLE);
					rl_main_title_bar_bg_l.setVisibility(View.GONE);
					rl_main_title_bar_bg.setVisibility(View.VISIBLE);
					tvTitle.setText(text);
					rl_main_title_bar_bg.setBackgroundResource(R.drawable.icon_title_top_bg);
				} 

			}

		}

		/**
		 * logoVisibility applies to both the logo and the login button.
		 */
		private void setTitleOrLogoVisible(int titleVisibility, int logoVisibility) {
			tvTitle.setVisibility(titleVisibility);
			ivtitle_logo.setVisibility(logoVisibility);
			btnDone.setVisibility(logoVisibility);
		}

		@Override
		public int uncheckedRadioButtonColor() {
			return R.color.main_rb_color;
		}

		@Override
		public int getLayoutResourceId() {
			return R.layout.fragment_main;
		}

		class LoginServiceConnection implements ServiceConnection {
			@Override
			public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
				// The cast relies on LoginService returning its own binder class, which holds when
				// the service runs in this process.
				loginServiceBinder = (LoginService.LoginServiceBinder) serviceBinder;
				loginServiceBinder.addLogoinStateListener(loginStateListener);
				// In offline mode the binder is asked right away whether a login is needed.
				if (SaveLoginInfo.getMode(context) == SaveLoginInfo.LOGIN_OFFLINE) {
					loginServiceBinder.checkNeedLogin(context, false);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}

		class MyPagerAdapter extends AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<Object> {

			public MyPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				if (position == 0) {
					WebViewerParams param = new WebViewerParams();
					param.setUrl("http://catalog.example:8080/sms/opac/search/showiphoneSearch.action");
					fragment = WebAppViewerFragment.newInstance(param);
				} else if (position == 1) {
					WebViewerParams param = new WebViewerParams();
					param.setUrl("http://catalog.example:8080/sms/opac/news/showNewsApp.action");
					fragment = WebAppViewerFragment.newInstance(param);
				} else if (position == 2) {
					fragment = DGSubscriptionFragment.newInstance();
				} else if (position == 3) {
					fragment = Service4ReaderFragment.newInstance();
				} else {
					String menuId = "1";
					fragment = LectureListFragment.newInstance(menuId);
				}
				return fragment;
			}
		}

		@Override
		public boolean onBackPressed() {
			// Pages that do not implement the interface never consume the press.
			Fragment primaryFragment = getPagerAdapter().getPrimaryItem();
			if ((primaryFragment instanceof OnBackPressedInterface)) {
				return ((OnBackPressedInterface) primaryFragment).onBackPressed();
			}
			return false;
		}

		@Override
		public void onClick(View v) {
			// Both title-bar variants carry a login button, and either one opens the same screen,
			// sliding in from the bottom.
			if (v.getId() == R.id.btnDone || v.getId() == R.id.btnDone_l) {
				startActivity(new Intent(context, PersonalCenterAndSettingsActivity.class));
				context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			}

		}

		/**
		 * The login icons of both title bars follow the saved login mode. They are refreshed on resume
		 * and after each finished login.
		 */
		protected void resetBtnDone() {
			// Depends on context, which is set in onActivityCreated; onResume and loginFinish both
			// run after that point.
			if (SaveLoginInfo.getMode(context) == SaveLoginInfo.UNLOGIN) {
				btnDone.setImageResource(R.drawable.unlogin);
				btnDone_l.setImageResource(R.drawable.unlogin);
			} else {
				btnDone.setImageResource(R.drawable.login);
				btnDone_l.setImageResource(R.drawable.login);
			}
		}

	}
}
