/*
 * Points ManageJobFragment's three view fields at views in the inflated layout by ID, and clears
 * them on unbind. Each lookup requires a view of the stated type, and the description string names
 * the field for the failure message.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class ManageJobFragment_ViewBinding<T extends ManageJobFragment> implements Unbinder {
	protected T target;

	@UiThread
	public ManageJobFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.mDelete = Utils.findRequiredViewAsType(source, R.id.manage_job_delete, "field 'mDelete'", ImageView.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.manage_job_title, "field 'mTitle'", TextView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_job_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws, so unbinding can happen only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mDelete = null;
		target.mTitle = null;
		target.mRecyclerView = null;

		this.target = null;
	}
}
