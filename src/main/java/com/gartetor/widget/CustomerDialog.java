/*
 * An AlertDialog.Builder under the app's own name; the caller sets the title, message and buttons,
 * as UpdateVersionHandler does.
 */
package com.gartetor.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's question dialog: a message with a yes and a no button.
 */
public class CustomerDialog extends AlertDialog.Builder {

	public CustomerDialog(Context context) {
		super(context);
	}
}
