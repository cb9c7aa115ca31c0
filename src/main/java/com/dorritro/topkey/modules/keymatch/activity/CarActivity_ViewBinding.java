/*
 * ButterKnife binding for CarActivity. It finds the five annotated views by id, assigns them to
 * the activity's fields, and routes clicks on the save button and the back view to onViewClicked.
 * Both clickable views are kept in fields so that unbind can remove their listeners. The
 * one-argument constructor uses the window's decor view as the root to search, and unbind clears
 * every field and listener. Calling unbind a second time throws.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class CarActivity_ViewBinding implements Unbinder {
  private CarActivity target;

  /**
   * Holds the save button view so that unbind can detach its click listener.
   */
  private View view7f0800a0;

  /**
   * Holds the back view so that unbind can detach its click listener.
   */
  private View view7f08030d;

  public CarActivity_ViewBinding(CarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarActivity_ViewBinding(final CarActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the buttonSave field and the click binding, and the error text names
    // both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'onViewClicked'");
    target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
    view7f0800a0 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.textViewNoCard = Utils.findRequiredViewAsType(source, R.id.text_view_no_card, "field 'textViewNoCard'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // v_back is bound only for clicks, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    view7f08030d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buttonSave = null;
    target.imageView = null;
    target.textViewNoCard = null;
    target.tvTitle = null;

    view7f0800a0.setOnClickListener(null);
    view7f0800a0 = null;
    view7f08030d.setOnClickListener(null);
    view7f08030d = null;
  }
}
