/*
 * Shows a submission status screen whose title is set on creation. Its back arrow and its
 * back-to-login button both clear the activity stack and open LoginActivity, and it creates no
 * presenter, so getPresenter returns null.
 */
package com.dorritro.topkey.modules.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.presenter.LoginPresenter;
import com.briberel.comm.base.BaseActivity;

public class SubmissionStatusActivity extends BaseActivity<LoginPresenter> {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @Override
    protected LoginPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submission_status;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        tv_title.setText(R.string.submission_status);
    }

    @OnClick({R.id.tv_back_to_login,R.id.v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back_to_login:
            case R.id.v_back:
                // Finishing every activity first leaves the login screen as the only one open.
                ActivityUtils.finishAllActivities();
                ActivityUtils.startActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }
}
