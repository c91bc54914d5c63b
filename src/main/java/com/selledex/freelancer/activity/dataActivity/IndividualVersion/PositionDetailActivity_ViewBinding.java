/*
 * Fills the fifteen `@BindView` fields of a `PositionDetailActivity` from the inflated layout and
 * clears them again. This covers the back icon, the detail texts, the boss card with its logo,
 * name and company, the collect and chat buttons, and the bottom bar. The constructor resolves
 * each id under `source`, checks its type and assigns it to the matching field. `unbind` nulls the
 * same fields and the target, and calling it a second time throws.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;

public class PositionDetailActivity_ViewBinding<T extends PositionDetailActivity> implements Unbinder {
  /**
   * The bound activity. After `unbind` it is null, which blocks any repeat clearing.
   */
  protected T target;

  @UiThread
  public PositionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id here matches the one in the field's `@BindView` annotation. The quoted field name
    // appears in the error raised when a view is missing or has the wrong type.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.position_detail_back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.position_detail_title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.position_detail_price, "field 'mPrice'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.position_detail_type, "field 'mType'", TextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.position_detail_place, "field 'mPlace'", TextView.class);
    target.mExp = Utils.findRequiredViewAsType(source, R.id.position_detail_exp, "field 'mExp'", TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.position_detail_update_time, "field 'mUpdateTime'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.position_detail_content, "field 'mDetail'", TextView.class);
    target.mBossLayout = Utils.findRequiredViewAsType(source, R.id.position_detail_boss_layout, "field 'mBossLayout'", LinearLayout.class);
    // The logo is looked up as a `SimpleDraweeView`, so `setImageURI` in the activity can load it
    // from a URL string.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.position_detail_icon, "field 'mLogo'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.position_detail_name, "field 'mName'", TextView.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.position_detail_company, "field 'mCompany'", TextView.class);
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.position_detail_collect, "field 'mCollect'", Button.class);
    target.mStartChatting = Utils.findRequiredViewAsType(source, R.id.position_detail_start_chatting, "field 'mStartChatting'", Button.class);
    // The bottom bar must be bound before `initView` reads the `showBottom` extra, since
    // `initView` may hide it right away.
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.position_detail_bottom, "field 'mBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second `unbind`, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor assigned, so the activity holds no view references after
    // unbinding.
    target.mBack = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mType = null;
    target.mPlace = null;
    target.mExp = null;
    target.mUpdateTime = null;
    target.mDetail = null;
    target.mBossLayout = null;
    target.mLogo = null;
    target.mName = null;
    target.mCompany = null;
    target.mCollect = null;
    target.mStartChatting = null;
    target.mBottom = null;

    // Cleared last, so a later call fails at the guard instead of touching the activity again.
    this.target = null;
  }
}
