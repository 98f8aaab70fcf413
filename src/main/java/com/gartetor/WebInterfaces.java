/*
 * Address templates for String.format: each comment lists the arguments in order, %d slots take
 * ints, and %s slots take strings that the caller URL-encodes, as LoginHelper does.
 */
package com.gartetor;

public class WebInterfaces {

	/**
	 * Every portal template is built on this base, so changing it moves all of them;
	 * BORROWING_INFORMATION uses a host of its own.
	 */
	public static final String PORTAL = "http://portal.example";

	/** username, password, school id, area id */
	public static String LOGIN = PORTAL + "/login/login.action?username=%s&password=%s&schoolid=%d&areaid=%d";
	/** area id, school id, username */
	public static String WEBAPP_LIST = PORTAL + "/webapp/list.action?areaid=%d&schoolid=%d&username=%s";
	/** product id */
	public static String LEARNING_PORTFOLIO = PORTAL + "/learning/portfolio.action?productId=%s";
	/** product id */
	public static String UPDATE_VERSION = PORTAL + "/version/android.action?productId=%s";
	/** username, password */
	public static String BORROWING_INFORMATION = "http://catalog.example:8080/sms/opac/user/borrowing.action?username=%s&password=%s";
}
