/*
 * Personal-centre list page with the offline download title and no lines, so only the empty view
 * shows.
 */
package com.gartetor.ui.settings;

import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载: nothing is kept here yet.
 */
public class RssDownloadActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.offline_download);
	}

	@Override
	protected List<String> getLines() {
		return new ArrayList<String>();
	}
}
