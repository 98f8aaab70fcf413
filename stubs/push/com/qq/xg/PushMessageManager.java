/*
 * Stand-in for the push SDK's manager (the SDK and its server cannot be had here). It registers the
 * device, with an account or without, under a token it makes itself and reports the result to the
 * app's MessageReceiver by broadcast, as the SDK would; it holds the app's listener.
 */
package com.qq.xg;

import android.content.Context;
import android.content.Intent;

import com.qq.xg.receiver.MessageReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.UUID;

public class PushMessageManager {

	/** The app's handler of what the receiver gets. */
	public interface Listener {

		void onTextMessage(Context context, XGPushTextMessage message);

		void onNotifactionClickedResult(Context context, XGPushClickedResult message);

		void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);
	}

	private static final PushMessageManager INSTANCE = new PushMessageManager();

	private Listener listener;
	private String token;

	public static PushMessageManager getInstance() {
		return INSTANCE;
	}

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean isRegistered() {
		return token != null;
	}

	public synchronized void register(Context context, String account) {
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		context.sendBroadcast(new Intent(MessageReceiver.ACTION_REGISTER_RESULT).setPackage(context.getPackageName())
				.putExtra("errorCode", 0).putExtra("token", token).putExtra("account", account));
	}

	public synchronized void unregister(Context context) {
		token = null;
	}
}
