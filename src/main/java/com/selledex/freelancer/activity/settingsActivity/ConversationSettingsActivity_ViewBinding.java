/*
 * ButterKnife view binding for ConversationSettingsActivity. The constructor looks up each id in
 * the source view and assigns it to the target's field, cast to the declared type. unbind sets
 * those fields back to null.
 */
package com.selledex.freelancer.activity.settingsActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.selledex.freelancer.R;

/**
 * Annotation：私聊设置
 */
public class ConversationSettingsActivity_ViewBinding<T extends ConversationSettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConversationSettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The string
    // names the field for that error.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.conversation_settings_back, "field 'mBack'", ImageView.class);
    target.mBlock = Utils.findRequiredViewAsType(source, R.id.conversation_settings_block, "field 'mBlock'", SwitchView.class);
    target.mReport = Utils.findRequiredViewAsType(source, R.id.conversation_settings_report, "field 'mReport'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind may run only once. It clears target at the end, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.mBlock = null;
    target.mReport = null;

    this.target = null;
  }
}
