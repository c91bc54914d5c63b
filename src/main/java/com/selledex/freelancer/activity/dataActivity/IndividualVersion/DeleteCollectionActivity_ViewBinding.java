/*
 * Fills the activity's five annotated view fields by finding each id in the given root view and
 * checking its type. unbind sets those fields and the stored target back to null, so a second call
 * throws.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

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

public class DeleteCollectionActivity_ViewBinding<T extends DeleteCollectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeleteCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field description passed here is only used in the error message when a required view is
    // missing or has the wrong type.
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
    // target is cleared at the end of unbind, so calling unbind again reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRecyclerView = null;
    target.mButton = null;

    // Drops the reference to the activity once its views are released.
    this.target = null;
  }
}
