/*
 * Connects SetPassActivity's annotated view fields to the views of an inflated layout, and clears
 * them again. The constructor finds each id under source, checks that its view has the field's
 * type, and writes it into the target's package-visible field. unbind nulls every field and then
 * the target itself, so a second call is rejected. The binding must be built after the layout is
 * inflated, and unbind must not be called twice.
 */
package com.selledex.freelancer.activity.loginActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class SetPassActivity_ViewBinding<T extends SetPassActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. A missing id or a view of another type makes findRequiredViewAsType
   * throw an exception naming the field, so the layout and the field types have to agree.
   */
  @UiThread
  public SetPassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.set_pass_back, "field 'mBack'", ImageView.class);
    target.mSetInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.set_input_phone_num, "field 'mSetInputPhoneNumber'", EditText.class);
    target.mSetInputSmsCode = Utils.findRequiredViewAsType(source, R.id.set_input_sms_code, "field 'mSetInputSmsCode'", EditText.class);
    target.mSetClickGetSmsCode = Utils.findRequiredViewAsType(source, R.id.set_click_get_sms_code, "field 'mSetClickGetSmsCode'", Button.class);
    target.mSetInputPass = Utils.findRequiredViewAsType(source, R.id.set_input_pass, "field 'mSetInputPass'", EditText.class);
    target.mSetInputConfirmPass = Utils.findRequiredViewAsType(source, R.id.set_input_confirm_pass, "field 'mSetInputConfirmPass'", EditText.class);
    target.mClickSetPass = Utils.findRequiredViewAsType(source, R.id.click_set_pass, "field 'mClickSetPass'", Button.class);
    target.loginByWechat = Utils.findRequiredViewAsType(source, R.id.click_login_wechat_set_pass, "field 'loginByWechat'", ImageView.class);
    target.mProtocol = Utils.findRequiredViewAsType(source, R.id.set_pass_user_protocol, "field 'mProtocol'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast when the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null again, as they were before binding.
    target.mBack = null;
    target.mSetInputPhoneNumber = null;
    target.mSetInputSmsCode = null;
    target.mSetClickGetSmsCode = null;
    target.mSetInputPass = null;
    target.mSetInputConfirmPass = null;
    target.mClickSetPass = null;
    target.loginByWechat = null;
    target.mProtocol = null;

    // Clearing the target is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
