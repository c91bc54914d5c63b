/*
 * Connects IMTaskDetailActivity's back button, share button and list fields to the views with
 * matching ids under a source view, and clears them again on unbind.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class IMTaskDetailActivity_ViewBinding<T extends IMTaskDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IMTaskDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given view type. The quoted field name
        // appears in the error if it does not.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.position_detail_back, "field 'mBack'", ImageView.class);
        target.mShare = Utils.findRequiredViewAsType(source, R.id.position_detail_share, "field 'mShare'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.position_detail_recyclerview, "field 'mRecyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mShare = null;
        target.mRecyclerView = null;
        this.target = null;
    }

}
