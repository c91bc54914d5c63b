/*
 * Lists the services returned by NetWorks.getService, asking for the first page of up to 40
 * entries. Every refresh runs the same steps: the first load, a RESULT_OK return from the update
 * or delete screen, and an "updateMyService" local broadcast. Each one refetches, stores the
 * result in mData and the shared Values.myService, sets hasData from whether the list is empty,
 * and rebuilds the adapter. The inner adapter reads mData and hasData directly, so it shows either
 * one row per service or a single placeholder row. Row taps open the edit or preview screen, and
 * the delete icon opens the delete screen.
 */
package com.selledex.freelancer.fragment.IndividualVersion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.DeleteServiceActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.PreviewPersonPageActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.ReleaseServiceActivity;
import com.selledex.freelancer.activity.dataActivity.IndividualVersion.UpdateServiceActivity;
import com.selledex.freelancer.bean.ServiceResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.io.Serializable;

/*
*  个人版管理服务界面
* */
public class MyServiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Delete icon. It is visible only when the last fetch returned at least one service.
     */
    @BindView(R.id.manage_job_delete)
    ImageView mDelete;
    @BindView(R.id.manage_job_title)
    TextView mTitle;

    /**
     * Replaced by a new instance on every fetch in initRecyclerView, so it is always built from
     * the current mData.
     */
    private MyServiceAdapter mAdapter;
    private Context context;
    /**
     * Latest fetched result. The adapter indexes its result list by row position, so it must be
     * replaced before the adapter is rebuilt, as each onNext does.
     */
    private ServiceResult mData;
    /**
     * Kept so onDetach can unregister mUpdateReceiver from the same manager it was registered
     * with.
     */
    private LocalBroadcastManager broadcastManager;

    @BindView(R.id.manage_job_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Request codes for startActivityForResult. onActivityResult refetches for either code, but
     * only when the result is RESULT_OK.
     */
    private static final int RESULT_UPDATE = 0;
    private static final int RESULT_DELETE = 1;

    /**
     * Paging arguments for getService: index 0 with size 40 asks for the first 40 services.
     * Nothing here changes them, so every refresh reloads that same page.
     */
    private int pageIndex = 0;
    private int pageCount = 40;
    /**
     * True when the last fetch returned a non-empty list. The adapter uses it to choose between
     * service rows and one placeholder row.
     */
    private boolean hasData = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_manage_job, container, false);
        ButterKnife.bind(this, v);
        // Registering here means broadcasts are handled while the fragment is attached; onDetach
        // holds the matching unregister.
        registerReceiver();
        mTitle.setText(R.string.my_service);
        // Must run after ButterKnife.bind, since it sets the click listener and layout manager on
        // the bound views.
        initData();
        return v;
    }

    private void initData() {
        // The hosting activity is the context for intents, the adapter's inflater and dp
        // conversion.
        context = getActivity();
        mDelete.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Until this onNext runs, mData is null and the RecyclerView has no adapter at all.
        NetWorks.getService(pageIndex, pageCount, new NextObserver<ServiceResult>() {

            @Override
            public void onNext(ServiceResult serviceResult) {
                mData = serviceResult;
                // Shared copy in Values.myService, replaced on each successful fetch.
                Values.myService = mData;
                // A null list and an empty list both count as no data. A result with 0 services
                // gives hasData false, so the list shows one placeholder row.
                if (mData.getResult() == null || mData.getResult().size() == 0) {
                    hasData = false;
                } else {
                    hasData = true;
                }
                initRecyclerView();
            }

        });
    }

    private void initRecyclerView() {
        // A fresh adapter replaces the old one, so the whole list is redrawn from the new mData.
        mAdapter = new MyServiceAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The edit label and the whole row share this listener, and the clicked view's id
                // tells them apart. Position indexes mData's list, so tapping edit on the third
                // row sends result item 2.
                if (view.getId() == R.id.item_my_service_edit) {
                    Intent intent = new Intent(context, UpdateServiceActivity.class);
                    // Passes the tapped service to the edit screen under the key "serviceData".
                    intent.putExtra("serviceData", (Serializable) mData.getResult().get(position));
                    startActivity(intent);
                } else {
                    // Records an analytics event before opening the preview screen.
                    MobclickAgent.onEvent(context, "zyp_1_1_publishingservice_servicedetails");
                    Intent intent = new Intent(context, PreviewPersonPageActivity.class);
                    intent.putExtra("service", (Serializable) mData.getResult().get(position));
                    startActivity(intent);
                }
            }
        });
        // The delete icon is hidden when there is nothing to delete.
        if (hasData) {
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_job_delete:
                MobclickAgent.onEvent(context, "zyp_1_1_myservice_deletebutton");
                Intent intent = new Intent(context, DeleteServiceActivity.class);
                // Hands the whole current result to the delete screen under "data". A RESULT_OK
                // return refetches the list in onActivityResult.
                intent.putExtra("data", mData);
                startActivityForResult(intent, RESULT_DELETE);
                break;
            default:
                break;
        }
    }

    /**
     * 编辑或删除服务后更新数据
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or other results leave the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Same refresh as initData: refetch the first page, republish it, recompute
                    // hasData and rebuild the adapter.
                    case RESULT_UPDATE://更新
                        NetWorks.getService(pageIndex, pageCount, new NextObserver<ServiceResult>() {

                            @Override
                            public void onNext(ServiceResult serviceResult) {
                                mData = serviceResult;
                                Values.myService = mData;
                                if (mData.getResult() == null || mData.getResult().size() == 0) {
                                    hasData = false;
                                } else {
                                    hasData = true;
                                }
                                initRecyclerView();
                            }

                        });
                        break;
                    // The same refresh runs after a successful delete, so removed services drop
                    // out of the list.
                    case RESULT_DELETE://删除
                        NetWorks.getService(pageIndex, pageCount, new NextObserver<ServiceResult>() {

                            @Override
                            public void onNext(ServiceResult serviceResult) {
                                mData = serviceResult;
                                Values.myService = mData;
                                if (mData.getResult() == null || mData.getResult().size() == 0) {
                                    hasData = false;
                                } else {
                                    hasData = true;
                                }
                                initRecyclerView();
                            }

                        });
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 动态注册广播接收器
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with the action "updateMyService" triggers a refetch.
        intentFilter.addAction("updateMyService");
        broadcastManager.registerReceiver(mUpdateReceiver, intentFilter);
    }

    /**
     * Refreshes the list the same way as initData. The received intent's extras are not read.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetWorks.getService(pageIndex, pageCount, new NextObserver<ServiceResult>() {

                @Override
                public void onNext(ServiceResult serviceResult) {
                    mData = serviceResult;
                    Values.myService = mData;
                    if (mData.getResult() == null || mData.getResult().size() == 0) {
                        hasData = false;
                    } else {
                        hasData = true;
                    }
                    initRecyclerView();
                }

            });
        }
    };

    /**
     * 注销广播接收器
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the registration in registerReceiver, so broadcasts stop triggering fetches once
        // the fragment leaves its activity.
        broadcastManager.unregisterReceiver(mUpdateReceiver);
    }

    /**
     * An inner class, so it reads the fragment's mData, hasData and context directly. The fragment
     * sets all three before creating it.
     */
    private class MyServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public MyServiceAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type: either all rows are service rows or the single
            // row is the placeholder.
            return hasData ? ITEM_TYPE.ITEM_TYPE_DATA.ordinal() : ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE.ITEM_TYPE_DATA.ordinal()) {
                // Service rows get the listener the fragment set right after setAdapter, which
                // happens before the first layout creates any holder.
                return new MyServiceViewHolder(mLayoutInflater.inflate(R.layout.item_my_service, parent, false), onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal()) {
                return new NoDataViewHolder(mLayoutInflater.inflate(R.layout.view_no_data_service_list, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyServiceViewHolder) {
                // Backgrounds cycle through seven drawables by position. Position 9 gives 9 % 7 =
                // 2, so it uses service_drawable_2.
                switch (position % 7) {
                    case 0:
                        ((MyServiceViewHolder) holder).colorView.setBackgroundResource(R.drawable.service_drawable_0);
                        break;
                    case 1:
                        ((MyServiceViewHolder) holder).colorView.setBackgroundResource(R.drawable.service_drawable_1);
                        break;
                    case 2:
                        ((MyServiceViewHolder) holder).colorView.setBackgroundResource(R.drawable.service_drawable_2);
                        break;
                    case 3:
                        ((MyServiceViewHolder) holder).colorView.setBackgroundResource(R.drawable.service_drawable_3);
                        break;
                    case 4:
                        ((MyServiceViewHolder) holder).colorView.setBackgroundResource(R.drawable.service_drawable_4);
                        break;
                    case 5:
                        ((MyServiceViewHolder) holder).colorView.setBackgroundResource(R.drawable.service_drawable_5);
                        break;
                    case 6:
                        ((MyServiceViewHolder) holder).colorView.setBackgroundResource(R.drawable.service_drawable_6);
                        break;
                    default:
                        break;
                }

                ((MyServiceViewHolder) holder).title.setText(mData.getResult().get(position).getJobInfo().getServiceContent().getTitle());

                ((MyServiceViewHolder) holder).price.setText(mData.getResult().get(position).getJobInfo().getServiceContent().getPrice());

                ((MyServiceViewHolder) holder).type.setText(mData.getResult().get(position).getJobInfo().getSkillName());

                ((MyServiceViewHolder) holder).state.setText(mData.getResult().get(position).getJobInfo().getWorkStatus());

                ((MyServiceViewHolder) holder).exp.setText(mData.getResult().get(position).getJobInfo().getWorkExperience());

                // The last row gets a 5dp top and 10dp bottom margin. Other rows restore the
                // params saved when the holder was built, because a recycled holder may still
                // carry the last-row params.
                if (position == mData.getResult().size() - 1) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((MyServiceViewHolder) holder).layout.getLayoutParams());
                    lp.setMargins(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10));
                    ((MyServiceViewHolder) holder).layout.setLayoutParams(lp);
                } else {
                    ((MyServiceViewHolder) holder).layout.setLayoutParams(((MyServiceViewHolder) holder).defaultParams);
                }
            }
        }

        @Override
        public int getItemCount() {
            // With no data, the count is 1 for the placeholder; otherwise there is one row per
            // service.
            return hasData ? mData.getResult().size() : 1;
        }

        /**
         * Both the edit label and the whole row report clicks through the shared listener, with
         * the row's layout position.
         */
        class MyServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            View colorView;
            TextView title;
            TextView price;
            TextView type;
            TextView state;
            TextView exp;
            TextView edit;
            LinearLayout layout;
            /**
             * The row layout's params as inflated, used to undo the last-row margins when this
             * holder is reused.
             */
            ViewGroup.LayoutParams defaultParams;

            OnItemClickListener mListener;

            public MyServiceViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                colorView = itemView.findViewById(R.id.item_my_service_color_view);
                title = (TextView) itemView.findViewById(R.id.item_my_service_title);
                price = (TextView) itemView.findViewById(R.id.item_my_service_price);
                type = (TextView) itemView.findViewById(R.id.item_my_service_type);
                state = (TextView) itemView.findViewById(R.id.item_my_service_state);
                exp = (TextView) itemView.findViewById(R.id.item_my_service_exp);
                edit = (TextView) itemView.findViewById(R.id.item_my_service_edit);
                layout = (LinearLayout) itemView.findViewById(R.id.item_my_service_layout);
                defaultParams = layout.getLayoutParams();

                mListener = listener;

                edit.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Clicks are ignored if no listener was set when the holder was created.
                if (mListener != null) {
                    mListener.onItemClick(v, getLayoutPosition());
                }
            }
        }

        /**
         * Placeholder shown when the fetch returned no services. Its button opens the
         * release-service screen.
         */
        class NoDataViewHolder extends RecyclerView.ViewHolder {

            Button mButton;

            public NoDataViewHolder(View itemView) {
                super(itemView);
                mButton = (Button) itemView.findViewById(R.id.no_data_release_job_button);
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started without a request code, so returning from it does not pass
                        // through onActivityResult.
                        Intent intent = new Intent(context, ReleaseServiceActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * Ordinals supply the view-type ints: 0 for service rows and 1 for the placeholder.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_DATA,
        ITEM_TYPE_NO_DATA
    }
}
