/*
 * Binds a ServiceDetailActivity to its back ImageView, its save TextView and its LRecyclerView.
 * Each is found by id under the source view and assigned to the matching activity field. unbind
 * sets those three fields and the stored target to null.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.selledex.freelancer.R;

public class ServiceDetailActivity_ViewBinding<T extends ServiceDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.service_detail_back, "field 'mBack'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.service_detail_save, "field 'mSave'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_detail_recyclerview, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling unbind twice on one binding reaches this
    // check and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mSave = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
