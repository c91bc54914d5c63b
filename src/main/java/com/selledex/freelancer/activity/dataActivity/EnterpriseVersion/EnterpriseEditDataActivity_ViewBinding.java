/*
 * Connects the enterprise profile-editing activity's fields to views in a source view hierarchy,
 * and later disconnects them. The constructor looks up eighteen views by id, checks each against
 * its field's declared type, and also loads the sex option strings from resources. unbind clears
 * those view fields and the stored target, so it belongs after the constructor and may run only
 * once; a second call throws.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;

public class EnterpriseEditDataActivity_ViewBinding<T extends EnterpriseEditDataActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public EnterpriseEditDataActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the source hierarchy or the
    // view has another type, and the quoted text names the field in that message.
    target.mClickBack = Utils.findRequiredViewAsType(source, R.id.click_editdata_back_enterprise, "field 'mClickBack'", ImageView.class);
    target.mClickSave = Utils.findRequiredViewAsType(source, R.id.click_save_edit_data_enterprise, "field 'mClickSave'", TextView.class);
    target.mClickSetAvatar = Utils.findRequiredViewAsType(source, R.id.click_set_avatar_en, "field 'mClickSetAvatar'", RelativeLayout.class);
    target.mEnterPriseImage = Utils.findRequiredViewAsType(source, R.id.image_user_picture_enterprise, "field 'mEnterPriseImage'", SimpleDraweeView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name_enterprise, "field 'mTextName'", TextView.class);
    target.mClickSetName = Utils.findRequiredViewAsType(source, R.id.click_set_name_enterprise, "field 'mClickSetName'", RelativeLayout.class);
    target.mTextSex = Utils.findRequiredViewAsType(source, R.id.text_sexy_enterprise, "field 'mTextSex'", TextView.class);
    target.mClickSetSexy = Utils.findRequiredViewAsType(source, R.id.click_set_sexy_enterprise, "field 'mClickSetSexy'", RelativeLayout.class);
    target.mTextLocaltion = Utils.findRequiredViewAsType(source, R.id.text_location_enterprise, "field 'mTextLocaltion'", TextView.class);
    target.mClickSetLocation = Utils.findRequiredViewAsType(source, R.id.click_set_location_enterprise, "field 'mClickSetLocation'", RelativeLayout.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone_enterprise, "field 'mTextPhone'", TextView.class);
    target.mClickSetPhone = Utils.findRequiredViewAsType(source, R.id.click_set_phone_enterprise, "field 'mClickSetPhone'", RelativeLayout.class);
    target.mTextWechat = Utils.findRequiredViewAsType(source, R.id.text_wechat_enterprise, "field 'mTextWechat'", TextView.class);
    target.mClickSetWechat = Utils.findRequiredViewAsType(source, R.id.click_set_wechat_enterprise, "field 'mClickSetWechat'", RelativeLayout.class);
    target.mTextCompanyName = Utils.findRequiredViewAsType(source, R.id.text_company_name, "field 'mTextCompanyName'", TextView.class);
    target.mClickSetCompanyName = Utils.findRequiredViewAsType(source, R.id.click_set_company_name, "field 'mClickSetCompanyName'", RelativeLayout.class);
    target.mClickSelectLogo = Utils.findRequiredViewAsType(source, R.id.click_select_company_en, "field 'mClickSelectLogo'", RelativeLayout.class);
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'mLogoImage'", SimpleDraweeView.class);

    // Resources come from the source view's context, so the string array matches the configuration
    // that hierarchy was inflated with.
    Context context = source.getContext();
    Resources res = context.getResources();
    // mSexData is a plain string array, not a view, so unbind leaves it in place.
    target.mSexData = res.getStringArray(R.array.sex);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target reference is dropped at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releasing every view field stops the activity from holding views after its layout is torn
    // down.
    target.mClickBack = null;
    target.mClickSave = null;
    target.mClickSetAvatar = null;
    target.mEnterPriseImage = null;
    target.mTextName = null;
    target.mClickSetName = null;
    target.mTextSex = null;
    target.mClickSetSexy = null;
    target.mTextLocaltion = null;
    target.mClickSetLocation = null;
    target.mTextPhone = null;
    target.mClickSetPhone = null;
    target.mTextWechat = null;
    target.mClickSetWechat = null;
    target.mTextCompanyName = null;
    target.mClickSetCompanyName = null;
    target.mClickSelectLogo = null;
    target.mLogoImage = null;

    // Clearing the target is what makes the guard above fire on any later call.
    this.target = null;
  }
}
