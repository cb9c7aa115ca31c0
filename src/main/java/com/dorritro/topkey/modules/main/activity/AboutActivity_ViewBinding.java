/*
 * Binds AboutActivity's views and click handling. The constructor looks up required views under a
 * root view and stores them in the activity's fields, and unbind later clears them. The
 * check-version view is both a field and a click target, while the back view is only a click
 * target, and both send clicks to onViewClicked.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;
    private View viewCheckVersion;
    private View viewBack;

    /**
     * Can run only once, because a second call finds target null and throws IllegalStateException.
     * Listeners are removed before the held views are dropped, so the views no longer reach the
     * activity.
     */
    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_version = null;
        target.tvMessageTitle = null;
        target.tvCheckVersion = null;
        viewCheckVersion.setOnClickListener(null);
        viewCheckVersion = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or has the wrong view type, and the message names
     * the field or method involved.
     */
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_check_version, "field 'tvCheckVersion' and method 'onViewClicked'");
        target.tvCheckVersion = Utils.castView(view, R.id.tv_check_version, "field 'tvCheckVersion'", TextView.class);
        viewCheckVersion = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, so a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
        viewBack = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
}
