/*
 * A two-tab page that puts a notice list and an activity booking list in a pager, using the
 * fragment_subscription layout and the colours from AbstractBaseFragment.
 */
package com.gartetor.shunyi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gartetor.dongguan.document.MenuInfo;
import com.gartetor.fragment.abstractFragment.AbstractViewPagerAndRadioGroupFragment;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractBaseFragment;
import com.gartetor.shunyi.fragment.libraryinfonotice.LibraryInfoNoticeFragment;
import com.gartetor.shunyi.fragment.service4reader.ActivityAppointmentListFragment;

/**
 * 阅读学习: notices and lectures, and activity booking.
 */
public class DGSubscriptionFragment extends AbstractBaseFragment {

	public static Fragment newInstance() {
		return new DGSubscriptionFragment();
	}

	@Override
	public AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<?> newPagerAdapter(Fragment fragment) {
		// The pages use the child fragment manager, so they are nested in this fragment and go
		// away with it. The fragment argument is not used.
		return new MyPagerAdapter(getChildFragmentManager());
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_subscription;
	}

	class MyPagerAdapter extends AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<MenuInfo> {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives the notice list, and every other position gives the booking list.
			return position == 0 ? LibraryInfoNoticeFragment.newInstance() : ActivityAppointmentListFragment.newInstance();
		}
	}
}
