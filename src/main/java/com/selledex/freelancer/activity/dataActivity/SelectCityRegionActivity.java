/*
 * Shows the regions of the place name passed in under the "city" extra and returns the tapped
 * region to the caller. initData first sets up an empty list. It then Base64-encodes the name,
 * requests the regions from the server, and refreshes the adapter when the result arrives. A tap
 * ends the screen with RESULT_OK and the region name under "city", which SelectCityActivityNew
 * passes on as its own result.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.ProvinceResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;

public class SelectCityRegionActivity extends BaseActivity {

    @BindView(R.id.select_city_region_back)
    ImageView mBack;
    @BindView(R.id.list_city_region)
    RecyclerView mListCityRegion;


    /**
     * initData sets this to an empty array so the adapter reports zero rows until the response
     * replaces it.
     */
    private String[] mCityRegionData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city_region);
        ButterKnife.bind(this);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mCityRegionData = new String[0];
        mListCityRegion.setLayoutManager(new LinearLayoutManager(mContext));
        final CityRegionAdapter adapter = new CityRegionAdapter();
        mListCityRegion.setAdapter(adapter);
        // With no extras, no request is made and the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String cityName = bundle.getString("city");
            // Sends the name as Base64 of its bytes in the platform default charset. NO_WRAP keeps
            // line breaks out of the encoded value.
            String selectCity = Base64.encodeToString(cityName.getBytes(), Base64.NO_WRAP);
            NetWorks.selectCity(selectCity, new NextObserver<ProvinceResult>() {
                @Override
                public void onNext(ProvinceResult provinceResult) {
                    mCityRegionData = provinceResult.getResult();
                    // Only the array reference is swapped. notifyDataSetChanged makes the adapter
                    // read the new count and rebind its rows.
                    adapter.notifyDataSetChanged();
                }
            });
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, String data) {
                Intent intent = new Intent();
                intent.putExtra("city", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private class CityRegionAdapter extends RecyclerView.Adapter<CityRegionAdapter.CityRegionViewHolder> implements View.OnClickListener {

        private OnItemClickListener onItemClickListener;

        @Override
        public CityRegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The click listener is attached once per holder when it is created. The tag set in
            // onBindViewHolder tells onClick which region the reused view now shows.
            CityRegionViewHolder cityRegionViewHolder = new CityRegionViewHolder(View.inflate(mContext, R.layout.item_city, null));
            cityRegionViewHolder.cityRegion.setOnClickListener(this);
            return cityRegionViewHolder;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(CityRegionViewHolder holder, int position) {
            holder.cityRegion.setText(mCityRegionData[position]);
            holder.cityRegion.setTag(mCityRegionData[position]);
            // Hides the arrow from the shared item_city row, because tapping a region here ends
            // the selection instead of opening another list.
            holder.arrow.setVisibility(View.GONE);
            // Hides the divider under the last row only. Both branches set visibility because
            // recycled holders keep their old state.
            if (position == mCityRegionData.length - 1) {
                holder.cityLine.setVisibility(View.GONE);
            } else {
                holder.cityLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mCityRegionData.length;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (String) v.getTag());
            }
        }

        class CityRegionViewHolder extends RecyclerView.ViewHolder {
            TextView cityRegion;
            ImageView arrow;
            View cityLine;

            public CityRegionViewHolder(View itemView) {
                super(itemView);
                cityRegion = (TextView) itemView.findViewById(R.id.item_city);
                arrow = (ImageView) itemView.findViewById(R.id.item_city_arrow);
                cityLine = itemView.findViewById(R.id.item_city_line);
            }
        }
    }

    private interface OnItemClickListener {
        void onItemClick(View v, String data);
    }
}
