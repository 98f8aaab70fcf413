/*
 * Shows a loading screen while a background request fetches the reader's borrowing. It then parses
 * the JSON answer on the main thread, sets the activity result and closes. The request URL is
 * WebInterfaces.BORROWING_INFORMATION with the saved user name and password filled in, in that
 * order, each URL-encoded.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.WebInterfaces;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.R;
import com.gartetor.util.NetUtil;
import com.gartetor.util.ToastManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the catalogue for the logged-in reader's borrowing. The result is 1 with the "url" and
 * "title" of a borrowing page, or 2 with the "pcInfo" lines; on a failure a toast says why and the
 * result is cancelled.
 */
public class BorrowingInformationLoading extends DefaultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				try {
					return NetUtil.getString(String.format(WebInterfaces.BORROWING_INFORMATION,
							URLEncoder.encode(params[0], "UTF-8"), URLEncoder.encode(params[1], "UTF-8")));
				} catch (Exception e) {
					// Any failure of the request becomes null, which then fails to parse, so it
					// ends in the load_failed toast.
					return null;
				}
			}

			@Override
			protected void onPostExecute(String answer) {
				onAnswer(answer);
			}
		}.execute(SaveLoginInfo.getUsername(this), SaveLoginInfo.getPassword(this));
	}

	private void onAnswer(String answer) {
		try {
			JSONObject obj = new JSONObject(answer);
			Intent data = new Intent();
			int code = obj.optInt("code");
			if (code == 1) {
				// url is required: getString throws when it is missing, and the catch then shows
				// load_failed with no result set. title falls back to the empty string.
				data.putExtra("url", obj.getString("url"));
				data.putExtra("title", obj.optString("title"));
				setResult(1, data);
			} else if (code == 2) {
				JSONArray array = obj.getJSONArray("pcInfo");
				ArrayList<String> lines = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					lines.add(array.getString(i));
				}
				data.putStringArrayListExtra("pcInfo", lines);
				setResult(2, data);
			} else {
				// Any other code, including a missing one that optInt reads as 0, shows the
				// server's message and sets no result, so the caller gets RESULT_CANCELED.
				ToastManager.showTextToast(this, obj.optString("message"));
			}
		} catch (Exception e) {
			ToastManager.showTextToast(this, R.string.load_failed);
		}
		// This runs on every path, so the screen always closes after one answer.
		finish();
	}
}
