/*
 * Adds a SelectBar that moves to each button the parent's check handling marks as checked.
 */
package com.gartetor.fragment.abstractFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.gartetor.shunyi.R;
import com.gartetor.widget.SelectBar;

/**
 * Tabs with a select bar (id selectBar) that follows the checked tab.
 */
public abstract class AbstractViewPagerAndSelectBarFragment extends AbstractViewPagerAndRadioGroupFragment {

	protected SelectBar selectBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Looked up after super.onCreateView has inflated the view; the first check happens later,
		// in onViewCreated, so selectBar is already set when it first moves.
		selectBar = (SelectBar) view.findViewById(R.id.selectBar);
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		super.onCheckedChanged(group, checkedId);
		// NO_ID arrives when clearCheck runs, and there is no button to move to then.
		if (checkedId != View.NO_ID) {
			selectBar.moveTo(group.findViewById(checkedId));
		}
	}
}
