/*
 * Shows a vertical list of the user's saved service entries, fetched from the network, with a
 * delete button and a back button. Each response replaces mData and gets a fresh adapter. The
 * inner adapter reads mData directly instead of keeping its own copy, so any change to mData must
 * be followed by a notify call. Tapping a row opens its detail screen, and a successful return
 * from there reloads the list. The delete button opens DeleteCollectionActivity with the current
 * data, and the row indices it sends back are removed locally without another request.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.selledex.freelancer.activity.dataActivity.PersonDetailActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonCollectionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.my_collection_back)
    ImageView mBack;
    @BindView(R.id.my_collection_delete)
    ImageView mDelete;
    @BindView(R.id.my_collection_recyclerview)
    RecyclerView mRecyclerView;
    private PersonCollectionAdapter mAdapter;
    /**
     * The page index and page size are sent unchanged on every load, so each load asks for page 0
     * with up to 100 entries.
     */
    private int pageIndex = 0;
    private int pageCount = 100;
    private ServiceCollectionResult mData;
    /**
     * Row indices returned by the delete screen, kept from the most recent deletion.
     */
    private ArrayList<Integer> positions;
    /**
     * The activity itself, used for analytics events and for converting dp to pixels.
     */
    private Context context;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_collection);
        // Fills the @BindView fields through the generated binding class, so the listeners below
        // must be set after this call.
        ButterKnife.bind(this);
        context = this;
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        //设置RecyclerView 布局
        mRecyclerView.setLayoutManager(layoutManager);
        initRecyclerView();
    }


    private void initRecyclerView() {
        // Each response replaces mData and builds a new adapter, so both the first load and a
        // reload show the server's list from scratch.
        NetWorks.getServiceCollections(pageIndex, pageCount, new NextObserver<ServiceCollectionResult>() {
            @Override
            public void onNext(ServiceCollectionResult serviceCollectionResult) {
                mData = serviceCollectionResult;
                // With nothing to delete the delete button is hidden; the adapter then shows a
                // single placeholder row.
                if ((mData.getResult() == null) || (mData.getResult().size() == 0)) {
                    mDelete.setVisibility(View.GONE);
                }
                mAdapter = new PersonCollectionAdapter(mContext);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        MobclickAgent.onEvent(context, "zyp_1_1_collection_lookatpeoplefordetails");
                        Intent intent = new Intent(mContext, PersonDetailActivity.class);
                        intent.putExtra("showBottom", true);
                        intent.putExtra("extraDatas", true);
                        // The clicked position indexes straight into mData's result list, which
                        // the adapter also uses to fill the rows.
                        intent.putExtra("person_detail", (Serializable) mData.getResult().get(position));
                        // Request code 1 makes a successful return reload the whole list in
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.my_collection_back:
                finish();
                break;
            case R.id.my_collection_delete:
                MobclickAgent.onEvent(context, "zyp_1_1_collection_delete");
                intent = new Intent(this, DeleteCollectionActivity.class);
                // Passes the list as last loaded; the delete screen answers under request code 0
                // with the indices to remove.
                intent.putExtra("data", mData);
                startActivityForResult(intent, 0);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    positions = data.getExtras().getIntegerArrayList("positions");
                    // Indices are read from last to first, so if the list is ascending, removing
                    // the higher index first leaves the lower ones pointing at the same entries;
                    // for example [1, 3] removes entry 3 and then entry 1.
                    for (int i = positions.size(); i > 0; i--) {
                        int j = (int) positions.get(i - 1);

                        mData.getResult().remove(j);
                    }
                    // A full refresh is used because the removed rows need not be next to each
                    // other.
                    mAdapter.notifyDataSetChanged();
                    if ((mData.getResult() == null) || (mData.getResult().size() == 0)) {
                        mDelete.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Reloads from the server so changes made on the detail screen show up.
                    initRecyclerView();
                default:
                    break;
            }
        }

    }

    /**
     * Shows either one row per saved entry or one placeholder row when the list is null or empty.
     */
    private class PersonCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mLayoutInflater;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public PersonCollectionAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type: the data type when there is at least one entry,
            // otherwise the placeholder type.
            return (mData.getResult() != null) && (mData.getResult().size() != 0) ? ITEM_TYPE.ITEM_TYPE_DATA.ordinal() : ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE.ITEM_TYPE_DATA.ordinal()) {
                return new PersonCollectionViewHolder(mLayoutInflater.inflate(R.layout.item_collection_enterprise, parent, false), onItemClickListener);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal()) {
                return new NoDataViewHolder(mLayoutInflater.inflate(R.layout.view_no_data_collection, parent, false));
            }
            // getItemViewType only ever returns the two ordinals handled above.
            return null;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PersonCollectionViewHolder) {
                ((PersonCollectionViewHolder) holder).title.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getTitle());
                ((PersonCollectionViewHolder) holder).type.setText(mData.getResult().get(position).getServiceInfo().getSkillName());
                ((PersonCollectionViewHolder) holder).state.setText(mData.getResult().get(position).getServiceInfo().getWorkStatus());
                ((PersonCollectionViewHolder) holder).exp.setText(mData.getResult().get(position).getServiceInfo().getWorkExperience() + "服务经验");
                // Price display: the text before "元" is checked. "100～200元" contains "～", so the
                // full original text is shown. "30元" gives "30", which is numeric and below 50, so
                // "面议" (negotiable) is shown. "80元" shows the full text, and so does any text that
                // is not numeric. A null or empty price also shows "面议".
                String price = mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice();
                if (!TextUtils.isEmpty(price)) {
                    price = price.split("元")[0];
                    //如果包含“～”直接显示文字
                    if (price.contains("～")) {
                        ((PersonCollectionViewHolder) holder).price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                    } else {
                        //如果为数字并低于50 定位面议
                        if (ButtonUtils.isNumeric(price)) {
                            if (Long.parseLong(price) < 50) {
                                ((PersonCollectionViewHolder) holder).price.setText("面议");
                            } else {
                                ((PersonCollectionViewHolder) holder).price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                            }
                        } else {
                            ((PersonCollectionViewHolder) holder).price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                        }
                    }
                } else {
                    ((PersonCollectionViewHolder) holder).price.setText("面议");
                }
                // Other rows keep the margins from the item layout.
                ((PersonCollectionViewHolder) holder).layout.setLayoutParams(((PersonCollectionViewHolder) holder).defaultParams);
                if ((position == 0)) {
                    // The new params are copied from the current ones, so defaultParams itself is
                    // never changed and the reset above keeps working.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((PersonCollectionViewHolder) holder).layout.getLayoutParams());
                    // The first row gets a 10dp top margin and a 5dp bottom margin.
                    lp.setMargins(0, DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 5));
                    ((PersonCollectionViewHolder) holder).layout.setLayoutParams(lp);
                }
                // The last row gets a 10dp bottom margin. It is skipped when it is also the first
                // row, so a single entry keeps the first-row margins.
                if ((position == mData.getResult().size() - 1) && position != 0) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((PersonCollectionViewHolder) holder).layout.getLayoutParams());
                    lp.setMargins(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10));
                    ((PersonCollectionViewHolder) holder).layout.setLayoutParams(lp);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Three entries give 3 rows, while a null or empty list gives 1 row for the
            // placeholder.
            return (mData.getResult() != null) && (mData.getResult().size() != 0) ? mData.getResult().size() : 1;
        }

        class PersonCollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView price;
            TextView type;
            TextView state;
            TextView exp;
            LinearLayout layout;
            /**
             * The layout params as inflated. onBindViewHolder puts them back on each bind so that
             * a recycled holder loses the edge margins set for its previous position.
             */
            ViewGroup.LayoutParams defaultParams;
            OnItemClickListener mListener;

            public PersonCollectionViewHolder(View itemView,OnItemClickListener listener) {
                super(itemView);
                this.title = itemView.findViewById(R.id.item_collection_en_title);
                this.price = itemView.findViewById(R.id.item_collection_en_price);
                this.type = itemView.findViewById(R.id.item_collection_en_type);
                this.state = itemView.findViewById(R.id.item_collection_en_state);
                this.exp = itemView.findViewById(R.id.item_collection_en_exp);
                this.layout = itemView.findViewById(R.id.item_collection_en_layout);
                this.defaultParams = this.layout.getLayoutParams();
                this.mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the holder's layout position, which the activity uses as an index
                    // into mData's result list.
                    mListener.onItemClick(v,getLayoutPosition());
                }
            }
        }

        class NoDataViewHolder extends RecyclerView.ViewHolder {
            public NoDataViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * The ordinals of these constants are used as the adapter's integer view types.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_DATA,
        ITEM_TYPE_NO_DATA
    }
}
