/*
 * Runs the screen for adding or editing a service entry with a title, a price with a unit, a
 * detail text and up to six images. Intent extras, when present, fill the form and keep a copy of
 * the original values; an empty "ID" means a new entry. Text watchers and the unit picker keep the
 * working fields current. Saving checks the fields, Base64-encodes the title, price and detail,
 * and sends them with a "###"-joined image list through the presenter, whose addContent or
 * deleteContent callback closes the screen. Images are picked and uploaded through two chained
 * activity results.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.activity.dataActivity.UploadImageActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.presenter.EditServiceAndExpPresenter;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.EditServiceAndExpView;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.SendJobToast;

import java.util.ArrayList;

public class AddServiceActivity extends BaseActivity implements View.OnClickListener, EditServiceAndExpView {
  /**
   * Request codes that tell onActivityResult whether it is receiving a picked image (first step)
   * or an uploaded image URL (second step).
   */
  private static final int RESULT_SELECT = 0;
  private static final int RESULT_UPLOAD = 1;

  @BindView(R.id.add_service_click_back) ImageView mClickBack;
  @BindView(R.id.input_title_campaign) EditText mInputTitleCampaign;
  @BindView(R.id.campaign_title_text_number) TextView mCampaignTitleTextNumber;
  @BindView(R.id.input_service_price) EditText mInputServicePrice;
  @BindView(R.id.click_select_settlement) TextView mClickSelectSettlement;
  @BindView(R.id.input_service_details) EditText mInputServiceDetails;
  @BindView(R.id.text_service_details_number) TextView mTextServiceDetailsNumber;
  @BindView(R.id.add_service_reference) LinearLayout mReference;
  @BindView(R.id.click_save_service) Button mClickSave;
  @BindView(R.id.list_up_service_image) RecyclerView mListUpserviceImage;
  @BindView(R.id.click_delete_service) Button mClickDelete;
  @BindArray(R.array.price_unit) String[] mPriceUnitData;

  private Context context;
  private CustomProgressDialog mProgressDialog;
  /**
   * Stays empty for a new entry and holds the server id when editing; the delete button and the
   * save label depend on it.
   */
  private String contentId = "";
  private String mServiceTitleText = "";
  /**
   * Each pre* field keeps the value loaded from the extras, so showBackDialog can tell whether
   * anything was edited.
   */
  private String preTitle = "";
  private String mServicePriceText = "";
  private String prePrice = "";
  private String mServiceSettlementText = "";
  private String preSettlement = "";
  private String price = "";
  private String mServiceDetailsText = "";
  private String preDetail = "";
  /**
   * Image URLs in display order, always ending with the "defaultImage" marker that draws the add
   * tile; the save and back loops stop at that marker, so it must stay in the list.
   */
  private ArrayList<String> images;
  private ArrayList<String> mPriceUnitArray;
  private OptionsPickerView mPriceUnitPickerView;
  private AddServiceImageAdapter mAddServiceImageAdapter;
  /**
   * Index of the add tile that was tapped; onActivityResult inserts the uploaded URL there, ahead
   * of the marker.
   */
  private int mCurrentPosition;
  Drawable mDefaultImage;
  private String pics = "";
  private String pic_path = "";
  private String prePics = "";
  /**
   * Limits the low-price warning to one showing for each instance of the screen.
   */
  private boolean showToast = true;
  private EditServiceAndExpPresenter mPresenter;


  @Override protected void initView() {
    setContentView(R.layout.activity_add_service);
    ButterKnife.bind(this);

    context = this;
    mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

    // Edit mode: the caller passes the existing entry, and the form and the pre* copies are filled
    // from it.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      contentId = bundle.getString("ID");
      mServiceTitleText = bundle.getString("title");
      preTitle = mServiceTitleText;
      String price = bundle.getString("price");
      // The stored price has the form number, "元", "/", unit; for example "200元/unit" gives
      // mServicePriceText "200" and mServiceSettlementText "unit".
      if(!("").equals(price)) {
        mServicePriceText = price.substring(0, price.indexOf("元"));
        prePrice = mServicePriceText;
        mServiceSettlementText = price.substring(price.indexOf("/") + 1, price.length());
        preSettlement = mServiceSettlementText;
      }
      mServiceDetailsText = bundle.getString("detail");
      preDetail = mServiceDetailsText;
      pics = bundle.getString("pics");
      prePics = pics;

      mInputTitleCampaign.setText(mServiceTitleText);
      // Sets the counters by hand, since the watchers are attached only after these setText calls
      // and do not fire here.
      mCampaignTitleTextNumber.setText(mServiceTitleText.length() + "/15");
      mInputServicePrice.setText(mServicePriceText);
      if(!("").equals(mServiceSettlementText)) {
        mClickSelectSettlement.setText(mServiceSettlementText);
      }
      mInputServiceDetails.setText(mServiceDetailsText);
      mTextServiceDetailsNumber.setText(mServiceDetailsText.length() + "/300");

      // Without an id the entry is new, so there is nothing to delete; with an id the save button
      // is relabelled as a change.
      if (TextUtils.isEmpty(contentId)) {
        mClickDelete.setVisibility(View.GONE);
      } else {
        mClickSave.setText(R.string.change);
      }
    }


    // This watcher and the ones below copy the text into the working fields that save and
    // showBackDialog read, and refresh the length counters.
    mInputTitleCampaign.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        mCampaignTitleTextNumber.setText(s.length() + "/15");
      }

      @Override public void afterTextChanged(Editable s) {
        mServiceTitleText = s.toString();
      }
    });

    mInputServicePrice.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Runs after every edit, so partial input counts: typing "120" first passes through "1",
      // which is below 50, shows the warning and turns it off for the rest of the session.
      @Override public void afterTextChanged(Editable s) {
        mServicePriceText = s.toString();
        if(showToast) {
          if (!TextUtils.isEmpty(mServicePriceText)
            && Integer.parseInt(mServicePriceText) < 50) {
            SendJobToast toast = new SendJobToast(context);
            toast.setResourceId(R.layout.toast_service_price);
            toast.show();
            showToast = false;
          }
        }
      }
    });

    mInputServiceDetails.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTextServiceDetailsNumber.setText(s.length() + "/300");
      }

      @Override public void afterTextChanged(Editable s) {
        mServiceDetailsText = s.toString();
      }
    });

    mClickBack.setOnClickListener(this);
    mClickSelectSettlement.setOnClickListener(this);
    mReference.setOnClickListener(this);
    mClickSave.setOnClickListener(this);
    mClickDelete.setOnClickListener(this);
  }

  @Override protected void initData() {
    // The presenter reports back to this activity through the EditServiceAndExpView callbacks
    // addContent and deleteContent.
    mPresenter = new EditServiceAndExpPresenter().addTaskListener(this);
    images = new ArrayList<>();
    // Splits the stored list on "###" and then appends the marker; for example "a###b" becomes [a,
    // b, defaultImage], and an empty string gives only [defaultImage].
    if(!("").equals(pics)) {
      String[] temp = pics.split("###");
      for(int i = 0; i<temp.length; i++){
        images.add(temp[i]);
      }
    }
    images.add("defaultImage");
    mDefaultImage = ContextCompat.getDrawable(mContext,R.mipmap.report_addpicture);
    mListUpserviceImage.setHasFixedSize(true);
    // Three columns, so the six tiles allowed by getItemCount make at most two rows.
    mListUpserviceImage.setLayoutManager(new GridLayoutManager(mContext,3));
    mListUpserviceImage.setNestedScrollingEnabled(false);
    mAddServiceImageAdapter = new AddServiceImageAdapter();
    mListUpserviceImage.setAdapter(mAddServiceImageAdapter);
    // 32dp goes between columns and 15dp between rows; see SpaceItemDecoration for the positions
    // that get them.
    SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
            DensityUtils.dp2px(mContext, 32),DensityUtils.dp2px(mContext,15));
    mListUpserviceImage.addItemDecoration(spaceItemDecoration);

    // The picker takes a list, so the unit resource array is copied into one; the first unit
    // starts selected.
    mPriceUnitArray = new ArrayList<>();
    for (int j = 0; j< mPriceUnitData.length; j++){
      mPriceUnitArray.add(mPriceUnitData[j]);
    }
    mPriceUnitPickerView = new OptionsPickerView(this);
    mPriceUnitPickerView.setPicker(mPriceUnitArray);
    mPriceUnitPickerView.setCyclic(false);
    mPriceUnitPickerView.setSelectOptions(0);
    mPriceUnitPickerView.setCancelable(true);
    // Only the first wheel is used; the chosen unit is stored and shown on the settlement label.
    mPriceUnitPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override public void onOptionsSelect(int options1, int option2, int options3) {
        mServiceSettlementText = mPriceUnitArray.get(options1);
        mClickSelectSettlement.setText(mServiceSettlementText);
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_service_click_back:
        showBackDialog();
        break;
      case R.id.click_select_settlement:
        mPriceUnitPickerView.show();
        break;
      case R.id.add_service_reference:
        Intent intent = new Intent(this, AddServiceReferenceActivity.class);
        startActivity(intent);
        break;
      case R.id.click_save_service:
        // Ignores a second tap in quick succession, so one press cannot send the entry twice.
        if (!ButtonUtils.isFastDoubleClick(R.id.click_save_service)) {
          MobclickAgent.onEvent(this, "zyp_1_0_addservice_save");
          pic_path = "";
          // Joins every image before the marker with a trailing "###"; for example [a, b,
          // defaultImage] gives "a###b###", and no images gives "".
          for (int i = 0; !images.get(i).equals("defaultImage"); i++) {
            pic_path = pic_path + images.get(i) + "###";
          }
          // A title of only spaces is rejected here; an empty title also trims to empty, so this
          // check is the one that catches it.
          if (mServiceTitleText.trim().isEmpty()) {
            ToastUtils.showToast("标题不能都是空格哦~");
            return;
          }
          if (!TextUtils.isEmpty(mServiceTitleText)) {
            // NO_WRAP keeps the encoded value on one line with no newline characters.
            String base64Title = Base64.encodeToString(mServiceTitleText.getBytes(), Base64.NO_WRAP);
            if (!TextUtils.isEmpty(mServicePriceText)) {
              // The unit is read back from the label itself, so whatever the label shows at this
              // moment goes into the price.
              mServiceSettlementText = mClickSelectSettlement.getText().toString();
              // Parsing and printing again drops leading zeros; for example "0080" with unit
              // "unit" gives the price "80元/unit", the same form that initView parses.
              mServicePriceText = Integer.parseInt(mServicePriceText) + "";
              price = mServicePriceText + "元/" + mServiceSettlementText;
              String base64Price = Base64.encodeToString(price.getBytes(), Base64.NO_WRAP);
              // Detail text made only of spaces is rejected before encoding, with its own toast.
              if(mServiceDetailsText.trim().isEmpty()){
                ToastUtils.showToast("详情描述不能都是空格哦~");
                return;
              }
              if (!TextUtils.isEmpty(mServiceDetailsText)) {
                String base64Detail = Base64.encodeToString(mServiceDetailsText.getBytes(), Base64.NO_WRAP);
                // The progress dialog stays up until the presenter calls addContent, which
                // dismisses it.
                mProgressDialog.show();
                // An empty contentId is sent for a new entry, and the stored id is sent when
                // editing.
                mPresenter.addServiceContent(contentId,base64Title,base64Price,base64Detail,pic_path);
              } else {
                ToastUtils.showToast("您的详情描述不能为空");
                return;
              }
            } else {
              ToastUtils.showToast("您的服务价格不能为空");
              return;
            }
          } else {
            ToastUtils.showToast("您的标题不能为空");
            return;
          }
        }
        break;
      case R.id.click_delete_service:
        // Deletion asks for confirmation first; only the second button calls the presenter, and
        // deleteContent later closes the screen.
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(false)
          .bgColor(Color.parseColor("#FFFFFF"))
          .cornerRadius(5)
          .content(context.getString(R.string.tip_cancel_service))
          .contentGravity(Gravity.CENTER)
          .contentTextSize(15)
          .contentTextColor(Color.parseColor("#231815"))
          .dividerColor(Color.parseColor("#979797"))
          .btnTextSize(15, 15)
          .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
          .btnPressColor(Color.parseColor("#D8D8D8"))
          .widthScale(0.7f)
          .btnText("取消", "确定")
          .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
              dialog.dismiss();
            }
          },
          new OnBtnClickL() {
            @Override
            public void onBtnClick() {
              MobclickAgent.onEvent(mContext, "zyp_1_0_addservice_delete");
              mProgressDialog.show();
              mPresenter.deleteServiceContent(contentId);
              dialog.dismiss();
            }
          });
        break;
    }
  }

  /**
   * Rebuilds the image list in the same "###" form as the save path so it can be compared with the
   * original string; when all five values match the original, the screen closes at once.
   */
  private void showBackDialog(){
    String picPath = "";
    for (int i = 0; !images.get(i).equals("defaultImage"); i++) {
      picPath = picPath + images.get(i) + "###";
    }
    if(preTitle.equals(mServiceTitleText)
      && prePrice.equals(mServicePriceText)
      && preSettlement.equals(mServiceSettlementText)
      && preDetail.equals(mServiceDetailsText)
      && prePics.equals(picPath)){
      finish();
    } else {
      // When something changed, the first button discards the edits and closes the screen, and the
      // second button only closes the dialog so editing can go on.
      final NormalDialog dialog = new NormalDialog(this);
      dialog.style(NormalDialog.STYLE_ONE)
        .title(getString(R.string.tips))
        .titleTextColor(Color.parseColor("#231815"))
        .titleTextSize(16)
        .bgColor(Color.parseColor("#FFFFFF"))
        .cornerRadius(5)
        .content(getString(R.string.tip_no_service_exp_change))
        .contentGravity(Gravity.CENTER)
        .contentTextColor(Color.parseColor("#231815"))
        .contentTextSize(12)
        .dividerColor(Color.parseColor("#979797"))
        .btnTextSize(15, 15)
        .btnTextColor(Color.parseColor("#231815"),Color.parseColor("#231815"))
        .btnPressColor(Color.parseColor("#D8D8D8"))
        .widthScale(0.7f)
        .btnText(getString(R.string.quit_change1),getString(R.string.keep_edit))
        .show();
      dialog.setOnBtnClickL(new OnBtnClickL() {
          @Override
          public void onBtnClick() {
            dialog.dismiss();
            finish();
          }
        },
        new OnBtnClickL() {
          @Override
          public void onBtnClick() {
            dialog.dismiss();
          }
        });
    }
  }

  /**
   * Success callback from the presenter: RESULT_OK tells the calling screen the entry was saved,
   * then the progress dialog is dismissed and the screen finishes.
   */
  @Override public void addContent(Result result ) {
    Intent intent = new Intent();
    setResult(RESULT_OK, intent);
    ToastUtils.showToast("保存成功");
    mProgressDialog.dismiss();
    finish();
  }

  /**
   * Same ending as addContent, but for a finished deletion.
   */
  @Override public void deleteContent(Result result) {
    Intent intent = new Intent();
    setResult(RESULT_OK, intent);
    ToastUtils.showToast("删除成功");
    mProgressDialog.dismiss();
    finish();
  }

  /**
   * Image flow: the system picker returns a content URI, its file path goes to
   * UploadImageActivity, and the URL that screen returns is inserted into the grid.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      String imagePath;
      switch (requestCode) {
        case RESULT_SELECT:
          Uri imageUrl = data.getData();
          String[] projection = {MediaStore.Images.Media.DATA};
          // loadInBackground is called directly, so the query runs on the calling thread.
          CursorLoader cursorLoader = new CursorLoader(mContext, imageUrl, projection, null, null, null);
          Cursor cursor = cursorLoader.loadInBackground();
          // Prefers the file path from the MediaStore DATA column. Without a cursor row holding
          // that column, it falls back to the URI's own path.
          if (cursor != null) {
            try {
              int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
              if (column_index >= 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
              } else {
                imagePath = imageUrl.getPath();
              }
            } finally {
              cursor.close();
            }
          } else {
            imagePath = imageUrl.getPath();
          }
          // UploadImageActivity gets the local path and is expected to return the uploaded address
          // in a "url" extra.
          Intent intent = new Intent(this, UploadImageActivity.class);
          intent.putExtra("imagePath", imagePath);
          startActivityForResult(intent, RESULT_UPLOAD);
          break;
        case RESULT_UPLOAD:
          String url = data.getExtras().getString("url");
          // Inserting at the add tile's index puts the new image in its place and pushes the
          // marker one step right; for example [a, defaultImage] with position 1 becomes [a, url,
          // defaultImage].
          images.add(mCurrentPosition, url);
          mAddServiceImageAdapter.notifyDataSetChanged();
          break;
      }
    }
  }

  /**
   * Shows the image grid from images and handles both taps on a tile and taps on its delete icon;
   * the list position is read from each view's tag.
   */
  private class AddServiceImageAdapter extends RecyclerView.Adapter<AddServiceImageAdapter.AddServiceImageViewHolder>
    implements View.OnClickListener{

    @Override public AddServiceImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Click listeners are attached once when a holder is created; the position they need comes
      // from the tag that each bind sets.
      AddServiceImageViewHolder addServiceImageViewHolder = new AddServiceImageViewHolder(View.inflate(mContext, R.layout.item_up_image,null));
      addServiceImageViewHolder.serviceImage.setOnClickListener(this);
      addServiceImageViewHolder.deleteImage.setOnClickListener(this);
      return addServiceImageViewHolder;
    }

    @Override
    public void onBindViewHolder(AddServiceImageViewHolder holder, int position) {
      // The marker entry gets the add-picture drawable and no delete icon; every other entry is
      // loaded from its URI.
      if(!images.get(position).equals("defaultImage")) {
        holder.serviceImage.setImageURI(images.get(position));
        holder.deleteImage.setVisibility(View.VISIBLE);
      } else {
        holder.serviceImage.setImageDrawable(mDefaultImage);
        holder.deleteImage.setVisibility(View.GONE);
      }
      // Tags are set again on every bind because holders are reused at other positions.
      holder.serviceImage.setTag(position);
      holder.deleteImage.setTag(position);
    }

    @Override public int getItemCount() {
      // Shows at most six tiles, so when six images come before the marker, the add tile is no
      // longer displayed.
      return images.size()<=6 ? images.size() : 6;
    }

    @Override
    public void onClick(View v) {
      final int position;
      Intent intent;
      position = (Integer) v.getTag();
      switch (v.getId()){
        case R.id.click_up_service_image:
          String image = images.get(position);
          // A real image opens the full-screen viewer; the add tile opens the system image picker.
          if (!TextUtils.isEmpty(image) && ! image.equals("defaultImage")) {
            ArrayList<String> urls = new ArrayList<String>();
            // size() - 1 leaves out the marker, which is always last, so the viewer gets only real
            // URLs, and the tapped position indexes the same list.
            for (int i = 0; i < images.size() - 1; i++) {
              String imageUrl = images.get(i);
              urls.add(imageUrl);
            }
            intent = new Intent(context, ImageDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("urls", urls);
            startActivity(intent);
          } else  {
            // Saved so onActivityResult knows where to insert the uploaded image.
            mCurrentPosition = position;
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, RESULT_SELECT);
          }
          break;
        case R.id.click_delete_service_image:
          final NormalDialog dialog = new NormalDialog(context);
          dialog.isTitleShow(false)
            .bgColor(Color.parseColor("#FFFFFF"))
            .cornerRadius(5)
            .content(context.getString(R.string.tip_delete_picture))
            .contentGravity(Gravity.CENTER)
            .contentTextSize(15)
            .contentTextColor(Color.parseColor("#231815"))
            .dividerColor(Color.parseColor("#979797"))
            .btnTextSize(15, 15)
            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
            .btnPressColor(Color.parseColor("#D8D8D8"))
            .widthScale(0.7f)
            .btnText("取消", "确定")
            .show();
          dialog.setOnBtnClickL(new OnBtnClickL() {
              @Override
              public void onBtnClick() {
                dialog.dismiss();
              }
            },
            new OnBtnClickL() {
              @Override
              public void onBtnClick() {
                // Removing by index shifts later images and the marker left; notifyDataSetChanged
                // rebinds every tile so their tags match the new indexes.
                images.remove(position);
                notifyDataSetChanged();
                dialog.dismiss();
              }
            });
          break;
      }
    }

    /**
     * Holds the two views of one tile, found once when the holder is created.
     */
    public class AddServiceImageViewHolder extends RecyclerView.ViewHolder{
      SimpleDraweeView serviceImage;
      ImageView deleteImage;

      public AddServiceImageViewHolder(View itemView) {
        super(itemView);
        serviceImage = (SimpleDraweeView) itemView.findViewById(R.id.click_up_service_image);
        deleteImage = (ImageView) itemView.findViewById(R.id.click_delete_service_image);
      }
    }
  }

  /**
   * Spacing for the three-column grid: positions 0, 1, 3 and 4, the first two columns of each row,
   * get a right gap, and positions above 2 (the second row) get a top gap. This covers the six
   * tiles that getItemCount allows.
   */
  private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
      this.horizontalSpace = horizontalSpace;
      this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildLayoutPosition(view);
      if (position == 0 || position == 1 || position == 3 || position == 4) {
        outRect.right = horizontalSpace;
      }
      if (position > 2) {
        outRect.top = verticalSpace;
      }
    }
  }

  /**
   * The back key first closes an open unit picker; otherwise it goes through the same
   * unsaved-changes check as the back icon. Returning true stops the default back action, so the
   * screen closes only through finish.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mPriceUnitPickerView != null && mPriceUnitPickerView.isShowing()) {
        mPriceUnitPickerView.dismiss();
      } else {
        showBackDialog();
      }
    } else {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }
}
