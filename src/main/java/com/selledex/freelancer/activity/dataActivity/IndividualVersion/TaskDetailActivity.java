/*
 * Shows one task's details with a list of the same poster's other tasks, and lets the user share
 * the task, collect it, or open an IM chat with the poster. initView binds the views and click
 * handlers. initData copies a HomepageJobItemData from the launching intent into string fields,
 * then asks the server for the poster's other tasks and whether this task is already collected.
 * The other-tasks reply builds the RecyclerView, whose adapter draws a header from those string
 * fields and, when other tasks exist, a label row and one row per task. Tapping another task
 * starts this activity again with that Job; onNewIntent reloads the task fields and both server
 * checks but keeps the poster's details.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.ShareActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.CollectionResult;
import com.selledex.freelancer.bean.HomepageJobItemData;
import com.selledex.freelancer.bean.Job;
import com.selledex.freelancer.bean.OtherTask;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.database.IMUser;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Poster's user ID, set only in initData; onNewIntent keeps it, so other tasks and collection
     * checks stay tied to the same poster.
     */
    private String bossId = "";
    /**
     * ID of the task on screen; sent to the other-tasks, collection, collect and share calls, and
     * replaced in onNewIntent.
     */
    private String currentJobId = "";

    /**
     * Display values for the header row. onBindViewHolder reads these fields directly, so they
     * must be filled before initRecyclerView binds the header.
     */
    private String title = "";
    private String price = "";
    private String type = "";
    private String duration = "";
    private String place = "";
    private String exp = "";
    private String updateTime = "";
    private String detail = "";
    /**
     * Poster fields (logo, name, company, avatar) come only from the HomepageJobItemData in
     * initData; a Job delivered to onNewIntent does not change them.
     */
    private String companyLogo = "";
    private String name = "";
    private String companyName = "";
    private String avatar = "";

    private HomepageJobItemData mHeaderData;
    private Job mHeaderDataJob;
    /**
     * Poster's other tasks; the task at index i is drawn at adapter position i + 2, after the
     * header and the label row.
     */
    private ArrayList<Job> mOtherData;
    /**
     * Chooses between a one-row list (header only) and header, label row and task rows; see
     * getItemCount.
     */
    private boolean hasOtherTask = false;

    private TaskDetailAdapter mAdapter;

    private Context context;
    @BindView(R.id.position_detail_back)
    ImageView mBack;
    @BindView(R.id.position_detail_share)
    ImageView mShare;
    @BindView(R.id.position_detail_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.position_detail_bottom)
    LinearLayout mBottom;
    @BindView(R.id.position_detail_collect)
    Button mCollect;
    @BindView(R.id.position_detail_start_chatting)
    Button mChat;
    /**
     * Shown for the one-second pause before another task opens.
     */
    private CustomProgressDialog mProgressDialog;
    /**
     * isCollected picks which request a collect tap sends, and collectionId is the key that
     * cancelCollection needs to undo a collection.
     */
    private boolean isCollected = false;
    private String collectionId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_position_detail);
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

        // Makes the collect and chat bar visible.
        mBottom.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mChat.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The "header_data" extra must hold a HomepageJobItemData here, while onNewIntent reads
        // the same key as a Job.
        mHeaderData = (HomepageJobItemData) getIntent().getSerializableExtra("header_data");
        bossId = mHeaderData.getBaseInfo().getID();

        currentJobId = mHeaderData.getJob().getID();
        title = mHeaderData.getJob().getJobContents().getTitle();
        price = mHeaderData.getJob().getJobBudget();
        type = mHeaderData.getJob().getJobType();
        duration = mHeaderData.getJob().getTaskCycle();
        place = mHeaderData.getJob().getJobPlace();
        exp = mHeaderData.getJob().getJobExp();
        // Keeps only the first 10 characters of the update time, so a value shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        updateTime = mHeaderData.getJob().getUpdatedAt().substring(0, 10);
        detail = mHeaderData.getJob().getJobContents().getDes();
        companyLogo = mHeaderData.getBaseInfo().getCompanyLogo();
        name = mHeaderData.getBaseInfo().getName();
        companyName = mHeaderData.getBaseInfo().getCompanyName();
        avatar = mHeaderData.getBaseInfo().getAvatar();

        // The list is built only in this callback, so the page shows no rows, not even the header,
        // until the other-tasks reply arrives.
        NetWorks.getOtherTasks(bossId, currentJobId, new NextObserver<OtherTask>() {
            @Override
            public void onNext(OtherTask jobs) {
                mOtherData = jobs.getResult();
                // A null or empty result counts as no other tasks, which shrinks the list to the
                // header row.
                if (null != mOtherData && mOtherData.size() > 0) {
                    hasOtherTask = true;
                } else {
                    hasOtherTask = false;
                }

                initRecyclerView();
            }
        });

        // Sets the collect button label and state from the server; collectionId is only filled
        // when the task is already collected.
        NetWorks.checkCollection(bossId, currentJobId, new NextObserver<CollectionResult>() {
            @Override
            public void onNext(CollectionResult collectionResult) {
                // The server's answer is a string, and only an exact "true" counts as collected.
                if (collectionResult.getResult().getIsExist().equals("true")) {
                    mCollect.setText("已收藏");
                    isCollected = true;
                    collectionId = collectionResult.getResult().getColllectionID();
                } else {
                    mCollect.setText("收藏");
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Here "header_data" holds a Job, the type the other-task row click puts in the intent.
        mHeaderDataJob = (Job) intent.getSerializableExtra("header_data");

        // Only task fields are refreshed; bossId, name, companyName, companyLogo and avatar keep
        // their values from initData.
        currentJobId = mHeaderDataJob.getID();
        title = mHeaderDataJob.getJobContents().getTitle();
        price = mHeaderDataJob.getJobBudget();
        type = mHeaderDataJob.getJobType();
        duration = mHeaderDataJob.getTaskCycle();
        place = mHeaderDataJob.getJobPlace();
        exp = mHeaderDataJob.getJobExp();
        updateTime = mHeaderDataJob.getUpdatedAt().substring(0, 10);
        detail = mHeaderDataJob.getJobContents().getDes();

        // Rebuilds the list for the new task, which also rebinds the header with the refreshed
        // fields.
        NetWorks.getOtherTasks(bossId, currentJobId, new NextObserver<OtherTask>() {
            @Override
            public void onNext(OtherTask jobs) {
                mOtherData = jobs.getResult();
                if (null != mOtherData && mOtherData.size() > 0) {
                    hasOtherTask = true;
                } else {
                    hasOtherTask = false;
                }

                initRecyclerView();
            }
        });

        // Unlike initData, the else branch below resets isCollected, which may still be true from
        // the previous task.
        NetWorks.checkCollection(bossId, currentJobId, new NextObserver<CollectionResult>() {
            @Override
            public void onNext(CollectionResult collectionResult) {
                if (collectionResult.getResult().getIsExist().equals("true")) {
                    mCollect.setText("已收藏");
                    isCollected = true;
                    collectionId = collectionResult.getResult().getColllectionID();
                } else {
                    isCollected = false;
                    mCollect.setText("收藏");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.position_detail_back:
                // Leaves with RESULT_OK and an empty intent, the same result the hardware back key
                // gives in onKeyDown.
                Intent intent1 = new Intent();
                setResult(Activity.RESULT_OK, intent1);
                finish();
                break;
            case R.id.position_detail_share:
                // Logs two analytics events before opening the share screen.
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_sharebutton");
                MobclickAgent.onEvent(context, "zyp_1_1_taskdetails_sharebutton");
                Intent intent = new Intent(this, ShareActivity.class);
                // Share screen receives type 0 plus the task's ID, title, price, experience and
                // description.
                intent.putExtra("type", 0);
                intent.putExtra("taskId", currentJobId);
                intent.putExtra("title", title);
                intent.putExtra("price", price);
                intent.putExtra("exp", exp);
                intent.putExtra("content", detail);
                startActivity(intent);
                // Passing 0 and 0 disables the enter and exit animations.
                overridePendingTransition(0, 0);
                break;
            case R.id.position_detail_collect:
                MobclickAgent.onEvent(context, "zyp_1_1_taskdetails_collectingbutton");
                // Users may not collect their own task; Values.userInfo must already hold the
                // logged-in user when this runs.
                if (bossId.equals(Values.userInfo.getResult().getID())) {
                    ToastUtils.showToast("您不可以收藏自己哦~");
                } else {
                    // Toggles: cancels with the stored collectionId when collected, otherwise
                    // creates a collection for this poster and task.
                    if (isCollected) {
                        NetWorks.cancelCollection(collectionId, new NextObserver<Result>() {
                            @Override
                            public void onNext(Result result) {
                                ToastUtils.showToast("取消收藏成功");
                                mCollect.setText("收藏");
                                isCollected = false;
                            }
                        });
                    } else {
                        NetWorks.collectUser(bossId, currentJobId, new NextObserver<Result>() {
                            @Override
                            public void onNext(Result result) {
                                ToastUtils.showToast("收藏成功");
                                mCollect.setText("已收藏");
                                isCollected = true;
                                // When the reply is null, collectionId keeps its old value even
                                // though the state is now collected.
                                if (null != result) {
                                    collectionId = result.getResult();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.position_detail_start_chatting:
                MobclickAgent.onEvent(context, "zyp_1_1_taskdetails_chatbutton");
                // Users may not chat with themselves.
                if (bossId.equals(Values.userInfo.getResult().getID())) {
                    ToastUtils.showToast("您不能和自己聊天哦");
                } else {
                    // A user with no services listed gets a dialog instead of a chat; its second
                    // button leads to ReleaseServiceActivity.
                    if (Values.myService.getResult() == null || Values.myService.getResult() == null || Values.myService.getResult().size() == 0) {
                        final NormalDialog dialog = new NormalDialog(this);
                        dialog.style(NormalDialog.STYLE_TWO)
                                .title(getString(R.string.tips))
                                .titleTextColor(Color.parseColor("#231815"))
                                .titleTextSize(16)
                                .bgColor(Color.parseColor("#FFFFFF"))
                                .cornerRadius(5)
                                .content(getString(R.string.tip_no_service_list))
                                .contentGravity(Gravity.CENTER)
                                .contentTextColor(Color.parseColor("#231815"))
                                .contentTextSize(12)
                                .dividerColor(Color.parseColor("#979797"))
                                .btnTextSize(15f, 15f)
                                .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                                .btnPressColor(Color.parseColor("#D8D8D8"))
                                .widthScale(0.7f)
                                .btnText("一会再去", "去发布")
                                .show();
                        // First button only closes the dialog; the second starts
                        // ReleaseServiceActivity and then closes the dialog.
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                }, new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ReleaseServiceActivity.class);
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // The tagged ID from IMUtils.addTagToID is used both to find the
                        // conversation and to build the chat intent, so both refer to the same
                        // contact.
                        String id = IMUtils.addTagToID(bossId);
                        // 添加用户信息到数据库
                        IMUser imUser = new IMUser(bossId, name, avatar);
                        // Saves the poster's ID, name and avatar in the local database.
                        DBHelper.getInstance().addIMUser(imUser);
                        //获取当前登录者的会话服务
                        IYWConversationService conversationService = IMLoginHelper.getInstance().getIMKit().getConversationService();
                        //根据userId获取会话
                        YWConversation conversation = conversationService.getConversationByUserId(id);
                        // A conversation is created only when none exists for this ID, so repeat
                        // chats reuse the existing one.
                        if (conversation == null) {
                            IYWContact contact = YWContactFactory.createAPPContact(id, "YOUR_IM_APP_KEY");
                            //根据IYWContact创建一个会话
                            conversationService.getConversationCreater().createConversationIfNotExist(contact);
                        }
                        // Opens the IM kit's chat screen for the tagged ID.
                        Intent intent2 = IMLoginHelper.getInstance().getIMKit().getChattingActivityIntent(id, "YOUR_IM_APP_KEY");
                        startActivity(intent2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call makes a new layout manager and adapter, so every other-tasks reply redraws the
     * list from scratch.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TaskDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                MobclickAgent.onEvent(context, "zyp_1_1_taskdetails_othertasks");
                // Shows the progress dialog, then after 1000 ms closes it and opens the tapped
                // task.
                mProgressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        // Adapter positions 0 and 1 are the header and label rows, so position 2
                        // maps to mOtherData index 0 and position 4 to index 2.
                        int pos = position - 2;
                        Intent intent = new Intent(context, TaskDetailActivity.class);
                        // Passes the Job under "header_data", the key and type that onNewIntent
                        // reads.
                        intent.putExtra("header_data", (Serializable) mOtherData.get(pos));
                        startActivity(intent);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Treats the hardware back key like the back icon: RESULT_OK, finish, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent1 = new Intent();
            setResult(Activity.RESULT_OK, intent1);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The ordinals 0, 1 and 2 are used as RecyclerView view types.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_OTHER_TOP,
        ITEM_TYPE_OTHER_ITEM
    }

    /**
     * Builds rows from the activity's fields: header at 0, label at 1 and other tasks from 2, so
     * it must be rebuilt or notified when those fields change.
     */
    private class TaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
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

        /**
         * Label row above the other tasks; its layout has nothing to bind.
         */
        class OtherTaskTopViewHolder extends RecyclerView.ViewHolder {

            public OtherTaskTopViewHolder(View itemView) {
                super(itemView);
            }

        }

        class OtherTaskItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView price;
            TextView place;
            TextView type;
            TextView exp;
            LinearLayout layout;
            OnItemClickListener mListener;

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
                    // Reports the adapter row position; the activity's listener subtracts 2 to
                    // reach the mOtherData index.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 1 maps to the header type when there are no other tasks, but then
            // getItemCount is 1 and position 1 is never asked for.
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_HEADER.ordinal();
            } else if (position == 1) {
                return hasOtherTask ? ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal() : 0;
            } else if (position > 1) {
                return ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal();
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Returns null for any view type other than the three ordinals, which getItemViewType
            // never produces.
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.header_task_detail, parent, false);
                holder = new HeaderViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_OTHER_TOP.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail_top, parent, false);
                holder = new OtherTaskTopViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_OTHER_ITEM.ordinal()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_task_detail, parent, false);
                // Only task rows get the click listener, so tapping the header or label row does
                // nothing.
                holder = new OtherTaskItemViewHolder(view, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                // "###" in the description marks a line break; for example "a###b" is shown as two
                // lines.
                String content = detail.replaceAll("###", "\n");
                ((HeaderViewHolder) holder).title.setText(title);
                ((HeaderViewHolder) holder).price.setText(price);
                ((HeaderViewHolder) holder).type.setText(type);
                ((HeaderViewHolder) holder).duration.setText(duration);
                ((HeaderViewHolder) holder).place.setText(place);
                ((HeaderViewHolder) holder).exp.setText(exp);
                ((HeaderViewHolder) holder).updateTime.setText(updateTime);
                ((HeaderViewHolder) holder).detail.setText(content);

                // The poster block is hidden when either the name or the company name is empty,
                // and then the logo is not loaded either.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(companyName)) {
                    ((HeaderViewHolder) holder).bossLayout.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).companyLogo.setImageURI(companyLogo);
                    ((HeaderViewHolder) holder).name.setText(name);
                    ((HeaderViewHolder) holder).companyName.setText(companyName);
                }
            } else if (holder instanceof OtherTaskItemViewHolder) {
                // Maps the row position to the mOtherData index; for example position 3 reads
                // index 1.
                int pos = position - 2;
                Job job = mOtherData.get(pos);
                ((OtherTaskItemViewHolder) holder).title.setText(job.getJobContents().getTitle());
                ((OtherTaskItemViewHolder) holder).price.setText(job.getJobBudget());
                ((OtherTaskItemViewHolder) holder).place.setText(job.getJobPlace());
                ((OtherTaskItemViewHolder) holder).type.setText(job.getJobType());
                ((OtherTaskItemViewHolder) holder).exp.setText(job.getJobExp());
                // Only the last task gets a 10 dp bottom margin and the bottom-rounded background.
                // Other rows get their bottom margin reset to 0 and their background reset to white.
                if (pos == mOtherData.size() - 1) {
                    // The copied params keep only width and height, so the margin is set
                    // explicitly here; the else branch resets it because recycled holders keep the
                    // last row's margin and background.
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

        @Override
        public int getItemCount() {
            // With 3 other tasks the list has 5 rows: header, label and three tasks; with none,
            // only the header.
            return hasOtherTask ? mOtherData.size() + 2 : 1;
        }
    }
}
