/*
 * Sets the checked and unchecked radio button colours for every tabbed page that extends this
 * class, and leaves the pager adapter and layout to subclasses.
 */
package com.gartetor.shunyi.fragment.abs;

import com.gartetor.fragment.abstractFragment.AbstractViewPagerAndRadioGroupFragment;
import com.gartetor.shunyi.R;

/**
 * The app's tabbed pages, in its tab colours.
 */
public abstract class AbstractBaseFragment extends AbstractViewPagerAndRadioGroupFragment {

	@Override
	public int checkedRadioButtonColor() {
		return R.color.main_checked_colar;
	}

	@Override
	public int uncheckedRadioButtonColor() {
		return R.color.main_rb_color;
	}
}
