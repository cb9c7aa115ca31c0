/*
 * Lets a logged-in user set a new password: a verification code is requested for the current login
 * name, then the code, the password and its confirmation are checked locally and sent through the
 * presenter. Three text watchers share the flags isCode, isPassword and isInconsistent, and they
 * enable the submit button only once all three fields are long enough. Both network calls show the
 * loading dialog. doParseData dismisses it and routes the result: a successful code send starts a
 * one-minute resend countdown, and any other success opens the success screen and closes this one.
 */
package com.dorritro.topkey.modules.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseActivity;

import es.dmoral.toasty.Toasty;

import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;

public class SetPasswordActivity extends BaseActivity<MainPersenter> {
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_inconsistent)
    EditText et_inconsistent;
    @BindView(R.id.img_pass_hide)
    ImageView img_pass_hide;
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.img_pass_hide1)
    ImageView img_pass_hide1;
    @BindView(R.id.tv_email_verification_code)
    TextView tv_email_verification_code;
    @BindView(R.id.et_verification)
    EditText et_verification;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_password_error)
    TextView tv_password_error;
    @BindView(R.id.tv_inconsistent_error)
    TextView tv_inconsistent_error;
    /**
     * Each flag records that its field has reached its minimum length (password 8, confirmation 8,
     * code 4). The submit button is enabled only when all three hold.
     */
    private boolean isPassword = false;
    private boolean isCode = false;
    private boolean isInconsistent = false;
    /**
     * Tracks whether each password field is currently shown as plain text; onViewClicked toggles
     * it when the matching eye control is tapped.
     */
    private boolean isPasswordSo = false;
    private boolean isPasswordSo1 = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // Submit starts disabled because all three fields start empty and no watcher has run yet.
        tv_submit.setEnabled(false);
        tvMessageTitle.setText(R.string.set_password);
        setStatusBar();
        et_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A watcher enables submit only if the other two flags are already true. For
                // example, with password and confirmation at 8 characters each, typing the fourth
                // code character enables the button. Deleting back to 3 characters disables it
                // whatever the other fields hold.
                if(s.length() >= 4){
                    isCode = true;
                    if(isPassword && isInconsistent){
                        tv_submit.setEnabled(true);
                        tv_submit.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                }else {
                    tv_submit.setEnabled(false);
                    isCode = false;
                    tv_submit.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
            @Override
            public void afterTextChanged(Editable s) {
                // The 8-character threshold only gates the button; the full password rule is
                // checked again on submit by StringUtils.isRegisterPassword.
                if(s.length() >= 8){
                    isPassword = true;
                    if(isInconsistent && isCode){
                        tv_submit.setEnabled(true);
                        tv_submit.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                }else {
                    tv_submit.setEnabled(false);
                    isPassword = false;
                    tv_submit.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });

        et_inconsistent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() >= 8){
                    isInconsistent = true;
                    if(isPassword && isCode){
                        tv_submit.setEnabled(true);
                        tv_submit.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                }else {
                    tv_submit.setEnabled(false);
                    isInconsistent = false;
                    tv_submit.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
        // On a pad the button gets a fixed 450 dp width. Elsewhere it keeps its layout width and
        // gets side margins of 48, which are raw pixels because no dp conversion is applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_submit.getLayoutParams();
        if (PadUtils.isPad(this)){
            layoutParams.width = DensityUtils.dp2px(this,450);
        }else {
            layoutParams.leftMargin = 48;
            layoutParams.rightMargin = 48;
        }
        tv_submit.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.v_back, R.id.rl_pass_hide,  R.id.rl_pass_hide1,  R.id.tv_email_verification_code,  R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.rl_pass_hide:
                // The flag flips on each click. When it goes from false to true, the field
                // switches to HideReturnsTransformationMethod so the text shows, and the icon
                // changes to match; the next click masks the text again.
                if(isPasswordSo){
                    isPasswordSo = false;
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_pass_hide.setBackgroundResource(R.mipmap.img_hide);
                }else {
                    isPasswordSo = true;
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_pass_hide.setBackgroundResource(R.mipmap.img_hide1);
                }
                break;
            case R.id.rl_pass_hide1:
                if(isPasswordSo1){
                    isPasswordSo1 = false;
                    et_inconsistent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_pass_hide1.setBackgroundResource(R.mipmap.img_hide);
                }else {
                    isPasswordSo1 = true;
                    et_inconsistent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_pass_hide1.setBackgroundResource(R.mipmap.img_hide1);
                }
                break;
            case R.id.tv_email_verification_code:
                // Without a connection no request is made and the loading dialog is never shown,
                // so nothing is left waiting on doParseData.
                if (!NetworkStateUtil.isNetworkConnected()) {
                    Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //发送验证码
                mLoadDialog.setMessage(R.string.lms_tip_loading);
                mLoadDialog.show();
                // The code is requested for the login name held by the LMS singleton, so this
                // screen relies on a user already being logged in. The reply arrives in
                // doParseData.
                mPresenter.sendVerifyCode(LMS.getInstance().getLoginName(), 2);
                break;
            case R.id.tv_submit:
                if (!NetworkStateUtil.isNetworkConnected()) {
                    Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String codes = et_verification.getText().toString();
                String password = et_password.getText().toString();
                String confirm = et_inconsistent.getText().toString();
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: empty code, empty password, password rule, empty confirmation,
                // confirmation rule, then equality. For example, two valid but different passwords
                // fail only at the final equals check.
                if (TextUtils.isEmpty(codes)) {
                    AppToastUtils.showWarningToast(R.string.please_enter_the_verification_code);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    AppToastUtils.showWarningToast(R.string.please_input_password);
                    return;
                }

                if (!StringUtils.isRegisterPassword(password)) {
                    AppToastUtils.showErrorToast(R.string.lms_login_password_error_tip);
                    return;
                }

                if (TextUtils.isEmpty(confirm)) {
                    AppToastUtils.showWarningToast(R.string.please_enter_the_password_again);
                    return;
                }
                if (!StringUtils.isRegisterPassword(confirm)) {
                    AppToastUtils.showErrorToast(R.string.lms_login_password_error_tip);
                    return;
                }
                if (!password.equals(confirm)) {
                    AppToastUtils.showErrorToast(R.string.lms_tip_password_inconsistency);
                    return;
                }

                //重置密码
                mLoadDialog.setMessage(R.string.lms_tip_loading);
                mLoadDialog.show();
                // Both strings are read again from the fields. They match password and confirm as
                // checked above, since nothing runs between the checks and this call.
                mPresenter.updatePassword(et_password.getText().toString(), et_inconsistent.getText().toString(), codes);
                break;
        }
    }



    /**
     * 处理请求返回结果，result 为 "success" 或错误信息
     */
    @Override
    public void doParseData(int type, Object result) {
        super.doParseData(type, result);
        mLoadDialog.dismiss();
        // The loading dialog is dismissed before branching, so it closes on both success and
        // error. Any result other than the exact string "success" is cast to String and shown as
        // the error text.
        if (result.equals("success")) {
            if (type == 3) {//发送邮件
                AppToastUtils.showSuccessToast(R.string.email_send);
                CountDown();
            } else {
                // Every successful type other than 3 is treated as the password update completing,
                // so this screen is finished after the success screen is started.
                ActivityUtils.startActivity(PasswordSetSuccessfullyActivity.class);
                finish();
            }
        } else {
            String errorMsg = (String) result;
            AppToastUtils.showToast(errorMsg);
        }
    }

    /**
     * Starts a 60-second timer (1 × 60 × 1000 ms) that ticks every 1000 ms. Each tick disables the
     * resend control and shows the whole seconds left; for example, 45999 ms left gives 45999 /
     * 1000 = 45 by integer division. The timer is not stored, so nothing else in this class can
     * cancel it.
     */
    private void CountDown() {
        //计时器 倒计时
        new CountDownTimer(1 * 60 * 1000, 1000) {
            //第二个参数m表示间隔时间表示每隔1000ms会回调一次onTick方法
            @Override
            public void onTick(long millisUntilFinished) {
                //第一个参数表示总时间 例如：总时间1分钟
                tv_email_verification_code.setEnabled(false);
                tv_email_verification_code.setText(getString(R.string.recapture) + "(" + millisUntilFinished / 1000 + ")");

                tv_email_verification_code.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onFinish() {
                // On finish the control gets back its normal colour, its enabled state and the
                // plain resend label, so a new code can be requested.
                tv_email_verification_code.setTextColor(getResources().getColor(R.color.color_08));
                tv_email_verification_code.setEnabled(true);
                tv_email_verification_code.setText(getString(R.string.recapture));
            }
        }.start();
    }

}
