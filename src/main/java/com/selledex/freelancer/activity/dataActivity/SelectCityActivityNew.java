/*
 * Lets the user pick a city in two ways: from a grid of hot cities fetched from the server, or
 * from a province list in a string array resource that opens a second screen for choosing a
 * region. The hot-city grid sits in a header view inflated in initView. initLRecyclerView attaches
 * that header to the outer LRecyclerView, and both lists are built only after the hot-city request
 * delivers data in initData. Tapping a hot city returns it at once through setResult. Tapping a
 * province starts SelectCityRegionActivity with request code 0, and onActivityResult passes that
 * screen's result intent back unchanged.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.ProvinceResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.DensityUtils;

public class SelectCityActivityNew extends BaseActivity {

    @BindView(R.id.select_city_back)
    ImageView mBack;
    @BindView(R.id.select_city_recyclerview)
    LRecyclerView mRecyclerView;


    private Context context;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private RecyclerView mHotCityRecyclerView;
    private HotCityAdapter mHotCityAdapter;
    //省市
    @BindArray(R.array.province_list_data)
    String[] mProvinceData;
    /**
     * Hot-city names from the server. initData sets it to an empty array so it is never null, and
     * onNext replaces it.
     */
    private String[] mHotCityData;
    private LayoutInflater inflater;
    /**
     * Header row holding the hot-city grid. It is inflated here and later handed to
     * LRecyclerViewAdapter.addHeaderView.
     */
    private View mHeaderView;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city_new);
        ButterKnife.bind(this);

        context = this;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent because the outer adapter attaches it as a header later, in
        // initLRecyclerView.
        mHeaderView = inflater.inflate(R.layout.item_select_city_header, null);
        mHotCityRecyclerView = (RecyclerView) mHeaderView.findViewById(R.id.item_select_city_header_recyclerview);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        mHotCityData = new String[0];
        NetWorks.hotCityList(new NextObserver<ProvinceResult>() {
            @Override
            public void onNext(ProvinceResult provinceResult) {
                mHotCityData = provinceResult.getResult();
                // Both lists are built here, after the hot-city data arrives, so the header grid
                // already has its adapter when the outer list attaches it. If the request never
                // delivers, neither list is set up.
                initHotCityRecyclerView();
                initLRecyclerView();
            }
        });
    }
    /**
     * 热门城市列表
     */
    private void initHotCityRecyclerView() {
        // Five columns. With the SpaceItemDecoration below, every row after the first gets a 15dp
        // gap above it.
        mHotCityRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mHotCityRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 15)));
        mHotCityAdapter = new HotCityAdapter();
        mHotCityRecyclerView.setAdapter(mHotCityAdapter);
        // Returning true for ACTION_MOVE consumes move events before the grid's own touch
        // handling. Every other action returns false and passes through, so taps on the buttons
        // still arrive.
        mHotCityRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        return true;
                }
                return false;
            }
        });
        // A tap on any hot-city button, including the fixed first entry, ends the screen with that
        // name under "city" and skips the region step.
        mHotCityAdapter.setOnItemClickListener(new OnMyItemClickListener() {
            @Override
            public void onItemClick(View v, String data) {
                Intent intent = new Intent();
                intent.putExtra("city", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initLRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mDataAdapter = new DataAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh is turned off because the province rows come from a fixed resource
        // array.
        mRecyclerView.setPullRefreshEnabled(false);
        // The hot-city grid becomes the header row above the province rows.
        mLRecyclerViewAdapter.addHeaderView(mHeaderView);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SelectCityActivityNew.this, SelectCityRegionActivity.class);
                // The province name at the reported position goes under "city".
                // SelectCityRegionActivity reads this extra to request its regions.
                intent.putExtra("city", mProvinceData[position]);
                // Request code 0 is the only code onActivityResult acts on.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * When the region screen returns RESULT_OK for request 0, its intent, which carries the chosen
     * region under "city", becomes this screen's result and the screen closes. A cancelled result
     * leaves this screen open so the user can choose again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 省市RecyclerView适配器
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ProvinceViewHolder> {

        @Override
        public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProvinceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
        }

        @Override
        public void onBindViewHolder(ProvinceViewHolder holder, int position) {
            holder.mProvince.setText(mProvinceData[position]);
            // Hides the divider under the last province only. For example, with 3 entries,
            // positions 0 and 1 show the line and position 2 hides it. Both branches set
            // visibility because recycled holders keep their old state.
            if (position == mProvinceData.length - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the resource array. LRecyclerViewAdapter adds the
            // header row, which is not counted here.
            return mProvinceData.length;
        }

        class ProvinceViewHolder extends RecyclerView.ViewHolder {
            TextView mProvince;
            View line;

            public ProvinceViewHolder(View itemView) {
                super(itemView);
                mProvince = (TextView) itemView.findViewById(R.id.item_city);
                line = itemView.findViewById(R.id.item_city_line);
            }
        }
    }

    /**
     * 热门城市RecyclerView适配器
     */
    private class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.HotCityViewHolder> implements View.OnClickListener {

        /**
         * Set once from initHotCityRecyclerView. onClick checks it for null, so taps before it is
         * set are ignored.
         */
        OnMyItemClickListener mOnItemClickListener;

        @Override
        public HotCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotCityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_city, null));
        }

        public void setOnItemClickListener(OnMyItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(HotCityViewHolder holder, int position) {
            // The adapter itself handles clicks for every button. The city name travels in the
            // view tag, so onClick needs no position lookup.
            holder.hotcity.setOnClickListener(this);
            // Position 0 is a fixed entry placed ahead of the server list, so server entry i
            // appears at position i+1. For example, with two hot cities, positions 1 and 2 show
            // entries 0 and 1.
            if (position == 0) {
                holder.hotcity.setText("不限");
                holder.hotcity.setTag("不限");
            } else {
                holder.hotcity.setText(mHotCityData[position - 1]);
                holder.hotcity.setTag(mHotCityData[position - 1]);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the server list to make room for the fixed first entry, so an empty
            // response still yields one button.
            return mHotCityData.length + 1;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (String) v.getTag());
            }
        }

        class HotCityViewHolder extends RecyclerView.ViewHolder {
            Button hotcity;

            public HotCityViewHolder(View itemView) {
                super(itemView);
                hotcity = (Button) itemView.findViewById(R.id.item_hot_city);
            }
        }
    }

    /**
     * Receives the tapped city name, which is read from the view's tag.
     */
    private interface OnMyItemClickListener {
        void onItemClick(View v, String data);
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With five columns, layout positions 0 to 4 form the first row and get no top gap.
            // From position 5 on, each item gets space added above it, so this threshold must
            // match the span count set in initHotCityRecyclerView.
            if (parent.getChildLayoutPosition(view) >= 5) {
                outRect.top = space;
            }
        }
    }
}
