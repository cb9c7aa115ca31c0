/*
 * Binds SubmissionStatusActivity's title field and routes clicks on v_back and tv_back_to_login
 * through debouncing listeners to onViewClicked. The two click views are kept only so unbind can
 * clear their listeners. unbind works once and throws IllegalStateException if called again.
 */
package com.dorritro.topkey.modules.login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

public class SubmissionStatusActivity_ViewBinding implements Unbinder {
  private SubmissionStatusActivity target;

  private View backView;

  private View backToLoginView;

  public SubmissionStatusActivity_ViewBinding(SubmissionStatusActivity target) {
    // Views are looked up from the window's decor view, so the activity's layout must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SubmissionStatusActivity_ViewBinding(final SubmissionStatusActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_to_login, "method 'onViewClicked'");
    backToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubmissionStatusActivity target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;

    backView.setOnClickListener(null);
    backView = null;
    backToLoginView.setOnClickListener(null);
    backToLoginView = null;
  }
}
