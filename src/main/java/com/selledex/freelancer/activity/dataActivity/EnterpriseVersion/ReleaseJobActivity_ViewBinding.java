/*
 * Copies views from an inflated job-posting layout into fields of a ReleaseJobActivity, and loads
 * three string arrays from resources into it. The constructor does all the work in one pass: first
 * the views, looked up by id, then the arrays, read from the source view's Resources. unbind()
 * later sets the view fields back to null and drops the target. Binding and unbinding are expected
 * on the UI thread, and unbind may run only once per binding.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class ReleaseJobActivity_ViewBinding<T extends ReleaseJobActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null here means the bindings are already cleared, which is
   * how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public ReleaseJobActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing from the inflated
    // layout or the view is not of the requested class. A layout edit that drops or retypes one of
    // these ids therefore fails here at bind time instead of later as a null field.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.release_job_back, "field 'mBack'", ImageView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.release_job_preview, "field 'mPreview'", LinearLayout.class);
    target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.release_job_type_layout, "field 'mTypeLayout'", RelativeLayout.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.release_job_type, "field 'mTypeTextView'", TextView.class);
    target.mDurationLayout = Utils.findRequiredViewAsType(source, R.id.release_job_duration_layout, "field 'mDurationLayout'", RelativeLayout.class);
    target.mDurationTextView = Utils.findRequiredViewAsType(source, R.id.release_job_duration, "field 'mDurationTextView'", TextView.class);
    target.mPlaceLayout = Utils.findRequiredViewAsType(source, R.id.release_job_place_layout, "field 'mPlaceLayout'", RelativeLayout.class);
    target.mPlaceTextView = Utils.findRequiredViewAsType(source, R.id.release_job_place, "field 'mPlaceTextView'", TextView.class);
    target.mExpLayout = Utils.findRequiredViewAsType(source, R.id.release_job_exp_layout, "field 'mExpLayout'", RelativeLayout.class);
    target.mExpTextView = Utils.findRequiredViewAsType(source, R.id.release_job_exp, "field 'mExpTextView'", TextView.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.release_job_price_layout, "field 'mPriceLayout'", RelativeLayout.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.release_job_price, "field 'mPriceTextView'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.release_job_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.release_job_title, "field 'mTitleTextView'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.release_job_content_layout, "field 'mContentLayout'", RelativeLayout.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.release_job_content, "field 'mContentTextView'", TextView.class);
    target.mReleaseJobButton = Utils.findRequiredViewAsType(source, R.id.release_job_button, "field 'mReleaseJobButton'", Button.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.release_job_progressbar, "field 'mProgressBar'", ProgressBar.class);

    // The arrays are read through the source view's Resources, so they follow that view's
    // configuration. Unlike the views, these three array fields are not reset by unbind.
    Resources res = source.getResources();
    target.mDurationData = res.getStringArray(R.array.job_duration);
    target.mExpData = res.getStringArray(R.array.work_time);
    target.mPriceData = res.getStringArray(R.array.work_price);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mPreview = null;
    target.mTypeLayout = null;
    target.mTypeTextView = null;
    target.mDurationLayout = null;
    target.mDurationTextView = null;
    target.mPlaceLayout = null;
    target.mPlaceTextView = null;
    target.mExpLayout = null;
    target.mExpTextView = null;
    target.mPriceLayout = null;
    target.mPriceTextView = null;
    target.mTitleLayout = null;
    target.mTitleTextView = null;
    target.mContentLayout = null;
    target.mContentTextView = null;
    target.mReleaseJobButton = null;
    target.mProgressBar = null;

    // Releasing the target last marks this binding as spent for the null check above.
    this.target = null;
  }
}
