/*
 * Shows the account's email, name and ID and routes each action row to its screen. The display is
 * refreshed from the local profile on every resume and again when the server fetch from initData
 * returns, so an edit made on the name screen shows on return.
 */
package com.dorritro.lms.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.listener.IPersonCallback;
import com.dorritro.lms.sdk.weiget.LmsClassicDialog;

/**
 * The logged-in user's info (email, user name, ID), with the ways out: modify name, modify
 * password, delete the account, log out. The local profile is shown at once and refreshed from
 * the server when the screen opens.
 */
public class LmsUserInfoActivity extends LmsBaseActivity {

    private TextView mTvEmail;
    private TextView mTvUserName;
    private TextView mTvUserId;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LmsUserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResID() {
        return R.layout.lms_activity_user_info;
    }

    @Override
    public void initView() {
        setTitle(R.string.lms_person_info);
        mTvEmail = findViewById(R.id.tv_email);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserId = findViewById(R.id.tv_user_id);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_modify_name).setOnClickListener(this);
        findViewById(R.id.tv_modify_pass).setOnClickListener(this);
        findViewById(R.id.tv_del_user).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The callback ignores its argument and re-reads the local profile.
        LMS.getInstance().getUserInfo(new IPersonCallback() {
            @Override
            public void callback(PersonInfoBean personInfoBean) {
                // Skips the update if the screen is already closing when the answer arrives.
                if (!isFinishing()) {
                    show(LMS.getInstance().getLocalUserInfo());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, e.g. after the name screen finishes, so a changed
        // name shows without a new fetch.
        show(LMS.getInstance().getLocalUserInfo());
    }

    private void show(PersonInfoBean personInfoBean) {
        // The email line comes from the login name, not the profile, so it is filled even when no
        // profile is stored.
        mTvEmail.setText(LMS.getInstance().getLoginName());
        // A missing profile shows an empty name and ID instead of failing.
        mTvUserName.setText(personInfoBean == null ? "" : personInfoBean.userName);
        mTvUserId.setText(personInfoBean == null ? "" : personInfoBean.dorritroId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_modify_name) {
            LmsModifyNameActivity.startActivity(mContext);
        } else if (id == R.id.tv_modify_pass) {
            LmsModifyPassActivity.startActivity(mContext);
        } else if (id == R.id.tv_del_user) {
            // Started from this activity's own context, so unlike the startActivity helpers it
            // needs no NEW_TASK flag.
            startActivity(new Intent(mContext, LmsDelUserActivity.class));
        } else if (id == R.id.btn_logout) {
            LmsClassicDialog dialog = new LmsClassicDialog(mContext);
            dialog.setMessage(getString(R.string.lms_tip_logout));
            dialog.setLeftListener(R.string.lms_app_cancel, null);
            // Only confirm acts: it closes the dialog, logs out through LMS and closes this
            // screen; cancel has no listener.
            dialog.setRightListener(R.string.lms_app_confirm, view -> {
                dialog.dismiss();
                LMS.getInstance().logout();
                finish();
            });
            dialog.show();
        }
    }
}
