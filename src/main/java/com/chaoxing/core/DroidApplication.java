/*
 * Tracks living activities through the platform's lifecycle callbacks and collects service actions
 * without duplicates, so a subclass can end everything at once. The activities list is only
 * complete if onCreate registers the callbacks before any activity is created.
 */
package com.chaoxing.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive and the actions of the services the app started, so that
 * they can all be ended together.
 */
public class DroidApplication extends Application implements Application.ActivityLifecycleCallbacks {

	protected final List<Activity> activities = new ArrayList<Activity>();
	protected final List<String> serviceActions = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Without this registration the callbacks below never fire, and activities stays empty.
		registerActivityLifecycleCallbacks(this);
	}

	public void addService(String action) {
		// An action added twice is kept once, so each service is stopped only once on exit.
		if (!serviceActions.contains(action)) {
			serviceActions.add(action);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Drops the destroyed activity, so the list holds only activities that have not been
		// destroyed.
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
