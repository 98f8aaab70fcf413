/*
 * Helper owned by the main screen. getIntentData reads the screen's launch intent and, when it
 * carries the push content extra, opens the message centre for a result. onActivityResult later
 * tells the screen whether an incoming result belongs to that request.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.messagecenter.MessageCenterActivity;

/**
 * What the main screen was opened for: from a push notification it shows the message centre.
 */
public class MainHandler {

	public static final String KEY_PUSH_TITLE = "push_title";
	public static final String KEY_PUSH_CONTENT = "push_content";
	private static final int REQUEST_MESSAGE_CENTER = 0x4d43;

	private final Activity activity;

	public MainHandler(Activity activity) {
		this.activity = activity;
	}

	public void getIntentData() {
		Intent intent = activity.getIntent();
		// Only push_content decides here; an intent with push_title alone opens nothing.
		if (intent != null && intent.hasExtra(KEY_PUSH_CONTENT)) {
			activity.startActivityForResult(new Intent(activity, MessageCenterActivity.class), REQUEST_MESSAGE_CENTER);
		}
	}

	/**
	 * @return true only for the result of a screen this handler opened
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == REQUEST_MESSAGE_CENTER;
	}
}
