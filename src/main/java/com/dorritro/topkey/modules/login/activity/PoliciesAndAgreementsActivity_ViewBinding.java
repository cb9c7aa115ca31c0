/*
 * Binds a PoliciesAndAgreementsActivity's WebView field and back-button click to views under a
 * root view, and undoes both in unbind. The constructor fills target.webView from wv_webview and
 * keeps the v_back view so its debounced listener, which forwards clicks to onViewClicked, can be
 * detached later. unbind works once; a second call throws IllegalStateException.
 */
package com.dorritro.topkey.modules.login.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class PoliciesAndAgreementsActivity_ViewBinding implements Unbinder {
    private PoliciesAndAgreementsActivity target;

    private View backView;

    public PoliciesAndAgreementsActivity_ViewBinding(PoliciesAndAgreementsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PoliciesAndAgreementsActivity_ViewBinding(final PoliciesAndAgreementsActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'webView'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PoliciesAndAgreementsActivity target = this.target;
        // Because target is nulled on the first call, a repeated unbind fails here before touching
        // backView, which is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;

        backView.setOnClickListener(null);
        backView = null;
    }

}
