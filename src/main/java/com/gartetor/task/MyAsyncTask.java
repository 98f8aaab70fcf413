/*
 * Adds a getter and a setter for one AsyncTaskListener to AsyncTask. Subclasses hold the listener
 * and decide when its callbacks fire.
 */
package com.gartetor.task;

import android.os.AsyncTask;

/**
 * An AsyncTask that reports to one AsyncTaskListener. The tasks publish their items from
 * doInBackground, so a listener gets them on the main thread.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public abstract AsyncTaskListener getAsyncTaskListener();

	public abstract void setAsyncTaskListener(AsyncTaskListener asyncTaskListener);
}
