/*
 * Binds ReleaseJobFragment's annotated view and string-array fields by resource id, and clears
 * them again. ButterKnife.bind in onCreateView builds it against the inflated layout. Each lookup
 * throws, naming the field, if the id is missing or the view has another type. unbind nulls the
 * view fields so the fragment stops holding the view tree, and may run only once.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class ReleaseJobFragment_ViewBinding<T extends ReleaseJobFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as already released.
     */
    protected T target;

    @UiThread
    public ReleaseJobFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup pairs an id with the field named in the message, so a layout change that
        // drops an id fails here and not later in initButtons.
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
        target.mReleaseJobButton = Utils.findRequiredViewAsType(source, R.id.release_job_button, "field 'mReleaseJobButton'", Button.class);
        target.mManageJobButton = Utils.findRequiredViewAsType(source, R.id.release_job_manage_job, "field 'mManageJobButton'", Button.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.release_job_progressbar, "field 'mProgressBar'", ProgressBar.class);

        // The arrays come from resources, not the view tree; they are read once, and unbind leaves
        // them set.
        Resources res = source.getResources();
        target.mPriceData = res.getStringArray(R.array.work_price);
        target.mExpData = res.getStringArray(R.array.work_time);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only view fields are cleared, so a fragment kept after its view is destroyed no longer
        // references those views.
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
        target.mReleaseJobButton = null;
        target.mManageJobButton = null;
        target.mProgressBar = null;

        this.target = null;
    }
}
