/*
 * Connects the person and boss buttons of the role-choice layout to IdentitySwitchActivity, and
 * clears them on unbind.
 */
package com.selledex.freelancer.activity.loginActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the two role buttons of IdentitySwitchActivity.
 */
public class IdentitySwitchActivity_ViewBinding<T extends IdentitySwitchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IdentitySwitchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws an exception naming the field if either id is missing or is not a Button.
    target.mPerson = Utils.findRequiredViewAsType(source, R.id.identity_switch_person, "field 'mPerson'", Button.class);
    target.mBoss = Utils.findRequiredViewAsType(source, R.id.identity_switch_boss, "field 'mBoss'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPerson = null;
    target.mBoss = null;

    this.target = null;
  }
}
