/*
 * Bound service for clearing the cache. The client sets a listener through the binder, then calls
 * calculateCacheSize and later clearCache. Both jobs walk getCacheDir on one single-thread
 * executor, so a clear and the measuring queued after it run in order. Every listener call and
 * every write of cacheSize happens on the main looper. Unbinding drops the listener, so late
 * results are ignored.
 */
package com.gartetor.ui.settings;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Measures and empties the app's cache folder on a background thread; its listener hears of it on
 * the main thread.
 */
public class ClearCacheService extends Service {

	public interface ClearCacheListener {

		/** A clear was asked for before the size was known. */
		void onCalcCacheNotFinished();

		void onCalcCacheFinished(long size);

		void onClearCacheStart();

		/** @param progress percent of the files deleted */
		void onClearCacheProgress(int progress);

		void onClearCacheFinished();
	}

	private final ClearCacheBinder binder = new ClearCacheBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One thread only, so jobs never overlap; it is shut down in onDestroy.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private ClearCacheListener listener;
	/** The size last measured, or -1 while it is being measured. */
	private long cacheSize = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		listener = null;
		// Returning false means onRebind is not called when a client binds again.
		return false;
	}

	@Override
	public void onDestroy() {
		worker.shutdown();
		super.onDestroy();
	}

	private static void collectFiles(File dir, List<File> files) {
		// listFiles gives null for an unreadable path or a non-directory, which is treated as
		// empty. Only files are collected, so clearing leaves the folders themselves in place.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					collectFiles(child, files);
				} else {
					files.add(child);
				}
			}
		}
	}

	private void post(Runnable runnable) {
		handler.post(runnable);
	}

	public class ClearCacheBinder extends Binder {

		public void setClearCacheListener(ClearCacheListener clearCacheListener) {
			listener = clearCacheListener;
		}

		public void calculateCacheSize() {
			// Marks the size as unknown at once, so a clear requested before the result arrives
			// gets onCalcCacheNotFinished.
			cacheSize = -1;
			worker.execute(new Runnable() {
				@Override
				public void run() {
					List<File> files = new ArrayList<File>();
					collectFiles(getCacheDir(), files);
					long size = 0;
					for (File file : files) {
						size += file.length();
					}
					final long measured = size;
					post(new Runnable() {
						@Override
						public void run() {
							cacheSize = measured;
							if (listener != null) {
								listener.onCalcCacheFinished(measured);
							}
						}
					});
				}
			});
		}

		public void clearCache() {
			if (listener == null) {
				return;
			}
			if (cacheSize < 0) {
				listener.onCalcCacheNotFinished();
				return;
			}
			listener.onClearCacheStart();
			worker.execute(new Runnable() {
				@Override
				public void run() {
					List<File> files = new ArrayList<File>();
					collectFiles(getCacheDir(), files);
					for (int i = 0; i < files.size(); i++) {
						files.get(i).delete();
						// The percent is rounded down after each delete: 3 files give 33, 66, 100.
						// For 0 files the loop never runs, so there is no division by zero.
						final int progress = (i + 1) * 100 / files.size();
						post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onClearCacheProgress(progress);
								}
							}
						});
					}
					post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onClearCacheFinished();
							}
						}
					});
				}
			});
			// Queued behind the clear on the same worker, so the new size arrives after
			// onClearCacheFinished. It also resets cacheSize to -1 at once, so a second clear
			// before then is refused.
			calculateCacheSize();
		}
	}
}
