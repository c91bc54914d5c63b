/*
 * Fills GuideActivity's pager and start-button fields from a source view and clears both on
 * unbind, throwing if unbind is called a second time. Both lookups are required, so a layout
 * lacking either id fails in the constructor.
 */
package com.selledex.freelancer.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the guide's pager and its start button.
 */
public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.guide_start, "field 'mStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mStart = null;

    // Clearing target is what makes the check above reject a later unbind.
    this.target = null;
  }
}
