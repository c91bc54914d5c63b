/*
 * Shows the services from the ServiceResult passed in the launching intent as a list of check
 * boxes, lets the user mark some or all of them, and sends the marked IDs to
 * NetWorks.deleteService. Marks live in one map from list position to a flag. The row check boxes,
 * row clicks and the top-right toggle write to it, and the adapter reads it back when it binds a
 * row. Row clicks and check-box changes enable the delete button while any row is marked, and set
 * the top-right label by whether all rows are marked. A successful delete returns RESULT_OK and
 * finishes.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.bean.ServiceResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class  DeleteServiceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.delete_collection_back)
    ImageView mBack;
    @BindView(R.id.delete_collection_title)
    TextView mTitle;
    @BindView(R.id.delete_collection_right)
    TextView mRight;
    @BindView(R.id.delete_collection_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_collection_button)
    Button mButton;
    private DeleteServiceAdapter mAdapter;
    /**
     * Maps list position to checked flag. getSelectedNumber reads keys 0 to size-1, so each of
     * those keys must hold a value, which initMap supplies before the first bind.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Mirrors whether the delete button is currently enabled, so the handlers restyle it only when
     * the count of marked rows moves between zero and one or more.
     */
    private boolean isEnabled = false;
    private Context context;
    /**
     * Positions sent for deletion in the last request; rebuilt on each press of the delete button.
     */
    private ArrayList<Integer> positions;

    private ServiceResult mData;

    /**
     * Binds the views and starts in the unselected state: select-all label shown, delete button
     * disabled and gray.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_delete_collection);
        ButterKnife.bind(this);
        context = this;
        mTitle.setText(R.string.delete_service);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mButton.setOnClickListener(this);
        initButton();
    }
    @Override
    protected void initData() {
        // mData must be read before the adapter is built, because the adapter's constructor calls
        // initMap, which sizes the selection map from mData's result list.
        mData = (ServiceResult) this.getIntent().getSerializableExtra("data");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DeleteServiceAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the row's flag and redraws that row; the rebind sets the check box, so
                // the box follows a click anywhere on the row.
                mAdapter.setSelectItem(position);
                // The button state and the select-all label are each updated on every change.
                if (getSelectedNumber() > 0 && !isEnabled) {
                    mButton.setEnabled(true);
                    mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                    isEnabled = true;
                } else if (getSelectedNumber() == 0 && isEnabled) {
                    initButton();
                }
                // For example, with three services and all three marked, the label becomes the
                // cancel text; unmarking one returns it to the select-all text.
                if (getSelectedNumber() == mData.getResult().size()) {
                    mRight.setText("取消");
                } else if (getSelectedNumber() != mData.getResult().size()) {
                    mRight.setText("全选");
                }
            }
        });
    }

    /**
     * Seeds one false entry per service so every position starts unmarked and getSelectedNumber
     * finds a value at each position from 0 up.
     */
    private void initMap() {
        for (int i = 0; i < mData.getResult().size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Resets to the nothing-selected state; also called when a change leaves zero rows marked.
     */
    private void initButton() {
        mRight.setText("全选");
        mButton.setEnabled(false);
        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_gray);
        isEnabled = false;
    }

    /**
     * Counts true flags by walking keys 0 to map.size()-1, so it assumes the keys are exactly
     * those consecutive positions.
     */
    private int getSelectedNumber() {
        int j = 0;
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                j++;
            }
        }
        return j;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_collection_back:
                finish();
                break;
            case R.id.delete_collection_right:
                // The label text doubles as the toggle's state: the select-all text marks every
                // row, the cancel text clears them, and the adapter redraws so the check boxes
                // follow the map.
                if (mRight.getText().equals("全选")) {
                    MobclickAgent.onEvent(context, "zyp_1_1_myservice_selectionbutton");
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, true);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("取消");
                } else if (mRight.getText().equals("取消")) {
                    MobclickAgent.onEvent(context, "zyp_1_1_myservice_cancelselectionbutton");
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, false);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("全选");
                }
                break;
            case R.id.delete_collection_button:
                // Returns early on a press that ButtonUtils.isFastDoubleClick flags as a fast
                // repeat of this button.
                if (ButtonUtils.isFastDoubleClick(R.id.delete_collection_button)) {
                    return;
                }
                MobclickAgent.onEvent(context, "zyp_1_1_myservice_confirmdeletionbutton");
                positions = new ArrayList<>();
                deleteIDs = "";
                // Builds the ID string in list order with a comma before each ID; for example,
                // marked rows 0 and 2 with IDs 5 and 9 give ",5,9", and positions becomes [0, 2].
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i)) {
                        deleteIDs = deleteIDs + "," + mData.getResult().get(i).getJobInfo().getID();
                        positions.add(i);
                    }
                }
                // Only onNext is handled here; the caller gets RESULT_OK and this screen closes
                // once the server reply arrives.
                NetWorks.deleteService(deleteIDs, new NextObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                        ToastUtils.showToast("删除成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Comma-joined IDs of the rows marked at the last delete press; cleared before each rebuild.
     */
    private String deleteIDs = "";

    /**
     * Binds one row per service in mData and keeps each row's check box in step with the shared
     * selection map.
     */
    private class DeleteServiceAdapter extends RecyclerView.Adapter<DeleteServiceAdapter.DeleteServiceViewHolder> {
        private LayoutInflater mLayoutInflater;
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Calls initMap, so mData must already hold the service list when the adapter is created.
         */
        public DeleteServiceAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            initMap();
        }

        @Override
        public DeleteServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeleteServiceViewHolder(mLayoutInflater.inflate(R.layout.item_my_service,parent,false),onItemClickListener);
        }

        @Override
        public void onBindViewHolder(DeleteServiceViewHolder holder, final int position) {
            // Cycles seven color drawables by position; for example, position 9 gives 9 % 7 = 2
            // and so service_drawable_2.
            switch (position % 7) {
                case 0:
                    holder.colorView.setBackgroundResource(R.drawable.service_drawable_0);
                    break;
                case 1:
                    holder.colorView.setBackgroundResource(R.drawable.service_drawable_1);
                    break;
                case 2:
                    holder.colorView.setBackgroundResource(R.drawable.service_drawable_2);
                    break;
                case 3:
                    holder.colorView.setBackgroundResource(R.drawable.service_drawable_3);
                    break;
                case 4:
                    holder.colorView.setBackgroundResource(R.drawable.service_drawable_4);
                    break;
                case 5:
                    holder.colorView.setBackgroundResource(R.drawable.service_drawable_5);
                    break;
                case 6:
                    holder.colorView.setBackgroundResource(R.drawable.service_drawable_6);
                    break;
            }
            holder.title.setText(mData.getResult().get(position).getJobInfo().getServiceContent().getTitle());
            holder.price.setText(mData.getResult().get(position).getJobInfo().getServiceContent().getPrice());
            holder.type.setText(mData.getResult().get(position).getJobInfo().getSkillName());
            holder.state.setText(mData.getResult().get(position).getJobInfo().getWorkStatus());
            holder.exp.setText(mData.getResult().get(position).getJobInfo().getWorkExperience());
            holder.edit.setVisibility(View.GONE);
            //最后一条
            if (position == mData.getResult().size()-1){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
                lp.setMargins(0,DensityUtils.dp2px(context,5),0,DensityUtils.dp2px(context,10));
                holder.layout.setLayoutParams(lp);
            } else {
                holder.layout.setLayoutParams(holder.defaultParams);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced before setChecked below. Restoring the check for this
            // position therefore writes to this position's key, not to the key of the row the
            // holder showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    map.put(position, isChecked);
                    if (getSelectedNumber() > 0 && !isEnabled) {
                        mButton.setEnabled(true);
                        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                        isEnabled = true;
                    } else if (getSelectedNumber() == 0 && isEnabled) {
                        initButton();
                    }
                    if (getSelectedNumber() == mData.getResult().size()) {
                        mRight.setText("取消");
                    } else if (getSelectedNumber() != mData.getResult().size()) {
                        mRight.setText("全选");
                    }
                }
            });
            // Fills a missing flag with false so the unboxing in setChecked has a value.
            if (map.get(position) == null) {
                map.put(position, false);
            }
            holder.checkBox.setChecked(map.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.getResult().size();
        }

        /**
         * Flips the flag at position; the map must already hold that key, which initMap provides
         * for every listed service.
         */
        public void setSelectItem(int position) {
            if (map.get(position)) {
                map.put(position, false);
            } else {
                map.put(position, true);
            }
            notifyItemChanged(position);
        }

        /**
         * Caches the row's child views and its original layout params, and reports row clicks to
         * the listener with the current layout position.
         */
        class DeleteServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View colorView;
            TextView title, price, type, state, exp,edit;
            CheckBox checkBox;
            LinearLayout layout;
            ViewGroup.LayoutParams defaultParams;
            OnItemClickListener mListener;

            public DeleteServiceViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                colorView = itemView.findViewById(R.id.item_my_service_color_view);
                title = (TextView) itemView.findViewById(R.id.item_my_service_title);
                price = (TextView) itemView.findViewById(R.id.item_my_service_price);
                type = (TextView) itemView.findViewById(R.id.item_my_service_type);
                state = (TextView) itemView.findViewById(R.id.item_my_service_state);
                exp =  (TextView) itemView.findViewById(R.id.item_my_service_exp);
                edit =  (TextView) itemView.findViewById(R.id.item_my_service_edit);
                checkBox = (CheckBox) itemView.findViewById(R.id.item_my_service_checkbox);
                layout = (LinearLayout) itemView.findViewById(R.id.item_my_service_layout);
                // Saved here, before any bind changes it, so onBindViewHolder can restore it for
                // rows other than the last.
                defaultParams = layout.getLayoutParams();
                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // getLayoutPosition gives the row's position as currently laid out, which is
                    // the key the selection map uses.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }
    }

}
