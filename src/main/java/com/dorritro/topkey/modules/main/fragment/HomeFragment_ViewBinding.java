/*
 * Binds HomeFragment's banner field and sends clicks on its four tiles to onViewClicked. Each
 * clicked view is kept in a field so unbind can detach its listener. Binding throws if any
 * required id is missing from the layout, and unbind can run only once.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view7f080196;

  private View view7f080186;

  private View view7f08018a;

  private View view7f080187;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.lt_vehicle_management, "method 'onViewClicked'");
    view7f080196 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_device_management, "method 'onViewClicked'");
    view7f080186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_key_matching, "method 'onViewClicked'");
    view7f08018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_device_management2, "method 'onViewClicked'");
    view7f080187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * target is cleared first, so a second call throws. Removing the listeners stops the views from
   * holding on to the fragment.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;

    view7f080196.setOnClickListener(null);
    view7f080196 = null;
    view7f080186.setOnClickListener(null);
    view7f080186 = null;
    view7f08018a.setOnClickListener(null);
    view7f08018a = null;
    view7f080187.setOnClickListener(null);
    view7f080187 = null;
  }
}
