/*
 * Push message receiver whose three callbacks each first start the push service with a new
 * PushMessageListener when the push manager has no listener yet. Each then lets the base receiver
 * handle the notification click, the registration result or the text message. An existing listener
 * is never replaced.
 */
package com.gartetor.shunyi.ui;

import android.content.Context;

import com.gartetor.message.push.PushMessageListener;
import com.gartetor.push.PushProxy;
import com.qq.xg.PushMessageManager;
import com.qq.xg.receiver.MessageReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class DGMessageReceiver extends MessageReceiver {
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

		// The same check is repeated in every callback, so whichever callback runs first does the
		// setup.
		if (PushMessageManager.getInstance().getListener() == null) {
			PushProxy.getInstance().initPushService(context.getApplicationContext(),
					new PushMessageListener());
		}
		super.onNotifactionClickedResult(context, message);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (PushMessageManager.getInstance().getListener() == null) {
			PushProxy.getInstance().initPushService(context.getApplicationContext(),
					new PushMessageListener());
		}
		super.onRegisterResult(context, errorCode, message);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		if (PushMessageManager.getInstance().getListener() == null) {
			PushProxy.getInstance().initPushService(context.getApplicationContext(),
					new PushMessageListener());
		}
		super.onTextMessage(context, message);
	}
}
