/*
 * Drives a single sign-in screen that switches between login, registration and forgot-password
 * modes (0, 1 and 2 in mShowType) by toggling which views are visible. User taps arrive in
 * onClick, and each mode's action first passes check(), then runs its own field validation, and
 * only then makes an asynchronous LMS call under mLoadDialog. Every edit to the four input fields
 * re-runs check(), which recolours the main button. The verification-code button shares a
 * Handler-driven 60-second countdown with getVerCode(). Remember-password state lives in SPUtils
 * and is read back by initLoginInfo() to prefill the fields.
 */
package com.dorritro.lms.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.bean.LoginBean;
import com.dorritro.lms.sdk.bean.RegisterBean;
import com.dorritro.lms.sdk.encryption.Encryption;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.listener.ILoginCallback;
import com.dorritro.lms.sdk.listener.IRegisterCallback;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.utils.TLog;
import com.dorritro.lms.sdk.weiget.ExpandEditText;
import com.dorritro.lms.sdk.weiget.LmsClassicDialog;
import com.dorritro.lms.sdk.weiget.LmsLoadDialog;
import com.dorritro.lms.sdk.weiget.TToast;

import com.alibaba.fastjson.JSON;

/**
 * Also acts as the TextWatcher for all four input fields, so a single afterTextChanged handles
 * every edit.
 */
public class LmsBaseLoginActivity extends LmsBaseActivity implements TextWatcher {

    /** 操作类型：登录 */
    public static final int TYPE_LOGIN = 0;
    /** 操作类型：注册 */
    public static final int TYPE_REGISTER = 1;

    /**
     * Intent extra key read in initData; when the extra is absent the screen opens in TYPE_LOGIN.
     */
    public static final String INTENT_TYPE = "TYPE";

    public TextView mTvTitle;
    public EditText mEtName;
    public ExpandEditText mEtPass;
    public ExpandEditText mEtConfirmPass;
    public EditText mEtVerCode;
    public TextView mTvTypeAction;
    public Button mBtnLogin;
    public TextView mBtnVerCode;
    public CheckBox mCbRemember;
    public TextView mTvForgetPass;
    public TextView mTvResetHint;
    public RelativeLayout mIvBack;
    public View mViewLine1;
    public TextView mTvPrivateTip;
    public CheckBox mCbPrivateTip;
    public LinearLayout mLlPrivateTip;
    public ScrollView mSvView;

    public LmsClassicDialog mDialog;
    public LmsLoadDialog mLoadDialog;

    /** 是否已勾选记住密码 */
    public boolean mIsRemember = false;
    /** 计时 */
    public int mCountDown = 60;
    /** 当前类型 0:登录 1:注册 2:忘记密码 */
    public int mShowType = TYPE_LOGIN;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * why the countdown runnable can change the button text directly.
     */
    public Handler mCountdownHandler = new Handler();

    /**
     * Returns false here; a subclass that returns true makes getThemeId pick the dialog-style
     * theme.
     */
    public boolean isDialogTheme() {
        return false;
    }

    @Override
    public int getThemeId() {
        // 判断是否需要使用弹出界面样式
        return isDialogTheme() ? R.style.lms_dialog_activity : 0;
    }

    /**
     * Returns -1 here, so a subclass has to override this to supply a real layout, which
     * setLayoutResID passes on.
     */
    public int getLayout() {
        return -1;
    }

    @Override
    public int setLayoutResID() {
        return getLayout();
    }

    @Override
    public void initData() {
        super.initData();
        // switchType dereferences the bound view fields, so initView must already have run when
        // this is called.
        switchType(getIntent().getIntExtra(INTENT_TYPE, TYPE_LOGIN));
    }

    /**
     * 初始化登录信息
     */
    public void initLoginInfo() {
        // 是否记住密码
        mIsRemember = (boolean) SPUtils.getInstance(mContext).get(Config.KEY_REMEMBER_PASSWORD, false);
        // The password is prefilled only when a saved login name exists and remember-password is
        // on. An empty result from decoding the stored value leaves the field blank.
        String name = LMS.getInstance().getLoginName();
        if (!TextUtils.isEmpty(name)) {
            mEtName.setText(name);
            if (mIsRemember) {
                String pass = LMS.getInstance().getLoginPass();
                String password = Encryption.decodeKey(pass);
                if (!TextUtils.isEmpty(password)) {
                    mEtPass.setText(password);
                }
            }
        }
        // Mirrors the saved preference. If the checkbox listener is already attached, this writes
        // the same value back to SPUtils.
        mCbRemember.setChecked(mIsRemember);
    }

    @Override
    public void initView() {
        // Both dialogs are created before any click can reach dialog() or the network actions, and
        // they are reused for every message.
        mDialog = new LmsClassicDialog(mContext);
        mLoadDialog = new LmsLoadDialog(mContext);

        mSvView = findViewById(R.id.sv_view);
        mTvTitle = findViewById(R.id.tv_lms_title);
        mEtName = findViewById(R.id.et_name);
        mEtPass = findViewById(R.id.et_pass);
        mEtConfirmPass = findViewById(R.id.et_confirm_pass);
        mEtVerCode = findViewById(R.id.et_ver);
        mTvTypeAction = findViewById(R.id.tv_type_action);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnVerCode = findViewById(R.id.btn_ver);
        mCbRemember = findViewById(R.id.cb_remeber);
        mTvForgetPass = findViewById(R.id.tv_forgetpass);
        mTvResetHint = findViewById(R.id.tv_resetpass_tip);
        mIvBack = findViewById(R.id.iv_back);
        mViewLine1 = findViewById(R.id.view_line1);
        mTvPrivateTip = findViewById(R.id.tv_private);
        mCbPrivateTip = findViewById(R.id.cb_private);
        mLlPrivateTip = findViewById(R.id.ll_private);

        // Needs mEtName, mEtPass and mCbRemember, so it must stay after the findViewById calls
        // above.
        initLoginInfo();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The activity itself is the click listener, and onClick dispatches on the view id.
        mBtnLogin.setOnClickListener(this);
        mBtnVerCode.setOnClickListener(this);
        mTvTypeAction.setOnClickListener(this);
        mTvForgetPass.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvPrivateTip.setOnClickListener(this);
        mTvResetHint.setOnClickListener(this);
        // The checkbox state is persisted at once, and initLoginInfo reads it on the next launch.
        // mIsRemember is not updated here.
        mCbRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 更新选择状态
                SPUtils.getInstance(mContext).put(Config.KEY_REMEMBER_PASSWORD, isChecked);
            }
        });
        // Any touch on the scroll area hides the soft keyboard, then the event is handed to the
        // activity's own touch handling.
        mSvView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputClose(v);
                return onTouchEvent(event);
            }
        });
        // Each text change ends in afterTextChanged, which keeps the button background in step
        // with the current mode's required fields.
        mEtName.addTextChangedListener(this);
        mEtPass.addTextChangedListener(this);
        mEtConfirmPass.addTextChangedListener(this);
        mEtVerCode.addTextChangedListener(this);
    }

    /**
     * Mode 2 is forgot-password; back from it or from registration returns to login instead of
     * closing.
     */
    @Override
    public void onBackPressed() {
        // 注册、忘记密码界面返回登录界面
        if (mShowType == TYPE_REGISTER || mShowType == 2) {
            switchType(TYPE_LOGIN);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_type_action) {
            // Toggles between login and register. In mode 2 this view is hidden, so the toggle is
            // only reachable from the other two modes.
            switchType(mShowType == TYPE_LOGIN ? TYPE_REGISTER : TYPE_LOGIN);
        } else if (id == R.id.btn_ver) {
            getVerCode();
        } else if (id == R.id.tv_forgetpass) {// 忘记密码
            switchType(2);
        } else if (id == R.id.btn_login) {
            // check() only tests that the mode's required fields are non-empty. The button stays
            // clickable while grey, so this return value is what actually blocks the action.
            if (!check()) {
                return;
            }
            if (mShowType == TYPE_LOGIN) {// 登录
                login();
            } else if (mShowType == TYPE_REGISTER) {// 注册
                register();
            } else if (mShowType == 2) {// 忘记密码
                resetPass();
            }
        } else if (id == R.id.iv_back) {
            if (mShowType == TYPE_REGISTER || mShowType == 2) {
                switchType(TYPE_LOGIN);
            } else {
                finish();
            }
        } else if (id == R.id.tv_private) {
            if (!NetworkUtil.isConnected(mContext)) {
                TToast.shortToast(mContext, R.string.lms_setting_http_error);
                return;
            }
            // 隐私协议
            mLoadDialog.setMessage(R.string.lms_tip_loading);
            mLoadDialog.show();
            // The statement type comes from preferences and falls back to "4" when nothing is
            // stored.
            LMS.getInstance().getStatement((String) SPUtils.getInstance(mContext)
                            .get(Config.KEY_STATEMENT_TYPE, "4"),
                    new IResponseCallback() {
                        @Override
                        public void onResponse(String result) {
                            TLog.w("bcf", "请求隐私协议：" + result);
                            // The dialog is dismissed only after all branches below, so the result
                            // is shown while the loader is still up.
                            CommonBean commonBean = JSON.parseObject(result, CommonBean.class);
                            if (commonBean.code == LMS.SUCCESS) {
                                // data holds a nested JSON string, and only its pageUrl field is
                                // used. An empty URL gets its own message instead of opening the
                                // statement screen.
                                String pageUrl = JSON.parseObject(commonBean.data).getString("pageUrl");
                                if (!TextUtils.isEmpty(pageUrl)) {
                                    Intent intent = new Intent(mContext, LmsStatementActivity.class);
                                    intent.putExtra("URL", pageUrl);
                                    intent.putExtra("TITLE", mContext.getString(R.string.lms_privacy_statement));
                                    mContext.startActivity(intent);
                                } else {
                                    TToast.shortToast(mContext, R.string.http_code_z996);
                                }
                            } else {
                                TToast.shortToast(mContext, R.string.lms_request_fail);
                            }

                            mLoadDialog.dismiss();
                        }

                        @Override
                        public void onFail(Exception e) {
                            e.printStackTrace();
                            TToast.shortToast(mContext, R.string.lms_request_fail);
                            mLoadDialog.dismiss();
                        }
                    });

        } else if (id == R.id.tv_resetpass_tip) {
            // Left-aligned text, with a single OK button that has no extra action.
            mDialog.setMessage(getString(R.string.lms_tip_no_email), Gravity.LEFT);
            mDialog.setLeftListener(R.string.lms_app_ok, null);
            mDialog.show();
        }

    }

    /**
     * 登录
     */
    private void login() {
        // Connectivity gets a toast, while input errors below get a modal dialog.
        if (!NetworkUtil.isConnected(mContext)) {
            TToast.shortToast(mContext, R.string.lms_setting_http_error);
            return;
        }
        String email = mEtName.getText().toString();
        String password = mEtPass.getText();
        if (TextUtils.isEmpty(email)) {
            dialog(R.string.lms_sign_enter_email);
            return;
        }
        if (!StringUtils.isEmail(email)) {
            dialog(R.string.lms_login_email_error_tip);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            dialog(R.string.lms_tip_enter_password);
            return;
        }
        mLoadDialog.setMessage(R.string.lms_tip_loading);
        mLoadDialog.show();
        LMS.getInstance().login(email, password, true, new ILoginCallback() {
            @Override
            public void callback(LoginBean loginBean) {
                // The raw result is passed to LMS before this screen reacts, whether or not the
                // code is a success.
                LMS.getInstance().loginCallback(loginBean);
                int code = loginBean.code;
                if (code == LMS.SUCCESS) {
                    TToast.shortToast(mContext, R.string.lms_tip_login_successful);
                    finish();
                } else {
                    // A code with no mapped string falls back to the generic request-fail text.
                    String resString = StringUtils.getResString(mContext, code);
                    dialog(TextUtils.isEmpty(resString) ? getString(R.string.lms_request_fail) : resString);
                }
                mLoadDialog.dismiss();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerCode() {
        if (!NetworkUtil.isConnected(mContext)) {
            TToast.shortToast(mContext, R.string.lms_setting_http_error);
            return;
        }
        String email = mEtName.getText().toString();
        if (TextUtils.isEmpty(email)) {
            dialog(R.string.lms_sign_enter_email);
            return;
        }
        if (!StringUtils.isEmail(email)) {
            dialog(R.string.lms_login_email_error_tip);
            return;
        }

        // The countdown starts before the request is sent. The button is disabled at once so
        // repeated taps cannot send a second code while this one is pending.
        mBtnVerCode.setEnabled(false);
        mCountDown = 60;
        // Removing any queued tick first keeps a single countdown chain running. post runs the
        // first tick right away, which takes 60 to 59 and shows "59S".
        mCountdownHandler.removeCallbacks(mCountdownRunnable);
        mCountdownHandler.post(mCountdownRunnable);

        // 1: 注册 4:修改密码
        String type = mShowType == TYPE_REGISTER ? "1" : "4";
        LMS.getInstance().sendVerifyCode(email, type, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                // Only the top-level code field is read from the raw response.
                int code = JSON.parseObject(result).getIntValue("code");
                // 成功
                if (LMS.SUCCESS == code) {
                    dialog(R.string.lms_send_email_tip);
                } else {
                    // On a server error the countdown is stopped and the button restored, so the
                    // user can retry at once. mCountDown is reset at the next start.
                    mBtnVerCode.setEnabled(true);
                    mBtnVerCode.setText(R.string.lms_sign_get_code);
                    mCountdownHandler.removeCallbacks(mCountdownRunnable);
                    String resString = StringUtils.getResString(mContext, code);
                    dialog(resString);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A network failure undoes the countdown in the same way as a server error.
                mBtnVerCode.setEnabled(true);
                mBtnVerCode.setText(R.string.lms_sign_get_code);
                mCountdownHandler.removeCallbacks(mCountdownRunnable);
                dialog(R.string.lms_request_fail);
            }
        });
    }

    /**
     * 忘记密码
     */
    private void resetPass() {
        if (!NetworkUtil.isConnected(mContext)) {
            TToast.shortToast(mContext, R.string.lms_setting_http_error);
            return;
        }
        String email = mEtName.getText().toString();
        // The order of checks decides which single message the user sees first: email, password
        // presence, password format, code, then the confirm match.
        String password = mEtPass.getText();
        String confirmPass = mEtConfirmPass.getText();
        String verCode = mEtVerCode.getText().toString();
        if (TextUtils.isEmpty(email)) {
            dialog(R.string.lms_sign_enter_email);
            return;
        }
        if (!StringUtils.isEmail(email)) {
            dialog(R.string.lms_login_email_error_tip);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            dialog(R.string.lms_tip_enter_password);
            return;
        }
        // 密码格式错误
        if (!StringUtils.isRegisterPassword(password)) {
            dialog(R.string.lms_login_password_error_tip);
            return;
        }
        if (TextUtils.isEmpty(verCode)) {
            dialog(R.string.lms_tip_enter_code);
            return;
        }
        if (!password.equals(confirmPass)) {
            dialog(R.string.lms_tip_password_inconsistency);
            return;
        }
        mLoadDialog.setMessage(R.string.lms_tip_loading);
        mLoadDialog.show();
        LMS.getInstance().forgetPass(email, verCode, password, new ICommonCallback() {
            @Override
            public void callback(CommonBean commonBean) {
                // The loader is closed before any result dialog, so the two never stack.
                mLoadDialog.dismiss();
                int code = commonBean.code;
                if (code == LMS.SUCCESS) {
                    dialog(R.string.lms_tip_password_changed_successfully);
                    // Switching to login clears the code field but keeps the new password in
                    // mEtPass, so the user can sign in straight away.
                    switchType(TYPE_LOGIN);
                } else {
                    // This uses the string-keyed overload of getResString, while login and
                    // register pass the int code.
                    String resString = StringUtils.getResString(mContext, String.valueOf(code));
                    dialog(resString);
                }
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        if (!NetworkUtil.isConnected(mContext)) {
            TToast.shortToast(mContext, R.string.lms_setting_http_error);
            return;
        }
        String email = mEtName.getText().toString();
        String password = mEtPass.getText().toString();
        String confirmPass = mEtConfirmPass.getText().toString();
        String verCode = mEtVerCode.getText().toString();
        // Agreement to the terms is checked before any field and reported as a toast rather than a
        // dialog.
        if (!mCbPrivateTip.isChecked()) {
            TToast.shortToast(mContext, R.string.lms_tip_agree_terms);
            return;
        }
        if (TextUtils.isEmpty(email)) {
            dialog(R.string.lms_sign_enter_email);
            return;
        }
        if (!StringUtils.isEmail(email)) {
            dialog(R.string.lms_login_email_error_tip);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            dialog(R.string.lms_tip_enter_password);
            return;
        }
        // 密码格式错误
        if (!StringUtils.isRegisterPassword(password)) {
            dialog(R.string.lms_login_password_error_tip);
            return;
        }
        if (TextUtils.isEmpty(verCode)) {
            dialog(R.string.lms_tip_enter_code);
            return;
        }
        if (!password.equals(confirmPass)) {
            dialog(R.string.lms_tip_password_inconsistency);
            return;
        }
        mLoadDialog.setMessage(R.string.lms_tip_loading);
        mLoadDialog.show();
        LMS.getInstance().register(email, password, verCode, new IRegisterCallback() {
            @Override
            public void callback(RegisterBean registerBean) {
                mLoadDialog.dismiss();
                // The result is forwarded to LMS before the UI reacts, as login does with
                // loginCallback.
                LMS.getInstance().registerCallback(registerBean);
                int code = registerBean.code;
                if (code == LMS.SUCCESS) {
                    TToast.shortToast(mContext, R.string.lms_tip_registered_successfully);
                    // After registering, the screen returns to login and keeps the email for
                    // signing in.
                    switchType(TYPE_LOGIN);
                } else {
                    String resString = StringUtils.getResString(mContext, code);
                    dialog(TextUtils.isEmpty(resString) ? getString(R.string.lms_request_fail) : resString);
                }
            }
        });
    }

    /**
     * 切换显示
     */
    public void switchType(int type) {
        // The mode is stored first so that check(), which can be triggered by the setText calls
        // below, validates against the new mode. A value other than 0, 1 or 2 changes only this
        // field, and check() then always reports incomplete.
        this.mShowType = type;
        if (type == TYPE_LOGIN) {
            mTvResetHint.setVisibility(View.GONE);
            mBtnVerCode.setVisibility(View.GONE);
            mEtVerCode.setVisibility(View.GONE);
            mLlPrivateTip.setVisibility(View.GONE);
            mCbRemember.setVisibility(View.VISIBLE);
            mEtConfirmPass.setVisibility(View.GONE);
            mTvTypeAction.setText(R.string.lms_login_sign_up);
            mTvTypeAction.setVisibility(View.VISIBLE);
            mBtnLogin.setText(R.string.lms_app_sign_in);
            mTvTitle.setText(R.string.lms_app_sign_in);
            mTvForgetPass.setVisibility(View.VISIBLE);
            mViewLine1.setVisibility(View.GONE);
            // Clearing the code here means a code typed during registration or reset does not
            // carry over into login.
            mEtVerCode.setText("");
        } else if (type == TYPE_REGISTER) {
            mTvResetHint.setVisibility(View.VISIBLE);
            mBtnVerCode.setVisibility(View.VISIBLE);
            mEtVerCode.setVisibility(View.VISIBLE);
            mEtConfirmPass.setVisibility(View.VISIBLE);
            mLlPrivateTip.setVisibility(View.VISIBLE);
            mTvTypeAction.setText(R.string.lms_app_sign_in);
            mTvTypeAction.setVisibility(View.GONE);
            mBtnLogin.setText(R.string.lms_app_sign_up);
            mCbRemember.setVisibility(View.GONE);
            mTvTitle.setText(R.string.lms_login_sign_up);
            mTvForgetPass.setVisibility(View.GONE);
            mViewLine1.setVisibility(View.VISIBLE);
            // Entering registration wipes both password fields so a prefilled login password is
            // never reused as the new password.
            mEtPass.setText("");
            mEtConfirmPass.setText("");
        } else if (type == 2) {
            mTvResetHint.setVisibility(View.VISIBLE);
            mBtnVerCode.setVisibility(View.VISIBLE);
            mEtVerCode.setVisibility(View.VISIBLE);
            mEtConfirmPass.setVisibility(View.VISIBLE);
            mTvTypeAction.setVisibility(View.GONE);
            mLlPrivateTip.setVisibility(View.GONE);
            mBtnLogin.setText(R.string.lms_app_confirm);
            mCbRemember.setVisibility(View.GONE);
            mTvTitle.setText(R.string.lms_login_forgotten);
            mTvForgetPass.setVisibility(View.GONE);
            mViewLine1.setVisibility(View.VISIBLE);
            // Mode 2 leaves mTvTypeAction's text unchanged and only hides it.
            mEtPass.setText("");
            mEtConfirmPass.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs once per edit, after the text has changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        check();
    }

    /**
     * 校验输入信息及实时更新按钮状态
     */
    private boolean check() {
        // Defaults to true, so each mode branch only has to turn it false.
        boolean isCorrect = true;
        String name = mEtName.getText().toString();
        String pass = mEtPass.getText();
        if (mShowType == TYPE_LOGIN) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
                isCorrect = false;
            }
        } else if (mShowType == TYPE_REGISTER) {
            // Register and forgot-password require the same four fields.
            String conpass = mEtConfirmPass.getText();
            String ver = mEtVerCode.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(conpass) || TextUtils.isEmpty(ver)) {
                isCorrect = false;
            }
        } else if (mShowType == 2) {
            String conpass = mEtConfirmPass.getText();
            String ver = mEtVerCode.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass) || TextUtils.isEmpty(conpass) || TextUtils.isEmpty(ver)) {
                isCorrect = false;
            }
        } else {
            isCorrect = false;
        }

        // Only the background changes; enabled state and clickability are left as they are.
        mBtnLogin.setBackgroundResource(isCorrect ? R.drawable.lms_btn_bg : R.drawable.shape_gray_aaaaaa_bg);
        return isCorrect;
    }

    /**
     * 验证码计时任务
     */
    private Runnable mCountdownRunnable = new Runnable() {
        // Worked trace: getVerCode sets 60 and posts; the first run shows 59S and schedules the
        // next run one second later. This continues down to 1S, then the run that reaches 0
        // restores the label and re-enables the button, about 59 seconds after the tap.
        @Override
        public void run() {
            mCountDown--;
            if (mCountDown > 0) {
                // The next tick is queued before the label update, so the chain keeps running for
                // as long as the count stays positive.
                mCountdownHandler.postDelayed(mCountdownRunnable, 1000);
                mBtnVerCode.setText(String.format("%1$dS", mCountDown));
            } else {
                // 计时完毕
                mCountDown = 60;
                mBtnVerCode.setEnabled(true);
                mBtnVerCode.setText(R.string.lms_sign_get_code);
                mCountdownHandler.removeCallbacks(mCountdownRunnable);
            }
        }
    };

    /**
     * Both helpers share the single mDialog with an OK button and no callback, so a new message
     * replaces any text already shown.
     */
    private void dialog(int resId) {
        dialog(getString(resId));
    }

    private void dialog(String msg) {
        mDialog.setMessage(msg);
        mDialog.setLeftListener(R.string.lms_app_ok, null);
        mDialog.show();
    }

    /**
     * 关闭软键盘
     *
     * @param v 触摸的视图
     */
    private void inputClose(View v) {
        // Focus is cleared only when the touched view is an input field. For the scroll view's own
        // touches only the keyboard is hidden.
        if (v instanceof EditText) {
            v.clearFocus();
        }
        InputMethodManager imm;
        // A null service lookup or null window token ends in a caught exception and is only
        // logged, so a touch never crashes the screen.
        try {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
