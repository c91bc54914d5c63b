/*
 * Lets the user edit a numbered list of text entries and up to six pictures, then returns them to
 * the caller as the "content" and "pics" extras. A header view holds the picture grid
 * (UploadImageAdapter), and ServiceDetailAdapter supplies a title row and one EditText row per
 * entry; both sit inside an LRecyclerViewAdapter. Both adapters read the activity's shared lists
 * directly. images always ends in a "defaultImage" placeholder that renders as the add tile, and
 * mContentData and mContentNumData hold each entry without and with its "n、" prefix at the same
 * index. Saving checks the first entry, uploads local pictures with UploadManager, and finishes
 * with the result once every picture has a URL. Backing out compares the current text and pictures
 * with those received at start.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.PictureConfig;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.PicTokenResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UUIDUtils;
import com.selledex.freelancer.view.OnEditTextChangeListener;
import com.selledex.freelancer.widget.CustomOnTopPosCallback;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.FullyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.position.OnRightPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 案例详情
 */

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.service_detail_back)
    ImageView mBack;
    @BindView(R.id.service_detail_save)
    TextView mSave;
    @BindView(R.id.service_detail_recyclerview)
    LRecyclerView mRecyclerView;

    private LayoutInflater inflater;
    private View uploadImgView;
    private RecyclerView uploadImgRecyclerView;
    private ArrayList<String> images;
    /**
     * Entry text without its number prefix, one element per edit row; saveData returns this list
     * as "content".
     */
    private ArrayList<String> mContentData;
    /**
     * The same entries as the EditTexts show them, with the "n、" prefix, used only to count
     * characters against maxNum.
     */
    private ArrayList<String> mContentNumData;
    private Context context;
    /**
     * Picture index where the next picked photos are inserted, taken from the tapped add tile; it
     * also sets how many photos the picker may return.
     */
    private int mCurrentPosition = 0;

    private ServiceDetailAdapter mAdapter = null;

    private View contentTitle;
    /**
     * The first entry's field, captured while binding; uploadMultipleImages checks it for a bare
     * prefix when there is only one entry.
     */
    private EditText theFirstEditText;
    /**
     * Add row of the last entry, captured while binding, and hidden once the character total
     * reaches maxNum so no further entry can be added.
     */
    private RelativeLayout theLastAddLayout;
    private View addButton;
    /**
     * Sum of the lengths of all prefixed entries, recomputed on each text change, so the prefixes
     * count toward the maxNum limit as well.
     */
    private int totalNum = 0;
    private int maxNum = 500;
    private HighLight mHighLight;

    /**
     * content and pic are rebuilt in showBackDialog by joining the current entries and pictures,
     * then compared with preContent and prePic, which initData builds the same way, to detect
     * unsaved changes.
     */
    private String content = "";
    private String preContent = "";
    private String pic = "";
    private String prePic = "";
    private CustomProgressDialog mProgressDialog;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * One slot per real picture, filled with null first. A slot becomes a URL when its picture is
     * uploaded or copied, and a save happens only when no null is left.
     */
    private ArrayList<String> imageUrls;
    private String mToken;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_service_detail);
        // bind must follow setContentView, because it looks up the @BindView ids in the inflated
        // layout.
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog, true);

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // The upload token arrives asynchronously. Errors are shown, and mToken stays null until
        // onNext runs, and uploads started before then pass a null token.
        NetWorks.picToken(new Observer<PicTokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("获取上传凭证失败");
            }

            @Override
            public void onNext(PicTokenResult result) {
                mToken = result.getResult().getToken();
            }
        });
    }

    @Override
    protected void initData() {
        inflater = LayoutInflater.from(context);
        // Inflated against the content view only to get layout parameters, and not attached;
        // initRecyclerView adds it as a header of the wrapped adapter.
        uploadImgView = inflater.inflate(R.layout.header_service_detail, (ViewGroup) this.findViewById(android.R.id.content), false);
        uploadImgRecyclerView = (RecyclerView) uploadImgView.findViewById(R.id.header_service_detail_recyclerview);
        uploadImageTitle = uploadImgView.findViewById(R.id.header_service_detail_title);
        // The received pictures are joined into prePic for the unsaved-change check in
        // showBackDialog.
        if (getIntent().getStringArrayListExtra("pics") != null) {
            images = getIntent().getStringArrayListExtra("pics");
            for (int i = 0; i < images.size(); i++) {
                prePic = prePic + images.get(i);
            }
        } else {
            images = new ArrayList<>();
        }
        // The placeholder is added after prePic is built, so it never takes part in the change
        // check.
        images.add("defaultImage");
        mContentNumData = new ArrayList<>();
        // Example: content ["design","build"] gives mContentNumData ["1、design","2、build"] and
        // preContent "designbuild".
        if (getIntent().getStringArrayListExtra("content") != null) {
            mContentData = getIntent().getStringArrayListExtra("content");
            for (int i = 0; i < mContentData.size(); i++) {
                preContent = preContent + mContentData.get(i);
                String index = (i + 1) + "、";
                mContentNumData.add(index + mContentData.get(i));
            }
        } else {
            // Without content the screen starts with one empty entry, so the first edit row always
            // exists.
            mContentData = new ArrayList<>();
            mContentData.add(0, "");
            mContentNumData.add(0, "1、");
        }
        initUploadImage();
        initRecyclerView();
    }

    /**
     * Shows the first-run guide on window focus once the adapters have captured its three target
     * views. The stored flag is cleared before the null check, so the guide is tried on the first
     * focus gain only, whether or not it can be shown then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SharedPreferences sharedPreferences = getSharedPreferences("first_service_detail", MODE_PRIVATE);
            boolean first = sharedPreferences.getBoolean("first_service_detail", true);
            if (first) {
                sharedPreferences.edit().putBoolean("first_service_detail", false).commit();
                if (uploadImageTitle != null && contentTitle != null && addButton != null) {
                    showTipView(uploadImageTitle, contentTitle, addButton);
                }
            }
        }
    }

    private View uploadImageTitle;

    /**
     * Highlights the picture title, the content title and the first entry's add button in one
     * overlay, each with its own tip layout. autoRemove is off and intercept is on, so the overlay
     * stays until the user taps it, and that tap removes all three.
     */
    private void showTipView(View one, View two, View three) {
        mHighLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHighLight.remove();
                    }
                })
                .addHighLight(one, R.layout.tip_view_service_upload_image, new OnRightPosCallback(20), new RectLightShape())
                .addHighLight(two, R.layout.tip_view_service_content_describe, new CustomOnTopPosCallback(20), new RectLightShape())
                .addHighLight(three, R.layout.tip_view_service_content_add, new OnLeftPosCallback(20), new CircleLightShape());
        mHighLight.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_detail_back:
                showBackDialog();
                break;
            case R.id.service_detail_save:
                // The tap is ignored when ButtonUtils reports a fast repeat on the save button, so
                // one tap starts one upload round.
                if (!ButtonUtils.isFastDoubleClick(R.id.service_detail_save)) {
                    MobclickAgent.onEvent(context, "zyp_1_1_servicedetails_savebutton");
                    // The keyboard is hidden before the progress dialog and the uploads start.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    uploadMultipleImages();
                }
                break;
        }
    }

    /**
     * Chooses the picture list layout and attaches a fresh adapter: a single-column empty view
     * when only the placeholder exists, otherwise a three-column grid. Callers re-run it after
     * pictures are picked, and after a deletion when only the placeholder is left, because the
     * layout manager has to change together with the view type.
     */
    private void initUploadImage() {
        if (images == null || images.size() == 1) {
            uploadImgRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else {
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            uploadImgRecyclerView.setLayoutManager(manager);
        }
        uploadImgRecyclerView.setNestedScrollingEnabled(false);
        uploadImageAdapter = new UploadImageAdapter();
        uploadImgRecyclerView.setAdapter(uploadImageAdapter);
        uploadImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, LinearLayout linearLayout) {
                switch (view.getId()) {
                    case R.id.item_upload_image_image:
                        if (images != null) {
                            // The viewer gets only real pictures: the loop stops before the
                            // trailing placeholder, and position indexes into the same order.
                            ArrayList<String> urls = new ArrayList<>();
                            for (int i = 0; i < images.size() - 1; i++) {
                                urls.add(images.get(i));
                            }
                            Intent intent = new Intent(context, ImageDetailActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("urls", urls);
                            startActivity(intent);
                        }
                        break;
                    case R.id.item_upload_image_add:
                        // The add tile sits right after the real pictures, so its position equals
                        // their count and 6 - position is the number of free slots; with two
                        // pictures the picker allows four more.
                        mCurrentPosition = position;
                        openPhotoAlbum(6 - mCurrentPosition);
                        break;
                    // The empty view is the only item, at position 0, so the picker allows six.
                    case R.id.no_data_upload_image:
                        mCurrentPosition = position;
                        openPhotoAlbum(6 - mCurrentPosition);
                        break;
                    case R.id.item_upload_image_delete:
                        final NormalDialog dialog = new NormalDialog(context);
                        dialog.isTitleShow(false)//
                                .bgColor(Color.parseColor("#FFFFFF"))//
                                .cornerRadius(5)//
                                .content(context.getString(R.string.tip_delete_picture))//
                                .contentGravity(Gravity.CENTER)
                                .contentTextSize(15)
                                .contentTextColor(Color.parseColor("#231815"))
                                .dividerColor(Color.parseColor("#979797"))//
                                .btnTextSize(15f, 15f)//
                                .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))//
                                .btnPressColor(Color.parseColor("#D8D8D8"))//
                                .widthScale(.7f)//
                                .btnText("取消", "确定")//
                                .show();

                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                }, new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        // Removes the tapped picture; if only the placeholder is
                                        // left, the grid is rebuilt as the empty view.
                                        images.remove(position);
                                        if (images.size() == 1) {
                                            initUploadImage();
                                        } else {
                                            uploadImageAdapter.notifyDataSetChanged();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * Sets up the outer list: the picture header first, then ServiceDetailAdapter's title row and
     * entry rows. It wires an add-button handler and a text-change handler that keep mContentData,
     * mContentNumData and the character budget in step.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ServiceDetailAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // Pull-to-refresh is turned off; the list only edits local data.
        mRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.addHeaderView(uploadImgView);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, LinearLayout linearLayout) {
                if (view.getId() == R.id.item_add_content_add) {
                    // A new entry is added only after the current one has text. The clicked
                    // entry's add row is then hidden and its background made plain, because only
                    // the last entry shows the add row and the rounded bottom.
                    if (TextUtils.isEmpty(mContentData.get(position))) {
                        ToastUtils.showToast("您本条案例详情还没有填写哦");
                    } else {
                        ((RelativeLayout) view.getParent()).setVisibility(View.GONE);
                        if (linearLayout != null) {
                            linearLayout.setBackgroundResource(R.color.white);
                        }
                        // Both lists get the new entry after the current one, and the prefix for
                        // data index position + 1 is position + 2; adding after entry 0 inserts
                        // "2、". The notified index is that same data index plus the offset of 3
                        // that the view holders subtract.
                        mContentData.add(position + 1, "");
                        mContentNumData.add(position + 1, (position + 2) + "、");
                        mAdapter.notifyItemInserted(position + 4);
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });
        mAdapter.setOnEditTextChangeListener(new OnEditTextChangeListener() {
            @Override
            public void onEditTextChanged(String s, int position, EditText editText) {
                // s includes the "n、" prefix; mContentData stores the text without it. An empty
                // result clears the stored text.
                String text = getContentWithoutIndex(s, position);
                mContentData.set(position, text);
                mContentNumData.set(position, s);
                // Clearing a row completely, prefix included, deletes that entry when others
                // remain. The full rebind renumbers the rows, and because setText fires each row's
                // text watcher, the renumbered strings are stored back. The last remaining entry
                // is kept and only loses focus.
                if (mContentData.size() > 1 && TextUtils.isEmpty(s)) {
                    editText.clearFocus();
                    mContentData.remove(position);
                    mContentNumData.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyDataSetChanged();
                } else if (mContentData.size() == 1 && TextUtils.isEmpty(s)) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Budget example: entries "1、abc" (5) and "2、hello" (7) give a totalNum of 12. The
                // field holding "2、hello" then gets a limit of 7 + 500 - 12 = 495, which leaves
                // 488 characters for all further typing.
                if (mContentNumData != null) {
                    totalNum = 0;
                    for (int i = 0; i < mContentNumData.size(); i++) {
                        totalNum = totalNum + mContentNumData.get(i).length();
                    }
                    Log.e("total", totalNum + "");
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.length() + maxNum - totalNum)});
                    // At or over the limit the last entry's add row is hidden, so no entry can be
                    // added; below the limit it is shown again.
                    if (totalNum >= maxNum) {
                        ToastUtils.showToast("最多500字");
                        if (theLastAddLayout != null) {
                            theLastAddLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (theLastAddLayout != null) {
                            theLastAddLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the picture picker for images only, several at a time, with camera, preview and
     * compression turned on; num caps the selection. The config is passed to PictureConfig.init
     * before openPhoto, and picked files come back through resultCallback.
     */
    private void openPhotoAlbum(int num) {
        FunctionConfig config = new FunctionConfig();
        config.setType(FunctionConfig.TYPE_IMAGE);
        config.setSelectMode(FunctionConfig.MODE_MULTIPLE);
        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setCompress(true);
        config.setMaxSelectNum(num);
        PictureConfig.init(config);
        PictureConfig.openPhoto(this, resultCallback);
    }

    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            int i = mCurrentPosition;
            for (LocalMedia media : resultList) {
                images.add(i, "file://" + media.getCompressPath());
                i++;
            }
            initUploadImage();
        }
    };

    /**
     * Checks the entries, then resolves every real picture to a URL and calls saveData once all
     * are resolved. The progress dialog is shown first and dismissed on each early return, on an
     * upload failure and before saving. isCancelled is reset so a cancel from an earlier round
     * does not stop this one.
     */
    private void uploadMultipleImages() {
        mProgressDialog.show();
        isCancelled = false;
        // With a single entry, a first field that shows only "1、" or nothing counts as no content.
        if (mContentData != null && mContentData.size() == 1 && theFirstEditText != null) {
            if (theFirstEditText.getText().toString().equals("1、") || TextUtils.isEmpty(theFirstEditText.getText())) {
                ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                mProgressDialog.dismiss();
                return;
            }
        }
        // The first entry must have non-blank text; blank later entries are not checked here.
        if (mContentData != null && mContentData.size() > 0) {
            if (mContentData.get(0).trim().isEmpty()) {
                ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                mProgressDialog.dismiss();
                return;
            }
        }

        imageUrls = new ArrayList<>();
        final UploadManager uploadManager = new UploadManager();
        // More than the placeholder means at least one real picture. With none, saveData runs at
        // once with an empty imageUrls list.
        if (images != null && images.size() > 1) {
            for (int i = 0; i < images.size() - 1; i++) {
                imageUrls.add(null);
            }
            for (int i = 0; i < images.size() - 1; i++) {
                final int index = i;
                if (images.get(i).contains("file://")) {
                    String key = UUIDUtils.getRandomUUID() + ".png";
                    uploadManager.put(new File(images.get(i).substring(7, images.get(i).length())), key, mToken,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // On success the key from the response is appended to the CDN
                                    // base and stored at this picture's own index, so the URLs
                                    // keep the display order whatever order the uploads finish in.
                                    if (info.isOK()) {
                                        try {
                                            String imageKey = info.response.getString("key");
                                            String mPictureUrl = "http://cdn.example/" + imageKey;
                                            imageUrls.set(index, mPictureUrl);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (imageUrls != null && images != null) {
                                            // Saves only when every real picture has a URL. A
                                            // failed upload leaves a slot empty, so saveData is
                                            // not reached through this path.
                                            if (!imageUrls.contains(null)) {
                                                mProgressDialog.dismiss();
                                                saveData();
                                            }
                                        }
                                    } else {
                                        // On failure only a toast is shown and the dialog closed.
                                        // Tapping save again rebuilds imageUrls and uploads every
                                        // local picture again.
                                        ToastUtils.showToast("上传失败");
                                        Log.e("qiniu", info.toString());
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {

                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // Polled by the upload; the back key sets it while the progress dialog
                            // is showing.
                            return isCancelled;
                        }
                    }));
                } else {
                    // Received URLs are kept as they are. If this fills the last slot, as when all
                    // pictures are remote, saving happens here inside the loop.
                    imageUrls.set(i, images.get(i));
                    if (imageUrls != null && images != null) {
                        if (!imageUrls.contains(null)) {
                            mProgressDialog.dismiss();
                            saveData();
                        }
                    }
                }
            }
        } else {
            saveData();
        }
    }

    /**
     * Declared volatile so the value the back key writes is visible to the upload's cancellation
     * signal on whatever thread polls it.
     */
    private volatile boolean isCancelled = false;

    /**
     * Returns the entries without prefixes and the resolved picture URLs to the caller, then
     * finishes; with no entries it only closes the dialog.
     */
    private void saveData() {
        mProgressDialog.dismiss();
        if (mContentData != null && mContentData.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("content", mContentData);
            intent.putStringArrayListExtra("pics", imageUrls);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Decides whether leaving needs confirmation. The current entries and pictures, placeholder
     * excluded, are joined the same way as preContent and prePic. It finishes at once when nothing
     * was entered or nothing changed; otherwise a dialog offers to discard the changes (first
     * button) or keep editing (second).
     */
    private void showBackDialog() {

        if (mContentData != null) {
            content = "";
            for (int i = 0; i < mContentData.size(); i++) {
                content = content + mContentData.get(i);
            }
        }
        if (images != null) {
            pic = "";
            for (int i = 0; i < images.size() - 1; i++) {
                pic = pic + images.get(i);
            }
        }
        if ((mContentData == null || mContentData.size() == 0) && (images == null || images.size() == 1)) {
            finish();
            return;
        }
        // With no real picture and an empty first entry, the screen finishes without asking, even
        // if later entries hold text.
        if (TextUtils.isEmpty(mContentData.get(0)) && (images == null || images.size() == 1)) {
            finish();
        } else if (preContent.equals(content) && prePic.equals(pic)) {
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
                    .widthScale(.7f)
                    .btnText(getString(R.string.quit_change1), getString(R.string.keep_edit))
                    .show();
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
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
     * Strips this row's own prefix, (position + 1) + "、". At position 0, "1、abc" gives "abc" and
     * "1、" gives "". "abc" and "1" come back unchanged because they do not start with the prefix,
     * and null or empty gives "".
     */
    private String getContentWithoutIndex(String content, int position) {
        String index = (position + 1) + "、";
        if (!TextUtils.isEmpty(content)) {
            if (content.length() >= index.length()) {
                if (content.length() == index.length()) {
                    if (content.equals(index)) {
                        content = "";
                    }
                } else {
                    String head = content.substring(0, index.length());
                    if (head.equals(index)) {
                        content = content.substring(index.length(), content.length());
                    }
                }
            }
        } else {
            content = "";
        }
        return content;
    }

    /**
     * While the progress dialog shows, the back key cancels a running upload by closing the dialog
     * and raising isCancelled instead of leaving. Otherwise it goes through the same confirmation
     * as the back button. Returning true for it keeps the default back handling from running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 按下键盘上的返回按钮
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    isCancelled = true;
                } else {
                    showBackDialog();
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Row types of ServiceDetailAdapter, handed to RecyclerView as their ordinals.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_TOP,
        ITEM_TYPE_EDITTEXT
    }

    /**
     * Picture list item types: a grid tile, or the single empty-state view.
     */
    private enum IMG_TYPE {
        ITEM_TYPE_DATA,
        ITEM_TYPE_NO_DATA
    }

    /**
     * Click callback shared by both adapters. position is an entry index for edit rows and an
     * adapter position for picture items; the layout is the edit row's container, or null for
     * picture items.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, LinearLayout linearLayout);
    }

    /**
     * Adapter for the title row at position 0 and one edit row per mContentData entry, so row n +
     * 1 shows entry n. It reads the activity's lists directly and records views the activity needs
     * later. These are the title for the guide, the first field and add button for the guide and
     * the save check, and the last add row for the length limit.
     */
    private class ServiceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener onItemClickListener;
        private OnEditTextChangeListener onEditTextChangeListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnEditTextChangeListener(OnEditTextChangeListener onEditTextChangeListener) {
            this.onEditTextChangeListener = onEditTextChangeListener;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_TOP.ordinal();
            } else {
                return ITEM_TYPE.ITEM_TYPE_EDITTEXT.ordinal();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE.ITEM_TYPE_TOP.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_service_detail_title, parent, false);
                holder = new ServiceDetailTopViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_EDITTEXT.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_add_content_edittext, parent, false);
                holder = new ServiceDetailViewHolder(view, onItemClickListener, onEditTextChangeListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
            if (holder1 instanceof ServiceDetailViewHolder) {
                // Position 0 is the title, so the entry index is position - 1 and its prefix is
                // pos + 1 followed by "、"; position 3 shows entry 2 as "3、…".
                final int pos = position - 1;
                final String index = (pos + 1) + "、";

                if (pos == 0) {
                    theFirstEditText = ((ServiceDetailViewHolder) holder1).editText;
                    addButton = ((ServiceDetailViewHolder) holder1).addButton;
                }
                if (pos == mContentData.size() - 1) {
                    theLastAddLayout = ((ServiceDetailViewHolder) holder1).addLayout;
                }
                ((ServiceDetailViewHolder) holder1).editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                ((ServiceDetailViewHolder) holder1).editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When an empty field gains focus the prefix is filled in with the cursor
                        // after it. The limit uses the length from before that, so an empty field
                        // gets 500 - totalNum.
                        if (hasFocus) {
                            String text = ((ServiceDetailViewHolder) holder1).editText.getText().toString();
                            if (TextUtils.isEmpty(text)) {
                                ((ServiceDetailViewHolder) holder1).editText.setText(index);
                                ((ServiceDetailViewHolder) holder1).editText.setSelection(index.length());
                            }
                            ((ServiceDetailViewHolder) holder1).editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(text.length() + maxNum - totalNum)});
                        }
                    }
                });

                // Only the last entry shows the add row and the rounded bottom background. A last
                // entry that is not the first is focused with the keyboard shown, so a newly added
                // entry is ready for typing.
                if (pos == mContentData.size() - 1) {
                    ((ServiceDetailViewHolder) holder1).addLayout.setVisibility(View.VISIBLE);
                    if (pos != 0) {
                        ((ServiceDetailViewHolder) holder1).editText.requestFocus();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    ((ServiceDetailViewHolder) holder1).layout.setBackgroundResource(R.drawable.white_bottom_half_solid_2_5_dp);
                } else {
                    ((ServiceDetailViewHolder) holder1).addLayout.setVisibility(View.GONE);
                    ((ServiceDetailViewHolder) holder1).layout.setBackgroundResource(R.color.white);
                }
                // setText here fires the row's text watcher, so binding also writes the entry back
                // into both lists. An empty first entry is left without a prefix until it gains
                // focus; later empty entries show their prefix right away.
                if (!TextUtils.isEmpty(mContentData.get(pos))) {
                    ((ServiceDetailViewHolder) holder1).editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                    ((ServiceDetailViewHolder) holder1).editText.setText(index + mContentData.get(pos));
                    ((ServiceDetailViewHolder) holder1).editText.setSelection((index + mContentData.get(pos)).length());
                } else {
                    if (pos != 0) {
                        ((ServiceDetailViewHolder) holder1).editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                        ((ServiceDetailViewHolder) holder1).editText.setText(index);
                        ((ServiceDetailViewHolder) holder1).editText.setSelection(index.length());
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // One title row plus one row per entry.
            return mContentData != null ? mContentData.size() + 1 : 1;
        }

        /**
         * Captures the title row's layout as a target for the first-run guide.
         */
        class ServiceDetailTopViewHolder extends RecyclerView.ViewHolder {

            public ServiceDetailTopViewHolder(View itemView) {
                super(itemView);
                contentTitle = itemView.findViewById(R.id.item_service_detail_title_layout);
            }
        }

        /**
         * Forwards add-button clicks and every text change to the activity. It turns the layout
         * position into an entry index by subtracting 3, the same offset initRecyclerView adds
         * back when it notifies an insert.
         */
        class ServiceDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            OnItemClickListener mListener;
            OnEditTextChangeListener mOnEditTextChangeListener;
            EditText editText;
            ImageView addButton;
            RelativeLayout addLayout;
            LinearLayout layout;

            public ServiceDetailViewHolder(View itemView, final OnItemClickListener listener, OnEditTextChangeListener onEditTextChangeListener) {
                super(itemView);
                editText = (EditText) itemView.findViewById(R.id.item_add_content_edittext);
                addButton = (ImageView) itemView.findViewById(R.id.item_add_content_add);
                addLayout = (RelativeLayout) itemView.findViewById(R.id.item_add_content_add_layout);
                layout = (LinearLayout) itemView.findViewById(R.id.item_add_content_layout);
                this.mListener = listener;
                this.mOnEditTextChangeListener = onEditTextChangeListener;
                addButton.setOnClickListener(this);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Passes the full field text, prefix included; the activity strips the
                        // prefix with getContentWithoutIndex.
                        mOnEditTextChangeListener.onEditTextChanged(s.toString(), getLayoutPosition() - 3, editText);
                    }
                });
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getLayoutPosition() - 3, layout);
                }
            }
        }
    }

    private UploadImageAdapter uploadImageAdapter;

    /**
     * Adapter for the picture grid that reads images directly. All items share one view type,
     * chosen by whether any real picture exists. An empty list therefore shows one empty-state
     * view; otherwise each picture is a tile, and the placeholder becomes the add tile.
     */
    private class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            if (images == null || images.size() == 1) {
                return IMG_TYPE.ITEM_TYPE_NO_DATA.ordinal();
            } else if (images != null && images.size() > 1) {
                return IMG_TYPE.ITEM_TYPE_DATA.ordinal();
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == IMG_TYPE.ITEM_TYPE_NO_DATA.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_no_data_upload_img, parent, false);
                holder = new NoImageViewHolder(view, onItemClickListener);
            } else if (viewType == IMG_TYPE.ITEM_TYPE_DATA.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
                // Tiles are square, a third of the list's measured width after 40dp of spacing. If
                // 40dp converts to 120 px on a 1080 px wide list, each tile is (1080 - 120) / 3 =
                // 320 px.
                view.getLayoutParams().width = (uploadImgRecyclerView.getMeasuredWidth() - DensityUtils.dp2px(context, 40)) / 3;
                view.getLayoutParams().height = view.getLayoutParams().width;
                holder = new AddImageViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            if (holder1 instanceof AddImageViewHolder) {
                // The placeholder shows only the add icon; real pictures show the image, loaded
                // from their URL or file URI, along with a delete icon.
                if (images != null && !images.get(position).equals("defaultImage")) {
                    ((AddImageViewHolder) holder1).image.setVisibility(View.VISIBLE);
                    ((AddImageViewHolder) holder1).image.setImageURI(images.get(position));
                    ((AddImageViewHolder) holder1).deleteIcon.setVisibility(View.VISIBLE);
                    ((AddImageViewHolder) holder1).addIcon.setVisibility(View.GONE);
                } else {
                    ((AddImageViewHolder) holder1).image.setVisibility(View.GONE);
                    ((AddImageViewHolder) holder1).deleteIcon.setVisibility(View.GONE);
                    ((AddImageViewHolder) holder1).addIcon.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // At most six items. With six real pictures plus the placeholder, the seventh item,
            // the add tile, is not shown, so no more can be added.
            if (images != null && images.size() > 6) {
                return 6;
            } else {
                return images.size();
            }
        }

        /**
         * Tile whose image, add icon and delete icon all report the tile's adapter position; the
         * activity tells them apart by view id.
         */
        class AddImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            SimpleDraweeView image;
            ImageView addIcon;
            ImageView deleteIcon;
            OnItemClickListener mListener;

            public AddImageViewHolder(View itemView, final OnItemClickListener listener) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.item_upload_image_image);
                addIcon = (ImageView) itemView.findViewById(R.id.item_upload_image_add);
                deleteIcon = (ImageView) itemView.findViewById(R.id.item_upload_image_delete);
                this.mListener = listener;
                image.setOnClickListener(this);
                addIcon.setOnClickListener(this);
                deleteIcon.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getLayoutPosition(), null);
                }
            }
        }

        /**
         * Empty-state view; its single add image opens the picker for six pictures.
         */
        class NoImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView addImage;
            OnItemClickListener mListener;

            public NoImageViewHolder(View itemView, OnItemClickListener onItemClickListener) {
                super(itemView);
                addImage = (ImageView) itemView.findViewById(R.id.no_data_upload_image);
                addImage.setOnClickListener(this);
                mListener = onItemClickListener;
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getLayoutPosition(), null);
                }
            }
        }
    }
}
