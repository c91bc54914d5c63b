/*
 * Binds an add-service screen's widgets to its activity fields by resource id, and loads the
 * price-unit string array from the view's resources. The constructor fills every field at once,
 * and unbind() later nulls the view fields and drops the target. The two calls must happen in that
 * order, and only once each.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.freelancer.R;

public class AddServiceActivity_ViewBinding<T extends AddServiceActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks the binding as already
   * released.
   */
  protected T target;

  @UiThread
  public AddServiceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mClickBack = Utils.findRequiredViewAsType(source, R.id.add_service_click_back, "field 'mClickBack'", ImageView.class);
    target.mInputTitleCampaign = Utils.findRequiredViewAsType(source, R.id.input_title_campaign, "field 'mInputTitleCampaign'", EditText.class);
    target.mCampaignTitleTextNumber = Utils.findRequiredViewAsType(source, R.id.campaign_title_text_number, "field 'mCampaignTitleTextNumber'", TextView.class);
    target.mInputServicePrice = Utils.findRequiredViewAsType(source, R.id.input_service_price, "field 'mInputServicePrice'", EditText.class);
    target.mClickSelectSettlement = Utils.findRequiredViewAsType(source, R.id.click_select_settlement, "field 'mClickSelectSettlement'", TextView.class);
    target.mInputServiceDetails = Utils.findRequiredViewAsType(source, R.id.input_service_details, "field 'mInputServiceDetails'", EditText.class);
    target.mReference = Utils.findRequiredViewAsType(source, R.id.add_service_reference, "field 'mReference'", LinearLayout.class);
    target.mTextServiceDetailsNumber = Utils.findRequiredViewAsType(source, R.id.text_service_details_number, "field 'mTextServiceDetailsNumber'", TextView.class);
    target.mClickSave = Utils.findRequiredViewAsType(source, R.id.click_save_service, "field 'mClickSave'", Button.class);
    target.mClickDelete = Utils.findRequiredViewAsType(source, R.id.click_delete_service, "field 'mClickDelete'", Button.class);
    target.mListUpserviceImage = Utils.findRequiredViewAsType(source, R.id.list_up_service_image, "field 'mListUpserviceImage'", RecyclerView.class);

    // Resources come from the bound view, so the array matches that view's configuration.
    Resources res = source.getResources();
    target.mPriceUnitData = res.getStringArray(R.array.price_unit);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; mPriceUnitData is a plain string array and stays on the
    // target.
    target.mClickBack = null;
    target.mInputTitleCampaign = null;
    target.mCampaignTitleTextNumber = null;
    target.mInputServicePrice = null;
    target.mClickSelectSettlement = null;
    target.mInputServiceDetails = null;
    target.mReference = null;
    target.mTextServiceDetailsNumber = null;
    target.mClickSave = null;
    target.mClickDelete = null;
    target.mListUpserviceImage = null;

    this.target = null;
  }
}
