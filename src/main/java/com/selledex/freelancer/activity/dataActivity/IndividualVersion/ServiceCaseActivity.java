/*
 * Lets the user edit one service case (a title, an optional link, a numbered list of content
 * entries and up to six pictures) and hands the result back to the calling screen as an activity
 * result. initView reads the incoming extras and asks for an upload token. initData builds the
 * header and footer views, copies the pictures and content into lists, and keeps copies of the
 * starting values. One LRecyclerView shows the title and link header, the content rows and a
 * footer holding the picture grid and the save and delete buttons. Saving checks the input,
 * uploads local pictures to Qiniu, then returns title, link, content and picture URLs. Leaving
 * with changes asks for confirmation first.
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
import com.selledex.freelancer.widget.CustomOnBottomPosCallback;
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
import zhy.com.highlight.shape.CircleLightShape;

/**
 * 服务案例
 */
public class ServiceCaseActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.service_case_back)
    ImageView mBack;
    @BindView(R.id.service_case_recyclerview)
    LRecyclerView mRecyclerView;
    /**
     * theFirstEditText is set when content row 0 is bound, and the save check reads it to see
     * whether the only entry still holds just its "1、" prefix.
     */
    private EditText mTitleEditText, mLinkEditText, theFirstEditText;// 标题、链接及第一条内容的输入框
    /**
     * These three views are inflated here but shown as header and footer rows of the content list,
     * so the title, link, pictures and buttons all scroll with the entries.
     */
    private View topView, caseDetailTopView, footerView;
    private Button mSaveButton, mDeleteButton;// 保存，删除按钮
    /**
     * addButton is the add icon of content row 0, captured while binding; it stays null until that
     * row is bound, and the first-run guide points at it.
     */
    private View addButton;
    /**
     * theLastAddLayout is the add row of the last content entry, captured while binding, so the
     * word count can hide or show it as the 500-character limit is reached.
     */
    private RelativeLayout theLastAddLayout;
    private RecyclerView uploadImgRecyclerView;

    /**
     * expPosition is the case's index in the caller's list, passed in and returned unchanged with
     * both save and delete; any value other than -1 makes the delete button visible.
     */
    private int expPosition = -1;
    /**
     * Each pre* field keeps the value as it was on entry, and showBackDialog compares it with the
     * current value to decide whether to ask before leaving.
     */
    private String mCaseTitle = "", preTitle = "";
    private String mCaseLink = "", preLink = "";
    private String content = "", preContent = "";
    private String pic = "", prePic = "";
    private ArrayList<String> images;// 上传的图片URL
    private UploadImageAdapter uploadImageAdapter;
    private Context context;
    private LayoutInflater inflater;
    private ServiceCaseDetailAdapter mAdapter = null;
    /**
     * mContentData holds each entry without its number prefix, the form that is saved and
     * returned.
     */
    private ArrayList<String> mContentData;// 第一步项目内容
    /**
     * mContentNumData holds the same entries at the same indexes with their "n、" prefix, as typed,
     * and its lengths drive the word count.
     */
    private ArrayList<String> mContentNumData;
    /**
     * totalNum is the summed length of all mContentNumData entries, prefixes included, recomputed
     * after every edit; maxNum is the budget all entries share.
     */
    private int totalNum = 0;
    private int maxNum = 500;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * mCurrentPosition is the picture position of the add tile last tapped, and picked images are
     * inserted from there.
     */
    private int mCurrentPosition = 0;
    /**
     * mToken is filled in asynchronously by the token request in initView and passed to every
     * Qiniu upload.
     */
    private String mToken;
    /**
     * imageUrls is rebuilt on each save with one slot per real picture, in the same order as
     * images.
     */
    private ArrayList<String> imageUrls;
    /**
     * isCancelled is read by each upload's cancellation signal, and volatile makes any change
     * visible to that check.
     */
    private volatile boolean isCancelled = false;
    private HighLight mHighLight;
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind so the bound views exist, and context is
        // stored here because initData and both adapters use it.
        setContentView(R.layout.activity_service_case);
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog, true);
        mBack.setOnClickListener(this);

        // 获取上传图片的token
        NetWorks.picToken(new Observer<PicTokenResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast("获取上传凭证失败");
            }

            @Override
            public void onNext(PicTokenResult picTokenResult) {
                mToken = picTokenResult.getResult().getToken();
            }
        });

        // The title and link are copied into their pre* fields right away, before any watcher can
        // change mCaseTitle or mCaseLink.
        expPosition = getIntent().getExtras().getInt("position");
        mCaseTitle = getIntent().getExtras().getString("title");
        preTitle = mCaseTitle;
        mCaseLink = getIntent().getExtras().getString("link");
        preLink = mCaseLink;
    }

    @Override
    protected void initData() {

        inflater = LayoutInflater.from(context);

        // 初始化顶部布局
        topView = inflater.inflate(R.layout.item_service_case_top, (ViewGroup) findViewById(android.R.id.content), false);

        mTitleEditText = (EditText) topView.findViewById(R.id.service_case_top_title);
        mLinkEditText = (EditText) topView.findViewById(R.id.service_case_top_link);
        mTitleEditText.setText(mCaseTitle);
        // The watchers copy every change into mCaseTitle and mCaseLink, so save and back read the
        // latest text without going back to the views.
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mCaseTitle = editable.toString();
            }
        });

        mLinkEditText.setText(mCaseLink);
        mLinkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mCaseLink = editable.toString();
            }
        });

        // 初始化第一步项目内容顶部头部
        caseDetailTopView = inflater.inflate(R.layout.item_service_case_detail_title, (ViewGroup) findViewById(android.R.id.content), false);

        // 初始化第一步项目内容列表底部布局
        footerView = inflater.inflate(R.layout.footer_service_case_detail, (ViewGroup) findViewById(android.R.id.content), false);

        uploadImgRecyclerView = (RecyclerView) footerView.findViewById(R.id.footer_service_case_detail_recyclerview);
        mSaveButton = (Button) footerView.findViewById(R.id.footer_service_case_detail_save);
        mDeleteButton = (Button) footerView.findViewById(R.id.footer_service_case_detail_delete);

        // The delete button starts hidden in the footer and is shown only when expPosition is not
        // -1.
        if (expPosition != -1) {
            mDeleteButton.setVisibility(View.VISIBLE);
        }

        mSaveButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);

        // 获取传入的内容
        if (getIntent().getStringArrayListExtra("pics") != null) {
            images = getIntent().getStringArrayListExtra("pics");
            for (int i = 0; i < images.size(); i++) {
                prePic += images.get(i);
            }
        } else {
            images = new ArrayList<>();
        }

        // Appending the add-tile entry after every other picture keeps it last, so picker inserts
        // and deletes never move it ahead of a real picture.
        images.add("defaultImage");

        mContentNumData = new ArrayList<>();
        // Incoming entries are stored as they are and also with a number prefix, so ["a", "b"]
        // gives mContentNumData ["1、a", "2、b"].
        if (getIntent().getStringArrayListExtra("content") != null) {
            mContentData = getIntent().getStringArrayListExtra("content");
            for (int i = 0; i < mContentData.size(); i++) {
                preContent += mContentData.get(i);
                String index = (i+1) + "、";
                mContentNumData.add(index + mContentData.get(i));
            }

        } else {
            // With no incoming content, one empty entry is created so the list still shows one row
            // to type into, numbered "1、".
            mContentData = new ArrayList<>();
            mContentData.add(0, "");
            mContentNumData.add(0, "1、");
        }

        // Both setups read images, mContentData and the views inflated above, so they must run
        // after those are ready.
        initUploadImage();
        initRecyclerView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first-run guide is tied to window focus because the view it highlights has to be
        // laid out before it can be measured.
        if (hasFocus) {
            SharedPreferences sharedPreferences = getSharedPreferences("first_service_case", Context.MODE_PRIVATE);
            boolean first = sharedPreferences.getBoolean("first_service_case", true);
            if (first) {
                // The flag is written as false before the guide is shown, so later focus changes
                // find it false and skip the guide.
                sharedPreferences.edit().putBoolean("first_service_case", false).commit();

                if (addButton != null) {
                    showTipView(addButton);
                }
            }
        }
    }

    private void showTipView(View view) {
        // Two tips are attached to the same add icon, one to its left and one below it, and
        // tapping the dimmed background removes them.
        mHighLight = new HighLight(this)
                .autoRemove(false)//设置背景是否可点击自动消失
                .intercept(true)//设置背景是否拦截事件
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHighLight.remove();
                    }
                })
                .addHighLight(view, R.layout.tip_view_service_case1, new OnLeftPosCallback(20f), new CircleLightShape())
                .addHighLight(view, R.layout.tip_view_service_case2, new CustomOnBottomPosCallback(20f), new CircleLightShape())
        ;
        mHighLight.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_case_back:
                showBackDialog();
                break;
            case R.id.footer_service_case_detail_save:
                // Rapid repeat taps on save are dropped here, so one tap starts at most one upload
                // run.
                if (ButtonUtils.isFastDoubleClick(R.id.footer_service_case_detail_save)) {
                    return;
                } else {
                    MobclickAgent.onEvent(context, "zyp_1_1_successfulcases_savebutton");

                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    // The checks run in order and only the first failure shows a toast; upload
                    // begins only when all of them pass.
                    if (TextUtils.isEmpty(mCaseTitle)) {
                        ToastUtils.showToast("您的案例名不能为空");
                    } else if (!TextUtils.isEmpty(mCaseLink) && isChinese(mCaseLink)) {
                        ToastUtils.showToast("请输入正确的网址");
                    } else if (mContentData != null && mContentData.size() == 1 && theFirstEditText != null
                            && (theFirstEditText.getText().toString().equals("1、") || TextUtils.isEmpty(theFirstEditText.getText()))) {
                        ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                    } else if (mContentData != null && mContentData.size() > 0 && mContentData.get(0).trim().isEmpty()) {
                        ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                    } else {
                        uploadMultipleImages();
                    }
                }
                break;
            case R.id.footer_service_case_detail_delete:
                MobclickAgent.onEvent(context, "zyp_1_1_successfulcases_deletebutton");

                // 传回删除后的服务案例资料
                Intent intent = new Intent();
                intent.putExtra("position", expPosition);
                intent.putExtra("isDelete", true);
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    // 图片上传
    private void uploadMultipleImages() {
        // The dialog stays up until saveData runs or an upload fails.
        mProgressDialog.show();
        // 循环上传图片文件到七牛云
        imageUrls = new ArrayList<>();

        // imageUrls is started fresh here, so a retry after a failed upload does not keep slots
        // from the earlier run.
        UploadManager uploadManager = new UploadManager();
        // A size above 1 means at least one real picture besides the add-tile entry.
        if (images != null && images.size() > 1) {
            // Every slot is filled with null first so uploaded URLs can be set by index in any
            // order, and a remaining null shows that a slot is not done yet.
            for (int i = 0; i < images.size() - 1; i++) {
                imageUrls.add(null);
            }
            for (int i = 0; i < images.size() - 1; i++) {
                if (images.get(i).contains("file://")) {
                    // Each upload gets a random key ending in ".png", so pictures with the same
                    // file name do not collide.
                    String key = UUIDUtils.getRandomUUID() + ".png";
                    // slot is a final copy of i so the completion handler, which runs after the
                    // loop has moved on, writes to the right index.
                    final int slot = i;

                    uploadManager.put(new File(images.get(i).substring(7, images.get(i).length())), key, mToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                try {
                                    String imageKey = info.response.getString("key");
                                    // The stored URL is the fixed image host followed by the key
                                    // Qiniu reports back, not the key created above.
                                    String mPictureUrl = "http://images.example/" + imageKey;
                                    imageUrls.set(slot, mPictureUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Uploads complete asynchronously, so saving waits until every
                                // slot holds a URL. A failed upload, or a response without "key",
                                // leaves its slot empty, so saveData does not run. A failed
                                // upload closes the progress dialog.
                                if (imageUrls != null && images != null && !imageUrls.contains(null)) {
                                    mProgressDialog.dismiss();
                                    saveData();
                                }

                            } else {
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
                            return isCancelled;
                        }
                    }));
                } else {
                    // A remote URL fills its slot at once, without waiting.
                    imageUrls.set(i, images.get(i));

                    // Every picture has its own slot in imageUrls, so the order matches images;
                    // uploaded ones fill theirs as they complete. When every picture is already
                    // remote, the save happens here on the last iteration.
                    if (imageUrls != null && images != null && !imageUrls.contains(null)) {
                        mProgressDialog.dismiss();
                        saveData();
                    }
                }
            }
        } else {
            // With no pictures nothing is uploaded, and imageUrls stays the empty list made above,
            // so an empty list is returned as "pics".
            saveData();
        }
    }

    private void saveData() {
        // The dialog is dismissed here as well, because the no-picture path reaches saveData
        // without going through the upload callbacks.
        mProgressDialog.dismiss();

        // Entries are removed only while more than one exists and initData always creates at least
        // one, so this check passes whenever saveData is reached.
        if (mContentData != null && mContentData.size() > 0) {
            // 以Intent传递数据到上一个页面
            Intent intent = new Intent();
            // These keys match the extras read in initView and initData, so the caller can pass
            // the result straight back in to edit the case again.
            intent.putExtra("title", mCaseTitle);
            intent.putExtra("link", mCaseLink);
            intent.putExtra("position", expPosition);
            intent.putStringArrayListExtra("content", mContentData);
            intent.putStringArrayListExtra("pics", imageUrls);
            intent.putExtra("isDelete", false);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    // 上传图片
    private void initUploadImage() {
        // A size of 1 means only the add-tile entry, so one wide empty-state row in a linear
        // layout replaces the three-column grid.
        if (images == null || images.size() == 1) {
            uploadImgRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else {
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            uploadImgRecyclerView.setLayoutManager(manager);
        }

        // Nested scrolling is turned off because this grid sits inside the footer of the outer
        // content list, which does the scrolling.
        uploadImgRecyclerView.setNestedScrollingEnabled(false);
        uploadImageAdapter = new UploadImageAdapter();
        uploadImgRecyclerView.setAdapter(uploadImageAdapter);

        // One listener handles all picture taps and tells them apart by the id of the tapped view.
        uploadImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, LinearLayout linearLayout) {
                switch (view.getId()) {
                    case R.id.item_upload_image_image:
                        // The preview gets every real picture, without the add-tile entry, and
                        // opens at the tapped position.
                        if (images != null) {
                            ArrayList<String> urls = new ArrayList<>();
                            for (int i = 0; i < images.size() - 1; i++) {
                                urls.add(images.get(i));
                            }

                            // 全屏预览图片
                            Intent intent = new Intent(context, ImageDetailActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("urls", urls);
                            startActivity(intent);
                        }
                        break;
                    case R.id.item_upload_image_add:

                        // The add tile sits right after the real pictures, so its position is the
                        // picture count and 6 minus it is the number still allowed: with 2
                        // pictures, up to 4 more.
                        mCurrentPosition = position;
                        openPhotoAlbum(6 - mCurrentPosition);
                        break;
                    // The empty-state view is the only row, at position 0, so up to 6 pictures can
                    // be picked.
                    case R.id.no_data_upload_image:

                        mCurrentPosition = position;
                        openPhotoAlbum(6 - mCurrentPosition);
                        break;
                    case R.id.item_upload_image_delete:
                        // The second button confirms the removal; the first only closes the
                        // dialog.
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
                                              }, new OnBtnClickL() {
                                                  @Override
                                                  public void onBtnClick() {
                                                      // position is final and captured when the tile is
                                                      // tapped, so the entry removed is the one the user
                                                      // confirmed.
                                                      images.remove(position);

                                                      // When only the add-tile entry is left, the grid is
                                                      // rebuilt as the empty-state layout instead of
                                                      // simply refreshing.
                                                      if (images.size() == 1) {
                                                          initUploadImage();
                                                      } else {
                                                          uploadImageAdapter.notifyDataSetChanged();
                                                      }
                                                      dialog.dismiss();
                                                  }
                                              }
                        );
                }
            }
        });
    }

    // 初始化第一步的项目内容
    private void initRecyclerView() {
        // Content rows go in the same list as the header and footer views, wrapped by
        // LRecyclerViewAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置固定大小
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new ServiceCaseDetailAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 禁用下拉刷新功能
        mRecyclerView.setPullRefreshEnabled(false);

        // Header order matters: the title and link view comes first, then the content title, and
        // the content rows follow, which the holders' fixed offset of 3 depends on.
        mLRecyclerViewAdapter.addHeaderView(topView);
        mLRecyclerViewAdapter.addHeaderView(caseDetailTopView);
        mLRecyclerViewAdapter.addFooterView(footerView);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, LinearLayout linearLayout) {
                // Only the add icon is handled; a row cannot grow a new entry while its own entry
                // is empty.
                if (view.getId() == R.id.item_service_case_detail_add) {
                    if (TextUtils.isEmpty(mContentData.get(position))) {
                        ToastUtils.showToast("您本条案例详情还没有填写哦");
                    } else {
                        ((RelativeLayout) view.getParent()).setVisibility(View.GONE);
                        if (linearLayout != null) {
                            linearLayout.setBackgroundResource(R.color.white);
                        }

                        // Both lists get the new entry at the same index; for position 0 the new
                        // entry is index 1, prefixed "2、", and the adapter row is 0 + 4 after the
                        // offset of 3.
                        mContentData.add(position+1, "");
                        mContentNumData.add(position+1, (position+2) + "、");
                        mAdapter.notifyItemInserted(position + 4);

                        // 取消焦点及隐藏软键盘
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });

        mAdapter.setOnEditTextChangeListener(new OnEditTextChangeListener() {
            @Override
            public void onEditTextChanged(String text, int position, EditText editText) {
                // The prefix is stripped before storing, so mContentData keeps only what the user
                // wrote.
                String content = getContentWithoutIndex(text, position);
                // The stored entry follows the text, so it becomes empty when only the prefix is
                // left.
                mContentData.set(position, content);

                // The full text, prefix included, is kept so the word count below includes the
                // prefixes.
                mContentNumData.set(position, text);

                // Removing the prefix itself leaves the text empty, and when other entries remain
                // that deletes the whole entry; the full refresh rebinds every row, so each prefix
                // is rebuilt from its new position.
                if (mContentData.size() > 1 && TextUtils.isEmpty(text)) {
                    editText.clearFocus();
                    mContentData.remove(position);
                    mContentNumData.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyDataSetChanged();
                } else if (mContentData.size() == 1 && TextUtils.isEmpty(text)) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // 统计字数
                if (mContentNumData != null) {
                    // The total is recomputed from scratch on every change rather than adjusted,
                    // so removals and rebinding cannot leave it out of step.
                    totalNum = 0;
                    for (int i = 0; i < mContentNumData.size(); i++) {
                        totalNum += mContentNumData.get(i).length();
                    }
                    Log.e("total", totalNum + "");

                    // The field may grow only by what is left of the shared budget: at a total of
                    // 480 with 30 characters in this field, its limit is 50, allowing 20 more.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(text.length() + maxNum - totalNum)});

                    // At or over the budget the last row's add button is hidden, so no new entry
                    // can be started.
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
     * Picked images are inserted from the tapped add-tile position in the order returned, so with
     * 2 pictures, 3 picks go to positions 2, 3 and 4 and the add-tile entry moves to 5.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> list) {
            int i = mCurrentPosition;
            for (LocalMedia localMedia : list) {
                images.add(i, "file://" + localMedia.getCompressPath());
                i++;
            }

            // The whole grid is rebuilt rather than notified, because the first picture added
            // changes the layout manager from linear to grid.
            initUploadImage();
        }
    };

    private void openPhotoAlbum(int num) {
        // The picker is set to images only, with several selections, camera, preview and
        // compression; the compressed path is what the callback stores.
        FunctionConfig config = new FunctionConfig();
        config.setType(FunctionConfig.TYPE_IMAGE);
        config.setSelectMode(FunctionConfig.MODE_MULTIPLE);

        config.setShowCamera(true);
        config.setEnablePreview(true);
        config.setCompress(true);
        // num caps the selection so the total stays within six pictures.
        config.setMaxSelectNum(num);

        PictureConfig.init(config);
        PictureConfig.openPhoto(this, resultCallback);
    }

    // 有修改则在返回键或返回按钮时弹出弹窗
    private void showBackDialog() {
        // Current content and pictures are joined the same way as their starting copies in
        // initData, skipping the add-tile entry, so unchanged data compares equal.
        if (mContentData != null) {
            content = "";
            for (int i = 0; i < mContentData.size(); i++) {
                content += mContentData.get(i);
            }
        }

        if (images != null) {
            pic = "";
            for (int i = 0; i < images.size() - 1; i++) {
                pic += images.get(i);
            }
        }

        // Any difference in title, link, content or pictures brings up the dialog; its first
        // button leaves without saving, the second keeps editing.
        if (!preTitle.equals(mCaseTitle) || !preLink.equals(mCaseLink) || !preContent.equals(content) || !prePic.equals(pic)) {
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
                    .contentTextSize(14)
                    .dividerColor(Color.parseColor("#979797"))
                    .btnTextSize(15, 15)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText(getString(R.string.quit_change1), getString(R.string.keep_edit))
                    .show();

            dialog.setOnBtnClickL(new OnBtnClickL() {
                                      @Override
                                      public void onBtnClick() {
                                          dialog.dismiss();
                                          finish();
                                      }
                                  }, new OnBtnClickL() {
                                      @Override
                                      public void onBtnClick() {

                                          dialog.dismiss();
                                      }
                                  }
            );
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // The back key goes through the same change check as the back icon and is always consumed,
        // so the screen closes only through finish calls in showBackDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    /**
     * For position 1 the prefix is "2、": "2、abc" becomes "abc", "2、" alone becomes "", and text
     * that does not start with "2、" is returned as it is.
     */
    private String getContentWithoutIndex(String text, int position) {
        String index = (position + 1) + "、";
        if (!TextUtils.isEmpty(text)) {
            if (text.length() >= index.length()) {
                if (text.length() == index.length()) {
                    if (text.equals(index)) {
                        text = "";
                    }
                } else {
                    String head = text.substring(0, index.length());
                    if (head.equals(index)) {
                        text = text.substring(index.length(), text.length());
                    }
                }
            }
        } else {
            text = "";
        }

        return text;
    }

    /**
     * 是否为中文字符
     *
     * @param c
     * @return boolean
     */
    public boolean isChinese(char c) {
        // The range checked is the CJK Unified Ideographs block, so punctuation and other scripts
        // count as not Chinese.
        if (c >= 0x4E00 && c <= 0x9FA5)
            return true;
        return false;
    }

    /**
     * 是否为中文
     *
     * @param text
     * @return boolean
     */
    public boolean isChinese(String text) {
        // Returns true as soon as any one character is in the range; null or empty text gives
        // false.
        boolean isReturn = false;
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (isChinese(c)) {
                    isReturn = true;
                    break;
                }
            }
        }
        return isReturn;
    }

    /**
     * Binds one editable row per entry in mContentData and reports add-button taps and text
     * changes back to the activity through the two listeners.
     */
    private class ServiceCaseDetailAdapter extends RecyclerView.Adapter<ServiceCaseDetailAdapter.ServiceCaseDetailViewHolder> {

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
            // Listeners are handed to each holder when it is created, so they must be set before
            // the list is first laid out, as initRecyclerView does.
            View view = LayoutInflater.from(context).inflate(R.layout.item_service_case_detail_edittext, parent, false);
            return new ServiceCaseDetailViewHolder(view, onItemClickListener, onEditTextChangeListener);
        }

        @Override
        public void onBindViewHolder(final ServiceCaseDetailViewHolder holder, final int position) {
            // The prefix is built from the bound position, so a row that moves after a removal
            // gets a fresh number when rebound.
            final String index = (position + 1) + "、";
            // References to row 0 and to the last row are refreshed on every bind, so they follow
            // the current rows after inserts and removals.
            if (position == 0) {
                theFirstEditText = holder.editText;
                addButton = holder.addButton;
            }
            if (position == mContentData.size()-1) {
                theLastAddLayout = holder.addLayout;
            }

            // Filters also apply to setText, so the full budget is restored first to keep the text
            // set below from being cut by an older, tighter limit.
            holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});

            // On focus an empty field gets its prefix with the cursor after it, and the limit
            // becomes the remaining shared budget.
            holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        String text = holder.editText.getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            holder.editText.setText(index);
                            holder.editText.setSelection(index.length());
                        }

                        holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(text.length() + maxNum - totalNum)});
                    }
                }
            });

            // Only the last row shows the add button and the rounded-bottom background; a newly
            // added last row, other than row 0, takes focus and opens the keyboard.
            if (position == mContentData.size() - 1) {
                holder.addLayout.setVisibility(View.VISIBLE);
                if (position != 0) {
                    holder.editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                holder.layout.setBackgroundResource(R.drawable.white_bottom_half_solid_2_5_dp);
            } else {
                holder.addLayout.setVisibility(View.GONE);
                holder.layout.setBackgroundResource(R.color.white);
            }

            // Setting the text fires the row's watcher, which writes the same entry back into both
            // lists with the current prefix.
            if (!TextUtils.isEmpty(mContentData.get(position))) {
                holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                holder.editText.setText(index + mContentData.get(position));
                holder.editText.setSelection((index + mContentData.get(position)).length());
            } else {
                // An empty row 0 is left blank, and its prefix appears only once it gains focus.
                if (position != 0) {
                    holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                    holder.editText.setText(index);
                    holder.editText.setSelection(index.length());
                }
            }
        }

        @Override
        public int getItemCount() {
            // Content rows match mContentData one to one; the header and footer rows belong to the
            // wrapping adapter.
            return mContentData != null ? mContentData.size() : 0;
        }

        /**
         * Holds the views of one content row and forwards its add-button taps and text changes
         * with the row's index in mContentData.
         */
        class ServiceCaseDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout layout;
            EditText editText;
            ImageView addButton;
            RelativeLayout addLayout;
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

                // The watcher is added once per holder, not per bind, so a recycled holder does
                // not stack watchers.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Subtracting 3 turns the row's position in the wrapped list into its
                        // index in mContentData, skipping the rows placed ahead of the content.
                        mOnEditTextChangeListener.onEditTextChanged(editable.toString(), getLayoutPosition() - 3, editText);
                    }
                });
            }

            @Override
            public void onClick(View view) {
                if (mLitener != null) {
                    // The same offset of 3 is used, so the click reports the index that
                    // mContentData uses.
                    mLitener.onItemClick(view, getLayoutPosition() - 3, layout);
                }
            }
        }
    }

    /**
     * Shows the picture tiles from images, or one empty-state row when only the add-tile entry
     * exists.
     */
    private class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Every row gets the same type, chosen from the picture count, so the grid never mixes
         * empty-state and picture tiles.
         */
        @Override
        public int getItemViewType(int position) {
            if (images == null || images.size() == 1) {
                return IMG_TYPE.ITEM_TYPE_NO_DATA.ordinal();
            } else {
                if (images != null && images.size() > 1) {
                    return IMG_TYPE.ITEM_TYPE_DATA.ordinal();
                }
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == IMG_TYPE.ITEM_TYPE_NO_DATA.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_no_data_upload_img, parent, false);
                holder = new NoImageViewHolder(view, onItemClickListener);
            } else if (viewType == IMG_TYPE.ITEM_TYPE_DATA.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
                // Tiles are square, a third of the grid's measured width after the value
                // DensityUtils.dp2px returns for 40; with a width of 960 and 120, each tile is 280
                // pixels.
                int padding = DensityUtils.dp2px(context, 40);
                int space = (uploadImgRecyclerView.getMeasuredWidth() - padding) / 3;
                view.getLayoutParams().width = space;
                view.getLayoutParams().height = space;
                holder = new AddImageViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddImageViewHolder) {
                // The "defaultImage" entry is bound as the add tile: no picture and no delete
                // icon, only the add icon.
                if (images != null && !images.get(position).equals("defaultImage")) {
                    ((AddImageViewHolder) holder).image.setVisibility(View.VISIBLE);
                    ((AddImageViewHolder) holder).image.setImageURI(images.get(position));

                    ((AddImageViewHolder) holder).deleteIcon.setVisibility(View.VISIBLE);
                    ((AddImageViewHolder) holder).addIcon.setVisibility(View.GONE);

                } else {
                    ((AddImageViewHolder) holder).image.setVisibility(View.GONE);
                    ((AddImageViewHolder) holder).deleteIcon.setVisibility(View.GONE);
                    ((AddImageViewHolder) holder).addIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // At most six tiles are shown, so once six pictures are chosen the add-tile entry
            // falls past the end and no add tile appears.
            return (images == null || images.size() <= 6 ? images.size() : 6);
        }

        /**
         * The empty-state row reports taps on its add image with a null layout, since the listener
         * needs a layout only for content rows.
         */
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
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getLayoutPosition(), null);
                }
            }
        }

        /**
         * A picture tile carries the picture, its delete icon and the add icon, and
         * onBindViewHolder shows either the first two or the add icon alone.
         */
        class AddImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SimpleDraweeView image;
            ImageView addIcon, deleteIcon;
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
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getLayoutPosition(), null);
                }
            }
        }
    }

    /**
     * The ordinals serve as view types in the picture adapter.
     */
    private enum IMG_TYPE {
        ITEM_TYPE_DATA,
        ITEM_TYPE_NO_DATA,
    }

    /**
     * The same callback serves both adapters; linearLayout is the tapped content row's layout and
     * is null for picture taps.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, LinearLayout linearLayout);
    }
}
