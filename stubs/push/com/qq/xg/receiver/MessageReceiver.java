/*
 * Stand-in for the push SDK's receiver (the SDK cannot be had here): it turns the SDK's broadcasts
 * into its three callbacks, each of which hands the event to PushMessageManager's listener.
 */
package com.qq.xg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.xg.PushMessageManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends BroadcastReceiver {

	public static final String ACTION_TEXT_MESSAGE = "com.qq.xg.action.TEXT_MESSAGE";
	public static final String ACTION_CLICKED = "com.qq.xg.action.CLICKED";
	public static final String ACTION_REGISTER_RESULT = "com.qq.xg.action.REGISTER_RESULT";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		if (ACTION_TEXT_MESSAGE.equals(action)) {
			onTextMessage(context, new XGPushTextMessage(title, content, intent.getStringExtra("customContent")));
		} else if (ACTION_CLICKED.equals(action)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(title, content));
		} else if (ACTION_REGISTER_RESULT.equals(action)) {
			onRegisterResult(context, intent.getIntExtra("errorCode", -1),
					new XGPushRegisterResult(intent.getStringExtra("token"), intent.getStringExtra("account")));
		}
	}

	public void onTextMessage(Context context, XGPushTextMessage message) {
		PushMessageManager.Listener listener = PushMessageManager.getInstance().getListener();
		if (listener != null) {
			listener.onTextMessage(context, message);
		}
	}

	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		PushMessageManager.Listener listener = PushMessageManager.getInstance().getListener();
		if (listener != null) {
			listener.onNotifactionClickedResult(context, message);
		}
	}

	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		PushMessageManager.Listener listener = PushMessageManager.getInstance().getListener();
		if (listener != null) {
			listener.onRegisterResult(context, errorCode, message);
		}
	}
}
