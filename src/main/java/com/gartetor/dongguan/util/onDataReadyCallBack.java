/*
 * Callback that reports a data load's outcome as a single success flag.
 */
package com.gartetor.dongguan.util;

public interface onDataReadyCallBack {
	public abstract void onDataReady(boolean isDataSourceSuccess);
}
