/*
 * Hosts two pages in the inherited view pager and radio group layout. Page 0 is the notice list,
 * and every other position is a lecture list. The pager adapter is built on
 * getChildFragmentManager, so the pages are nested inside this fragment rather than the activity.
 */
package com.gartetor.shunyi.fragment.libraryinfonotice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gartetor.dongguan.document.MenuInfo;
import com.gartetor.fragment.abstractFragment.AbstractViewPagerAndRadioGroupFragment;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractBaseFragment;

/**
 * 通知公告与活动讲座
 */
public class LibraryInfoNoticeFragment extends AbstractBaseFragment{

	public static Fragment newInstance() {
		return new LibraryInfoNoticeFragment();
	}

	@Override
	public AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<?> newPagerAdapter(Fragment fragment) {
		return new MyPagerAdapter(getChildFragmentManager());
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_library_info_notice;
	}
	
	class MyPagerAdapter extends AbstractViewPagerAndRadioGroupFragment.AbstractPagerAdapter<MenuInfo>{

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = InfoNoticeListFragment.newInstance();
			} else {
				// Every non-zero position gets a LectureListFragment with an empty menu id, so its
				// loads send an empty string as the menu id.
				String menuId = "";
				fragment = LectureListFragment.newInstance(menuId);
			}
			
			return fragment;
		}
		
	}
}
