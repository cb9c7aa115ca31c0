/*
 * Attaches an email address to the account identified by the openid passed in the launching
 * intent. The user enters an address and an emailed verification code, then binds, which registers
 * and then logs in. onCreateAfter reads openid, bindType and remark from the intent extras and
 * adds watchers that enable the bind button only while both fields look valid. Clicks go to the
 * presenter, and its results come back through doParseData. There, a successful bind (-1) triggers
 * login with the same openId and remark, a successful login (5) opens MainActivity, and a
 * successful code request (3) starts a 60-second resend countdown.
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
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.presenter.LoginPresenter;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.briberel.comm.base.BaseActivity;

import com.dorritro.topkey.utils.AppToastUtils;

public class BindMailboxActivity extends BaseActivity<LoginPresenter> {

    /**
     * Filled from intent extras in onCreateAfter, so these defaults only last until then. All
     * three are sent unchanged to bindAndRegister, and openId and remark are reused for the
     * follow-up login.
     */
    private String openId = "";
    private String remark = "";
    private int bindType = -1;
    /**
     * Set from the email field only when bind is tapped, so it holds the address last submitted
     * rather than the live field text.
     */
    private String email_address = "";
    /**
     * isEmail and isCode record whether each field currently passes its watcher's check; the bind
     * button is enabled only after an edit leaves both true.
     */
    private boolean isEmail = false;
    private boolean isCode = false;
    /**
     * Created anew on each successful code request and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @BindView(R.id.et_email_address)
    EditText et_email_address;
    @BindView(R.id.tv_email_error)
    TextView tv_email_error;
    @BindView(R.id.et_verification)
    EditText et_verification;
    @BindView(R.id.tv_email_verification_code)
    TextView tv_email_verification_code;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_bindnow)
    TextView tv_bindnow;

    /**
     * One handler serves all three views listed in the annotation and dispatches on the view id.
     */
    @OnClick({R.id.tv_email_verification_code, R.id.tv_bindnow, R.id.v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_email_verification_code:
                // Requesting a code only checks that the address is non-empty; the format is
                // checked at bind time. The second argument is 1 here, while the password-reset
                // screen passes 4 to the same call.
                String email = et_email_address.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    AppToastUtils.showHint(R.string.please_input_email1);
                    return;
                }
                mPresenter.sendVerifyCode(email, 1);
                break;
            case R.id.tv_bindnow:
                // Validation runs in the order empty address, address format, empty code, and
                // stops at the first failure. Only a bad format uses the inline error label; the
                // other failures use a toast.
                email_address = et_email_address.getText().toString();
                if (TextUtils.isEmpty(email_address)) {
                    //请输入邮箱
                    AppToastUtils.showHint(R.string.please_input_email1);
                    return;
                }
                if (!RegisterActivity.isEmail(email_address)) {
                    //邮箱格式错误
                    tv_email_error.setVisibility(View.VISIBLE);
                    return;
                }
                String code = et_verification.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    //请输入验证码
                    AppToastUtils.showHint(R.string.please_enter_the_verification_code);
                    return;
                }
                // No loading dialog is shown for this request, unlike on the password-reset
                // screen.
                mPresenter.bindAndRegister(email_address, code, bindType, openId, remark);
                break;
            case R.id.v_back:
                finish();
                break;
        }
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void doParseData(int what, Object object) {
        super.doParseData(what, object);
        // Each branch treats the string "success" as success. Any other object is cast to String
        // and shown as a message, and the chain stops there. Codes other than 3, -1 and 5 do
        // nothing beyond the super call.
        switch (what) {
            case 3:
                if (!object.equals("success")) {
                    AppToastUtils.showMessage((String) object);
                    return;
                }
                CountDown();
                break;
            case -1:
                if (!object.equals("success")) {
                    AppToastUtils.showMessage((String) object);
                    return;
                }
                // Binding alone does not leave the screen; the login started here leads to
                // MainActivity through case 5.
                mPresenter.login(openId, remark, 5);
                break;
            case 5:
                if (!object.equals("success")) {
                    AppToastUtils.showMessage((String) object);
                    return;
                }
                // This activity does not call finish here, so it stays behind MainActivity.
                ActivityUtils.startActivity(MainActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mailbox;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBarBG();
        setEditTextHint();
        tv_title.setText(R.string.bind_mailbox);
        // getExtras() is dereferenced directly, so the intent must carry extras. A missing key
        // yields null for the two strings and 0 for bindType.
        openId = getIntent().getExtras().getString("openid");
        bindType = getIntent().getExtras().getInt("bindType");
        remark = getIntent().getExtras().getString("remark");
        // Starts disabled; only the two watchers below re-enable it.
        tv_bindnow.setEnabled(false);
        et_email_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid address enables the button only if the code field already qualifies, and
                // any invalid edit disables it at once. Example: if the user types a four-digit
                // code first and then completes a valid address, this watcher enables the button.
                if (RegexUtils.isEmail(s.toString())) {
                    isEmail = true;
                    if (isCode) {
                        tv_bindnow.setEnabled(true);
                        tv_bindnow.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                } else {
                    tv_bindnow.setEnabled(false);
                    isEmail = false;
                    tv_bindnow.setBackgroundResource(R.drawable.bg_login_cannot_click);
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

                // Any code of four or more characters counts as ready; its content is not checked
                // here.
                if (s.length() >= 4) {
                    isCode = true;
                    if (isEmail) {
                        tv_bindnow.setEnabled(true);
                        tv_bindnow.setBackgroundResource(R.drawable.bg_login_click_clickable);
                    }
                } else {
                    tv_bindnow.setEnabled(false);
                    isCode = false;
                    tv_bindnow.setBackgroundResource(R.drawable.bg_login_cannot_click);
                }
            }
        });
    }

    /**
     * 设置重新获取时间
     */
    private void CountDown() {
        // Runs for 60 s and ticks every second. The label shows whole seconds left, so 42,300 ms
        // remaining reads as recapture(42). The label stays disabled until onFinish restores its
        // colour, text and clickability.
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
                tv_email_verification_code.setText(R.string.recapture);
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
        // Only the hint gets the 13 dip size, because the true flag makes the unit dip. The span
        // covers the whole hint from 0 to its length, and typed text keeps the field's own size.
        SpannableString spannableString = new SpannableString(getString(R.string.please_input_email1));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_email_address.setHint(spannableString);

        SpannableString spannableString1 = new SpannableString(getString(R.string.please_enter_the_verification_code));
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(13, true);
        spannableString1.setSpan(absoluteSizeSpan1, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_verification.setHint(spannableString1);
    }
}
