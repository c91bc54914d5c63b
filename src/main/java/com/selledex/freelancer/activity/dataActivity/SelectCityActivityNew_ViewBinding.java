/*
 * ButterKnife binding for SelectCityActivityNew. The constructor finds the back button and the
 * city list in the source view as required views of their declared types, and fills the province
 * array from resources. unbind clears the two view fields and its own target reference, so a
 * second call throws.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.selledex.freelancer.R;

public class SelectCityActivityNew_ViewBinding<T extends SelectCityActivityNew> implements Unbinder {
    protected T target;

    @UiThread
    public SelectCityActivityNew_ViewBinding(T target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.select_city_back, "field 'mBack'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_city_recyclerview, "field 'mRecyclerView'", LRecyclerView.class);
        Resources res = source.getResources();
        // The province array is loaded from resources rather than looked up as a view, so unbind
        // leaves it in place on the activity.
        target.mProvinceData = res.getStringArray(R.array.province_list_data);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mBack = null;
        target.mRecyclerView = null;


        this.target = null;
    }
}
