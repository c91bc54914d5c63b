/*
 * Binds a SelectRoleIndicatorPersonActivity to its back ImageView and its Button: each view is
 * looked up by id in the given root view and stored in the activity's fields. unbind clears those
 * fields and the held target.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class SelectRoleIndicatorPersonActivity_ViewBinding<T extends SelectRoleIndicatorPersonActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectRoleIndicatorPersonActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.select_role_indicator_person_back, "field 'mBack'", ImageView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.select_role_indicator_person_button, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call reaches this check
    // and throws IllegalStateException; unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mButton = null;

    this.target = null;
  }
}
