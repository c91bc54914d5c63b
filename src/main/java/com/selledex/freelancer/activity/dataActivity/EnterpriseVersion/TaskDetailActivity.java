/*
 * Shows one posted task in full and, beneath it, the other tasks from the shared job list, all in
 * a single RecyclerView. Row 0 is the task header, row 1 is a title row, and each later row is one
 * other task. The task arrives as the "header_data" extra. The other tasks come from
 * Values.jobList, with this task's ID filtered out, and the poster's name, company and logo come
 * from Values.userInfo. initData or onNewIntent fills these fields and then calls
 * initRecyclerView, which attaches a new adapter that reads them. Tapping another task opens this
 * same activity for that task after a one-second progress dialog, and the share button passes the
 * task's fields to ShareActivity.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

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
import com.selledex.freelancer.bean.Job;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.bean.ManageJob;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The inner adapter reads this activity's fields directly, so every field must be set before
 * initRecyclerView attaches it.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.position_detail_back)
    ImageView mBack;
    @BindView(R.id.position_detail_share)
    ImageView mShare;
    @BindView(R.id.position_detail_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Task shown in the header row, and also the source of jobId and of every value sent to the
     * share screen.
     */
    private ManageJob mHeaderData;
    /**
     * Tasks from the shared job list other than the header task, in list order; adapter row n, for
     * n of 2 or more, shows entry n - 2.
     */
    private ArrayList<ManageJob> mOtherData;
    /**
     * The adapter checks this list's full size, not mOtherData's, to decide whether row 1 is the
     * title row.
     */
    private JobList mData;
    private TaskDetailAdapter mAdapter;
    private Context context;
    /**
     * Poster details for the header; they stay empty when Values.userInfo has no result, and an
     * empty name or company hides the poster block.
     */
    private String companyLogo = "";
    private String name = "";
    private String companyName = "";
    private String jobId = "";
    /**
     * A missing key reads as false, so tasks opened from this screen's own list never start in
     * preview mode.
     */
    private boolean isPreview = false;
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_position_detail);
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        // getExtras() must not be null here, so callers must add at least one extra; the
        // header_data extra that initData needs meets this.
        isPreview = getIntent().getExtras().getBoolean("isPreview");
        // Preview mode hides sharing; both branches set visibility explicitly.
        if(isPreview) {
            mShare.setVisibility(View.GONE);
        }else{
            mShare.setVisibility(View.VISIBLE);
        }
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The caller must pass a ManageJob whose post job is set, because its ID is read right
        // away.
        mHeaderData = (ManageJob) getIntent().getSerializableExtra("header_data");
        jobId = mHeaderData.getPostJob().getID();
        mData = Values.jobList;
        if(Values.userInfo != null && Values.userInfo.getResult() != null) {
            companyLogo = Values.userInfo.getResult().getCompanyLogo();
            name = Values.userInfo.getResult().getName();
            companyName = Values.userInfo.getResult().getCompanyName();
        }
        mOtherData = new ArrayList<>();
        // Example: a job list with IDs A, B, C and header task B gives mOtherData A, C, and
        // therefore four adapter rows.
        if(mData != null && mData.getResult() != null && mData.getResult().size() > 0) {
            for (int i = 0; i < mData.getResult().size(); i++) {
                if (!jobId.equals(mData.getResult().get(i).getPostJob().getID())) {
                    mOtherData.add(mData.getResult().get(i));
                }
            }
        }
        // Runs last because the adapter reads every field set above.
        initRecyclerView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share is shown for any re-delivered task, whatever the new intent holds; isPreview is
        // not re-read and keeps its earlier value for the adapter.
        mShare.setVisibility(View.VISIBLE);
        mData = Values.jobList;
        if(Values.userInfo != null && Values.userInfo.getResult() != null) {
            companyLogo = Values.userInfo.getResult().getCompanyLogo();
            name = Values.userInfo.getResult().getName();
            companyName = Values.userInfo.getResult().getCompanyName();
        }
        mHeaderData = (ManageJob) intent.getSerializableExtra("header_data");
        jobId = mHeaderData.getPostJob().getID();
        mOtherData = new ArrayList<>();
        // Same ID filter as initData; on this path Values.jobList and its result list must be set.
        for(int i = 0;i < mData.getResult().size();i++){
            if(!jobId.equals(mData.getResult().get(i).getPostJob().getID())){
                mOtherData.add(mData.getResult().get(i));
            }
        }
        // Installs a new adapter so the rows reflect the new header task and list.
        initRecyclerView();
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.position_detail_back:
                finish();
                break;
            case R.id.position_detail_share:
                // Records an analytics event for the share button before the share screen opens.
                MobclickAgent.onEvent(context,"zyp_1_1_manydetails_sharebutton");
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("taskId", jobId);
                intent.putExtra("title", mHeaderData.getPostJob().getJobContents().getTitle());
                intent.putExtra("price", mHeaderData.getPostJob().getJobBudget());
                intent.putExtra("exp", mHeaderData.getPostJob().getJobExp());
                intent.putExtra("content", mHeaderData.getPostJob().getJobContents().getDes());
                startActivity(intent);
                // Zero animation resources turn off the transition into the share screen.
                overridePendingTransition(0,0);
                break;
            default:
                break;
        }
    }

    private void initRecyclerView(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new adapter on every call, so a re-delivered intent never shows rows bound from the
        // previous task.
        mAdapter = new TaskDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // The dialog stays up for a fixed 1000 ms before the next task opens; the Runnable
                // is posted on this thread's looper and runs even if the user leaves in the
                // meantime.
                mProgressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        // list positions 0 and 1 are the header and the "other tasks" title row
                        int pos = position - 2;
                        Intent intent = new Intent(context, TaskDetailActivity.class);
                        intent.putExtra("isMyTaskDetail", true);
                        // Example: tapping row 3 opens mOtherData entry 1. The new intent carries
                        // isMyTaskDetail but no isPreview, so the opened screen shows sharing.
                        intent.putExtra("header_data", (Serializable) mOtherData.get(pos));
                        startActivity(intent);
                    }
                },1000);
            }
        });
    }

    /**
     * The ordinals serve as the adapter's view-type numbers: header 0, title row 1, task row 2.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_OTHER_TOP,
        ITEM_TYPE_OTHER_ITEM
    }

    private class TaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnItemClickListener onItemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            RecyclerView.ViewHolder holder = null;
            if(viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.header_task_detail, parent, false);
                holder = new HeaderViewHolder(view);
            }else if(viewType == ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail_top, parent, false);
                holder = new OtherTaskTopViewHolder(view);
            }else if(viewType == ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail, parent, false);
                holder =  new OtherTaskItemViewHolder(view,onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
            // The header row is rebound in full from mHeaderData on every bind, so a changed
            // mHeaderData shows once the adapter is rebuilt.
            if(holder instanceof HeaderViewHolder) {
                String des = mHeaderData.getPostJob().getJobContents().getDes();
                // The description stores line breaks as "###", and each one becomes a newline.
                String content = des.replaceAll("###", "\n");
                // An empty title shows a fixed placeholder instead.
                if (TextUtils.isEmpty(mHeaderData.getPostJob().getJobContents().getTitle())) {
                    ((HeaderViewHolder) holder).title.setText("请填写任务名称");
                } else {
                    ((HeaderViewHolder) holder).title.setText(mHeaderData.getPostJob().getJobContents().getTitle());
                }
                String str = mHeaderData.getPostJob().getJobBudget();
                if(!TextUtils.isEmpty(str)) {
                    // Budget rule: take the text before the first 元. A ～ range shows the full
                    // budget, a number below 50 shows a fixed label, and anything else shows the
                    // full budget. Examples: "30元" gives 30, which is below 50, so the label;
                    // "200元" gives 200, so "200元" as given; "100～200元" shows unchanged; an empty
                    // budget shows the label.
                    String price = str.split("元")[0];
                    if(price.contains("～")) {
                        //根据通配符～判断
                        ((HeaderViewHolder) holder).price.setText(mHeaderData.getPostJob().getJobBudget());
                    }else if(ButtonUtils.isNumeric(price)){
                        if(Long.parseLong(price) < 50){
                            ((HeaderViewHolder) holder).price.setText("面议");
                        }else{
                            ((HeaderViewHolder) holder).price.setText(mHeaderData.getPostJob().getJobBudget());
                        }
                    }else {
                        ((HeaderViewHolder) holder).price.setText(mHeaderData.getPostJob().getJobBudget());
                    }
                }else{
                    ((HeaderViewHolder) holder).price.setText("面议");
                }
                // An empty job type shows a fixed placeholder text.
                if (TextUtils.isEmpty(mHeaderData.getPostJob().getJobType())) {
                    ((HeaderViewHolder) holder).type.setText("必填");
                } else {
                    ((HeaderViewHolder) holder).type.setText(mHeaderData.getPostJob().getJobType());
                }
                ((HeaderViewHolder) holder).duration.setText(mHeaderData.getPostJob().getTaskCycle());
                ((HeaderViewHolder) holder).place.setText(mHeaderData.getPostJob().getJobPlace());
                ((HeaderViewHolder) holder).exp.setText(mHeaderData.getPostJob().getJobExp());
                // Keeps the first ten characters, so a non-empty update time must be at least ten
                // characters long.
                if (TextUtils.isEmpty(mHeaderData.getPostJob().getUpdatedAt())) {
                    ((HeaderViewHolder) holder).updateTime.setText("");
                } else {
                    ((HeaderViewHolder) holder).updateTime.setText(mHeaderData.getPostJob().getUpdatedAt().substring(0, 10));
                }
                ((HeaderViewHolder) holder).detail.setText(content);
                // The poster block needs both a name and a company name; the logo does not affect
                // whether it shows.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(companyName)) {
                    ((HeaderViewHolder) holder).bossLayout.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).companyLogo.setImageURI(companyLogo);
                    ((HeaderViewHolder) holder).name.setText(name);
                    ((HeaderViewHolder) holder).companyName.setText(companyName);
                }
            }else if(holder instanceof OtherTaskItemViewHolder){
                // Task rows start at row 2, so row 2 shows mOtherData entry 0.
                int pos = position - 2;
                Job data = mOtherData.get(pos).getPostJob();
                if(!jobId.equals(data.getID())) {
                    ((OtherTaskItemViewHolder) holder).title.setText(data.getJobContents().getTitle());
                    String str = data.getJobBudget();
                    if(!TextUtils.isEmpty(str)) {
                        // Same budget rule and threshold of 50 as the header row.
                        String price = str.split("元")[0];
                        if(price.contains("～")) {
                            //根据通配符～判断
                            ((OtherTaskItemViewHolder) holder).price.setText(data.getJobBudget());
                        }else if(ButtonUtils.isNumeric(price)){
                            if(Long.parseLong(price) < 50){
                                ((OtherTaskItemViewHolder) holder).price.setText("面议");
                            }else{
                                ((OtherTaskItemViewHolder) holder).price.setText(data.getJobBudget());
                            }
                        }else {
                            ((OtherTaskItemViewHolder) holder).price.setText(data.getJobBudget());
                        }
                    }else{
                        ((OtherTaskItemViewHolder) holder).price.setText("面议");
                    }
                    ((OtherTaskItemViewHolder) holder).place.setText(data.getJobPlace());
                    ((OtherTaskItemViewHolder) holder).type.setText(data.getJobType());
                    ((OtherTaskItemViewHolder) holder).exp.setText(data.getJobExp());
                    // Only the last task row gets a 10 dp bottom margin and the bottom-rounded
                    // background. The else branch resets both because a recycled holder may still
                    // carry the last row's styling.
                    if (pos == mOtherData.size() - 1) {
                        // The new params copy the current width and height, so only the margins
                        // change.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(((OtherTaskItemViewHolder) holder).layout.getLayoutParams());
                        lp.setMargins(0, 0, 0, DensityUtils.dp2px(context, 10));
                        ((OtherTaskItemViewHolder) holder).layout.setLayoutParams(lp);
                        ((OtherTaskItemViewHolder) holder).layout.setBackgroundResource(R.drawable.white_bottom_half_solid_2_5_dp);
                    } else {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(((OtherTaskItemViewHolder) holder).layout.getLayoutParams());
                        lp.setMargins(0, 0, 0, 0);
                        ((OtherTaskItemViewHolder) holder).layout.setLayoutParams(lp);
                        ((OtherTaskItemViewHolder) holder).layout.setBackgroundResource(R.color.white);
                    }
                }
            }
        }

        @Override
        public int getItemCount(){
            // With no other tasks, only the header row is shown and the title row is left out.
            // Otherwise there is the header, the title row and one row per task; for example, two
            // other tasks give 4 rows.
            if(mOtherData.size() == 0){
                return 1;
            }else if(mOtherData.size() > 0){
                return mOtherData.size() + 2;
            }else{
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position){
            // Row 1 is the title row when the shared list has more than one job, or in preview
            // mode when it has at least one. Any other row 1 falls through to 0, the header type.
            // Example: a preview task missing from a one-job list gives one other task, and row 1
            // is the title row.
            if(position == 0){
                return (ITEM_TYPE.ITEM_TYPE_HEADER.ordinal());
            }else if(position == 1 && mData.getResult().size() > 1) {
                return (ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal());
            }else if(position == 1 && isPreview && mData.getResult().size() > 0) {
                return (ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal());
            }else if(position > 1) {
                return (ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal());
            }else{
                return 0;
            }
        }

        /**
         * Must be set before any task row is created, because each task-row holder copies the
         * listener in its constructor; initRecyclerView sets it right after setAdapter, before
         * layout builds the rows.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Looks up the header layout's views once per holder, so binding only sets their contents.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView title,price,type,duration,place,exp,updateTime,detail,name,companyName;
            LinearLayout bossLayout;
            SimpleDraweeView companyLogo;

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

        /**
         * Holds the fixed title row; onBindViewHolder binds nothing into it.
         */
        class OtherTaskTopViewHolder extends RecyclerView.ViewHolder {

            public OtherTaskTopViewHolder(View itemView) {super(itemView);}
        }

        /**
         * Reports taps with the row's layout position, which counts the header and title rows; the
         * receiver subtracts 2.
         */
        class OtherTaskItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title,price,place,type,exp;
            LinearLayout layout;
            OnItemClickListener mListener;

            public OtherTaskItemViewHolder(View itemView,OnItemClickListener listener) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_task_detail_title);
                price = (TextView) itemView.findViewById(R.id.item_task_detail_budget);
                place = (TextView) itemView.findViewById(R.id.item_task_detail_place);
                type = (TextView) itemView.findViewById(R.id.item_task_detail_type);
                exp = (TextView) itemView.findViewById(R.id.item_task_detail_exp);
                layout = (LinearLayout) itemView.findViewById(R.id.item_task_detail_layout);

                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onItemClick(v,getLayoutPosition());
                }
            }
        }
    }
}
