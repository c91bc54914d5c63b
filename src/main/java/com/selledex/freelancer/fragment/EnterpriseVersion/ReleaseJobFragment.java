/*
 * Form for publishing a job with type, title and content, price, experience and place.
 * onCreateView binds the views and calls initButtons, which requests the job list to decide
 * whether the manage-job button shows, fills two option pickers and wires clicks. Type comes from
 * a dialog, while title, content and place return from other activities through onActivityResult.
 * On release, the required fields are checked, each value is Base64-encoded and sent, and the
 * manage screen's result resets the form. The back key closes an open picker first.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.AddJobDetailsActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ManageJobActivity;
import com.selledex.freelancer.activity.dataActivity.SelectCityActivity;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.widget.SelectSkillTypeDialog;

import java.util.ArrayList;

import rx.functions.Action1;

public class ReleaseJobFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Latest job list from the server, also copied into Values.jobList so other code can read it.
     */
    private JobList mData;
    /**
     * Nothing in this class assigns it, so each release passes "" as the job id.
     */
    private String mJobId = "";
    private String mType = "";
    private String mTitle = "";
    private String mContent = "";
    private String mPrice = "";
    /**
     * Both are overwritten from their text views when Release is tapped, so the label shown is
     * what gets sent.
     */
    private String mExp = "不限";
    private String mPlace = "不限";
    /**
     * Paging arguments for the job-list request, passed as strings: page "0" with up to "40"
     * entries.
     */
    private String pageIndex = "0";
    private String pageCount = "40";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell which
     * screen returned.
     */
    private static final int RESULT_JOB_DETAIL = 0;
    private static final int RESULT_JOB_CITY = 1;
    private static final int RESULT_MANAGE_JOB = 2;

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
    @BindView(R.id.release_job_price)
    TextView mPriceTextView;
    @BindView(R.id.release_job_exp_layout)
    RelativeLayout mExpLayout;
    @BindView(R.id.release_job_exp)
    TextView mExpTextView;
    @BindView(R.id.release_job_place_layout)
    RelativeLayout mPlaceLayout;
    @BindView(R.id.release_job_place)
    TextView mPlaceTextView;
    @BindView(R.id.release_job_button)
    Button mReleaseJobButton;
    @BindView(R.id.release_job_manage_job)
    Button mManageJobButton;
    @BindView(R.id.release_job_progressbar)
    ProgressBar mProgressBar;

    /**
     * The bound arrays are copied into ArrayLists in initButtons because the picker takes a list.
     */
    @BindArray(R.array.work_price)
    String[] mPriceData;
    private ArrayList<String> mPriceArray;
    @BindArray(R.array.work_time)
    String[] mExpData;
    private ArrayList<String> mExpArray;
    private OptionsPickerView mPricePickerView;
    private OptionsPickerView mExpPickerView;
    private SelectSkillTypeDialog mSelectSkillTypeDialog;

    private boolean isFirstCreated = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_release_job, container, false);
        ButterKnife.bind(this, view);

        // The host activity serves as context; initButtons must run after bind because it reads
        // the bound views and arrays.
        context = getActivity();
        initButtons();

        return view;
    }

    // 初始化按键
    private void initButtons() {
        // 获取任务列表
        NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
            @Override
            public void onNext(JobList jobList) {
                // Arrives asynchronously, so the button's visibility can change after the form is
                // already shown.
                mData = jobList;
                Values.jobList = jobList;

                // No result list or an empty one hides the manage button, so 0 jobs give GONE and
                // 3 jobs give VISIBLE.
                if (mData.getResult() == null || mData.getResult().size() == 0) {
                    mManageJobButton.setVisibility(View.GONE);
                } else {
                    if (mData != null && mData.getResult().size() > 0) {
                        mManageJobButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Picker rows keep the resource order, so the selected index options1 indexes this same
        // list; index 2 is the third work_price entry.
        mPriceArray = new ArrayList<>();
        for (int i = 0; i < mPriceData.length; i++) {
            mPriceArray.add(mPriceData[i]);
        }
        mPricePickerView = new OptionsPickerView<String>(context);
        mPricePickerView.setPicker(mPriceArray);
        mPricePickerView.setCyclic(false);
        mPricePickerView.setSelectOptions(0);
        mPricePickerView.setCancelable(true);
        mPricePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the first column is used; the chosen label is shown in orange and stored in
                // mPrice, which release requires to be non-empty.
                mPriceTextView.setText(mPriceArray.get(options1));
                mPriceTextView.setTextColor(getResources().getColor(R.color.orange));
                mPrice = mPriceArray.get(options1);
            }
        });

        mExpArray = new ArrayList<>();
        for (int i = 0; i < mExpData.length; i++) {
            mExpArray.add(mExpData[i]);
        }
        mExpPickerView = new OptionsPickerView<String>(context);
        mExpPickerView.setPicker(mExpArray);
        mExpPickerView.setCyclic(false);
        mExpPickerView.setSelectOptions(0);
        mExpPickerView.setCancelable(true);
        mExpPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the label changes here; mExp is read back from this text view when Release
                // is tapped.
                mExpTextView.setText(mExpArray.get(options1));
            }
        });

        mReleaseJobButton.setText(R.string.release_job);
        mTypeLayout.setOnClickListener(this);
        mContentLayout.setOnClickListener(this);
        mPriceLayout.setOnClickListener(this);
        mExpLayout.setOnClickListener(this);
        mPlaceLayout.setOnClickListener(this);
        mReleaseJobButton.setOnClickListener(this);
        mManageJobButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by the cases that open an activity; each sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.release_job_type_layout:      // 请选择您要发布的任务类型
                // The current label is handed to the dialog, and the callback sets both the label
                // and mType, which release requires.
                String selectSkillType = mTypeTextView.getText().toString();
                mSelectSkillTypeDialog = new SelectSkillTypeDialog(context, R.style.StandDialogStyle,
                        selectSkillType, new Action1<String>() {
                            @Override
                            public void call(String s) {
                                mTypeTextView.setText(s);
                                mType = s;
                            }
                        });
                mSelectSkillTypeDialog.show();
                break;

            case R.id.release_job_content_layout:   // 任务详情
                // Current title and content are sent so the detail screen opens prefilled; its
                // reply lands under RESULT_JOB_DETAIL.
                intent.setClass(context, AddJobDetailsActivity.class);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                startActivityForResult(intent, RESULT_JOB_DETAIL);
                break;

            case R.id.release_job_price_layout:     // 请填写您的报酬预期
                mPricePickerView.show();
                break;
            case R.id.release_job_exp_layout:       // 请选择打工经验
                mExpPickerView.show();
                break;
            case R.id.release_job_place_layout:     // 选择任务城市
                intent.setClass(context, SelectCityActivity.class);
                intent.putExtra("title", "任务地点");
                startActivityForResult(intent, RESULT_JOB_CITY);
                break;

            case R.id.release_job_button:
                // Taps that ButtonUtils treats as a fast repeat are ignored, so a double tap does
                // not send two releases.
                if (!ButtonUtils.isFastDoubleClick(R.id.release_job_button)) {
                    MobclickAgent.onEvent(context, "zyp_1_0_releasetask_immediatelyrelease");
                    mExp = mExpTextView.getText().toString();
                    mPlace = mPlaceTextView.getText().toString();
                    // Only type, title and price are required; content may be empty, and
                    // experience and place fall back to their shown labels.
                    if (TextUtils.isEmpty(mType) || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mPrice)) {
                        ToastUtils.showToast("必填选项不能为空！");
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Each field is encoded with NO_WRAP so no line breaks enter the request,
                        // and getBytes uses Android's default UTF-8; for example "abc" becomes
                        // "YWJj".
                        String base64Type = Base64.encodeToString(mType.getBytes(), Base64.NO_WRAP);
                        String base64Title = Base64.encodeToString(mTitle.getBytes(), Base64.NO_WRAP);
                        String base64Content = Base64.encodeToString(mContent.getBytes(), Base64.NO_WRAP);
                        String base64Price = Base64.encodeToString(mPrice.getBytes(), Base64.NO_WRAP);
                        String base64Exp = Base64.encodeToString(mExp.getBytes(), Base64.NO_WRAP);
                        String base64Place = Base64.encodeToString(mPlace.getBytes(), Base64.NO_WRAP);
                        NetWorks.releaseJob(mJobId, base64Type, base64Title, base64Content,
                                base64Price, base64Exp, base64Place, new NextObserver<Result>() {
                                    @Override
                                    public void onNext(Result result) {
                                        ToastUtils.showToast("发布成功！");
                                        // On success the manage screen opens; its result clears
                                        // the form.
                                        Intent intent = new Intent(context, ManageJobActivity.class);
                                        startActivityForResult(intent, RESULT_MANAGE_JOB);
                                        // The progress bar is hidden after the manage screen is
                                        // launched, and the form stays filled until that screen
                                        // returns.
                                        mProgressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // Hides the progress bar on failure as well; the form
                                        // keeps its values, so the user can try again.
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
                break;
            case R.id.release_job_manage_job:
                // Opens the same screen as a successful release, under the same request code, so
                // closing it also clears the form.
                Intent intent1 = new Intent(context, ManageJobActivity.class);
                startActivityForResult(intent1, RESULT_MANAGE_JOB);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity.RESULT_OK and 200 are accepted. Every branch below expects data and its
        // extras to be present.
        if (resultCode == 200 || resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_JOB_DETAIL:                                                 // 任务详情
                    // If the returned title is empty, the label keeps its old text but mTitle
                    // becomes empty, which blocks release.
                    mTitle = data.getExtras().getString("title");
                    mContent = data.getExtras().getString("detail");
                    if (!TextUtils.isEmpty(mTitle)) {
                        mContentTextView.setText(mTitle);
                    }
                    break;
                case RESULT_JOB_CITY:                                                   // 地点
                    mPlace = data.getExtras().getString("city");
                    mPlaceTextView.setText(mPlace);
                    break;
                case RESULT_MANAGE_JOB:                                                 // 管理任务
                    // The flag from the manage screen replaces the visibility chosen by the
                    // initial list request.
                    boolean hasData = data.getExtras().getBoolean("hasData");
                    if (!hasData) {
                        mManageJobButton.setVisibility(View.GONE);
                    } else {
                        mManageJobButton.setVisibility(View.VISIBLE);
                    }
                    // Puts back the placeholder labels and turns the price colour from orange back
                    // to the line colour.
                    mTypeTextView.setText(R.string.required);
                    mContentTextView.setText(R.string.required);
                    mPriceTextView.setText(R.string.required);
                    mPriceTextView.setTextColor(getResources().getColor(R.color.lineColor));
                    mExpTextView.setText(R.string.unlimited);
                    mPlaceTextView.setText(R.string.unlimited);

                    // mType, mTitle and mPrice must be filled again; mExp and mPlace become "" but
                    // are re-read at release from labels now showing unlimited.
                    mType = "";
                    mTitle = "";
                    mContent = "";
                    mPrice = "";
                    mExp = "";
                    mPlace = "";
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view needs focus to receive key events, and the listener is registered again on each
        // resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled. It returns true when a picker was open and
                // has been closed, and false lets the activity handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mPricePickerView != null && mPricePickerView.isShowing()) {
                        mPricePickerView.dismiss();
                        return true;
                    }
                    if (mExpPickerView != null && mExpPickerView.isShowing()) {
                        mExpPickerView.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
