/*
 * Connects a LoginActivity's layout to its fields and click handler. The constructors look up each
 * view by id under a root view and store the typed views in the activity's fields. They also route
 * clicks on nine views to target.onViewClicked, and keep those nine views in this object's View
 * fields so that unbind can remove their listeners later. unbind may be called only once;
 * afterwards the activity's bound fields are null and the views no longer hold a listener that
 * reaches the activity.
 */
package com.dorritro.topkey.modules.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks the bindings as cleared. A second unbind call
     * checks this field and fails.
     */
    private LoginActivity target;
    /**
     * Each of these View fields is kept only so that unbind can detach that view's click listener.
     * The listener captures the activity as target.
     */
    private View viewFacebookLogin;
    private View viewTwitterLogin;
    private View viewWxchat;
    private View viewPassHide;
    private View viewPrivacyAgreement;
    private View viewUserAgreement;
    private View viewRegisterNow;
    private View viewLogin;
    private View viewForgetThePassword;

    /**
     * Uses the window's decor view as the root, so every id is searched in the whole window
     * hierarchy. The layout must already be set on the activity; otherwise the required lookups
     * find nothing and throw.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each Utils.findRequired call throws IllegalStateException when the id is absent under
     * source, with the quoted field or method name in its message. castView and
     * findRequiredViewAsType also throw when the view has a different class. So a layout missing
     * any of these ids fails here, not at first use.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        target.et_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'et_email_address'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        // The login view is both stored in tv_login and wired for clicks, so one lookup serves
        // both purposes. The Facebook view below follows the same pattern.
        View view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
        target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
        this.viewLogin = view;
        // DebouncingOnClickListener ignores a click that arrives while another click handled by
        // such a listener is still in progress. So a fast double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.img_pass_hide = Utils.findRequiredViewAsType(source, R.id.img_pass_hide, "field 'img_pass_hide'", ImageView.class);
        target.tv_email_error = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'tv_email_error'", TextView.class);
        View facebookLoginView = Utils.findRequiredView(source, R.id.img_facebook_login, "field 'mFacebookLogin' and method 'onViewClicked'");
        target.mFacebookLogin = Utils.castView(facebookLoginView, R.id.img_facebook_login, "field 'mFacebookLogin'", ImageView.class);
        this.viewFacebookLogin = facebookLoginView;
        facebookLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        // From here on, the views are looked up only to attach click handling. Their references
        // stay in this object and are not stored in the activity.
        View forgetThePasswordView = Utils.findRequiredView(source, R.id.tv_forget_the_password, "method 'onViewClicked'");
        this.viewForgetThePassword = forgetThePasswordView;
        forgetThePasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View passHideView = Utils.findRequiredView(source, R.id.rl_pass_hide, "method 'onViewClicked'");
        this.viewPassHide = passHideView;
        passHideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View twitterLoginView = Utils.findRequiredView(source, R.id.ima_twitter_login, "method 'onViewClicked'");
        this.viewTwitterLogin = twitterLoginView;
        twitterLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View registerNowView = Utils.findRequiredView(source, R.id.lt_register_now, "method 'onViewClicked'");
        this.viewRegisterNow = registerNowView;
        registerNowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View userAgreementView = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
        this.viewUserAgreement = userAgreementView;
        userAgreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View privacyAgreementView = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "method 'onViewClicked'");
        this.viewPrivacyAgreement = privacyAgreementView;
        privacyAgreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View wxchatView = Utils.findRequiredView(source, R.id.img_wxchat, "method 'onViewClicked'");
        this.viewWxchat = wxchatView;
        wxchatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views are released.
        // A repeated unbind therefore hits the null check and throws instead of clearing twice.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.et_email_address = null;
        target.et_password = null;
        target.tv_login = null;
        target.img_pass_hide = null;
        target.tv_email_error = null;
        target.mFacebookLogin = null;
        target.cb_select = null;
        target.tv = null;
        // Setting the listener to null drops the anonymous listener, and with it the captured
        // activity, from views that may outlive the activity.
        this.viewLogin.setOnClickListener(null);
        this.viewLogin = null;
        this.viewFacebookLogin.setOnClickListener(null);
        this.viewFacebookLogin = null;
        this.viewForgetThePassword.setOnClickListener(null);
        this.viewForgetThePassword = null;
        this.viewPassHide.setOnClickListener(null);
        this.viewPassHide = null;
        this.viewTwitterLogin.setOnClickListener(null);
        this.viewTwitterLogin = null;
        this.viewRegisterNow.setOnClickListener(null);
        this.viewRegisterNow = null;
        this.viewUserAgreement.setOnClickListener(null);
        this.viewUserAgreement = null;
        this.viewPrivacyAgreement.setOnClickListener(null);
        this.viewPrivacyAgreement = null;
        this.viewWxchat.setOnClickListener(null);
        this.viewWxchat = null;
    }
}
