/*
 * Password reset on the registration layout: the user enters an email, requests a code, then types
 * and confirms a new password and submits. onCreateAfter relabels the shared layout and adds four
 * watchers whose flags enable submit only while every field passes a quick check. Tapping submit
 * runs a fuller, ordered validation before calling resetPwd. doParseData closes the loading
 * dialog, starts the 60-second resend countdown for a sent code (3) and opens
 * SubmissionStatusActivity after a successful reset (4). Two eye buttons toggle masking of the
 * password fields.
 */
package com.dorritro.topkey.modules.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.presenter.LoginPresenter;
import com.briberel.comm.base.BaseActivity;

import es.dmoral.toasty.Toasty;
import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.AppToastUtils;

public class ForgetThePasswordActivity extends BaseActivity<LoginPresenter> {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_email_address)
    EditText et_email_address;
    @BindView(R.id.tv_email_error)
    TextView tv_email_error;
    @BindView(R.id.et_verification)
    EditText et_verification;
    @BindView(R.id.tv_email_verification_code)
    TextView tv_email_verification_code;
    @BindView(R.id.tv_verification_error)
    TextView tv_verification_error;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_password_error)
    TextView tv_password_error;
    @BindView(R.id.et_inconsistent)
    EditText et_inconsistent;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.img_pass_hide)
    ImageView img_pass_hide;
    @BindView(R.id.img_pass_hide1)
    ImageView img_pass_hide1;
    @BindView(R.id.tv_inconsistent_error)
    TextView tv_inconsistent_error;

    /**
     * One flag per input, each set by that field's watcher; all four must be true for submit to be
     * enabled.
     */
    private boolean isEmail = false;
    private boolean isCode = false;
    private boolean isPassword = false;
    private boolean isInconsistent = false;
    private CountDownTimer timer;
    /**
     * Whether each password field currently shows plain text. false means masked, and the matching
     * eye button flips it.
     */
    private boolean isPasswordSo = false;
    private boolean isPasswordSo1 = false;

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @OnClick({R.id.tv_email_verification_code, R.id.tv_register, R.id.rl_pass_hide, R.id.rl_pass_hide1, R.id.v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_email_verification_code:
                // Both network-facing actions check connectivity first and show an error toast
                // instead of going on.
                if (!NetworkStateUtil.isConnected()) {
                    Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent, Toast.LENGTH_SHORT).show();
                } else {
                    String email = et_email_address.getText().toString();
                    if (TextUtils.isEmpty(email)){
                        AppToastUtils.showHint(R.string.please_input_email1);
                        return;
                    }
                    // Unlike the bind screen, a code is only requested for an address that passes
                    // the format check. A bad format here gets a toast, not the inline label.
                    if (!RegisterActivity.isEmail(email)){
                        AppToastUtils.showHint(R.string.incorrect_format);
                        return;
                    }
                    // doParseData dismisses the dialog whatever the result, so the dialog closes
                    // only when the presenter reports back.
                    mLoadDialog.setMessage(R.string.lms_tip_loading);
                    mLoadDialog.show();
                    // The second argument is 4 here, while the bind screen passes 1.
                    mPresenter.sendVerifyCode(email, 4);
                }
                break;
            case R.id.tv_register:
                if (!NetworkStateUtil.isConnected()) {
                    Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent, Toast.LENGTH_SHORT).show();
                } else {
                    // Checks run in a fixed order and stop at the first failure. The order is:
                    // address present and well-formed, code present, password present and accepted
                    // by isRegisterPassword, confirmation present and accepted, then equality.
                    String email = et_email_address.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        //请输入邮箱
                        AppToastUtils.showHint(R.string.please_input_email1);
                        return;
                    }
                    if(!RegisterActivity.isEmail(email)) {
                        //邮箱格式错误
                        setErrorHide();
                        tv_email_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    String code = et_verification.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        //请输入验证码
                        AppToastUtils.showHint(R.string.please_enter_the_verification_code);
                        return;
                    }

                    String password = et_password.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        //请输入密码
                        AppToastUtils.showHint(R.string.lms_login_password_error_tip);
                        return;
                    }
                    // This rule is separate from the eight-character length that enabled the
                    // button, and both password fields must satisfy it.
                    if (!StringUtils.isRegisterPassword(password)) {
                        //密码格式有误
                        AppToastUtils.showError(R.string.lms_login_password_error_tip);
                        return;
                    }

                    String inconsistent = et_inconsistent.getText().toString();
                    if (TextUtils.isEmpty(inconsistent)) {
                        //请重新输入密码
                        AppToastUtils.showHint(R.string.please_enter_the_password_again);
                        return;
                    }
                    if (!StringUtils.isRegisterPassword(inconsistent)) {
                        //密码格式有误
                        AppToastUtils.showError(R.string.lms_login_password_error_tip);
                        return;
                    }

                    // Equality is checked last, so a mismatch is reported only after both values
                    // pass the format rule. It is shown with the inline label, not a toast.
                    if (!password.equals(inconsistent)) {
                        //密码不一致
                        setErrorHide();
                        tv_inconsistent_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    mLoadDialog.setMessage(R.string.lms_tip_loading);
                    mLoadDialog.show();
                    // Both the password and its confirmation are sent, and by this point they are
                    // equal.
                    mPresenter.resetPwd(email, code, password, inconsistent);
                }
                break;
            case R.id.rl_pass_hide:
                // The first tap reveals the text and switches to the img_hide1 icon; the next tap
                // masks it again and restores img_hide.
                if (!isPasswordSo) {
                    isPasswordSo = true;
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_pass_hide.setBackgroundResource(R.mipmap.img_hide1);
                } else {
                    isPasswordSo = false;
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_pass_hide.setBackgroundResource(R.mipmap.img_hide);
                }
                break;
            case R.id.rl_pass_hide1:
                // Same toggle for the confirmation field, with its own flag and icon.
                if (!isPasswordSo1) {
                    isPasswordSo1 = true;
                    et_inconsistent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_pass_hide1.setBackgroundResource(R.mipmap.img_hide1);
                } else {
                    isPasswordSo1 = false;
                    et_inconsistent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_pass_hide1.setBackgroundResource(R.mipmap.img_hide);
                }
                break;
            case R.id.v_back:
                finish();
                break;
        }
    }

    @Override
    public void doParseData(int what, Object object) {
        super.doParseData(what, object);
        // Dismissed before the result check, so failures also close the dialog.
        mLoadDialog.dismiss();
        // Unlike the bind screen, one success test covers every code. Any object other than
        // "success" is cast to String and shown, and no branch runs.
        if (!object.equals("success")) {
            AppToastUtils.showMessage((String) object);
            return;
        }
        switch (what) {
            case 3:
                // Code 3 confirms the email went out; the countdown then blocks another request
                // for 60 s.
                AppToastUtils.showSuccess(R.string.email_send);
                CountDown();
                break;
            case 4:
                // This activity is not finished, so it stays behind the status screen.
                ActivityUtils.startActivity(SubmissionStatusActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // The registration layout is reused; onCreateAfter changes the button text and the title
        // for the reset flow.
        return R.layout.activity_register;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBarBG();
        setEditTextHint();
        tv_register.setText(R.string.submit);
        // Stays disabled until all four watchers have set their flags.
        tv_register.setEnabled(false);
        tv_title.setText(R.string.forget_the_password1);
        et_email_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher follows the same pattern. A passing value sets its flag and enables
                // submit only if the other three are already set, and a failing value clears its
                // flag and disables submit at once. Example: with the code, password and
                // confirmation already valid, completing a valid email enables submit.
                if (RegexUtils.isEmail(s.toString())) {
                    isEmail = true;
                    if (isCode && isPassword && isInconsistent) {
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                } else {
                    tv_register.setEnabled(false);
                    isEmail = false;
                    tv_register.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
        et_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked: four or more characters is enough for the button.
                if (s.length() >= 4) {
                    isCode = true;
                    if (isEmail && isPassword && isInconsistent) {
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                } else {
                    tv_register.setEnabled(false);
                    isCode = false;
                    tv_register.setBackgroundResource(R.drawable.bg_login_cannot_click);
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
                // Reads the field itself rather than s, which holds the same text. Eight
                // characters, such as abcd1234, set the flag.
                if (et_password.length()>=8) {
                    isPassword = true;
                    if (isCode && isEmail && isInconsistent) {
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                } else {
                    tv_register.setEnabled(false);
                    isPassword = false;
                    tv_register.setBackgroundResource(R.drawable.bg_login_cannot_click);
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
                // Also eight characters; whether it matches the password is left to the submit
                // check.
                if (s.length() >= 8) {
                    isInconsistent = true;
                    if (isCode && isPassword && isEmail) {
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                } else {
                    tv_register.setEnabled(false);
                    isInconsistent = false;
                    tv_register.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
    }

    /**
     * 设置重新获取时间
     */
    private void CountDown() {
        // Runs 60 s in one-second ticks, and the label shows whole seconds left, so 12,800 ms
        // reads as recapture(12). The label stays disabled until onFinish re-enables it.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_email_verification_code.setEnabled(false);
                tv_email_verification_code.setText(getString(R.string.recapture) + "(" + millisUntilFinished / 1000 + ")");
                tv_email_verification_code.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onFinish() {
                tv_email_verification_code.setTextColor(getResources().getColor(R.color.color_08));
                tv_email_verification_code.setEnabled(true);
                tv_email_verification_code.setText(getString(R.string.recapture));
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep updating this finished screen's label.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置提示文字大小
     */
    private void setEditTextHint() {
        // Each hint gets a 13 dip size over its full length. Only the hints change; typed text
        // keeps the field's size.
        SpannableString spannableString = new SpannableString(getString(R.string.please_input_email1));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_email_address.setHint(spannableString);

        SpannableString spannableString1 = new SpannableString(getString(R.string.please_enter_the_verification_code));
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(13, true);
        spannableString1.setSpan(absoluteSizeSpan1, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_verification.setHint(spannableString1);

        SpannableString spannableString2 = new SpannableString(getString(R.string.lms_tip_enter_password));
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(13, true);
        spannableString2.setSpan(absoluteSizeSpan2, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_password.setHint(spannableString2);

        SpannableString spannableString3 = new SpannableString(getString(R.string.please_enter_the_password_again1));
        AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(13, true);
        spannableString3.setSpan(absoluteSizeSpan3, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_inconsistent.setHint(spannableString3);
    }

    /**
     * Hides all four inline error labels; submit calls it before showing a new one so earlier
     * errors don't linger.
     */
    private void setErrorHide() {
        tv_email_error.setVisibility(View.GONE);
        tv_verification_error.setVisibility(View.GONE);
        tv_password_error.setVisibility(View.GONE);
        tv_inconsistent_error.setVisibility(View.GONE);
    }
}
