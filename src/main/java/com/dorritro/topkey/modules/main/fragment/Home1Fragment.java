/*
 * A home-screen fragment that inflates R.layout.frament_home and does nothing else: its view hook
 * and its data request are both empty.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseFragment;

public class Home1Fragment extends BaseFragment<MainPersenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.frament_home;
    }

    @Override
    protected void onCreateViewAfter(View view, Bundle savedInstanceState) {

    }

    @Override
    protected MainPersenter getPresenter() {
        return null;
    }

    @Override
    protected void requestData() {

    }
}
