/*
 * Connects PersonDetailActivity's fields to views found by id under a source view and releases
 * them on unbind. The constructor assigns each field by looking up its id and checking the view's
 * type, so binding fails before the activity can use the fields if the layout lacks any listed id
 * or holds a different type there. The fields form three groups: the back and share buttons, the
 * contents of a scroll view (profile, service, case pager and other-services list), and a bottom
 * bar with collect and start-chatting buttons. unbind nulls every field it set and then its own
 * target, so it works once per binding.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
 * Accepts PersonDetailActivity or any subclass as the target. target is its only state, and it is
 * non-null from construction until unbind.
 */
public class PersonDetailActivity_ViewBinding<T extends PersonDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PersonDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each call passes a quoted field name, used in the error message when the id is missing
        // or the view has another type. The class argument sets the type that is checked.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.person_detail_back, "field 'mBack'", ImageView.class);
        target.mShare = Utils.findRequiredViewAsType(source, R.id.person_detail_share, "field 'mShare'", ImageView.class);

        // The views from here to mOtherServiceRecyclerView sit inside the scroll view, but the
        // lookup searches all descendants of source, so nesting does not change how they are
        // found.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.person_detail_scrollview, "field 'mScrollView'", ObservableScrollView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.person_detail_avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mSex = Utils.findRequiredViewAsType(source, R.id.person_detail_sex, "field 'mSex'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.person_detail_name, "field 'mName'", TextView.class);
        target.mBirth = Utils.findRequiredViewAsType(source, R.id.person_detail_birth, "field 'mBirth'", TextView.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.person_detail_location, "field 'mLocation'", TextView.class);
        target.mExp = Utils.findRequiredViewAsType(source, R.id.person_detail_exp, "field 'mExp'", TextView.class);
        target.mGroupType = Utils.findRequiredViewAsType(source, R.id.person_detail_group_type, "field 'mGroupType'", TextView.class);
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.person_detail_service_title, "field 'mServiceTitle'", TextView.class);
        target.mServicePrice = Utils.findRequiredViewAsType(source, R.id.person_detail_service_price, "field 'mServicePrice'", TextView.class);
        target.mServiceExp = Utils.findRequiredViewAsType(source, R.id.person_detail_service_exp, "field 'mServiceExp'", TextView.class);
        target.mServiceType = Utils.findRequiredViewAsType(source, R.id.person_detail_service_type, "field 'mServiceType'", TextView.class);
        target.mWorkState = Utils.findRequiredViewAsType(source, R.id.person_detail_work_state, "field 'mWorkState'", TextView.class);
        target.mServiceDetail = Utils.findRequiredViewAsType(source, R.id.person_detail_service_detail, "field 'mServiceDetail'", TextView.class);
        // Two separate RecyclerView fields are bound, one for the service section and one for the
        // other-services list, and each id must map to its own RecyclerView.
        target.mServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_detail_service_recyclerview, "field 'mServiceRecyclerView'", RecyclerView.class);
        target.mCaseTop = Utils.findRequiredViewAsType(source, R.id.person_detail_case_top, "field 'mCaseTop'", RelativeLayout.class);
        target.mCaseIndex = Utils.findRequiredViewAsType(source, R.id.person_detail_case_index, "field 'mCaseIndex'", TextView.class);
        target.mCaseLeft = Utils.findRequiredViewAsType(source, R.id.person_detail_case_left, "field 'mCaseLeft'", ImageView.class);
        target.mCaseRight = Utils.findRequiredViewAsType(source, R.id.person_detail_case_right, "field 'mCaseRight'", ImageView.class);
        // Typed as the app's CustomWrapContentViewPager, so the view at this id must be that class
        // or a subclass.
        target.mCaseViewPager = Utils.findRequiredViewAsType(source, R.id.person_detail_case_viewpager, "field 'mCaseViewPager'", CustomWrapContentViewPager.class);
        target.mOtherServiceLayout = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service, "field 'mOtherServiceLayout'", LinearLayout.class);
        target.mOtherServiceTitle = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service_sex, "field 'mOtherServiceTitle'", TextView.class);
        target.mOtherServiceNum = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service_num, "field 'mOtherServiceNum'", TextView.class);
        target.mOtherServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_detail_other_service_recyclerview, "field 'mOtherServiceRecyclerView'", RecyclerView.class);

        // Bottom bar and its two buttons. The buttons are typed as Button, so any other widget
        // class at these ids fails the type check.
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.person_detail_bottom, "field 'mBottom'", LinearLayout.class);
        target.mCollect = Utils.findRequiredViewAsType(source, R.id.person_detail_collect, "field 'mCollect'", Button.class);
        target.mStartChatting = Utils.findRequiredViewAsType(source, R.id.person_detail_start_chatting, "field 'mStartChatting'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws IllegalStateException instead of
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears every field the constructor assigned, in the same order, so the activity holds no
        // view references afterwards. A field added to one list must also be added to the other.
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
        target.mCollect = null;
        target.mStartChatting = null;
        // Dropping target last marks this binding as used for the check above.
        this.target = null;
    }
}
