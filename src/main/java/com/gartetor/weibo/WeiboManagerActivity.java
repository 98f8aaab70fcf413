/*
 * Overrides two PersonalCenter hooks: getTitleText returns the bind_account string resource, and
 * getLines returns a new empty list on each call.
 */
package com.gartetor.weibo;

import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号绑定: no account is bound yet.
 */
public class WeiboManagerActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.bind_account);
	}

	@Override
	protected List<String> getLines() {
		return new ArrayList<String>();
	}
}
