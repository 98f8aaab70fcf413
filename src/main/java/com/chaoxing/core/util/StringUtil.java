/*
 * Forwards to another class without adding logic, so both give the same answer for every input.
 */
package com.chaoxing.core.util;

/**
 * The same check as com.gartetor.util.StringUtil, under the name older screens import.
 */
public class StringUtil {

	public static boolean isEmpty(String text) {
		return com.gartetor.util.StringUtil.isEmpty(text);
	}
}
