/*
 * Connects DeviceManagementActivity's fields and its click handler to the views under a root view,
 * and undoes that in unbind. The one-argument constructor uses the window's decor view as the
 * root. The two-argument constructor looks up each id, casts it to the field's type, and keeps the
 * three clickable views so unbind can detach their listeners. All three listeners forward to
 * onViewClicked, which switches on the view id.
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

public class DeviceManagementActivity_ViewBinding implements Unbinder {
  private DeviceManagementActivity target;

  private View viewRlAddDevice;

  private View viewTvClone;

  private View viewVBack;

  public DeviceManagementActivity_ViewBinding(DeviceManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceManagementActivity_ViewBinding(final DeviceManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_device, "field 'rl_add_device' and method 'onViewClicked'");
    target.rl_add_device = Utils.castView(view, R.id.rl_add_device, "field 'rl_add_device'", TextView.class);
    viewRlAddDevice = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRw = Utils.findRequiredViewAsType(source, R.id.rl_rw, "field 'rlRw'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clone, "field 'tv_clone' and method 'onViewClicked'");
    target.tv_clone = Utils.castView(view, R.id.tv_clone, "field 'tv_clone'", TextView.class);
    viewTvClone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // v_back has no field; it is bound only for its click and kept so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    viewVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceManagementActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.recycler_view = null;
    target.rl_add_device = null;
    target.rlRw = null;
    target.tv_clone = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through
    // their callbacks.
    viewRlAddDevice.setOnClickListener(null);
    viewRlAddDevice = null;
    viewTvClone.setOnClickListener(null);
    viewTvClone = null;
    viewVBack.setOnClickListener(null);
    viewVBack = null;
  }
}
