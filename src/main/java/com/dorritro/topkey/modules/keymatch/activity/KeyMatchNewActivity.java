/*
 * Two independent requests fill softwareList and firmwareList. Every reply replaces its own list
 * and rebuilds the CardNewFragment from both, so the screen first shows one part and then the
 * combined list. The StateViewModel observer repeats both requests after a TYPE_DOWNLOADED state.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.model.StateViewModel;
import com.dorritro.topkey.utils.PinyinComparatorCity;
import com.briberel.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package list: the device's software packages (request getEasyKeyList) sorted by name, then its
 * firmware packages (request getLastestVCIVerson), in a CardNewFragment. The list is loaded again
 * when setStateViewModel(StateViewModel.TYPE_DOWNLOADED) reports a finished download.
 */
public class KeyMatchNewActivity extends BaseActivity<MatchPersenter> {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Static, so that setStateViewModel() can reach the live screen from the download handlers.
     * It is null until onCreateAfter runs; until then setStateViewModel() does nothing.
     */
    static StateViewModel stateViewModel;

    /**
     * Kept between replies so that whichever request answers second can be shown together with the
     * one that answered first.
     */
    private List<SoftwarePackageBean.RecordsListBean> softwareList = new ArrayList<>();
    private List<SoftwarePackageBean.RecordsListBean> firmwareList = new ArrayList<>();

    /**
     * Does nothing before the first onCreateAfter; otherwise a TYPE_DOWNLOADED state triggers a
     * reload of both lists.
     */
    public static void setStateViewModel(int state) {
        if (stateViewModel != null) {
            stateViewModel.setValue(state);
        }
    }

    @Override
    protected MatchPersenter getPresenter() {
        return new MatchPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_match_new;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        tvTitle.setText(R.string.key_match_title);
        stateViewModel = ViewModelProviders.of(this).get(StateViewModel.class);
        stateViewModel.getLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if (state != null && state == StateViewModel.TYPE_DOWNLOADED) {
                    loadPackages();
                }
            }
        });
        loadPackages();
    }

    /**
     * Both requests go out at once and their replies can arrive in either order; doParseData copes
     * with each one alone.
     */
    private void loadPackages() {
        mPresenter.getSoftwarePackage();
        mPresenter.getSoftwareFirmwarePackage();
    }

    @Override
    public void doParseData(int requestCode, Object data) {
        super.doParseData(requestCode, data);
        if (MatchPersenter.getEasyKeyList == requestCode) {
            // Replaced rather than appended to, so a reload after a download does not duplicate
            // rows, and a null reply leaves this section empty.
            softwareList = new ArrayList<>();
            if (data != null) {
                softwareList.addAll((List<SoftwarePackageBean.RecordsListBean>) data);
            }
            // Only the software list is sorted with PinyinComparatorCity; firmware keeps the order
            // of its reply.
            Collections.sort(softwareList, new PinyinComparatorCity());
            showPackages();
        } else if (MatchPersenter.getLastestVCIVerson == requestCode) {
            firmwareList = new ArrayList<>();
            if (data != null) {
                firmwareList.addAll((List<SoftwarePackageBean.RecordsListBean>) data);
            }
            showPackages();
        }
    }

    private void showPackages() {
        // Software rows come first, then firmware: with 3 software and 2 firmware packages the
        // fragment gets 5 rows, and indices 0 to 2 are software.
        List<SoftwarePackageBean.RecordsListBean> list = new ArrayList<>(softwareList);
        list.addAll(firmwareList);
        // commitAllowingStateLoss avoids an exception if a reply lands after the state was saved,
        // at the cost of losing that replacement.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_key_match, CardNewFragment.newCardFragment(list))
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.v_back)
    public void onViewClicked(View view) {
        finish();
    }
}
