/*
 * Handles the push SDK's callbacks: a text message is stored and shown as a notification, a tapped
 * notification opens MainActivity with the title and content as extras, and the registration
 * result is logged. Messages are kept as one JSON array string in private preferences, newest at
 * index 0, and getMessages reads them back for the message centre.
 */
package com.gartetor.message.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gartetor.shunyi.R;
import com.gartetor.shunyi.ui.MainActivity;
import com.gartetor.ui.MainHandler;
import com.gartetor.util.L;
import com.qq.xg.PushMessageManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each push message for the message centre and shows it as a notification that opens the
 * main screen.
 */
public class PushMessageListener implements PushMessageManager.Listener {

	/** The id of the push notification; the main screen cancels it when the app exits. */
	public static final int NOTIFICATION_ID = R.drawable.video_view_play;
	private static final String CHANNEL = "push";

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Stored as a single string: the title, a full-width colon, then the content.
		saveMessage(context, message.getTitle() + "：" + message.getContent());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists only updates its name, so this may run for every
		// message.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.setting_message_center),
				NotificationManager.IMPORTANCE_DEFAULT));
		// With request code 0 and FLAG_UPDATE_CURRENT, each new message replaces the extras of the
		// earlier pending intent, so tapping opens the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				mainIntent(context, message.getTitle(), message.getContent()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL).setSmallIcon(R.drawable.video_view_play)
				.setContentTitle(message.getTitle()).setContentText(message.getContent())
				.setContentIntent(contentIntent).setAutoCancel(true).build();
		// Uses one fixed id, so a new message replaces the previous notification rather than
		// adding a second one.
		manager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		context.startActivity(mainIntent(context, message.getTitle(), message.getContent()));
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		L.i("PushMessageListener", "register " + errorCode + " " + message.getAccount());
	}

	private static Intent mainIntent(Context context, String title, String content) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the context here need not be an activity.
		return new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(MainHandler.KEY_PUSH_TITLE, title).putExtra(MainHandler.KEY_PUSH_CONTENT, content);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_messages", Context.MODE_PRIVATE);
	}

	/**
	 * synchronized so that two messages arriving together do not both read the same old list,
	 * which would lose one of them.
	 */
	private static synchronized void saveMessage(Context context, String text) {
		// Rebuilds the array with the new text at index 0 followed by all the old ones, so index 0
		// is always the newest.
		JSONArray messages = new JSONArray();
		messages.put(text);
		for (String old : getMessages(context)) {
			messages.put(old);
		}
		// commit writes before returning, so a getMessages call right after it sees the new
		// message.
		prefs(context).edit().putString("messages", messages.toString()).commit();
	}

	/**
	 * The messages received, newest first.
	 */
	public static List<String> getMessages(Context context) {
		List<String> list = new ArrayList<String>();
		try {
			// A store with no entry reads as [], which gives an empty list.
			JSONArray messages = new JSONArray(prefs(context).getString("messages", "[]"));
			for (int i = 0; i < messages.length(); i++) {
				list.add(messages.getString(i));
			}
		} catch (JSONException e) {
			// A stored value that is not a JSON array leaves the list with whatever was read
			// before the failure.
			e.printStackTrace();
		}
		return list;
	}
}
