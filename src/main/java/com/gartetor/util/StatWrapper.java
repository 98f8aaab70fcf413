/*
 * Event hooks that take a Context and write one debug entry each through L. For example,
 * onClearCache called from a class named Settings logs "Settings clearCache" under the tag
 * StatWrapper.
 */
package com.gartetor.util;

import android.content.Context;

/**
 * Stand-in for the usage statistics service, which this build has none of: each event is only
 * written to the debug log.
 */
public class StatWrapper {

	private static void log(Context context, String event) {
		// Calls getClass on the context, so the context must not be null.
		L.i("StatWrapper", context.getClass().getSimpleName() + " " + event);
	}

	public static void onResume(Context context) {
		log(context, "resume");
	}

	public static void onPause(Context context) {
		log(context, "pause");
	}

	public static void onClearCache(Context context) {
		log(context, "clearCache");
	}

	public static void onOpenRssFavorite(Context context) {
		log(context, "openRssFavorite");
	}

	public static void onOpenScanHistory(Context context) {
		log(context, "openScanHistory");
	}

	public static void onOpenBindAccount(Context context) {
		log(context, "openBindAccount");
	}

	public static void onOpenBorrowInfo(Context context) {
		log(context, "openBorrowInfo");
	}
}
