/*
 * Personal-centre list page whose four label and value lines come from SaveLoginInfo.
 */
package com.gartetor.ui.settings;

import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.R;
import com.gartetor.ui.PersonalCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved account.
 */
public class LoginInfoActivity extends PersonalCenter {

	@Override
	protected String getTitleText() {
		return getString(R.string.account_info);
	}

	@Override
	protected List<String> getLines() {
		long phone = SaveLoginInfo.getPhoneNumber(this);
		List<String> lines = new ArrayList<String>();
		lines.add(getString(R.string.label_account) + "：" + SaveLoginInfo.getUsername(this));
		lines.add(getString(R.string.label_name) + "：" + SaveLoginInfo.getName(this));
		lines.add(getString(R.string.label_email) + "：" + SaveLoginInfo.getEmail(this));
		// A negative number from getPhoneNumber shows as an empty value; any other number, such as
		// 13800000003, is shown as it is.
		lines.add(getString(R.string.label_handphone) + "：" + (phone < 0 ? "" : String.valueOf(phone)));
		return lines;
	}
}
