/*
 * Holds the product id that UpdateVersionHandler formats into its version request.
 */
package com.gartetor.util;

public class ProductConfig {

	/** This app's id at the portal. */
	public static String productId = "1972";
}
