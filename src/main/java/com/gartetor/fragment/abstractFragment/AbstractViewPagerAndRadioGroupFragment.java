/*
 * Keeps a pager and a radio group in step both ways: a checked button moves the pager, and a page
 * selected by swiping checks the matching button. The number of pages comes from the children of
 * rgTabs, so the layout's buttons decide the pages, and a subclass gives the colours for checked
 * and unchecked buttons. A layout without rgTabs gets zero pages from the default adapter.
 * onCreateView builds the adapter first, and onViewCreated then checks the button of the current
 * page.
 */
package com.gartetor.fragment.abstractFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartetor.shunyi.R;
import com.gartetor.widget.ContentViewPager;

/**
 * Pages in a ViewPager (id vpContent) chosen by the radio buttons of a RadioGroup (id rgTabs):
 * the i-th button shows the i-th page.
 */
public abstract class AbstractViewPagerAndRadioGroupFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	protected ContentViewPager vpContent;
	protected RadioGroup rgTabs;
	private AbstractPagerAdapter<?> pagerAdapter;

	public abstract AbstractPagerAdapter<?> newPagerAdapter(Fragment fragment);

	public abstract int getLayoutResourceId();

	public abstract int checkedRadioButtonColor();

	public abstract int uncheckedRadioButtonColor();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResourceId(), container, false);
		vpContent = (ContentViewPager) view.findViewById(R.id.vpContent);
		rgTabs = (RadioGroup) view.findViewById(R.id.rgTabs);
		// Built before the offscreen limit is set, because that limit needs the adapter's count.
		pagerAdapter = newPagerAdapter(this);
		// Every page stays alive, so a list keeps its items while another tab is shown.
		vpContent.setOffscreenPageLimit(Math.max(1, pagerAdapter.getCount() - 1));
		vpContent.setAdapter(pagerAdapter);
		vpContent.addOnPageChangeListener(this);
		// rgTabs may be absent from a layout, so each use of it here is guarded.
		if (rgTabs != null) {
			rgTabs.setOnCheckedChangeListener(this);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (rgTabs != null) {
			// clearCheck comes first, so the following check always fires onCheckedChanged and
			// applies the colours, even if the layout already had that button checked.
			rgTabs.clearCheck();
			checkRadioButton(vpContent.getCurrentItem());
		}
	}

	public AbstractPagerAdapter<?> getPagerAdapter() {
		return pagerAdapter;
	}

	/**
	 * Assumes that button i is child i of rgTabs and that index is within its children; checking
	 * the button calls onCheckedChanged, which moves the pager.
	 */
	public void checkRadioButton(int index) {
		((RadioButton) rgTabs.getChildAt(index)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Colours every button and moves the pager to the index of the checked one, e.g. checking
		// the third child selects page 2. With NO_ID, as after clearCheck, every button gets the
		// unchecked colour and the pager stays where it is.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton button = (RadioButton) group.getChildAt(i);
			boolean checked = button.getId() == checkedId;
			button.setTextColor(getResources().getColor(checked ? checkedRadioButtonColor() : uncheckedRadioButtonColor()));
			if (checked) {
				// false turns off the smooth scroll; the onPageSelected that follows checks a
				// button that is already checked, which does not fire the listener again.
				vpContent.setCurrentItem(i, false);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (rgTabs != null) {
			checkRadioButton(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * One page a radio button of the layout, unless a subclass says otherwise.
	 */
	public abstract class AbstractPagerAdapter<T> extends FragmentPagerAdapter {

		private Fragment primaryItem;

		public AbstractPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Stored on every call, so getPrimaryItem follows the page being shown.
			primaryItem = (Fragment) object;
		}

		/**
		 * The page now shown, or null before the pager has shown one.
		 */
		public Fragment getPrimaryItem() {
			return primaryItem;
		}

		@Override
		public int getCount() {
			// Pages are counted from the buttons, so adding a button in the layout adds a page,
			// and getItem must then handle that index.
			return rgTabs == null ? 0 : rgTabs.getChildCount();
		}
	}
}
