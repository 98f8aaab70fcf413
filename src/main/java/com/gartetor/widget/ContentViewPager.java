/*
 * ViewPager with two flags. forbidenScroll stops it from intercepting and handling swipes, and
 * expenseOnTouch then decides whether the touches it receives count as consumed.
 */
package com.gartetor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so that only its tabs change the page.
 */
public class ContentViewPager extends ViewPager {

	private boolean forbidenScroll;
	private boolean expenseOnTouch = true;

	public ContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setForbidenScroll(boolean forbidenScroll) {
		this.forbidenScroll = forbidenScroll;
	}

	/**
	 * Whether a pager that may not scroll still takes the touches that reach it.
	 */
	public void setExpenseOnTouch(boolean expenseOnTouch) {
		this.expenseOnTouch = expenseOnTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves the whole gesture to the child views inside the page.
		return !forbidenScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scrolling is off, true swallows the touch and false passes it back up to the
		// parent.
		return forbidenScroll ? expenseOnTouch : super.onTouchEvent(ev);
	}
}
