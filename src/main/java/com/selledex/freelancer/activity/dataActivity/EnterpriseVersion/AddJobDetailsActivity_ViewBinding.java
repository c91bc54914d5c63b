/*
 * Binds AddJobDetailsActivity's view fields for ButterKnife. The constructor looks up each id
 * under the given root view, checks its type and stores it on the target, and unbind clears them
 * again. The constructor must run on the UI thread once the layout is set, and unbind may be
 * called only once.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class AddJobDetailsActivity_ViewBinding<T extends AddJobDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddJobDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception mentioning the quoted field text when the id is
        // absent from the layout or the view is not of the stated class.
        target.mClickBack = Utils.findRequiredViewAsType(source, R.id.add_job_detail_click_back, "field 'mClickBack'", ImageView.class);
        target.mInputTitleJob = Utils.findRequiredViewAsType(source, R.id.input_title_job, "field 'mInputTitleJob'", EditText.class);
        target.mJobTitleTextNumber = Utils.findRequiredViewAsType(source, R.id.job_title_text_number, "field 'mJobTitleTextNumber'", TextView.class);
        target.mInputJobDetails = Utils.findRequiredViewAsType(source, R.id.input_job_details, "field 'mInputJobDetails'", EditText.class);
        target.mTextJobDetailsNumber = Utils.findRequiredViewAsType(source, R.id.text_job_details_number, "field 'mTextJobDetailsNumber'", TextView.class);
        target.mReference = Utils.findRequiredViewAsType(source, R.id.job_details_reference, "field 'mReference'", LinearLayout.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.job_details_save, "field 'mSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mClickBack = null;
        target.mInputTitleJob = null;
        target.mJobTitleTextNumber = null;
        target.mInputJobDetails = null;
        target.mTextJobDetailsNumber = null;
        target.mReference = null;
        target.mSave = null;

        this.target = null;
    }
}
