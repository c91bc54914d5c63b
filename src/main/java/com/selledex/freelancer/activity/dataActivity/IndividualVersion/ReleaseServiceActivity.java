/*
 * Collects the fields of a service offering in a form, previews it or sends it to the server, and
 * keeps a list of success cases. Row 0 of the RecyclerView is a header holding every form field,
 * and each later row is one case from mExpData. Taps on the header open pickers, dialogs or child
 * activities, whose callbacks write the matching m* field and the tapped TextView. Results from
 * the detail and case screens come back through onActivityResult, which updates the content lists
 * or mExpData and refreshes the adapter. Preview and release both read the same fields and join
 * list items with a trailing "###" after each one.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.main.MainActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.bean.Service;
import com.selledex.freelancer.bean.ServiceContent;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomDialog;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.SelectGroupTypeDialog;
import com.selledex.freelancer.widget.SelectSkillTypeDialog;
import com.selledex.freelancer.widget.SelectWorkStateDialog;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Every piece of form state lives in this activity's fields, and the inner adapter reads them
 * directly when it binds, so a field changed outside a callback only shows after the adapter
 * rebinds.
 */
public class ReleaseServiceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.release_service_back)
    ImageView mBack;
    @BindView(R.id.release_service_preview)
    LinearLayout mPreview;
    @BindView(R.id.release_service_button)
    Button mButton;
    /**
     * Source for the experience picker; initView copies every entry except the one at index 0.
     */
    @BindArray(R.array.work_time)
    String[] mExpStringData;
    /**
     * Source for the price picker; initView copies all of its entries.
     */
    @BindArray(R.array.work_price)
    String[] mPriceData;
    @BindView(R.id.release_service_recyclerview)
    RecyclerView mRecyclerView;

    private Context context;
    /**
     * The chosen values below start empty, and TextUtils.isEmpty on them tells preview, release
     * and showBackDialog which fields are still unset.
     */
    private String mWorkState = "";//工作状态
    private String mGroupType = "";//团队类型
    private String mServiceExp = "";//服务经验
    private String mServiceType = "";//服务类型
    private String mServicePrice = "";//服务价格
    private String mServiceTitle = "";//服务名称
    /**
     * Set only from the first detail item returned by the detail screen; showBackDialog checks it,
     * while release validates mContentData instead.
     */
    private String mServiceContent = "";//服务详情
    /**
     * Title and link from the latest case result; showBackDialog checks mCaseTitle, and removing a
     * case does not reset it.
     */
    private String mCaseTitle = "";//案例题目
    private String mCaseLink = "";//案例连接
    private OptionsPickerView mExpPickerView;
    private ArrayList<String> mExpArray;
    private OptionsPickerView mPricePickerView;
    private ArrayList<String> mPriceArray;
    private ReleaseServiceAdapter mAdapter;
    /**
     * Captured when the detail row is tapped, so the detail result can update that row's text; it
     * stays null until that first tap.
     */
    private TextView mDetailTextView;
    /**
     * Raw detail items as returned by the detail screen; addIndex builds the numbered copy from
     * it.
     */
    private ArrayList<String> mContentData;//服务详情内容(不带序列号)
    private ArrayList<String> mServiceImages;//服务详情图片
    private ArrayList<String> mCaseContentData;
    private ArrayList<String> mCaseImages;
    /**
     * Case list shown below the header; case row n maps to index n - 1, and a case screen result
     * with position -1 appends to it.
     */
    private ArrayList<Experience> mExpData;//经验案例
    /**
     * Rebuilt by addIndex before every preview and release.
     */
    private ArrayList<String> mContentDataWithIndex;//服务详情内容（带序列号）
    private ArrayList<String> mCaseContentDataWithIndex;
    private SelectWorkStateDialog selectWorkStateDialog;
    private SelectGroupTypeDialog selectGroupTypeDialog;
    private SelectSkillTypeDialog selectSkillTypeDialog;
    private CustomDialog mServiceTitleDialog;
    private CustomProgressDialog mProgressDialog;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell a detail
     * result from a case result.
     */
    private static final int RESULT_SERVICE_DETAIL = 0;
    private static final int RESULT_SERVICE_CASE = 1;

    /**
     * 界面初始化
     */
    @Override
    protected void initView() {
        // context is assigned here, and initData uses it for the layout manager and the adapter's
        // inflater, so initView has to run first.
        setContentView(R.layout.activity_release_service);
        ButterKnife.bind(this);
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        context = this;
        //配置服务经验
        mExpArray = new ArrayList<>();
        // Starts at 1, so picker option 0 is the second array entry, and onOptionsSelect indexes
        // mExpArray, not mExpStringData.
        for (int i = 1; i < mExpStringData.length; i++)
            mExpArray.add(mExpStringData[i]);
        mExpPickerView = new OptionsPickerView(context);
        mExpPickerView.setPicker(mExpArray);
        mExpPickerView.setCyclic(false);
        mExpPickerView.setSelectOptions(0);
        mExpPickerView.setCancelable(true);
        //配置任务价格
        mPriceArray = new ArrayList<>();
        for (int i = 0; i < mPriceData.length; i++)
            mPriceArray.add(mPriceData[i]);
        mPricePickerView = new OptionsPickerView(context);
        mPricePickerView.setPicker(mPriceArray);
        mPricePickerView.setCyclic(false);
        mPricePickerView.setSelectOptions(0);
        mPricePickerView.setCancelable(true);
        // Only the price picker shows an edit box, whose text onEditTextChange parses as a whole
        // amount.
        mPricePickerView.setEditTextVisibility(View.VISIBLE);
        //设置监听事件
        mBack.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ReleaseServiceAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // One listener serves every row: the header passes position 0 with the tapped layout as
        // view, and case rows pass their adapter position.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Header taps are told apart by the id of the tapped layout, and each branch finds
                // its TextView inside that layout, so each TextView must be a child of its layout.
                if (position == 0) {
                    switch (view.getId()) {
                        //工作状态
                        case R.id.release_service_state_layout:
                            final TextView mWorkStateTextView = (TextView) view.findViewById(R.id.release_service_state_textview);
                            String selectedWorkState = mWorkStateTextView.getText().toString();
                            // The dialog gets the row's current text as its preselection and
                            // reports the choice through Action1, which stores it and restyles the
                            // row.
                            selectWorkStateDialog = new SelectWorkStateDialog(context, R.style.StandDialogStyle, selectedWorkState,
                                    new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            mWorkState = s;
                                            mWorkStateTextView.setText(s);
                                            mWorkStateTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                        }
                                    });
                            selectWorkStateDialog.show();
                            break;
                        //团队类型
                        case R.id.release_service_group_layout:
                            final TextView mGroupTypeTextView = (TextView) view.findViewById(R.id.release_service_group_textview);
                            String selectedGroupType = mGroupTypeTextView.getText().toString();
                            selectGroupTypeDialog = new SelectGroupTypeDialog(context, R.style.StandDialogStyle, selectedGroupType,
                                    new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            mGroupType = s;
                                            mGroupTypeTextView.setText(s);
                                            mGroupTypeTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                        }
                                    });
                            selectGroupTypeDialog.show();
                            break;
                        //服务经验
                        case R.id.release_service_exp_layout:
                            final TextView mServiceExpTextView = (TextView) view.findViewById(R.id.release_service_exp_textview);
                            // The picker is built once in initView, but its listener is set again
                            // on each tap so it writes into the TextView of the current header
                            // view.
                            mExpPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // options1 indexes mExpArray, which is shifted by one from the
                                    // resource array.
                                    mServiceExp = mExpArray.get(options1);
                                    mServiceExpTextView.setText(mServiceExp);
                                    mServiceExpTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                }
                            });
                            mExpPickerView.show();
                            break;
                        //服务类型
                        case R.id.release_service_type_layout:
                            final TextView mServiceTypeTextView = (TextView) view.findViewById(R.id.release_service_type_textview);
                            String selectSkillType = mServiceTypeTextView.getText().toString();
                            selectSkillTypeDialog = new SelectSkillTypeDialog(context, R.style.StandDialogStyle, selectSkillType,
                                    new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            mServiceType = s;
                                            mServiceTypeTextView.setText(s);
                                            mServiceTypeTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                        }
                                    });
                            selectSkillTypeDialog.show();
                            break;
                        //服务价格
                        case R.id.release_service_price_layout:
                            // Records an analytics event before opening the price picker.
                            MobclickAgent.onEvent(context, "zyp_1_1_serviceprice_customprice");
                            final TextView mServicePriceTextView = (TextView) view.findViewById(R.id.release_service_price_textview);
                            // Two ways to set a price: picking a preset stores the array entry as
                            // it stands, while typing an amount builds the text from the parsed
                            // number.
                            mPricePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    mServicePrice = mPriceArray.get(options1);
                                    mServicePriceTextView.setText(mServicePrice);
                                    mServicePriceTextView.setTextColor(getResources().getColor(R.color.orange));
                                }
                            });
                            mPricePickerView.setOnEditTextChangeListener(new OptionsPickerView.OnEditTextChangeListener() {
                                @Override
                                public void onEditTextChange(String text) {
                                    // Parsing as long drops leading zeros, so typed text "0050"
                                    // becomes num 50 and mServicePrice "50元".
                                    long num = Long.parseLong(text);
                                    // A custom amount of zero is refused and the hint text comes
                                    // back, with mServicePrice cleared.
                                    if (num == 0) {
                                        ToastUtils.showToast("任务预算要大于0");
                                        mServicePrice = "";
                                        mServicePriceTextView.setText("请选择价格");
                                        mServicePriceTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                    } else {
                                        mServicePrice = num + "元";
                                        mServicePriceTextView.setText(mServicePrice);
                                        mServicePriceTextView.setTextColor(getResources().getColor(R.color.orange));
                                    }
                                    // The soft keyboard raised by the edit box is hidden after
                                    // either outcome.
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            // The edit box is cleared on each opening so an earlier typed amount
                            // is not shown again.
                            mPricePickerView.setEditText("");
                            mPricePickerView.show();
                            break;
                        //服务名称
                        case R.id.release_service_title_layout:
                            final TextView mServiceTitleTextView = (TextView) view.findViewById(R.id.release_service_title_textview);
                            // The dialog is seeded with the current mServiceTitle so an existing
                            // title can be edited instead of retyped.
                            mServiceTitleDialog = new CustomDialog(context, R.style.StandDialogStyle,
                                    "请输入服务名称", mServiceTitle, 15,
                                    new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            mServiceTitle = s;
                                            mServiceTitleTextView.setText(s);
                                            mServiceTitleTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                        }
                                    });
                            // Not cancelable, so the dialog only closes through its own controls.
                            mServiceTitleDialog.setCancelable(false);
                            mServiceTitleDialog.show();
                            break;
                        //服务详情
                        case R.id.release_service_detail_layout:
                            MobclickAgent.onEvent(context, "zyp_1_1_servicedetails_addservicecontentbutton");
                            mDetailTextView = (TextView) view.findViewById(R.id.release_service_detail_textview);
                            // Existing content and pictures are passed only when present, so the
                            // detail screen can show what was already entered; its result arrives
                            // under RESULT_SERVICE_DETAIL.
                            Intent intent = new Intent(context, ServiceDetailActivity.class);
                            if (mContentData != null)
                                intent.putStringArrayListExtra("content", mContentData);
                            if (mServiceImages != null)
                                intent.putStringArrayListExtra("pics", mServiceImages);
                            startActivityForResult(intent, RESULT_SERVICE_DETAIL);
                            break;
                        //成功案例
                        case R.id.release_service_case_layout:
                            MobclickAgent.onEvent(context, "zyp_1_1_successfulcases_addcasedetailsbutton");
                            // Position -1 with empty title and link opens the case screen for a
                            // new case, and onActivityResult appends when that -1 comes back.
                            Intent intent1 = new Intent(context, ServiceCaseActivity.class);
                            intent1.putExtra("position", -1);
                            intent1.putExtra("title", "");
                            intent1.putExtra("link", "");
                            startActivityForResult(intent1, RESULT_SERVICE_CASE);
                            break;
                    }
                } else {
                    MobclickAgent.onEvent(context, "zyp_1_1_publishingservice_successfulcases");
                    // Case rows begin at adapter position 1 after the header, so position 3 opens
                    // mExpData entry 2.
                    int pos = position - 1;
                    String title = mExpData.get(pos).getExperienceName();
                    String link = mExpData.get(pos).getExperienceURL();
                    ArrayList<String> content = mExpData.get(pos).getExpContentDetail();
                    ArrayList<String> images = mExpData.get(pos).getExpImageUrl();
                    Intent intent = new Intent(context, ServiceCaseActivity.class);
                    // The existing case's id and position go to the case screen; the returned
                    // position decides which entry onActivityResult updates or deletes.
                    intent.putExtra("id", mExpData.get(pos).getID());
                    intent.putExtra("title", title);
                    intent.putExtra("link", link);
                    intent.putStringArrayListExtra("content", content);
                    intent.putStringArrayListExtra("pics", images);
                    intent.putExtra("position", pos);
                    startActivityForResult(intent, RESULT_SERVICE_CASE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back and the system back key both go through showBackDialog; preview and release build
        // their payloads from the same fields but in different forms.
        switch (view.getId()) {
            case R.id.release_service_back: {
                showBackDialog();
                break;
            }
            case R.id.release_service_preview: {
                MobclickAgent.onEvent(context, "zyp_1_1_publishingservice_preview");
                // Preview fills every empty field with placeholder text so the preview page always
                // has something to show, without validating or encoding anything.
                Service previewService = new Service();
                JobInfo previewJobInfo = new JobInfo();
                previewJobInfo.setID("");
                previewJobInfo.setWorkStatus(TextUtils.isEmpty(mWorkState) ? "选择状态" : mWorkState);
                previewJobInfo.setGroupType(TextUtils.isEmpty(mGroupType) ? "（个人）提供的服务" : mGroupType);
                previewJobInfo.setWorkExperience(TextUtils.isEmpty(mServiceExp) ? "选择" : mServiceExp);
                previewJobInfo.setSkillName(TextUtils.isEmpty(mServiceType) ? "选择类型" : mServiceType);
                ServiceContent serviceContent = new ServiceContent();
                serviceContent.setTitle(TextUtils.isEmpty(mServiceTitle) ? "15字以内" : mServiceTitle);
                serviceContent.setPrice(TextUtils.isEmpty(mServicePrice) ? "面议" : mServicePrice);
                // Refreshes mContentDataWithIndex from mContentData; when mContentData is null or
                // empty, the previous numbered list is left as it was.
                addIndex();
                String preViewDetail = "";
                if (mContentDataWithIndex != null) {
                    for (int i = 0; i < mContentDataWithIndex.size(); i++) {
                        String temp = mContentDataWithIndex.get(i);
                        // Each item gets "###" after it, so ["1、a", "2、b"] becomes "1、a###2、b###";
                        // an empty list gives "".
                        preViewDetail = preViewDetail + temp + "###";
                    }
                }
                serviceContent.setDetail(preViewDetail);
                String previewPics = "";
                if (mServiceImages != null) {
                    for (int i = 0; i < mServiceImages.size(); i++) {
                        String temp = mServiceImages.get(i);
                        previewPics = previewPics + temp + "###";
                    }
                }
                serviceContent.setPics(previewPics);
                previewJobInfo.setServiceContent(serviceContent);
                // The live case list is passed as it stands, not the encoded copy that release
                // builds.
                previewJobInfo.setProjectExperiences(mExpData);
                previewService.setJobInfo(previewJobInfo);
                Intent intent = new Intent(context, PreviewPersonPageActivity.class);
                intent.putExtra("service", previewService);
                startActivity(intent);
                break;
            }
            case R.id.release_service_button: {//发布
                // When this check returns true the click is ignored, before any analytics or
                // validation.
                if (ButtonUtils.isFastDoubleClick(R.id.release_service_button))
                    return;
                MobclickAgent.onEvent(context, "zyp_1_1_publishingservice_immediatelyrelease");
                // Checks run in form order and stop at the first empty field, so one toast names
                // only the earliest missing item.
                if (TextUtils.isEmpty(mWorkState)) {
                    ToastUtils.showToast("您的工作状态还没有选择");
                    return;
                }
                if (TextUtils.isEmpty(mGroupType)) {
                    ToastUtils.showToast("您的团队类型还没有选择");
                    return;
                }
                if (TextUtils.isEmpty(mServiceExp)) {
                    ToastUtils.showToast("您的服务经验还没有选择");
                    return;
                }
                if (TextUtils.isEmpty(mServiceType)) {
                    ToastUtils.showToast("您的服务类型还没有选择");
                    return;
                }
                if (TextUtils.isEmpty(mServicePrice)) {
                    ToastUtils.showToast("您的服务价格还没有选择");
                    return;
                }
                if (TextUtils.isEmpty(mServiceTitle)) {
                    ToastUtils.showToast("您的服务服务名称还没有填写");
                    return;
                }
                // Detail needs at least one item, and cases are optional.
                if (mContentData == null || mContentData.size() == 0) {
                    ToastUtils.showToast("您至少要填写一条服务详情哦");
                    return;
                }
                // The progress dialog stays up until onNext or onError dismisses it.
                mProgressDialog.show();
                // Text fields are sent as Base64 of their bytes; NO_WRAP keeps each value on one
                // line with no line breaks.
                String base64State = Base64.encodeToString(mWorkState.getBytes(), Base64.NO_WRAP);
                String base64Type = Base64.encodeToString(mServiceType.getBytes(), Base64.NO_WRAP);
                String base64Price = Base64.encodeToString(mServicePrice.getBytes(), Base64.NO_WRAP);
                String base64Title = Base64.encodeToString(mServiceTitle.getBytes(), Base64.NO_WRAP);
                addIndex();
                String mDetail = "";
                if (mContentDataWithIndex != null) {
                    for (int i = 0; i < mContentDataWithIndex.size(); i++) {
                        String temp = mContentDataWithIndex.get(i);
                        mDetail = mDetail + temp + "###";
                    }
                }
                // The whole numbered "###" string is encoded as one value, so "1、a###" is sent in
                // its encoded form.
                String base64Detail = Base64.encodeToString(mDetail.getBytes(), Base64.NO_WRAP);
                String pics = "";
                // Picture references are joined with "###" like the detail text but sent without
                // Base64.
                if (mServiceImages != null) {
                    for (int i = 0; i < mServiceImages.size(); i++) {
                        String temp = mServiceImages.get(i);
                        pics = pics + temp + "###";
                    }
                }
                String base64Exp = Base64.encodeToString(mServiceExp.getBytes(), Base64.NO_WRAP);
                // Group type is sent as a code; mGroupType is overwritten in place, so after a
                // release attempt the field holds "0" or "1" instead of the label, and other
                // values pass through unchanged.
                if (mGroupType.equals("工作室"))
                    mGroupType = "0";
                else if (mGroupType.equals("个人"))
                    mGroupType = "1";
                // Encoded copies keep mExpData itself readable; name and work contents are
                // Base64-encoded per case, while picture string and URL are passed unchanged.
                ArrayList<Experience> tempExp = new ArrayList<>();
                if (mExpData != null) {
                    for (int i = 0; i < mExpData.size(); i++) {
                        String base64title = Base64.encodeToString(mExpData.get(i).getExperienceName().getBytes(), Base64.NO_WRAP);
                        String base64Content = Base64.encodeToString(mExpData.get(i).getExperienceWorkContents().getBytes(), Base64.NO_WRAP);
                        String pic = mExpData.get(i).getExperiencePics();
                        String url = mExpData.get(i).getExperienceURL();
                        Experience temp = new Experience(base64title, base64Content, base64Content, "", pic, url);
                        tempExp.add(temp);
                    }
                }
                NetWorks.releaseService(base64State, mGroupType, base64Type, base64Price,
                        base64Title, base64Detail, pics, base64Exp, tempExp, new NextObserver<Result>() {
                            @Override
                            public void onNext(Result result) {
                                ToastUtils.showToast("发布成功");
                                mProgressDialog.dismiss();
                                Intent intent = new Intent("updateMyService");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                Intent intent1 = new Intent(context, MainActivity.class);
                                intent1.putExtra("flag", 1);
                                startActivity(intent1);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mProgressDialog.dismiss();
                            }
                        });
                break;
            }
        }
    }


    /**
     * 请求返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a child screen leaves the
        // form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SERVICE_DETAIL:
                    // The returned list replaces mContentData even when it is null or empty, but
                    // the row text and mServiceContent change only when there is at least one
                    // item.
                    mContentData = data.getStringArrayListExtra("content");
                    if (mContentData != null && mContentData.size() > 0 && mDetailTextView != null) {
                        mServiceContent = mContentData.get(0);
                        mDetailTextView.setText(mContentData.get(0));
                        mDetailTextView.setTextColor(getResources().getColor(R.color.lineColor));
                    }
                    // Pictures are replaced by the returned list, which may be null.
                    mServiceImages = data.getStringArrayListExtra("pics");
                    break;
                case RESULT_SERVICE_CASE:
                    // The case screen reports either a deletion or edited fields, together with
                    // the position it was opened with.
                    boolean isDelete = data.getExtras().getBoolean("isDelete");
                    int pos = data.getExtras().getInt("position");
                    if (!isDelete) {
                        mCaseContentData = data.getStringArrayListExtra("content");
                        mCaseImages = data.getStringArrayListExtra("pics");
                        mCaseTitle = data.getExtras().getString("title");
                        mCaseLink = data.getExtras().getString("link");
                        if (mExpData == null)
                            mExpData = new ArrayList<>();
                        Experience experience = new Experience();
                        experience.setExperienceName(mCaseTitle);
                        if (!TextUtils.isEmpty(mCaseLink) && !isWebsiteUrl(mCaseLink)) {
                            mCaseLink = "http://" + mCaseLink;
                        }
                        experience.setExperienceURL(mCaseLink);
                        // Numbers the returned case items, then joins them the same way the detail
                        // text is joined: "1、x###2、y###".
                        addIndexToCaseDetail();
                        String mContent = "";
                        if (mCaseContentDataWithIndex != null) {
                            for (int i = 0; i < mCaseContentDataWithIndex.size(); i++) {
                                String temp = mCaseContentDataWithIndex.get(i);
                                mContent = mContent + temp + "###";
                            }
                        }
                        // Description and work contents both get the joined string, and the row
                        // shows its first "###" segment.
                        experience.setExperienceDes(mContent);
                        experience.setExperienceWorkContents(mContent);
                        experience.setExpContentDetail(mCaseContentData);
                        String pics = "";
                        if (mCaseImages != null) {
                            for (int i = 0; i < mCaseImages.size(); i++) {
                                String temp = mCaseImages.get(i);
                                pics = pics + temp + "###";
                            }
                        }
                        experience.setExperiencePics(pics);
                        experience.setExpImageUrl(mCaseImages);
                        // -1 means a new case and is appended; otherwise the existing entry is
                        // updated field by field, which keeps its id, and the new object is
                        // dropped.
                        if (pos == -1) {
                            mExpData.add(experience);
                        } else {
                            mExpData.get(pos).setExperienceName(mCaseTitle);
                            mExpData.get(pos).setExperienceURL(mCaseLink);
                            mExpData.get(pos).setExperienceDes(mContent);
                            mExpData.get(pos).setExperienceWorkContents(mContent);
                            mExpData.get(pos).setExperiencePics(pics);
                            mExpData.get(pos).setExpContentDetail(mCaseContentData);
                            mExpData.get(pos).setExpImageUrl(mCaseImages);
                        }
                    } else {
                        // A deletion removes the entry at the returned position, which shifts
                        // later cases down by one.
                        mExpData.remove(pos);
                        ToastUtils.showToast("删除成功");
                    }
                    // Both branches change the row count or content, so the whole list is rebound,
                    // header included.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 显示返回dialog
     */
    private void showBackDialog() {
        // Leaves at once only when nothing was entered; cases and details are judged by mCaseTitle
        // and mServiceContent, not by the lists themselves.
        if (TextUtils.isEmpty(mWorkState) && TextUtils.isEmpty(mGroupType) && TextUtils.isEmpty(mServiceExp)
                && TextUtils.isEmpty(mServiceType) && TextUtils.isEmpty(mServicePrice) && TextUtils.isEmpty(mServiceTitle)
                && TextUtils.isEmpty(mServiceContent) && TextUtils.isEmpty(mCaseTitle)) {
            finish();
        } else {
            //提示是否退出dialog
            final NormalDialog dialog = new NormalDialog(this);
            // STYLE_TWO shows two buttons, labelled quit and keep editing in that order.
            dialog.style(NormalDialog.STYLE_TWO)
                    .title(getString(R.string.tips))
                    .titleTextColor(Color.parseColor("#231815"))
                    .titleTextSize(16.0f)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(5)
                    .content(getString(R.string.tip_no_release))
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#231815"))
                    .contentTextSize(14)
                    .dividerColor(Color.parseColor("#979797"))
                    .btnTextSize(15f, 15f)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText(getString(R.string.quit_change1), getString(R.string.keep_edit))
                    .show();
            // Handlers follow button order: the first closes the dialog and finishes the activity,
            // the second only closes the dialog.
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
                    }
            );
        }
    }

    /**
     * 重写返回方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is consumed so the system does not finish the activity on its own; showBackDialog
        // decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Numbers each non-empty item by its original position, so ["a", "", "c"] gives ["1、a",
     * "3、c"], which keeps the gap in numbering.
     */
    private void addIndex() {
        if (mContentData != null && mContentData.size() > 0) {
            mContentDataWithIndex = new ArrayList<>();
            for (int i = 0; i < mContentData.size(); i++) {
                if (!TextUtils.isEmpty(mContentData.get(i))) {
                    // The separator after the number is the character "、".
                    String contentWithIndex = (i + 1) + "、" + mContentData.get(i);
                    mContentDataWithIndex.add(contentWithIndex);
                }
            }
        }
    }

    /**
     * Same numbering as addIndex, but for the case being returned; when the case list is null or
     * empty, the previous numbered list stays.
     */
    private void addIndexToCaseDetail() {
        if (mCaseContentData != null && mCaseContentData.size() > 0) {
            mCaseContentDataWithIndex = new ArrayList<>();
            for (int i = 0; i < mCaseContentData.size(); i++) {
                if (!TextUtils.isEmpty(mCaseContentData.get(i))) {
                    String contentWithIndex = (i + 1) + "、" + mCaseContentData.get(i);
                    mCaseContentDataWithIndex.add(contentWithIndex);
                }
            }
        }
    }

    /**
     * 移除每项内容的序号
     */
    private void removeIndex() {
        // Strips the prefix rebuilt from position i: entry "2、b" at i = 1 has prefix "2、" of
        // length 2, leaving "b". It assumes the entry at position i starts with number i + 1.
        if (mContentDataWithIndex != null && mContentDataWithIndex.size() > 0) {
            mContentData = new ArrayList<>();
            for (int i = 0; i < mContentDataWithIndex.size(); i++) {
                if (!TextUtils.isEmpty(mContentDataWithIndex.get(i))) {
                    String index = (i + 1) + "、";
                    String content = mContentDataWithIndex.get(i).substring(index.length(), mContentDataWithIndex.get(i).length());
                    mContentData.add(content);
                }
            }
        }
    }

    /**
     * Same prefix stripping as removeIndex, for case items.
     */
    private void removeIndexFromCaseDetail() {
        if (mCaseContentDataWithIndex != null && mCaseContentDataWithIndex.size() > 0) {
            mCaseContentData = new ArrayList<>();
            for (int i = 0; i < mCaseContentDataWithIndex.size(); i++) {
                if (!TextUtils.isEmpty(mCaseContentDataWithIndex.get(i))) {
                    String index = (i + 1) + "、";
                    String content = mCaseContentDataWithIndex.get(i).substring(index.length(), mCaseContentDataWithIndex.get(i).length());
                    mCaseContentData.add(content);
                }
            }
        }
    }

    private boolean isWebsiteUrl(String link) {
        boolean result = false;
        if (link.length() >= 7) {
            String head = link.substring(0, 7);
            if (head.equals("http://") || head.equals("https:/"))
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * Row count is one header plus the cases; rows bind straight from the activity's fields
     * instead of keeping their own copy.
     */
    private class ReleaseServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Enum ordinals are the view type numbers; onCreateViewHolder compares against the
            // same ordinals, so the two stay in step.
            return position == 0 ? ITEM_TYPE.ITEM_TYPE_HEADER.ordinal() : ITEM_TYPE.ITEM_TYPE_CASE.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null for any other view type, which getItemViewType never produces.
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.header_release_service, parent, false);
                holder = new HeaderViewHolder(view, onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_CASE.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_release_service_case, parent, false);
                holder = new CaseViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                // Each header field is written only when set, so unset fields keep the text and
                // color from the layout.
                if (!TextUtils.isEmpty(mWorkState)) {
                    ((HeaderViewHolder) holder).workState.setText(mWorkState);
                    ((HeaderViewHolder) holder).workState.setTextColor(getResources().getColor(R.color.lineColor));
                }
                if (!TextUtils.isEmpty(mGroupType)) {
                    ((HeaderViewHolder) holder).groupType.setText(mGroupType);
                    ((HeaderViewHolder) holder).groupType.setTextColor(getResources().getColor(R.color.lineColor));
                }
                if (!TextUtils.isEmpty(mServiceExp)) {
                    ((HeaderViewHolder) holder).serviceExp.setText(mServiceExp);
                    ((HeaderViewHolder) holder).serviceExp.setTextColor(getResources().getColor(R.color.lineColor));
                }
                if (!TextUtils.isEmpty(mServiceType)) {
                    ((HeaderViewHolder) holder).serviceType.setText(mServiceType);
                    ((HeaderViewHolder) holder).serviceType.setTextColor(getResources().getColor(R.color.lineColor));
                }
                // Price uses orange, matching the picker callbacks, while other set fields use
                // lineColor.
                if (!TextUtils.isEmpty(mServicePrice)) {
                    ((HeaderViewHolder) holder).servicePrice.setText(mServicePrice);
                    ((HeaderViewHolder) holder).servicePrice.setTextColor(getResources().getColor(R.color.orange));
                }
                if (!TextUtils.isEmpty(mServiceTitle)) {
                    ((HeaderViewHolder) holder).serviceTitle.setText(mServiceTitle);
                    ((HeaderViewHolder) holder).serviceTitle.setTextColor(getResources().getColor(R.color.lineColor));
                }
                if (mContentData != null && mContentData.size() > 0) {
                    ((HeaderViewHolder) holder).serviceDetail.setText(mContentData.get(0));
                    ((HeaderViewHolder) holder).serviceDetail.setTextColor(getResources().getColor(R.color.lineColor));
                }
            } else if (holder instanceof CaseViewHolder) {
                // Shifts the adapter position to a case index: row 1 binds mExpData entry 0.
                position = position - 1;
                ((CaseViewHolder) holder).caseTitle.setText(mExpData.get(position).getExperienceName());
                // With no link, the whole link line is hidden rather than shown blank.
                if (TextUtils.isEmpty(mExpData.get(position).getExperienceURL())) {
                    ((CaseViewHolder) holder).linkLayout.setVisibility(View.GONE);
                } else {
                    ((CaseViewHolder) holder).linkLayout.setVisibility(View.VISIBLE);
                    ((CaseViewHolder) holder).caseLink.setText(mExpData.get(position).getExperienceURL());
                }
                ((CaseViewHolder) holder).caseDetail.setText(mExpData.get(position).getExperienceWorkContents().split("###")[0]);
            }
        }

        @Override
        public int getItemCount() {
            // Always at least 1, so the header shows even when there are no cases.
            return mExpData != null ? mExpData.size() + 1 : 1;
        }

        /**
         * Holds the header's eight tappable layouts and the seven value TextViews bound from the
         * activity's fields.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout workStateButton;
            TextView workState;
            RelativeLayout groupTypeButton;
            TextView groupType;
            RelativeLayout serviceExpButton;
            TextView serviceExp;
            RelativeLayout serviceTypeButton;
            TextView serviceType;
            RelativeLayout servicePriceButton;
            TextView servicePrice;
            RelativeLayout serviceTitleButton;
            TextView serviceTitle;
            RelativeLayout serviceDetailButton;
            TextView serviceDetail;
            RelativeLayout successCaseButton;

            OnItemClickListener mListener;

            public HeaderViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                workStateButton = (RelativeLayout) itemView.findViewById(R.id.release_service_state_layout);
                workState = (TextView) itemView.findViewById(R.id.release_service_state_textview);
                groupTypeButton = (RelativeLayout) itemView.findViewById(R.id.release_service_group_layout);
                groupType = (TextView) itemView.findViewById(R.id.release_service_group_textview);
                serviceExpButton = (RelativeLayout) itemView.findViewById(R.id.release_service_exp_layout);
                serviceExp = (TextView) itemView.findViewById(R.id.release_service_exp_textview);
                serviceTypeButton = (RelativeLayout) itemView.findViewById(R.id.release_service_type_layout);
                serviceType = (TextView) itemView.findViewById(R.id.release_service_type_textview);
                servicePriceButton = (RelativeLayout) itemView.findViewById(R.id.release_service_price_layout);
                servicePrice = (TextView) itemView.findViewById(R.id.release_service_price_textview);
                serviceTitleButton = (RelativeLayout) itemView.findViewById(R.id.release_service_title_layout);
                serviceTitle = (TextView) itemView.findViewById(R.id.release_service_title_textview);
                serviceDetailButton = (RelativeLayout) itemView.findViewById(R.id.release_service_detail_layout);
                serviceDetail = (TextView) itemView.findViewById(R.id.release_service_detail_textview);
                successCaseButton = (RelativeLayout) itemView.findViewById(R.id.release_service_case_layout);
                mListener = listener;
                // All eight layouts share this holder as click handler, and it forwards the tapped
                // layout, whose id chooses the action in onItemClick.
                workStateButton.setOnClickListener(this);
                groupTypeButton.setOnClickListener(this);
                serviceExpButton.setOnClickListener(this);
                serviceTypeButton.setOnClickListener(this);
                servicePriceButton.setOnClickListener(this);
                serviceTitleButton.setOnClickListener(this);
                serviceDetailButton.setOnClickListener(this);
                successCaseButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // getLayoutPosition is 0 for the header, which sends control into the
                    // form-field branch of onItemClick.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        /**
         * Holds one case row; the whole row is the tap target, and its layout position maps to
         * mExpData index position - 1.
         */
        class CaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView caseTitle;
            LinearLayout linkLayout;
            TextView caseLink;
            TextView caseDetail;

            OnItemClickListener mListener;

            public CaseViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                caseTitle = (TextView) itemView.findViewById(R.id.release_service_case_title);
                linkLayout = (LinearLayout) itemView.findViewById(R.id.release_service_case_link_layout);
                caseLink = (TextView) itemView.findViewById(R.id.release_service_case_link);
                caseDetail = (TextView) itemView.findViewById(R.id.release_service_case_content);
                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, getLayoutPosition());
                }
            }
        }
    }

    /**
     * Only the order matters: ordinal 0 is the header and 1 is a case row.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CASE
    }
}
