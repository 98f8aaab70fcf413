/*
 * Submits a registration form. Seven string parameters are URL-encoded, formatted into a form
 * template, logged with sensitive fields masked, and posted to the register address. The parsed
 * WebResultInfo is passed to the listener as the result, and no progress items are published.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.WebResultInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterSubmitLoadTask extends MyAsyncTask<String, Void, WebResultInfo> {

	private final static String TAG = RegisterSubmitLoadTask.class.getSimpleName();
	
	private AsyncTaskListener asyncTaskListener;

	@Override
	protected WebResultInfo doInBackground(String... params) {
		// Each field is URL-encoded before being placed into the form, so that characters such as
		// '&' or spaces cannot split it. For example, "a b&c" becomes "a+b%26c".
		String name = encode(params[0]);
		String passwd = encode(params[1]);
		String passwd2 = encode(params[2]);
		String sex = encode(params[3]);
		String certifyId = encode(params[4]);
		String tel = encode(params[5]);
		String email = encode(params[6]);
		// The seven values fill the template in the order name, password, repeated password, sex,
		// ID number, phone, email, so params must be given in that order; fewer than seven entries
		// fail with an array index error.
		String form = String.format(DGWebInterface.DG_REGISTER_FORM, name, passwd, passwd2, sex, certifyId, tel, email);
		
		// passwords and the ID number are masked in the logged form
		L.i(TAG, DGWebInterface.DG_REGISTER + " " + String.format(DGWebInterface.DG_REGISTER_FORM, name, "***", "***", sex, "***", tel, email));
		
		// The unmasked form built above is what is sent; the masked string exists only for the
		// log.
		return JsonParser.getAppointmentSubmitResult(DGWebInterface.DG_REGISTER, form);
	}

	private static String encode(String value) {
		// A null field stays null, and String.format then writes it into the form as the text
		// "null".
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform is required to support UTF-8, so this wrap into an unchecked
			// exception only keeps the method free of checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		if (asyncTaskListener != null) {
			asyncTaskListener.onUpdateProgress(values);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (asyncTaskListener != null) {
			asyncTaskListener.onPreExecute();
		}
	}

	@Override
	protected void onPostExecute(WebResultInfo result) {
		super.onPostExecute(result);
		if (asyncTaskListener != null) {
			asyncTaskListener.onPostExecute(result);
		}
	}

	@Override
	public AsyncTaskListener getAsyncTaskListener() {
		return asyncTaskListener;
	}

	@Override
	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

}
