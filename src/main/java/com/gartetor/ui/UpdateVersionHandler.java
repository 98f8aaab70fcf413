/*
 * Runs a version check as soon as the handler is built. A background task fetches the portal's
 * JSON for ProductConfig.productId, and on the main thread a versionCode above the installed one
 * is kept in newVersion. offer shows the dialog only while the screen is neither paused nor
 * finishing, so the owning screen has to call setPaused from its lifecycle. A version found while
 * paused is shown on the next setPaused(false).
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.gartetor.WebInterfaces;
import com.gartetor.shunyi.R;
import com.gartetor.util.NetUtil;
import com.gartetor.util.ProductConfig;
import com.gartetor.widget.CustomerDialog;

import org.json.JSONObject;

/**
 * Asks the portal for the newest version; a newer one than this app is offered in a dialog as
 * soon as the screen is not paused.
 */
public class UpdateVersionHandler {

	private final Activity activity;
	private boolean paused;
	/** A newer version that has not been offered yet. */
	private JSONObject newVersion;

	public UpdateVersionHandler(Activity activity) {
		this.activity = activity;
		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					return new JSONObject(NetUtil.getString(String.format(WebInterfaces.UPDATE_VERSION, ProductConfig.productId)));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject version) {
				// optInt gives 0 for a missing versionCode, so such an answer never wins. For
				// example, portal 12 against installed 11 is offered; 11 against 11 is not.
				if (version != null && version.optInt("versionCode") > currentVersionCode()) {
					newVersion = version;
					offer();
				}
			}
		}.execute();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		offer();
	}

	private int currentVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void offer() {
		if (newVersion == null || paused || activity.isFinishing()) {
			return;
		}
		final String url = newVersion.optString("url");
		new CustomerDialog(activity).setTitle(activity.getString(R.string.new_version, newVersion.optString("versionName")))
				.setMessage(newVersion.optString("description"))
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton(R.string.no, null).show();
		// Cleared after showing, so each version found is offered at most once, even across later
		// setPaused calls.
		newVersion = null;
	}
}
