/*
 * FrameLayout holding one ImageView that is sized and moved to match a tab. Callers pass the
 * checked tab to moveTo and can style the image through getCenterBackgroudView.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The bar behind a row of tabs: its center background stands behind the checked tab.
 */
public class SelectBar extends FrameLayout {

	private final ImageView centerBackgroudView;

	public SelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		centerBackgroudView = new ImageView(context);
		// Width 0 until the first moveTo, so nothing shows before a tab is chosen.
		addView(centerBackgroudView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ImageView getCenterBackgroudView() {
		return centerBackgroudView;
	}

	/**
	 * Places the center background under the given tab once the tabs are laid out.
	 */
	public void moveTo(final View tab) {
		// Posting defers the work until after the pending layout pass; before layout, the tab's
		// width and left would both read 0.
		post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = centerBackgroudView.getLayoutParams();
				params.width = tab.getWidth();
				centerBackgroudView.setLayoutParams(params);
				// Uses the tab's left within its own parent, so the tabs' parent has to line up
				// with this bar's left edge.
				centerBackgroudView.setTranslationX(tab.getLeft());
			}
		});
	}
}
