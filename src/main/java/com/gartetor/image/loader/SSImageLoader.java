/*
 * A single shared loader: loadImage answers from the cache at once, and otherwise downloads on a
 * worker thread, decodes, caches if allowed and posts the outcome to the main thread. The cache is
 * keyed by the URL string, so one image at two addresses is loaded twice. Listeners hear back on
 * the calling thread for a cache hit or an empty address, and on the main thread after a download.
 */
package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.gartetor.util.StringUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP on background threads and keeps them in a memory cache.
 */
public class SSImageLoader {

	private static SSImageLoader instance;

	private static final DisplayOptions DEFAULT_OPTIONS = new DisplayOptions.Builder().build();

	/**
	 * The limit is 8 MiB counted in bitmap bytes through sizeOf; a 512x512 ARGB_8888 bitmap costs
	 * 1 MiB, so about eight fit before the least recently used is evicted.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * synchronized so that two threads calling at the same moment get the same instance.
	 */
	public static synchronized SSImageLoader getInstance() {
		if (instance == null) {
			instance = new SSImageLoader();
		}
		return instance;
	}

	/**
	 * The cached image, or null when it has not been loaded.
	 */
	public Bitmap loadImageSync(String url) {
		return StringUtil.isEmpty(url) ? null : cache.get(url);
	}

	public void loadImage(String url, SimpleOnLoadingListener listener) {
		loadImage(url, DEFAULT_OPTIONS, listener);
	}

	public void loadImage(final String url, final DisplayOptions options, final SimpleOnLoadingListener listener) {
		// A hit returns before any thread starts.
		Bitmap cached = loadImageSync(url);
		if (cached != null) {
			listener.onComplete(url, null, cached);
			return;
		}
		// Checked after the cache lookup, which returns null for an empty address.
		if (StringUtil.isEmpty(url)) {
			listener.onFailed(url, null, new LoadingException("no address"));
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Waits up to 10 s to connect and 20 s for reads; a timeout lands in the catch
					// and becomes the failure reason.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						// decodeStream returns null for data that is not an image, which then
						// counts as a failure.
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
					error = "HTTP " + conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					error = e.toString();
				}
				// Only decoded images are cached, and only when the options allow it.
				if (bitmap != null && options.cacheInMemory) {
					cache.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				final String reason = error;
				// Listeners are called on the main thread, so they may touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onComplete(url, null, result);
						} else {
							listener.onFailed(url, null, new LoadingException(reason));
						}
					}
				});
			}
		});
	}
}
