/*
 * Lets the user enter or edit a job title and description and hands them back to the screen that
 * opened it. initData fills the two inputs from the launching intent's "title" and "content"
 * extras and keeps copies as a baseline, while text watchers keep a live character count and the
 * current text. Save returns both strings as extras "title" and "detail" with result code 200, but
 * only when neither is empty. Leaving through the back icon or the back key compares the current
 * text with the baseline and asks for confirmation only when something changed.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.ToastUtils;

/**
 * 添加发布任务详情版本企业版
 */

public class AddJobDetailsActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.add_job_detail_click_back)
    ImageView mClickBack;
    @BindView(R.id.input_title_job)
    EditText mInputTitleJob;
    @BindView(R.id.job_title_text_number)
    TextView mJobTitleTextNumber;
    @BindView(R.id.input_job_details)
    EditText mInputJobDetails;
    @BindView(R.id.text_job_details_number)
    TextView mTextJobDetailsNumber;
    @BindView(R.id.job_details_reference)
    LinearLayout mReference;
    @BindView(R.id.job_details_save)
    Button mSave;
    /**
     * The plain fields hold the current text of each input, kept up to date by the watchers. The
     * pre fields hold the values received at launch and are the baseline for the unsaved-changes
     * check.
     */
    private String jobTitle = "";
    private String preTitle = "";
    private String jobDetail = "";
    private String preDetail = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_job_details);
        ButterKnife.bind(this);
        mClickBack.setOnClickListener(this);
        mReference.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // The counter shows the length after every edit against a fixed 15, so typing five
        // characters shows 5/15. Only the display is set here.
        mInputTitleJob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mJobTitleTextNumber.setText(s.length() + "/15");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is mirrored here so showBackDialog can compare values without reading
                // the view.
                jobTitle = s.toString();
            }
        });
        // The description follows the same pattern, counted against 300.
        mInputJobDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextJobDetailsNumber.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
                jobDetail = s.toString();
            }
        });
    }

    @Override
    protected void initData() {
        // With no extras every field stays empty, so the baseline and current text match and back
        // leaves at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobTitle = bundle.getString("title");
            preTitle = jobTitle;
            jobDetail = bundle.getString("content");
            preDetail = jobDetail;
            // Setting the text fires the watchers, which rewrite jobTitle and the counter with the
            // same values.
            mInputTitleJob.setText(jobTitle);
            mInputJobDetails.setText(jobDetail);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_job_detail_click_back:
                showBackDialog();
                break;
            case R.id.job_details_reference:
                Intent intent = new Intent(AddJobDetailsActivity.this, ReleaseJobReferenceActivity.class);
                startActivity(intent);
                break;
            case R.id.job_details_save:
                // A tap that ButtonUtils reports as a fast repeat on this id is ignored, so one
                // save does not send two results.
                if (!ButtonUtils.isFastDoubleClick(R.id.job_details_save)) {
                    //数据分析，添加发布任务保存
                    MobclickAgent.onEvent(this, "zyp_1_0_taskcontent_save");

                    // The text is read straight from the inputs rather than relying on the watcher
                    // copies.
                    jobTitle = mInputTitleJob.getText().toString();
                    jobDetail = mInputJobDetails.getText().toString();
                    if (!TextUtils.isEmpty(jobTitle) && !TextUtils.isEmpty(jobDetail)) {
                        Intent data = new Intent();
                        data.putExtra("title", jobTitle);
                        data.putExtra("detail", jobDetail);
                        // The caller receives result code 200 with the two extras. The description
                        // goes out under "detail", although it came in as "content".
                        setResult(200, data);
                        finish();
                    } else {
                        ToastUtils.showToast("标题或内容不能为空~");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showBackDialog() {
        // Equal text in both fields means nothing would be lost, so the screen closes without
        // asking.
        if (preTitle.equals(jobTitle) && preDetail.equals(jobDetail)) {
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
                    .btnTextSize(15, 15)
                    .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                    .btnPressColor(Color.parseColor("#D8D8D8"))
                    .widthScale(0.7f)
                    .btnText(getString(R.string.keep_edit), getString(R.string.quit_change))
                    .show();
            // The first button (keep editing) only closes the dialog. The second (quit) closes it
            // and finishes, discarding the edits.
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Returning true consumes the back press, so the default handling does not finish the
        // activity before the user answers the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showBackDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
