/*
 * Fills EditDataSelectCityActivity's back text, title and RecyclerView from the inflated layout,
 * and nulls them again on unbind.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the three views of EditDataSelectCityActivity.
 */
public class EditDataSelectCityActivity_ViewBinding<T extends EditDataSelectCityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditDataSelectCityActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a different widget class makes the lookup throw, with the field name in
    // its message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.edit_city_back, "field 'mBack'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.edit_city_title, "field 'mTitle'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.edit_city_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already run, so a binding is cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mTitle = null;
    target.mList = null;

    this.target = null;
  }
}
