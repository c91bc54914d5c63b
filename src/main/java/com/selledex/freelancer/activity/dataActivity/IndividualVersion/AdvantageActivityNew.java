/*
 * Lets the user review and edit a freelancer profile: skill type, work status and work experience
 * in a header, followed by lists of services and experience cases. initData has
 * AdvantageActivityPresenter fetch the data, which comes back through loadAdvantageData; that
 * stores it in mData and the shared Values.advantageInfo and builds the RecyclerView. The inner
 * adapter sends every row click, tagged with its adapter position, to the activity's
 * OnItemClickListener, which opens a picker or dialog for header fields or AddServiceActivity /
 * AddWorkExperienceActivity for list rows. After an OK result the data is fetched again and the
 * adapter rebuilt. Leaving through the back image or the back key sends the three header values
 * Base64-encoded and closes the screen from the success callback.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.AdvantageData;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.bean.ServiceContent;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.presenter.AdvantageActivityPresenter;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.view.ShowAdvantageView;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.SelectSkillTypeDialog;
import com.selledex.freelancer.widget.SelectWorkStateDialog;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Serves as the ShowAdvantageView the presenter reports to, and as the click listener for the back
 * image only; list clicks come through the adapter instead.
 */
public class AdvantageActivityNew extends BaseActivity implements ShowAdvantageView, View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult does the same refetch for both,
     * so they only tell the two edit screens apart.
     */
    private static final int RESULT_EDIT_SERVICE = 0;
    private static final int RESULT_EDIT_EXP = 1;
    @BindView(R.id.advantage_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.advantage_click_back_new)
    ImageView mBack;
    /**
     * Every entry after the first becomes an option in the work-time picker; see the loop in
     * initData.
     */
    @BindArray(R.array.work_time)
    String[] mExpData;
    private CustomProgressDialog mProgressDialog;
    public AdvantageActivityPresenter mPresenter;
    private AdvantageAdapter mAdvantageAdapter;
    private AdvantageData mData;
    /**
     * Index within the service list that is passed as the "position" extra: an existing item's
     * index when editing, or the current list size when adding, so that a new entry is appended.
     */
    private int service_pos = 0;
    /**
     * Same role as service_pos, for the experience list.
     */
    private int exp_pos = 0;
    private ArrayList<String> mExpArray;
    /**
     * One picker is reused for every tap on the work-year row; its select listener is replaced on
     * each tap.
     */
    private OptionsPickerView mExpPickerView;
    private SelectSkillTypeDialog selectSkillTypeDialog;
    private SelectWorkStateDialog selectWorkStateDialog;
    /**
     * These three fields hold the header values being edited. loadAdvantageData fills them from
     * the server with defaults, the dialogs and picker change them, onBindViewHolder displays
     * them, and the exit paths send them to the server.
     */
    private String tempSkillName = "";
    private String tempWorkState = "";
    private String tempWorkTime = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_advantage_new);
        ButterKnife.bind(this);

        // Shown while the header values are being saved on exit, and dismissed in the success
        // callback.
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new AdvantageActivityPresenter(this);
        mPresenter.getAdvantageData();

        mExpArray = new ArrayList<>();
        // The loop starts at 1, so the resource's first entry is never offered. A five-entry array
        // gives four options, and picker index 0 maps to mExpData[1].
        for (int i = 1; i < mExpData.length; i++) {
            mExpArray.add(mExpData[i]);
        }

        mExpPickerView = new OptionsPickerView(this);
        mExpPickerView.setPicker(mExpArray);
        mExpPickerView.setCyclic(false);
        // Preselects the first remaining option, which is mExpData[1].
        mExpPickerView.setSelectOptions(0);
        mExpPickerView.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advantage_click_back_new:
                // The save runs only when ButtonUtils.isFastDoubleClick returns false for this
                // view id.
                if (!ButtonUtils.isFastDoubleClick(R.id.advantage_click_back_new)) {
                    mProgressDialog.show();

                    // Each header value is encoded from the platform default charset bytes with
                    // NO_WRAP, so the result has no line breaks. An empty value is sent as an
                    // empty string.
                    String base64SkillName = "";
                    if(!TextUtils.isEmpty(tempSkillName)){
                        base64SkillName = Base64.encodeToString(tempSkillName.getBytes(), Base64.NO_WRAP);
                    }
                    String base64WorkState = "";
                    if(!TextUtils.isEmpty(tempWorkState)){
                        base64WorkState = Base64.encodeToString(tempWorkState.getBytes(), Base64.NO_WRAP);
                    }
                    String base64WorkTime = "";
                    if(!TextUtils.isEmpty(tempWorkTime)){
                        base64WorkTime = Base64.encodeToString(tempWorkTime.getBytes(), Base64.NO_WRAP);
                    }

                    // Only onNext is overridden, so the dialog is dismissed and the screen closed
                    // only on this path. The plain, unencoded values are written into
                    // Values.advantageInfo, so other readers of that shared object see the saved
                    // state without a refetch.
                    NetWorks.advantage(base64SkillName,base64WorkState,base64WorkTime, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            // This relies on Values.advantageInfo having been set, which
                            // loadAdvantageData does.
                            Values.advantageInfo.getResult().getJobinfo().setSkillName(tempSkillName);
                            Values.advantageInfo.getResult().getJobinfo().setWorkStatus(tempWorkState);
                            Values.advantageInfo.getResult().getJobinfo().setWorkExperience(tempWorkTime);

                            mProgressDialog.dismiss();
                            finish();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadAdvantageData(AdvantageData advantageData) {
        // Called by the presenter with the fetched data. It is kept both locally and in the shared
        // Values holder, which the exit paths update later.
        mData = advantageData;
        Values.advantageInfo = advantageData;

        // When the server returns an empty value, a fixed default label is used. That default is
        // shown in the header and is also sent on exit even if the user never touches the field.
        tempSkillName = mData.getResult().getJobinfo().getSkillName();
        if(TextUtils.isEmpty(tempSkillName)){
            tempSkillName = "设计";
        }
        tempWorkState = mData.getResult().getJobinfo().getWorkStatus();
        if(TextUtils.isEmpty(tempWorkState)){
            tempWorkState = "可以工作";
        }
        tempWorkTime = mData.getResult().getJobinfo().getWorkExperience();
        if(TextUtils.isEmpty(tempWorkTime)){
            tempWorkTime = "3~5年";
        }

        // The layout manager is set only here. The rebuild path after onActivityResult calls
        // initRecyclerView alone and keeps this manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        initRecyclerView();
    }

    /**
     * Builds a new adapter around the current mData and registers the click handler again. It runs
     * on the first load and after every refetch, replacing the old adapter instead of notifying it
     * of changes.
     */
    private void initRecyclerView() {
        mAdvantageAdapter = new AdvantageAdapter(mData);
        mRecyclerView.setAdapter(mAdvantageAdapter);

        // view is the clicked child view, and its id picks the case; position is the adapter
        // position stored in that view's tag during binding.
        mAdvantageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.click_skill_type_new:
                        // The TextView is looked up inside the clicked header layout, so the
                        // dialog callback can update both tempSkillName and the visible text
                        // without rebinding the row.
                        final TextView mTextSkillType = (TextView) view.findViewById(R.id.text_skill_type_new);
                        String selectedSkillType = mTextSkillType.getText().toString();
                        // The text currently shown is passed in so the dialog can start from the
                        // current choice; the callback receives the new selection.
                        selectSkillTypeDialog = new SelectSkillTypeDialog(AdvantageActivityNew.this,R.style.StandDialogStyle,selectedSkillType, new Action1<String>() {
                            @Override
                            public void call(String s) {
                                tempSkillName = s;
                                mTextSkillType.setText(s);
                            }
                        });
                        selectSkillTypeDialog.show();
                        break;
                    case R.id.click_work_state_new:
                        // Same pattern as the skill-type case, for the work status.
                        final TextView mTextWorkState = (TextView) view.findViewById(R.id.text_work_state_new);
                        String selectedJobState = mTextWorkState.getText().toString();
                        selectWorkStateDialog = new SelectWorkStateDialog(AdvantageActivityNew.this, R.style.StandDialogStyle, selectedJobState, new Action1<String>() {
                            @Override
                            public void call(String s) {
                                tempWorkState = s;
                                mTextWorkState.setText(s);
                            }
                        });
                        selectWorkStateDialog.show();
                        break;
                    case R.id.click_work_year_new:
                        final TextView mTextWorkTime = (TextView) view.findViewById(R.id.text_work_year_new);
                        // The listener is replaced on each tap so it captures this row's TextView.
                        // options1 indexes mExpArray, not mExpData.
                        mExpPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3) {
                                tempWorkTime = mExpArray.get(options1);
                                mTextWorkTime.setText(mExpArray.get(options1));
                            }
                        });
                        mExpPickerView.show();
                        break;
                    // This id exists in both add rows and is visible only when that row's list is
                    // empty, so position tells them apart. With no services the add-service row
                    // sits at 1 (size 0 plus 1). The add-experience row is always at
                    // services.size()+2, which is at least 2, so it takes the else branch.
                    case R.id.click_add_no_data_new:
                        if (position == 1) {
                            MobclickAgent.onEvent(mContext, "zyp_1_0_myservice_addtheservice");

                            // Empty extras tell the edit screen this is a new entry. Position is 0
                            // because the target list is empty.
                            intent.putExtra("position", 0);
                            intent.putExtra("ID", "");
                            intent.putExtra("title", "");
                            intent.putExtra("price", "");
                            intent.putExtra("detail", "");
                            intent.putExtra("pics", "");
                            intent.setClass(mContext, AddServiceActivity.class);
                            startActivityForResult(intent, RESULT_EDIT_SERVICE);
                        } else {
                            MobclickAgent.onEvent(mContext, "zyp_1_0_myservice_addthecase");

                            intent.putExtra("position", 0);
                            intent.putExtra("ID", "");
                            intent.putExtra("title", "");
                            intent.putExtra("role", "");
                            intent.putExtra("detail", "");
                            intent.putExtra("link", "");
                            intent.putExtra("pics", "");
                            intent.setClass(mContext, AddWorkExperienceActivity.class);
                            startActivityForResult(intent, RESULT_EDIT_EXP);
                        }
                        break;
                    case R.id.click_add_with_data_new:
                        // With items present, the add-service row sits at services.size()+1; with
                        // 3 services it is at position 4. Any other position here is the
                        // add-experience row.
                        if (position == mData.getResult().getServicecontents().size() + 1) {
                            MobclickAgent.onEvent(mContext, "zyp_1_0_myservice_addtheservice");

                            // The new entry's index is the current size, so with 3 services it is
                            // 3.
                            service_pos = mData.getResult().getServicecontents().size();
                            intent.putExtra("position", service_pos);
                            intent.putExtra("ID", "");
                            intent.putExtra("title", "");
                            intent.putExtra("price", "");
                            intent.putExtra("detail", "");
                            intent.putExtra("pics", "");
                            intent.setClass(mContext, AddServiceActivity.class);
                            startActivityForResult(intent, RESULT_EDIT_SERVICE);
                        } else {
                            MobclickAgent.onEvent(mContext, "zyp_1_0_myservice_addthecase");

                            // With 2 existing experiences the new entry's index is 2.
                            exp_pos = mData.getResult().getExperiences().size();
                            intent.putExtra("position", exp_pos);
                            intent.putExtra("ID", "");
                            intent.putExtra("title", "");
                            intent.putExtra("role", "");
                            intent.putExtra("detail", "");
                            intent.putExtra("link", "");
                            intent.putExtra("pics", "");
                            intent.setClass(mContext, AddWorkExperienceActivity.class);
                            startActivityForResult(intent, RESULT_EDIT_EXP);
                        }
                        break;
                    case R.id.click_service_item:
                        // Services occupy positions 1..n after the header, so one is subtracted:
                        // position 2 gives index 1.
                        service_pos = position - 1;
                        ServiceContent tempData = mData.getResult().getServicecontents().get(service_pos);

                        intent.putExtra("position", service_pos);
                        intent.putExtra("ID", tempData.getID());
                        intent.putExtra("title", tempData.getTitle());
                        intent.putExtra("price", tempData.getPrice());
                        intent.putExtra("detail", tempData.getDetail());
                        intent.putExtra("pics", tempData.getPics());
                        intent.setClass(mContext, AddServiceActivity.class);
                        startActivityForResult(intent, RESULT_EDIT_SERVICE);
                        break;
                    case R.id.click_experience_item:
                        // Experiences follow the header, n services and the add-service row, so
                        // the index is position-2-n. With 3 services, position 6 gives index 1.
                        // This matches the formula in onBindViewHolder.
                        exp_pos = position - 2 - mData.getResult().getServicecontents().size();
                        Experience tempDataE = mData.getResult().getExperiences().get(exp_pos);

                        intent.putExtra("position", exp_pos);
                        intent.putExtra("ID", tempDataE.getID());
                        intent.putExtra("title", tempDataE.getExperienceName());
                        intent.putExtra("role", tempDataE.getResponsibilityDes());
                        intent.putExtra("detail", tempDataE.getExperienceDes());
                        intent.putExtra("link", tempDataE.getExperienceURL());
                        intent.putExtra("pics", tempDataE.getExperiencePics());
                        intent.setClass(mContext, AddWorkExperienceActivity.class);
                        startActivityForResult(intent, RESULT_EDIT_EXP);
                        break;
                }
            }
        });
    }

    /**
     * Ordinals serve as RecyclerView view types. The order matters because getItemViewType returns
     * these ordinals and its fallback 0 equals ITEM_TYPE_WorkInfo.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_WorkInfo,         //工作信息
        ITEM_TYPE_Service,          //个人服务
        ITEM_TYPE_Experience,       //工作经验
        ITEM_TYPE_AddService,       //比添加服务
        ITEM_TYPE_AddExperience     //比添加经验
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other results leave the list as it is, with no refetch.
        if (resultCode != RESULT_OK) {
            return;
        }
        //重新加载
        switch (requestCode) {
            case RESULT_EDIT_SERVICE:
                // The refetch goes straight through NetWorks, not the presenter. It replaces mData
                // and the shared data and rebuilds the adapter, but the temp header values are not
                // reset, so header edits not yet saved survive the reload.
                NetWorks.getAdvantage(new NextObserver<AdvantageData>() {
                    @Override
                    public void onNext(AdvantageData advantageData) {
                        mData = advantageData;
                        Values.advantageInfo = advantageData;

                        initRecyclerView();
                    }
                });
                break;
            case RESULT_EDIT_EXP:
                // Identical to the service case.
                NetWorks.getAdvantage(new NextObserver<AdvantageData>() {
                    @Override
                    public void onNext(AdvantageData advantageData) {
                        mData = advantageData;
                        Values.advantageInfo = advantageData;

                        initRecyclerView();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Adapter for the single list of header, services, add buttons and experiences. It also acts
     * as the click listener for every clickable child view and forwards each click with the
     * position from the view's tag.
     */
    private class AdvantageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * Shadows the activity's mData. initRecyclerView always passes the activity's current
         * object, so both refer to the same data after each rebuild.
         */
        private AdvantageData mData;
        private OnItemClickListener onItemClickListener;

        public AdvantageAdapter(AdvantageData mData) {
            this.mData = mData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Left null only for an unknown viewType. getItemViewType returns only ITEM_TYPE
            // ordinals, each of which has a branch here.
            RecyclerView.ViewHolder holder = null;
            View view;
            if (viewType == ITEM_TYPE.ITEM_TYPE_WorkInfo.ordinal()) {
                //工作信息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_advantage_activity, parent, false);
                holder = new WorkInfoViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_Service.ordinal()) {
                //个人服务
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advantage_service, parent, false);
                holder = new ServiceViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_Experience.ordinal()) {
                //工作经验
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advantage_experience, parent, false);
                holder = new ExperienceViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_AddService.ordinal()) {
                //比添加服务
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advantage_add_button, parent, false);
                // Both add rows inflate the same layout. Their holders have identical fields, and
                // only the holder class tells them apart in onBindViewHolder.
                holder = new AddServiceViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_AddExperience.ordinal()) {
                //比添加经验
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advantage_add_button, parent, false);
                holder = new AddExperienceViewHolder(view);
            }
            return holder;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        //不同的ViewType
        @Override
        public int getItemViewType(int position) {
            // With n services and m experiences the rows are: 0 header, 1..n services, n+1 add
            // service, n+2..n+1+m experiences, n+2+m add experience. For n=2 and m=1: 1-2 are
            // services, 3 adds a service, 4 is the experience (4 < 5), and 5 adds an experience.
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_WorkInfo.ordinal();
            } else if (position <= mData.getResult().getServicecontents().size()) {
                return ITEM_TYPE.ITEM_TYPE_Service.ordinal();
            } else if (position == mData.getResult().getServicecontents().size() + 1) {
                return ITEM_TYPE.ITEM_TYPE_AddService.ordinal();
            } else if (position < mData.getResult().getServicecontents().size() + 2 + mData.getResult().getExperiences().size()) {
                return ITEM_TYPE.ITEM_TYPE_Experience.ordinal();
            } else if (position == mData.getResult().getServicecontents().size() + 2 + mData.getResult().getExperiences().size()) {
                return ITEM_TYPE.ITEM_TYPE_AddExperience.ordinal();
            }
            // Not reached for positions below getItemCount. It maps to the header type.
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header shows the activity's temp values, not mData. An empty temp value leaves
            // the layout's existing text in place.
            if (holder instanceof WorkInfoViewHolder) {
                if(!TextUtils.isEmpty(tempSkillName)){
                    ((WorkInfoViewHolder) holder).skillType.setText(tempSkillName);
                }
                ((WorkInfoViewHolder) holder).mSkillTypeLayout.setTag(position);
                ((WorkInfoViewHolder) holder).mSkillTypeLayout.setOnClickListener(this);

                if(!TextUtils.isEmpty(tempWorkState)){
                    ((WorkInfoViewHolder) holder).workState.setText(tempWorkState);
                }
                ((WorkInfoViewHolder) holder).mWorkStateLayout.setTag(position);
                ((WorkInfoViewHolder) holder).mWorkStateLayout.setOnClickListener(this);

                if(!TextUtils.isEmpty(tempWorkTime)){
                    ((WorkInfoViewHolder) holder).workTime.setText(tempWorkTime);
                }
                ((WorkInfoViewHolder) holder).mWorkTimeLayout.setTag(position);
                ((WorkInfoViewHolder) holder).mWorkTimeLayout.setOnClickListener(this);
            } else if (holder instanceof ServiceViewHolder) {
                // Uses position-1, the same mapping as the click handler. Clicks are wired only
                // when the item is non-null.
                if (mData.getResult().getServicecontents().size() > 0 && mData.getResult().getServicecontents().get(position - 1) != null) {
                    String title = mData.getResult().getServicecontents().get(position - 1).getTitle();
                    String price = mData.getResult().getServicecontents().get(position - 1).getPrice();
                    ((ServiceViewHolder) holder).serviceTitle.setText(title);
                    ((ServiceViewHolder) holder).servicePrice.setText(price);

                    ((ServiceViewHolder) holder).clickServiceItem.setOnClickListener(this);
                    ((ServiceViewHolder) holder).clickServiceItem.setTag(position);
                }
            } else if (holder instanceof ExperienceViewHolder) {
                if (mData.getResult().getExperiences().size() > 0) {
                    // Index into the experiences list after skipping the header, the services and
                    // the add-service row.
                    int experience_pos = position - 2 - mData.getResult().getServicecontents().size();
                    if (mData.getResult().getExperiences().get(experience_pos) != null) {
                        String title = mData.getResult().getExperiences().get(experience_pos).getExperienceName();
                        ((ExperienceViewHolder) holder).experienceTitle.setText(title);

                        ((ExperienceViewHolder) holder).clickExperienceItem.setOnClickListener(this);
                        ((ExperienceViewHolder) holder).clickExperienceItem.setTag(position);
                    }
                }
            } else if (holder instanceof AddServiceViewHolder) {
                // With no services the full-width no-data row is shown and tagged; otherwise the
                // with-data button is. The id of whichever view is clicked selects the case in the
                // activity's click switch.
                if (mData.getResult().getServicecontents().size() == 0) {
                    ((AddServiceViewHolder) holder).addNoDataText.setText("添加服务");
                    ((AddServiceViewHolder) holder).addNoData.setVisibility(View.VISIBLE);
                    ((AddServiceViewHolder) holder).layoutAddWithData.setVisibility(View.GONE);
                    ((AddServiceViewHolder) holder).addNoData.setOnClickListener(this);
                    ((AddServiceViewHolder) holder).addNoData.setTag(position);
                } else {
                    ((AddServiceViewHolder) holder).addNoData.setVisibility(View.GONE);
                    ((AddServiceViewHolder) holder).addWithData.setText("添加服务");
                    ((AddServiceViewHolder) holder).layoutAddWithData.setVisibility(View.VISIBLE);
                    ((AddServiceViewHolder) holder).addWithData.setOnClickListener(this);
                    ((AddServiceViewHolder) holder).addWithData.setTag(position);
                }
            } else if (holder instanceof AddExperienceViewHolder) {
                // Same choice as for the service add row, applied to the experience list.
                if (mData.getResult().getExperiences().size() == 0) {
                    ((AddExperienceViewHolder) holder).addNoDataText.setText("添加案例");
                    ((AddExperienceViewHolder) holder).addNoData.setVisibility(View.VISIBLE);
                    ((AddExperienceViewHolder) holder).layoutAddWithData.setVisibility(View.GONE);
                    ((AddExperienceViewHolder) holder).addNoData.setOnClickListener(this);
                    ((AddExperienceViewHolder) holder).addNoData.setTag(position);
                } else {
                    ((AddExperienceViewHolder) holder).addNoData.setVisibility(View.GONE);
                    ((AddExperienceViewHolder) holder).addWithData.setText("添加案例");
                    ((AddExperienceViewHolder) holder).layoutAddWithData.setVisibility(View.VISIBLE);
                    ((AddExperienceViewHolder) holder).addWithData.setOnClickListener(this);
                    ((AddExperienceViewHolder) holder).addWithData.setTag(position);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero rows until data with a result has arrived. Otherwise it is n+m+3: the
            // header and the two add rows are always present, even when both lists are empty.
            if (mData != null && mData.getResult() != null) {
                return mData.getResult().getServicecontents().size() + 3 + mData.getResult().getExperiences().size();
            } else {
                return 0;
            }
        }

        //工作信息
        class WorkInfoViewHolder extends RecyclerView.ViewHolder {
            TextView skillType;
            RelativeLayout mSkillTypeLayout;
            TextView workState;
            RelativeLayout mWorkStateLayout;
            TextView workTime;
            RelativeLayout mWorkTimeLayout;


            /**
             * The three click layout ids are the same ids the activity's switch matches on, and
             * each text view is found again there from the clicked layout.
             */
            public WorkInfoViewHolder(View itemView) {
                super(itemView);
                mSkillTypeLayout = (RelativeLayout) itemView.findViewById(R.id.click_skill_type_new);
                mWorkStateLayout = (RelativeLayout) itemView.findViewById(R.id.click_work_state_new);
                mWorkTimeLayout = (RelativeLayout) itemView.findViewById(R.id.click_work_year_new);
                skillType = (TextView) itemView.findViewById(R.id.text_skill_type_new);
                workState = (TextView) itemView.findViewById(R.id.text_work_state_new);
                workTime = (TextView) itemView.findViewById(R.id.text_work_year_new);
            }
        }

        //个人服务
        class ServiceViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout clickServiceItem;
            TextView serviceTitle;
            TextView servicePrice;

            public ServiceViewHolder(View itemView) {
                super(itemView);
                // Click target for the row. Its id is the click_service_item case in the activity.
                clickServiceItem = (RelativeLayout) itemView.findViewById(R.id.click_service_item);
                serviceTitle = (TextView) itemView.findViewById(R.id.service_item_title);
                servicePrice = (TextView) itemView.findViewById(R.id.service_item_price);
            }
        }

        //工作经验
        class ExperienceViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout clickExperienceItem;
            TextView experienceTitle;

            public ExperienceViewHolder(View itemView) {
                super(itemView);
                // Click target for the row. Its id is the click_experience_item case in the
                // activity.
                clickExperienceItem = (RelativeLayout) itemView.findViewById(R.id.click_experience_item);
                experienceTitle = (TextView) itemView.findViewById(R.id.experience_item_title);
            }
        }

        //比添加服务
        class AddServiceViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout addNoData;
            TextView addNoDataText;
            RelativeLayout layoutAddWithData;
            Button addWithData;

            public AddServiceViewHolder(View itemView) {
                super(itemView);
                // Both add holders look up the same ids, which is why the activity has to compare
                // the position to know which list to add to.
                addNoData = (RelativeLayout) itemView.findViewById(R.id.click_add_no_data_new);
                addNoDataText = (TextView) itemView.findViewById(R.id.text_advantage_add_button);
                layoutAddWithData = (RelativeLayout) itemView.findViewById(R.id.layout_add_with_data_new);
                addWithData = (Button) itemView.findViewById(R.id.click_add_with_data_new);
            }
        }

        //比添加经验
        class AddExperienceViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout addNoData;
            TextView addNoDataText;
            RelativeLayout layoutAddWithData;
            Button addWithData;

            public AddExperienceViewHolder(View itemView) {
                super(itemView);
                // Same ids as AddServiceViewHolder.
                addNoData = (RelativeLayout) itemView.findViewById(R.id.click_add_no_data_new);
                addNoDataText = (TextView) itemView.findViewById(R.id.text_advantage_add_button);
                layoutAddWithData = (RelativeLayout) itemView.findViewById(R.id.layout_add_with_data_new);
                addWithData = (Button) itemView.findViewById(R.id.click_add_with_data_new);
            }
        }

        /**
         * The tag is the adapter position set in onBindViewHolder, unboxed from Integer. It is
         * refreshed on every bind, so it matches the row's latest position. Clicks are dropped if
         * no listener is registered.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    }

    /**
     * Callback from the adapter to the activity, carrying the clicked child view and its row
     * position.
     */
    private interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back key handling. If the work-time picker is open it is only closed. Otherwise the same
     * save as the back image runs, without the fast-click check. The screen finishes only from the
     * success callback.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyBoolean;
        // Only back presses with ACTION_DOWN are intercepted; every other key event goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mExpPickerView != null && mExpPickerView.isShowing()) {
                mExpPickerView.dismiss();
            } else {
                mProgressDialog.show();

                // Same encoding as the back image handler: Base64 without line breaks, and an
                // empty value sent as an empty string.
                String base64SkillName = "";
                if(!TextUtils.isEmpty(tempSkillName)){
                    base64SkillName = Base64.encodeToString(tempSkillName.getBytes(), Base64.NO_WRAP);
                }
                String base64WorkState = "";
                if(!TextUtils.isEmpty(tempWorkState)){
                    base64WorkState = Base64.encodeToString(tempWorkState.getBytes(), Base64.NO_WRAP);
                }
                String base64WorkTime = "";
                if(!TextUtils.isEmpty(tempWorkTime)){
                    base64WorkTime = Base64.encodeToString(tempWorkTime.getBytes(), Base64.NO_WRAP);
                }

                // On success the plain values are written into the shared data, then the dialog is
                // dismissed and the activity finishes.
                NetWorks.advantage(base64SkillName,base64WorkState,base64WorkTime, new NextObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                        Values.advantageInfo.getResult().getJobinfo().setSkillName(tempSkillName);
                        Values.advantageInfo.getResult().getJobinfo().setWorkStatus(tempWorkState);
                        Values.advantageInfo.getResult().getJobinfo().setWorkExperience(tempWorkTime);

                        mProgressDialog.dismiss();
                        finish();
                    }
                });
            }

            // Returning true consumes the back press, so the default handling does not finish the
            // activity before the save completes.
            keyBoolean = true;
        } else {
            // Keys other than back keep their default behaviour.
            keyBoolean = super.onKeyDown(keyCode, event);
        }
        return keyBoolean;
    }

}
