/*
 * Binds UpdateServiceActivity to the views with release_service ids and, in the same step, reads
 * two string arrays from resources into its fields. Both the views and the arrays are therefore
 * ready as soon as binding returns.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the update-service screen's views, which share the release-service layout, and loads its
 * two string arrays from resources.
 */
public class UpdateServiceActivity_ViewBinding<T extends UpdateServiceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UpdateServiceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.release_service_back, "field 'mBack'", ImageView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.release_service_preview, "field 'mPreview'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.release_service_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.release_service_button, "field 'mButton'", Button.class);
    // The resources come from the bound root view, so the arrays follow that view's configuration,
    // such as its locale.
    Resources res = source.getResources();
    // work_time fills mExpStringData and work_price fills mPriceData.
    target.mExpStringData = res.getStringArray(R.array.work_time);
    target.mPriceData = res.getStringArray(R.array.work_price);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the four view fields are nulled; the two arrays stay on the target.
    target.mBack = null;
    target.mPreview = null;
    target.mRecyclerView = null;
    target.mButton = null;

    this.target = null;
  }
}
