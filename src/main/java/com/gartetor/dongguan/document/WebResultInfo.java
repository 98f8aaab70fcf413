/*
 * An unset code stays at the int default 0, which differs from the done value 1.
 */
package com.gartetor.dongguan.document;

/**
 * A server's answer to a submit: its code (1 = done) and message.
 */
public class WebResultInfo {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
