/*
 * Boolean switches kept in the private preferences file push; a missing key reads as true, and
 * saveBoolean writes synchronously before returning.
 */
package com.gartetor.push;

import android.content.Context;

/**
 * The push settings; a switch that was never set is on.
 */
public class PushSharedPreferences {

	public static boolean getBoolean(Context context, String key) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean(key, true);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
