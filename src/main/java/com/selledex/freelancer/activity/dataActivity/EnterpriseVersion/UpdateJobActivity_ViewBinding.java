/*
 * Binding class that connects UpdateJobActivity's annotated fields to the inflated layout and its
 * string-array resources. The constructor finds each view by ID and checks its type, and loads the
 * price and experience arrays. unbind releases the view references; calling it a second time
 * throws.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class UpdateJobActivity_ViewBinding<T extends UpdateJobActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UpdateJobActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is absent or of another
        // type, so the layout must contain all twelve IDs.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.release_job_back, "field 'mBack'", ImageView.class);
        target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.release_job_type_layout, "field 'mTypeLayout'", RelativeLayout.class);
        target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.release_job_type, "field 'mTypeTextView'", TextView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.release_job_content_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.release_job_content, "field 'mContentTextView'", TextView.class);
        target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.release_job_price_layout, "field 'mPriceLayout'", RelativeLayout.class);
        target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.release_job_price, "field 'mPriceTextView'", TextView.class);
        target.mExpLayout = Utils.findRequiredViewAsType(source, R.id.release_job_exp_layout, "field 'mExpLayout'", RelativeLayout.class);
        target.mExpTextView = Utils.findRequiredViewAsType(source, R.id.release_job_exp, "field 'mExpTextView'", TextView.class);
        target.mPlaceLayout = Utils.findRequiredViewAsType(source, R.id.release_job_place_layout, "field 'mPlaceLayout'", RelativeLayout.class);
        target.mPlaceTextView = Utils.findRequiredViewAsType(source, R.id.release_job_place, "field 'mPlaceTextView'", TextView.class);
        target.mUpdateJobButton = Utils.findRequiredViewAsType(source, R.id.release_job_button, "field 'mUpdateJobButton'", Button.class);

        // The string arrays are read once from resources here, ready for initView to copy into the
        // picker lists.
        Resources res = source.getResources();
        target.mPriceData = res.getStringArray(R.array.work_price);
        target.mExpData = res.getStringArray(R.array.work_time);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run; throwing makes a double unbind visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mTypeLayout = null;
        target.mTypeTextView = null;
        target.mContentLayout = null;
        target.mContentTextView = null;
        target.mPriceLayout = null;
        target.mPriceTextView = null;
        target.mExpLayout = null;
        target.mExpTextView = null;
        target.mPlaceLayout = null;
        target.mPlaceTextView = null;
        target.mUpdateJobButton = null;

        // Only the view fields are nulled; the two string arrays remain assigned on the activity.
        this.target = null;
    }
}
