/*
 * Copies the five views of DeleteJobActivity out of the inflated layout into the activity's
 * fields. Each lookup is required and cast to the declared type. unbind nulls those fields and
 * drops the activity reference, so the views are no longer held. A second unbind call throws
 * IllegalStateException because the target is already cleared.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class DeleteJobActivity_ViewBinding<T extends DeleteJobActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeleteJobActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field description string is what appears in the error if the view is absent or of the
    // wrong type.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.delete_collection_back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.delete_collection_title, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.delete_collection_right, "field 'mRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.delete_collection_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.delete_collection_button, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRecyclerView = null;
    target.mButton = null;

    // Clearing the target last is what makes a repeated unbind detectable.
    this.target = null;
  }
}
