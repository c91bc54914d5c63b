/*
 * Screen for editing an existing job posting and sending the changed fields back to the server.
 * initView inflates the layout, binds views, and builds the price and experience pickers. initData
 * then fills the fields from the ManageJob passed in the intent, so it must run after the views
 * are bound. Each field has a current value (m…) and a snapshot taken at load time (pre…); edits
 * change only the current values. On submit the required fields are checked, every value is
 * Base64-encoded, and NetWorks.releaseJob is called with the existing job ID. Back navigation
 * compares current values to the snapshots to decide whether to ask before leaving.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.SelectCityActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.ManageJob;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.widget.SelectSkillTypeDialog;

import java.util.ArrayList;

import rx.functions.Action1;

public class UpdateJobActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * the job-detail screen's reply from the city screen's reply.
     */
    private static final int RESULT_JOB_DETAIL = 0;
    private static final int RESULT_JOB_CITY = 1;

    /**
     * Job passed in under the intent extra "data"; initData requires it to be present and to
     * contain a post job.
     */
    private ManageJob mData;
    private SelectSkillTypeDialog mSelectSkillTypeDialog;
    /**
     * Each m… field holds the value that will be submitted, and the matching pre… field holds the
     * value loaded in initData; showBackDialog treats any difference between the two as unsaved
     * edits.
     */
    private String mJobId = "";
    private String mType = "";
    private String preType = "";
    private String mTitle = "";
    private String preTitle = "";
    private String mContent = "";
    private String preContent = "";
    private String mPrice = "";
    private String prePrice = "";
    /**
     * These initial defaults are overwritten by initData with the job's stored values before the
     * user can interact.
     */
    private String mExp = "不限";
    private String preExp = "";
    private String mPlace = "不限";
    private String prePlace = "";

    @BindView(R.id.release_job_back)
    ImageView mBack;
    @BindView(R.id.release_job_type_layout)
    RelativeLayout mTypeLayout;
    @BindView(R.id.release_job_type)
    TextView mTypeTextView;
    @BindView(R.id.release_job_content_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.release_job_content)
    TextView mContentTextView;
    @BindView(R.id.release_job_price_layout)
    RelativeLayout mPriceLayout;
    @BindArray(R.array.work_price)
    String[] mPriceData;
    /**
     * The pickers take a list, so the bound resource arrays are copied into these ArrayLists in
     * initView.
     */
    private ArrayList<String> mPriceArray;
    private OptionsPickerView mPricePickerView;
    @BindView(R.id.release_job_price)
    TextView mPriceTextView;
    @BindView(R.id.release_job_exp_layout)
    RelativeLayout mExpLayout;
    @BindArray(R.array.work_time)
    String[] mExpData;
    private ArrayList<String> mExpArray;
    private OptionsPickerView mExpPickerView;
    @BindView(R.id.release_job_exp)
    TextView mExpTextView;
    @BindView(R.id.release_job_place_layout)
    RelativeLayout mPlaceLayout;
    @BindView(R.id.release_job_place)
    TextView mPlaceTextView;
    @BindView(R.id.release_job_button)
    Button mUpdateJobButton;

    /**
     * Sets up the views and pickers only; no job data is read here, so the pickers always open on
     * index 0 whatever value the job already has.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.fragment_release_job);
        ButterKnife.bind(this);

        mPriceArray = new ArrayList<>();
        for (int i = 0; i < mPriceData.length; i++) {
            mPriceArray.add(mPriceData[i]);
        }
        mPricePickerView = new OptionsPickerView<>(this);
        // Single-level picker: only the first index of the selection callback is meaningful.
        mPricePickerView.setPicker(mPriceArray);
        mPricePickerView.setCyclic(false);
        //设置默认选中的项目
        mPricePickerView.setSelectOptions(0);
        mPricePickerView.setCancelable(true);
        //监听确定选择按钮
        mPricePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            // Selecting index 2 puts mPriceArray.get(2) into both the label and mPrice and turns
            // the label orange, so a price change counts as an edit in showBackDialog.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mPriceTextView.setText(mPriceArray.get(options1));
                mPriceTextView.setTextColor(getResources().getColor(R.color.orange));
                mPrice = mPriceArray.get(options1);
            }
        });

        mExpArray = new ArrayList<>();
        for (int i = 0; i < mExpData.length; i++) {
            mExpArray.add(mExpData[i]);
        }
        mExpPickerView = new OptionsPickerView<>(this);
        mExpPickerView.setPicker(mExpArray);
        mExpPickerView.setCyclic(false);
        //设置默认选中的项目
        mExpPickerView.setSelectOptions(0);
        mExpPickerView.setCancelable(true);
        //监听确定选择按钮
        mExpPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            // Updates mExp and its label; submit later re-reads the label anyway, so the two stay
            // consistent.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mExpTextView.setText(mExpArray.get(options1));
                mExp = mExpArray.get(options1);
            }
        });

        // The layout is shared with job creation, so only the button caption changes here.
        mUpdateJobButton.setText(R.string.update_job);

        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mTypeLayout.setOnClickListener(this);
        mContentLayout.setOnClickListener(this);
        mPriceLayout.setOnClickListener(this);
        mExpLayout.setOnClickListener(this);
        mPlaceLayout.setOnClickListener(this);
        mUpdateJobButton.setOnClickListener(this);
    }

    /**
     * Copies every editable value into both its current field and its snapshot, so immediately
     * after loading showBackDialog sees no changes.
     */
    @Override
    protected void initData() {
        mData = (ManageJob) getIntent().getSerializableExtra("data");

        mJobId = mData.getPostJob().getID();
        mType = mData.getPostJob().getJobType();
        preType = mType;
        mTitle = mData.getPostJob().getJobContents().getTitle();
        preTitle = mTitle;
        mContent = mData.getPostJob().getJobContents().getDes();
        preContent = mContent;
        mPrice = mData.getPostJob().getJobBudget();
        prePrice = mPrice;
        mExp = mData.getPostJob().getJobExp();
        preExp = mExp;
        mPlace = mData.getPostJob().getJobPlace();
        prePlace = mPlace;

        mTypeTextView.setText(mType);
        mContentTextView.setText(mTitle);
        mPriceTextView.setText(mPrice);
        mPriceTextView.setTextColor(getResources().getColor(R.color.orange));
        mExpTextView.setText(mExp);
        mPlaceTextView.setText(mPlace);
        // The skill-type dialog is created with the current type preselected; its callback writes
        // the chosen type into mType and the label.
        mSelectSkillTypeDialog = new SelectSkillTypeDialog(this, R.style.StandDialogStyle, mType, new Action1<String>() {
            @Override
            public void call(String s) {
                mTypeTextView.setText(s);
                mType = s;
            }
        });
    }

    /**
     * Dispatches by view ID: the type, price and experience rows open in-screen choosers, while
     * the detail and place rows open other activities whose results arrive in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.release_job_back:
                showBackDialog();
                break;
            case R.id.release_job_type_layout:
                mSelectSkillTypeDialog.show();
                break;
            // Sends the current title and content so the detail screen can open pre-filled.
            case R.id.release_job_content_layout:
                intent.setClass(UpdateJobActivity.this, AddJobDetailsActivity.class);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                startActivityForResult(intent, RESULT_JOB_DETAIL);
                break;
            case R.id.release_job_price_layout:
                mPricePickerView.show();
                break;
            case R.id.release_job_exp_layout:
                mExpPickerView.show();
                break;
            // Only a screen title is sent; the chosen city comes back under "city".
            case R.id.release_job_place_layout:
                Intent intent1 = new Intent();
                intent1.setClass(this, SelectCityActivity.class);
                intent1.putExtra("title", "任务地点");
                startActivityForResult(intent1, RESULT_JOB_CITY);
                break;
            case R.id.release_job_button:
                // Ignores a second tap arriving too soon after the first, so one tap sends at most
                // one update request.
                if (!ButtonUtils.isFastDoubleClick(R.id.release_job_button)) {
                    // Experience and place are taken from the labels here, so whatever is
                    // displayed is what gets submitted.
                    mExp = mExpTextView.getText().toString();
                    mPlace = mPlaceTextView.getText().toString();
                    // Only type, title and price are required; content, experience and place may
                    // be empty and are still encoded and sent.
                    if (TextUtils.isEmpty(mType) || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mPrice)) {
                        ToastUtils.showToast("必填选项不能为空！");
                    } else {
                        // all job fields are sent Base64-encoded
                        String base64Type = Base64.encodeToString(mType.getBytes(), Base64.NO_WRAP);
                        String base64Title = Base64.encodeToString(mTitle.getBytes(), Base64.NO_WRAP);
                        String base64Content = Base64.encodeToString(mContent.getBytes(), Base64.NO_WRAP);
                        String base64Price = Base64.encodeToString(mPrice.getBytes(), Base64.NO_WRAP);
                        String base64Exp = Base64.encodeToString(mExp.getBytes(), Base64.NO_WRAP);
                        String base64Place = Base64.encodeToString(mPlace.getBytes(), Base64.NO_WRAP);
                        // Sends the update under the existing mJobId, so the server receives an
                        // edit of that job rather than a new one.
                        NetWorks.releaseJob(
                                mJobId,
                                base64Type,
                                base64Title,
                                base64Content,
                                base64Price,
                                base64Exp,
                                base64Place,
                                new NextObserver<Result>() {
                                    // Only success is handled here; the activity reports RESULT_OK
                                    // to its caller and closes.
                                    @Override
                                    public void onNext(Result result) {
                                        ToastUtils.showToast("更新成功！");
                                        Intent intent = new Intent();
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks before leaving only if at least one field differs from its snapshot. For example,
     * changing the price from the loaded value to another picker entry makes prePrice differ from
     * mPrice, so the dialog appears; with no edits the screen closes at once.
     */
    private void showBackDialog() {
        if (!preType.equals(mType) || !preTitle.equals(mTitle) || !preContent.equals(mContent) || !prePrice.equals(mPrice) || !preExp.equals(mExp) || !prePlace.equals(mPlace)) {
            final NormalDialog dialog = new NormalDialog(this);
            dialog.style(NormalDialog.STYLE_TWO)
                    .title(getString(R.string.tips))
                    .titleTextColor(Color.parseColor("#231815"))
                    .titleTextSize(16)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(5)
                    .content(getString(R.string.tip_no_update))
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#231815"))
                    .contentTextSize(12)
                    .dividerColor(Color.parseColor("#979797"))
                    .btnTextSize(15, 15)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText("继续编辑", "放弃发布")
                    .show();
            // The first button only closes the dialog so editing continues; the second closes the
            // dialog and the activity, discarding the edits.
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
                            dialog.dismiss();
                            UpdateJobActivity.this.finish();
                        }
                    }
            );
        } else {
            finish();
        }
    }

    /**
     * Both 200 and RESULT_OK are accepted as success codes; any other result code, including a
     * cancel, leaves all fields unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200 || resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_JOB_DETAIL:
                    // Reads the keys "title" and "detail" from the returned extras; data must be
                    // non-null for this to work.
                    mTitle = data.getExtras().getString("title");
                    mContent = data.getExtras().getString("detail");
                    // An empty returned title leaves the old label visible, but mTitle is still
                    // replaced, so the required-field check on submit sees it as empty.
                    if(!TextUtils.isEmpty(mTitle)){
                        mContentTextView.setText(mTitle);
                    }
                    break;
                case RESULT_JOB_CITY:
                    // The chosen city replaces both the value and its label.
                    mPlace = data.getExtras().getString("city");
                    mPlaceTextView.setText(mPlace);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back press is handled in layers: an open price picker is dismissed first, then an open
     * experience picker, and only when neither is showing does it reach the same unsaved-changes
     * check as the back arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPricePickerView != null && mPricePickerView.isShowing()) {
                mPricePickerView.dismiss();
            } else if (mExpPickerView != null && mExpPickerView.isShowing()) {
                mExpPickerView.dismiss();
            } else {
                showBackDialog();
            }
            // The back key-down is always consumed here, so the default behaviour of finishing the
            // activity never runs; leaving happens only through showBackDialog.
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }

        return res;
    }
}
