/*
 * Generated ButterKnife binding that finds the three views by id and assigns them to the
 * activity's fields, throwing if a view is missing or of the wrong type. Calling unbind nulls
 * those fields and drops the target reference.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class PersonCollectionActivity_ViewBinding<T extends PersonCollectionActivity> implements Unbinder {
	protected T target;

	@UiThread
	public PersonCollectionActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.mBack = Utils.findRequiredViewAsType(source, R.id.my_collection_back, "field 'mBack'", ImageView.class);
		target.mDelete = Utils.findRequiredViewAsType(source, R.id.my_collection_delete, "field 'mDelete'", ImageView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_collection_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds the target already null and throws instead of silently doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mBack = null;
		target.mDelete = null;
		target.mRecyclerView = null;

		this.target = null;
	}
}
