/*
 * Stores the account and its login mode in the private preferences file login_info and reads them
 * back. The mode, the user info and the account details are written by separate methods, each in
 * one commit, so saving one group never touches the others. The getters return fixed defaults for
 * keys that were never written. The avatar paths are built from the saved user name, so they
 * change when a different user is saved.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The saved account and its login mode.
 */
public class SaveLoginInfo {

	/**
	 * This is the default of getMode, so an install that never saved a mode reads as not logged
	 * in.
	 */
	public static final int UNLOGIN = 0;
	/** Logged in during this run of the app. */
	public static final int LOGIN = 1;
	/** Logged in during an earlier run; not confirmed by the server since. */
	public static final int LOGIN_OFFLINE = 2;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	public static int getMode(Context context) {
		return prefs(context).getInt("mode", UNLOGIN);
	}

	public static void saveMode(Context context, int mode) {
		// commit writes to disk on the calling thread before it returns.
		prefs(context).edit().putInt("mode", mode).commit();
	}

	public static void saveUserInfo(Context context, String username, String password, long phone, String name) {
		prefs(context).edit().putString("username", username).putString("password", password)
				.putLong("phone", phone).putString("name", name).commit();
	}

	public static void saveAccount(Context context, String email, String avatarUrl, String miniAvatarUrl,
			int areaId, int schoolId) {
		prefs(context).edit().putString("email", email).putString("avatarUrl", avatarUrl)
				.putString("miniAvatarUrl", miniAvatarUrl).putInt("areaId", areaId).putInt("schoolId", schoolId)
				.commit();
	}

	public static String getUsername(Context context) {
		return prefs(context).getString("username", "");
	}

	public static String getPassword(Context context) {
		return prefs(context).getString("password", "");
	}

	public static String getName(Context context) {
		return prefs(context).getString("name", "");
	}

	public static String getEmail(Context context) {
		return prefs(context).getString("email", "");
	}

	public static long getPhoneNumber(Context context) {
		// -1 marks a phone number that was never saved.
		return prefs(context).getLong("phone", -1L);
	}

	public static int getAreaId(Context context) {
		return prefs(context).getInt("areaId", 0);
	}

	public static int getSchoolId(Context context) {
		return prefs(context).getInt("schoolId", 0);
	}

	public static String getAvatarUrl(Context context) {
		return prefs(context).getString("avatarUrl", "");
	}

	public static String getMiniAvatarUrl(Context context) {
		return prefs(context).getString("miniAvatarUrl", "");
	}

	public static String getAvatarPathUTF8Encode(Context context) {
		return avatarPath(context, ".jpg");
	}

	public static String getMiniAvatarPathUTF8Encode(Context context) {
		return avatarPath(context, "_mini.jpg");
	}

	/**
	 * The file of the account's avatar; the username is URL-encoded in UTF-8 to make its name.
	 */
	private static String avatarPath(Context context, String suffix) {
		try {
			// Example: the user name li@x encodes to li%40x, which gives avatar_li%40x.jpg and
			// avatar_li%40x_mini.jpg in the app's files directory. The encoding keeps characters
			// such as / out of the file name.
			String name = URLEncoder.encode(getUsername(context), "UTF-8");
			return new File(context.getFilesDir(), "avatar_" + name + suffix).getPath();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
