/*
 * Shows the reader-service screen as a pager with exactly one page, a new ReaderGuideListFragment.
 * The base fragment supplies the layout and the pager wiring through the two overrides here.
 */
package com.gartetor.shunyi.fragment.service4reader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gartetor.dongguan.document.MenuInfo;
import com.gartetor.fragment.abstractFragment.AbstractViewPagerAndRadioGroupFragment;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractBaseFragment;

public class Service4ReaderFragment extends AbstractBaseFragment {

	public static Fragment newInstance() {
		return new Service4ReaderFragment();
	}

	@Override
	public AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<?> newPagerAdapter(Fragment fragment) {
		// The child fragment manager is used because the pages are nested inside this fragment
		// rather than in the activity.
		return new MyPagerAdapter(getChildFragmentManager());
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_service_4reader;
	}
	
	class MyPagerAdapter extends AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<MenuInfo> {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// position is ignored because getCount reports a single page.
			return ReaderGuideListFragment.newInstance();
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

}
