/*
 * Shows the account name and opens three screens from its rows. The layout comes from getLayoutId
 * and the name is filled in requestData. Row taps arrive through the generated binding at
 * onViewClicked, which picks the screen by view id.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import bluetooth.BluetoothManager2;
import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.main.activity.DeviceManagementActivity;
import com.dorritro.topkey.modules.main.activity.SetUpActivity;
import com.dorritro.topkey.modules.main.activity.UsingTutorialsActivity;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.SppUtil;
import com.briberel.comm.base.BaseFragment;

/**
 * Third tab of the main screen: the signed-in account, and the ways into device management, the
 * product tutorial and the settings.
 */
public class PersonalFragment extends BaseFragment<MainPersenter> {
    /**
     * Filled by PersonalFragment_ViewBinding from R.id.tv_name, and null again after unbind.
     */
    @BindView(R.id.tv_name)
    TextView tv_name;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected MainPersenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateViewAfter(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void requestData() {
        // The e-mail of the account login, else the name saved by a third-party login.
        tv_name.setText(LMS.getInstance().isLogin() ? LMS.getInstance().getLoginName() : UserManager.get().getData("saveUserName"));
    }

    /**
     * The three ids here must match the ones wired in PersonalFragment_ViewBinding; any other id
     * falls to default and does nothing.
     */
    @OnClick({R.id.rl_device_management, R.id.rl_using_tutorials, R.id.rl_set_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_device_management:
                // Same entry as the home tab's: type 1 shows the add-device button.
                SppUtil.stopDiscoveryListener();
                // The discovery listener, stopped just above, and BluetoothManager2's scan are
                // both stopped before the device management screen is started.
                BluetoothManager2.getInstance().cancelScan();
                Intent intent = new Intent(getActivity(), DeviceManagementActivity.class);
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.rl_using_tutorials:
                // The tutorial and settings screens take no extras, so the class alone is enough
                // to start them.
                ActivityUtils.startActivity(UsingTutorialsActivity.class);
                break;
            case R.id.rl_set_up:
                ActivityUtils.startActivity(SetUpActivity.class);
                break;
            default:
                break;
        }
    }
}
