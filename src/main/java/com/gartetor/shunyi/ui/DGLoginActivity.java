/*
 * Adapts the shared login screen to this app's single library. injectView gives the base layout's
 * buttons new roles, initViews sets hints and notes from the stored school row, and login hands
 * the account and password to the shared LoginHelper singleton. loginStateListener reports the
 * outcome back. isTryLogin refuses overlapping logins and, together with isFinishing, decides when
 * the listener is removed from the helper. The school and area rows are looked up by the fixed ids
 * in DGLogoActivity.
 */
package com.gartetor.shunyi.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chaoxing.core.util.StringUtil;
import com.gartetor.push.PushProxy;
import com.gartetor.school.LoginHelper;
import com.gartetor.school.LoginStateListener;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.dao.SqliteAreaDao;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.shunyi.R;
import com.gartetor.ui.LoginActivity;
import com.gartetor.util.ToastManager;
import com.gartetor.widget.CustomerDialog;

public class DGLoginActivity extends LoginActivity {

	private Button btnReister;// 注册按钮
	private Button btnSubmit;// 登录
	private TextView tvTitle;// 标题

	private EditText etUsername, etPassword;
	//找回密码按钮
	private Button btnForgetPw;
	
	private View pbWait;
	private TextView tvLoginNote;
	private LoginHelper lgHelper;
	/**
	 * True from startLogin until loginFinish, loginError or the complete-info dialog is dismissed.
	 */
	private boolean isTryLogin;

	@Override
	public void onClick(View v) {
		// Views are matched by identity because injectView gives base layout ids other roles.
		if (v.equals(btnSubmit)) {
			// 登录
			login();
			hideSoftInputMethod(v);
		} else if (v.equals(btnBack)) {
			// 返回键按下调用的函数
			onBackBtnPressed();
		} else if (v.equals(btnReister)) {
			// 注册
			Intent intent = new Intent(this, WebContentActivity.class);
			intent.putExtra("title", "注册");
			// Registration and password recovery open web pages in WebContentActivity.
			intent.putExtra("url", "http://opac.city.example:8080/sms/opac/user/register.action?xc=3");
			startActivity(intent);
		} else if (v.equals(btnForgetPw)) {
			Intent intent = new Intent(this, WebContentActivity.class);
			intent.putExtra("title", "密码找回");
			intent.putExtra("url", "http://opac.city.example:8080/sms/pw/getPassword.jsp");
			startActivity(intent);
		}
	}


	@Override
	protected SchoolInfo getSchoolInfo() {
		// Returns null if the row was never inserted; injectView and initViews then fall back to
		// defaults.
		return SqliteSchoolsDao.getInstance(this).get(DGLogoActivity.schoolId);
	}


	@Override
	protected AreaInfo getAreaInfo() {
		return SqliteAreaDao.getInstance(this).get(DGLogoActivity.areaId);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	@Override
	public void onBackBtnPressed() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	@Override
	protected void injectView() {
		super.injectView();
		// The school name view is hidden, although its text is still set further down.
		findViewById(R.id.tvSchoolName).setVisibility(View.INVISIBLE);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("登录");
		// The base layout's btnLogin button becomes the register button and btnCacel becomes the
		// submit button; both get this activity as click listener below.
		btnReister = (Button) findViewById(R.id.btnLogin);
		btnReister.setText(R.string.register); // 注册
		btnReister.setBackgroundResource(R.drawable.btn_yellow);
		btnSubmit = (Button) findViewById(R.id.btnCacel);
		btnSubmit.setText("登录");
		btnSubmit.setBackgroundResource(R.drawable.btn_blue_bg);
		btnForgetPw = (Button) findViewById(R.id.btnForgetPw);
		btnForgetPw.setOnClickListener(this);
		btnBack.setTextColor(getResources().getColor(R.color.white));

		SchoolInfo schoolInfo = getSchoolInfo();

		tvLoginNote = (TextView) findViewById(R.id.tvLoginNote);

		((TextView) findViewById(R.id.tvTitle)).setText(R.string.login);

		TextView tvSchoolName = ((TextView) findViewById(R.id.tvSchoolName));
		String name = schoolInfo != null ? schoolInfo.getName() : getString(R.string.app_title);
		tvSchoolName.setText(name);


		// btnBack is a base-class field, so it is looked up again and given its click listener
		// here, after its text colour was set above.
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		findViewById(R.id.btnDone).setVisibility(View.GONE);


		etUsername = (EditText) findViewById(R.id.etAccount);
		etPassword = (EditText) findViewById(R.id.etPassword);

		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnCacel).setOnClickListener(this);

		pbWait = findViewById(R.id.pbLoginWait);
		
		tvPasswordNote = (TextView) findViewById(R.id.tvPasswordNote);
		((TextView) findViewById(R.id.tvLoading)).setText(R.string.logining);
	}

	@Override
	protected void initViews() {
		SchoolInfo schoolInfo = getSchoolInfo();

		// Default hints and a default note are used when there is no school row or all three of
		// its notes are empty. Otherwise each non-empty note replaces its hint, and an empty login
		// note hides that view.
		if (schoolInfo == null
				|| (StringUtil.isEmpty(schoolInfo.getUsernameNote())
						&& StringUtil.isEmpty(schoolInfo.getPasswordNote())
						&& StringUtil.isEmpty(schoolInfo.getLoginNote()))) {
			etUsername.setHint(R.string.account_lend);
			etPassword.setHint(R.string.passwd_lend);
			tvLoginNote.setText(R.string.use_library_id_and_pw_to_login);

		} else {
			if (!StringUtil.isEmpty(schoolInfo.getUsernameNote())) {
				etUsername.setHint(schoolInfo.getUsernameNote());
			}

			if (!StringUtil.isEmpty(schoolInfo.getPasswordNote())) {
				etPassword.setHint(schoolInfo.getPasswordNote());
			}

			if (!StringUtil.isEmpty(schoolInfo.getLoginNote())) {
				tvLoginNote.setText(schoolInfo.getLoginNote());
			} else {
				tvLoginNote.setVisibility(View.GONE);
			}
		}

		etUsername.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Combining the text class with the password variation masks the typed characters.
		etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		etPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Done on the password keyboard logs in, just like the submit button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					hideSoftInputMethod(v);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void login() {
		// A second login while one is running only shows a toast.
		if (isTryLogin) {
			ToastManager.showTextToast(this, R.string.message_logging);
		} else {
			String customUserName = etUsername.getText().toString();
			String customUserPw = etPassword.getText().toString();

			SchoolInfo schoolInfo = getSchoolInfo();
			AreaInfo areaInfo = getAreaInfo();
			// The helper is fetched and the listener registered once per activity, on the first
			// login.
			if (lgHelper == null) {
				lgHelper = LoginHelper.getInstance();
				lgHelper.addLoginStateListener(loginStateListener);
			}

			// Only an empty username is refused here; an empty password is passed on.
			if (customUserName.equals("")) {
				ToastManager.showTextToast(this, R.string.name_cannot_empty);
			} else {
					isTryLogin = true;
					lgHelper.startLogin(customUserName, customUserPw, schoolInfo, areaInfo, this);
			}
		}
	}
	private LoginStateListener loginStateListener = new LoginStateListener() {

		@Override
		public void loginStart(int loginAccount) {
			if (!isFinishing()) {
				pbWait.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void loginFinish(int loginAccount) {
			// Cleared first so a new login is allowed even if this screen is closing.
			isTryLogin = false;
			if (!isFinishing()) {
				pbWait.setVisibility(View.GONE);
				onLoginFinish();
			}

			// The web app list is requested with the ids and name just saved by the login, even
			// while the screen is finishing.
			int areaId =  SaveLoginInfo.getAreaId(DGLoginActivity.this);
			int schoolId = SaveLoginInfo.getSchoolId(DGLoginActivity.this);
			String username = SaveLoginInfo.getUsername(DGLoginActivity.this);
			// 本地map存储的webapp列表
			lgHelper.getWebAppString(areaId, schoolId, username, DGLoginActivity.this);
			
			PushProxy.getInstance().addClient(getApplicationContext());
			// a closed screen's listener must not run again on later logins
			if (isFinishing()) {
				lgHelper.removeLoginStateListener(this);
			}
		}

		@Override
		public void loginError(int loginAccount, final String msg) {
			isTryLogin = false;
			if (!isFinishing()) {
				pbWait.setVisibility(View.GONE);
				// After a failure the stored state is reset to a guest user, and the error dialog
				// then offers a retry.
				SaveLoginInfo.saveMode(DGLoginActivity.this, SaveLoginInfo.UNLOGIN);
				SaveLoginInfo.saveUserInfo(DGLoginActivity.this, "guest", "", -1L, "");
				showErrorDlg(msg);
			} else {
				// A closing screen only unhooks its listener.
				lgHelper.removeLoginStateListener(this);
			}
		}

		@Override
		public void updateUI(int loginAccount) {
		}

		@Override
		public void onCompeleteInfoDialogDismiss(int loginAccount) {

			// Dismissing that dialog ends the attempt, so login can be tried again.
			if (isTryLogin) {
				isTryLogin = false;
			}
		}
	};
	
	/**
	 * A login still running keeps the listener until it ends, so that it still fetches the web
	 * apps and adds the push client.
	 */
	@Override
	protected void onDestroy() {
		if (lgHelper != null && !isTryLogin) {
			lgHelper.removeLoginStateListener(loginStateListener);
		}
		super.onDestroy();
	}

	private void showErrorDlg(String msg) {
		new CustomerDialog(this).setMessage(msg)
				.setPositiveButton(R.string.yes, null)
				.setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The retry runs login again with whatever the fields hold now.
						login();
					}
				}).show();
	}
}
