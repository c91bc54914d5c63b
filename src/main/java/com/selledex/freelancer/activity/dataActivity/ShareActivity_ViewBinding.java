/*
 * Binds the friend, Moments and cancel views of the share layout to a ShareActivity and clears
 * them again on unbind. Each lookup throws if its id is missing or its view is of another class.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWechatFriend = Utils.findRequiredViewAsType(source, R.id.share_wechat_friend, "field 'mWechatFriend'", ImageView.class);
    target.mWechatCircle = Utils.findRequiredViewAsType(source, R.id.share_wechat_circle, "field 'mWechatCircle'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.share_cancel, "field 'mCancel'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here, since the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWechatFriend = null;
    target.mWechatCircle = null;
    target.mCancel = null;

    this.target = null;
  }
}
