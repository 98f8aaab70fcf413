/*
 * Base activity whose helpers shorten findViewById lookups, either in the activity itself or under
 * a given parent view.
 */
package com.chaoxing.core;

import android.app.Activity;
import android.view.View;

public class DefaultActivity extends Activity {

	protected View view(int id) {
		return findViewById(id);
	}

	protected View view(View parent, int id) {
		return parent.findViewById(id);
	}
}
