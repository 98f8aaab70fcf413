/*
 * An empty FragmentActivity base that adds nothing to the support library class.
 */
package com.chaoxing.core;

import android.support.v4.app.FragmentActivity;

public class DefaultFragmentActivity extends FragmentActivity {
}
