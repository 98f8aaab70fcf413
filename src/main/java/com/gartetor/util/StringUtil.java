/*
 * String checks; isEmpty treats null, "" and "  " alike as empty.
 */
package com.gartetor.util;

public class StringUtil {

	/**
	 * True for null and for text that is only blanks.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
