/*
 * Assigns the back image and the LRecyclerView of the service-case layout to
 * UpdateServiceCaseActivity, and clears both on unbind.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.selledex.freelancer.R;

/**
 * Binds the back image and the LRecyclerView of the case editor.
 */
public class UpdateServiceCaseActivity_ViewBinding<T extends UpdateServiceCaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UpdateServiceCaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.service_case_back, "field 'mBack'", ImageView.class);
    // The view must be an LRecyclerView rather than a plain RecyclerView, or the lookup throws an
    // exception naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_case_recyclerview, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
