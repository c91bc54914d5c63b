/*
 * Connects BigAvatarActivity's mAvatar field to the big_avatar_image view in the inflated layout,
 * and clears it again on unbind.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;

/**
 * Binds the large avatar image.
 */
public class BigAvatarActivity_ViewBinding<T extends BigAvatarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BigAvatarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws an exception naming the field if the view is missing or is not a SimpleDraweeView.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.big_avatar_image, "field 'mAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;

    this.target = null;
  }
}
