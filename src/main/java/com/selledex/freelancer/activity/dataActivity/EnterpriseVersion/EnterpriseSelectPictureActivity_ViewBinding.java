/*
 * Connects the picture-picker activity's progress bar, two photo-source buttons and cancel text to
 * views looked up by id in the source hierarchy. unbind nulls those four fields and the target, so
 * it may run only once after construction; a second call throws.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class EnterpriseSelectPictureActivity_ViewBinding<T extends EnterpriseSelectPictureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EnterpriseSelectPictureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing or the view is not
    // of the expected type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.select_picture_en_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mClickTakePhoto = Utils.findRequiredViewAsType(source, R.id.click_take_photo_en, "field 'mClickTakePhoto'", ImageView.class);
    target.mClickAlbumPhoto = Utils.findRequiredViewAsType(source, R.id.click_album_photo_en, "field 'mClickAlbumPhoto'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.click_picture_cancel_en, "field 'mCancel'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The guard relies on target being cleared at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mClickTakePhoto = null;
    target.mClickAlbumPhoto = null;
    target.mCancel = null;

    this.target = null;
  }
}
