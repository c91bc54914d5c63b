/*
 * Wires RelativeCaseFragment's five bound view fields from the inflated layout when the binding is
 * constructed, and nulls them again on unbind so the fragment stops holding onto the views.
 */
package com.selledex.freelancer.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class RelativeCaseFragment_ViewBinding<T extends RelativeCaseFragment> implements Unbinder {

    protected T target;

    @UiThread
    public RelativeCaseFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or is a different view
        // type, so layout changes fail fast at bind time. The quoted field name appears in that
        // error.
        target.mCaseLayout = Utils.findRequiredViewAsType(source, R.id.relative_case_layout, "field 'mCaseLayout'", LinearLayout.class);
        target.mCaseTitle = Utils.findRequiredViewAsType(source, R.id.relative_case_title, "field 'mCaseTitle'", TextView.class);
        target.mCaseLink = Utils.findRequiredViewAsType(source, R.id.relative_case_link, "field 'mCaseLink'", TextView.class);
        target.mCaseDetail = Utils.findRequiredViewAsType(source, R.id.relative_case_detail, "field 'mCaseDetail'", TextView.class);
        target.mCaseRecyclerView = Utils.findRequiredViewAsType(source, R.id.relative_case_recyclerview, "field 'mCaseRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is cleared
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields lets the destroyed view hierarchy be garbage collected while the
        // fragment instance lives on.
        target.mCaseLayout = null;
        target.mCaseTitle = null;
        target.mCaseLink = null;
        target.mCaseDetail = null;
        target.mCaseRecyclerView = null;

        this.target = null;
    }
}
