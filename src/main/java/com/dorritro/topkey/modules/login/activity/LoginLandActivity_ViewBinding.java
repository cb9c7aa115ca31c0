/*
 * Connects a LoginLandActivity's views to its fields and its click handler, then releases them
 * again. The constructor looks up each view under a root view, assigns eight of them to fields of
 * the activity, and gives nine of them a debounced click listener. Every listener forwards to the
 * activity's single onViewClicked method. The views that carry listeners are kept in this object's
 * own fields so that unbind can detach them later. unbind works once, after construction, and a
 * second call throws.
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

/**
 * 登录界面
 */

public class LoginLandActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null as proof that it already ran.
     */
    private LoginLandActivity target;

    /**
     * Held only so unbind can remove the listener; tv_login and img_facebook_login also land in
     * activity fields, while the other seven listener views are reachable only through these
     * fields.
     */
    private View loginView;
    private View facebookLoginView;
    private View forgetPasswordView;
    private View passHideView;
    private View twitterLoginView;
    private View registerNowView;
    private View userAgreementView;
    private View privacyAgreementView;
    private View wxchatView;

    /**
     * Searches the activity window's decor view, so the layout must already be inflated into the
     * window or every required lookup below fails.
     */
    public LoginLandActivity_ViewBinding(LoginLandActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginLandActivity_ViewBinding(final LoginLandActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is not found under
        // source, and the quoted text names the field in that message.
        target.et_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'et_email_address'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        View view;
        // A view that both fills a field and takes a click is looked up once and then cast, so a
        // single lookup serves both uses.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
        target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
        loginView = view;
        // Every listener calls the same onViewClicked, so the activity must branch on v's id to
        // know which control was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.img_pass_hide = Utils.findRequiredViewAsType(source, R.id.img_pass_hide, "field 'img_pass_hide'", ImageView.class);
        target.tv_email_error = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'tv_email_error'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_facebook_login, "field 'mFacebookLogin' and method 'onViewClicked'");
        target.mFacebookLogin = Utils.castView(view, R.id.img_facebook_login, "field 'mFacebookLogin'", ImageView.class);
        facebookLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);

        // From here on, views get only a listener and no activity field, so the local reference
        // kept below is the only handle unbind has.
        view = Utils.findRequiredView(source, R.id.tv_forget_the_password, "method 'onViewClicked'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_pass_hide, "method 'onViewClicked'");
        passHideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ima_twitter_login, "method 'onViewClicked'");
        twitterLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.lt_register_now, "method 'onViewClicked'");
        registerNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "method 'onViewClicked'");
        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_wxchat, "method 'onViewClicked'");
        wxchatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the activity's fields can still be
        // cleared after this object is marked unbound.
        LoginLandActivity target = this.target;
        // A null target means unbind already ran; failing here stops a second pass from calling
        // setOnClickListener on views that are already null.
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

        // Removing each listener drops the anonymous objects that capture target, so the views no
        // longer reach the activity through them.
        loginView.setOnClickListener(null);
        loginView = null;
        facebookLoginView.setOnClickListener(null);
        facebookLoginView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        passHideView.setOnClickListener(null);
        passHideView = null;
        twitterLoginView.setOnClickListener(null);
        twitterLoginView = null;
        registerNowView.setOnClickListener(null);
        registerNowView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privacyAgreementView.setOnClickListener(null);
        privacyAgreementView = null;
        wxchatView.setOnClickListener(null);
        wxchatView = null;
    }
}
