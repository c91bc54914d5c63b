/*
 * Binds PersonDetailActivity's back icon, list, bottom bar and two buttons for ButterKnife,
 * looking each one up by id under the given root view and storing it on the target. unbind sets
 * the same five fields to null and forgets the target, so the activity no longer holds the views.
 * Binding runs on the UI thread after the layout exists, and unbind may be called only once.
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

public class PersonDetailActivity_ViewBinding<T extends PersonDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PersonDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, with the quoted field
        // text in the message.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.person_detail_back, "field 'mBack'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_detail_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.person_detail_bottom, "field 'mBottom'", LinearLayout.class);
        target.mCollect = Utils.findRequiredViewAsType(source, R.id.person_detail_collect, "field 'mCollect'", Button.class);
        target.mStartChatting = Utils.findRequiredViewAsType(source, R.id.person_detail_start_chatting, "field 'mStartChatting'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target gone and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mRecyclerView = null;
        target.mBottom = null;
        target.mCollect = null;
        target.mStartChatting = null;

        this.target = null;
    }
}
