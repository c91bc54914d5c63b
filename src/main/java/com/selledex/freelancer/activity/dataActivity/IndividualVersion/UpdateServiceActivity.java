/*
 * Lets the user edit an existing service listing and send the changes to the server. initData
 * reads a Service from the intent. It splits its "###"-joined detail, picture and case strings
 * into lists and strips the numeric prefixes from the detail lines. A RecyclerView shows one
 * header row of editable fields, followed by one row per case. Header clicks open pickers and
 * dialogs that write straight into the m* fields, while the detail and case editors are child
 * activities whose results come back through onActivityResult. Submitting rebuilds the prefixed
 * "###" strings, Base64-encodes the text fields and calls NetWorks.updateService. The pre* fields
 * hold the values as loaded, so leaving can ask for confirmation when something changed.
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
 * Holds both the current edit state (the m* fields) and the snapshot taken at load (the pre*
 * fields). The adapter reads these fields directly on every bind, so any change to them must be
 * followed by an adapter refresh to show on screen.
 */
public class UpdateServiceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.release_service_back)
    ImageView mBack;
    @BindView(R.id.release_service_preview)
    LinearLayout mPreview;

    /**
     * Shown just before the update request and dismissed in both onNext and onError, so it never
     * stays up after the request ends.
     */
    private CustomProgressDialog mProgressDialog;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * detail result from a case result.
     */
    private static final int RESULT_SERVICE_DETAIL = 0;
    private static final int RESULT_SERVICE_CASE = 1;
    @BindView(R.id.release_service_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.release_service_button)
    Button mButton;
    private UpdateServiceAdapter mAdapter;
    private Context context;
    private SelectWorkStateDialog selectWorkStateDialog;
    private SelectGroupTypeDialog selectGroupTypeDialog;
    private SelectSkillTypeDialog selectSkillTypeDialog;
    /**
     * Raw resource arrays for the two pickers. initView copies the experience array from index 1
     * onward, and the price array in full.
     */
    @BindArray(R.array.work_time)
    String[] mExpStringData;
    @BindArray(R.array.work_price)
    String[] mPriceData;
    private OptionsPickerView mExpPickerView;
    private ArrayList<String> mExpArray;
    private OptionsPickerView mPricePickerView;
    private ArrayList<String> mPriceArray;
    /**
     * Recreated on each title-row click, so every opening gets a new callback tied to that click's
     * label view.
     */
    private CustomDialog mServiceTitleDialog;

    /**
     * Captured only when the detail row is clicked, so that onActivityResult can update its label.
     * It stays null until then, and the result handler checks for that.
     */
    private TextView mDetailTextView;
    /**
     * Detail lines without their "n、" prefixes; mContentDataWithIndex holds the prefixed form used
     * in the server string. It stays null when the loaded detail has no entries.
     */
    private ArrayList<String> mContentData;
    private ArrayList<String> mServiceImages;

    /**
     * Case list; case i is shown at adapter position i + 1, because position 0 is the header.
     */
    private ArrayList<Experience> mExpData;

    private ArrayList<String> mCaseContentData;
    private ArrayList<String> mCaseImages;

    /**
     * Shared scratch lists. addIndex and addIndexToCaseDetail replace them only when their source
     * list has entries; otherwise the previous contents are kept.
     */
    private ArrayList<String> mContentDataWithIndex;
    private ArrayList<String> mCaseContentDataWithIndex;

    /**
     * Each m* field is the current value and its pre* partner is the value at load. content and
     * servicePic are rebuilt by showBackDialog for the comparison against preContent and
     * preServicePic.
     */
    private String mServiceId = "";
    private String mWorkState = "";
    private String preState = "";
    private String mGroupType = "";
    private String preGroupType = "";
    private String mServiceExp = "";
    private String preExp = "";
    private String mServiceType = "";
    private String preType = "";
    private String mServicePrice = "";
    private String prePrice = "";
    private String mServiceTitle = "";
    private String preTitle = "";
    private String content = "";
    private String preContent = "";
    private String servicePic = "";
    private String preServicePic = "";

    /**
     * Title and link from the latest case result; written only in onActivityResult.
     */
    private String mCaseTitle = "";
    private String mCaseLink = "";
    private Service serviceData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_release_service);
        ButterKnife.bind(this);
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        context = this;

        // Starts at 1, so element 0 of the work_time array never appears in the picker, and picker
        // index 0 maps to array index 1.
        mExpArray = new ArrayList<>();
        for (int i = 1; i < mExpStringData.length; i++) {
            mExpArray.add(mExpStringData[i]);
        }
        mExpPickerView = new OptionsPickerView(context);
        mExpPickerView.setPicker(mExpArray);
        mExpPickerView.setCyclic(false);
        mExpPickerView.setSelectOptions(0);
        mExpPickerView.setCancelable(true);

        mPriceArray = new ArrayList<>();
        for (int i = 0; i < mPriceData.length; i++) {
            mPriceArray.add(mPriceData[i]);
        }
        mPricePickerView = new OptionsPickerView(context);
        mPricePickerView.setPicker(mPriceArray);
        mPricePickerView.setCyclic(false);
        mPricePickerView.setSelectOptions(0);
        mPricePickerView.setCancelable(true);
        // Shows a text box next to the wheel, so a custom amount can be typed as well as picked.
        mPricePickerView.setEditTextVisibility(View.VISIBLE);

        mButton.setText("立即更新");
        mButton.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mPreview.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Precondition: the intent must carry a Service under "serviceData" with a JobInfo and a
        // ServiceContent; otherwise the getter chain below throws.
        serviceData = (Service) getIntent().getSerializableExtra("serviceData");
        mServiceId = serviceData.getJobInfo().getID();

        mWorkState = serviceData.getJobInfo().getWorkStatus();
        preState = mWorkState;

        mGroupType = serviceData.getJobInfo().getGroupType();
        // The server sends the group type as the code "0" or "1", which is swapped for its display
        // label here. Other values are kept unchanged. The submit handler maps the labels back to
        // codes before sending.
        if (mGroupType.equals("0"))
            mGroupType = "工作室";
        else if (mGroupType.equals("1"))
            mGroupType = "个人";
        preGroupType = mGroupType;

        mServiceExp = serviceData.getJobInfo().getWorkExperience();
        preExp = mServiceExp;

        mServiceType = serviceData.getJobInfo().getSkillName();
        preType = mServiceType;

        mServicePrice = serviceData.getJobInfo().getServiceContent().getPrice();
        prePrice = mServicePrice;

        mServiceTitle = serviceData.getJobInfo().getServiceContent().getTitle();
        preTitle = mServiceTitle;

        // The stored detail is a "###"-joined list of lines, each prefixed with its 1-based number
        // and "、". For example, "1、A###2、B###" splits to ["1、A", "2、B"]: split drops trailing
        // empty pieces, and the check skips any others.
        String detail = serviceData.getJobInfo().getServiceContent().getDetail();
        mContentDataWithIndex = new ArrayList<>();
        if (!TextUtils.isEmpty(detail)) {
            String[] temp = detail.split("###");
            for (String s : temp) {
                if (!TextUtils.isEmpty(s))
                    mContentDataWithIndex.add(s);
            }
        }

        // Must run after mContentDataWithIndex is filled. It sets mContentData, which stays null
        // when there were no detail lines.
        removeIndex();
        // Snapshot of the detail text, joined with no separator so it matches the way
        // showBackDialog builds content. For example, ["A", "B"] becomes "AB".
        if (mContentData != null) {
            for (int i = 0; i < mContentData.size(); i++) {
                preContent += mContentData.get(i);
            }
        }

        // getPics() must not return null, or split throws. Empty pieces, such as the one a
        // trailing "###" leaves, are dropped.
        String[] s = serviceData.getJobInfo().getServiceContent().getPics().split("###");
        mServiceImages = new ArrayList<>();
        for (String pic : s) {
            if (!TextUtils.isEmpty(pic))
                mServiceImages.add(pic);
        }
        // Picture snapshot for the back check, joined with no separator just like servicePic.
        if (mServiceImages != null) {
            for (int i = 0; i < mServiceImages.size(); i++) {
                preServicePic += mServiceImages.get(i);
            }
        }

        // Each case's "###" strings are expanded into lists kept on the Experience itself
        // (setExpImageUrl and setExpContentDetail). The case editor and the preview then receive
        // ready-made lists.
        mExpData = serviceData.getJobInfo().getProjectExperiences();
        mCaseContentDataWithIndex = new ArrayList<>();
        if (mExpData != null && mExpData.size() > 0) {
            for (int i = 0; i < mExpData.size(); i++) {
                ArrayList<String> images = new ArrayList<>();
                // The scratch list is shared by every case, so it is cleared before each case's
                // lines are added.
                mCaseContentDataWithIndex.clear();
                String[] caseImages = mExpData.get(i).getExperiencePics().split("###");
                for (String ss : caseImages) {
                    if (!TextUtils.isEmpty(ss))
                        images.add(ss);
                }

                // Unlike the service detail, empty pieces are not filtered here;
                // removeIndexFromCaseDetail skips them instead.
                String[] caseContent = mExpData.get(i).getExperienceWorkContents().split("###");
                for (String cc : caseContent) {
                    mCaseContentDataWithIndex.add(cc);
                }
                // Writes the stripped lines into mCaseContentData, which the next line attaches to
                // this case.
                removeIndexFromCaseDetail();
                mExpData.get(i).setExpImageUrl(images);
                mExpData.get(i).setExpContentDetail(mCaseContentData);
            }
        }

        // Runs last, because the adapter reads the fields set above as soon as it binds.
        initRecyclerView();
    }

    /**
     * The adapter forwards every click with the clicked view and its position. Position 0 is the
     * header, where the view id of the clicked row chooses the editor. Any other position opens
     * the case at position - 1.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new UpdateServiceAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    switch (view.getId()) {
                        case R.id.release_service_state_layout:
                            // The label is looked up inside the clicked row and passed to the
                            // dialog as the current choice. The callback then updates both the
                            // field and the label, without a full adapter refresh.
                            final TextView mWorkStateTextView = (TextView) view.findViewById(R.id.release_service_state_textview);
                            String selectedWorkState = mWorkStateTextView.getText().toString();
                            selectWorkStateDialog = new SelectWorkStateDialog(context, R.style.StandDialogStyle, selectedWorkState, new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    mWorkState = s;
                                    mWorkStateTextView.setText(s);
                                    mWorkStateTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                }
                            });
                            selectWorkStateDialog.show();
                            break;
                        case R.id.release_service_group_layout:
                            final TextView mGroupTypeTextView = (TextView) view.findViewById(R.id.release_service_group_textview);
                            String selectedGroupType = mGroupTypeTextView.getText().toString();
                            selectGroupTypeDialog = new SelectGroupTypeDialog(context, R.style.StandDialogStyle, selectedGroupType, new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    mGroupType = s;
                                    mGroupTypeTextView.setText(s);
                                    mGroupTypeTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                }
                            });
                            selectGroupTypeDialog.show();
                            break;
                        case R.id.release_service_exp_layout:
                            final TextView mServiceExpTextView = (TextView) view.findViewById(R.id.release_service_exp_textview);
                            // The listener is set again on each click so that it captures this
                            // click's label view.
                            mExpPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // options1 indexes mExpArray, which omits the first resource
                                    // element; for example, options1 = 0 is work_time[1].
                                    mServiceExp = mExpArray.get(options1);
                                    mServiceExpTextView.setText(mServiceExp);
                                    mServiceExpTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                }
                            });
                            mExpPickerView.show();
                            break;
                        case R.id.release_service_type_layout:
                            final TextView mServiceTypeTextView = (TextView) view.findViewById(R.id.release_service_type_textview);
                            String selectSkillType = mServiceTypeTextView.getText().toString();
                            selectSkillTypeDialog = new SelectSkillTypeDialog(context, R.style.StandDialogStyle, selectSkillType, new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    mServiceType = s;
                                    mServiceTypeTextView.setText(mServiceType);
                                    mServiceTypeTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                }
                            });
                            selectSkillTypeDialog.show();
                            break;
                        case R.id.release_service_price_layout:
                            final TextView mServicePriceTextView = (TextView) view.findViewById(R.id.release_service_price_textview);
                            mPricePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // A wheel pick stores the array text as it is, while a typed
                                    // amount is stored as the number followed by "元".
                                    mServicePrice = mPriceArray.get(options1);
                                    mServicePriceTextView.setText(mServicePrice);
                                    mServicePriceTextView.setTextColor(getResources().getColor(R.color.orange));
                                }
                            });
                            mPricePickerView.setOnEditTextChangeListener(new OptionsPickerView.OnEditTextChangeListener() {
                                @Override
                                public void onEditTextChange(String text) {
                                    // The typed text goes through Integer.parseInt, so "0500"
                                    // becomes 500 and is stored as "500元".
                                    int num = Integer.parseInt(text);
                                    // Zero resets the label to the prompt and clears
                                    // mServicePrice.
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
                                    // Hides the soft keyboard once the typed amount has been
                                    // handled.
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            // Clears the text box before each opening, so the last typed amount is
                            // not shown again.
                            mPricePickerView.setEditText("");
                            mPricePickerView.show();
                            break;
                        case R.id.release_service_title_layout:
                            final TextView mServiceTitleTextView = (TextView) view.findViewById(R.id.release_service_title_textview);
                            mServiceTitleDialog = new CustomDialog(context, R.style.StandDialogStyle, "请输入服务名称", 15, new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    mServiceTitle = s;
                                    mServiceTitleTextView.setText(s);
                                    mServiceTitleTextView.setTextColor(getResources().getColor(R.color.lineColor));
                                }
                            });
                            // The back key cannot close this dialog, so it ends only through its
                            // own controls.
                            mServiceTitleDialog.setCancelable(false);
                            mServiceTitleDialog.show();
                            break;
                        case R.id.release_service_detail_layout:
                            mDetailTextView = (TextView) view.findViewById(R.id.release_service_detail_textview);
                            // The detail editor gets the current unprefixed lines and pictures. It
                            // returns new lists under RESULT_SERVICE_DETAIL, and those replace
                            // these fields.
                            Intent intent = new Intent(context, ServiceDetailActivity.class);
                            if (mContentData != null)
                                intent.putStringArrayListExtra("content", mContentData);
                            if (mServiceImages != null)
                                intent.putStringArrayListExtra("pics", mServiceImages);
                            startActivityForResult(intent, RESULT_SERVICE_DETAIL);
                            break;
                        case R.id.release_service_case_layout:
                            // A new case: its empty id, title and link, together with position -1,
                            // tell onActivityResult to append the result instead of updating an
                            // entry.
                            Intent intent1 = new Intent(context, UpdateServiceCaseActivity.class);
                            intent1.putExtra("serviceId", mServiceId);
                            intent1.putExtra("caseId", "");
                            intent1.putExtra("title", "");
                            intent1.putExtra("link", "");
                            intent1.putExtra("position", -1);
                            startActivityForResult(intent1, RESULT_SERVICE_CASE);
                            break;
                    }
                } else {
                    // Shifts past the header: for example, adapter position 3 is mExpData index 2.
                    // That index is sent out and comes back as "position", so the result can
                    // update the same entry.
                    int pos = position - 1;
                    String title = mExpData.get(pos).getExperienceName();
                    String link = mExpData.get(pos).getExperienceURL();
                    ArrayList<String> content = mExpData.get(pos).getExpContentDetail();
                    ArrayList<String> images = mExpData.get(pos).getExpImageUrl();
                    Intent intent = new Intent(context, UpdateServiceCaseActivity.class);
                    intent.putExtra("caseId", mExpData.get(pos).getID());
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

    /**
     * Handles the top-bar back arrow, the preview button and the submit button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.release_service_back:
                showBackDialog();
                break;
            case R.id.release_service_preview:
                // Builds a temporary Service for the preview screen. Empty fields get placeholder
                // text, and the placeholders are written into the m* fields themselves, so they
                // remain after returning from the preview and are seen by validation and the back
                // check.
                Service previewService = new Service();
                JobInfo previewJobInfo = new JobInfo();
                previewJobInfo.setID("");
                if (TextUtils.isEmpty(mWorkState))
                    mWorkState = "选择状态";
                previewJobInfo.setWorkStatus(mWorkState);
                if (TextUtils.isEmpty(mGroupType))
                    mGroupType = "（个人）提供的服务";
                previewJobInfo.setGroupType(mGroupType);
                if (TextUtils.isEmpty(mServiceExp))
                    mServiceExp = "选择";
                previewJobInfo.setWorkExperience(mServiceExp);
                if (TextUtils.isEmpty(mServiceType))
                    mServiceType = "选择类型";
                previewJobInfo.setSkillName(mServiceType);
                ServiceContent serviceContent = new ServiceContent();
                if (TextUtils.isEmpty(mServiceTitle))
                    mServiceTitle = "15字以内";
                serviceContent.setTitle(mServiceTitle);
                if (TextUtils.isEmpty(mServicePrice))
                    mServicePrice = "面议";
                serviceContent.setPrice(mServicePrice);
                // Rebuilds the prefixed detail lines from mContentData. When mContentData is null
                // or empty, the prefixed list loaded in initData is used as it is.
                addIndex();
                // Every entry is followed by "###": for example, ["1、A", "2、B"] becomes
                // "1、A###2、B###", the same form that initData splits.
                String preViewDetail = "";
                if (mContentDataWithIndex != null) {
                    for (int i = 0; i < mContentDataWithIndex.size(); i++) {
                        preViewDetail += (mContentDataWithIndex.get(i) + "###");
                    }
                }
                serviceContent.setDetail(preViewDetail);
                String previewPics = "";
                if (mServiceImages != null) {
                    for (int i = 0; i < mServiceImages.size(); i++) {
                        previewPics = previewPics + mServiceImages.get(i) + "###";
                    }
                }
                serviceContent.setPics(previewPics);
                previewJobInfo.setServiceContent(serviceContent);
                // The live case list is passed by reference, so the preview sees exactly the
                // current cases.
                previewJobInfo.setProjectExperiences(mExpData);
                previewService.setJobInfo(previewJobInfo);
                Intent intent = new Intent(context, PreviewPersonPageActivity.class);
                intent.putExtra("service", previewService);
                startActivity(intent);
                break;
            case R.id.release_service_button:
                // isFastDoubleClick filters repeated taps, so a quick double tap sends only one
                // update.
                if (!ButtonUtils.isFastDoubleClick(R.id.release_service_button)) {
                    // Checked in order; the first missing value shows a toast and breaks out of
                    // the switch before the progress dialog appears.
                    if (TextUtils.isEmpty(mWorkState)) {
                        ToastUtils.showToast("您的工作状态还没有选择");
                        break;
                    }
                    if (TextUtils.isEmpty(mGroupType)) {
                        ToastUtils.showToast("您的团队类型还没有选择");
                        break;
                    }
                    if (TextUtils.isEmpty(mServiceExp)) {
                        ToastUtils.showToast("您的服务经验还没有选择");
                        break;
                    }
                    if (TextUtils.isEmpty(mServiceType)) {
                        ToastUtils.showToast("您的服务类型还没有选择");
                        break;
                    }
                    if (TextUtils.isEmpty(mServicePrice)) {
                        ToastUtils.showToast("您的服务价格还没有选择");
                        break;
                    }
                    if (TextUtils.isEmpty(mServiceTitle)) {
                        ToastUtils.showToast("您的服务服务名称还没有填写");
                        break;
                    }
                    if (mContentData == null || mContentData.size() == 0) {
                        ToastUtils.showToast("您至少要填写一条服务详情哦");
                        break;
                    }

                    mProgressDialog.show();
                    // NO_WRAP keeps each encoded value on a single line with no line breaks.
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    String base64State = Base64.encodeToString(mWorkState.getBytes(), Base64.NO_WRAP);
                    String base64Type = Base64.encodeToString(mServiceType.getBytes(), Base64.NO_WRAP);
                    String base64Price = Base64.encodeToString(mServicePrice.getBytes(), Base64.NO_WRAP);
                    String base64Title = Base64.encodeToString(mServiceTitle.getBytes(), Base64.NO_WRAP);

                    addIndex();
                    String mDetail = "";
                    if (mContentDataWithIndex != null) {
                        for (int i = 0; i < mContentDataWithIndex.size(); i++) {
                            mDetail += (mContentDataWithIndex.get(i) + "###");
                        }
                    }
                    String base64Detail = Base64.encodeToString(mDetail.getBytes(), Base64.NO_WRAP);

                    // The picture list is joined the same way but, unlike the text fields, is sent
                    // without Base64 encoding.
                    String pics = "";
                    if (mServiceImages != null) {
                        for (int i = 0; i < mServiceImages.size(); i++) {
                            pics = pics + mServiceImages.get(i) + "###";
                        }
                    }

                    String base64Exp = Base64.encodeToString(mServiceExp.getBytes(), Base64.NO_WRAP);
                    // Turns the display label back into the server code. This runs after
                    // validation, so from here on mGroupType holds the code rather than the label.
                    if (mGroupType.equals("工作室"))
                        mGroupType = "0";
                    else if (mGroupType.equals("个人"))
                        mGroupType = "1";
                    // On success, the update is announced through a local "updateMyService"
                    // broadcast. The app then opens MainActivity with flag 1 and closes this
                    // screen.
                    NetWorks.updateService(mServiceId, mGroupType, base64State, base64Type, base64Price, base64Title,
                            base64Detail, pics, base64Exp, new NextObserver<Result>() {
                                @Override
                                public void onNext(Result result) {
                                    ToastUtils.showToast("更新成功");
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
                                    // The superclass handles the error first; dismissing the
                                    // dialog afterwards keeps the screen usable for another try.
                                    super.onError(e);
                                    mProgressDialog.dismiss();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled child activity leaves every field untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SERVICE_DETAIL:
                    // Both lists are replaced by whatever comes back, which can be null. The
                    // header label shows the first line only if the detail row was clicked
                    // earlier.
                    mContentData = data.getStringArrayListExtra("content");
                    if (mContentData != null && mContentData.size() > 0 && mDetailTextView != null) {
                        mDetailTextView.setText(mContentData.get(0));
                        mDetailTextView.setTextColor(getResources().getColor(R.color.lineColor));
                    }
                    mServiceImages = data.getStringArrayListExtra("pics");
                    break;
                case RESULT_SERVICE_CASE:
                    // getExtras() must not be null, or these reads throw. "position" is -1 for a
                    // new case or an mExpData index for an existing one.
                    boolean isDelete = data.getExtras().getBoolean("isDelete");
                    int pos = data.getExtras().getInt("position");
                    if (!isDelete) {
                        String caseId = data.getExtras().getString("caseId");
                        mCaseContentData = data.getStringArrayListExtra("content");
                        mCaseImages = data.getStringArrayListExtra("pics");
                        mCaseTitle = data.getExtras().getString("title");
                        mCaseLink = data.getExtras().getString("link");

                        if (mExpData == null)
                            mExpData = new ArrayList<>();
                        Experience experience = new Experience();
                        experience.setID(caseId);
                        experience.setExperienceName(mCaseTitle);
                        if (!TextUtils.isEmpty(mCaseLink) && !isWebsiteUrl(mCaseLink))
                            mCaseLink = "http://" + mCaseLink;
                        experience.setExperienceURL(mCaseLink);
                        // Prefixes the returned lines (e.g. ["A", "B"] becomes ["1、A", "2、B"]) and
                        // joins them as "1、A###2、B###". The same string is stored as both the
                        // description and the work contents.
                        addIndexToCaseDetail();
                        String mContent = "";
                        if (mCaseContentDataWithIndex != null)
                            for (int i = 0; i < mCaseContentDataWithIndex.size(); i++) {
                                mContent += (mCaseContentDataWithIndex.get(i) + "###");
                            }
                        experience.setExperienceDes(mContent);
                        experience.setExperienceWorkContents(mContent);
                        experience.setExpContentDetail(mCaseContentData);

                        String pics = "";
                        if (mCaseImages != null) {
                            for (int i = 0; i < mCaseImages.size(); i++) {
                                pics = pics + mCaseImages.get(i) + "###";
                            }
                        }
                        experience.setExperiencePics(pics);
                        experience.setExpImageUrl(mCaseImages);

                        // -1 appends the new Experience, which carries the returned caseId.
                        // Otherwise the fields of the existing entry are overwritten in place and
                        // its ID is kept.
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
                        // Removes by the returned index, which must still match the entry's place
                        // in mExpData.
                        mExpData.remove(pos);
                        ToastUtils.showToast("删除成功");
                    }
                    // A full refresh, because adding or removing a case shifts every row after the
                    // header.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Rebuilds the detail and picture strings without separators and compares each field with its
     * load snapshot. If nothing differs, the screen closes at once; otherwise a two-button
     * confirmation is shown. Changes to cases are not part of this comparison. If a list is null,
     * its string keeps its previous value, which starts as "".
     */
    private void showBackDialog() {
        if (mContentData != null) {
            content = "";
            for (int i = 0; i < mContentData.size(); i++) {
                content += mContentData.get(i);
            }
        }

        if (mServiceImages != null) {
            servicePic = "";
            for (int i = 0; i < mServiceImages.size(); i++) {
                servicePic += mServiceImages.get(i);
            }
        }
        if (preState.equals(mWorkState) && preGroupType.equals(mGroupType) &&
                preExp.equals(mServiceExp) && preType.equals(mServiceType) &&
                prePrice.equals(mServicePrice) && preTitle.equals(mServiceTitle) &&
                preContent.equals(content) && preServicePic.equals(servicePic)) {
            finish();
        } else {
            // The first button discards the edits and closes the screen; the second only closes
            // the dialog, so editing continues.
            final NormalDialog dialog = new NormalDialog(this);
            dialog.style(NormalDialog.STYLE_TWO)
                    .title(getString(R.string.tips))
                    .titleTextColor(Color.parseColor("#231815"))
                    .titleTextSize(16)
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
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the same unsaved-changes check, and returns true so
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Numbers each line by its 1-based place in mContentData, skipping empty lines while still
     * counting them. For example, ["A", "", "C"] becomes ["1、A", "3、C"]. The target list is
     * replaced only when the source has entries.
     */
    private void addIndex() {
        if (mContentData != null && mContentData.size() > 0) {
            mContentDataWithIndex = new ArrayList<>();
            for (int i = 0; i < mContentData.size(); i++) {
                if (!TextUtils.isEmpty(mContentData.get(i))) {
                    String contentWithIndex = (i + 1) + "、" + mContentData.get(i);
                    mContentDataWithIndex.add(contentWithIndex);
                }
            }
        }
    }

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
     * Reverses addIndex by dropping as many leading characters as the prefix "(i + 1)、" has, where
     * i is the entry's place in the prefixed list. For example, "10、X" at i = 9 drops 3 characters
     * and leaves "X". This depends on the prefixes being consecutive from 1.
     */
    private void removeIndex() {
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
     * The same stripping as removeIndex, applied to the case lines and writing a new
     * mCaseContentData.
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
        //http://www.baidu.com
        boolean isWebsiteUrl = false;
        if (link.length()>=7) {
            String head = link.substring(0,7);
            if (head.equals("http://") || head.equals("https:/"))
                isWebsiteUrl = true;
        }
        return isWebsiteUrl;
    }

    /**
     * The ordinals 0 and 1 serve as the RecyclerView view types for the header and the case rows.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CASE,
    }

    /**
     * Shows one header row followed by one row per mExpData entry. It takes its values directly
     * from the activity's fields rather than keeping a copy of its own.
     */
    private class UpdateServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Handed to each holder when it is created, so it must be set before the first layout
         * pass; initRecyclerView sets it right after attaching the adapter.
         */
        private OnItemClickListener onItemClickListener;

        /**
         * Every field row of the header forwards its click with the clicked row layout itself. The
         * activity then finds that row's label through findViewById on the view it receives.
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

            private OnItemClickListener mListener;

            public HeaderViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                workStateButton = itemView.findViewById(R.id.release_service_state_layout);
                workState = itemView.findViewById(R.id.release_service_state_textview);
                groupTypeButton = itemView.findViewById(R.id.release_service_group_layout);
                groupType = itemView.findViewById(R.id.release_service_group_textview);
                serviceExpButton = itemView.findViewById(R.id.release_service_exp_layout);
                serviceExp = itemView.findViewById(R.id.release_service_exp_textview);
                serviceTypeButton = itemView.findViewById(R.id.release_service_type_layout);
                serviceType = itemView.findViewById(R.id.release_service_type_textview);
                servicePriceButton = itemView.findViewById(R.id.release_service_price_layout);
                servicePrice = itemView.findViewById(R.id.release_service_price_textview);
                serviceTitleButton = itemView.findViewById(R.id.release_service_title_layout);
                serviceTitle = itemView.findViewById(R.id.release_service_title_textview);
                serviceDetailButton = itemView.findViewById(R.id.release_service_detail_layout);
                serviceDetail = itemView.findViewById(R.id.release_service_detail_textview);
                successCaseButton = itemView.findViewById(R.id.release_service_case_layout);

                mListener = listener;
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
                    // getLayoutPosition gives the position as currently laid out, which for the
                    // header is 0.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        class CaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView caseTitle;
            LinearLayout linkLayout;
            TextView caseLink;
            TextView caseDetail;

            OnItemClickListener mListener;

            public CaseViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                caseTitle = itemView.findViewById(R.id.release_service_case_title);
                linkLayout = itemView.findViewById(R.id.release_service_case_link_layout);
                caseLink = itemView.findViewById(R.id.release_service_case_link);
                caseDetail = itemView.findViewById(R.id.release_service_case_content);

                mListener = listener;
                // The whole case row is clickable; clicks report its position, which the activity
                // maps to mExpData by subtracting 1.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a case row.
            return position == 0 ? ITEM_TYPE.ITEM_TYPE_HEADER.ordinal() : ITEM_TYPE.ITEM_TYPE_CASE.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type that getItemViewType never returns.
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.header_release_service,
                        parent, false);
                holder = new HeaderViewHolder(view, onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_CASE.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_release_service_case,
                        parent, false);
                holder = new CaseViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only non-empty fields overwrite the labels, so empty ones keep the prompt text from
            // the layout.
            if (holder instanceof HeaderViewHolder) {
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
                // Case rows start at position 1, so pos is the matching mExpData index.
                int pos = position - 1;
                ((CaseViewHolder) holder).caseTitle.setText(mExpData.get(pos).getExperienceName());
                if (TextUtils.isEmpty(mExpData.get(pos).getExperienceURL()))
                    ((CaseViewHolder) holder).linkLayout.setVisibility(View.GONE);
                else {
                    ((CaseViewHolder) holder).linkLayout.setVisibility(View.VISIBLE);
                    ((CaseViewHolder) holder).caseLink.setText(mExpData.get(pos).getExperienceURL());
                }
                // Shows only the first "###" piece of the work contents, which still carries its
                // prefix; for example, "1、A###2、B###" shows "1、A".
                if (mExpData != null && mExpData.size() > 0)
                    ((CaseViewHolder) holder).caseDetail.setText(mExpData.get(pos).getExperienceWorkContents().split("###")[0]);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the header, which is shown even when there are no cases.
            return mExpData != null ? (mExpData.size() + 1) : 1;
        }
    }
}
