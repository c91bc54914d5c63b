package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the picture panel's views. Each lookup throws if the id is absent or the view is of
 * another class.
 */
public class SelectPictureActivity_ViewBinding<T extends SelectPictureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPictureActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.select_picture_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mClickTakePhoto = Utils.findRequiredViewAsType(source, R.id.click_take_photo, "field 'mClickTakePhoto'", ImageView.class);
    target.mClickAlbumPhoto = Utils.findRequiredViewAsType(source, R.id.click_album_photo, "field 'mClickAlbumPhoto'", ImageView.class);
    target.mClickDefaultPhoto = Utils.findRequiredViewAsType(source, R.id.click_default_photo, "field 'mClickDefaultPhoto'", ImageView.class);
    target.mClickPictureCancel = Utils.findRequiredViewAsType(source, R.id.click_picture_cancel, "field 'mClickPictureCancel'", TextView.class);
    target.mBlank = Utils.findRequiredViewAsType(source, R.id.select_picture_rl, "field 'mBlank'", LinearLayout.class);
    target.mDefaultPicture = Utils.findRequiredViewAsType(source, R.id.rl_default_picture, "field 'mDefaultPicture'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the activity's hold on its views. Every field bound in the
    // constructor must appear here.
    target.mProgressBar = null;
    target.mClickTakePhoto = null;
    target.mClickAlbumPhoto = null;
    target.mClickDefaultPhoto = null;
    target.mClickPictureCancel = null;
    target.mBlank = null;
    target.mDefaultPicture = null;

    this.target = null;
  }
}
