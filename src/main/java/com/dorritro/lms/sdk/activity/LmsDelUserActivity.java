/*
 * Lets the signed-in user delete their account after email verification: the screen shows the
 * login name, requests a verification code for it, and only turns the confirm button active once a
 * code is typed. Tapping get-code disables that label and starts a one-second countdown, driven by
 * mCountdownRunnable on mCountdownHandler, which re-enables the label when it runs out or when the
 * request throws. Confirming opens a second dialog that repeats the account name, and only its
 * confirm button calls LMS.delUser; success logs out and closes the screen. Request results are
 * shown in the shared mDialog through the two dialog helpers.
 */
package com.dorritro.lms.sdk.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.network.ResponseHelper;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.LmsClassicDialog;
import com.dorritro.lms.sdk.weiget.TToast;

public class LmsDelUserActivity extends LmsBaseActivity implements TextWatcher {

    private TextView mTvName;
    private TextView mTvGetCode;
    private EditText mEtCode;
    private Button mBtnConfirm;

    /**
     * Shared message dialog used by both dialog helpers; each call overwrites its message and left
     * button before showing it again.
     */
    private LmsClassicDialog mDialog;

    /**
     * Created when the activity is built, so it posts the countdown runnable to that thread's
     * looper, the thread that touches the label.
     */
    private Handler mCountdownHandler = new Handler();
    /**
     * Seconds left on the get-code label; set back to 60 before each countdown starts and again
     * when it reaches zero.
     */
    private int mCountDown = 60;

    @Override
    public int setLayoutResID() {
        return R.layout.lms_del_user;
    }

    /**
     * Returns true only when the code field is non-empty, and recolours the confirm button to
     * match on every call. That is why it runs after each edit and once at the end of initView.
     */
    private boolean check() {
        boolean isEnady = !TextUtils.isEmpty(mEtCode.getText().toString());
        mBtnConfirm.setBackgroundResource(isEnady ? R.drawable.lms_btn_bg : R.drawable.shape_gray_aaaaaa_bg);
        return isEnady;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        check();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.lms_del_user);
        mDialog = new LmsClassicDialog(mContext);
        mTvName = findViewById(R.id.tv_name);
        mTvGetCode = findViewById(R.id.tv_getcode);
        mEtCode = findViewById(R.id.et_code);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mTvName.setText(getString(R.string.lms_sign_email) + ": " + LMS.getInstance().getLoginName());
        // Sets the button's starting grey state, since afterTextChanged only fires once the user
        // types.
        check();
    }

    @Override
    public void setListener() {
        super.setListener();
        mTvGetCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEtCode.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_getcode) {
            // Checked before the label is disabled, so an offline tap leaves get-code usable.
            if (!NetworkUtil.isConnected(mContext)) {
                TToast.shortToast(mContext, R.string.lms_setting_http_error);
                return;
            }
            mTvGetCode.setEnabled(false);
            mCountDown = 60;
            // Removing any pending run before posting stops a second countdown from running
            // alongside the first, which would make the label tick twice per second.
            mCountdownHandler.removeCallbacks(mCountdownRunnable);
            mCountdownHandler.post(mCountdownRunnable);
            String account = LMS.getInstance().getLoginName();
            LMS.getInstance().sendVerifyCode(account, "3", new IResponseCallback() {
                @Override
                public void onFail(Exception e) {
                    // A thrown failure restores the label at once and stops the countdown; the
                    // server-error path below leaves the countdown running until it expires.
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setText(R.string.lms_sign_get_code);
                    mCountdownHandler.removeCallbacks(mCountdownRunnable);
                    dialog(R.string.lms_request_fail);
                }

                @Override
                public void onResponse(String data) {
                    dialog(R.string.lms_send_email_tip);
                }

                @Override
                public void onFail(String errorMsg, String errorCode) {
                    ResponseHelper.onFail(this, errorMsg, errorCode);
                }
            });
        } else if (id == R.id.btn_confirm) {
            // Returns early on an empty code, and also refreshes the button colour.
            if (!check()) {
                return;
            }
            String code = mEtCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                TToast.shortToast(mContext, R.string.lms_tip_enter_code);
            } else {
                // Built fresh on each tap rather than reusing mDialog; its cancel button has no
                // listener.
                LmsClassicDialog dialog = new LmsClassicDialog(mContext);
                dialog.setMessage(LMS.getInstance().getLoginName() + "\n" + getString(R.string.lms_person_delete_user_tip), Gravity.CENTER);
                dialog.setLeftListener(R.string.lms_app_cancel, null);
                dialog.setRightListener(R.string.lms_app_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returning here skips the dismiss below, so the confirmation stays open
                        // while offline.
                        if (!NetworkUtil.isConnected(mContext)) {
                            TToast.shortToast(mContext, R.string.lms_setting_http_error);
                            return;
                        }
                        // Sends the code read when confirm was first tapped; edits made while the
                        // dialog is open are not picked up.
                        LMS.getInstance().delUser(code, new ICommonCallback() {
                            @Override
                            public void callback(CommonBean commonBean) {
                                // This int shadows the code string. It holds the result code
                                // compared with LMS.SUCCESS, and any other value is turned into a
                                // message through StringUtils.getResString.
                                int code = commonBean.code;
                                if (code == LMS.SUCCESS) {
                                    TToast.shortToast(mContext, R.string.lms_person_delete_user_success);
                                    LMS.getInstance().logout();
                                    finish();
                                } else {
                                    dialog(StringUtils.getResString(mContext, code));
                                }
                            }
                        });
                        // Dismissed as soon as the request is started, without waiting for the
                        // callback.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    private void dialog(int stringId) {
        dialog(getString(stringId));
    }

    private void dialog(String msg) {
        mDialog.setMessage(msg);
        mDialog.setLeftListener(R.string.lms_app_ok, null);
        mDialog.show();
    }

    /**
     * Each run decrements first, then reschedules itself 1000 ms later while the count is above
     * zero. Starting from 60, the label shows 59S at once, then 58S, down to 1S. The run after 1S
     * resets the count to 60 and re-enables the label, about 59 seconds after the tap.
     */
    Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDown--;
            if (mCountDown > 0) {
                mCountdownHandler.postDelayed(this, 1000);
                mTvGetCode.setText(String.format("%1$dS", mCountDown));
            } else {
                mCountDown = 60;
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText(R.string.lms_sign_get_code);
                mCountdownHandler.removeCallbacks(this);
            }
        }
    };
}
