/*
 * Fills the select activity's list and title fields from its window and keeps the back view so
 * unbind can remove its listener. unbind nulls both fields, works once, and throws when called
 * again.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Binds the list and the title and routes v_back clicks to onViewClicked.
 */
public class CarNewSelectActivity_ViewBinding implements Unbinder {
  private CarNewSelectActivity target;

  private View viewVBack;

  public CarNewSelectActivity_ViewBinding(CarNewSelectActivity target) {
    // The one-argument form searches the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CarNewSelectActivity_ViewBinding(final CarNewSelectActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // v_back gets only a listener, no field; a missing id throws here.
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    viewVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CarNewSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;

    viewVBack.setOnClickListener(null);
    viewVBack = null;
  }
}
