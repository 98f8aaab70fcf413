/*
 * A base login screen that loads the login layout and wires the back button. It leaves the views,
 * the login and the school and area lookup to subclasses, which also supply onClick. A successful
 * login closes the screen with RESULT_OK.
 */
package com.gartetor.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.shunyi.R;

/**
 * The login screen of one school: account, password, the school's notes and a title bar.
 */
public abstract class LoginActivity extends DefaultActivity implements View.OnClickListener {

	protected Button btnBack;
	protected TextView tvPasswordNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The layout must be set before injectView finds btnBack, and initViews runs afterwards so
		// that subclasses can rely on btnBack.
		injectView();
		initViews();
	}

	protected void injectView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}

	protected abstract void initViews();

	protected abstract void login();

	protected abstract SchoolInfo getSchoolInfo();

	protected abstract AreaInfo getAreaInfo();

	public void onBackBtnPressed() {
		finish();
	}

	protected void hideSoftInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard unconditionally; the view only supplies the window token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The login has succeeded: the screen closes.
	 */
	protected void onLoginFinish() {
		setResult(RESULT_OK);
		finish();
	}
}
