/*
 * ButterKnife binding for SelectCityRegionActivity. The constructor finds the back button and the
 * region list as required views of their declared types and stores them on the activity. unbind
 * clears both fields and the target, and throws if called a second time.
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

public class SelectCityRegionActivity_ViewBinding<T extends SelectCityRegionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SelectCityRegionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.select_city_region_back, "field 'mBack'", ImageView.class);
        target.mListCityRegion = Utils.findRequiredViewAsType(source, R.id.list_city_region, "field 'mListCityRegion'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mBack = null;
        target.mListCityRegion = null;


        this.target = null;
    }
}
