/*
 * View binding for ImageDetailActivity. The constructor finds the pager and indicator views inside
 * source and assigns them to the activity's fields, and it fails if either view is missing or of
 * the wrong type.
 */
package com.selledex.freelancer.activity.ImageDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class ImageDetailActivity_ViewBinding<T extends ImageDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.image_detail_viewpager, "field 'mViewPager'", ImageDetailViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.image_detail_indicator, "field 'mIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears the activity's fields and then drops target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mIndicator = null;

    this.target = null;
  }
}
