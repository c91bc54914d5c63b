/*
 * Connects PhoneLoginActivity's annotated view fields to the views of an inflated layout, and
 * clears them later. The constructor looks up each id under source, checks its type and assigns it
 * straight to the target's field. unbind nulls those fields, then drops the target, and may be
 * called only once.
 */
package com.selledex.freelancer.activity.loginActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class PhoneLoginActivity_ViewBinding<T extends PhoneLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. findRequiredViewAsType throws an exception naming the field when an
   * id is missing or has another type, so layout and field types must match.
   */
  @UiThread
  public PhoneLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_input_phone_num, "field 'mInputPhoneNumber'", EditText.class);
    target.mInputSmsCode = Utils.findRequiredViewAsType(source, R.id.input_sms_code, "field 'mInputSmsCode'", EditText.class);
    target.mClickGetSmsCode = Utils.findRequiredViewAsType(source, R.id.click_get_sms_code, "field 'mClickGetSmsCode'", Button.class);
    target.mClickPassLogin = Utils.findRequiredViewAsType(source, R.id.click_pass_login, "field 'mClickPassLogin'", TextView.class);
    target.mWeChatLogin = Utils.findRequiredViewAsType(source, R.id.phone_click_login_wechat_phone, "field 'mWeChatLogin'", ImageView.class);
    target.mClickLogin = Utils.findRequiredViewAsType(source, R.id.click_login_sms_code, "field 'mClickLogin'", Button.class);
    target.mUserProtocol = Utils.findRequiredViewAsType(source, R.id.phone_login_user_protocol, "field 'mUserProtocol'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInputPhoneNumber = null;
    target.mInputSmsCode = null;
    target.mClickGetSmsCode = null;
    target.mClickPassLogin = null;
    target.mWeChatLogin = null;
    target.mClickLogin = null;
    target.mUserProtocol = null;

    // Dropping the target is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
