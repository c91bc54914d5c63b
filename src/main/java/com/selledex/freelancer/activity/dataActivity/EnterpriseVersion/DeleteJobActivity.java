/*
 * Shows the jobs from the JobList passed in the intent as a checkable list and deletes the chosen
 * ones through NetWorks.deleteJobs. Selection state lives in one map from list position to
 * boolean. That map is shared by the adapter's bind and toggle code, the top-right select-all
 * label and the delete button. It is filled with false for every position when the adapter is
 * constructed, so mData must be assigned first. Each change recounts the selected entries, then
 * enables or grays out the delete button and switches the label between select-all and cancel. A
 * successful delete returns RESULT_OK and closes the screen.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 企业版删除岗位
 */
public class DeleteJobActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.delete_collection_back)
    ImageView mBack;
    @BindView(R.id.delete_collection_title)
    TextView mTitle;
    @BindView(R.id.delete_collection_right)
    TextView mRight;
    @BindView(R.id.delete_collection_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_collection_button)
    Button mButton;

    private DeleteJobAdapter mAdapter;
    private JobList mData;
    /**
     * Keys run contiguously from 0 to the job count minus one; getSelectedNumber and the delete
     * loop unbox map.get(i) for each key, so a missing key would throw.
     */
    private Map<Integer, Boolean> map = new HashMap<>();//用于保存选择状态
    /**
     * Mirrors the button's enabled state so the button is only restyled when the selection crosses
     * between zero and nonzero.
     */
    private boolean isEnabled = false;//删除按钮是否可点击
    private ArrayList<Integer> positions;
    private String deleteIDs = "";
    /**
     * Kept so the inner adapter can convert dp to pixels when binding rows.
     */
    private Context context;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_delete_collection);
        ButterKnife.bind(this);
        context = this;
        mTitle.setText(R.string.delete_job);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // Nothing is selected at start, so the delete button begins disabled and gray.
        initButton();
    }

    @Override
    protected void initData() {
        // Must be read before the adapter is built, because the adapter's constructor calls
        // initMap, which iterates mData.getResult().
        mData = (JobList) getIntent().getSerializableExtra("data");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DeleteJobAdapter(this);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter.setSelectItem(position);//保存选择状态，position为该item在RecyclerView中的位置
                // The button state and the select-all label are each updated on every change.
                if (getSelectedNumber() > 0 && !isEnabled) {
                    mButton.setEnabled(true);
                    mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                    isEnabled = true;
                } else if (getSelectedNumber() == 0 && isEnabled) {
                    initButton();
                }
                // With 3 jobs and all 3 checked the label offers cancel; at 2 of 3 it offers
                // select-all.
                if (getSelectedNumber() == mData.getResult().size()) {
                    mRight.setText("取消");
                } else if (getSelectedNumber() != mData.getResult().size()) {
                    mRight.setText("全选");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_collection_back:
                finish();
                break;
            case R.id.delete_collection_right:
                // The label text doubles as the toggle state: select-all marks every key true,
                // cancel marks every key false, and the views are refreshed from the map.
                if (mRight.getText().equals("全选")) {
                    MobclickAgent.onEvent(this, "zyp_1_1_managementtasks_selectionbutton");
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, true);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("取消");
                } else if (mRight.getText().equals("取消")) {
                    MobclickAgent.onEvent(this, "zyp_1_1_managementtasks_cancelselectionbutton");
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, false);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("全选");
                }
                break;
            case R.id.delete_collection_button:
                // Rapid repeat taps on the delete button are ignored, so the delete request is not
                // sent twice.
                if (!ButtonUtils.isFastDoubleClick(R.id.delete_collection_button)) {
                    MobclickAgent.onEvent(this, "zyp_1_1_managementtasks_confirmdeletionbutton");
                    positions = new ArrayList<>();
                    deleteIDs = "";
                    // Each checked job's ID gets a leading comma, so checked jobs with IDs 7 and 9
                    // give ",7,9".
                    for (int i = 0; i < map.size(); i++) {
                        if (map.get(i)) {
                            deleteIDs += "," + mData.getResult().get(i).getPostJob().getID();
                            positions.add(i);
                        }
                    }
                    NetWorks.deleteJobs(deleteIDs, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            // Only the success callback is handled here; the caller sees RESULT_OK
                            // and can reload its list.
                            ToastUtils.showToast("删除成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * RecyclerView的管理类
     */
    private class DeleteJobAdapter extends RecyclerView.Adapter<DeleteJobAdapter.DeleteJobViewHolder> {
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        private LayoutInflater mLayoutInflater;

        /**
         * Inflates rows with this context and seeds every position as unchecked.
         */
        public DeleteJobAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            initMap();
        }

        @Override
        public DeleteJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeleteJobViewHolder(mLayoutInflater.inflate(R.layout.item_manage_job, parent, false),
                    onItemClickListener);
        }

        @Override
        public void onBindViewHolder(final DeleteJobViewHolder holder, final int position) {
            // Copies the row's layout params to give each row a 10dp top margin, converted to
            // pixels for the device density.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
            lp.setMargins(0, DensityUtils.dp2px(context, 10), 0, 0);
            holder.layout.setLayoutParams(lp);
            holder.title.setText(mData.getResult().get(position).getPostJob().getJobContents().getTitle());
            holder.budget.setText(mData.getResult().get(position).getPostJob().getJobBudget());
            holder.place.setText(mData.getResult().get(position).getPostJob().getJobPlace());
            holder.type.setText(mData.getResult().get(position).getPostJob().getJobType());
            holder.exp.setText(mData.getResult().get(position).getPostJob().getJobExp());
            holder.edit.setVisibility(View.GONE);
            // Keeps characters 0 to 9 and 11 to 15 of the update time joined by a space; a
            // timestamp shorter than 16 characters throws here.
            String s = mData.getResult().get(position).getPostJob().getUpdatedAt().substring(0, 10)
                    + " " + mData.getResult().get(position).getPostJob().getUpdatedAt().substring(11, 16);
            holder.checkBox.setVisibility(View.VISIBLE);
            // A fresh listener is attached before setChecked so a recycled checkbox reports
            // changes for this position, not the one it showed before; restoring the stored value
            // then writes the same value back and refreshes the button and label.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change recounts the whole map, so the button and label stay in step
                    // whether a row was toggled by checkbox or by row click.
                    map.put(position, isChecked);
                    if (getSelectedNumber() > 0 && !isEnabled) {
                        mButton.setEnabled(true);
                        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                        isEnabled = true;
                    } else if (getSelectedNumber() == 0 && isEnabled) {
                        initButton();
                    }
                    if (getSelectedNumber() == mData.getResult().size()) {
                        mRight.setText("取消");
                    } else if (getSelectedNumber() != mData.getResult().size()) {
                        mRight.setText("全选");
                    }
                }
            });
            //尚未保存选择状态时默认为未选中
            if (map.get(position) == null) {
                map.put(position, false);
            }
            holder.checkBox.setChecked(map.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the job list, matching the map's key range.
            return mData.getResult().size();
        }

        /**
         * Holds a row's views and forwards a click anywhere on the row to the activity's item
         * listener with the row's current layout position.
         */
        class DeleteJobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;
            TextView budget;
            TextView place;
            TextView type;
            TextView exp;
            TextView edit;
            CheckBox checkBox;
            LinearLayout layout;
            OnItemClickListener mListener;

            public DeleteJobViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_manage_job_title);
                budget = (TextView) itemView.findViewById(R.id.item_manage_job_budget);
                place = (TextView) itemView.findViewById(R.id.item_manage_job_place);
                type = (TextView) itemView.findViewById(R.id.item_manage_job_type);
                exp = (TextView) itemView.findViewById(R.id.item_manage_job_exp);
                edit = (TextView) itemView.findViewById(R.id.item_manage_job_edit);
                checkBox = (CheckBox) itemView.findViewById(R.id.item_manage_job_checkbox);
                layout = (LinearLayout) itemView.findViewById(R.id.item_manage_job_layout);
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

        /**
         * Flips the stored state for the clicked row, then rebinds only that row so its checkbox
         * is set from the map.
         */
        public void setSelectItem(int position) {
            if (map.get(position)) {//如果当前的item是被选中的，则变为未选中的状态
                map.put(position, false);
            } else {//如果当前状态为未选中的状态，则变为被选中的状态
                map.put(position, true);
            }
            notifyItemChanged(position);//刷新当前点击item以重新设置CheckBox的选中状态

        }
    }

    /**
     * Gives every position an explicit false so later unboxing reads never hit a missing key.
     */
    private void initMap() {
        for (int i = 0; i < mData.getResult().size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Used both at start and whenever the selected count drops back to zero.
     */
    private void initButton() {
        mButton.setEnabled(false);
        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_gray);
        isEnabled = false;
    }

    /**
     * Counts true entries by walking keys 0 to map.size() minus one; with entries false, true,
     * true it returns 2.
     */
    private int getSelectedNumber() {
        int j = 0;
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                j++;
            }
        }
        return j;
    }
}
