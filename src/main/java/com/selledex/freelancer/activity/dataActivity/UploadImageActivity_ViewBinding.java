/*
 * Binds the back button, preview layout, image, progress bar, cancel button and upload button of
 * the upload layout to an UploadImageActivity, and clears the same six fields on unbind. Each
 * lookup throws if its id is absent from source or its view has another class, so a layout change
 * must keep these ids and types.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class UploadImageActivity_ViewBinding<T extends UploadImageActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public UploadImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.upload_image_back, "field 'mBack'", ImageView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.upload_image_layout, "field 'mLayout'", LinearLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.upload_image_image, "field 'mImage'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_image_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.upload_image_cancel, "field 'mCancel'", Button.class);
    target.mUpload = Utils.findRequiredViewAsType(source, R.id.upload_image_upload, "field 'mUpload'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mLayout = null;
    target.mImage = null;
    target.mProgressBar = null;
    target.mCancel = null;
    target.mUpload = null;

    this.target = null;
  }
}
