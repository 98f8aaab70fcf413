/*
 * List page of the personal-centre kind whose lines are built here: the app name, then a version
 * line filled from the package manager.
 */
package com.gartetor.ui.settings;

import android.content.pm.PackageManager;

import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于: the app's name and version.
 */
public class AboutSuperlibActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.about);
	}

	@Override
	protected List<String> getLines() {
		List<String> lines = new ArrayList<String>();
		lines.add(getString(R.string.app_name));
		try {
			lines.add(getString(R.string.version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return lines;
	}
}
