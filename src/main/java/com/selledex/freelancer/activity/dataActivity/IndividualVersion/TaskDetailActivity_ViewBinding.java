/*
 * Connects the six @BindView fields of TaskDetailActivity to the views with matching IDs and
 * clears them on unbind. ButterKnife.bind(this) in initView reaches this class, which is why those
 * fields cannot be private.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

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

public class TaskDetailActivity_ViewBinding<T extends TaskDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TaskDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given ID and type; the quoted field name is
    // used in the error report.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.position_detail_back, "field 'mBack'", ImageView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.position_detail_share, "field 'mShare'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.position_detail_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.position_detail_bottom, "field 'mBottom'", LinearLayout.class);
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.position_detail_collect, "field 'mCollect'", Button.class);
    target.mChat = Utils.findRequiredViewAsType(source, R.id.position_detail_start_chatting, "field 'mChat'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mShare = null;
    target.mRecyclerView = null;
    target.mBottom = null;
    target.mCollect = null;
    target.mChat = null;

    this.target = null;
  }
}
