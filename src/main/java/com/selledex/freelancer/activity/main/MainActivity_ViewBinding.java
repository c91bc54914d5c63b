/*
 * Fills MainActivity's four tab fields from a source view and clears them on unbind.
 * ButterKnife.bind creates this binding in initView before mTabs is built, so that array holds
 * these same views. Every lookup is required, so a layout lacking any tab id fails here rather
 * than later in the click loop.
 */
package com.selledex.freelancer.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the four tabs of the main screen's bottom bar.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabHome = Utils.findRequiredViewAsType(source, R.id.main_tab_home, "field 'mTabHome'", TextView.class);
    target.mTabSecond = Utils.findRequiredViewAsType(source, R.id.main_tab_second, "field 'mTabSecond'", TextView.class);
    target.mTabMessage = Utils.findRequiredViewAsType(source, R.id.main_tab_message, "field 'mTabMessage'", TextView.class);
    target.mTabPerson = Utils.findRequiredViewAsType(source, R.id.main_tab_person, "field 'mTabPerson'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabHome = null;
    target.mTabSecond = null;
    target.mTabMessage = null;
    target.mTabPerson = null;

    // A null target marks the binding as spent; another unbind then throws.
    this.target = null;
  }
}
