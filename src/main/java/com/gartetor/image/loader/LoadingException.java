/*
 * Checked exception carrying only a message; SSImageLoader passes it to onFailed and never throws
 * it.
 */
package com.gartetor.image.loader;

/**
 * Why an image could not be loaded.
 */
public class LoadingException extends Exception {

	public LoadingException(String message) {
		super(message);
	}
}
