/*
 * Static helper for exit animations. The view stays visible and keeps its space until the
 * animation has finished.
 */
package com.gartetor.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

	/**
	 * Plays the animation on the view and hides the view when it ends.
	 */
	public static void viewOutWithAnimation(final View view, int animRes) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE rather than INVISIBLE, so the layout also gives up the view's space once
				// the animation ends.
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(animation);
	}
}
