/*
 * Binds VehicleManagementActivity's views with ButterKnife. The constructor finds the pager, title
 * and add view inside the source view and stores them on the activity. Clicks on the add view and
 * the back view go to target.onViewClicked through debouncing listeners. The two clicked views are
 * kept in fields so that unbind, which may run only once, can remove their listeners and clear
 * every reference.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class VehicleManagementActivity_ViewBinding implements Unbinder {
  private VehicleManagementActivity target;

  private View viewImgAdd;

  private View viewBack;

  public VehicleManagementActivity_ViewBinding(VehicleManagementActivity target) {
    // This form searches the activity's whole decor view, so it must run after the content view is
    // set. Otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public VehicleManagementActivity_ViewBinding(final VehicleManagementActivity target, View source) {
    this.target = target;

    View view;
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The add view is looked up once as a plain View, so it can take a listener, and then cast to
    // TextView for the activity field.
    view = Utils.findRequiredView(source, R.id.img_add, "field 'img_add' and method 'onViewClicked'");
    target.img_add = Utils.castView(view, R.id.img_add, "field 'img_add'", TextView.class);
    viewImgAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VehicleManagementActivity target = this.target;
    // target is nulled before anything else is cleared, so a second unbind always reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.tvTitle = null;
    target.img_add = null;

    viewImgAdd.setOnClickListener(null);
    viewImgAdd = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
