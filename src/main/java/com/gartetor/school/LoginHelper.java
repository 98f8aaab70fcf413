/*
 * Runs a login request in an AsyncTask and reports start, success or error to every registered
 * LoginStateListener on the main thread. On success, which is code 1 in the JSON answer,
 * SaveLoginInfo stores the user, the account and mode LOGIN before the listeners hear of it.
 * getWebAppString answers at once from a per-username preference and refreshes that value on a
 * plain thread for the next call. Query values are URL-encoded in UTF-8 before they go into the
 * WebInterfaces templates.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.gartetor.WebInterfaces;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.NetUtil;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs the reader in at the portal and tells its LoginStateListeners how it went.
 */
public class LoginHelper {

	/** The kind of login these listeners hear of: with the library account. */
	public static final int LOGIN_ACCOUNT = 0;

	private static LoginHelper instance;

	/**
	 * Copy-on-write, so a listener may remove itself while being notified without breaking the
	 * loop.
	 */
	private final List<LoginStateListener> listeners = new CopyOnWriteArrayList<LoginStateListener>();

	public static synchronized LoginHelper getInstance() {
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	public void addLoginStateListener(LoginStateListener listener) {
		// Adding the same listener twice keeps one entry, so it hears each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeLoginStateListener(LoginStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Sends account and password for the school and area; on success the account is saved with
	 * mode LOGIN.
	 */
	public void startLogin(final String username, final String password, SchoolInfo schoolInfo,
			AreaInfo areaInfo, Context context) {
		// The application context is kept, so the task holds no reference to the calling screen.
		final Context appContext = context.getApplicationContext();
		// A missing school or area is sent as 0.
		final int schoolId = schoolInfo == null ? 0 : schoolInfo.getId();
		final int areaId = areaInfo == null ? 0 : areaInfo.getId();
		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected void onPreExecute() {
				for (LoginStateListener listener : listeners) {
					listener.loginStart(LOGIN_ACCOUNT);
				}
			}

			@Override
			protected JSONObject doInBackground(Void... params) {
				// A null answer and an answer that is not JSON both yield null, which
				// onPostExecute reports as a network failure.
				String answer = NetUtil.getString(String.format(WebInterfaces.LOGIN, encode(username),
						encode(password), schoolId, areaId));
				try {
					return answer == null ? null : new JSONObject(answer);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// Only code 1 counts as success; optInt gives 0 when code is missing.
				if (result != null && result.optInt("code") == 1) {
					long phone = -1L;
					try {
						// A missing or non-numeric phone leaves -1, so -1 marks that there is no
						// phone.
						phone = Long.parseLong(result.optString("phone"));
					} catch (NumberFormatException e) {
						// no phone number given
					}
					SaveLoginInfo.saveUserInfo(appContext, username, password, phone, result.optString("name"));
					SaveLoginInfo.saveAccount(appContext, result.optString("email"), result.optString("avatarUrl"),
							result.optString("miniAvatarUrl"), areaId, schoolId);
					// The mode is saved after the user and account data and before the listeners
					// are told.
					SaveLoginInfo.saveMode(appContext, SaveLoginInfo.LOGIN);
					for (LoginStateListener listener : listeners) {
						listener.loginFinish(LOGIN_ACCOUNT);
					}
				} else {
					// With no answer, a fixed network-failure text is used; otherwise the server's
					// message is used, or an empty string if it sent none.
					String msg = result == null ? "网络连接失败，请稍后再试" : result.optString("message");
					for (LoginStateListener listener : listeners) {
						listener.loginError(LOGIN_ACCOUNT, msg);
					}
				}
			}
		}.execute();
	}

	/**
	 * The web-app list last fetched for this account (null before the first); it is fetched anew
	 * in the background.
	 */
	public String getWebAppString(final int areaId, final int schoolId, final String username, Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("webapps", Context.MODE_PRIVATE);
		new Thread() {
			@Override
			public void run() {
				String list = NetUtil.getString(String.format(WebInterfaces.WEBAPP_LIST, areaId, schoolId,
						encode(username)));
				if (list != null) {
					// A failed fetch leaves the earlier stored list in place.
					prefs.edit().putString(username, list).commit();
				}
			}
		}.start();
		// Returns before the thread finishes, so the first call for a username gives null and
		// later calls give the last fetched list.
		return prefs.getString(username, null);
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime supports UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}
}
