/*
 * Connects SetPhoneActivity's annotated view fields to the inflated layout. The constructor looks
 * up each id in source, casts the view to the field's type and stores it on the target; unbind
 * sets those same fields and its own target reference back to null. Because the target is cleared,
 * a second call to unbind throws instead of running again.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class SetPhoneActivity_ViewBinding<T extends SetPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or has the wrong type, and the description
    // string names the field in that error.
    target.mCurrentNumText = Utils.findRequiredViewAsType(source, R.id.set_phone_cur_num_text, "field 'mCurrentNumText'", TextView.class);
    target.mTextPhoneNumber = Utils.findRequiredViewAsType(source, R.id.text_phone_number, "field 'mTextPhoneNumber'", TextView.class);
    target.mNewInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.new_input_phone_number, "field 'mNewInputPhoneNumber'", EditText.class);
    target.mNewInputSmsCode = Utils.findRequiredViewAsType(source, R.id.new_input_sms_code, "field 'mNewInputSmsCode'", EditText.class);
    target.mNewClickGetSmsCode = Utils.findRequiredViewAsType(source, R.id.new_click_get_sms_code, "field 'mNewClickGetSmsCode'", Button.class);
    target.mNewClickSetPhone = Utils.findRequiredViewAsType(source, R.id.new_click_set_phone, "field 'mNewClickSetPhone'", Button.class);
    target.mClickBack = Utils.findRequiredViewAsType(source, R.id.set_phone_click_back, "field 'mClickBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCurrentNumText = null;
    target.mTextPhoneNumber = null;
    target.mNewInputPhoneNumber = null;
    target.mNewInputSmsCode = null;
    target.mNewClickGetSmsCode = null;
    target.mNewClickSetPhone = null;
    target.mClickBack = null;

    this.target = null;
  }
}
