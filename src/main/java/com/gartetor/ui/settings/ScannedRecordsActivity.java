/*
 * Personal-centre list page with the scanned records title and no lines, so only the empty view
 * shows.
 */
package com.gartetor.ui.settings;

import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描记录: nothing is kept here yet.
 */
public class ScannedRecordsActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.scanned_records);
	}

	@Override
	protected List<String> getLines() {
		return new ArrayList<String>();
	}
}
