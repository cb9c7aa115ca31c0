/*
 * Wires SetUpActivity to its layout in one pass. Each of the five settings rows and the sign-out
 * text is looked up once, type-checked into the activity's field, kept here as a plain View, and
 * given a debouncing listener that forwards the tapped view to onViewClicked. The version and
 * title texts are only stored, and the back view only gets a listener. unbind undoes all of this
 * and may run only once.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Binds the settings rows, the sign-out button and the titles, and routes every tap on them and on
 * the back view to onViewClicked.
 */
public class SetUpActivity_ViewBinding implements Unbinder {
    /**
     * Nulled first in unbind, so a later unbind sees null and throws.
     */
    private SetUpActivity target;

    /**
     * Each View field holds the same object its listener was set on; unbind needs them because it
     * clears the activity's own fields before it detaches the listeners.
     */
    private View backView;

    private View setPasswordView;

    private View signOutView;

    private View contactUsView;

    private View userAgreementView;

    private View privacyPolicyView;

    private View aboutView;

    public SetUpActivity_ViewBinding(SetUpActivity target) {
        // Binds against the window's decor view, so call it only after the layout is set on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click; the description names both, so a missing
        // id reports which member needed it.
        view = Utils.findRequiredView(source, R.id.rl_set_password, "field 'rl_set_password' and method 'onViewClicked'");
        // castView throws if the found view is not a RelativeLayout, before any listener is
        // attached.
        target.rl_set_password = Utils.castView(view, R.id.rl_set_password, "field 'rl_set_password'", RelativeLayout.class);
        setPasswordView = view;
        // All seven listeners call the same onViewClicked, which must tell taps apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_contact_us, "field 'rl_contact_us' and method 'onViewClicked'");
        target.rl_contact_us = Utils.castView(view, R.id.rl_contact_us, "field 'rl_contact_us'", RelativeLayout.class);
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_useragreement, "field 'rl_useragreement' and method 'onViewClicked'");
        target.rl_useragreement = Utils.castView(view, R.id.rl_useragreement, "field 'rl_useragreement'", RelativeLayout.class);
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_privacypolicy, "field 'rl_privacypolicy' and method 'onViewClicked'");
        target.rl_privacypolicy = Utils.castView(view, R.id.rl_privacypolicy, "field 'rl_privacypolicy'", RelativeLayout.class);
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "field 'rl_about' and method 'onViewClicked'");
        target.rl_about = Utils.castView(view, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sign_out, "field 'tv_sign_out' and method 'onViewClicked'");
        target.tv_sign_out = Utils.castView(view, R.id.tv_sign_out, "field 'tv_sign_out'", TextView.class);
        signOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two only fill fields; taps on them are not bound.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
        // v_back has no field. It is kept only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Takes a local copy so the field can be nulled before the work; the check makes a second
        // call fail fast.
        SetUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from holding views of a torn-down layout.
        target.rl_set_password = null;
        target.rl_contact_us = null;
        target.rl_useragreement = null;
        target.rl_privacypolicy = null;
        target.rl_about = null;
        target.tv_sign_out = null;
        target.tvVersion = null;
        target.tvMessageTitle = null;

        // Detaching each listener drops the captured target from the views; the View fields are
        // then nulled so this binding holds nothing.
        setPasswordView.setOnClickListener(null);
        setPasswordView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        signOutView.setOnClickListener(null);
        signOutView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
