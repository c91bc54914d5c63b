/*
 * Binds and releases the five views that ReportUserActivity declares with @BindView, writing them
 * straight into the activity's package-visible fields. The constructor looks each id up in the
 * source view and casts it to the field's type; the quoted field name labels the error raised when
 * a view is missing or of the wrong type. unbind nulls the same fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class ReportUserActivity_ViewBinding<T extends ReportUserActivity> implements Unbinder {

    protected T target;

    @UiThread
    public ReportUserActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mBack = Utils.findRequiredViewAsType(source, R.id.report_back, "field 'mBack'", ImageView.class);
        target.mReasonEdittext = Utils.findRequiredViewAsType(source, R.id.report_reason, "field 'mReasonEdittext'", EditText.class);
        target.mReasonWordsNum = Utils.findRequiredViewAsType(source, R.id.report_words_num, "field 'mReasonWordsNum'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mReportButton = Utils.findRequiredViewAsType(source, R.id.confirm_report, "field 'mReportButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mReasonEdittext = null;
        target.mReasonWordsNum = null;
        target.mRecyclerView = null;
        target.mReportButton = null;

        this.target = null;
    }
}
