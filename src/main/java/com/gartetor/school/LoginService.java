/*
 * Lets bound clients watch the login state and ask for a new login from the account SaveLoginInfo
 * holds. Every bind returns the same binder. Its methods pass straight to the single LoginHelper
 * instance, so the listeners are kept there and not in this service.
 */
package com.gartetor.school;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gartetor.school.dao.SqliteAreaDao;
import com.gartetor.school.dao.SqliteSchoolsDao;

/**
 * Keeps the reader logged in while the app runs.
 */
public class LoginService extends Service {

	public static final String ACTION = "com.gartetor.school.LoginService";

	private final LoginServiceBinder binder = new LoginServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LoginServiceBinder extends Binder {

		public void addLogoinStateListener(LoginStateListener listener) {
			LoginHelper.getInstance().addLoginStateListener(listener);
		}

		public void removeLoginStateListener(LoginStateListener listener) {
			LoginHelper.getInstance().removeLoginStateListener(listener);
		}

		/**
		 * Logs in again with the saved account when the login is only saved (LOGIN_OFFLINE), or,
		 * with force, also when it is current.
		 */
		public void checkNeedLogin(Context context, boolean force) {
			int mode = SaveLoginInfo.getMode(context);
			// Example: saved mode 2 (LOGIN_OFFLINE) always starts a login, mode 1 (LOGIN) starts
			// one only when force is true, and mode 0 (UNLOGIN) never does. The school and area
			// are read from the tables by the saved ids and are null when no row has that id.
			if (mode == SaveLoginInfo.LOGIN_OFFLINE || (force && mode == SaveLoginInfo.LOGIN)) {
				LoginHelper.getInstance().startLogin(SaveLoginInfo.getUsername(context),
						SaveLoginInfo.getPassword(context),
						SqliteSchoolsDao.getInstance(context).get(SaveLoginInfo.getSchoolId(context)),
						SqliteAreaDao.getInstance(context).get(SaveLoginInfo.getAreaId(context)), context);
			}
		}
	}
}
