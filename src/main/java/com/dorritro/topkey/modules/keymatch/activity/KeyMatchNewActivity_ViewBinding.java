/*
 * Looks up tv_title and v_back in source for KeyMatchNewActivity; v_back is kept in viewVBack only
 * so unbind() can remove its click listener. unbind() then nulls both, and calling it again
 * throws.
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
public class KeyMatchNewActivity_ViewBinding implements Unbinder {
  private KeyMatchNewActivity target;

  private View viewVBack;

  public KeyMatchNewActivity_ViewBinding(KeyMatchNewActivity target) {
    // Searches the activity's decor view, which contains every view of its window.
    this(target, target.getWindow().getDecorView());
  }

  public KeyMatchNewActivity_ViewBinding(final KeyMatchNewActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    viewVBack = view;
    // The debouncing listener ignores clicks until the main thread has handled the first, so a
    // double tap on back finishes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    KeyMatchNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    viewVBack.setOnClickListener(null);
    viewVBack = null;
  }
}
