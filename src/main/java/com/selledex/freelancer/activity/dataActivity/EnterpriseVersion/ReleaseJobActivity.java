/*
 * Runs the screen for creating a new job posting or editing an existing one. When the launching
 * intent carries a ManageJob under "data", its fields are copied into the m* working values and
 * into matching pre* snapshots; otherwise the defaults stay in place. Each field is edited through
 * a picker, a dialog or a child activity whose result comes back in onActivityResult. Preview
 * packs the working values into a fresh ManageJob for TaskDetailActivity. Release validates the
 * values, Base64-encodes them, sends them through NetWorks.releaseJob, broadcasts "update" and
 * closes. Leaving compares the working values against the snapshots to decide whether to ask
 * before discarding.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.selledex.freelancer.activity.dataActivity.SelectCityActivityNew;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Job;
import com.selledex.freelancer.bean.JobContent;
import com.selledex.freelancer.bean.ManageJob;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.widget.CustomDialog;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.SelectSkillTypeDialog;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Every click target on the screen routes to onClick, and both the back arrow and the hardware
 * back key end in showBackDialog.
 */
public class ReleaseJobActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    @BindView(R.id.release_job_back)
    ImageView mBack;
    @BindView(R.id.release_job_preview)
    LinearLayout mPreview;

    @BindView(R.id.release_job_button)
    Button mReleaseJobButton;

    @BindView(R.id.release_job_type_layout)
    RelativeLayout mTypeLayout;
    @BindView(R.id.release_job_type)
    TextView mTypeTextView;

    @BindView(R.id.release_job_duration_layout)
    RelativeLayout mDurationLayout;
    @BindView(R.id.release_job_duration)
    TextView mDurationTextView;

    @BindView(R.id.release_job_place_layout)
    RelativeLayout mPlaceLayout;
    @BindView(R.id.release_job_place)
    TextView mPlaceTextView;

    @BindView(R.id.release_job_exp_layout)
    RelativeLayout mExpLayout;
    @BindView(R.id.release_job_exp)
    TextView mExpTextView;

    @BindView(R.id.release_job_price_layout)
    RelativeLayout mPriceLayout;
    @BindView(R.id.release_job_price)
    TextView mPriceTextView;

    @BindView(R.id.release_job_title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.release_job_title)
    TextView mTitleTextView;

    @BindView(R.id.release_job_content_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.release_job_content)
    TextView mContentTextView;

    @BindView(R.id.release_job_progressbar)
    ProgressBar mProgressBar;
    private CustomProgressDialog mProgressDialog;

    /**
     * Content lines in their numbered "n、text" form, as joined with "###" into the stored content
     * string.
     */
    private ArrayList<String> mContentDataWithIndex;
    /**
     * The same lines without their number prefix, as shown on screen and exchanged with
     * JobContentActivity; addIndex and removeIndex convert between the two lists.
     */
    private ArrayList<String> mContentData;
    private ArrayList<String> mDurationArray;
    private ArrayList<String> mExpArray;
    private ArrayList<String> mPriceArray;

    private OptionsPickerView mDurationPickerView;
    private OptionsPickerView mExpPickerView;
    private OptionsPickerView mPricePickerView;
    private SelectSkillTypeDialog mSelectSkillTypeDialog;
    private CustomDialog mJobTitleDialog;

    @BindArray(R.array.job_duration)
    String[] mDurationData;

    @BindArray(R.array.work_time)
    String[] mExpData;

    @BindArray(R.array.work_price)
    String[] mPriceData;

    /**
     * Null when the screen opens for a new job, in which case jobId stays "".
     */
    private ManageJob editData;
    private ManageJob previewData;
    private String jobId = "";

    /**
     * Each m* field holds the current value and its pre* partner holds the value at load time;
     * showBackDialog compares the pairs. For a new job both start equal, so an untouched form
     * closes without a prompt.
     */
    private String mType = "";
    private String preType = "";
    private String mDuration = "不限";
    private String preDuration = "不限";
    private String mPlace = "不限";
    private String prePlace = "不限";
    private String mExp = "不限";
    private String preExp = "不限";
    private String mPrice = "";
    private String prePrice = "";
    private String mTitle = "";
    private String preTitle = "";
    private String mContent = "";
    private String preContent = "";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int RESULT_JOB_CITY = 0;
    private static final int RESULT_JOB_CONTENT = 1;

    /**
     * Only the first ten characters of the job's updatedAt value, used for the preview alone;
     * stays "" for a new job.
     */
    private String mUpdateTime = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_release_job);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        context = this;
        mBack.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        mReleaseJobButton.setOnClickListener(this);
        mTypeLayout.setOnClickListener(this);
        mDurationLayout.setOnClickListener(this);
        mPlaceLayout.setOnClickListener(this);
        mExpLayout.setOnClickListener(this);
        mPriceLayout.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
        mContentLayout.setOnClickListener(this);
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

        mContentDataWithIndex = new ArrayList<>();
        // The presence of this extra alone decides between edit mode and release mode.
        editData = (ManageJob) getIntent().getSerializableExtra("data");
        if (editData != null) {
            jobId = editData.getPostJob().getID();
            mType = editData.getPostJob().getJobType();
            preType = mType;
            mDuration = editData.getPostJob().getTaskCycle();
            preDuration = mDuration;
            mPlace = editData.getPostJob().getJobPlace();
            prePlace = mPlace;
            mExp = editData.getPostJob().getJobExp();
            preExp = mExp;
            mPrice = editData.getPostJob().getJobBudget();
            prePrice = mPrice;
            mTitle = editData.getPostJob().getJobContents().getTitle();
            preTitle = mTitle;
            mContent = editData.getPostJob().getJobContents().getDes();
            preContent = mContent;
            // substring(0, 10) needs updatedAt to hold at least ten characters.
            mUpdateTime = editData.getPostJob().getUpdatedAt().substring(0, 10);

            mTypeTextView.setText(mType);
            mDurationTextView.setText(mDuration);
            mPlaceTextView.setText(mPlace);
            mExpTextView.setText(mExp);
            mPriceTextView.setText(mPrice);
            mTitleTextView.setText(mTitle);
            if (!TextUtils.isEmpty(mContent)) {
                // For example "1、a###2、b###" splits into "1、a" and "2、b"; String.split drops the
                // trailing empty piece, and the emptiness check skips any other empty piece, such
                // as one from a leading "###".
                String[] temp = mContent.split("###");
                for (String s : temp) {
                    if (!TextUtils.isEmpty(s)) {
                        mContentDataWithIndex.add(s);
                    }
                }
            }
            // Fills mContentData with the same lines stripped of their numbering.
            removeIndex();

            // The row shows only the first content line as a summary.
            if (mContentData != null && mContentData.size() > 0) {
                mContentTextView.setText(mContentData.get(0));
            }
            mReleaseJobButton.setText(R.string.update_job);
        } else {
            mReleaseJobButton.setText(R.string.release_job);
        }
    }

    @Override
    protected void initData() {
        // The resource arrays are copied into ArrayLists because setPicker takes a list.
        mDurationArray = new ArrayList<>();
        for (int i = 0; i < mDurationData.length; i++) {
            mDurationArray.add(mDurationData[i]);
        }
        mDurationPickerView = new OptionsPickerView(context);
        mDurationPickerView.setPicker(mDurationArray);
        mDurationPickerView.setCyclic(false);
        // Each picker opens on its first option, whatever the current value is.
        mDurationPickerView.setSelectOptions(0);
        mDurationPickerView.setCancelable(true);
        mDurationPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only options1 matters in this single-column picker; it indexes the same list the
                // picker was given.
                mDuration = mDurationArray.get(options1);
                mDurationTextView.setText(mDuration);
            }
        });

        mExpArray = new ArrayList<>();
        for (int i = 0; i < mExpData.length; i++) {
            mExpArray.add(mExpData[i]);
        }
        mExpPickerView = new OptionsPickerView(context);
        mExpPickerView.setPicker(mExpArray);
        mExpPickerView.setCyclic(false);
        mExpPickerView.setSelectOptions(0);
        mExpPickerView.setCancelable(true);
        mExpPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mExp = mExpArray.get(options1);
                mExpTextView.setText(mExp);
            }
        });

        mPriceArray = new ArrayList<>();
        for (int i = 0; i < mPriceData.length; i++) {
            mPriceArray.add(mPriceData[i]);
        }
        mPricePickerView = new OptionsPickerView(context);
        mPricePickerView.setPicker(mPriceArray);
        mPricePickerView.setCyclic(false);
        mPricePickerView.setSelectOptions(0);
        mPricePickerView.setCancelable(true);
        // Shows a text field inside the price picker so a custom amount can be typed besides the
        // listed options.
        mPricePickerView.setEditTextVisibility(View.VISIBLE);
        mPricePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // A listed option is stored and shown exactly as written in the resource array.
                mPrice = mPriceArray.get(options1);
                mPriceTextView.setText(mPrice);
                mPriceTextView.setTextColor(getResources().getColor(R.color.orange));
            }
        });
        mPricePickerView.setOnEditTextChangeListener(new OptionsPickerView.OnEditTextChangeListener() {
            @Override
            public void onEditTextChange(String text) {
                // Parsing normalises the typed text, so "007" becomes 7, mPrice becomes "7" and
                // the label shows "7元".
                long num = Long.parseLong(text);
                // A zero budget is rejected: the label goes back to the "必填" placeholder and
                // mPrice is cleared with it.
                if (num == 0) {
                    ToastUtils.showToast("任务预算要大于0");
                    mPrice = "";
                    mPriceTextView.setText("必填");
                    mPriceTextView.setTextColor(getResources().getColor(R.color.lineColor));
                } else {
                    mPrice = num + "";
                    mPriceTextView.setText(mPrice + "元");
                    mPriceTextView.setTextColor(getResources().getColor(R.color.orange));
                }
            }
        });

        // The dialog is created once and receives whatever mTitle holds at this moment; later
        // edits reach mTitle only through the callback.
        mJobTitleDialog = new CustomDialog(context, R.style.StandDialogStyle, "请填写任务名称", mTitle, 15, new Action1<String>() {
            @Override
            public void call(String s) {
                mTitle = s;
                mTitleTextView.setText(s);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.release_job_back:
                showBackDialog();
                break;

            case R.id.release_job_preview:
                MobclickAgent.onEvent(context, "zyp_1_1_releasetask_preview");
                // A fresh ManageJob is built on each preview, so the preview never writes into
                // editData.
                previewData = new ManageJob();
                previewData.setPostJob(new Job());
                previewData.getPostJob().setJobContents(new JobContent());
                previewData.getPostJob().setID(jobId);
                previewData.getPostJob().getJobContents().setTitle(mTitle);
                // The "必填" placeholder means no budget has been set, so the preview gets an empty
                // budget rather than the placeholder text.
                if (mPriceTextView.getText().toString().equals("必填")) {
                    previewData.getPostJob().setJobBudget("");
                }else {
                    // The label text is used as is, which after a typed amount includes the "元"
                    // suffix.
                    previewData.getPostJob().setJobBudget(mPriceTextView.getText().toString());
                }

                previewData.getPostJob().setJobType(mType);
                previewData.getPostJob().setTaskCycle(mDuration);
                previewData.getPostJob().setJobPlace(mPlace);
                previewData.getPostJob().setJobExp(mExp);
                previewData.getPostJob().setUpdatedAt(mUpdateTime);

                // Numbered like addIndex: mContentData ["a","b"] becomes "1、a###2、b###".
                String previewContent = "";
                if (mContentData != null && mContentData.size() > 0) {
                    for (int i = 0; i < mContentData.size(); i++) {
                        if (!TextUtils.isEmpty(mContentData.get(i))) {
                            previewContent += (i + 1) + "、" + mContentData.get(i) + "###";
                        }
                    }
                }
                previewData.getPostJob().getJobContents().setDes(previewContent);

                // "isPreview" and "header_data" are the extras TaskDetailActivity reads for this
                // in-memory job.
                Intent intent = new Intent(context, TaskDetailActivity.class);
                intent.putExtra("isPreview", true);
                intent.putExtra("header_data", previewData);
                startActivity(intent);
                break;

            case R.id.release_job_type_layout:
                String selectSkillType = mTypeTextView.getText().toString();
                // A new dialog is built on each click, with the current label passed as the
                // preselected type.
                mSelectSkillTypeDialog = new SelectSkillTypeDialog(context, R.style.StandDialogStyle, selectSkillType, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mType = s;
                        mTypeTextView.setText(s);
                    }
                });
                mSelectSkillTypeDialog.show();
                break;

            case R.id.release_job_duration_layout:
                MobclickAgent.onEvent(context, "zyp_1_1_taskcycle_customtime");
                mDurationPickerView.show();
                break;

            case R.id.release_job_place_layout:
                Intent intent1 = new Intent();
                intent1.setClass(context, SelectCityActivityNew.class);
                intent1.putExtra("title", "任务地点");
                // The chosen city comes back in the RESULT_JOB_CITY branch of onActivityResult.
                startActivityForResult(intent1, RESULT_JOB_CITY);
                break;

            case R.id.release_job_exp_layout:
                mExpPickerView.show();
                break;

            case R.id.release_job_price_layout:
                MobclickAgent.onEvent(context, "zyp_1_1_taskbudget_custombudget");
                // Clears the text field so an amount typed on an earlier visit does not reappear.
                mPricePickerView.setEditText("");
                mPricePickerView.show();
                break;

            case R.id.release_job_title_layout:
                mJobTitleDialog.show();
                break;

            case R.id.release_job_content_layout:
                MobclickAgent.onEvent(context, "zyp_1_1_releasetask_contentofthetask");
                Intent intentContent = new Intent(this, JobContentActivity.class);
                // Passes the current lines so editing continues from them; before any content
                // exists the extra is left out.
                if (mContentData != null) {
                    intentContent.putStringArrayListExtra("content", mContentData);
                }
                startActivityForResult(intentContent, RESULT_JOB_CONTENT);
                break;

            case R.id.release_job_button:
                // ButtonUtils.isFastDoubleClick suppresses rapid repeat taps so one tap sends at
                // most one request.
                if (!ButtonUtils.isFastDoubleClick(R.id.release_job_button)) {
                    MobclickAgent.onEvent(context, "zyp_1_1_releasetask_immediatelyrelease");
                    // Checks run in this order and only the first missing field is reported;
                    // duration, place and experience need no check because they default to "不限".
                    if (TextUtils.isEmpty(mType)) {
                        ToastUtils.showToast("您的任务类型还没有选择");
                    } else if (TextUtils.isEmpty(mPrice)) {
                        ToastUtils.showToast("您的任务预算还没有填写");
                    } else if (TextUtils.isEmpty(mTitle)) {
                        ToastUtils.showToast("您的任务名称还没有填写");
                    } else if (mContentData == null || mContentData.size() == 0) {
                        ToastUtils.showToast("您至少要填写一条任务内容");
                    } else {
                        // The progress dialog is dismissed again in both onNext and onError.
                        mProgressDialog.show();
                        // NO_WRAP keeps each encoded value on one line; getBytes uses the platform
                        // default charset.
                        String base64Type = Base64.encodeToString(mType.getBytes(), Base64.NO_WRAP);
                        String base64Duration = Base64.encodeToString(mDuration.getBytes(), Base64.NO_WRAP);
                        String base64Place = Base64.encodeToString(mPlace.getBytes(), Base64.NO_WRAP);
                        String base64Exp = Base64.encodeToString(mExp.getBytes(), Base64.NO_WRAP);
                        // The budget is encoded from the label rather than from mPrice, so a typed
                        // 300 is sent as the text "300元".
                        String base64Price = Base64.encodeToString(mPriceTextView.getText().toString().getBytes(), Base64.NO_WRAP);
                        String base64Title = Base64.encodeToString(mTitle.getBytes(), Base64.NO_WRAP);
                        // addIndex rebuilds the numbered list from mContentData, which the check
                        // above guarantees is non-empty, and the loop below joins it back into
                        // mContent: ["a","b"] gives "1、a###2、b###".
                        addIndex();
                        if (mContentDataWithIndex != null) {
                            mContent = "";
                            for (int i = 0; i < mContentDataWithIndex.size(); i++) {
                                mContent += mContentDataWithIndex.get(i) + "###";
                            }
                        }
                        String base64Content = Base64.encodeToString(mContent.getBytes(), Base64.NO_WRAP);
                        // The same call serves both modes; jobId is "" for a new job and the
                        // existing ID when editing.
                        NetWorks.releaseJob(jobId, base64Type, base64Duration, base64Place, base64Exp, base64Price, base64Title, base64Content, new NextObserver<Result>() {
                            @Override
                            public void onNext(Result result) {
                                ToastUtils.showToast("发布成功！");
                                mProgressDialog.dismiss();
                                // The local "update" broadcast lets listening screens refresh
                                // before this one closes.
                                Intent intent = new Intent("update");
                                // LocalBroadcastManager delivers the intent only to receivers
                                // registered within this app process.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After the base observer's handling the dialog is dismissed, and
                                // the screen stays open with every entered value intact.
                                super.onError(e);
                                mProgressDialog.dismiss();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts either 200 or RESULT_OK. Any other result, such as a cancel, leaves the fields
        // unchanged. On these codes, data must be non-null.
        if (resultCode == 200 || resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_JOB_CITY:
                    // The city arrives as the "city" string in the result extras.
                    mPlace = data.getExtras().getString("city");
                    mPlaceTextView.setText(mPlace);
                    break;

                case RESULT_JOB_CONTENT:
                    // The returned list replaces the previous one entirely; an empty list still
                    // replaces it but leaves the summary label as it was.
                    mContentData = data.getStringArrayListExtra("content");
                    if (mContentData != null && mContentData.size() > 0) {
                        mContentTextView.setText(mContentData.get(0));
                    }
                    break;
            }
        }
    }

    /**
     * Numbers each non-empty line by its position in mContentData, so ["a","","c"] becomes
     * ["1、a","3、c"]. When mContentData is null or empty the previous numbered list is kept.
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

    // Strips the leading "n、" numbering from each content line.
    private void removeIndex() {
        // The prefix length comes from the line's position in the numbered list: at position 0
        // "1、" is two characters, so "1、a" becomes "a"; at position 9 "10、" is three characters.
        // Does nothing when the numbered list is null or empty.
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

    private void showBackDialog() {
        // Rebuilds the content in the same numbered "###" form that the loaded content string
        // uses, so it can be compared with preContent.
        String text = "";
        if (mContentData != null && mContentData.size() > 0) {
            for (int i = 0; i < mContentData.size(); i++) {
                if (!TextUtils.isEmpty(mContentData.get(i))) {
                    text += (i + 1) + "、" + mContentData.get(i) + "###";
                }
            }
        }

        // All seven fields must match their snapshots for the screen to close without a prompt.
        if (preType.equals(mType) && preDuration.equals(mDuration) && prePlace.equals(mPlace) && preExp.equals(mExp) && prePrice.equals(mPrice) && preTitle.equals(mTitle) && preContent.equals(text)) {
            finish();
        } else {
            final NormalDialog dialog = new NormalDialog(this);
            // A two-button dialog asks whether to discard the unsaved changes; only its appearance
            // is configured here.
            dialog.style(NormalDialog.STYLE_TWO)
                    .title(getString(R.string.tips))
                    .titleTextColor(Color.parseColor("#231815"))
                    .titleTextSize(16f)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(5f)
                    .content(getString(R.string.tip_no_release))
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#231815"))
                    .contentTextSize(12f)
                    .dividerColor(Color.parseColor("#979797"))
                    .btnTextSize(15f, 15f)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText(getString(R.string.quit_change1), getString(R.string.keep_edit))
                    .show();
            // The first button discards the changes and closes the screen; the second closes only
            // the dialog so editing can continue.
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
        // Back first closes whichever picker is open, checking duration, then experience, then
        // price; only when none is open does it fall through to the discard check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mDurationPickerView != null && mDurationPickerView.isShowing()) {
                mDurationPickerView.dismiss();
            } else if (mExpPickerView != null && mExpPickerView.isShowing()) {
                mExpPickerView.dismiss();
            } else if (mPricePickerView != null && mPricePickerView.isShowing()) {
                mPricePickerView.dismiss();
            } else {
                showBackDialog();
            }
            // Returning true consumes the key, so the default back handling never finishes the
            // activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
