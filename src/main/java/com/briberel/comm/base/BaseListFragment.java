package com.briberel.comm.base;

/**
 * The list fragment that BaseListActivity adds to R.id.fl_list_content.
 */
public abstract class BaseListFragment<P extends BasePresenter> extends BaseFragment<P> {
}
