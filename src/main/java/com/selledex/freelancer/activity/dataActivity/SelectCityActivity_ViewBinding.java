/*
 * ButterKnife binding for SelectCityActivity. The constructor finds four required views in the
 * source view, checks each against its declared type and writes it into the activity's fields.
 * unbind nulls the same four fields and drops the target, so it can succeed only once.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class SelectCityActivity_ViewBinding<T extends SelectCityActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SelectCityActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.select_city_back, "field 'mBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.select_city_title, "field 'mTitle'", TextView.class);
        target.mListHotCity = Utils.findRequiredViewAsType(source, R.id.list_hot_city, "field 'mListHotCity'", RecyclerView.class);
        target.mListCity = Utils.findRequiredViewAsType(source, R.id.list_city, "field 'mListCity'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because the target reference is cleared at the end of
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mBack = null;
        target.mTitle = null;
        target.mListHotCity = null;
        target.mListCity = null;


        this.target = null;
    }
}
