/*
 * Connects StartDeviceManagementActivity to its layout: looks up views by id, stores them in the
 * activity's fields, and sends clicks on four views to onViewClicked through debouncing listeners.
 * unbind undoes this by clearing the fields and detaching the listeners, and may run once per
 * binding.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class StartDeviceManagementActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private StartDeviceManagementActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners.
     */
    private View backView;

    private View skipView;

    private View addDeviceView;

    private View cloneView;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole activity
     * layout.
     */
    public StartDeviceManagementActivity_ViewBinding(StartDeviceManagementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StartDeviceManagementActivity_ViewBinding(final StartDeviceManagementActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout change fails here instead of later with a null field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recycler_view'", RecyclerView.class);
        // rl_add_device is both stored in a field and wired to onViewClicked from the same lookup.
        view = Utils.findRequiredView(source, R.id.rl_add_device, "field 'rl_add_device' and method 'onViewClicked'");
        target.rl_add_device = Utils.castView(view, R.id.rl_add_device, "field 'rl_add_device'", TextView.class);
        addDeviceView = view;
        // The debouncing listener filters rapid repeat clicks before forwarding the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onViewClicked'");
        target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clone, "field 'tv_clone' and method 'onViewClicked'");
        target.tv_clone = Utils.castView(view, R.id.tv_clone, "field 'tv_clone'", TextView.class);
        cloneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlRw = Utils.findRequiredViewAsType(source, R.id.rl_rw, "field 'rlRw'", RelativeLayout.class);
        // v_back gets only a click listener and no field in the activity.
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
        StartDeviceManagementActivity target = this.target;
        // target is cleared first, so calling unbind twice throws instead of touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.recycler_view = null;
        target.rl_add_device = null;
        target.tv_skip = null;
        target.tv_clone = null;
        target.rlRw = null;

        // Listeners are removed so the views no longer hold a reference back to the activity.
        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        cloneView.setOnClickListener(null);
        cloneView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
