/*
 * Binds the back icon and the recycler view of an `AdvantageActivityNew`, and loads the string
 * array `R.array.work_time` into `mExpData` through `source`'s resources. `unbind` clears only the
 * two view fields and the target. Calling it twice throws.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class AdvantageActivityNew_ViewBinding<T extends AdvantageActivityNew> implements Unbinder {
  protected T target;

  @UiThread
  public AdvantageActivityNew_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.advantage_click_back_new, "field 'mBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.advantage_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The array is a resource value rather than a view, so `unbind` leaves `mExpData` set.
    target.mExpData = source.getResources().getStringArray(R.array.work_time);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls only the two view fields. `mExpData` is not reset here.
    target.mBack = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
