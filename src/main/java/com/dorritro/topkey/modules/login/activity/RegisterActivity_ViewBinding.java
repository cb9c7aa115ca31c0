/*
 * Connects RegisterActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view by id and casts it into the activity's field. It gives the five
 * clickable views debouncing listeners that all forward to onViewClicked. Each clickable view is
 * also kept in its own field so unbind can remove its listener. unbind works once: it nulls the
 * target's view fields and the listeners, and a second call throws IllegalStateException.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which relies on the null to detect a repeated
   * call.
   */
  private RegisterActivity target;

  private View verificationCodeView;

  private View registerView;

  private View backView;

  private View passHideView;

  private View passHideView1;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so layout and field types must agree.
    target.et_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'et_email_address'", EditText.class);
    target.tv_email_error = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'tv_email_error'", TextView.class);
    target.et_verification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'et_verification'", EditText.class);
    // A view that is both a field and a click target is found once, cast into the field, then kept
    // in its own field for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_email_verification_code, "field 'tv_email_verification_code' and method 'onViewClicked'");
    target.tv_email_verification_code = Utils.castView(view, R.id.tv_email_verification_code, "field 'tv_email_verification_code'", TextView.class);
    verificationCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, across all its
    // instances, so a quick double tap on register submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_verification_error = Utils.findRequiredViewAsType(source, R.id.tv_verification_error, "field 'tv_verification_error'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_password_error = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tv_password_error'", TextView.class);
    target.et_inconsistent = Utils.findRequiredViewAsType(source, R.id.et_inconsistent, "field 'et_inconsistent'", EditText.class);
    target.tv_inconsistent_error = Utils.findRequiredViewAsType(source, R.id.tv_inconsistent_error, "field 'tv_inconsistent_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onViewClicked'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_pass_hide = Utils.findRequiredViewAsType(source, R.id.img_pass_hide, "field 'img_pass_hide'", ImageView.class);
    target.img_pass_hide1 = Utils.findRequiredViewAsType(source, R.id.img_pass_hide1, "field 'img_pass_hide1'", ImageView.class);
    // v_back, rl_pass_hide and rl_pass_hide1 have no field in the activity; only their listeners
    // are bound.
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pass_hide, "method 'onViewClicked'");
    passHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pass_hide1, "method 'onViewClicked'");
    passHideView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email_address = null;
    target.tv_email_error = null;
    target.et_verification = null;
    target.tv_email_verification_code = null;
    target.tv_verification_error = null;
    target.et_password = null;
    target.tv_password_error = null;
    target.et_inconsistent = null;
    target.tv_inconsistent_error = null;
    target.tv_register = null;
    target.img_pass_hide = null;
    target.img_pass_hide1 = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    backView.setOnClickListener(null);
    backView = null;
    passHideView.setOnClickListener(null);
    passHideView = null;
    passHideView1.setOnClickListener(null);
    passHideView1 = null;
  }
}
