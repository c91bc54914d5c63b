/*
 * Looks up the five views of the password sign-in screen in a source view and stores them in the
 * activity's fields, then clears them again on unbind. The constructor has to run once the layout
 * is in place, because every lookup is required. Each instance can be unbound only once.
 */
package com.selledex.freelancer.activity.loginActivity;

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
 * Connects PassLoginActivity's bound fields to views in the given source view.
 */
public class PassLoginActivity_ViewBinding<T extends PassLoginActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public PassLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at once if the id is absent or the view is not of the given
    // class, and the quoted field name goes into that error message.
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.pass_login_phone, "field 'mInputPhone'", EditText.class);
    target.mInputPass = Utils.findRequiredViewAsType(source, R.id.pass_login_pass, "field 'mInputPass'", EditText.class);
    target.mClickLogin = Utils.findRequiredViewAsType(source, R.id.click_login_pass, "field 'mClickLogin'", Button.class);
    target.mForget = Utils.findRequiredViewAsType(source, R.id.pass_login_forget, "field 'mForget'", TextView.class);
    target.mSmsLogin = Utils.findRequiredViewAsType(source, R.id.pass_login_sms, "field 'mSmsLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInputPhone = null;
    target.mInputPass = null;
    target.mClickLogin = null;
    target.mForget = null;
    target.mSmsLogin = null;

    this.target = null;
  }
}
