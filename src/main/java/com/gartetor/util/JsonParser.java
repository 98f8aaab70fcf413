/*
 * Parsers for JSON strings handed over by web pages. Both return null instead of throwing when the
 * text cannot be parsed as a JSON object.
 */
package com.gartetor.util;

import com.gartetor.document.WebViewerParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Reads {"url", "title"}; null when the text is not a JSON object.
	 */
	public static WebViewerParams getWebViewerParams(String jsonString) {
		try {
			JSONObject obj = new JSONObject(jsonString);
			WebViewerParams params = new WebViewerParams();
			// optString gives an empty string for a missing key, so a parsed result never has a
			// null url or title.
			params.setUrl(obj.optString("url"));
			params.setTitle(obj.optString("title"));
			return params;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The address to return to after a login that a web page asked for; null when there is none.
	 */
	public static String getLoginCallbackUrlParams(String jsonString) {
		try {
			// The null fallback makes a missing callbackUrl come back as null instead of an empty
			// string.
			return new JSONObject(jsonString).optString("callbackUrl", null);
		} catch (JSONException e) {
			return null;
		}
	}
}
