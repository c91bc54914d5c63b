/*
 * Looks up the five views of the phone-binding layout and assigns them to BindPhoneActivity's
 * fields; unbind sets them all back to null and drops the target.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

/**
 * Binds the phone-binding screen's views.
 */
public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its view is absent or of another type,
    // so the layout must keep these ids and widget classes.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.bind_phone_back, "field 'mBack'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.bind_phone_number, "field 'mInputPhone'", EditText.class);
    target.mInputSmsCode = Utils.findRequiredViewAsType(source, R.id.bind_phone_sms_code, "field 'mInputSmsCode'", EditText.class);
    target.mGetSmsCode = Utils.findRequiredViewAsType(source, R.id.bind_phone_get_sms_code, "field 'mGetSmsCode'", Button.class);
    target.mBind = Utils.findRequiredViewAsType(source, R.id.bind_phone_button, "field 'mBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mInputPhone = null;
    target.mInputSmsCode = null;
    target.mGetSmsCode = null;
    target.mBind = null;

    this.target = null;
  }
}
