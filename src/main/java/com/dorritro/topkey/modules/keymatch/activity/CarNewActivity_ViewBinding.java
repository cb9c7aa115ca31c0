/*
 * The constructor fills CarNewActivity's bound fields from the given root and keeps the two
 * clickable views. Both clicks go to the same onViewClicked, which tells them apart by view id.
 * unbind clears every field and detaches both listeners. It works only once, and a second call
 * throws.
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

/**
 * Finds CarNewActivity's views and routes both button_save and v_back clicks to onViewClicked.
 */
public class CarNewActivity_ViewBinding implements Unbinder {
  private CarNewActivity target;

  private View viewButtonSave;

  private View viewVBack;

  public CarNewActivity_ViewBinding(CarNewActivity target) {
    // The one-argument form searches the whole window, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CarNewActivity_ViewBinding(final CarNewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'onViewClicked'");
    target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
    viewButtonSave = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap on save
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.textViewNoCard = Utils.findRequiredViewAsType(source, R.id.text_view_no_card, "field 'textViewNoCard'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // v_back has no field, only a listener, so just the view is kept for unbind.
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
    CarNewActivity target = this.target;
    // Clearing target first makes any later unbind call fail on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buttonSave = null;
    target.imageView = null;
    target.textViewNoCard = null;
    target.tvTitle = null;

    // Removing the listeners drops their references to the activity.
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;
    viewVBack.setOnClickListener(null);
    viewVBack = null;
  }
}
