/*
 * Confirmation screen that sets its title and, on tablets, widens the back-to-login button. Either
 * button clears every open activity and starts MainActivity.
 */
package com.dorritro.topkey.modules.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseActivity;

import com.dorritro.topkey.utils.PadUtils;

public class PasswordSetSuccessfullyActivity extends BaseActivity<MainPersenter> {
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_back_to_login)
    TextView tvBackToLogin;

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        tvMessageTitle.setText(R.string.setup_status);
        // Fixed button width on tablets
        if(PadUtils.isPad(this)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvBackToLogin.getLayoutParams();
            // 450 dp is converted to pixels for this screen; the cast assumes the button's parent
            // is a RelativeLayout.
            params.width = DensityUtils.dp2px(this,450);
            // The params must be set again for the new width to take effect in layout.
            tvBackToLogin.setLayoutParams(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passwordsetsuccessfully;
    }

    @Override
    protected MainPersenter getPresenter() {
        // No presenter is created for this screen, and nothing in it uses one.
        return null;
    }

    @OnClick({R.id.tv_back_to_login,R.id.v_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        if(id == R.id.tv_back_to_login || id == R.id.v_back){
            // Everything is finished first, then MainActivity is started, so the resulting stack
            // holds a fresh MainActivity instead of this flow's screens.
            com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
            com.blankj.utilcode.util.ActivityUtils.startActivity(MainActivity.class);
        }
    }
}
