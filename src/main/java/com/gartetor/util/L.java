/*
 * Log wrapper whose i writes an info entry only while the static debug flag is true.
 */
package com.gartetor.util;

import android.util.Log;

/**
 * Debug log.
 */
public class L {

	public static boolean debug = true;

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}
}
