/*
 * Connects the views of the default-avatar screen to fields of a SelectDefaultAvatarActivity and
 * later releases them. The constructor fills the progress bar, the eight avatar images and the
 * cancel text from the given root view, and unbind clears those same fields. Each binding allows
 * one unbind, after construction.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class SelectDefaultAvatarActivity_ViewBinding<T extends SelectDefaultAvatarActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; it is null once unbound, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public SelectDefaultAvatarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the stated class,
    // and the quoted field text names the field in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_1, "field 'avatar1'", ImageView.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_2, "field 'avatar2'", ImageView.class);
    target.avatar3 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_3, "field 'avatar3'", ImageView.class);
    target.avatar4 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_4, "field 'avatar4'", ImageView.class);
    target.avatar5 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_5, "field 'avatar5'", ImageView.class);
    target.avatar6 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_6, "field 'avatar6'", ImageView.class);
    target.avatar7 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_7, "field 'avatar7'", ImageView.class);
    target.avatar8 = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_8, "field 'avatar8'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.select_default_avatar_cancel, "field 'mCancel'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.avatar1 = null;
    target.avatar2 = null;
    target.avatar3 = null;
    target.avatar4 = null;
    target.avatar5 = null;
    target.avatar6 = null;
    target.avatar7 = null;
    target.avatar8 = null;
    target.mCancel = null;

    this.target = null;
  }
}
