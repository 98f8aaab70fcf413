package com.gartetor.shunyi.fragment.abs;

import com.gartetor.fragment.abstractFragment.AbstractRefreshListFragment;

/**
 * The app's paged lists.
 */
public abstract class AbstractBaseListFagment<T> extends AbstractRefreshListFragment<T> {
}
