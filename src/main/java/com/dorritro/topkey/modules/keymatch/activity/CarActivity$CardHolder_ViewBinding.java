/*
 * Binds the two TextViews of CarActivity.CardHolder from a row view by their ids.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, so the row layout
 * must contain both ids. unbind nulls both fields and drops the target.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class CarActivity$CardHolder_ViewBinding implements Unbinder {
  private CarActivity.CardHolder target;

  public CarActivity$CardHolder_ViewBinding(CarActivity.CardHolder target, View source) {
    this.target = target;

    target.text_view_n = Utils.findRequiredViewAsType(source, R.id.text_view_n, "field 'text_view_n'", TextView.class);
    target.text_view_v = Utils.findRequiredViewAsType(source, R.id.text_view_v, "field 'text_view_v'", TextView.class);
  }

  @Override
  public void unbind() {
    CarActivity.CardHolder target = this.target;
    // Clearing the target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_view_n = null;
    target.text_view_v = null;
  }
}
