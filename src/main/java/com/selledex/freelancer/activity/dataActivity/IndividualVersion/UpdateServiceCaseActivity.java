package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FunctionConfig;
import com.yalantis.ucrop.util.PictureConfig;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.PicTokenResult;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.utils.UUIDUtils;
import com.selledex.freelancer.view.OnEditTextChangeListener;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.FullyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * 修改我的服务案例页面
 */
public class UpdateServiceCaseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.service_case_back)
    ImageView mBack;
    /**
     * One list holds the title and link header, the detail heading, one row per detail line, and a
     * footer with the picture grid and both buttons.
     */
    @BindView(R.id.service_case_recyclerview)
    LRecyclerView mRecyclerView;

    private Context context;
    private LayoutInflater inflater;
    private Button mSaveButton; // 保存
    private Button mDeleteButton; // 删除
    private CustomProgressDialog mProgressDialog; // 加载进度条
    private String mToken; // 七牛上传文件所需token
    /**
     * A non-empty service id together with an empty mCaseId makes saveData add a new case rather
     * than update one.
     */
    private String mServiceId = ""; // 服务id
    /**
     * Passed back unchanged in every result Intent, so the caller knows which row to replace or
     * remove.
     */
    private int expPosition = -1; // 修改的案例在列表中的位置
    /**
     * Detail lines are stored without their "N、" prefix, and index i is shown as i + 1. When the
     * Intent has no "content" list, this starts with one empty entry.
     */
    private ArrayList<String> mContentData; //案例内容
    /**
     * Rebuilt by addIndex just before sending. Empty lines are skipped, so the numbering can have
     * gaps.
     */
    private ArrayList<String> mContentDataWithIndex; //案例内容(给详情加上"序号顿号")
    private String mCaseId = ""; //案例id
    private String mCaseTitle = ""; //案例标题
    private String preTitle = ""; //初始的案例标题，用来判断案例标题是否改变了
    private String mCaseLink = ""; //案例链接
    private String preLink = ""; // 初始的案例链接，用来判断案例链接是否改变了
    /**
     * Rebuilt in showBackDialog from the current pictures, marker excluded, and compared with
     * prePic.
     */
    private String pic = ""; //图片url
    private String prePic = ""; // 初始的案例图片，用来判断案例图片是否改变了
    /**
     * Rebuilt in showBackDialog by joining mContentData, then compared with preContent.
     */
    private String content = ""; //案例详情
    private String preContent = ""; // 初始的案例详情，用来判断案例详情是否改变了
    private ArrayList<String> images; //图片集
    /**
     * One slot per picture, marker excluded. A null slot is still waiting for its upload, and
     * saveData starts only when no null remains.
     */
    private ArrayList<String> imageUrls; // 七牛返回的图片地址

    private EditText mTitleEditText; // 案例标题
    private EditText mLinkEditText; // 案例链接

    /**
     * Captured when row 0 is bound. onClick reads its visible text to reject a lone detail line
     * that is empty or holds only "1、".
     */
    private EditText theFirstEditText; // 第一条案例详情输入框

    private volatile boolean isCancelled = false; // 标识正在上传的任务是否被取消，默认为false，表示不取消

    private RecyclerView uploadImgRecyclerView; // 上传图片RecyclerView

    private View topView; // 案例标题、链接
    private View caseDetailTopView; // 案例详情
    private UpdateCaseAdapter mAdapter = null; //适配器
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private UploadImageAdapter uploadImageAdapter; // 上传图片适配器
    /**
     * The image slot tapped to add pictures. The picker callback inserts from this index, and the
     * album limit is 6 minus this value.
     */
    private int mCurrentPosition = 0; //当前点击的位置

    private View footerView; // 保存、删除

    /**
     * 选择图片回调
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // 照片选择回调
            int i = mCurrentPosition;
            // Picked pictures are inserted one after another, starting at the tapped slot, so they
            // land before the marker in picker order. For example, [a, marker] with slot 1 and two
            // picks gives [a, p1, p2, marker].
            for (LocalMedia media : resultList) {
                images.add(i, "file://" + media.getCompressPath());
                ++i;
            }
            // The grid is rebuilt rather than just notified, because the layout manager must
            // switch from the single placeholder to the three-column grid once real pictures
            // exist.
            initUploadImage();
        }
    };

    /**
     * Sets up the view binding and reads the ids, title and link from the launching Intent.
     * initData uses mCaseTitle, mCaseLink and mCaseId as set here.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_service_case);
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog, true);
        mBack.setOnClickListener(this);

        // The token request runs while setup continues. onNext stores the token for the uploads
        // that start when the user saves.
        NetWorks.picToken(new Observer<PicTokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("获取图片上传凭证失败");
            }

            @Override
            public void onNext(PicTokenResult picTokenResult) {
                // mToken stays null until this response arrives. An error only shows a toast, so
                // uploads use whatever token is set when saving starts.
                mToken = picTokenResult.getResult().getToken();
            }
        });

        // If serviceId or caseId is absent, that field becomes null. TextUtils.isEmpty treats null
        // as empty when saveData picks between add and update.
        mServiceId = getIntent().getExtras().getString("serviceId");
        expPosition = getIntent().getExtras().getInt("position"); //获取服务案例在列表中的位置
        mCaseId = getIntent().getExtras().getString("caseId");
        mCaseTitle = getIntent().getExtras().getString("title");
        // The snapshots are taken before any editing, so showBackDialog can tell whether the title
        // or link changed.
        preTitle = mCaseTitle;
        mCaseLink = getIntent().getExtras().getString("link");
        preLink = mCaseLink;
    }

    @Override
    protected void initData() {
        inflater = LayoutInflater.from(context);
        // Inflated against the content view for layout parameters but not attached.
        // initRecyclerView later adds these views as list headers and footer.
        topView = inflater.inflate(R.layout.item_service_case_top, (ViewGroup) findViewById(android.R.id.content), false);
        mTitleEditText = (EditText) topView.findViewById(R.id.service_case_top_title); // 案例标题
        mLinkEditText = (EditText) topView.findViewById(R.id.service_case_top_link); // 案例链接

        // The text is set before the watcher is added, so filling the initial value does not pass
        // through it.
        mTitleEditText.setText(mCaseTitle);
        // This watcher and the link watcher below keep mCaseTitle and mCaseLink current on every
        // keystroke. The save and back paths read these fields, not the EditTexts.
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mCaseTitle = editable.toString();
            }
        });

        mLinkEditText.setText(mCaseLink);
        mLinkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mCaseLink = editable.toString();
            }
        });

        // The detail heading and the footer are also inflated detached. The footer holds the
        // picture grid and both buttons, which are looked up inside it below.
        caseDetailTopView = inflater.inflate(R.layout.item_service_case_detail_title, (ViewGroup) findViewById(android.R.id.content), false);
        footerView = inflater.inflate(R.layout.footer_service_case_detail, (ViewGroup) findViewById(android.R.id.content), false);
        uploadImgRecyclerView = (RecyclerView) footerView.findViewById(R.id.footer_service_case_detail_recyclerview);

        mSaveButton = (Button) footerView.findViewById(R.id.footer_service_case_detail_save);
        mDeleteButton = (Button) footerView.findViewById(R.id.footer_service_case_detail_delete);
        // 确定添加还是更新
        if (!TextUtils.isEmpty(mCaseId)) {
            // An existing case id switches the save button to update mode and shows delete; only
            // an existing case can be deleted.
            mSaveButton.setText("更新");
            mDeleteButton.setVisibility(View.VISIBLE);
        }
        mSaveButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);

        // prePic joins the incoming picture URLs in order, the same way showBackDialog builds pic.
        // Adding, removing or reordering a picture therefore counts as a change.
        if (getIntent().getStringArrayListExtra("pics") != null) {
            images = getIntent().getStringArrayListExtra("pics");
            for (int i = 0; i < images.size(); i++) {
                prePic = prePic + images.get(i); // 获取原始图片链接，后面判断数据是否改动
            }
        } else {
            images = new ArrayList<>();
        }
        // The marker is appended after the snapshot, so prePic excludes it. This matches the loop
        // in showBackDialog, which stops before the last entry.
        images.add("defaultImage");

        if (getIntent().getStringArrayListExtra("content") != null) {
            mContentData = getIntent().getStringArrayListExtra("content");
            for (int i = 0; i < mContentData.size(); i++) {
                preContent = preContent + mContentData.get(i); // 获取原始案例内容，后面判断数据是否改动
            }
        } else {
            mContentData = new ArrayList<>();
            // A new case starts with one empty detail line, so there is always a first editable
            // row to type into.
            mContentData.add(0, "");
        }

        // initUploadImage must come after images is set, because it picks the layout from its
        // size. initRecyclerView needs the header and footer views built above.
        initUploadImage(); // 初始化上传图片
        initRecyclerView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_case_back:
                showBackDialog();
                break;
            case R.id.footer_service_case_detail_save:
                if (!ButtonUtils.isFastDoubleClick(R.id.footer_service_case_detail_save)) {
                    // 软键盘消失
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    // 判断是案例标题是否为空
                    if (TextUtils.isEmpty(mCaseTitle)) {
                        ToastUtils.showToast("您的案例名不能为空");
                        return;
                    }

                    // 判断案例链接是否正确
                    if (!TextUtils.isEmpty(mCaseLink)) {
                        if (isChinese(mCaseLink)) {
                            ToastUtils.showToast("请输入正确的网址");
                            return;
                        }
                    }
                    // With a single detail line, the visible EditText is checked too. Once
                    // focused, that row shows "1、" while the stored text can still be empty, so
                    // "1、" alone is refused here.
                    if (mContentData != null && mContentData.size() == 1 && theFirstEditText != null) {
                        if (theFirstEditText.getText().toString().equals("1、") || TextUtils.isEmpty(theFirstEditText.getText())) {
                            ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                            return;
                        }
                    }
                    // Only the first line must hold non-blank text. Later empty lines are dropped
                    // by addIndex when the details are joined for sending.
                    if (mContentData != null && mContentData.size() > 0) {
                        if (mContentData.get(0).trim().isEmpty()) {
                            ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                            return;
                        }
                    }
                    // All checks passed. saveData is reached only through the upload step, either
                    // from an upload callback or directly when there are no pictures.
                    uploadMultipleImages();
                }
                break;
            case R.id.footer_service_case_detail_delete:
                // Delete goes straight to the server without a confirmation dialog. On success the
                // caller gets the position with isDelete true, so it can drop that row.
                NetWorks.deleteExpContent(mCaseId, new NextObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                        // 通知个人页服务页更新数据
                        Intent updateMyServices = new Intent("updateMyService");
                        // Sent locally under the action "updateMyService", so any receiver
                        // registered for it can refresh the service data.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(updateMyServices);

                        Intent intent = new Intent();
                        intent.putExtra("position", expPosition);
                        intent.putExtra("isDelete", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 通过七牛云获取真实url（循环）
     */
    private void uploadMultipleImages() {

        // The dialog stays up until every slot has a URL, an upload fails, or saveData runs.
        mProgressDialog.show();
        imageUrls = new ArrayList<>();

        final UploadManager uploadManager = new UploadManager();
        // size() > 1 means there is at least one real picture besides the marker. With only the
        // marker, nothing is uploaded and pics is sent empty.
        if (images != null && images.size() > 1) {
            // Pre-filling with nulls lets each asynchronous callback write its result by index, so
            // URL order matches display order whatever order the uploads finish in.
            for (int i = 0; i < images.size() - 1; i++) {
                imageUrls.add(null);
            }
            for (int i = 0; i < images.size() - 1; i++) {
                final int index = i;
                // 本地图片需先上传到七牛，已有的网络图片直接使用
                if (images.get(i).contains(("file://"))) {
                    // Each file gets a random key ending in ".png", whatever its actual format.
                    final String key = UUIDUtils.getRandomUUID() + ".png";
                    uploadManager.put(new File(images.get(i).substring(7, images.get(i).length())), key, mToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                try {
                                    String imageKey = info.response.getString("key");
                                    // The public address is built from the key that the upload
                                    // response returns.
                                    String mPictureUrl = "http://images.example/" + imageKey;
                                    imageUrls.set(index, mPictureUrl);
                                } catch (JSONException e) {
                                    // If the key cannot be read, the slot stays null, so this
                                    // callback does not start saveData.
                                    e.printStackTrace();
                                }
                                // Uploads finish asynchronously, so each callback checks whether
                                // every picture except the marker now has a URL. saveData runs
                                // only from the callback that fills the last one. A failed upload
                                // shows a toast, closes the progress dialog and leaves its slot empty.
                                if (imageUrls != null && images != null && !imageUrls.contains(null)) {
                                    mProgressDialog.dismiss();
                                    saveData(); //保存数据
                                }
                            } else {
                                mProgressDialog.dismiss();
                                ToastUtils.showToast("上传失败");
                                Log.e("qiniu", info.toString());
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        public void progress(String key, double percent) {
                        }
                    }, new UpCancellationSignal() {
                        public boolean isCancelled() {
                            // The uploader consults this signal and reads the volatile flag each
                            // time it asks.
                            return isCancelled;
                        }
                    }));
                } else {
                    // For remote pictures the check runs at once in the loop. For example, [url1,
                    // url2, marker] fills both slots by i = 1 and calls saveData there, once.
                    imageUrls.set(index, images.get(i));
                    if (imageUrls != null && images != null && !imageUrls.contains(null)) {
                        mProgressDialog.dismiss();
                        saveData(); //保存数据
                    }
                }
            }
        } else {
            // No pictures besides the marker: save immediately, with imageUrls left empty.
            saveData();
        }
    }

    private void saveData() {
        // Dismissed here too, because the no-picture path reaches saveData without passing through
        // an upload callback.
        mProgressDialog.dismiss();

        // The title and details are sent Base64 encoded in NO_WRAP form, from the string's bytes
        // in the platform default charset.
        String mCaseTitleEncoder = Base64.encodeToString(mCaseTitle.getBytes(), Base64.NO_WRAP); //案例标题
        addIndex(); //给案例详情加上序号
        String mContent = ""; //案例详情
        if (mContentDataWithIndex != null) {
            for (int i = 0; i < mContentDataWithIndex.size(); i++) {
                // Each numbered line is followed by "###", including the last. For example,
                // ["a","b"] becomes "1、a###2、b###".
                mContent += mContentDataWithIndex.get(i) + "###"; //案例详情
            }
        }
        String mContentEncoder = (Base64.encodeToString(mContent.getBytes(), Base64.NO_WRAP));
        String pics = ""; //图片url
        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.size(); i++) {
                // Picture URLs are joined the same way, each followed by "###", in the order of
                // the pre-sized slots.
                pics += imageUrls.get(i) + "###"; //图片url
            }
        }

        if (!TextUtils.isEmpty(mCaseLink)) {
            if (!isWebsiteUrl(mCaseLink)) {
                mCaseLink = "http://" + mCaseLink;
            }
        }

        // The request depends on which single id is set: a service id alone adds a case, and a
        // case id alone updates one (see the else-if below). If both or neither are set, no
        // request is sent and the screen stays open with the dialog already dismissed.
        if (!TextUtils.isEmpty(mServiceId) && TextUtils.isEmpty(mCaseId)) {
            // 添加案例
            NetWorks.addServiceCase(mServiceId, mCaseTitleEncoder, mContentEncoder, pics, mCaseLink, new NextObserver<Result>() {
                @Override
                public void onNext(Result result) {
                    ToastUtils.showToast("保存成功");

                    // 通知个人页服务页更新数据
                    Intent updateMyServices = new Intent("updateMyService");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(updateMyServices);

                    // The server's result string is returned to the caller as caseId.
                    String caseId = result.getResult();
                    Intent intent = new Intent();
                    intent.putExtra("caseId", caseId); // 返回caseId给上一个页面
                    intent.putExtra("title", mCaseTitle); //返回案例标题给上一个页面
                    intent.putExtra("link", mCaseLink);
                    intent.putExtra("position", expPosition);
                    // mContentData is returned without numbering, and imageUrls holds final remote
                    // URLs. The caller thus gets the same shape this screen reads from its
                    // "content" and "pics" extras.
                    intent.putStringArrayListExtra("content", mContentData);
                    intent.putStringArrayListExtra("pics", imageUrls);
                    intent.putExtra("isDelete", false);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else if (TextUtils.isEmpty(mServiceId) && !TextUtils.isEmpty(mCaseId)) {
            // 更新案例
            NetWorks.updateCase(mCaseId, mCaseTitleEncoder, mContentEncoder, pics, mCaseLink, "", mContentEncoder, new NextObserver<Result>() {
                @Override
                public void onNext(Result result) {
                    ToastUtils.showToast("更新成功");

                    // 通知个人页服务页更新数据
                    Intent updateMyServices = new Intent("updateMyService");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(updateMyServices);

                    Intent intent = new Intent();
                    intent.putExtra("title", mCaseTitle);
                    intent.putExtra("link", mCaseLink);
                    intent.putExtra("position", expPosition);
                    intent.putStringArrayListExtra("content", mContentData);
                    intent.putStringArrayListExtra("pics", imageUrls);
                    intent.putExtra("isDelete", false);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * 初始化上传图片
     */
    private void initUploadImage() {
        RecyclerView.LayoutManager manager;
        // With only the marker, the single placeholder view is shown in a vertical list. Otherwise
        // a three-column grid holds the thumbnails and the add tile.
        if (images == null || images.size() == 1) {
            manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            uploadImgRecyclerView.setLayoutManager(manager);
        } else {
            manager = new FullyGridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            uploadImgRecyclerView.setLayoutManager(manager);
        }

        // Nested scrolling is off because the grid sits inside the outer list's footer and moves
        // with that list.
        uploadImgRecyclerView.setNestedScrollingEnabled(false);
        // Each call creates a new adapter and listener, so rebuilding after an add or delete
        // resets the grid completely.
        uploadImageAdapter = new UploadImageAdapter();
        uploadImgRecyclerView.setAdapter(uploadImageAdapter);

        uploadImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, LinearLayout layout) {
                switch (view.getId()) {
                    case R.id.no_data_upload_image:
                        mCurrentPosition = position;
                        // At most six pictures: tapping slot p allows 6 - p more. The placeholder
                        // is slot 0, so it allows six.
                        openPhotoAlbum(6 - mCurrentPosition); // 打开相册
                        break;
                    case R.id.item_upload_image_image:
                        if (images != null) {
                            ArrayList<String> urls = new ArrayList<>();
                            // The preview gets every picture except the marker and opens at the
                            // tapped position.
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
                        mCurrentPosition = position;
                        openPhotoAlbum(6 - mCurrentPosition); //打开相册
                        break;
                    case R.id.item_upload_image_delete:
                        final NormalDialog dialog = new NormalDialog(context);
                        dialog.isTitleShow(false)//
                                .bgColor(Color.parseColor("#FFFFFF"))//
                                .cornerRadius(5)//
                                .content(context.getString(R.string.tip_delete_picture))//
                                .contentGravity(Gravity.CENTER)//
                                .contentTextSize(15f)//
                                .contentTextColor(Color.parseColor("#231815"))//
                                .dividerColor(Color.parseColor("#979797"))//
                                .btnTextSize(15f, 15f)//
                                .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))//
                                .btnPressColor(Color.parseColor("#D8D8D8"))//
                                .widthScale(0.7f)//
                                .btnText("取消", "确定")//
                                .show();

                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        // Removing at the tapped position keeps the marker last,
                                        // because only real pictures show a delete icon. When only
                                        // the marker remains, the adapter is rebuilt so the layout
                                        // falls back to the placeholder.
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

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new UpdateCaseAdapter(); // 适配器
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false); // 禁止下拉刷新

        // The title and link header comes first, then the detail heading. The detail rows follow,
        // and their holders subtract 3 from the layout position to get the index into
        // mContentData.
        mLRecyclerViewAdapter.addHeaderView(topView);
        mLRecyclerViewAdapter.addHeaderView(caseDetailTopView);
        mLRecyclerViewAdapter.addFooterView(footerView);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, LinearLayout layout) {
                // The add button shows only on the last row (see onBindViewHolder). It refuses to
                // add while that row's stored text is still empty.
                if (view.getId() == R.id.item_service_case_detail_add) {
                    if (TextUtils.isEmpty(mContentData.get(position))) {
                        ToastUtils.showToast("您本条案例详情还没有填写哦");
                    } else {
                        ((RelativeLayout) view.getParent()).setVisibility(View.GONE);
                        // The current row stops being the last one, so its add area is hidden
                        // above and its rounded background is replaced with plain white.
                        if (layout != null) {
                            layout.setBackgroundResource(R.color.white);
                        }
                        // The new empty line goes right after the current one. Its content index
                        // position + 1 maps to adapter position (position + 1) + 3, which is the
                        // position + 4 notified.
                        mContentData.add(position + 1, "");
                        mAdapter.notifyItemInserted(position + 4);
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });

        mAdapter.setOnEditTextChangeListener(new OnEditTextChangeListener() {
            @Override
            public void onEditTextChanged(String contentData, final int position, EditText editText) {
                // Strips this row's "N、" prefix. The result, empty included, is written back as
                // the stored text for the row.
                String content = getContentWithoutIndex(contentData, position);
                mContentData.set(position, content);
                // Clearing a row entirely, prefix included, removes that line when others remain.
                // For example, [a, b] with row 2 emptied leaves [a]. The full refresh then
                // renumbers the rows after it.
                if (mContentData.size() > 1 && TextUtils.isEmpty(contentData)) {
                    editText.clearFocus();
                    mContentData.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyDataSetChanged();
                } else if (mContentData.size() == 1 && TextUtils.isEmpty(contentData)) {
                    // The only remaining line is never removed. It is just unfocused and the
                    // keyboard hidden, leaving mContentData as [""].
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * 案例详情 Adapter
     */
    private class UpdateCaseAdapter extends RecyclerView.Adapter<UpdateCaseAdapter.ServiceCaseDetailViewHolder> {

        private OnItemClickListener onItemClickListener;
        private OnEditTextChangeListener onEditTextChangeListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnEditTextChangeListener(OnEditTextChangeListener onEditTextChangeListener) {
            this.onEditTextChangeListener = onEditTextChangeListener;
        }

        @Override
        public ServiceCaseDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_service_case_detail_edittext, parent, false);
            return new ServiceCaseDetailViewHolder(view, onItemClickListener, onEditTextChangeListener);
        }

        @Override
        public void onBindViewHolder(final ServiceCaseDetailViewHolder holder, final int position) {
            // The display prefix for this row; for example, position 2 shows "3、".
            final String index = position + 1 + "、";

            // Records whichever holder is bound for row 0, so the save check can read its visible
            // text.
            if (position == 0) {
                theFirstEditText = holder.editText;
            }

            // On focus, an empty field is filled with its prefix and the cursor placed after it,
            // so typing starts after the number.
            holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        if (TextUtils.isEmpty(holder.editText.getText())) {
                            holder.editText.setText(index);
                            holder.editText.setSelection(index.length());
                        }
                    }
                }
            });

            // Only the last line shows the add control and the rounded bottom background. It also
            // takes focus and forces the keyboard open, except when it is row 0.
            if (position == mContentData.size() - 1) {
                holder.addLayout.setVisibility(View.VISIBLE);
                if (position != 0) {
                    holder.editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
                holder.layout.setBackgroundResource(R.drawable.white_bottom_half_solid_2_5_dp);
            } else {
                holder.addLayout.setVisibility(View.GONE);
                holder.layout.setBackgroundResource(R.color.white);
            }
            // Setting the text fires the holder's watcher, which strips the prefix again and
            // stores the same text back into mContentData.
            if (!TextUtils.isEmpty(mContentData.get(position))) {
                holder.editText.setText(index + mContentData.get(position));
                holder.editText.setSelection((index + mContentData.get(position)).length());
            } else {
                // Row 0 is left blank when empty. Its "1、" appears only on focus, through the
                // listener above.
                if (position != 0) {
                    holder.editText.setText(index);
                    holder.editText.setSelection(index.length());
                }
            }
        }

        @Override
        public int getItemCount() {
            return mContentData != null ? mContentData.size() : 0;
        }

        /**
         * Each holder reports its content index as layout position minus 3, the same offset used
         * when UpdateCaseAdapter's insert notice adds 4 for the next row.
         */
        class ServiceCaseDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            EditText editText;
            ImageView addButton;
            RelativeLayout addLayout;
            LinearLayout layout;
            OnItemClickListener mLitener;
            OnEditTextChangeListener mOnEditTextChangeListener;

            public ServiceCaseDetailViewHolder(View itemView, OnItemClickListener listener, OnEditTextChangeListener onEditTextChangeListener) {
                super(itemView);
                editText = (EditText) itemView.findViewById(R.id.item_service_case_detail_edittext);
                addButton = (ImageView) itemView.findViewById(R.id.item_service_case_detail_add);
                addLayout = (RelativeLayout) itemView.findViewById(R.id.item_service_case_detail_add_layout);
                layout = (LinearLayout) itemView.findViewById(R.id.item_service_case_detail_layout);

                mLitener = listener;
                mOnEditTextChangeListener = onEditTextChangeListener;
                addButton.setOnClickListener(this);
                // The watcher is attached once per holder, so it reports for whatever row the
                // holder is bound to at the time, using its current layout position.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        mOnEditTextChangeListener.onEditTextChanged(editable.toString(), getLayoutPosition() - 3, editText);
                    }
                });
            }

            @Override
            public void onClick(View view) {
                if (mLitener != null) {
                    mLitener.onItemClick(view, getLayoutPosition() - 3, layout);
                }
            }
        }
    }

    /**
     * 返回键监听事件
     */
    private void showBackDialog() {
        // The current details and pictures are joined the same way as preContent and prePic, so
        // comparison is on the joined strings. For example, lines ["a","b"] give "ab".
        if (mContentData != null) {
            content = "";
            for (int i = 0; i < mContentData.size(); i++) {
                content += mContentData.get(i);
            }
        }
        if (images != null) {
            pic = "";
            // Stops before the marker, matching prePic, which was built before the marker was
            // added.
            for (int i = 0; i < images.size() - 1; i++) {
                pic += images.get(i);
            }
        }

        // Leaves at once when nothing changed. Otherwise it asks: the first button discards the
        // edits and finishes, and the second closes the dialog and keeps editing.
        if (preTitle.equals(mCaseTitle) && preLink.equals(mCaseLink)
                && preContent.equals(content) && prePic.equals(pic)) {
            finish();
        } else {
            final NormalDialog dialog = new NormalDialog(this);
            dialog.style(NormalDialog.STYLE_TWO)//
                    .title(getString(R.string.tips))//
                    .titleTextColor(Color.parseColor("#231815"))//
                    .titleTextSize(16)//
                    .bgColor(Color.parseColor("#FFFFFF"))//
                    .cornerRadius(5)//
                    .content(getString(R.string.tip_no_service_exp_change))//
                    .contentGravity(Gravity.CENTER)//
                    .contentTextColor(Color.parseColor("#231815"))//
                    .contentTextSize(14)//
                    .dividerColor(Color.parseColor("#979797"))//
                    .btnTextSize(15f, 15f)//
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))//
                    .btnPressColor(Color.parseColor("#D8D8D8"))//
                    .widthScale(0.7f)//
                    .btnText(getString(R.string.quit_change1), getString(R.string.keep_edit))//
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same change check as the back arrow. Returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取不带序号的内容
     *
     * @param contentData
     * @param position
     * @return
     */
    private String getContentWithoutIndex(String contentData, int position) {
        // Removes only this row's own prefix. For position 1 the prefix is "2、": "2、abc" gives
        // "abc", "2、" gives "", and "1、abc" or "ab" come back unchanged.
        String content = "";
        String index = (position + 1) + "、";
        if (!TextUtils.isEmpty(contentData)) {
            if (contentData.length() >= index.length()) {
                if (contentData.length() == index.length()) {
                    //contentData == index
                    if (contentData.equals(index)) {
                        content = "";
                    } else {
                        content = contentData;
                    }
                } else {
                    //contentData.length > index
                    String prefix = contentData.substring(0, index.length());
                    if (prefix.equals(index)) {
                        content = contentData.substring(index.length(), contentData.length());
                    } else {
                        content = contentData;
                    }
                }
            } else {
                content = contentData;
            }
        } else {
            content = "";
        }

        return content;
    }

    /**
     * 打开相册
     *
     * @param num
     */
    private void openPhotoAlbum(int num) {
        // The picker is set to multiple images with camera, preview and compression on. The result
        // callback reads each item's compressed path.
        FunctionConfig config = new FunctionConfig();
        config.setType(FunctionConfig.TYPE_IMAGE);
        config.setSelectMode(FunctionConfig.MODE_MULTIPLE);
        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setCompress(true);
        config.setMaxSelectNum(num);
        // The config is installed through the static PictureConfig.init before opening, so each
        // call sets the selection limit anew.
        PictureConfig.init(config);
        PictureConfig.openPhoto(UpdateServiceCaseActivity.this, resultCallback);
    }

    /**
     * The ordinals serve as view types: 0 for thumbnails and the add tile, 1 for the empty
     * placeholder.
     */
    private enum IMG_TYPE {
        ITEM_TYPE_DATA,
        ITEM_TYPE_NO_DATA
    }

    private class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // All positions share one type: ITEM_TYPE_NO_DATA when images is null or holds only
            // the marker, and ITEM_TYPE_DATA otherwise. For example, [marker] gives 1 and [a,
            // marker] gives 0.
            return images != null && images.size() != 1 ? (images != null && images.size() > 1 ? IMG_TYPE.ITEM_TYPE_DATA.ordinal() : 0) : IMG_TYPE.ITEM_TYPE_NO_DATA.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == IMG_TYPE.ITEM_TYPE_NO_DATA.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_no_data_upload_img, parent, false);
                holder = new NoImageViewHolder(view, onItemClickListener);
            } else if (viewType == IMG_TYPE.ITEM_TYPE_DATA.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
                // Cell width is a third of the grid's measured width minus 40dp. For example,
                // 1080px wide at 3x density gives (1080 - 120) / 3 = 320px, and the height is set
                // to match.
                view.getLayoutParams().width = (uploadImgRecyclerView.getMeasuredWidth() - DensityUtils.dp2px(context, 40)) / 3;
                view.getLayoutParams().height = view.getLayoutParams().width; // 宽高保持一致
                holder = new AddImageViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only grid cells need binding; the placeholder has no per-item content.
            if (holder instanceof AddImageViewHolder) {
                // The marker entry renders as the add tile. Any other entry loads its URI into the
                // image and shows the delete icon.
                if (images == null || images.get(position).equals("defaultImage")) {
                    ((AddImageViewHolder) holder).image.setVisibility(View.GONE);
                    ((AddImageViewHolder) holder).deleteIcon.setVisibility(View.GONE);
                    ((AddImageViewHolder) holder).addIcon.setVisibility(View.VISIBLE);
                } else {
                    ((AddImageViewHolder) holder).image.setVisibility(View.VISIBLE);
                    ((AddImageViewHolder) holder).image.setImageURI(images.get(position));
                    ((AddImageViewHolder) holder).deleteIcon.setVisibility(View.VISIBLE);
                    ((AddImageViewHolder) holder).addIcon.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Capped at six cells. With six pictures the marker is the seventh entry and is not
            // shown, so no further add tile appears.
            return images == null || images.size() <= 6 ? images.size() : 6;
        }

        class NoImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView addImage;
            OnItemClickListener mListener;

            public NoImageViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                addImage = (ImageView) itemView.findViewById(R.id.no_data_upload_image);
                addImage.setOnClickListener(this);
                mListener = listener;
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Placeholder taps pass no layout. The click switch in initUploadImage
                    // recognises the view id and opens the album from slot 0.
                    mListener.onItemClick(v, getLayoutPosition(), null);
                }
            }
        }

        class AddImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            SimpleDraweeView image;
            ImageView addIcon;
            ImageView deleteIcon;
            OnItemClickListener mListener;

            public AddImageViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.item_upload_image_image);
                addIcon = (ImageView) itemView.findViewById(R.id.item_upload_image_add);
                deleteIcon = (ImageView) itemView.findViewById(R.id.item_upload_image_delete);
                mListener = listener;
                image.setOnClickListener(this);
                addIcon.setOnClickListener(this);
                deleteIcon.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // One listener serves the image, add and delete views. initUploadImage tells
                    // them apart by view id and uses the position as the index into images.
                    mListener.onItemClick(v, getLayoutPosition(), null);
                }
            }
        }
    }

    /**
     * Shared by both adapters. The layout argument is the row container for detail rows and null
     * for picture cells.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, LinearLayout layout);
    }

    private boolean isWebsiteUrl(String link) {
        boolean result = false;
        if (link.length() >= 7) {
            String prefix = link.substring(0, 7);
            if (prefix.equals("http://") || prefix.equals("https:/")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The range U+4E00 to U+9FA5 is the main block of common CJK ideographs.
     */
    public boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * A null string counts as not matching. The loop returns true at the first character in range.
     */
    public boolean isChinese(String str) {
        boolean res = false;
        if (str == null) {
            return res;
        }

        char[] cTemp = str.toCharArray();
        for (char c : cTemp) {
            if (isChinese(c)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * 给案例详情加上序号
     */
    private void addIndex() {
        // Numbers follow the position in mContentData, not the count of kept lines. For example,
        // ["a","","c"] becomes ["1、a","3、c"].
        if (mContentData != null && mContentData.size() > 0) {
            mContentDataWithIndex = new ArrayList<>();
            for (int i = 0; i < mContentData.size(); i++) {
                String index = i + 1 + "、";
                if (!TextUtils.isEmpty(mContentData.get(i))) {
                    index += mContentData.get(i);
                    mContentDataWithIndex.add(index);
                }
            }
        }
    }
}
