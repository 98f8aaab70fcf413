/*
 * Personal-centre list page with the feedback title and no lines, so only the empty view shows.
 */
package com.gartetor.ui.settings;

import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: nothing is kept here yet.
 */
public class FeedbackActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.setting_feedback);
	}

	@Override
	protected List<String> getLines() {
		return new ArrayList<String>();
	}
}
