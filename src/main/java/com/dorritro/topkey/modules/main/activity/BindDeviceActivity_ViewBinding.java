/*
 * ButterKnife view binding for the activity. The constructor looks up the title and list views in
 * the given root, stores them in the activity's fields and attaches a debounced click listener to
 * the back view; unbind reverses all of it, once. The one-argument constructor uses the window's
 * decor view as the root, so it must run after the content view is set.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Binds the title and the device list, and routes back taps to onViewClicked. StartBindDeviceActivity
 * uses this binding too, through its superclass.
 */
public class BindDeviceActivity_ViewBinding implements Unbinder {
    private BindDeviceActivity target;

    private View backView;

    public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the field, when the id is missing or has another type, so a layout
        // without these views fails at bind time.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recycler_view'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops a second click that comes before the first has been
        // handled, so a quick double tap on back calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindDeviceActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.recycler_view = null;

        // Removing the listener leaves the back view holding no reference to the activity after
        // unbind.
        backView.setOnClickListener(null);
        backView = null;
    }
}
