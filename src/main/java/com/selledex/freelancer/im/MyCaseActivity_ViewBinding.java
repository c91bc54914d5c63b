/*
 * Binds each view of the detail layout, found in a source view, to the matching field of a
 * MyCaseActivity, and clears them all again in unbind. The constructor uses
 * findRequiredViewAsType, which fails when an ID is missing or the view has the wrong type and
 * names the field in its message. unbind can succeed only once: it nulls target at the end, and a
 * second call throws IllegalStateException. Field names, view IDs and view classes must stay in
 * step with the layout and with the field types declared in the target.
 */
package com.selledex.freelancer.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;
import com.selledex.freelancer.widget.CustomWrapContentViewPager;
import com.selledex.freelancer.widget.ObservableScrollView;

/**
 * The generic T lets a subclass of MyCaseActivity use the same binding. The binding holds the
 * target from construction until unbind.
 */
public class MyCaseActivity_ViewBinding<T extends MyCaseActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Runs on the UI thread after the layout has been inflated into source, because every lookup
     * below is required.
     */
    @UiThread
    public MyCaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Header group: back and share buttons and the scroll view that holds the page.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.person_detail_back, "field 'mBack'", ImageView.class);
        target.mShare = Utils.findRequiredViewAsType(source, R.id.person_detail_share, "field 'mShare'", ImageView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.person_detail_scrollview, "field 'mScrollView'", ObservableScrollView.class);

        // Profile summary group.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.person_detail_avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mSex = Utils.findRequiredViewAsType(source, R.id.person_detail_sex, "field 'mSex'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.person_detail_name, "field 'mName'", TextView.class);
        target.mBirth = Utils.findRequiredViewAsType(source, R.id.person_detail_birth, "field 'mBirth'", TextView.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.person_detail_location, "field 'mLocation'", TextView.class);
        target.mExp = Utils.findRequiredViewAsType(source, R.id.person_detail_exp, "field 'mExp'", TextView.class);
        target.mGroupType = Utils.findRequiredViewAsType(source, R.id.person_detail_group_type, "field 'mGroupType'", TextView.class);

        // Service section. The RecyclerView bound here is only found, so the activity still has to
        // give it a layout manager and an adapter.
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.person_detail_service_title, "field 'mServiceTitle'", TextView.class);
        target.mServicePrice = Utils.findRequiredViewAsType(source, R.id.person_detail_service_price, "field 'mServicePrice'", TextView.class);
        target.mServiceExp = Utils.findRequiredViewAsType(source, R.id.person_detail_service_exp, "field 'mServiceExp'", TextView.class);
        target.mServiceType = Utils.findRequiredViewAsType(source, R.id.person_detail_service_type, "field 'mServiceType'", TextView.class);
        target.mWorkState = Utils.findRequiredViewAsType(source, R.id.person_detail_work_state, "field 'mWorkState'", TextView.class);
        target.mServiceDetail = Utils.findRequiredViewAsType(source, R.id.person_detail_service_detail, "field 'mServiceDetail'", TextView.class);
        target.mServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_detail_service_recyclerview, "field 'mServiceRecyclerView'", RecyclerView.class);

        // Case carousel: an index label and left and right arrows around the custom view pager.
        target.mCaseTop = Utils.findRequiredViewAsType(source, R.id.person_detail_case_top, "field 'mCaseTop'", RelativeLayout.class);
        target.mCaseIndex = Utils.findRequiredViewAsType(source, R.id.person_detail_case_index, "field 'mCaseIndex'", TextView.class);
        target.mCaseLeft = Utils.findRequiredViewAsType(source, R.id.person_detail_case_left, "field 'mCaseLeft'", ImageView.class);
        target.mCaseRight = Utils.findRequiredViewAsType(source, R.id.person_detail_case_right, "field 'mCaseRight'", ImageView.class);
        target.mCaseViewPager = Utils.findRequiredViewAsType(source, R.id.person_detail_case_viewpager, "field 'mCaseViewPager'", CustomWrapContentViewPager.class);

        // Section for other services, with its own list.
        target.mOtherServiceLayout = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service, "field 'mOtherServiceLayout'", LinearLayout.class);
        target.mOtherServiceTitle = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service_sex, "field 'mOtherServiceTitle'", TextView.class);
        target.mOtherServiceNum = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service_num, "field 'mOtherServiceNum'", TextView.class);
        target.mOtherServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service_recyclerview, "field 'mOtherServiceRecyclerView'", RecyclerView.class);

        target.mBottom = Utils.findRequiredViewAsType(source, R.id.person_detail_bottom, "field 'mBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field into a local so that the check and every clear act on the same
        // reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the views be collected with their hierarchy. A later use of a
        // field then fails at once with NullPointerException instead of touching a view that is no
        // longer shown.
        target.mBack = null;
        target.mShare = null;
        target.mScrollView = null;

        target.mAvatar = null;
        target.mSex = null;
        target.mName = null;
        target.mBirth = null;
        target.mLocation = null;
        target.mExp = null;
        target.mGroupType = null;

        target.mServiceTitle = null;
        target.mServicePrice = null;
        target.mServiceExp = null;
        target.mServiceType = null;
        target.mWorkState = null;
        target.mServiceDetail = null;
        target.mServiceRecyclerView = null;

        target.mCaseTop = null;
        target.mCaseIndex = null;
        target.mCaseLeft = null;
        target.mCaseRight = null;
        target.mCaseViewPager = null;

        target.mOtherServiceLayout = null;
        target.mOtherServiceTitle = null;
        target.mOtherServiceNum = null;
        target.mOtherServiceRecyclerView = null;

        target.mBottom = null;

        // Clearing target makes a repeated unbind throw. Because of @CallSuper, a subclass that
        // overrides unbind must call this version.
        this.target = null;
    }
}
