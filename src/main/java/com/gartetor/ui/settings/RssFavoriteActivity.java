/*
 * Personal-centre list page with the favourites title and no lines, so only the empty view shows.
 */
package com.gartetor.ui.settings;

import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: nothing is kept here yet.
 */
public class RssFavoriteActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.my_favorites);
	}

	@Override
	protected List<String> getLines() {
		return new ArrayList<String>();
	}
}
