/*
 * Binds MessageDetailsActivity's three text views and sends clicks on the back view to its
 * onViewClicked. The constructor does the lookups once; unbind clears the fields and the listener.
 * unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

import zhou.widget.RichText;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
  private MessageDetailsActivity target;

  /**
   * The back view has no activity field; it is held only so unbind can remove its listener.
   */
  private View viewVBack;

  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Fails with an error naming field 'text' if the view with this id is not a RichText.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", RichText.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    viewVBack = view;
    // Debounced, so a second tap during an earlier click's handling is ignored rather than
    // finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.text = null;
    target.tv_name = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    viewVBack.setOnClickListener(null);
    viewVBack = null;
  }
}
