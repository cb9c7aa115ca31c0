/*
 * Binds MainActivity's fields to views found under a root view and routes clicks on three views to
 * the activity's single onViewClicked handler. The constructor fills every field once, and unbind
 * later reverses it. The three clickable views are kept in this object only so unbind can detach
 * their listeners. The target field doubles as a cleared flag, so unbind works once and a second
 * call throws IllegalStateException.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.topkey.R;
import com.briberel.comm.widget.viewpager.FlexibleViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the activity has no field for it.
   */
  private View viewRlHome;

  private View viewRlMessage;

  private View viewRlMy;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", FlexibleViewPager.class);
    target.tv_home_bg = Utils.findRequiredViewAsType(source, R.id.tv_home_bg, "field 'tv_home_bg'", ImageView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", TextView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.tv_message_bg = Utils.findRequiredViewAsType(source, R.id.tv_message_bg, "field 'tv_message_bg'", ImageView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.tv_my_bg = Utils.findRequiredViewAsType(source, R.id.tv_my_bg, "field 'tv_my_bg'", ImageView.class);
    target.tv_my = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tv_my'", TextView.class);
    target.tv_message_count = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tv_message_count'", TextView.class);
    target.lt_botton = Utils.findRequiredViewAsType(source, R.id.lt_botton, "field 'lt_botton'", LinearLayout.class);
    // All three views share one handler, so onViewClicked must tell them apart by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'onViewClicked'");
    viewRlHome = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, which prevents double taps firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onViewClicked'");
    viewRlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my, "method 'onViewClicked'");
    viewRlMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so a repeat call fails at the check above rather than
    // running the resets a second time.
    this.target = null;

    target.mViewpager = null;
    target.tv_home_bg = null;
    target.img1 = null;
    target.tv_main = null;
    target.img2 = null;
    target.tv_message_bg = null;
    target.tv_news = null;
    target.img3 = null;
    target.tv_my_bg = null;
    target.tv_my = null;
    target.tv_message_count = null;
    target.lt_botton = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it alive.
    viewRlHome.setOnClickListener(null);
    viewRlHome = null;
    viewRlMessage.setOnClickListener(null);
    viewRlMessage = null;
    viewRlMy.setOnClickListener(null);
    viewRlMy = null;
  }
}
