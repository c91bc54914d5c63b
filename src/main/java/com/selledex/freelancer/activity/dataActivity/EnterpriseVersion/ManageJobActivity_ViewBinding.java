/*
 * Binds ManageJobActivity's six view fields for ButterKnife. The constructor finds each id under
 * the given root and assigns it to the target, and unbind nulls them and drops the target. It must
 * run after the layout is set, and unbind may be called only once.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class ManageJobActivity_ViewBinding<T extends ManageJobActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ManageJobActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in the quoted text, if the id is missing or the
        // view has another type.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.manage_job_back, "field 'mBack'", ImageView.class);
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.manage_job_delete, "field 'mDelete'", ImageView.class);
        target.mReleaseButton = Utils.findRequiredViewAsType(source, R.id.manage_job_button, "field 'mReleaseButton'", Button.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.manage_job_bottom, "field 'mBottom'", LinearLayout.class);
        // The divider is typed as a plain View, so it is looked up without a class check.
        target.mLine = Utils.findRequiredView(source, R.id.manage_job_line, "field 'mLine'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_job_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mDelete = null;
        target.mReleaseButton = null;
        target.mBottom = null;
        target.mLine = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
