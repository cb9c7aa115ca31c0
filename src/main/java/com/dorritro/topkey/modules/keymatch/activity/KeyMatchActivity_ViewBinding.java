/*
 * The constructor looks both views up in source and keeps v_back in viewVBack only so unbind() can
 * detach its listener; unbind() then nulls everything, and a second call throws.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Binds the title and routes v_back clicks to onViewClicked.
 */
public class KeyMatchActivity_ViewBinding implements Unbinder {
  private KeyMatchActivity target;

  private View viewVBack;

  public KeyMatchActivity_ViewBinding(KeyMatchActivity target) {
    // With no source given, the activity's decor view is searched, which covers every view in its
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public KeyMatchActivity_ViewBinding(final KeyMatchActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    viewVBack = view;
    // DebouncingOnClickListener drops further clicks until the main thread has processed the
    // first, so a quick double tap calls finish() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    KeyMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    viewVBack.setOnClickListener(null);
    viewVBack = null;
  }
}
