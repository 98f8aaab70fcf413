/*
 * One shared instance. initPushService sets the listener before registering, and the account that
 * is bound follows the saved login mode.
 */
package com.gartetor.push;

import android.content.Context;

import com.gartetor.school.SaveLoginInfo;
import com.qq.xg.PushMessageManager;

/**
 * The app's side of the push SDK: registers this device, with the logged-in account, while the
 * reader accepts push messages (setting accept_push_msg).
 */
public class PushProxy {

	public static final String KEY_ACCEPT_PUSH_MSG = "accept_push_msg";

	private static final PushProxy INSTANCE = new PushProxy();

	public static PushProxy getInstance() {
		return INSTANCE;
	}

	public void initPushService(Context context, PushMessageManager.Listener listener) {
		PushMessageManager.getInstance().setListener(listener);
		addClient(context);
	}

	/**
	 * Registers the logged-in account, if push messages are accepted.
	 */
	public void addClient(Context context) {
		// The switch reads as on when it was never set, so a new install registers.
		if (PushSharedPreferences.getBoolean(context, KEY_ACCEPT_PUSH_MSG)) {
			bind(context);
		}
	}

	public void bind(Context context) {
		// When logged out, null is passed as the account; in any other mode, LOGIN_OFFLINE
		// included, the saved username is passed.
		String account = SaveLoginInfo.getMode(context) == SaveLoginInfo.UNLOGIN ? null : SaveLoginInfo.getUsername(context);
		PushMessageManager.getInstance().register(context, account);
	}

	public void unbind(Context context) {
		PushMessageManager.getInstance().unregister(context);
	}
}
