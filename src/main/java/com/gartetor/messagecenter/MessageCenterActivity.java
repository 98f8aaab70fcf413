/*
 * Fills the PersonalCenter screen with the push messages stored by PushMessageListener, under the
 * message centre title.
 */
package com.gartetor.messagecenter;

import com.gartetor.message.push.PushMessageListener;
import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.List;

/**
 * The push messages received, newest first.
 */
public class MessageCenterActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.setting_message_center);
	}

	@Override
	protected List<String> getLines() {
		return PushMessageListener.getMessages(this);
	}
}
