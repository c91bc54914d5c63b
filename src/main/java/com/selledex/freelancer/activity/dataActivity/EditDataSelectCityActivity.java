/*
 * Two-step city picker. initData asks the server for the province list and shows it in a
 * RecyclerView, and a tap on a province opens SelectCityRegionActivity for a result. When that
 * returns RESULT_OK, its Intent is passed straight back as this activity's result and this screen
 * closes. Any other result leaves the province list open for another choice. An optional "title"
 * extra replaces the heading.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.ProvinceResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;

/**
 * City picker for the profile editors: the server's province list, then that province's cities
 * in SelectCityRegionActivity. The chosen city goes back as the "city" extra with RESULT_OK.
 */
public class EditDataSelectCityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edit_city_back)
    TextView mBack;
    @BindView(R.id.edit_city_title)
    TextView mTitle;
    @BindView(R.id.edit_city_list)
    RecyclerView mList;

    /**
     * Request code used when starting SelectCityRegionActivity and checked again in
     * onActivityResult.
     */
    private static final int RESULT_REGION = 0;
    /**
     * Starts empty, so the adapter shows zero rows until the server answers and getItemCount never
     * sees null.
     */
    private String[] mProvinceData = new String[0];
    private ProvinceAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_data_select_city);
        ButterKnife.bind(this);
        // The enterprise editor passes no title; the layout's own text stays then.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            mTitle.setText(title);
        }
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ProvinceAdapter();
        mList.setAdapter(mAdapter);
        NetWorks.provinceList(new NextObserver<ProvinceResult>() {
            @Override
            public void onNext(ProvinceResult provinceResult) {
                // The whole array is replaced and the list redrawn; nothing is merged with earlier
                // data.
                mProvinceData = provinceResult.getResult();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every other click comes from a province row, because onCreateViewHolder gives each row
        // this same listener.
        if (v.getId() == R.id.edit_city_back) {
            finish();
        } else {
            // A province row: its cities come next.
            Intent intent = new Intent(this, SelectCityRegionActivity.class);
            // The row's tag holds the province name set in onBindViewHolder.
            intent.putExtra("city", (String) v.getTag());
            startActivityForResult(intent, RESULT_REGION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_REGION && resultCode == RESULT_OK) {
            // The region screen's "city" extra goes back to the editor unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {
        @Override
        public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProvinceViewHolder holder = new ProvinceViewHolder(View.inflate(mContext, R.layout.item_city, null));
            // The listener is set once per holder. The row's current province comes from its tag,
            // which is reset on every bind, so recycled rows send the right name.
            holder.province.setOnClickListener(EditDataSelectCityActivity.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(ProvinceViewHolder holder, int position) {
            holder.province.setText(mProvinceData[position]);
            holder.province.setTag(mProvinceData[position]);
        }

        @Override
        public int getItemCount() {
            return mProvinceData.length;
        }

        class ProvinceViewHolder extends RecyclerView.ViewHolder {
            TextView province;

            ProvinceViewHolder(View itemView) {
                super(itemView);
                province = (TextView) itemView.findViewById(R.id.item_city);
            }
        }
    }
}
