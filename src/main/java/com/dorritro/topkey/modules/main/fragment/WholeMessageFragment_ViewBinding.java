/*
 * Looks up the one RecyclerView in the given view and stores it in the fragment; unbind nulls it
 * and throws if called a second time.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Binds the message list. The unread and read tabs use this binding too, through their superclass.
 */
public class WholeMessageFragment_ViewBinding implements Unbinder {
  private WholeMessageFragment target;

  public WholeMessageFragment_ViewBinding(WholeMessageFragment target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.recyclerview, or if that view is not a RecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WholeMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
