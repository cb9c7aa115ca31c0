/*
 * Drives an email sign-up screen. Four text watchers keep one validity flag per field and switch
 * the register button's enabled state and background. The send-code button asks the presenter for
 * a code and starts a 60-second countdown once the reply arrives. The register button checks every
 * field again before calling the LMS register API, and a reply of code 2000 is followed at once by
 * a login with the same email and password, then the device management screen opens. Replies the
 * presenter reports come into doParseData keyed by mark, and email_address and password are saved
 * on the register click so the later login steps reuse them.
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
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.bean.LoginBean;
import com.dorritro.lms.sdk.bean.RegisterBean;
import com.dorritro.lms.sdk.listener.ILoginCallback;
import com.dorritro.lms.sdk.listener.IRegisterCallback;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.Interface.LoginInterface;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.presenter.LoginPresenter;
import com.dorritro.topkey.modules.main.activity.StartDeviceManagementActivity;
import com.dorritro.topkey.utils.DialogUtils;
import com.briberel.comm.base.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.util.regex.Pattern;

import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;

/**
 * getPresenter supplies the presenter reached as mPresenter, and mLoadDialog is inherited from
 * BaseActivity; neither is declared in this class.
 */
public class RegisterActivity extends BaseActivity<LoginPresenter> {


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
    @BindView(R.id.tv_inconsistent_error)
    TextView tv_inconsistent_error;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.img_pass_hide)
    ImageView img_pass_hide;
    @BindView(R.id.img_pass_hide1)
    ImageView img_pass_hide1;

    /**
     * One flag per input, each written only by its own watcher. A watcher enables the register
     * button only when its own check passes and the other three flags are already true, so
     * whichever field is completed last unlocks it.
     */
    private boolean isEmail = false;
    private boolean isCode = false;
    private boolean isPassword = false;
    private boolean isInconsistent = false;
    /**
     * Set by CountDown when a code request succeeds, and cancelled in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * True while the matching password field shows plain text; toggled by clicks on rl_pass_hide
     * and rl_pass_hide1 respectively.
     */
    private boolean isPasswordSo = false;
    private boolean isPasswordSo1 = false;
    /**
     * Filled on the register click (the email trimmed) and read later by startLogin and by the
     * mark 4 branch of doParseData, so the login uses exactly the credentials just submitted.
     */
    private String email_address="";
    private String password="";

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // Hints are set as spans so they render at a fixed size regardless of the field's text
        // size.
        setEditTextHint();
        // Starts disabled; it is enabled again only by a watcher that sees all four flags true.
        tv_register.setEnabled(false);
        et_email_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result of RegexUtils.isEmail on the whole current text sets isEmail.
                if(RegexUtils.isEmail(s.toString())){
                    // Enabling also needs the other three flags, so a valid email alone does not
                    // unlock the button.
                    isEmail = true;
                    if(isCode&&isPassword&&isInconsistent){
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                }else{
                    // Any failing input disables the button at once, whatever the other flags say.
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
                // Only the length is checked here: "123" keeps the button off, while "1234" can
                // turn it on.
                if(s.length()>=4){
                    isCode = true;
                    if(isEmail&&isPassword&&isInconsistent){
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                }else{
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
                // A length of 8 or more is all this watcher checks; StringUtils.isRegisterPassword
                // runs only on the register click.
                if(s.length()>=8){
                    isPassword = true;
                    if(isCode&&isEmail&&isInconsistent){
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                }else{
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
                // The repeat field is checked for length alone; whether it equals the password is
                // decided on click.
                if(s.length()>=8){
                    isInconsistent = true;
                    if(isCode&&isPassword&&isEmail){
                        tv_register.setEnabled(true);
                        tv_register.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                }else{
                    tv_register.setEnabled(false);
                    isInconsistent = false;
                    tv_register.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
    }

    /**
     * Routes presenter replies by mark after the base class has handled them. Any obj other than
     * "success" is cast to String and shown as a failure, so a failing reply must be a String.
     */
    @Override
    public void doParseData(int mark, Object obj) {
        super.doParseData(mark, obj);
        switch (mark) {
            case 4:
                // Reply "107" opens the existing-mailbox dialog, whose back-to-login action closes
                // this screen. It returns before the generic failure toast.
                if(obj.equals("107")){
                    DialogUtils.ShowMailboxAlreadyExistsDialog(this, new LoginInterface() {
                        @Override
                        public void backLogin() {
                            finish();
                        }
                    });
                    return;
                }
                if (!obj.equals("success")) {
                    AppToastUtils.showFailure((String) obj);
                    return;
                }

                // Logs in with the credentials saved on the register click; that reply comes back
                // under mark -5.
                mPresenter.login(email_address,password,-5);
                break;
            case -5:
                if (!obj.equals("success")) {
                    AppToastUtils.showFailure((String) obj);
                    return;
                }
                // A mark -5 success shows the same toast and opens the same screen as startLogin
                // does.
                AppToastUtils.showSuccess(R.string.register_ok);
                ActivityUtils.startActivity(StartDeviceManagementActivity.class);
                break;
            case 3:
                // Mark 3 answers the send-code click, so the loading dialog shown there is
                // dismissed before either outcome.
                mLoadDialog.dismiss();
                if (!obj.equals("success")) {
                    AppToastUtils.showFailure((String) obj);
                    return;
                }
                AppToastUtils.showSuccess(R.string.email_send);
                // The countdown starts only after the server accepts, so a failed send leaves the
                // button usable at once.
                CountDown();
                break;
        }
    }

    /**
     * 验证码按钮倒计时
     */
    private void CountDown() {
        // Runs 60000 ms in 1000 ms ticks. Each tick disables the button and shows whole seconds
        // left by integer division, e.g. 45,300 ms reads "(45)". onFinish re-enables it and drops
        // the number.
        timer = new CountDownTimer(60000, 1000) {
            // 倒计时中
            public void onTick(long millisUntilFinished) {
                tv_email_verification_code.setEnabled(false);
                tv_email_verification_code.setText(getString(R.string.recapture) + "(" + millisUntilFinished / 1000 + ")");
                tv_email_verification_code.setTextColor(Color.parseColor("#999999"));
            }

            //倒计时完成
            public void onFinish() {
                // Restores the normal colour from resources, replacing the grey that each tick
                // set.
                tv_email_verification_code.setTextColor(getResources().getColor(R.color.color_08));
                tv_email_verification_code.setEnabled(true);
                tv_email_verification_code.setText(getString(R.string.recapture));
            }
        }.start();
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
     * 验证邮件地址是否正确
     */
    public static boolean isEmail(String email) {
        // Runs on the register click; the watcher uses RegexUtils instead. The pattern needs word
        // characters, optionally joined by -, + or ., then @, then a domain with at least one dot:
        // a.b@c-d.com matches, a@b does not. Null, empty input or any exception gives false.
        boolean flag;
        try {
            if (email == null || "".equals(email)) return false;
            String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; //创建表达式
            Pattern regex = Pattern.compile(check); //将表达式封装为Pattern
            if (!regex.matcher(email).matches()) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Each hint gets an AbsoluteSizeSpan of 13 sp over its whole text, so every hint renders at 13
     * sp.
     */
    private void setEditTextHint() {
        SpannableString spannableString = new SpannableString(getString(R.string.please_input_email1));//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);//设置字体大小 true表示单位是sp
        spannableString.setSpan(ass, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_email_address.setHint(spannableString);

        SpannableString spannableString5 = new SpannableString(getString(R.string.please_enter_the_verification_code));
        AbsoluteSizeSpan ass5 = new AbsoluteSizeSpan(13, true);
        spannableString5.setSpan(ass5, 0, spannableString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_verification.setHint(spannableString5);

        SpannableString spannableString1 = new SpannableString(getString(R.string.lms_tip_enter_password));
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(13, true);
        spannableString1.setSpan(ass1, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_password.setHint(spannableString1);

        SpannableString spannableString2 = new SpannableString(getString(R.string.please_enter_the_password_again1));
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(13, true);
        spannableString2.setSpan(ass2, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_inconsistent.setHint(spannableString2);
    }

    /**
     * One handler for five views, chosen by view id. Both network actions check connectivity first
     * and, when offline, show an error toast on the top activity.
     */
    @OnClick({R.id.tv_email_verification_code, R.id.tv_register,R.id.v_back,R.id.rl_pass_hide,R.id.rl_pass_hide1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_email_verification_code:
                if(!NetworkStateUtil.isNetworkConnected()){
                    Toasty.error(ActivityUtils.getTopActivity(),R.string.comm_net_error_connent,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked before sending, and unlike on the register path the
                // text is not trimmed.
                String email=et_email_address.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    AppToastUtils.showWarning(R.string.please_input_email1);
                    return;
                }
                mLoadDialog.setMessage(R.string.lms_tip_loading);
                mLoadDialog.show();
                // The reply arrives in doParseData under mark 3, which dismisses the dialog shown
                // here.
                mPresenter.sendVerifyCode(email,1);
                break;
            case R.id.tv_register:
                if(!NetworkStateUtil.isNetworkConnected()){
                    Toasty.error(ActivityUtils.getTopActivity(),R.string.comm_net_error_connent,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Trimmed and stored in the field so the follow-up login uses the exact address
                // that was registered.
                email_address = et_email_address.getText().toString().trim();
                if (TextUtils.isEmpty(email_address)) {
                    AppToastUtils.showWarning(R.string.please_input_email1);
                    return;
                }
                if (!isEmail(email_address)) {
                    // Hides every error label first so only the current one is visible.
                    setErrorHide();
                    tv_email_error.setVisibility(View.VISIBLE);
                    return;
                }

                String code = et_verification.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    AppToastUtils.showWarning(R.string.please_enter_the_verification_code);
                    return;
                }

                // Stored in the field without trimming, for the follow-up login.
                password = et_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    AppToastUtils.showWarning(R.string.lms_login_password_error_tip);
                    return;
                }
                // Both entries must pass isRegisterPassword before they are compared, so an
                // invalid pair shows the password-rule toast rather than the mismatch label.
                if(!StringUtils.isRegisterPassword(password)){
                    AppToastUtils.showError(R.string.lms_login_password_error_tip);
                    return;
                }
                String passwordRepeat = et_inconsistent.getText().toString();
                if (TextUtils.isEmpty(passwordRepeat)) {
                    AppToastUtils.showWarning(R.string.please_enter_the_password_again);
                    return;
                }
                if(!StringUtils.isRegisterPassword(passwordRepeat)){
                    AppToastUtils.showError(R.string.lms_login_password_error_tip);
                    return;
                }
                if (!password.equals(passwordRepeat)) {
                    setErrorHide();
                    tv_inconsistent_error.setVisibility(View.VISIBLE);
                    return;
                }
                // The dialog stays up through registration and, on success, through the follow-up
                // login. It is dismissed on a registration failure or when the login returns.
                mLoadDialog.setMessage(R.string.lms_tip_loading);
                mLoadDialog.show();

                LMS.getInstance().register(email_address, password, code, new IRegisterCallback() {
                    @Override
                    public void callback(RegisterBean bean) {
                        // The bean is handed back to the LMS instance before its code is read.
                        LMS.getInstance().registerCallback(bean);
                        // Code 2000 means success. Any other code is turned into a message by
                        // StringUtils.getResString, falling back to lms_request_fail when that is
                        // empty.
                        if(bean.code==2000){
                            startLogin();
                        }else {
                            mLoadDialog.dismiss();
                            String resString = StringUtils.getResString(mContext, bean.code);
                            AppToastUtils.showFailure(TextUtils.isEmpty(resString) ? getString(R.string.lms_request_fail) : resString);
                        }
                    }
                });
                break;
            case R.id.v_back:
                this.finish();
                break;
            case R.id.rl_pass_hide:
                // Toggles between masked and plain text. The eye icon has separate tablet and
                // phone variants, chosen by PadUtils.isPad.
                if (isPasswordSo) {
                    isPasswordSo = false;
                    //隐藏密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if(PadUtils.isPad(this)){
                        img_pass_hide.setBackgroundResource(R.mipmap.img_land_hide);
                    }else {
                        img_pass_hide.setBackgroundResource(R.mipmap.img_hide);
                    }
                } else {
                    isPasswordSo = true;
                    //显示密码
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if(PadUtils.isPad(this)){
                        img_pass_hide.setBackgroundResource(R.mipmap.img_land_hide1);
                    }else {
                        img_pass_hide.setBackgroundResource(R.mipmap.img_hide1);
                    }
                }
                break;
            case R.id.rl_pass_hide1:
                // The same toggle for the repeat field, tracked by its own flag so the two fields
                // switch independently.
                if (isPasswordSo1) {
                    isPasswordSo1 = false;
                    //隐藏密码
                    et_inconsistent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if(PadUtils.isPad(this)){
                        img_pass_hide1.setBackgroundResource(R.mipmap.img_land_hide);
                    }else {
                        img_pass_hide1.setBackgroundResource(R.mipmap.img_hide);
                    }
                } else {
                    isPasswordSo1 = true;
                    //显示密码
                    et_inconsistent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if(PadUtils.isPad(this)){
                        img_pass_hide1.setBackgroundResource(R.mipmap.img_land_hide1);
                    }else {
                        img_pass_hide1.setBackgroundResource(R.mipmap.img_hide1);
                    }
                }
                break;
            default:
                break;
        }
    }



    /**
     * Hides all four error labels; it is called before any single label is shown.
     */
    private void setErrorHide() {
        tv_email_error.setVisibility(View.GONE);
        tv_verification_error.setVisibility(View.GONE);
        tv_password_error.setVisibility(View.GONE);
        tv_inconsistent_error.setVisibility(View.GONE);
    }

    /**
     * Logs in with the email and password saved on the register click, passing true to the LMS
     * login. The dialog from that click is dismissed here on either outcome. A code other than
     * 2000 shows the message for the fixed key "6002", not one derived from bean.code.
     */
    private void startLogin() {
        LMS.getInstance().login(email_address, password,true, new ILoginCallback() {
            @Override
            public void callback(LoginBean bean) {
                mLoadDialog.dismiss();
                if(bean.code==2000){
                    AppToastUtils.showSuccess(R.string.register_ok);
                    ActivityUtils.startActivity(StartDeviceManagementActivity.class);
                }else{
                    String resString = StringUtils.getResString(mContext, "6002");
                    AppToastUtils.showFailure(TextUtils.isEmpty(resString) ? getString(R.string.lms_request_fail) : resString);
                }
            }
        });
    }

}
