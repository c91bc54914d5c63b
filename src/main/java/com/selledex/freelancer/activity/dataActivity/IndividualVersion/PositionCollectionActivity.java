/*
 * Shows the user's collected jobs in a vertical list, opens a job's details on tap, and hands the
 * whole list to a delete screen. initData sets the layout manager and calls initRecyclerView,
 * which fetches the collection and, on each response, replaces mData and builds a fresh adapter.
 * The adapter reads mData directly, so mData is the state shared by the list, the click handlers
 * and onActivityResult. A return from the delete screen removes the chosen indices from mData in
 * place, while a return from the details screen refetches everything. An empty list shows one
 * placeholder row and hides the delete button.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 职位收藏Activity
 * Description:
 * 职位收藏Activity
 */

public class PositionCollectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in initView fills these three fields from the layout.
     */
    @BindView(R.id.my_collection_back)
    ImageView mBack;
    @BindView(R.id.my_collection_delete)
    ImageView mDelete;
    @BindView(R.id.my_collection_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Last response from the server, null until the first onNext; the adapter, the click handlers
     * and onActivityResult all index into its result list.
     */
    private HomepageJobListData mData;
    private JobCollectionAdapter mAdapter;
    /**
     * Indices chosen on the delete screen, in the order that screen returned them.
     */
    private ArrayList<Integer> positions;
    /**
     * Neither paging value changes in this class, so each fetch asks for page 0 with 40 entries.
     */
    private int pageIndex = 0;
    private String pageCount= "40";
    /**
     * Holds this activity, set in initView; used for analytics events, intents and dp-to-pixel
     * conversion inside callbacks.
     */
    private Context context;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        context = this;
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        initRecyclerView();

    }

    private void initRecyclerView() {
        // Page number and size are sent as strings. Each successful response builds a new adapter
        // rather than updating the old one, so calling this again fully replaces what the list
        // shows.
        NetWorks.getJobCollections(Integer.toString(pageIndex), pageCount,
                new NextObserver<HomepageJobListData>() {
                    @Override
                    public void onNext(HomepageJobListData homepageJobListData) {
                        mData = homepageJobListData;
                        // With nothing to delete, the delete button is hidden.
                        if (mData.getResult() == null || mData.getResult().size() == 0){
                            mDelete.setVisibility(View.GONE);
                        }
                        mAdapter = new JobCollectionAdapter(mContext);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int posion) {
                                MobclickAgent.onEvent(context, "zyp_1_1_collection_viewthetaskdetails");
                                // The placeholder row has no click handler, but this check still
                                // keeps get(posion) from running on a null or empty list.
                                if (mData.getResult() != null && mData.getResult().size() > 0) {
                                    Intent intent = new Intent(context, TaskDetailActivity.class);
                                    // The clicked entry travels as a Serializable extra; request
                                    // code 1 makes a RESULT_OK return trigger a refetch.
                                    intent.putExtra("header_data", (Serializable) mData.getResult().get(posion));
                                    startActivityForResult(intent, 1);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_collection_back:
                finish();
                break;
            case R.id.my_collection_delete:
                MobclickAgent.onEvent(context, "zyp_1_1_collection_delete");
                Intent intent = new Intent(this, DeleteCollectionActivity.class);
                // mData is passed whole so the delete screen can show the same entries; its reply
                // under request code 0 carries the indices to drop.
                intent.putExtra("data",mData);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    positions = data.getExtras().getIntegerArrayList("positions");
                    // Removes from the last stored index down, so each removal leaves the lower
                    // indices valid; for example positions [1, 3] on five items removes index 3,
                    // then 1, leaving original items 0, 2 and 4. This relies on the indices being
                    // ascending and distinct.
                    for (int i = positions.size(); i > 0; i--) {
                        // j is a primitive int, so remove picks the by-index overload rather than
                        // remove(Object).
                        int j = positions.get(i - 1);
                        mData.getResult().remove(j);
                    }
                    // A full refresh is used because several rows may be gone; if the list is now
                    // empty, getItemCount switches to the single placeholder.
                    mAdapter.notifyDataSetChanged();
                    if (mData.getResult() == null || mData.getResult().size() == 0)
                        mDelete.setVisibility(View.GONE);

                    break;
                case 1:
                    // Refetches the collection and replaces the adapter.
                    initRecyclerView();
            }
        }
    }

    /**
     * Reads the activity's mData on every call instead of keeping its own copy; it is only created
     * in onNext after mData is assigned.
     */
    private class JobCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        public JobCollectionAdapter(Context context){
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type: all data rows, or one placeholder when the result
            // is null or empty.
            if (mData.getResult() == null || mData.getResult().size() == 0) {
                return ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal();

            } else {
                return ITEM_TYPE.ITEM_TYPE_DATA.ordinal();
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types are the enum ordinals, matching what getItemViewType returns.
            if (viewType == ITEM_TYPE.ITEM_TYPE_DATA.ordinal()){
                return new JobCollectionViewHolder(mLayoutInflater.inflate(
                        R.layout.item_collection_person, parent, false), onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal()){
                return new NoDataViewHolder(mLayoutInflater.inflate(
                        R.layout.view_no_data_collection, parent, false));
            } else {
                return null;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Placeholder holders have nothing to bind.
            if (holder instanceof JobCollectionViewHolder){
                ((JobCollectionViewHolder)holder).type.setText(
                        mData.getResult().get(position).getJob().getJobType());
                ((JobCollectionViewHolder)holder).title.setText(
                        mData.getResult().get(position).getJob().getJobContents().getTitle());
                ((JobCollectionViewHolder)holder).price.setText(
                        mData.getResult().get(position).getJob().getJobBudget());
                ((JobCollectionViewHolder)holder).exp.setText(
                        mData.getResult().get(position).getJob().getJobExp());
                ((JobCollectionViewHolder)holder).place.setText(
                        mData.getResult().get(position).getJob().getJobPlace());
                // Cycles through seven colour schemes by position; for example position 9 gives 9
                // % 7 = 2 and uses drawable, text colour and arrow number 2.
                switch (position % 7){
                    case 0:
                        ((JobCollectionViewHolder)holder).typeDot.setImageResource(R.drawable.collection_drawable_0);
                        ((JobCollectionViewHolder)holder).type.setTextColor(getResources().getColor(R.color.service_color_0));
                        ((JobCollectionViewHolder)holder).arrow.setImageResource(R.mipmap.arrow_0);
                        break;
                    case 1:
                        ((JobCollectionViewHolder)holder).typeDot.setImageResource(R.drawable.collection_drawable_1);
                        ((JobCollectionViewHolder)holder).type.setTextColor(getResources().getColor(R.color.service_color_1));
                        ((JobCollectionViewHolder)holder).arrow.setImageResource(R.mipmap.arrow_1);
                        break;
                    case 2:
                        ((JobCollectionViewHolder)holder).typeDot.setImageResource(R.drawable.collection_drawable_2);
                        ((JobCollectionViewHolder)holder).type.setTextColor(getResources().getColor(R.color.service_color_2));
                        ((JobCollectionViewHolder)holder).arrow.setImageResource(R.mipmap.arrow_2);
                        break;
                    case 3:
                        ((JobCollectionViewHolder)holder).typeDot.setImageResource(R.drawable.collection_drawable_3);
                        ((JobCollectionViewHolder)holder).type.setTextColor(getResources().getColor(R.color.service_color_3));
                        ((JobCollectionViewHolder)holder).arrow.setImageResource(R.mipmap.arrow_3);
                        break;
                    case 4:
                        ((JobCollectionViewHolder)holder).typeDot.setImageResource(R.drawable.collection_drawable_4);
                        ((JobCollectionViewHolder)holder).type.setTextColor(getResources().getColor(R.color.service_color_4));
                        ((JobCollectionViewHolder)holder).arrow.setImageResource(R.mipmap.arrow_4);
                        break;
                    case 5:
                        ((JobCollectionViewHolder)holder).typeDot.setImageResource(R.drawable.collection_drawable_5);
                        ((JobCollectionViewHolder)holder).type.setTextColor(getResources().getColor(R.color.service_color_5));
                        ((JobCollectionViewHolder)holder).arrow.setImageResource(R.mipmap.arrow_5);
                        break;
                    case 6:
                        ((JobCollectionViewHolder)holder).typeDot.setImageResource(R.drawable.collection_drawable_6);
                        ((JobCollectionViewHolder)holder).type.setTextColor(getResources().getColor(R.color.service_color_6));
                        ((JobCollectionViewHolder)holder).arrow.setImageResource(R.mipmap.arrow_6);
                        break;
                }
                ((JobCollectionViewHolder)holder).layout.setLayoutParams(((JobCollectionViewHolder)holder).defaultParams);
                // The first row gets 10dp above and 5dp below, converted to pixels; the new params
                // copy width and height from the current ones.
                if (position == 0){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((JobCollectionViewHolder)holder).layout.getLayoutParams());
                    lp.setMargins(0, DensityUtils.dp2px(context, 10),0,DensityUtils.dp2px(context, 5));
                    ((JobCollectionViewHolder)holder).layout.setLayoutParams(lp);
                }
                // The last row gets 5dp above and 10dp below; with a single row, position 0 is
                // both first and last, and position != 0 leaves only the first-row margins.
                if (position == mData.getResult().size() -1 && position != 0){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((JobCollectionViewHolder)holder).layout.getLayoutParams());
                    lp.setMargins(0, DensityUtils.dp2px(context, 5),0,DensityUtils.dp2px(context, 10));
                    ((JobCollectionViewHolder)holder).layout.setLayoutParams(lp);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 1 for an empty list so the placeholder row still appears.
            if (mData.getResult() == null || mData.getResult().size() == 0){
                return 1;
            } else {
                return mData.getResult().size();
            }

        }

        /**
         * Holds the views of one job row and forwards taps on the whole row to the activity's
         * listener.
         */
        class JobCollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView typeDot;
            TextView type;
            TextView title;
            TextView price;
            TextView place;
            TextView exp;
            TextView duration;
            ImageView arrow;
            LinearLayout layout;
            ViewGroup.LayoutParams defaultParams;
            OnItemClickListener mListener;

            public JobCollectionViewHolder(View itemView, OnItemClickListener clickListener) {
                super(itemView);
                typeDot = (ImageView) itemView.findViewById(R.id.item_collection_person_dot);
                type = (TextView) itemView.findViewById(R.id.item_collection_person_type);
                title = (TextView) itemView.findViewById(R.id.item_collection_person_title);
                price = (TextView) itemView.findViewById(R.id.item_collection_person_price);
                place = (TextView) itemView.findViewById(R.id.item_collection_person_place);
                exp = (TextView) itemView.findViewById(R.id.item_collection_person_exp);
                duration = (TextView) itemView.findViewById(R.id.item_collection_person_duration);
                arrow = (ImageView) itemView.findViewById(R.id.item_collection_person_arrow);
                layout = (LinearLayout) itemView.findViewById(R.id.item_collection_person_layout);
                // Captured before any margin change so onBindViewHolder can restore it on reuse.
                defaultParams = layout.getLayoutParams();
                mListener = clickListener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The row's current laid-out position is what the activity uses to index
                    // mData's result list.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        /**
         * Placeholder row with no bound data and no click handling.
         */
        class NoDataViewHolder extends RecyclerView.ViewHolder{

            public NoDataViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Only the ordinals are used, as view-type ids; reordering the constants changes the ids but
     * both adapter methods stay consistent.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_DATA,
        ITEM_TYPE_NO_DATA
    }

}
