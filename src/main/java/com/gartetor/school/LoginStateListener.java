/*
 * Callbacks that one login attempt makes, each carrying the loginAccount value it concerns.
 */
package com.gartetor.school;

/**
 * Told on the main thread how a login goes.
 */
public interface LoginStateListener {

	void loginStart(int loginAccount);

	void loginFinish(int loginAccount);

	void loginError(int loginAccount, String msg);

	void updateUI(int loginAccount);

	void onCompeleteInfoDialogDismiss(int loginAccount);
}
