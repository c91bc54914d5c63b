/*
 * Lets the user edit a list of numbered task-description rows in a RecyclerView and returns them
 * to the caller as the "content" string-list extra. Two parallel lists back the rows: mContentData
 * holds each row's text without its number prefix, and mContentNumData holds the text as shown,
 * prefix included. The adapter's edit callback keeps both lists in step and sums the shown lengths
 * against a 500-character budget, which limits typing and hides the last row's add button. The
 * add-button callback inserts a new empty row after a filled one. The back key and the back button
 * both go through a confirm dialog when the first row has text, and a one-time highlight tip
 * points at the first row's add button.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnEditTextChangeListener;
import com.selledex.freelancer.view.OnItemClickListener;

import java.util.ArrayList;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.shape.CircleLightShape;

public class JobContentActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.job_content_back)
    ImageView mBack;
    @BindView(R.id.job_content_save)
    TextView mSave;
    @BindView(R.id.job_content_recyclerview)
    RecyclerView mRecyclerView;

    private JobContentAdapter mAdapter;
    private ArrayList<String> mContentData; // 传来的数据
    /**
     * Row text as displayed, including the number prefix such as "2、"; it has the same size and
     * order as mContentData, and its summed lengths are what the 500-character budget counts.
     */
    private ArrayList<String> mContentNumData;
    /**
     * Add-button container of the row last bound as the final row; the edit callback shows or
     * hides it according to the budget.
     */
    private RelativeLayout theLastAddLayout;
    /**
     * Edit field of row 0, read by the save check.
     */
    private EditText theFirstEditText;
    private Context context;
    /**
     * Row 0's add button, used as the anchor for the first-run tip.
     */
    private ImageView addButton;
    private HighLight mHighLight;
    /**
     * Sum of the lengths of all shown rows, recomputed on every edit.
     */
    private int totalNum = 0;
    private int maxNum = 500;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_job_content);
        ButterKnife.bind(this);
        context = this;
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mContentNumData = new ArrayList<>();
        // With incoming content, each item gets a prefix built from its 1-based position, so
        // ["a","b"] gives ["1、a","2、b"]; without it the list starts with one empty row labelled
        // "1、".
        if (getIntent().getStringArrayListExtra("content") != null) {
            mContentData = getIntent().getStringArrayListExtra("content");
            for (int i = 0; i < mContentData.size(); i++) {
                String index = (i + 1) + "、";
                mContentNumData.add(index + mContentData.get(i));
            }
        } else {
            mContentData = new ArrayList<>();
            mContentData.add(0, "");
            mContentNumData.add(0, "1、");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JobContentAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the add button reports clicks, and a row can be followed by a new one only
                // once its own content is non-empty.
                if (view.getId() == R.id.item_job_content_add) {
                    if (TextUtils.isEmpty(mContentData.get(position))) {
                        ToastUtils.showToast("您本条案例详情还没有填写哦");
                    } else {
                        MobclickAgent.onEvent(context, "zyp_1_1_contentofthetask_addtasksrequiredbutton");
                        // The button's parent is the row's add layout; hiding it leaves the add
                        // button on the new last row only, which onBindViewHolder makes visible.
                        RelativeLayout layout = (RelativeLayout) view.getParent();
                        layout.setVisibility(View.GONE);
                        // Both lists get the new row at position + 1 so their indices stay
                        // aligned; a click on row 0 inserts "" and "2、" at index 1.
                        mContentData.add(position + 1, "");
                        mContentNumData.add(position + 1, (position + 2 + "、"));
                        mAdapter.notifyItemInserted(position + 1);
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) JobContentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(JobContentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });
        mAdapter.setOnEditTextChangeListener(new OnEditTextChangeListener() {
            @Override
            public void onEditTextChanged(String text, int position, EditText editText) {
                // The same row gets the stripped text in mContentData and the full shown text in
                // mContentNumData.
                String content = getContentWithoutIndex(text, position);
                // A row whose stripped text is empty is stored as "".
                mContentData.set(position, content);
                mContentNumData.set(position, text);
                // Clearing a row's text entirely, prefix included, deletes that row when other
                // rows exist; with a single row it only drops focus and the keyboard, so at least
                // one row always remains.
                if (mContentData.size() > 1 && TextUtils.isEmpty(text)) {
                    editText.clearFocus();
                    // Both lists drop the row at the same index, and notifyDataSetChanged rebinds
                    // the rows so the shown prefixes are rebuilt from their new positions.
                    mContentData.remove(position);
                    mContentNumData.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.notifyDataSetChanged();
                } else if (mContentData.size() == 1 && TextUtils.isEmpty(text)) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) JobContentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(JobContentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                if (mContentNumData != null) {
                    // Budget example: if the rows total 480 characters and this row is 30 long,
                    // the filter allows 30 + 500 - 480 = 50, so this row can grow by 20 more
                    // characters.
                    totalNum = 0;
                    for (int i = 0; i < mContentNumData.size(); i++) {
                        totalNum = totalNum + mContentNumData.get(i).length();
                    }
                    Log.e("total", totalNum + "");
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(text.length() + maxNum - totalNum)});
                    // At or past the budget, the last row's add button is hidden so no new row can
                    // be added.
                    if (totalNum >= maxNum) {
                        ToastUtils.showToast("最多500字");
                        if (theLastAddLayout != null)
                            theLastAddLayout.setVisibility(View.GONE);
                    } else {
                        if (theLastAddLayout != null)
                            theLastAddLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The preference flag is set to false before the tip is shown, so the tip appears at most
     * once, and it is skipped for good if row 0 has not been bound yet.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SharedPreferences sharedPreferences = getSharedPreferences("first_job_content", Context.MODE_PRIVATE);
            boolean first = sharedPreferences.getBoolean("first_job_content", true);
            if (first) {
                sharedPreferences.edit().putBoolean("first_job_content", false).commit();
                if (addButton != null)
                    showTipView(addButton);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.job_content_back:
                showBackDialog();
                break;
            case R.id.job_content_save:
                MobclickAgent.onEvent(context, "zyp_1_1_contentofthetask_savebutton");
                // Save is refused when the only row is blank or holds just the "1、" prefix, or
                // when row 0's stripped text is whitespace; otherwise the prefix-free list is
                // returned with RESULT_OK.
                if (mContentData != null && mContentData.size() == 1 && theFirstEditText != null && (theFirstEditText.getText().toString().equals("1、") || TextUtils.isEmpty(theFirstEditText.getText()))) {
                    ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                } else if (mContentData != null && mContentData.size() > 0 && mContentData.get(0).trim().isEmpty()) {
                    ToastUtils.showToast(getResources().getString(R.string.tip_empty_job_content));
                } else if (mContentData != null && mContentData.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("content", mContentData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Holds one row's views and forwards add-button clicks and every finished text change to the
     * adapter's listeners, tagged with the holder's current layout position.
     */
    class JobContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditText editText;
        ImageView addButton;
        RelativeLayout addLayout;
        OnItemClickListener mListener;
        OnEditTextChangeListener mOnEditTextChangeListener;

        public JobContentViewHolder(View itemView, OnItemClickListener listener, OnEditTextChangeListener onEditTextChangeListener) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.item_job_content_edittext);
            addButton = (ImageView) itemView.findViewById(R.id.item_job_content_add);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.item_job_content_add_layout);
            mListener = listener;
            mOnEditTextChangeListener = onEditTextChangeListener;
            addButton.setOnClickListener(this);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // afterTextChanged also fires when onBindViewHolder or the focus listener
                    // calls setText, so the activity's edit callback runs during binding as well
                    // as during typing.
                    mOnEditTextChangeListener.onEditTextChanged(editable.toString(), getLayoutPosition(), editText);
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mListener != null)
                mListener.onItemClick(view, getLayoutPosition());
        }
    }

    /**
     * Strips this row's number prefix from the shown text. For position 2 the prefix is "3、", so
     * "3、abc" gives "abc" and "3、" gives "". Text that is shorter or starts differently, such as
     * "4、abc", is returned unchanged, and null or empty gives "".
     */
    private String getContentWithoutIndex(String text, int position) {
        String index = (position + 1) + "、";
        if (TextUtils.isEmpty(text))
            text = "";
        else {
            if (text.length() >= index.length()) {
                if (text.length() == index.length()) {
                    if (text.equals(index))
                        text = "";
                } else {
                    String head = text.substring(0, index.length());
                    if (head.equals(index)) {
                        text = text.substring(index.length(), text.length());
                    }
                }
            }
        }
        return text;
    }

    private void showBackDialog() {
        // Asks for confirmation only when row 0 has content: the dialog's first button finishes
        // the activity and the second only closes the dialog, while an empty first row exits at
        // once.
        if (mContentData != null && mContentData.size() != 0 && (!TextUtils.isEmpty(mContentData.get(0)))) {
            final NormalDialog dialog = new NormalDialog(this);
            dialog.style(NormalDialog.STYLE_TWO)
                    .title(getString(R.string.tips))
                    .titleTextColor(Color.parseColor("#231815"))
                    .titleTextSize(16f)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(5)
                    .content(getString(R.string.tip_no_service_exp_change))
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
            dialog.setOnBtnClickL(new OnBtnClickL() {
                                      @Override
                                      public void onBtnClick() {
                                          dialog.dismiss();
                                          JobContentActivity.this.finish();
                                      }
                                  },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Reads the row count and row text directly from mContentData and hands each new holder the
     * listeners set from initData; holders keep whatever listeners were set when they were
     * created.
     */
    private class JobContentAdapter extends RecyclerView.Adapter<JobContentViewHolder> {
        private OnItemClickListener onItemClickListener;
        private OnEditTextChangeListener onEditTextChangeListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnEditTextChangeListener(OnEditTextChangeListener onEditTextChangeListener) {
            this.onEditTextChangeListener = onEditTextChangeListener;
        }

        @Override
        public JobContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new JobContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_job_content, parent, false), onItemClickListener, onEditTextChangeListener);
        }

        @Override
        public void onBindViewHolder(final JobContentViewHolder holder, final int position) {
            // The prefix comes from the bind position, so position 0 gives "1、".
            final String index = (position + 1) + "、";
            if (position == 0) {
                // Caches views from row 0 and from whichever row is last, for the save check, the
                // first-run tip and budget toggling.
                theFirstEditText = holder.editText;
                addButton = holder.addButton;
            }
            if (position == mContentData.size() - 1) {
                theLastAddLayout = holder.addLayout;
            }
            holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
            // On focus, an empty field gets its number prefix with the cursor after it, and the
            // length limit is narrowed to this row's share of the remaining budget.
            holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        String text = holder.editText.getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            holder.editText.setText(index);
                            holder.editText.setSelection(index.length());
                        }
                        holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(text.length() + maxNum - totalNum)});
                    }
                }
            });
            // Only the last row shows its add button, and a last row other than row 0 takes focus
            // and brings up the keyboard.
            if (position == mContentData.size() - 1) {
                holder.addLayout.setVisibility(View.VISIBLE);
                if (position != 0) {
                    holder.editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) JobContentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                holder.addLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mContentData.get(position))) {
                // The limit is reset to the full 500 before setText so that a tighter limit left
                // on a recycled view does not cut the restored text, since input filters also
                // apply to setText.
                holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                holder.editText.setText(index + mContentData.get(position));
                holder.editText.setSelection((index + mContentData.get(position)).length());
            } else if (position != 0) {
                holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                holder.editText.setText(index);
                holder.editText.setSelection(index.length());
            }
        }

        @Override
        public int getItemCount() {
            return mContentData.size();
        }
    }

    /**
     * Shows an overlay that highlights the view with a circular shape next to the tip layout;
     * autoRemove is off, so the click callback removes it.
     */
    private void showTipView(View view) { // 显示tip
        mHighLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHighLight.remove();
                    }
                })
                .addHighLight(view, R.layout.tip_view_job_content, new OnLeftPosCallback(20), new CircleLightShape());
        mHighLight.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isChange = false;
        // A back-key press is consumed and sent to the same confirm dialog as the back button, and
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showBackDialog();
            isChange = true;
        } else {
            isChange = super.onKeyDown(keyCode, event);
        }
        return isChange;
    }
}
