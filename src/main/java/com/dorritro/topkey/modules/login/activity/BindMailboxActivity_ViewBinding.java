/*
 * Connects BindMailboxActivity's annotated fields and click handler to the views of its layout, in
 * ButterKnife's binding form. The constructor looks up each required view by id and stores it in
 * the activity's field. It routes clicks on the verification-code label, the bind button and the
 * back view to onViewClicked. unbind reverses this once: it clears the fields and listeners and
 * rejects a second call.
 */
package com.dorritro.topkey.modules.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class BindMailboxActivity_ViewBinding implements Unbinder {
    private BindMailboxActivity target;

    /**
     * Kept only so unbind can detach their click listeners. v_back has no field in the activity,
     * so viewBack is its only reference here.
     */
    private View viewBack;
    private View viewBindNow;
    private View viewVerificationCode;

    public BindMailboxActivity_ViewBinding(BindMailboxActivity target) {
        // Without an explicit root, views are searched under the window's decor view, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BindMailboxActivity_ViewBinding(final BindMailboxActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw if the id is missing or has the wrong type, naming the
        // field in the message. A layout change therefore fails at binding time rather than later.
        target.et_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'et_email_address'", EditText.class);
        target.tv_email_error = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'tv_email_error'", TextView.class);
        target.et_verification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'et_verification'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_email_verification_code, "field 'tv_email_verification_code' and method 'onViewClicked'");
        target.tv_email_verification_code = Utils.castView(view, R.id.tv_email_verification_code, "field 'tv_email_verification_code'", TextView.class);
        viewVerificationCode = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap produces one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_bindnow, "field 'tv_bindnow' and method 'onViewClicked'");
        target.tv_bindnow = Utils.castView(view, R.id.tv_bindnow, "field 'tv_bindnow'", TextView.class);
        viewBindNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BindMailboxActivity target = this.target;
        // target also serves as the bound flag. It is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_email_address = null;
        target.tv_email_error = null;
        target.et_verification = null;
        target.tv_email_verification_code = null;
        target.tv_title = null;
        target.tv_bindnow = null;

        viewVerificationCode.setOnClickListener(null);
        viewVerificationCode = null;
        viewBindNow.setOnClickListener(null);
        viewBindNow = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
