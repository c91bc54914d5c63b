/*
 * Points PersonFragment's seven view fields (avatar, name, four row buttons and role) at layout
 * views by ID, with each lookup requiring a view of the stated type. unbind sets every field to
 * null. The fragment's click wiring in onCreateView depends on these fields being set first.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;

public class PersonFragment_ViewBinding<T extends PersonFragment> implements Unbinder {
	/**
	 * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared.
	 */
	protected T target;

	@UiThread
	public PersonFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.mAvatar = Utils.findRequiredViewAsType(source, R.id.person_avatar, "field 'mAvatar'", SimpleDraweeView.class);
		target.person_name = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'person_name'", TextView.class);
		target.editdata_btn = Utils.findRequiredViewAsType(source, R.id.person_editdata_btn, "field 'editdata_btn'", RelativeLayout.class);
		target.collection_btn = Utils.findRequiredViewAsType(source, R.id.person_collection_btn, "field 'collection_btn'", RelativeLayout.class);
		target.settings_btn = Utils.findRequiredViewAsType(source, R.id.person_settings_btn, "field 'settings_btn'", RelativeLayout.class);
		target.switch_btn = Utils.findRequiredViewAsType(source, R.id.person_switch_btn, "field 'switch_btn'", RelativeLayout.class);
		target.mRole = Utils.findRequiredViewAsType(source, R.id.person_role, "field 'mRole'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Calling unbind twice throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mAvatar = null;
		target.person_name = null;
		target.editdata_btn = null;
		target.collection_btn = null;
		target.settings_btn = null;
		target.switch_btn = null;
		target.mRole = null;

		this.target = null;
	}
}
