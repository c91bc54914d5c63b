/*
 * Lets the user pick a city, either from a five-column grid of hot cities headed by a fixed 不限
 * entry or from a full list fetched from the server. initData starts both network requests and
 * then builds the two lists; each response replaces its array and refreshes its adapter. A
 * hot-city tap returns the name under "city" with RESULT_OK at once. A tap in the full list opens
 * SelectCityRegionActivity, and onActivityResult passes that screen's result intent back to the
 * caller unchanged.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.ProvinceResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.DensityUtils;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
    // RecyclerView的点击事件
    private interface OnItemClickListener {
        /**
         * Both adapters report taps through this, passing the city name read from the tapped
         * view's tag.
         */
        void onItemClick(View view, String city);
    }

    @BindView(R.id.select_city_back)
    ImageView mBack;
    @BindView(R.id.select_city_title)
    TextView mTitle;
    @BindView(R.id.list_hot_city)
    RecyclerView mListHotCity;
    @BindView(R.id.list_city)
    RecyclerView mListCity;

    // 热门城市列表
    private String[] mHotCityData;

    // 全部城市列表
    private String[] mCityData;

    private HotCityAdapter mHotCityAdapter;

    private CityAdapter mCityAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // The screen title comes from the "title" extra set by the caller.
        String title = getIntent().getExtras().getString("title");
        mTitle.setText(title);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_city_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Empty arrays until the responses arrive: the full list shows no rows and the hot grid
        // shows only the 不限 cell.
        mHotCityData = new String[0];
        mCityData = new String[0];
        // Both callbacks refresh adapters that are assigned further down this method, so the
        // responses must be delivered after initData has finished.
        NetWorks.provinceList(new NextObserver<ProvinceResult>() {
            @Override
            public void onNext(ProvinceResult provinceResult) {
                mCityData = provinceResult.getResult();
                mCityAdapter.notifyDataSetChanged();
            }
        });

        NetWorks.hotCityList(new NextObserver<ProvinceResult>() {
            @Override
            public void onNext(ProvinceResult provinceResult) {
                mHotCityData = provinceResult.getResult();
                mHotCityAdapter.notifyDataSetChanged();
            }
        });
        // The five columns here must match the five that SpaceItemDecoration uses to find the
        // first row.
        mListHotCity.setLayoutManager(new GridLayoutManager(mContext, 5));
        mListHotCity.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, 15)));
        mHotCityAdapter = new HotCityAdapter();
        mListHotCity.setAdapter(mHotCityAdapter);
        mListHotCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_MOVE is consumed; down and up return false, so taps still reach the
                // city buttons.
                boolean isConsume = false;
                switch (motionEvent.getAction()) {
                    // 消耗滑动事件，禁止列表滚动
                    case MotionEvent.ACTION_MOVE:
                        isConsume = true;
                        break;
                    default:
                        isConsume = false;
                        break;
                }
                return isConsume;
            }
        });
        // 热门城市列表的点击事件
        mHotCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String city) {
                // The tapped name, including the 不限 label, goes back to the caller as the "city"
                // extra.
                Intent data = new Intent();
                data.putExtra("city",city);
                setResult(RESULT_OK,data);
                finish();
            }
        });

        mListCity.setLayoutManager(new LinearLayoutManager(mContext));
        mCityAdapter = new CityAdapter();
        mListCity.setAdapter(mCityAdapter);

        mCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String city) {
                // Request code 0 is the one onActivityResult forwards to this screen's caller.
                Intent intent1  = new Intent(SelectCityActivity.this, SelectCityRegionActivity.class);
                intent1.putExtra("city",city);
                startActivityForResult(intent1,0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 0:
                    // Passes the region screen's intent through as this screen's own result, so
                    // the caller receives whatever extras that screen set.
                    setResult(RESULT_OK,data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gives every item from position 5 on a top margin of space (15dp here), which spaces out
     * every row of the five-column grid except the first.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildLayoutPosition(view);
            // 第一行不要顶部边距
            if (position < 5) {
                return;
            }
            // 设置顶部边距
            outRect.top = space;
        }
    }

    // 热门城市适配器
    private class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.HotCityViewHolder> implements View.OnClickListener {

        /**
         * Set from initData; taps are ignored while it is null.
         */
        OnItemClickListener mOnItemClickListener;

        @Override
        public HotCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HotCityViewHolder hotCityViewHolder = new HotCityViewHolder(View.inflate(mContext, R.layout.item_hot_city, null));
            hotCityViewHolder.hotcity.setOnClickListener(this);
            return hotCityViewHolder;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        // 第一项为“不限”，item数比数据源多1
        @Override
        public void onBindViewHolder(HotCityViewHolder holder, int position) {
            // Position n maps to mHotCityData[n - 1]: with data ["A", "B"] the grid shows 不限, A,
            // B, and position 2 binds "B".
            if (position == 0) {
                holder.hotcity.setText("不限");
                // The tag holds the value returned on click, so the fixed cell returns its label
                // itself.
                holder.hotcity.setTag("不限");
            } else {
                holder.hotcity.setText(mHotCityData[position - 1]);
                holder.hotcity.setTag(mHotCityData[position - 1]);
            }
        }

        @Override
        public int getItemCount() {
            return mHotCityData.length + 1;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, (String) view.getTag());
            }
        }

        // 热门城市的holder
        class HotCityViewHolder extends RecyclerView.ViewHolder {

            Button hotcity;

            public HotCityViewHolder(View itemView) {

                super(itemView);

                hotcity = (Button) itemView.findViewById(R.id.item_hot_city);
            }
        }
    }

    // 全部城市的适配器
    private class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements View.OnClickListener {

        private OnItemClickListener onItemClickListener;

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            CityViewHolder cityViewHolder = new CityViewHolder(View.inflate(mContext, R.layout.item_city, null));

            cityViewHolder.city.setOnClickListener(this);

            return cityViewHolder;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(CityViewHolder holder, int position) {
            // Text and tag hold the same string, and the tag is what the click handler forwards.
            holder.city.setText(mCityData[position]);
            holder.city.setTag(mCityData[position]);
        }

        @Override
        public int getItemCount() {
            return mCityData.length;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The name is read from the view's tag, so no position lookup is needed when a
                // recycled holder is tapped.
                onItemClickListener.onItemClick(view, (String) view.getTag());
            }
        }

        // 全部城市列表的holder
        class CityViewHolder extends RecyclerView.ViewHolder {
            TextView city;
            public CityViewHolder(View itemView) {
                super(itemView);
                city = (TextView) itemView.findViewById(R.id.item_city);
            }
        }
    }

}
