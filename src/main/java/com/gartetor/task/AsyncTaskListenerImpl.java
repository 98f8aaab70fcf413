/*
 * An empty implementation of all three callbacks, so subclasses override only the ones they use.
 */
package com.gartetor.task;

/**
 * A listener that does nothing; override what you need.
 */
public class AsyncTaskListenerImpl implements AsyncTaskListener {

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object result) {
	}

	@Override
	public void onUpdateProgress(Object update) {
	}
}
