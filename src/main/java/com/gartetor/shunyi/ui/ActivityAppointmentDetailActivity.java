/*
 * Opens an appointment detail screen. It copies the "artcleId" and "title" intent extras unchanged
 * into the arguments of an ActivityAppointmentDetailFragment, then places that fragment over the
 * whole content area under the tag "article". Closing the screen slides it out to the right.
 */
package com.gartetor.shunyi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.chaoxing.core.DefaultFragmentActivity;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.service4reader.ActivityAppointmentDetailFragment;

public class ActivityAppointmentDetailActivity extends DefaultFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();

		ActivityAppointmentDetailFragment aaDetailFragment = new ActivityAppointmentDetailFragment();

		Bundle args = new Bundle();
		// An extra missing from the intent becomes a null argument.
		args.putString("artcleId", getIntentValue("artcleId"));
		args.putString("title", getIntentValue("title"));
		aaDetailFragment.setArguments(args);

		// a recreated screen gets its fragment back from the saved state
		if (savedInstanceState == null) {
			fm.beginTransaction().add(android.R.id.content, aaDetailFragment, "article").commit();
		}
	}

	private String getIntentValue(String key) {
		return getIntent().getStringExtra(key);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so this exit animation replaces the default one.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}
}
