/*
 * Connects the collection screen's back button, delete button and list to the target's fields by
 * id, failing at bind time if any view is missing or of another type. unbind() nulls those three
 * fields and the target reference.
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

public class PositionCollectionActivity_ViewBinding<T extends PositionCollectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PositionCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.my_collection_back, "field 'mBack'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.my_collection_delete, "field 'mDelete'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_collection_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and repeating it is treated as an error rather than
    // a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mDelete = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
