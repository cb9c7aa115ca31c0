/*
 * Wires PersonalFragment to the view passed in: the name text is stored in the fragment, and the
 * three row views get debouncing listeners that forward the tapped view to onViewClicked. There is
 * no one-argument constructor, since a fragment has no window; source must be the view that holds
 * these ids.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;

/**
 * Binds the account name and sends the three row clicks to onViewClicked.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  /**
   * Kept only for unbind, which detaches their listeners after clearing tv_name.
   */
  private View deviceManagementView;

  private View usingTutorialsView;

  private View setUpView;

  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // A layout without tv_name or any of the three rows makes the constructor throw.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_device_management, "method 'onViewClicked'");
    deviceManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_using_tutorials, "method 'onViewClicked'");
    usingTutorialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_up, "method 'onViewClicked'");
    setUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;

    // Detaching the listeners drops their captured reference to the fragment.
    deviceManagementView.setOnClickListener(null);
    deviceManagementView = null;
    usingTutorialsView.setOnClickListener(null);
    usingTutorialsView = null;
    setUpView.setOnClickListener(null);
    setUpView = null;
  }
}
