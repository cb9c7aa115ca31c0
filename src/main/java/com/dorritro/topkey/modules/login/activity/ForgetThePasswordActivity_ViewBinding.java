/*
 * Attaches a ForgetThePasswordActivity to the views under a given root view. The constructor looks
 * up each view by id and stores it in the activity's fields. It sends clicks on five views to the
 * activity's single onViewClicked handler through debouncing listeners. Those five clicked views
 * are also kept in this object's own fields so that unbind can detach their listeners. unbind may
 * run only once after binding: it nulls the activity's view fields and removes every listener it
 * set.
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

public class ForgetThePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means unbind has already run.
   */
  private ForgetThePasswordActivity target;

  /**
   * The click-source fields are kept only so unbind can remove their listeners; three of them
   * (back and both password toggles) have no matching field in the activity.
   */
  private View verificationCodeView;

  private View registerView;

  private View backView;

  private View passHideView;

  private View passHideView1;

  public ForgetThePasswordActivity_ViewBinding(ForgetThePasswordActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set, and
    // every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetThePasswordActivity_ViewBinding(ForgetThePasswordActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type, so layout changes surface here at bind time.
    target.et_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'et_email_address'", EditText.class);
    target.tv_email_error = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'tv_email_error'", TextView.class);
    target.et_verification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'et_verification'", EditText.class);
    // The view is looked up once and then cast, because the same object is both the activity field
    // and the click source.
    View view = Utils.findRequiredView(source, R.id.tv_email_verification_code, "field 'tv_email_verification_code' and method 'onViewClicked'");
    target.tv_email_verification_code = Utils.castView(view, R.id.tv_email_verification_code, "field 'tv_email_verification_code'", TextView.class);
    verificationCodeView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click too quickly, so
    // a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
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
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_pass_hide = Utils.findRequiredViewAsType(source, R.id.img_pass_hide, "field 'img_pass_hide'", ImageView.class);
    target.img_pass_hide1 = Utils.findRequiredViewAsType(source, R.id.img_pass_hide1, "field 'img_pass_hide1'", ImageView.class);
    // v_back has no activity field; only its click is bound.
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
    passHideView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetThePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail at the check above.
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
    target.tv_title = null;
    target.img_pass_hide = null;
    target.img_pass_hide1 = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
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
