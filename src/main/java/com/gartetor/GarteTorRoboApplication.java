/*
 * Application class that demotes a saved login at startup and offers exit, which finishes every
 * tracked activity and stops every added service.
 */
package com.gartetor;

import android.app.Activity;
import android.content.Intent;

import com.chaoxing.core.DroidApplication;
import com.gartetor.school.SaveLoginInfo;

import java.util.ArrayList;

public class GarteTorRoboApplication extends DroidApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// A login saved by an earlier run is not confirmed yet: LoginService logs in again.
		if (SaveLoginInfo.getMode(this) == SaveLoginInfo.LOGIN) {
			SaveLoginInfo.saveMode(this, SaveLoginInfo.LOGIN_OFFLINE);
		}
	}

	/**
	 * Ends every activity of the app and stops the services it added.
	 */
	public void exit() {
		// Iterates over a copy, because finishing an activity can lead to onActivityDestroyed
		// removing entries from the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		for (String action : serviceActions) {
			stopService(new Intent(action).setPackage(getPackageName()));
		}
		// Cleared so that a later exit stops only the services that were added again.
		serviceActions.clear();
	}
}
