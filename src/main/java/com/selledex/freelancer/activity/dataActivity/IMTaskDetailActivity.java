/*
 * Shows one task's details as the first row of a vertical list, followed by a title row and the
 * poster's other tasks when the server returns any. initData reads the task as JSON from the
 * launching intent's 'job' extra and copies its fields into string fields. It then asks
 * NetWorks.getOtherTasks for the same poster's other tasks, and the response sets mOtherData and
 * hasOtherTask and rebuilds the list. Tapping another task waits one second and then starts this
 * activity with that Job under 'header_data', which onNewIntent uses to refill the same fields and
 * fetch again.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Job;
import com.selledex.freelancer.bean.ManageJob;
import com.selledex.freelancer.bean.OtherTask;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class IMTaskDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.position_detail_back)
    ImageView mBack;
    @BindView(R.id.position_detail_share)
    ImageView mShare;
    @BindView(R.id.position_detail_recyclerview)
    RecyclerView mRecyclerView;

    private Context context;
    private TaskDetailAdapter mAdapter;
    /**
     * Other tasks by the same poster from the latest response, replaced just before a new adapter
     * is built. Adapter row n shows element n - 2.
     */
    private ArrayList<Job> mOtherData;
    private Job mHeaderDataJob;
    private ManageJob mData;
    /**
     * Poster id from the 'id' extra. Only initData sets it, and onNewIntent's fetch reuses it,
     * just as it reuses name, companyName and companyLogo.
     */
    private String bossId = "";
    /**
     * The header strings below describe the task currently shown. Both initData and onNewIntent
     * overwrite them before the list is rebuilt, and the adapter reads them directly when binding
     * row 0.
     */
    private String currentJobId = "";
    private String title = "";
    private String price = "";
    private String type = "";
    private String duration = "";
    private String place = "";
    private String exp = "";
    private String updateTime = "";
    private String detail = "";
    private String companyLogo = "";
    private String name = "";
    private String companyName = "";
    private String avatar = "";
    /**
     * True only when the last response had at least one other task. It switches getItemCount
     * between 1 row and size + 2 rows and makes row 1 the title row.
     */
    private boolean hasOtherTask = false;
    private boolean isCollected = false;
    private String collectionId = "";
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_position_detail);
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getExtras() must be non-null, so this activity has to be started with extras. A missing
        // key leaves its field null, and a null name or companyName later hides the poster
        // section.
        String job = getIntent().getExtras().getString("job");
        bossId = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        companyName = getIntent().getExtras().getString("companyName");
        companyLogo = getIntent().getExtras().getString("companyLogo");

        // Without a 'job' extra no request is sent and initRecyclerView is never called, so the
        // list gets no adapter.
        if (!TextUtils.isEmpty(job)) {
            mData = JSONObject.parseObject(job, ManageJob.class);

            currentJobId = mData.getPostJob().getID();
            title = mData.getPostJob().getJobContents().getTitle();
            price = mData.getPostJob().getJobBudget();
            type = mData.getPostJob().getJobType();
            duration = mData.getPostJob().getTaskCycle();
            place = mData.getPostJob().getJobPlace();
            exp = mData.getPostJob().getJobExp();
            // Keeps the first ten characters of updatedAt. A value shorter than ten characters
            // throws StringIndexOutOfBoundsException.
            updateTime = mData.getPostJob().getUpdatedAt().substring(0, 10);
            detail = mData.getPostJob().getJobContents().getDes();


            // The list is built only inside this callback, because the row count and the type of
            // row 1 depend on hasOtherTask.
            NetWorks.getOtherTasks(bossId, currentJobId, new NextObserver<OtherTask>() {
                @Override
                public void onNext(OtherTask otherTask) {
                    mOtherData = otherTask.getResult();

                    if (mOtherData != null && mOtherData.size() > 0) {
                        hasOtherTask = true;
                    } else {
                        hasOtherTask = false;
                    }

                    initRecyclerView();
                }
            });
        }

    }

    /**
     * Handles a relaunch carrying a Job under 'header_data', as sent by the item click. It
     * replaces the header fields from that Job but keeps bossId and the poster's name, logo and
     * company from initData.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The extra must be a present Job. A missing one gives null here, and the next line then
        // throws NullPointerException.
        mHeaderDataJob = (Job) intent.getSerializableExtra("header_data");
        currentJobId = mHeaderDataJob.getID();
        title = mHeaderDataJob.getJobContents().getTitle();
        price = mHeaderDataJob.getJobBudget();
        type = mHeaderDataJob.getJobType();
        duration = mHeaderDataJob.getTaskCycle();
        place = mHeaderDataJob.getJobPlace();
        exp = mHeaderDataJob.getJobExp();
        updateTime = mHeaderDataJob.getUpdatedAt().substring(0, 10);
        detail = mHeaderDataJob.getJobContents().getDes();

        NetWorks.getOtherTasks(bossId, currentJobId, new NextObserver<OtherTask>() {
            @Override
            public void onNext(OtherTask jobs) {
                mOtherData = jobs.getResult();

                if (mOtherData != null && mOtherData.size() > 0) {
                    hasOtherTask = true;
                } else {
                    hasOtherTask = false;
                }

                initRecyclerView();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.position_detail_back:
                finish();
                break;
            case R.id.position_detail_share:
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_sharebutton");
                // ShareActivity receives type 0 plus the current task's id, title, budget,
                // experience and raw description, which still contains any '###' markers.
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("taskId", currentJobId);
                intent.putExtra("title", title);
                intent.putExtra("price", price);
                intent.putExtra("exp", exp);
                intent.putExtra("content", detail);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            default:
                break;

        }
    }

    /**
     * Called after every other-task response. Each call installs a fresh layout manager and
     * adapter, so the list reflects the current fields and mOtherData without any notify call.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TaskDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Must be set before the adapter creates item holders, because each
        // OtherTaskItemViewHolder keeps the listener it was constructed with.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                mProgressDialog.show();

                // The Handler binds to the thread handling the click, which is the main thread, so
                // run() executes there after 1000 ms. The dialog stays up for that second before
                // the next detail screen starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mProgressDialog.dismiss();

                        // list rows start after the header and the "other tasks" title row
                        int pos = position - 2;

                        Intent intent = new Intent(context, IMTaskDetailActivity.class);
                        // The Job travels as a Serializable extra, and onNewIntent reads it back
                        // with getSerializableExtra. Example: tapping layout position 3 sends
                        // mOtherData.get(1).
                        intent.putExtra("header_data", (Serializable) mOtherData.get(pos));
                        startActivity(intent);
                    }
                }, 1000);

            }
        });

    }

    /**
     * Ordinals serve as the adapter's view type ints: header 0, title row 1, task row 2.
     * getItemViewType's fallback of 0 means header only while ITEM_TYPE_HEADER stays first.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_OTHER_TOP,
        ITEM_TYPE_OTHER_ITEM
    }

    /**
     * Row 0 is the header built from the activity's string fields. When other tasks exist, row 1
     * is a fixed title row and rows 2 onward show mOtherData.
     */
    private class TaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Example with three other tasks: positions 0 to 4 give types 0, 1, 2, 2, 2. With none,
         * getItemCount is 1, so only position 0 is asked.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_HEADER.ordinal();
            } else if (position == 1 && hasOtherTask) {
                return ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal();
            } else if (position > 1) {
                return ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.header_task_detail, parent, false);
                holder = new HeaderViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail_top, parent, false);
                holder = new OtherTaskTopViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail, parent, false);
                holder = new OtherTaskItemViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof HeaderViewHolder) {

                // Each '###' in the description becomes a line break for display only. The detail
                // field keeps the markers.
                String content = detail.replaceAll("###", "\n");

                ((HeaderViewHolder) holder).title.setText(title);
                ((HeaderViewHolder) holder).price.setText(price);
                ((HeaderViewHolder) holder).type.setText(type);
                ((HeaderViewHolder) holder).duration.setText(duration);
                ((HeaderViewHolder) holder).place.setText(place);
                ((HeaderViewHolder) holder).exp.setText(exp);
                ((HeaderViewHolder) holder).updateTime.setText(updateTime);
                ((HeaderViewHolder) holder).detail.setText(content);

                // Hides the poster section when either name or company name is empty or null.
                // Otherwise the logo URI and both names are filled in.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(companyName)) {
                    ((HeaderViewHolder) holder).bossLayout.setVisibility(View.GONE);
                } else {

                    ((HeaderViewHolder) holder).companyLogo.setImageURI(companyLogo);
                    ((HeaderViewHolder) holder).name.setText(name);
                    ((HeaderViewHolder) holder).companyName.setText(companyName);
                }
            } else if (holder instanceof OtherTaskItemViewHolder) {

                int pos = position - 2;

                Job job = mOtherData.get(pos);

                ((OtherTaskItemViewHolder) holder).title.setText(job.getJobContents().getTitle());
                ((OtherTaskItemViewHolder) holder).price.setText(job.getJobBudget());
                ((OtherTaskItemViewHolder) holder).place.setText(job.getJobPlace());
                ((OtherTaskItemViewHolder) holder).type.setText(job.getJobType());
                ((OtherTaskItemViewHolder) holder).exp.setText(job.getJobExp());

                // The last task gets a 10dp bottom margin and a bottom-rounded background. The
                // else branch resets the background and clears the bottom margin.
                if (pos == mOtherData.size() - 1) {
                    // Holders are recycled, so a previous row's margin and background would
                    // otherwise carry over. Example with three tasks: position 4 gives pos 2,
                    // which equals size - 1, so that row gets new LinearLayout params with the 10
                    // dp bottom margin.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(((OtherTaskItemViewHolder) holder).layout.getLayoutParams());
                    lp.setMargins(0, 0, 0, DensityUtils.dp2px(context, 10));
                    ((OtherTaskItemViewHolder) holder).layout.setLayoutParams(lp);
                    ((OtherTaskItemViewHolder) holder).layout.setBackgroundResource(R.drawable.white_bottom_half_solid_2_5_dp);
                } else {
                    ViewGroup.LayoutParams params = ((OtherTaskItemViewHolder) holder).layout.getLayoutParams();
                    // Only margin-capable params have a bottom margin to clear. Other param types
                    // are left as they are.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
                        ((OtherTaskItemViewHolder) holder).layout.setLayoutParams(params);
                    }
                    ((OtherTaskItemViewHolder) holder).layout.setBackgroundResource(R.color.white);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Example: three other tasks give 3 + 2 = 5 rows (header, title, three tasks). When
            // hasOtherTask is false only the header shows, and mOtherData is not read.
            return hasOtherTask ? mOtherData.size() + 2 : 1;
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView price;
            TextView type;
            TextView duration;
            TextView place;
            TextView exp;
            TextView updateTime;
            TextView detail;

            LinearLayout bossLayout;
            SimpleDraweeView companyLogo;
            TextView name;
            TextView companyName;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.position_detail_title);
                price = itemView.findViewById(R.id.position_detail_price);
                type = itemView.findViewById(R.id.position_detail_type);
                duration = itemView.findViewById(R.id.position_detail_duration);
                place = itemView.findViewById(R.id.position_detail_place);
                exp = itemView.findViewById(R.id.position_detail_exp);
                updateTime = itemView.findViewById(R.id.position_detail_update_time);
                detail = itemView.findViewById(R.id.position_detail_content);

                bossLayout = itemView.findViewById(R.id.position_detail_boss_layout);
                companyLogo = itemView.findViewById(R.id.position_detail_icon);
                name = itemView.findViewById(R.id.position_detail_name);
                companyName = itemView.findViewById(R.id.position_detail_company);
            }
        }

        class OtherTaskTopViewHolder extends RecyclerView.ViewHolder {

            public OtherTaskTopViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * A click anywhere on the row reports getLayoutPosition(). That is the adapter row number
         * including the header and title rows, so receivers subtract 2 to index mOtherData.
         */
        class OtherTaskItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;
            TextView price;
            TextView place;
            TextView type;
            TextView exp;
            LinearLayout layout;
            private OnItemClickListener mListener;

            public OtherTaskItemViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                title = itemView.findViewById(R.id.item_task_detail_title);
                price = itemView.findViewById(R.id.item_task_detail_budget);
                place = itemView.findViewById(R.id.item_task_detail_place);
                type = itemView.findViewById(R.id.item_task_detail_type);
                exp = itemView.findViewById(R.id.item_task_detail_exp);
                layout = itemView.findViewById(R.id.item_task_detail_layout);
                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

    }


}
