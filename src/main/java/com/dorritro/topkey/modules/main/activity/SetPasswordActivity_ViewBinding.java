/*
 * Connects SetPasswordActivity to its layout. The constructor looks up each required view in the
 * source view, stores it in the activity's fields, and attaches debounced click listeners that all
 * forward to onViewClicked. The five clickable views are also kept in this binder's own fields so
 * unbind can detach their listeners. unbind clears the activity's fields and these listeners, and
 * can run only once per binder.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View emailCodeView;

  private View submitView;

  private View backView;

  private View passHideView;

  private View passHide1View;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // With no source given, lookups start from the activity window's decor view, so the content
    // view must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_password_error = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tv_password_error'", TextView.class);
    target.et_inconsistent = Utils.findRequiredViewAsType(source, R.id.et_inconsistent, "field 'et_inconsistent'", EditText.class);
    target.tv_inconsistent_error = Utils.findRequiredViewAsType(source, R.id.tv_inconsistent_error, "field 'tv_inconsistent_error'", TextView.class);
    target.img_pass_hide = Utils.findRequiredViewAsType(source, R.id.img_pass_hide, "field 'img_pass_hide'", ImageView.class);
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    target.img_pass_hide1 = Utils.findRequiredViewAsType(source, R.id.img_pass_hide1, "field 'img_pass_hide1'", ImageView.class);
    // findRequiredView fails when a view is missing, so the layout must contain every id used
    // here. castView then checks that the view is a TextView before assigning the field.
    view = Utils.findRequiredView(source, R.id.tv_email_verification_code, "field 'tv_email_verification_code' and method 'onViewClicked'");
    target.tv_email_verification_code = Utils.castView(view, R.id.tv_email_verification_code, "field 'tv_email_verification_code'", TextView.class);
    emailCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_verification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'et_verification'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onViewClicked'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view and the two eye controls have no activity field. They are looked up only to
    // attach the listener and are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pass_hide, "method 'onViewClicked'");
    passHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pass_hide1, "method 'onViewClicked'");
    passHide1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second unbind finds target already null and throws, instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;
    target.tv_password_error = null;
    target.et_inconsistent = null;
    target.tv_inconsistent_error = null;
    target.img_pass_hide = null;
    target.tvMessageTitle = null;
    target.img_pass_hide1 = null;
    target.tv_email_verification_code = null;
    target.et_verification = null;
    target.tv_submit = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which refer to the activity.
    emailCodeView.setOnClickListener(null);
    emailCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    passHideView.setOnClickListener(null);
    passHideView = null;
    passHide1View.setOnClickListener(null);
    passHide1View = null;
  }
}
