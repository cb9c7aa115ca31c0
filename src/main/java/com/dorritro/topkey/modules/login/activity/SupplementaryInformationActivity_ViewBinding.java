/*
 * Binds the activity to its layout: it looks up the nickname field, the gender and birthday labels
 * and the avatar image by id and writes them into the activity's fields. It then attaches a
 * debouncing click listener to six views, and each listener forwards to onViewClicked, which tells
 * them apart by id. Each clickable view is kept so unbind can detach its listener and drop the
 * reference. The binding holds the activity until unbind, and a second unbind throws.
 */
package com.dorritro.topkey.modules.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class SupplementaryInformationActivity_ViewBinding implements Unbinder {
  private SupplementaryInformationActivity target;

  private View imgHeadView;

  private View rlGenderView;

  private View rlBirthdayView;

  private View tvNotSetView;

  private View tvRegisterView;

  private View vBackView;

  public SupplementaryInformationActivity_ViewBinding(SupplementaryInformationActivity target) {
    // The window's decor view is used as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SupplementaryInformationActivity_ViewBinding(final SupplementaryInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", EditText.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'onViewClicked'");
    target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", ImageView.class);
    imgHeadView = view;
    // The debouncing listener ignores a click that follows another almost at once, so a rapid
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "method 'onViewClicked'");
    rlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onViewClicked'");
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_set_at_the_moment, "method 'onViewClicked'");
    tvNotSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    vBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SupplementaryInformationActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickname = null;
    target.tv_gender = null;
    target.tv_birthday = null;
    target.img_head = null;

    // Removing each listener stops the views from calling back into the activity after unbinding.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    rlGenderView.setOnClickListener(null);
    rlGenderView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    tvNotSetView.setOnClickListener(null);
    tvNotSetView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    vBackView.setOnClickListener(null);
    vBackView = null;
  }
}
