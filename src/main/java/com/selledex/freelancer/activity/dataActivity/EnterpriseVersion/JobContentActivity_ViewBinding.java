/*
 * Fills the activity's three view fields by looking up required views by id in the given source
 * view, passing each field's name for error messages, and clears them on unbind. The target
 * reference is dropped after the first unbind, so a second call throws IllegalStateException.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class JobContentActivity_ViewBinding<T extends JobContentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JobContentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts the found view to the type of its field.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.job_content_back, "field 'mBack'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.job_content_save, "field 'mSave'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.job_content_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mSave = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
