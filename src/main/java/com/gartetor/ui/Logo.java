/*
 * Splash screen base class. onCreate shows the logo layout and lets the subclass load its school
 * data through updateSchools. After LOGO_TIME milliseconds it starts the subclass's main intent
 * and closes itself.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.shunyi.R;

/**
 * The logo screen: it fills the school tables, shows the logo for a moment and opens the main
 * screen.
 */
public abstract class Logo extends DefaultActivity {

	private static final long LOGO_TIME = 1500;

	protected abstract void updateSchools();

	protected abstract Intent getMainIntent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		updateSchools();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips the hand-over if the user left during the delay, so a finishing screen
				// never opens the main one.
				if (!isFinishing()) {
					startActivity(getMainIntent());
					finish();
				}
			}
		}, LOGO_TIME);
	}
}
