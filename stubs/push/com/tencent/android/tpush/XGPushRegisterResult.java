/*
 * Stand-in for the push SDK's registration result (the SDK cannot be had here).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String token;
	private final String account;

	public XGPushRegisterResult(String token, String account) {
		this.token = token;
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	/** The account registered with the device, or null for the device alone. */
	public String getAccount() {
		return account;
	}
}
