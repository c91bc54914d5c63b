/*
 * Binds IMPositionDetailActivity's views for ButterKnife. The constructor finds the back, share
 * and list views in source by id and stores them in the target's fields, failing when one is
 * missing or has the wrong type. unbind clears those fields and drops the target.
 */
package com.selledex.freelancer.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class IMPositionDetailActivity_ViewBinding<T extends IMPositionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IMPositionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.im_position_detail_back, "field 'mBack'", ImageView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.im_position_detail_share, "field 'mShare'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.im_position_detail_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mShare = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
