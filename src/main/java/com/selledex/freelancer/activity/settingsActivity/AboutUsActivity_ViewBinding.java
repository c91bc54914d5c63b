/*
 * Assigns AboutUsActivity's back, name and version labels, all as TextView, from a source view and
 * nulls them again on unbind. A missing id or a wrong view type makes the constructor throw. The
 * fields must be set before initView attaches the back listener and before initData writes text.
 */
package com.selledex.freelancer.activity.settingsActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the three views of AboutUsActivity.
 */
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.about_us_back, "field 'mBack'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.about_us_name, "field 'mName'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.about_us_version, "field 'mVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mName = null;
    target.mVersion = null;

    this.target = null;
  }
}
