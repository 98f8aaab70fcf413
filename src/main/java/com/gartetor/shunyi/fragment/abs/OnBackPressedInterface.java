package com.gartetor.shunyi.fragment.abs;

/**
 * A page that handles the back key itself.
 */
public interface OnBackPressedInterface {

	/**
	 * @return true when the page used the back press
	 */
	boolean onBackPressed();
}
