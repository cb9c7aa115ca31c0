/*
 * Runs the login screen. On start it opens MainActivity if the SDK already reports a session, then
 * builds the hints, the clickable agreement sentence and the input watchers. The login button is
 * enabled only while the email text contains '@' and the password is non-empty. Clicks go through
 * onViewClicked, which blocks the email, Facebook and Twitter logins until the agreement box is
 * checked. Email login calls the LMS SDK directly, while social login gets an openId, asks the
 * presenter for the linked email, and continues in doParseData, where presenter replies are
 * matched by response type to pick the next screen. Leaving by the back key takes two presses
 * within two seconds.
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
import android.widget.CompoundButton;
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

public class LoginLandActivity extends BaseActivity<LoginPresenter> {
    /**
     * Accepts 1 to 32 ASCII letters or digits that are neither all digits nor all letters. For
     * example, "abc123" matches; "123456" and "abcdef" fail the lookaheads; "abc_1" fails because
     * '_' is outside the character class.
     */
    public static String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{1,32}$";
    @BindView(R.id.cb_select)
    CheckBox cb_select;
    @BindView(R.id.et_email_address)
    EditText et_email_address;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.img_pass_hide)
    ImageView img_pass_hide;
    @BindView(R.id.img_facebook_login)
    ImageView mFacebookLogin;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_email_error)
    TextView tv_email_error;
    @BindView(R.id.tv_login)
    TextView tv_login;
    /**
     * True while the password is shown as plain text; the rl_pass_hide click flips it and swaps
     * the transformation method and icon.
     */
    private boolean isPasswordSo = false;
    /**
     * Kept by the two text watchers. The watchers decide the button state from the fields' current
     * text, so these flags record that state rather than drive it.
     */
    private boolean isEmail = false;
    private boolean isPassword = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press is always more than 2000 ms later and shows the toast.
     */
    private long clickTime = 0;
    /**
     * Filled with the value returned by SocialSignIn.signIn and reused in doParseData both for the
     * login call and for the BindMailboxActivity extras.
     */
    private String openId = "";
    private String remark = "";
    /**
     * Set to 2 for the Facebook view and 3 for the Twitter view before sign-in; it stays -1 until
     * a social login starts, and is passed on as the bindType extra.
     */
    private int bindType = -1;
    /**
     * Mirrors cb_select's checked state. It must be true before any of the three login paths
     * proceeds.
     */
    private boolean idAgreement = false;

    private void setEditTextHint() {
        SpannableString emailAddressHint = new SpannableString(getString(R.string.email_address));
        // The size is 13 in dip units, and the span covers exactly the hint text, so only the hint
        // shrinks and typed text keeps its normal size.
        emailAddressHint.setSpan(new AbsoluteSizeSpan(13, true), 0, emailAddressHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.et_email_address.setHint(emailAddressHint);
        SpannableString passwordHint = new SpannableString(getString(R.string.lms_tip_enter_password));
        passwordHint.setSpan(new AbsoluteSizeSpan(13, true), 0, passwordHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.et_password.setHint(passwordHint);
    }

    /**
     * Returning "" discards the inserted text, and returning null accepts it unchanged. Only a
     * source equal to the one-character string " " is discarded, so a longer insertion that
     * contains spaces passes. setFilters replaces the field's whole filter array, so an earlier
     * filter on the field no longer applies.
     */
    private void setEditTextInhibitInputSpace(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * bindType is stored before signing in so that doParseData can forward it to
     * BindMailboxActivity. The openId returned by SocialSignIn.signIn goes straight to the
     * presenter, whose reply arrives in doParseData as response type -1.
     */
    private void TwitterFaceBookLogin(int type) {
        this.bindType = type;
        this.openId = SocialSignIn.signIn(this, type);
        this.mPresenter.getEmailByThirdKey(type, this.openId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent through onBackPressed so the press-twice exit applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: a first press at t=10000 shows the toast and stores 10000. A second press at 11500
     * is 1500 ms later, not over 2000, so the activity finishes. A second press at 13000 shows the
     * toast again and stores 13000.
     */
    private void exit() {
        if (System.currentTimeMillis() - this.clickTime > 2000) {
            Toast.makeText(this, getString(R.string.home_exit), Toast.LENGTH_SHORT).show();
            this.clickTime = System.currentTimeMillis();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // An existing SDK session skips the form and goes straight to MainActivity.
        if (LMS.getInstance().isLogin()) {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
        }
        UserManager.get().saveErrorDisplay("1");
        setEditTextHint();
        // Prefills the email field with the value UserManager holds under the key saveUserName.
        this.et_email_address.setText(UserManager.get().getData("saveUserName"));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.deemed_consent));
        spannableStringBuilder.append(getString(R.string.user_agreement));
        spannableStringBuilder.append(getString(R.string.and));
        spannableStringBuilder.append(getString(R.string.privacy_agreement));
        // Offsets into consent + user agreement + "and" + privacy text. With lengths 10, 6, 3 and
        // 7: userAgreementStart = 10, userAgreementEnd = 16, privacyStart = 19, privacyEnd = 26.
        int privacyStart = getString(R.string.deemed_consent).length() + getString(R.string.user_agreement).length() + getString(R.string.and).length();
        int userAgreementStart = getString(R.string.deemed_consent).length();
        int userAgreementEnd = getString(R.string.user_agreement).length() + userAgreementStart;
        int privacyEnd = privacyStart + getString(R.string.privacy_agreement).length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_grey_999999));
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, getString(R.string.deemed_consent).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, privacyStart, privacyStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The user agreement range opens PoliciesAndAgreementsActivity with type 3 and the privacy
        // range with type 0. These are the same extras sent by the tv_user_agreement and
        // tv_privacy_agreement clicks in onViewClicked.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginLandActivity.this, PoliciesAndAgreementsActivity.class);
                intent.putExtra("type", 3);
                ActivityUtils.startActivity(intent);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginLandActivity.this, PoliciesAndAgreementsActivity.class);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tv.setText(spannableStringBuilder);
        // The colour spans for the two links are added after the first setText, and the text is
        // set again after the movement method so the displayed text carries them.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tx_00c7b1)), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tx_00c7b1)), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps inside the ClickableSpan ranges to their onClick; without
        // it the spans would be drawn but not react to taps.
        this.tv.setMovementMethod(LinkMovementMethod.getInstance());
        this.tv.setText(spannableStringBuilder);
        // The button starts disabled, and only the two watchers below enable it, once both fields
        // qualify.
        this.tv_login.setEnabled(false);
        setEditTextInhibitInputSpace(this.et_email_address);
        // Example: typing "a@b" while the password has text enables the button. Deleting the '@'
        // disables it even though the password remains. Only '@' is checked here; full address
        // syntax is checked on click with RegexUtils.isEmail.
        this.et_email_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().contains("@")) {
                    LoginLandActivity.this.isEmail = true;
                    if (LoginLandActivity.this.isPassword) {
                        LoginLandActivity.this.tv_login.setEnabled(true);
                        LoginLandActivity.this.tv_login.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                    // Any edit hides a previous email error.
                    LoginLandActivity.this.tv_email_error.setVisibility(View.GONE);
                    return;
                }
                LoginLandActivity.this.tv_email_error.setVisibility(View.GONE);
                LoginLandActivity.this.tv_login.setEnabled(false);
                LoginLandActivity.this.isEmail = false;
                LoginLandActivity.this.tv_login.setBackgroundResource(R.drawable.bg_login_cannot_click);
            }
        });
        // Re-reads the email field instead of trusting isEmail, so the button follows both fields'
        // current text. An empty password disables the button whatever the email holds.
        this.et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1) {
                    LoginLandActivity.this.isPassword = true;
                    if (LoginLandActivity.this.et_email_address.getText().toString().trim().contains("@")) {
                        LoginLandActivity.this.isEmail = true;
                        LoginLandActivity.this.tv_login.setEnabled(true);
                        LoginLandActivity.this.tv_login.setBackgroundResource(R.drawable.bg_login_click_clickable);
                        return;
                    }
                    LoginLandActivity.this.tv_login.setEnabled(false);
                    LoginLandActivity.this.isEmail = false;
                    LoginLandActivity.this.tv_login.setBackgroundResource(R.drawable.bg_login_cannot_click);
                    return;
                }
                LoginLandActivity.this.tv_login.setEnabled(false);
                LoginLandActivity.this.isPassword = false;
                LoginLandActivity.this.tv_login.setBackgroundResource(R.drawable.bg_login_cannot_click);
            }
        });
        this.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    LoginLandActivity.this.idAgreement = true;
                } else {
                    LoginLandActivity.this.idAgreement = false;
                }
            }
        });
    }

    /**
     * Response types: 5 is the social login result, where the string "success" requests the device
     * list as type -5 and any other string is shown as an error. -1 carries the email linked to
     * openId, -2 a statement page bean, and -5 the user's device list.
     */
    @Override
    public void doParseData(int responseType, Object data) {
        super.doParseData(responseType, data);
        if (responseType == 5) {
            if (data.equals("success")) {
                this.mPresenter.getNewDeviceList(-5);
            } else {
                AppToastUtils.showError((String) data);
            }
        } else if (responseType == -1) {
            EmailByThirdKeyBean emailByThirdKeyBean = (EmailByThirdKeyBean) data;
            // A null or empty email sends the user to BindMailboxActivity with openid, remark and
            // bindType, and this screen stays open. Otherwise the presenter logs in with openId
            // and the returned remark, and replies as type 5.
            if (emailByThirdKeyBean.getEmail() == null || "".equals(emailByThirdKeyBean.getEmail())) {
                Intent intent = new Intent(this, BindMailboxActivity.class);
                intent.putExtra("openid", this.openId);
                intent.putExtra("remark", emailByThirdKeyBean.getRemark());
                intent.putExtra("bindType", this.bindType);
                ActivityUtils.startActivity(intent);
                return;
            }
            this.mPresenter.login(this.openId, emailByThirdKeyBean.getRemark(), 5);
        } else if (responseType == -2) {
            StatementPageBean statementPageBean = (StatementPageBean) data;
            if (statementPageBean != null) {
                statementPageBean.getPageUrl();
            }
        } else if (responseType == -5) {
            // The dialog is dismissed here because a successful email login leaves it showing
            // until the device list arrives.
            this.mLoadDialog.dismiss();
            UserDeviceBean userDeviceBean = (UserDeviceBean) data;
            // Null or empty records lead to StartDeviceManagementActivity without finishing this
            // screen. With at least one device, the current page is reset to 0, MainActivity opens
            // and this activity finishes.
            if (userDeviceBean.getRecords() == null || userDeviceBean.getRecords().size() == 0) {
                ActivityUtils.startActivity(StartDeviceManagementActivity.class);
                return;
            }
            UserManager.get().saveCurrentPage(0);
            ActivityUtils.startActivity(MainActivity.class);
            finish();
        }
    }

    /**
     * Dispatches on the clicked view's id. The Facebook, Twitter and email login cases show the
     * agreement dialog instead of logging in while idAgreement is false.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_facebook_login:
                if (!this.idAgreement) {
                    DialogUtils.ShowAgreementDialog(this);
                    return;
                } else {
                    TwitterFaceBookLogin(2);
                    return;
                }
            case R.id.rl_pass_hide:
                // HideReturnsTransformationMethod shows the typed characters and
                // PasswordTransformationMethod masks them. The icon pair depends on
                // PadUtils.isPad, with the land variants used on tablets.
                if (!this.isPasswordSo) {
                    this.isPasswordSo = true;
                    this.et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (PadUtils.isPad(this)) {
                        this.img_pass_hide.setBackgroundResource(R.mipmap.img_land_hide1);
                        return;
                    } else {
                        this.img_pass_hide.setBackgroundResource(R.mipmap.img_hide1);
                        return;
                    }
                } else {
                    this.isPasswordSo = false;
                    this.et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (PadUtils.isPad(this)) {
                        this.img_pass_hide.setBackgroundResource(R.mipmap.img_land_hide);
                        return;
                    } else {
                        this.img_pass_hide.setBackgroundResource(R.mipmap.img_hide);
                        return;
                    }
                }
            case R.id.tv_forget_the_password:
                ActivityUtils.startActivity(ForgetThePasswordActivity.class);
                return;
            case R.id.tv_login:
                // Checks run in this order: network, then agreement, then email syntax. The
                // loading dialog is shown and the SDK called only when all three pass.
                if (!NetworkStateUtil.isConnected()) {
                    Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!this.idAgreement) {
                    DialogUtils.ShowAgreementDialog(this);
                    return;
                } else {
                    String mailbox = this.et_email_address.getText().toString();
                    if (RegexUtils.isEmail(mailbox)) {
                        this.tv_email_error.setVisibility(View.GONE);
                        String pwd = this.et_password.getText().toString();
                        this.mLoadDialog.setMessage(R.string.lms_tip_loading);
                        this.mLoadDialog.show();
                        // A code of 2000 counts as success and leaves the dialog showing for the
                        // device-list request, which ends in doParseData type -5. Any other code
                        // dismisses the dialog and shows the SDK's text for that code, or
                        // lms_request_fail when that text is empty.
                        LMS.getInstance().login(mailbox, pwd, true, new ILoginCallback() {
                            @Override
                            public void callback(LoginBean bean) {
                                if (bean.code == 2000) {
                                    AppToastUtils.showSuccess(R.string.lms_tip_login_successful);
                                    LoginLandActivity.this.mPresenter.getNewDeviceList(-5);
                                    return;
                                }
                                LoginLandActivity.this.mLoadDialog.dismiss();
                                Log.e("1235", bean.code + "");
                                String text = StringUtils.getResString(LoginLandActivity.this.mContext, bean.code);
                                AppToastUtils.showError(TextUtils.isEmpty(text) ? LoginLandActivity.this.getString(R.string.lms_request_fail) : text);
                            }
                        });
                        return;
                    }
                    // Reached when the text contains '@' but fails RegexUtils.isEmail, for example
                    // "a@". The email watcher hides this error again on the next edit.
                    this.tv_email_error.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.tv_privacy_agreement:
                Intent intent = new Intent(this, PoliciesAndAgreementsActivity.class);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
                return;
            case R.id.tv_user_agreement:
                Intent intent2 = new Intent(this, PoliciesAndAgreementsActivity.class);
                intent2.putExtra("type", 3);
                ActivityUtils.startActivity(intent2);
                return;
            // Same agreement gate as Facebook; type 3 becomes bindType for the third-party lookup.
            case R.id.ima_twitter_login:
                if (!this.idAgreement) {
                    DialogUtils.ShowAgreementDialog(this);
                    return;
                } else {
                    TwitterFaceBookLogin(3);
                    return;
                }
            case R.id.lt_register_now:
                ActivityUtils.startActivity(RegisterActivity.class);
                return;
            // Ids not listed here are ignored.
            default:
                return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            // Touches handled by child views never reach here, so only taps on empty areas hide
            // the keyboard; HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
