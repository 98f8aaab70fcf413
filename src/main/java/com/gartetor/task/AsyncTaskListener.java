/*
 * Callbacks that a MyAsyncTask makes to its single listener during a run.
 */
package com.gartetor.task;

/**
 * What a task reports: its start, each item it produces and its result.
 */
public interface AsyncTaskListener {

	void onPreExecute();

	void onPostExecute(Object result);

	void onUpdateProgress(Object update);
}
