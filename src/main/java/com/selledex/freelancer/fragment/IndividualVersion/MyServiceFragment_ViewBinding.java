/*
 * Assigns MyServiceFragment's three bound view fields by looking up required views of the given
 * ids and types in the inflated layout. ButterKnife.bind creates it in onCreateView. unbind nulls
 * those fields and its own target, so a second unbind throws IllegalStateException.
 */
package com.selledex.freelancer.fragment.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class MyServiceFragment_ViewBinding<T extends MyServiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyServiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description appears in the exception thrown when a view is missing or of
    // another type.
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.manage_job_delete, "field 'mDelete'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.manage_job_title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_job_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDelete = null;
    target.mTitle = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
