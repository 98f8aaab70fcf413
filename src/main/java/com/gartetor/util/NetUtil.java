/*
 * Blocking HTTP helper, so calls must run off the main thread. Each call opens a connection,
 * optionally sends a form body, and returns the whole response as one string, with null for every
 * kind of failure.
 */
package com.gartetor.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

	private static final String TAG = NetUtil.class.getSimpleName();

	public static String getString(String url) {
		return getString(url, null);
	}

	/**
	 * HTTP GET, or POST of the form (URL-encoded fields) when there is one; the body as UTF-8
	 * text, or null when the request fails or the status is not 200.
	 */
	public static String getString(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and twenty to read, so a dead server gives null instead of
			// blocking the caller indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (form != null) {
				// Enabling output and writing a body makes HttpURLConnection send a POST instead
				// of a GET.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream body = conn.getOutputStream();
				body.write(form.getBytes("UTF-8"));
				body.close();
			}
			// Any other status, such as 404 or 500, gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			L.i(TAG, url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including after the early null return and after exceptions.
				conn.disconnect();
			}
		}
	}
}
