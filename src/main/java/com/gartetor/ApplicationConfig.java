/*
 * Process-wide constants and switches; isUpdateVersion is mutable static state that every class
 * shares.
 */
package com.gartetor;

public class ApplicationConfig {

	/** Whether the main screen asks for a newer version. */
	public static boolean isUpdateVersion = true;

	/** The action that opens the login screen. */
	public static final String LoginAction = "com.gartetor.shunyi.action.LOGIN";
}
