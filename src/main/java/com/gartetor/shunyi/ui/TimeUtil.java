/*
 * Formats a date with the given SimpleDateFormat pattern in the default locale.
 */
package com.gartetor.shunyi.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static String getStrDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
