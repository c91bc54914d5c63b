/*
 * ButterKnife view binding for the seven view fields of SettingsActivity. The constructor looks
 * each id up in the source view and assigns it, cast to the field's declared type. unbind sets
 * every field back to null. The constructor is marked for the UI thread.
 */
package com.selledex.freelancer.activity.settingsActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.selledex.freelancer.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or of another type. The quoted string names the
    // field for that error message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.settings_back, "field 'mBack'", ImageView.class);
    target.mNoticesSwitch = Utils.findRequiredViewAsType(source, R.id.settings_notices_switch, "field 'mNoticesSwitch'", SwitchView.class);
    target.mClearCache = Utils.findRequiredViewAsType(source, R.id.settings_clear_cache, "field 'mClearCache'", RelativeLayout.class);
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.settings_cache_size, "field 'mCacheSize'", TextView.class);
    target.mFeedBack = Utils.findRequiredViewAsType(source, R.id.settings_feedback, "field 'mFeedBack'", RelativeLayout.class);
    target.mAboutUs = Utils.findRequiredViewAsType(source, R.id.settings_about_us, "field 'mAboutUs'", RelativeLayout.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.settings_logout, "field 'mLogout'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mNoticesSwitch = null;
    target.mClearCache = null;
    target.mCacheSize = null;
    target.mFeedBack = null;
    target.mAboutUs = null;
    target.mLogout = null;

    // Clearing the reference last means all fields are nulled before a second unbind can be
    // detected.
    this.target = null;
  }
}
