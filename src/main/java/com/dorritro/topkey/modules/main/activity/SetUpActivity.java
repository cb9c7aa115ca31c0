/*
 * Shows the settings screen: a title, a version label, and rows that open the password, contact,
 * agreement, privacy and about screens. On a pad the rows are made taller and the sign-out button
 * gets a fixed width. Signing out goes through a confirmation dialog, whose callback ends the
 * session and restarts at the login screen that suits the device type.
 */
package com.dorritro.topkey.modules.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.topkey.Interface.SelectGenderInterface;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.login.activity.LoginActivity;
import com.dorritro.topkey.modules.login.activity.LoginLandActivity;
import com.dorritro.topkey.modules.login.activity.PoliciesAndAgreementsActivity;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.DialogUtils;
import com.briberel.comm.base.BaseActivity;

import com.dorritro.topkey.utils.PadUtils;

public class SetUpActivity extends BaseActivity<MainPersenter> {


    private int count = 0;
    @BindView(R.id.rl_set_password)
    RelativeLayout rl_set_password;
    @BindView(R.id.rl_contact_us)
    RelativeLayout rl_contact_us;
    @BindView(R.id.rl_useragreement)
    RelativeLayout rl_useragreement;
    @BindView(R.id.rl_privacypolicy)
    RelativeLayout rl_privacypolicy;
    @BindView(R.id.rl_about)
    RelativeLayout rl_about;
    @BindView(R.id.tv_sign_out)
    TextView tv_sign_out;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup;
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        tvMessageTitle.setText(R.string.set_up);
        // The label is "V" followed by AppUtils.getAppVersionName() and a fixed suffix.
        String version="V"+AppUtils.getAppVersionName()+".20241104";
        tvVersion.setText(version);
        // Sizing runs after the views are bound and the title is set. On a phone it changes
        // nothing, and the layout's own sizes apply.
        setPadHeight();
    }


    /**
     * Each params cast must match the view's parent: the sign-out button sits in a RelativeLayout
     * and the five rows in a LinearLayout, otherwise a ClassCastException is thrown. Every row
     * gets 50 dp and the button 450 dp, converted to pixels by DensityUtils.
     */
    private void setPadHeight(){
        if (PadUtils.isPad(this)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_sign_out.getLayoutParams();
            params.width = DensityUtils.dp2px(this,450);
            tv_sign_out.setLayoutParams(params);

            LinearLayout.LayoutParams paramsRlSetPassword = (LinearLayout.LayoutParams) rl_set_password.getLayoutParams();
            paramsRlSetPassword.height = DensityUtils.dp2px(this,50);
            rl_set_password.setLayoutParams(paramsRlSetPassword);

            LinearLayout.LayoutParams paramsRlContactUs = (LinearLayout.LayoutParams) rl_contact_us.getLayoutParams();
            paramsRlContactUs.height = DensityUtils.dp2px(this,50);
            rl_contact_us.setLayoutParams(paramsRlContactUs);

            LinearLayout.LayoutParams paramsRlUserAgreement = (LinearLayout.LayoutParams) rl_useragreement.getLayoutParams();
            paramsRlUserAgreement.height = DensityUtils.dp2px(this,50);
            rl_useragreement.setLayoutParams(paramsRlUserAgreement);

            LinearLayout.LayoutParams paramsRlRank = (LinearLayout.LayoutParams) rl_privacypolicy.getLayoutParams();
            paramsRlRank.height = DensityUtils.dp2px(this,50);
            rl_privacypolicy.setLayoutParams(paramsRlRank);

            LinearLayout.LayoutParams paramsRlAbout = (LinearLayout.LayoutParams) rl_about.getLayoutParams();
            paramsRlAbout.height = DensityUtils.dp2px(this,50);
            rl_about.setLayoutParams(paramsRlAbout);

        }
    }

    @OnClick({R.id.v_back,R.id.rl_set_password,
            R.id.tv_sign_out,R.id.rl_contact_us,
            R.id.rl_useragreement,R.id.rl_privacypolicy,R.id.rl_about
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.rl_about:
                ActivityUtils.startActivity(AboutActivity.class);
                break;
            // Privacy policy and user agreement open the same activity and differ only in the int
            // extra "type": 0 here and 3 for the agreement.
            case R.id.rl_privacypolicy:
                Intent intent = new Intent(SetUpActivity.this, PoliciesAndAgreementsActivity.class);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.rl_useragreement:
                Intent intents = new Intent(SetUpActivity.this, PoliciesAndAgreementsActivity.class);
                intents.putExtra("type", 3);
                ActivityUtils.startActivity(intents);
                break;
            case R.id.rl_contact_us:
                ActivityUtils.startActivity(ContactUsActivity.class);
                break;
            case R.id.rl_set_password:
                ActivityUtils.startActivity(SetPasswordActivity.class);
                break;
            case R.id.tv_sign_out:
                //弹框判断是否退出登录
                DialogUtils.ShowSignOutAppDialog(SetUpActivity.this, new SelectGenderInterface() {
                    @Override
                    public void select(int select) {
                        // Pending presenter requests are cancelled first, before the session is
                        // cleared. Then the stored MAC is replaced by an empty string, and both
                        // the app's UserManager and the LMS session are logged out.
                        mPresenter.cancelAll();
                        UserManager.get().saveMAC("");
                        UserManager.get().logout();
                        LMS.getInstance().logout();//退出
                        // All activities, this one included, are finished before the login screen
                        // starts, so the new login activity is the only one left. Pads get
                        // LoginLandActivity and phones get LoginActivity.
                        ActivityUtils.finishAllActivities();
                        //登录界面
                        if (PadUtils.isPad(SetUpActivity.this)) {
                            ActivityUtils.startActivity(LoginLandActivity.class);
                        } else {
                            ActivityUtils.startActivity(LoginActivity.class);
                        }
                    }
                });
                break;
        }
    }
}
