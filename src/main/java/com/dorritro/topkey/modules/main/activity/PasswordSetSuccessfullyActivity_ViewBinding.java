/*
 * Binds PasswordSetSuccessfullyActivity's title and back-to-login views and routes clicks on
 * back-to-login and the back view to onViewClicked. The constructor runs the lookups once and
 * stores both clickable views so unbind can detach them. unbind nulls target before anything else,
 * so calling it twice throws IllegalStateException.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class PasswordSetSuccessfullyActivity_ViewBinding implements Unbinder {
  private PasswordSetSuccessfullyActivity target;

  /**
   * Same view as the tvBackToLogin field, kept here so unbind can remove the listener after that
   * field is nulled.
   */
  private View viewTvBackToLogin;

  /**
   * The back view has no activity field and is held only for unbind.
   */
  private View viewVBack;

  public PasswordSetSuccessfullyActivity_ViewBinding(PasswordSetSuccessfullyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordSetSuccessfullyActivity_ViewBinding(final PasswordSetSuccessfullyActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    // One lookup serves both the field and the click binding; the description names both so a
    // missing view's error says what needed it.
    view = Utils.findRequiredView(source, R.id.tv_back_to_login, "field 'tvBackToLogin' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView instead of failing later with a
    // ClassCastException.
    target.tvBackToLogin = Utils.castView(view, R.id.tv_back_to_login, "field 'tvBackToLogin'", TextView.class);
    viewTvBackToLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    viewVBack = view;
    // Debouncing ignores a tap that arrives while an earlier click is still being handled, so the
    // activity reset cannot run twice from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordSetSuccessfullyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessageTitle = null;
    target.tvBackToLogin = null;

    // Listeners are removed after the fields so no view still holds the activity through its
    // handler.
    viewTvBackToLogin.setOnClickListener(null);
    viewTvBackToLogin = null;
    viewVBack.setOnClickListener(null);
    viewVBack = null;
  }
}
