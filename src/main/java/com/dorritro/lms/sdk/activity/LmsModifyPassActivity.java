/*
 * Lets the user change their password by entering the current password, the new password twice and
 * an emailed verification code; the confirm button only turns active once all four are filled.
 * Get-code sends a code for the login name and runs a one-second countdown on the label through
 * mCountdownRunnable. submit checks the fields in a fixed order, stops at the first failure with a
 * message in the shared mDialog, and otherwise calls LMS.setPassword behind a loading dialog.
 * Touches that reach the activity hide the keyboard.
 */
package com.dorritro.lms.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.encryption.Encryption;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.network.ResponseHelper;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.ExpandEditText;
import com.dorritro.lms.sdk.weiget.LmsClassicDialog;
import com.dorritro.lms.sdk.weiget.LmsLoadDialog;
import com.dorritro.lms.sdk.weiget.TToast;

public class LmsModifyPassActivity extends LmsBaseActivity implements TextWatcher {

    /**
     * ExpandEditText.getText returns a String here, unlike the plain EditText used for the code.
     */
    private ExpandEditText mEtOldPass;
    private ExpandEditText mEtNewPass;
    private EditText mEtCode;
    private ExpandEditText mEtConfirmPass;
    private TextView mTvGetCode;
    private Button mBtnConfirm;

    private LmsLoadDialog mLoadDialog;
    private LmsClassicDialog mDialog;

    private Handler mCountdownHandler = new Handler();
    /**
     * Seconds left on the get-code label; set to 60 before each countdown and again when it
     * expires.
     */
    private int mCountDown = 60;

    @Override
    public int setLayoutResID() {
        return R.layout.lms_activity_modify_pass;
    }

    /**
     * Runs after every edit of the four fields and once from initView. It only tests that each
     * field is non-empty and recolours the button; the password rules are left to submit.
     */
    private boolean check() {
        String oldPass = mEtOldPass.getText();
        oldPass = Encryption.encodeKey(oldPass);
        String newPass = mEtNewPass.getText();
        String confirmPass = mEtConfirmPass.getText();
        String code = mEtCode.getText().toString().trim();
        boolean isEnady = !TextUtils.isEmpty(oldPass) && !TextUtils.isEmpty(newPass)
                && !TextUtils.isEmpty(confirmPass) && !TextUtils.isEmpty(code);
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

    /**
     * Pass -1 as a button text to skip setting that button. Every call in this class passes the OK
     * string for the left button and -1 for the right.
     */
    private void showDialog(String messageContent, int leftButtonText, int rightButtonText, View.OnClickListener leftClick, View.OnClickListener rightClick) {
        mDialog.setMessage(messageContent);
        if (leftButtonText != -1) {
            mDialog.setLeftListener(leftButtonText, leftClick);
        }
        if (rightButtonText != -1) {
            mDialog.setRightListener(rightButtonText, rightClick);
        }
        mDialog.show();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LmsModifyPassActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(R.string.lms_person_change_password);
        // Shown only while setPassword is pending, and dismissed first in its callback.
        mLoadDialog = new LmsLoadDialog(mContext);

        mDialog = new LmsClassicDialog(mContext);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEtOldPass = findViewById(R.id.et_old_pass);
        mEtNewPass = findViewById(R.id.et_new_pass);
        mEtCode = findViewById(R.id.et_code);
        mEtConfirmPass = findViewById(R.id.et_confirm_pass);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        // Sets the button's starting grey state before any text has been typed.
        check();
    }

    @Override
    public void setListener() {
        super.setListener();
        mEtOldPass.addTextChangedListener(this);
        mEtNewPass.addTextChangedListener(this);
        mEtCode.addTextChangedListener(this);
        mEtConfirmPass.addTextChangedListener(this);
        mTvGetCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            if (!NetworkUtil.isConnected(mContext)) {
                TToast.shortToast(mContext, R.string.lms_setting_http_error);
                return;
            }
            // Same countdown start as on the delete screen: disable the label, reset to 60, drop
            // any pending run, then post one immediately.
            mTvGetCode.setEnabled(false);
            mCountDown = 60;
            mCountdownHandler.removeCallbacks(mCountdownRunnable);
            mCountdownHandler.post(mCountdownRunnable);
            String account = LMS.getInstance().getLoginName();
            LMS.getInstance().sendVerifyCode(account, "2", new IResponseCallback() {
                @Override
                public void onFail(Exception e) {
                    // A thrown failure restores the label and stops the countdown at once.
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setText(R.string.lms_sign_get_code);
                    mCountdownHandler.removeCallbacks(mCountdownRunnable);
                    showDialog(getString(R.string.lms_request_fail), R.string.lms_app_ok, -1, null, null);
                }

                @Override
                public void onResponse(String data) {
                    showDialog(getString(R.string.lms_send_email_tip), R.string.lms_app_ok, -1, null, null);
                }

                @Override
                public void onFail(String errorMsg, String errorCode) {
                    ResponseHelper.onFail(this, errorMsg, errorCode);
                }
            });
        } else if (id == R.id.btn_confirm) {
            submit();
        }
    }

    /**
     * Checks run in this order and only the first failure is reported. For example, a correct old
     * password with new password "abc1" and confirm "abc2" reaches the mismatch message only if
     * isRegisterPassword accepts "abc1".
     */
    private void submit() {
        if (!check()) {
            return;
        }
        // Connectivity is checked before any field rule, so an offline tap never shows a
        // validation message.
        if (!NetworkUtil.isConnected(mContext)) {
            TToast.shortToast(mContext, R.string.lms_setting_http_error);
            return;
        }
        String oldPass = mEtOldPass.getText();
        // Encoded so it can be compared with the account's stored PASS value below.
        oldPass = Encryption.encodeKey(oldPass);
        String newPass = mEtNewPass.getText();
        String confirmPass = mEtConfirmPass.getText();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(mEtOldPass.getText())) {
            showDialog(getString(R.string.lms_tip_enter_password), R.string.lms_app_ok, -1, null, null);
        } else if (!oldPass.equals(LMS.getInstance().getAccountManagerHelper().getAccountDataByKey("PASS", true))) {
            showDialog(getString(R.string.lms_tip_change_password_error), R.string.lms_app_ok, -1, null, null);
        } else if (TextUtils.isEmpty(newPass)) {
            showDialog(getString(R.string.lms_tip_enter_password), R.string.lms_app_ok, -1, null, null);
        } else if (!StringUtils.isRegisterPassword(newPass)) {
            showDialog(getString(R.string.lms_login_password_error_tip), R.string.lms_app_ok, -1, null, null);
        } else if (TextUtils.isEmpty(confirmPass)) {
            showDialog(getString(R.string.lms_sign_confirm_password), R.string.lms_app_ok, -1, null, null);
        } else if (mEtOldPass.getText().equals(newPass)) {
            showDialog(getString(R.string.lms_ui_same_as_old_noes), R.string.lms_app_ok, -1, null, null);
        } else if (!newPass.equals(confirmPass)) {
            showDialog(getString(R.string.lms_tip_password_inconsistency), R.string.lms_app_ok, -1, null, null);
        } else if (TextUtils.isEmpty(code)) {
            showDialog(getString(R.string.lms_tip_enter_code), R.string.lms_app_ok, -1, null, null);
        } else {
            mLoadDialog.setMessage(R.string.lms_tip_loading);
            mLoadDialog.show();
            LMS.getInstance().setPassword(newPass, code, new ICommonCallback() {
                @Override
                public void callback(CommonBean commonBean) {
                    mLoadDialog.dismiss();
                    int code = commonBean.code;
                    if (code == LMS.SUCCESS) {
                        TToast.shortToast(mContext, R.string.lms_forget_result_msg);
                        finish();
                    } else {
                        // Any non-success result shows the server's msg text directly.
                        showDialog(commonBean.msg, R.string.lms_app_ok, -1, null, null);
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEtOldPass.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(mEtNewPass.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(mEtConfirmPass.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    /**
     * Decrements, then reschedules every 1000 ms while above zero, so the label runs from 59S down
     * to 1S. The next run resets the count to 60 and re-enables get-code.
     */
    private Runnable mCountdownRunnable = new Runnable() {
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
