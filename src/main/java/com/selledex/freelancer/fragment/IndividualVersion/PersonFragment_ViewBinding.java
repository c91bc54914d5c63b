/*
 * Fills PersonFragment's seven bound fields by looking up required views by id and expected type
 * in the fragment's inflated layout. ButterKnife.bind creates it in onCreateView. unbind nulls
 * every field and its own target, so calling unbind a second time throws IllegalStateException.
 */
package com.selledex.freelancer.fragment.IndividualVersion;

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
  protected T target;

  @UiThread
  public PersonFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and the quoted field
    // description goes into the message.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the fragment's references to views of a layout that is being
    // torn down.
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
