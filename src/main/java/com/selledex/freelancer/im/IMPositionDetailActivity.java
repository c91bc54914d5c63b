/*
 * Shows one of a boss's jobs, opened from a chat, as a list with a detail header followed by the
 * boss's other jobs. initData reads "bossId" from the intent and loads the boss info. It takes the
 * first listed job as the current one, then requests the other jobs for that boss and job id, and
 * builds the list only after they arrive. The string fields, mOtherData and hasOtherTask are
 * shared state that the adapter reads while binding, so they must be filled before
 * initRecyclerView runs. Tapping another job starts this activity with that job under
 * "header_data", which onNewIntent copies into the same fields before reloading the other jobs.
 * The share button passes the current fields to ShareActivity.
 */
package com.selledex.freelancer.im;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.ShareActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.BossInfoData;
import com.selledex.freelancer.bean.Job;
import com.selledex.freelancer.bean.OtherTask;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：沟通详情job界面
 */

public class IMPositionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these three views during ButterKnife.bind(this) in initView; they are null
     * before that call.
     */
    @BindView(R.id.im_position_detail_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.im_position_detail_share)
    ImageView mShare;
    @BindView(R.id.im_position_detail_back)
    ImageView mBack;

    /**
     * Raw boss info response, read only in the initData callback for the user info and the first
     * job.
     */
    private BossInfoData mData;
    /**
     * Replaced by a new adapter each time initRecyclerView runs.
     */
    private IMPositionDetailAdapter mAdapter;
    /**
     * Context
     */
    private Context context;
    /**
     * bossId
     */
    private String bossId = "";
    /**
     * 页面职位的id
     */
    private String currentJobId = "";
    /**
     * 职位名称
     */
    private String title = "";
    /**
     * 金额
     */
    private String price = "";
    /**
     * 任务类型
     */
    private String type = "";
    /**
     * 任务期限
     */
    private String duration = "";
    /**
     * 代办地点
     */
    private String place = "";
    /**
     * 任务经验
     */
    private String exp = "";
    /**
     * 上次更新时间
     */
    private String updateTime = "";
    /**
     * 内容
     */
    private String detail = "";
    /**
     * 公司logo
     */
    private String companyLogo = "";
    /**
     * 名字
     */
    private String name = "";
    /**
     * 公司名称
     */
    private String companyName = "";
    /**
     * 头像
     */
    private String avatar = "";
    /**
     * 其他任务
     */
    private ArrayList<Job> mOtherData;
    /**
     * 标识其他任务是否为空
     */
    private boolean hasOtherTask = false;
    /**
     * 载入dialog
     */
    private CustomProgressDialog mProgressDialog;

    /**
     * Job handed over under "header_data" when another job row is tapped; set only in onNewIntent.
     */
    private Job mHeaderDataJob;

    /**
     * Row kinds of the list; their ordinals 0, 1 and 2 are the int view types the adapter returns
     * and compares.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_OTHER_TOP,
        ITEM_TYPE_OTHER_ITEM
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_im_position_detail_activity);
        ButterKnife.bind(this);
        context = this;
        // Covers the one-second delay before another job's screen opens.
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        //关闭
        mBack.setOnClickListener(this);
        //分享
        mShare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getExtras() returns null when the intent carries no extras, so this requires a launching
        // intent that includes "bossId".
        bossId = getIntent().getExtras().getString("bossId");


        // Boss info arrives asynchronously, and until onNext runs the fields keep their ""
        // defaults and no adapter is set.
        NetWorks.getBossInfo(bossId, new NextObserver<BossInfoData>() {
            @Override
            public void onNext(BossInfoData bossInfoData) {
                mData = bossInfoData;
                // User info is read whether or not the boss has jobs; the header shows it only
                // when name and company name are both non-empty.
                companyLogo = mData.getResult().getUserInfo().getCompanyLogo();
                name = mData.getResult().getUserInfo().getName();
                companyName = mData.getResult().getUserInfo().getCompanyName();
                avatar = mData.getResult().getUserInfo().getAvatar();

                // The boss's first job becomes the header job; a null or empty job list goes to
                // the "无" branch instead.
                if (mData.getResult().getBossJobInfos() != null && mData.getResult().getBossJobInfos().size() != 0) {
                    currentJobId = mData.getResult().getBossJobInfos().get(0).getJobs().getID();
                    title = mData.getResult().getBossJobInfos().get(0).getJobs().getJobContents().getTitle();
                    price = mData.getResult().getBossJobInfos().get(0).getJobs().getJobBudget();
                    // Numeric budgets under 50 are shown as "面议": "30" becomes "面议", while "120"
                    // stays "120". Text that ButtonUtils.isNumeric rejects is kept as it is.
                    if (ButtonUtils.isNumeric(price) && Long.parseLong(price) < 50) {
                        price = "面议";
                    }

                    type = mData.getResult().getBossJobInfos().get(0).getJobs().getJobType();
                    duration = mData.getResult().getBossJobInfos().get(0).getJobs().getTaskCycle();
                    place = mData.getResult().getBossJobInfos().get(0).getJobs().getJobPlace();
                    exp = mData.getResult().getBossJobInfos().get(0).getJobs().getJobExp();
                    // Keeps the first 10 characters of the update timestamp, so the string must
                    // have at least 10 characters for substring to succeed.
                    updateTime = mData.getResult().getBossJobInfos().get(0).getJobs().getUpdatedAt().substring
                            (0, 10);
                    detail = mData.getResult().getBossJobInfos().get(0).getJobs().getJobContents().getDes();
                    // Other jobs are fetched only once the current job id is known, and the list
                    // is built in their callback, so on this path the header never binds the ""
                    // defaults.
                    NetWorks.getOtherTasks(bossId, currentJobId, new NextObserver<OtherTask>() {
                        @Override
                        public void onNext(OtherTask jobs) {
                            mOtherData = jobs.getResult();
                            // hasOtherTask decides both the row count and whether row 1 is the
                            // section top; a null or empty result leaves only the header row.
                            if (mOtherData != null && mOtherData.size() > 0) {
                                hasOtherTask = true;
                            } else {
                                hasOtherTask = false;
                            }
                            initRecyclerView();
                        }
                    });
                } else {
                    // With no job to show, every header text becomes "无" and hasOtherTask keeps
                    // its false default, so the list built next has only the header row.
                    title = "无";
                    price = "无";
                    type = "无";
                    duration = "无";
                    place = "无";
                    exp = "无";
                    updateTime = "无";
                    detail = "无";

                    initRecyclerView();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //关闭
            case R.id.im_position_detail_back:
                finish();
                break;
            //分享
            case R.id.im_position_detail_share:
                //统计
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_sharebutton");

                Intent intent = new Intent(this, ShareActivity.class);
                // "type" 0 and the current job's fields go to ShareActivity; after onNewIntent
                // these hold the tapped job's values.
                intent.putExtra("type", 0);
                intent.putExtra("taskId", currentJobId);
                intent.putExtra("title", title);
                intent.putExtra("price", price);
                intent.putExtra("exp", exp);
                intent.putExtra("content", detail);
                startActivity(intent);
                // Passing 0 and 0 turns off the transition animation into ShareActivity.
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Requires a Job under "header_data", as put by the item click handler in
        // initRecyclerView.
        mHeaderDataJob = (Job) intent.getSerializableExtra("header_data");
        currentJobId = mHeaderDataJob.getID();
        title = mHeaderDataJob.getJobContents().getTitle();
        price = mHeaderDataJob.getJobBudget();
        type = mHeaderDataJob.getJobType();
        duration = mHeaderDataJob.getTaskCycle();
        place = mHeaderDataJob.getJobPlace();
        exp = mHeaderDataJob.getJobExp();
        // Has the same 10-character requirement on the timestamp as initData.
        updateTime = mHeaderDataJob.getUpdatedAt().substring(0, 10);
        detail = mHeaderDataJob.getJobContents().getDes();
        // bossId is kept from initData, so the request stays with the same boss but uses the
        // tapped job's id.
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

    private void initRecyclerView() {
        // Builds a new layout manager and adapter on every call, so each reload replaces the list
        // rather than notifying the old adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new IMPositionDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The dialog stays up for a fixed 1000 ms delay before the next screen starts.
                mProgressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        // Adapter positions 0 and 1 are the header and the section top, so
                        // position 2 maps to mOtherData index 0. With three other jobs, taps at
                        // positions 2, 3 and 4 pick indexes 0, 1 and 2.
                        int pos = position - 2;
                        Intent intent = new Intent(context, IMPositionDetailActivity.class);
                        // The job is cast to Serializable so it can travel in the intent;
                        // onNewIntent reads it back under the same key.
                        intent.putExtra("header_data", (Serializable) mOtherData.get(pos));
                        startActivity(intent);
                    }
                }, 1000);
            }
        });
    }

    /**
     * The adapter binds the activity's fields instead of holding its own data. Row 0 is the
     * header, row 1 is the section top when hasOtherTask is set, and rows from 2 onward are
     * mOtherData entries.
     */
    private class IMPositionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // With two other jobs, positions 0, 1, 2 and 3 give ordinals 0, 1, 2 and 2.
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_HEADER.ordinal();
            } else if (position == 1 && hasOtherTask) {
                return ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal();
            } else if (position > 1) {
                return ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal();
            }
            // Falls back to the header ordinal; when hasOtherTask is false the count is 1, so only
            // position 0 is asked for.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // holder stays null for any view type other than the three ordinals.
            RecyclerView.ViewHolder holder = null;
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.header_task_detail, parent, false);
                holder = new HeaderViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail_top, parent, false);
                holder = new OtherTaskTopViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail, parent, false);
                // Only job rows get the click listener; the header and the top row do not react to
                // taps.
                holder = new OtherTaskViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                // "###" in the description marks line breaks, so "a###b" is shown on two lines.
                String content = detail.replaceAll("###", "\n");
                ((HeaderViewHolder) holder).title.setText(title);
                ((HeaderViewHolder) holder).price.setText(price);
                ((HeaderViewHolder) holder).type.setText(type);
                ((HeaderViewHolder) holder).duration.setText(duration);
                ((HeaderViewHolder) holder).place.setText(place);
                ((HeaderViewHolder) holder).exp.setText(exp);
                ((HeaderViewHolder) holder).updateTime.setText(updateTime);
                ((HeaderViewHolder) holder).detail.setText(content);

                // The boss block is filled only when both name and company name are non-empty;
                // otherwise it is hidden.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(companyName)) {
                    ((HeaderViewHolder) holder).companyLogo.setImageURI(companyLogo);
                    ((HeaderViewHolder) holder).name.setText(name);
                    ((HeaderViewHolder) holder).companyName.setText(companyName);
                } else {
                    ((HeaderViewHolder) holder).bossLayout.setVisibility(View.GONE);
                }
            } else if (holder instanceof OtherTaskViewHolder) {
                // Uses the same offset of 2 as the click handler, so position 2 binds mOtherData
                // index 0.
                int pos = position - 2;
                Job job = mOtherData.get(pos);
                ((OtherTaskViewHolder) holder).title.setText(job.getJobContents().getTitle());
                ((OtherTaskViewHolder) holder).price.setText(job.getJobBudget());
                ((OtherTaskViewHolder) holder).place.setText(job.getJobPlace());
                ((OtherTaskViewHolder) holder).type.setText(job.getJobType());
                ((OtherTaskViewHolder) holder).exp.setText(job.getJobExp());

                // The last job row gets a 10 dp bottom margin and its own background; with three
                // jobs that is index 2, at position 4.
                if (pos == mOtherData.size() - 1) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ((OtherTaskViewHolder) holder).layout.getLayoutParams());
                    lp.setMargins(0, 0, 0, DensityUtils.dp2px(context, 10));
                    ((OtherTaskViewHolder) holder).layout.setLayoutParams(lp);
                    ((OtherTaskViewHolder) holder).layout.setBackgroundResource(R.drawable
                            .white_bottom_half_solid_2_5_dp);
                } else {
                    // Recycled holders may still carry the last-row margin and background, so
                    // every other row resets them to zero margin and white.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ((OtherTaskViewHolder) holder).layout.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    ((OtherTaskViewHolder) holder).layout.setLayoutParams(lp);
                    ((OtherTaskViewHolder) holder).layout.setBackgroundResource(R.color.white);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the header and the top when other jobs exist, so three jobs give
            // 5 rows; otherwise only the header, giving 1.
            return hasOtherTask ? mOtherData.size() + 2 : 1;
        }

        /**
         * Looks up the header views once per inflation so that binding only sets text and the
         * image.
         */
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
                title = (TextView) itemView.findViewById(R.id.position_detail_title);
                price = (TextView) itemView.findViewById(R.id.position_detail_price);
                type = (TextView) itemView.findViewById(R.id.position_detail_type);
                duration = (TextView) itemView.findViewById(R.id.position_detail_duration);
                place = (TextView) itemView.findViewById(R.id.position_detail_place);
                exp = (TextView) itemView.findViewById(R.id.position_detail_exp);
                updateTime = (TextView) itemView.findViewById(R.id.position_detail_update_time);
                detail = (TextView) itemView.findViewById(R.id.position_detail_content);
                bossLayout = (LinearLayout) itemView.findViewById(R.id.position_detail_boss_layout);
                companyLogo = (SimpleDraweeView) itemView.findViewById(R.id.position_detail_icon);
                name = (TextView) itemView.findViewById(R.id.position_detail_name);
                companyName = (TextView) itemView.findViewById(R.id.position_detail_company);
            }
        }

        class OtherTaskTopViewHolder extends RecyclerView.ViewHolder {
            public OtherTaskTopViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * A job row that forwards taps, with its layout position, to the listener the adapter
         * passed in.
         */
        class OtherTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView price;
            TextView place;
            TextView type;
            TextView exp;
            LinearLayout layout;

            OnItemClickListener mListener;

            public OtherTaskViewHolder(final View itemView, OnItemClickListener listener) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_task_detail_title);
                price = (TextView) itemView.findViewById(R.id.item_task_detail_budget);
                place = (TextView) itemView.findViewById(R.id.item_task_detail_place);
                type = (TextView) itemView.findViewById(R.id.item_task_detail_type);
                exp = (TextView) itemView.findViewById(R.id.item_task_detail_exp);
                layout = (LinearLayout) itemView.findViewById(R.id.item_task_detail_layout);
                this.mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The layout position passed here is what the click handler offsets by 2 to
                    // index mOtherData.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }
    }
}
