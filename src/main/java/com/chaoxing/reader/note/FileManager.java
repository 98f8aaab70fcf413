/*
 * Turns byte counts into readable sizes by repeated division by 1024.
 */
package com.chaoxing.reader.note;

import java.text.DecimalFormat;

public class FileManager {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * A size in bytes as text with two decimals and its unit, e.g. 0.00B, 1.50KB, 2.00MB.
	 */
	public static String formatFileSize(long size) {
		double value = size;
		int unit = 0;
		// The loop stops at TB, so 2^50 bytes gives 1024.00TB; a negative size never enters the
		// loop and stays in B, e.g. -5 gives -5.00B.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(value) + UNITS[unit];
	}
}
