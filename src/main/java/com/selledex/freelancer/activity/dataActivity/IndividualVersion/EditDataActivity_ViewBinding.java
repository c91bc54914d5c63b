/*
 * Binds a screen of settable profile rows. The constructor looks up each required view by id
 * inside the given root view and stores it in the matching field of the target activity, then
 * loads two string arrays from resources into the target. unbind() undoes the view part by nulling
 * every view field and dropping the target reference, so it must come after construction and may
 * run only once. Each lookup passes a description naming its field, so a missing id or a view of
 * the wrong class fails at bind time with an error that points at that field.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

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

public class EditDataActivity_ViewBinding<T extends EditDataActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditDataActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Views come in pairs of a clickable row and the text or image it displays, one pair per
    // profile item, after the back image and the save button.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.click_editdata_back, "field 'mBack'", ImageView.class);
    target.mClickSaveEditData = Utils.findRequiredViewAsType(source, R.id.click_save_edit_data, "field 'mClickSaveEditData'", TextView.class);
    target.mClickSetAvatar = Utils.findRequiredViewAsType(source, R.id.click_set_avatar, "field 'mClickSetAvatar'", RelativeLayout.class);
    target.mImageUserPicture = Utils.findRequiredViewAsType(source, R.id.image_user_picture, "field 'mImageUserPicture'", SimpleDraweeView.class);
    target.mClickSetName = Utils.findRequiredViewAsType(source, R.id.click_set_name, "field 'mClickSetName'", RelativeLayout.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mClickSetSexy = Utils.findRequiredViewAsType(source, R.id.click_set_sexy, "field 'mClickSetSexy'", RelativeLayout.class);
    target.mTextSex = Utils.findRequiredViewAsType(source, R.id.text_sexy, "field 'mTextSex'", TextView.class);
    target.mClickSetBirthYear = Utils.findRequiredViewAsType(source, R.id.click_set_birth_year, "field 'mClickSetBirthYear'", RelativeLayout.class);
    target.mTextBirthYear = Utils.findRequiredViewAsType(source, R.id.text_birth_year, "field 'mTextBirthYear'", TextView.class);
    target.mClickSetWorkExp = Utils.findRequiredViewAsType(source, R.id.click_set_work_exp, "field 'mClickSetWorkExp'", RelativeLayout.class);
    target.mTextWorkExp = Utils.findRequiredViewAsType(source, R.id.text_work_exp, "field 'mTextWorkExp'", TextView.class);
    target.mClickSetLocation = Utils.findRequiredViewAsType(source, R.id.click_set_location, "field 'mClickSetLocation'", RelativeLayout.class);
    target.mTextLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'mTextLocation'", TextView.class);
    target.mClickSetPhone = Utils.findRequiredViewAsType(source, R.id.click_set_phone, "field 'mClickSetPhone'", RelativeLayout.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTextPhone'", TextView.class);
    target.mClickSetWechat = Utils.findRequiredViewAsType(source, R.id.click_set_wechat, "field 'mClickSetWechat'", RelativeLayout.class);
    target.mTextWechat = Utils.findRequiredViewAsType(source, R.id.text_wechat, "field 'mTextWechat'", TextView.class);

    // The arrays are read from the source view's resources, so they follow that view's
    // configuration, such as its locale.
    Resources res = source.getResources();
    target.mSexData = res.getStringArray(R.array.sex);
    target.mExpStringData = res.getStringArray(R.array.work_time);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the null check and the clearing work on one reference, and a second
    // call finds this.target already null and throws instead of doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared here; mSexData and mExpStringData keep their arrays after
    // unbinding.
    target.mBack = null;
    target.mClickSaveEditData = null;
    target.mClickSetAvatar = null;
    target.mImageUserPicture = null;
    target.mClickSetName = null;
    target.mTextName = null;
    target.mClickSetSexy = null;
    target.mTextSex = null;
    target.mClickSetBirthYear = null;
    target.mTextBirthYear = null;
    target.mClickSetWorkExp = null;
    target.mTextWorkExp = null;
    target.mClickSetLocation = null;
    target.mTextLocation = null;
    target.mClickSetPhone = null;
    target.mTextPhone = null;
    target.mClickSetWechat = null;
    target.mTextWechat = null;

    // Dropping the reference lets the activity be collected even while this binder object is still
    // held.
    this.target = null;
  }
}
