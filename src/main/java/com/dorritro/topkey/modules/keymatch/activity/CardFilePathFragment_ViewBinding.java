/*
 * Assigns CardFilePathFragment's RecyclerView from the view it inflated, and unbind() nulls it
 * again; the constructor must run first, and unbind() only once.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Binds the fragment's package list from the view it inflated.
 */
public class CardFilePathFragment_ViewBinding implements Unbinder {
  private CardFilePathFragment target;

  public CardFilePathFragment_ViewBinding(CardFilePathFragment target, View source) {
    this.target = target;

    // Fails at once if the layout lacks mRecyclerView or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CardFilePathFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
