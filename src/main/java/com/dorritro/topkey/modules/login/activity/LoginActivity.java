/*
 * Runs the login screen, offering email/password login and social login, and gated by an agreement
 * checkbox. Text watchers on the email and password fields enable the login button. A tap on login
 * checks the network, the agreement flag and the email format, then calls the LMS SDK. A
 * successful login asks the presenter for the device list, whose answer arrives in doParseData as
 * type -5. There it chooses between the main screen and device setup. Social login stores openId
 * and bindType, asks the presenter for the linked email (type -1), and then either opens mailbox
 * binding or logs in through the presenter (type 5). That login again leads to the device-list
 * request.
 */
package com.dorritro.topkey.modules.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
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
import com.dorritro.lms.sdk.listener.ILoginCallback;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.login.model.EmailByThirdKeyBean;
import com.dorritro.topkey.modules.login.model.StatementPageBean;
import com.dorritro.topkey.modules.login.presenter.LoginPresenter;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.dorritro.topkey.modules.main.activity.StartDeviceManagementActivity;
import com.dorritro.topkey.modules.main.model.UserDeviceBean;
import com.dorritro.topkey.utils.DialogUtils;
import com.briberel.comm.base.BaseActivity;

import es.dmoral.toasty.Toasty;
import signin.SocialSignIn;
import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> {
    /**
     * Matches 1 to 32 ASCII letters and digits that are neither all digits nor all letters:
     * "abc123" matches, while "123456" and "abcdef" do not.
     */
    public static String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{1,32}$";
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.img_facebook_login)
    ImageView mFacebookLogin;
    @BindView(R.id.et_email_address)
    EditText et_email_address;
    @BindView(R.id.tv_email_error)
    TextView tv_email_error;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_login)
    TextView tv_login;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long clickTime = 0;
    @BindView(R.id.cb_select)
    CheckBox cb_select;
    /**
     * Mirrors cb_select; every login path returns early and shows the agreement dialog while this
     * is false.
     */
    private boolean idAgreement = false;
    @BindView(R.id.img_pass_hide)
    ImageView img_pass_hide;
    /**
     * True while the password is shown as plain text; flipped by the rl_pass_hide click.
     */
    private boolean isPasswordSo = false;

    /**
     * Set by the text watchers; the email watcher enables login only when isPassword is already
     * true.
     */
    private boolean isEmail = false;
    private boolean isPassword = false;
    /**
     * openId and bindType are filled by TwitterFaceBookLogin and read when the email-lookup answer
     * (type -1) arrives.
     */
    private String openId = "";
    private String remark = "";
    private int bindType = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Two-press exit: a toast at 1000 ms and a press at 2500 ms gives 1500, which is at most
        // 2000, so the screen finishes. A press at 3500 ms would show the toast again and reset
        // clickTime.
        long now = System.currentTimeMillis();
        if (now - clickTime > 2000) {
            Toast.makeText(this, getString(R.string.home_exit), Toast.LENGTH_SHORT).show();
            clickTime = now;
        } else {
            finish();
        }
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        if
        (LMS.getInstance().isLogin()) {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
        }
        UserManager.get()
                .saveErrorDisplay("1");
        setEditTextHint();
        // Prefills the email saved under "saveUserName". The watchers are attached later, so this
        // does not enable the button; the password watcher re-reads this field, so typing a
        // password is enough.
        et_email_address.setText(UserManager.get()
                .getData("saveUserName"));

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getString(R.string.deemed_consent));
        spannableString.append(getString(R.string.user_agreement));
        spannableString.append(getString(R.string.and));
        spannableString.append(getString(R.string.privacy_agreement));
        // The offsets depend on the append order above. With lengths of 10, 6, 3 and 7 for the
        // four strings: start=10, end=16, privacyStart=19, privacyEnd=26. Reordering the appends
        // shifts every span.
        int privacyStart = getString(R.string.deemed_consent).length() + getString(R.string.user_agreement).length() + getString(R.string.and).length();
        int start = getString(R.string.deemed_consent).length();
        int end = start + getString(R.string.user_agreement).length();
        int privacyEnd = privacyStart + getString(R.string.privacy_agreement).length();

        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_grey_999999));
        // Grey covers only the lead-in text, from 0 up to start.
        spannableString.setSpan(mForegroundColorSpan, 0, getString(R.string.deemed_consent).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(mForegroundColorSpan, privacyStart, privacyStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The user-agreement range opens the policies page with type 3, and the privacy range
        // below opens it with type 0; these are the same values the tv_user_agreement and
        // tv_privacy_agreement clicks use.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PoliciesAndAgreementsActivity.class);
                intent.putExtra("type", 3);
                ActivityUtils.startActivity(intent);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PoliciesAndAgreementsActivity.class);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);

        // The teal colours for both link ranges are added after the first setText, so the text is
        // set again below to show them.
        ForegroundColorSpan buleForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tx_00c7b1));
        ForegroundColorSpan privacyForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tx_00c7b1));
        spannableString.setSpan(buleForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyForegroundColorSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);


        // The button stays disabled until the email contains "@" and the password is non-empty.
        tv_login.setEnabled(false);
        setEditTextInhibitInputSpace(et_email_address);
        et_email_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an "@" is required here; the full email format is checked when login is
                // tapped, so "a@" enables the button but then shows tv_email_error.
                String user_name = editable.toString()
                        .trim();
                if (user_name.contains("@")) {
                    isEmail = true;
                    if (isPassword) {
                        tv_login.setEnabled(true);
                        tv_login.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                    // The email error is hidden on every edit; only a failed format check on the
                    // login tap shows it again.
                    tv_email_error.setVisibility(View.GONE);
                } else {
                    tv_email_error.setVisibility(View.GONE);
                    tv_login.setEnabled(false);
                    isEmail = false;
                    tv_login.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Not trimmed, unlike the email, so any single character, including a space,
                // counts as a password.
                String password = editable.toString();
                if (password.length() >= 1) {

                    isPassword = true;

                    // Re-reads the email field instead of trusting isEmail, so an email that was
                    // prefilled before the watchers existed still enables login.
                    String name = et_email_address.getText().toString()
                            .trim();
                    if (name.contains("@")) {
                        isEmail = true;
                        tv_login.setEnabled(true);
                        tv_login.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    } else {
                        tv_login.setEnabled(false);
                        isEmail = false;
                        tv_login.setBackgroundResource(R.drawable.bg_login_cannot_click);
                    }
                } else {
                    tv_login.setEnabled(false);
                    isPassword = false;
                    tv_login.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
        cb_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                idAgreement = true;
            } else {
                idAgreement = false;
            }
        });

    }

    private void setEditTextHint() {
        SpannableString num_code0 = new SpannableString(getString(R.string.email_address));
        // The hint text is fixed at 13 dp, independent of the field's text size.
        AbsoluteSizeSpan num_code02 = new AbsoluteSizeSpan(13, true);
        num_code0.setSpan(num_code02, 0, num_code0.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_email_address.setHint(num_code0);

        SpannableString password_code0 = new SpannableString(getString(R.string.lms_tip_enter_password));
        AbsoluteSizeSpan password_code02 = new AbsoluteSizeSpan(13, true);
        password_code0.setSpan(password_code02, 0, password_code0.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_password.setHint(password_code0);
    }

    private void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects an insertion that is exactly one space by returning empty text;
                // returning null keeps any other input unchanged.
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        // setFilters replaces the field's whole filter array with this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }


    /**
     * Sends the back key to onBackPressed so the two-press exit applies, and returns true to
     * consume the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.tv_privacy_agreement, R.id.tv_user_agreement, R.id.img_facebook_login, R.id.ima_twitter_login, R.id.tv_login, R.id.tv_forget_the_password, R.id.lt_register_now, R.id.rl_pass_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy_agreement://查看协议
                Intent intent = new Intent(this, PoliciesAndAgreementsActivity.class);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_user_agreement://查看协议
                Intent intent1 = new Intent(this, PoliciesAndAgreementsActivity.class);
                intent1.putExtra("type", 3);
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.img_facebook_login://facebooK
                // Both social logins need the agreement checkbox, the same as email login.
                if (!idAgreement) {
                    DialogUtils.ShowAgreementDialog(this);
                    return;
                }
                TwitterFaceBookLogin(2);
                break;
            case R.id.ima_twitter_login: //  Twitter登录
                if (!idAgreement) {
                    DialogUtils.ShowAgreementDialog(this);
                    return;
                }
                TwitterFaceBookLogin(3);
                break;
            case R.id.tv_login: //登录
                // The checks run in this order: network, agreement, then email format. The loading
                // dialog appears only after all three pass.
                if (!NetworkStateUtil.isNetworkAvailable()) {
                    Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!idAgreement) {
                    DialogUtils.ShowAgreementDialog(this);
                    return;
                }
                String account = et_email_address.getText().toString();
                if (RegexUtils.isEmail(account)) {
                    tv_email_error.setVisibility(View.GONE);
                    String password = et_password.getText().toString();
                    mLoadDialog.setMessage(R.string.lms_tip_loading);
                    mLoadDialog.show();
                    // On code 2000 the loading dialog stays open until the device-list answer
                    // (type -5) dismisses it. Any other code dismisses it and shows the message
                    // mapped from that code.
                    LMS.getInstance().login(account,password,true, new ILoginCallback() {
                        @Override
                        public void callback(LoginBean loginBean) {
                            if (loginBean.code==2000)
                            {
                                AppToastUtils.showSuccess(R.string.lms_tip_login_successful);
                                mPresenter.getNewDeviceList(-5);
                            }
                            else {
                                mLoadDialog.dismiss();
                                Log.e("1235", loginBean.code+"");
                                String message = StringUtils.getResString(mContext, loginBean.code);
                                // When no message is mapped for the code, the generic
                                // request-failure string is shown.
                                AppToastUtils.showError(TextUtils.isEmpty(message) ? getString(R.string.lms_request_fail) : message);

                            }
                        }
                    });
                } else {
                    tv_email_error.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_forget_the_password://忘记密码
                ActivityUtils.startActivity(ForgetThePasswordActivity.class);
                break;
            case R.id.lt_register_now:
                //注册
                ActivityUtils.startActivity(RegisterActivity.class);
                break;
            case R.id.rl_pass_hide://密码是否隐藏
                // Toggles between plain and masked password text; tablets use the landscape icon
                // variants.
                if (!isPasswordSo) {
                    isPasswordSo = true;
                    et_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    if (PadUtils.isPad(this)) {
                        img_pass_hide.setBackgroundResource(R.mipmap.img_land_hide1);
                    } else {
                        img_pass_hide.setBackgroundResource(R.mipmap.img_hide1);
                    }
                } else {
                    isPasswordSo = false;
                    et_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    if (PadUtils.isPad(this)) {
                        img_pass_hide.setBackgroundResource(R.mipmap.img_land_hide);
                    } else {
                        img_pass_hide.setBackgroundResource(R.mipmap.img_hide);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 第三方
     *
     * @param type 2:facebook   3:   Twitter
     */

    private void TwitterFaceBookLogin(int type) {
        // Both values are stored before the request, because doParseData needs them when the email
        // lookup returns.
        bindType = type;
        openId = SocialSignIn.signIn(this, type);
        mPresenter.getEmailByThirdKey(type, openId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void doParseData(int type, Object result) {
        // Dispatches on the presenter result type: 5 is the social login result, -1 the
        // linked-email lookup, -2 the statement page, and -5 the device list.
        super.doParseData(type, result);
        if (type == 5) {
            // The result "success" continues to the device list; any other result is cast to
            // String and shown as the error text.
            if (result.equals("success")) {
                mPresenter.getNewDeviceList(-5);
            } else {
                AppToastUtils.showError((String) result);
            }
        } else if (type == -1) {
            EmailByThirdKeyBean emailByThirdKeyBean = (EmailByThirdKeyBean) result;
            // A null or empty email means the social account has no linked mailbox, so binding
            // opens with openid, remark and bindType. Otherwise the presenter logs in with openId
            // and remark, and the answer comes back as type 5.
            if (emailByThirdKeyBean.getEmail() == null || "".equals(emailByThirdKeyBean.getEmail())) {
                Intent intent = new Intent(this, BindMailboxActivity.class);
                intent.putExtra("openid", openId);
                intent.putExtra("remark", emailByThirdKeyBean.getRemark());
                intent.putExtra("bindType", bindType);
                ActivityUtils.startActivity(intent);
            } else {
                mPresenter.login(openId, emailByThirdKeyBean.getRemark(), 5);
            }
        } else if (type == -2) {
            StatementPageBean statementPageBean = (StatementPageBean) result;
            if (statementPageBean != null) {
                statementPageBean.getPageUrl();
            }
        } else if (type == -5) {
            mLoadDialog.dismiss();
            UserDeviceBean userDeviceBean = (UserDeviceBean) result;
            // A non-empty record list resets the saved page to 0, opens the main screen and closes
            // login. A null or empty list opens device setup and leaves this screen open beneath
            // it.
            if (userDeviceBean.getRecords() != null && userDeviceBean.getRecords()
                    .size() != 0) {
                UserManager.get()
                        .saveCurrentPage(0);
                ActivityUtils.startActivity(MainActivity.class);
                finish();
            } else {
                ActivityUtils.startActivity(StartDeviceManagementActivity.class);
            }
        }
    }
}
