/*
 * Fills the back ImageView and confirm Button fields of a SelectRoleIndicatorBossActivity from its
 * layout by id. unbind() sets both fields to null and releases the target, and may be called only
 * once.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class SelectRoleIndicatorBossActivity_ViewBinding<T extends SelectRoleIndicatorBossActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectRoleIndicatorBossActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.select_role_indicator_boss_back, "field 'mBack'", ImageView.class);
    // A missing id or a wrong view class throws here, at bind time.
    target.mButton = Utils.findRequiredViewAsType(source, R.id.select_role_indicator_boss_button, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mButton = null;

    this.target = null;
  }
}
