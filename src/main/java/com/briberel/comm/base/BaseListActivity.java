/*
 * Activity base that hosts a list fragment supplied by the subclass, inside one of two layouts
 * chosen by whether the subclass wants a toolbar; views are bound after the base onCreate, and
 * onCreateAfter builds the fragment and adds it to the container.
 */
package com.briberel.comm.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.briberel.comm.R;

public abstract class BaseListActivity<P extends BasePresenter, F extends BaseListFragment>
        extends BaseActivity<P> {

    protected F listFragment;

    abstract protected F createListFragment();

    abstract protected boolean hasToolbar();

    @Override
    protected int getLayoutId() {
        return hasToolbar() ? R.layout.comm_activity_baselist_with_toolbar : R.layout.comm_activity_baselist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        listFragment = createListFragment();
        // Either layout may be chosen, so both must contain fl_list_content.
        FragmentUtils.add(getSupportFragmentManager(), listFragment, R.id.fl_list_content);
    }

    @Override
    public void doParseData(int requestCode, Object object) {
    }
}
