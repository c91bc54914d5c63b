/*
 * Shows the enterprise user's posted jobs in a list and routes to editing, viewing, deleting or
 * posting. initData fetches the first page from NetWorks, stores it in mData and in the shared
 * Values.jobList, sets hasData, then builds a fresh adapter. The edit and delete screens are
 * opened for a result, and when they return RESULT_OK the same fetch runs again to refresh the
 * list. The adapter reads mData and hasData from the activity and draws one row per job, or a
 * single placeholder row when there are none. The back icon, back key, post button and placeholder
 * button all return code 200 with a "hasData" flag for the caller.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;

import java.io.Serializable;

/**
 * 管理任务界面
 */

public class ManageJobActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.manage_job_back)
    ImageView mBack;
    @BindView(R.id.manage_job_delete)
    ImageView mDelete;
    @BindView(R.id.manage_job_line)
    View mLine;
    @BindView(R.id.manage_job_button)
    Button mReleaseButton;
    @BindView(R.id.manage_job_bottom)
    LinearLayout mBottom;
    @BindView(R.id.manage_job_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * The adapter is rebuilt on every load. It keeps no list of its own and reads mData and
     * hasData from the activity.
     */
    private ManageJobAdapter mAdapter;
    private JobList mData;
    /**
     * Paging values are sent as strings, and every fetch in this class asks for page "0" with 40
     * per page.
     */
    private String pageIndex = "0";//页码
    private String pageCount = "40";//每页个数
    /**
     * True while the last fetch returned at least one job. It decides the row type, the row count,
     * the visibility of the delete and bottom controls, and the flag returned to the caller.
     */
    private boolean hasData = true;

    /**
     * These are request codes for startActivityForResult and tell which screen came back. Both
     * lead to the same reload.
     */
    private static final int RESULT_UPDATE = 0;
    private static final int RESULT_DELETE = 1;
    private Context context;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_manage_job);
        ButterKnife.bind(this);
        // The activity is kept here so the anonymous listeners and view holders can pass it to
        // analytics.
        context = this;
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mReleaseButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The callback sets everything the adapter reads before initRecyclerView runs, so the list
        // is attached only once data has arrived.
        NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
            @Override
            public void onNext(JobList jobList) {
                mData = jobList;
                // The list is also published to the shared Values holder, where other code can
                // read the latest copy.
                Values.jobList = jobList;
                // A null result list counts the same as an empty one.
                if (jobList.getResult() == null || jobList.getResult().size() == 0) {
                    hasData = false;
                } else {
                    hasData = true;
                }
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new ManageJobAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // Both the edit label and the whole row report through this listener, and the id of the
        // clicked view tells them apart.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.item_manage_job_edit) {
                    //修改任务
                    MobclickAgent.onEvent(context,"zyp_1_0_managementtasks_edittask");
                    Intent intent = new Intent(mContext, UpdateJobActivity.class);
                    // The position is the holder's layout position. It indexes mData's result list
                    // directly because the list has no header rows.
                    intent.putExtra("data", (Serializable) mData.getResult().get(position));
                    // The edit screen is opened for a result, so a successful edit triggers a
                    // reload in onActivityResult.
                    startActivityForResult(intent, RESULT_UPDATE);
                } else {
                    //查看任务详情
                    MobclickAgent.onEvent(context,"zyp_1_0_managementtasks_viewthetaskdetails");
                    // Viewing details needs no result, so a plain startActivity is enough.
                    Intent intent = new Intent(mContext, TaskDetailActivity.class);
                    intent.putExtra("isMessage", false);
                    intent.putExtra("header_data", (Serializable) mData.getResult().get(position));
                    startActivity(intent);
                }
            }
        });
        // With no jobs, the delete icon, its divider line and the bottom post button are hidden.
        // The placeholder row's own button is then the only way to post.
        if (hasData) {
            mDelete.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_job_back:
                // Code 200 with the flag tells the caller whether any job exists after this visit.
                Intent intent = new Intent();
                intent.putExtra("hasData", hasData);
                setResult(200,intent);
                finish();
                break;
            case R.id.manage_job_delete:
                //数据分析，管理任务里的删除
                MobclickAgent.onEvent(this, "zyp_1_0_managementtasks_opentask");
                
                Intent intent2 = new Intent(this, DeleteJobActivity.class);
                // The whole fetched list goes to the delete screen, which returns RESULT_OK to
                // make this screen fetch again.
                intent2.putExtra("data", mData);
                startActivityForResult(intent2, RESULT_DELETE);
                break;
            case R.id.manage_job_button:
                //数据统计，管理任务里发布新任务
                MobclickAgent.onEvent(this, "zyp_1_0_managementtasks_opentask");

                // Posting is left to the caller, so this screen just closes with the same result
                // as going back.
                Intent intent1 = new Intent();
                intent1.putExtra("hasData", hasData);
                setResult(200,intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the current list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Both cases repeat initData's fetch, so the list, the shared copy and hasData are
                // replaced together.
                case RESULT_UPDATE:
                    NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
                        @Override
                        public void onNext(JobList jobList) {
                            mData = jobList;
                            Values.jobList = jobList;
                            if (jobList.getResult() == null || jobList.getResult().size() == 0) {
                                hasData = false;
                            } else {
                                hasData = true;
                            }
                            initRecyclerView();
                        }
                    });
                    break;
                case RESULT_DELETE:
                    NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
                        @Override
                        public void onNext(JobList jobList) {
                            mData = jobList;
                            Values.jobList = jobList;
                            if (jobList.getResult() == null || jobList.getResult().size() == 0) {
                                hasData = false;
                            } else {
                                hasData = true;
                            }
                            initRecyclerView();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The clicked view is passed along with the position so the single listener can branch on
     * which view was tapped.
     */
    private interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class ManageJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public ManageJobAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * All rows share one type: data rows when hasData is true, otherwise the placeholder.
         */
        @Override
        public int getItemViewType(int position) {
            if (hasData) {
                return ITEM_TYPE.ITEM_TYPE_DATA.ordinal();
            } else {
                return ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE.ITEM_TYPE_DATA.ordinal()) {
                return new ManageJobAdapter.ManageJobViewHolder(mLayoutInflater.inflate(R.layout.item_manage_job, parent, false), onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal()) {
                return new ManageJobAdapter.NoDataViewHolder(mLayoutInflater.inflate(R.layout.view_no_data_job_list, parent, false));
            }
            // This line is not reached with the two ordinals produced by getItemViewType.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Placeholder holders need no binding because their button is wired in the
            // constructor.
            if (holder instanceof ManageJobViewHolder) {
                ((ManageJobViewHolder) holder).title.setText(mData.getResult().get(position).getPostJob().getJobContents().getTitle());
                ((ManageJobViewHolder) holder).budget.setText(mData.getResult().get(position).getPostJob().getJobBudget());
                ((ManageJobViewHolder) holder).place.setText(mData.getResult().get(position).getPostJob().getJobPlace());
                ((ManageJobViewHolder) holder).type.setText(mData.getResult().get(position).getPostJob().getJobType());
                ((ManageJobViewHolder) holder).exp.setText(mData.getResult().get(position).getPostJob().getJobExp());
                // Keeps characters 0–9 and 11–15 of updatedAt, joined by a space, dropping the
                // character at index 10 and anything past index 15. The string must be at least 16
                // characters long, or substring throws.
                String time = mData.getResult().get(position).getPostJob().getUpdatedAt().substring(0, 10) + " " + mData.getResult().get(position).getPostJob().getUpdatedAt().substring(11, 16);
                ((ManageJobViewHolder) holder).time.setText(time);
                ((ManageJobViewHolder) holder).edit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 1 when there is no data so the placeholder row is drawn. For example, 3 jobs
            // give 3 rows and 0 jobs give 1 row.
            if (hasData) {
                return mData.getResult().size();
            } else {
                return 1;
            }
        }

        class ManageJobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;
            TextView budget;
            TextView place;
            TextView type;
            TextView exp;
            TextView time;
            TextView edit;

            OnItemClickListener mListener;

            public ManageJobViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_manage_job_title);
                budget = (TextView) itemView.findViewById(R.id.item_manage_job_budget);
                place = (TextView) itemView.findViewById(R.id.item_manage_job_place);
                type = (TextView) itemView.findViewById(R.id.item_manage_job_type);
                exp = (TextView) itemView.findViewById(R.id.item_manage_job_exp);
                time = (TextView) itemView.findViewById(R.id.item_manage_job_release_time);
                edit = (TextView) itemView.findViewById(R.id.item_manage_job_edit);
                mListener = listener;
                edit.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getLayoutPosition gives the row's current place in the layout, which is used
                    // as the index into mData.
                    mListener.onItemClick(v, getLayoutPosition());
                }
            }
        }

        class NoDataViewHolder extends RecyclerView.ViewHolder {

            Button releaseJobButton;

            public NoDataViewHolder(View itemView) {
                super(itemView);
                releaseJobButton = (Button) itemView.findViewById(R.id.no_data_release_job_button);
                // This button does the same as the bottom post button, so the empty state still
                // offers a way back to posting.
                releaseJobButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //数据统计，管理任务里发布新任务
                        MobclickAgent.onEvent(context, "zyp_1_0_managementtasks_opentask");

                        Intent intent1 = new Intent();
                        intent1.putExtra("hasData", hasData);
                        setResult(200,intent1);
                        finish();
                    }
                });
            }
        }

    }

    /**
     * Only the ordinals are used, as RecyclerView view-type integers: 0 for data rows and 1 for
     * the placeholder.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_DATA,     //有数据的Item
        ITEM_TYPE_NO_DATA   //无数据的Item
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key event, down or up, sets the hasData result and finishes before the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("hasData", hasData);
            setResult(200,intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
