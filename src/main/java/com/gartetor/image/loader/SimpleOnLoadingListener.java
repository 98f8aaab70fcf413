/*
 * Callback base with empty methods, so a subclass overrides only the outcomes it needs;
 * SSImageLoader always passes null as the view.
 */
package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told on the main thread when an image has loaded or failed; override what you need.
 */
public class SimpleOnLoadingListener {

	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	public void onFailed(String imageUri, View view, LoadingException failReason) {
	}
}
