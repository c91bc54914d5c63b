/*
 * Lets the user create or edit a work-experience case with a title, role, link, description and up
 * to a grid of uploaded images, then save or delete it through EditServiceAndExpPresenter.
 * initView fills the inputs from the launching intent, keeps a snapshot of the starting values and
 * wires text watchers that mirror each input into a case* field. initData builds the image list,
 * which always ends with a "defaultImage" placeholder, and shows it in a three-column grid.
 * Picking an image runs a two-step result chain: first the system picker, then
 * UploadImageActivity, whose returned URL is inserted into the list. Presenter callbacks close the
 * progress dialog and finish with RESULT_OK.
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

import butterknife.BindView;
import butterknife.ButterKnife;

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

import java.util.ArrayList;

public class AddWorkExperienceActivity extends BaseActivity implements View.OnClickListener, EditServiceAndExpView {
    /**
     * Request code for the system image picker; onActivityResult uses it to route the picked image
     * to the upload step.
     */
    private static final int RESULT_SELECT = 0;
    /**
     * Request code for UploadImageActivity; its result carries the uploaded image URL.
     */
    private static final int RESULT_UPLOAD = 1;

    @BindView(R.id.add_work_experience_click_back)
    ImageView mClickBack;
    @BindView(R.id.input_title_work_experience)
    EditText mInputTitleWorkExperience;
    @BindView(R.id.input_work_experience_role)
    EditText mInputWorkExperienceRole;
    @BindView(R.id.input_work_experience_link)
    EditText mInputWorkExperienceLink;
    @BindView(R.id.input_work_experience_describe)
    EditText mInputWorkExperienceDescribe;
    @BindView(R.id.add_work_exp_reference)
    LinearLayout mReference;
    @BindView(R.id.text_work_experience_describe_number)
    TextView mTextWorkExperienceDescribeNumber;
    @BindView(R.id.click_save_work_experience)
    Button mClickSave;
    @BindView(R.id.click_delete_work_experience)
    Button mClickDelete;
    @BindView(R.id.list_up_work_experience_image)
    RecyclerView mListUpWorkExperienceImage;

    private AddWorkExperienceImageAdapter mAddWorkExperienceImageAdapter;
    private EditServiceAndExpPresenter mPresenter;
    private Context context;

    /**
     * The pre* fields hold the values the screen opened with; showBackDialog compares them with
     * the live case* values to detect edits.
     */
    private String preTitle = "";
    private String preRole = "";
    private String preLink = "";
    private String preDetail = "";
    /**
     * The case* fields track the current input text, because each TextWatcher's afterTextChanged
     * writes into them.
     */
    private String caseName = "";
    private String caseRole = "";
    private String caseDetail = "";
    private String caseLink = "";
    private String prePics = "";
    private String pic_path = "";
    /**
     * An empty id means a new case: the delete button is hidden, and the presenter receives the
     * empty id on save.
     */
    private String experieneId = "";
    private String pics;
    /**
     * Index where the next uploaded URL is inserted. A tap on the placeholder sets it just before
     * the picker opens.
     */
    private int mCurrentPosition;
    private Drawable mDefaultImage;
    /**
     * Image URLs in display order, always followed by the "defaultImage" sentinel. Several loops
     * stop at that sentinel, so it must stay in the list.
     */
    private ArrayList<String> images;
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_work_experience);
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        // Without extras every field keeps its "" default, except pics, which stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            experieneId = bundle.getString("ID");
            caseName = bundle.getString("title");
            preTitle = caseName;
            caseRole = bundle.getString("role");
            preRole = caseRole;
            caseDetail = bundle.getString("detail");
            preDetail = caseDetail;
            caseLink = bundle.getString("link");
            preLink = caseLink;
            pics = bundle.getString("pics");
            prePics = pics;

            mInputTitleWorkExperience.setText(caseName);
            mInputTitleWorkExperience.clearFocus();
            mInputWorkExperienceRole.setText(caseRole);
            mInputWorkExperienceDescribe.setText(caseDetail);
            // The counter starts at the loaded description length. For a 42-character description
            // it shows "42/300".
            mTextWorkExperienceDescribeNumber.setText(caseDetail.length() + "/300");
            mInputWorkExperienceLink.setText(caseLink);
            // An existing id switches the screen to edit mode, so only the save button's label
            // changes; a new case instead loses its delete button.
            if (TextUtils.isEmpty(experieneId)) {
                mClickDelete.setVisibility(View.GONE);
            } else {
                mClickSave.setText(R.string.change);
            }
        }

        mInputTitleWorkExperience.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                caseName = s.toString();
            }
        });
        mInputWorkExperienceRole.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                caseRole = s.toString();
            }
        });
        mInputWorkExperienceDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is updated on every keystroke with the current length, before
                // afterTextChanged copies the text.
                mTextWorkExperienceDescribeNumber.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
                caseDetail = s.toString();
            }
        });
        mInputWorkExperienceLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                caseLink = s.toString();
            }
        });

        mClickBack.setOnClickListener(this);
        mReference.setOnClickListener(this);
        mClickSave.setOnClickListener(this);
        mClickDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter reports results back through this activity's addContent and deleteContent.
        mPresenter = new EditServiceAndExpPresenter().addTaskListener(this);
        images = new ArrayList<>();
        // The stored picture string uses "###" after each URL. Java's split drops trailing empty
        // strings, so "a###b###" yields ["a","b"].
        if (!"".equals(pics)) {
            String[] temp = pics.split("###");
            for (String aTemp : temp) {
                images.add(aTemp);
            }
        }
        // The placeholder always sits after the real images, so the grid shows an add-picture cell
        // at the end.
        images.add("defaultImage");
        mDefaultImage = ContextCompat.getDrawable(mContext, R.mipmap.report_addpicture);
        mListUpWorkExperienceImage.setHasFixedSize(true);
        // Three columns match the positions that SpaceItemDecoration treats as the first two
        // columns and the second row.
        mListUpWorkExperienceImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        mListUpWorkExperienceImage.setNestedScrollingEnabled(false);
        mAddWorkExperienceImageAdapter = new AddWorkExperienceImageAdapter();
        mListUpWorkExperienceImage.setAdapter(mAddWorkExperienceImageAdapter);
        // 32dp sets the gap between columns and 15dp the gap between rows, converted to pixels for
        // this device.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(mContext, 32), DensityUtils.dp2px(mContext, 15));
        mListUpWorkExperienceImage.addItemDecoration(spaceItemDecoration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_work_experience_click_back:
                showBackDialog();
                break;
            case R.id.add_work_exp_reference:
                Intent intent = new Intent(this, AddExpReferenceActivity.class);
                startActivity(intent);
                break;
            case R.id.click_save_work_experience:
                // A fast repeated tap on save is ignored, so only one save request is sent.
                if (!ButtonUtils.isFastDoubleClick(R.id.click_save_work_experience)) {
                    MobclickAgent.onEvent(this, "zyp_1_0_myproject_save");
                    pic_path = "";
                    // Builds the same "###"-terminated format that initData splits. For
                    // ["a","b","defaultImage"] it gives "a###b###", and with no images it stays
                    // "".
                    for (int pos = 0; !images.get(pos).equals("defaultImage"); pos++) {
                        pic_path += images.get(pos) + "###";
                    }
                    // Each field is checked in turn: title, then role, then description. An empty
                    // or blank value stops at that field's first check and shows a toast, and
                    // nothing is sent.
                    if (caseName.trim().isEmpty()) {
                        ToastUtils.showToast("案例名称不能都是空格哦~");
                    } else if (!TextUtils.isEmpty(caseName)) {
                        // Name, role and description are sent Base64-encoded from the
                        // platform-default bytes, with NO_WRAP so no line breaks appear. The link
                        // and picture path are sent as they are.
                        String base64Name = Base64.encodeToString(caseName.getBytes(), Base64.NO_WRAP);
                        if (caseRole.trim().isEmpty()) {
                            ToastUtils.showToast("案例角色不能都是空格哦~");
                        } else if (!TextUtils.isEmpty(caseRole)) {
                            String base64Role = Base64.encodeToString(caseRole.getBytes(), Base64.NO_WRAP);
                            if (caseDetail.trim().isEmpty()) {
                                ToastUtils.showToast("案例描述不能都是空格哦~");
                            } else if (!TextUtils.isEmpty(caseDetail)) {
                                String base64Detail = Base64.encodeToString(caseDetail.getBytes(), Base64.NO_WRAP);
                                // The progress dialog stays up until addContent dismisses it.
                                mProgressDialog.show();
                                mPresenter.addExpContent(experieneId, base64Name, base64Role, caseLink, base64Detail, pic_path);
                            } else {
                                ToastUtils.showToast("您的案例描述不能为空");
                            }
                        } else {
                            ToastUtils.showToast("您的案例角色不能为空");
                        }
                    } else {
                        ToastUtils.showToast("您的案例名称不能为空");
                    }
                }
                break;
            case R.id.click_delete_work_experience:
                MobclickAgent.onEvent(this, "zyp_1_0_myproject_delete");
                final NormalDialog dialog = new NormalDialog(context);
                dialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#FFFFFF"))
                        .cornerRadius(5)
                        .content(context.getString(R.string.tip_cancel_exp))
                        .contentGravity(Gravity.CENTER)
                        .contentTextSize(15)
                        .contentTextColor(Color.parseColor("#231815"))
                        .dividerColor(Color.parseColor("#979797"))
                        .btnTextSize(15f, 15f)
                        .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                        .btnPressColor(Color.parseColor("#D8D8D8"))
                        .widthScale(0.7f)
                        .btnText("取消", "确定")
                        .show();
                //点击确定取消事件监听
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                mProgressDialog.show();
                                mPresenter.deleteExpContent(experieneId);
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    /**
     * Leaves at once when nothing changed; otherwise it asks before discarding edits. The picture
     * string is rebuilt the same way as on save, so an unchanged image list matches prePics
     * exactly.
     */
    private void showBackDialog() {
        String picPath = "";
        for (int pos = 0; !images.get(pos).equals("defaultImage"); pos++) {
            picPath += images.get(pos) + "###";
        }
        // Any edited text field, added image or removed image opens the dialog.
        if (preTitle.equals(caseName) && preLink.equals(caseLink) && preRole.equals(caseRole) && preDetail.equals(caseDetail) && prePics.equals(picPath)) {
            finish();
        } else {
            final NormalDialog dialog = new NormalDialog(this);
            dialog.style(NormalDialog.STYLE_TWO)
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
                    .btnTextSize(15f, 15f)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText(getString(R.string.quit_change1), getString(R.string.keep_edit))
                    .show();
            //点击确定取消事件监听
            dialog.setOnBtnClickL(new OnBtnClickL() {
                                      @Override
                                      public void onBtnClick() {
                                          // The first button discards the edits and leaves; the
                                          // second keeps the user on the screen.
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

    @Override
    public void addContent(Result result) {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        ToastUtils.showToast("保存成功");
        mProgressDialog.dismiss();
        finish();
    }

    @Override
    public void deleteContent(Result result) {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        ToastUtils.showToast("删除成功");
        mProgressDialog.dismiss();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and uploads fall through without changing the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SELECT:
                    //取得返回的Uri
                    Uri mImageCaptureUri = data.getData();
                    String selectImagePath; //获得选中图片的路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    @SuppressWarnings("deprecation")
                    CursorLoader loader = new CursorLoader(mContext, mImageCaptureUri, proj, null, null, null);
                    Cursor cursor = loader.loadInBackground();
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            selectImagePath = cursor.getString(column_index);
                        } else {
                            selectImagePath = mImageCaptureUri.getPath();
                        }
                        cursor.close();
                    } else {
                        selectImagePath = mImageCaptureUri.getPath();
                    }
                    //startActivityForResult:传值
                    Intent intent = new Intent(this, UploadImageActivity.class);
                    intent.putExtra("imagePath", selectImagePath);
                    // The upload screen gets the local path and is expected to return the remote
                    // "url" extra.
                    startActivityForResult(intent, RESULT_UPLOAD);
                    break;
                case RESULT_UPLOAD:
                    Bundle bundle = data.getExtras();
                    String url = bundle.getString("url");
                    // Inserting at mCurrentPosition, the placeholder's index, pushes the
                    // placeholder one slot right. For [a, defaultImage] with position 1, the list
                    // becomes [a, url, defaultImage].
                    images.add(mCurrentPosition, url);
                    mAddWorkExperienceImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    // 按下返回键时，弹出确认对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn;
        // Back is consumed here so unsaved changes always go through showBackDialog instead of
        // closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            rtn = true;
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

    //自定义ItemDecoration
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
            // Positions 0, 1, 3 and 4 are the first two columns of the first two rows, so they get
            // right spacing; the third column gets none.
            if (position == 0 || position == 1 || position == 3 || position == 4) {
                outRect.right = horizontalSpace;
            }
            // Positions 3 and up start at the second row, so only those cells get a top gap.
            if (position > 2) {
                outRect.top = verticalSpace;
            }
        }
    }

    //工作经验上传图片Adapter
    private class AddWorkExperienceImageAdapter extends RecyclerView.Adapter<AddWorkExperienceImageAdapter.AddExperienceImageViewHolder> implements View.OnClickListener{

        @Override
        public AddExperienceImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One listener, the adapter itself, handles both the image tap and the delete tap for
            // every cell, telling them apart by view id.
            AddExperienceImageViewHolder viewHolder = new AddExperienceImageViewHolder(View.inflate
                    (mContext, R.layout.item_up_image, null));
            viewHolder.serviceImage.setOnClickListener(this);
            viewHolder.deleteImage.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AddExperienceImageViewHolder holder, int position) {
            // The sentinel cell shows the add-picture drawable with no delete icon; real images
            // load from their URL and show the icon.
            if (!images.get(position).equals("defaultImage")) { //不为默认图片
                holder.serviceImage.setImageURI(images.get(position));
                holder.deleteImage.setVisibility(View.VISIBLE);
            } else { //为默认图片
                holder.serviceImage.setImageDrawable(mDefaultImage);
                holder.deleteImage.setVisibility(View.GONE);
            }
            // The position is stored in the tags so onClick knows which list entry was tapped.
            // Rebinding after notifyDataSetChanged refreshes the tags.
            holder.serviceImage.setTag(position);
            holder.deleteImage.setTag(position);
        }

        @Override
        public int getItemCount() {
            //如果为每个服务添加了6张以上的图片，则只显示前六张
            return (images.size() <= 6) ? images.size() : 6;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.click_up_service_image:
                    String image = images.get(position);
                    // Tapping the placeholder, or an empty entry, records the insert position and
                    // opens the system picker for any image type.
                    if (TextUtils.isEmpty(image) || image.equals("defaultImage")) {
                        mCurrentPosition = position;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, RESULT_SELECT);
                    } else {
                        ArrayList<String> urls = new ArrayList<>();
                        // The loop stops one short of the end, which leaves out the trailing
                        // sentinel, so the viewer gets only real URLs plus the tapped index.
                        for (int i = 0; i < images.size() - 1; i++) {
                            urls.add(images.get(i));
                        }
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("urls", urls);
                        startActivity(intent);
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
                            .btnTextSize(15f, 15f)
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                            .btnPressColor(Color.parseColor("#D8D8D8"))
                            .widthScale(0.7f)
                            .btnText("取消", "确定")
                            .show();
                    //点击确定取消事件监听
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  dialog.dismiss();
                                              }
                                          },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Removing the entry shifts later images and the sentinel
                                    // left. notifyDataSetChanged rebinds every cell so the
                                    // position tags match the new indexes.
                                    images.remove(position);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                    break;
            }
        }

        /**
         * Holds the image view, which also acts as the add button, and the delete icon from
         * item_up_image.
         */
        public class AddExperienceImageViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView serviceImage;
            ImageView deleteImage;

            public AddExperienceImageViewHolder(View itemView) {
                super(itemView);
                serviceImage = (SimpleDraweeView) itemView.findViewById(R.id.click_up_service_image);
                deleteImage = (ImageView) itemView.findViewById(R.id.click_delete_service_image);
            }
        }
    }
}
