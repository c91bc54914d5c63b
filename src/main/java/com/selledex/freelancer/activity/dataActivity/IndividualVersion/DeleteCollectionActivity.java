/*
 * Shows the job collections passed in through the intent as a checkbox list, lets the user pick
 * some or all of them, and deletes the picked ones on the server. Selection state lives in one
 * position-to-Boolean map that the adapter, the item clicks, the checkboxes and the header toggle
 * all read and write. After every change the delete button is enabled or disabled and the header
 * label switches between select-all and cancel. Once the server call succeeds, the deleted
 * positions are returned to the caller as the activity result.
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
import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteCollectionActivity extends BaseActivity implements View.OnClickListener {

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

    private Context context;
    /**
     * Selection state keyed by list position 0..n-1; the counting and deletion loops walk keys 0
     * to map.size()-1, so they depend on the keys staying contiguous from zero.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Mirrors whether the delete button is currently enabled, so the button is only restyled when
     * the selected count crosses zero.
     */
    private boolean isEnabled = false;
    private JobCollectionAdapter mAdapter;
    /**
     * Comma-prefixed list of collection IDs to send to the server; rebuilt from empty on each
     * delete tap.
     */
    private String deleteIDs = "";
    private HomepageJobListData mData;
    /**
     * Positions removed by the last delete, handed back to the caller in the result intent.
     */
    private ArrayList<Integer> positions;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_delete_collection);
        // Must run before any view field is touched, since it assigns the @BindView fields used
        // right below and in initButton.
        ButterKnife.bind(this);
        context = this;
        mTitle.setText(R.string.my_collection);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // Starts with nothing selected: the delete button is gray and disabled and the header
        // shows select-all.
        initButton();
    }

    @Override
    protected void initData() {
        // Must be assigned before the adapter is built, because the adapter constructor fills the
        // map from this list's size.
        mData = (HomepageJobListData) getIntent().getSerializableExtra("data");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new JobCollectionAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped row, then applies the same button and label rules the
                // checkbox listener uses.
                mAdapter.setSelectItem(position);
                // Enable only on the transition from zero selected to some selected; disable only
                // on the reverse transition. isEnabled prevents redundant restyling.
                if (getSelectedNumber() > 0 && !isEnabled) {
                    mButton.setEnabled(true);
                    mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                    isEnabled = true;
                } else if (getSelectedNumber() == 0 && isEnabled) {
                    initButton();
                }
                // The header offers cancel only when every row is checked. For example, with 3
                // rows and 3 checked it shows 取消; with 2 checked it shows 全选.
                if (getSelectedNumber() == mData.getResult().size()) {
                    mRight.setText("取消");
                } else if (getSelectedNumber() != mData.getResult().size()) {
                    mRight.setText("全选");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_collection_back:
                finish();
                break;
            case R.id.delete_collection_right:
                // The header text itself decides the action: the select-all label marks every key
                // true, and the cancel label marks every key false. The rebind then makes the
                // checkboxes reflect the map.
                if (mRight.getText().equals("全选")) {
                    MobclickAgent.onEvent(this, "zyp_1_1_collection_selectionbutton");
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, true);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("取消");
                } else if (mRight.getText().equals("取消")) {
                    MobclickAgent.onEvent(this, "zyp_1_1_collection_cancelbutton");
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, false);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("全选");
                }
                break;
            case R.id.delete_collection_button:
                // Ignores a repeated tap in quick succession, so the deletion request is not sent
                // twice.
                if (!ButtonUtils.isFastDoubleClick(R.id.delete_collection_button)) {
                    MobclickAgent.onEvent(this, "zyp_1_1_collection_confirmthedeletion");
                    positions = new ArrayList<>();
                    deleteIDs = "";
                    for (int i = 0; i < map.size(); i++) {
                        if (map.get(i)) {
                            // Each selected row adds a comma and its collection ID. For example,
                            // rows 0 and 2 with IDs 5 and 9 give ",5,9" and positions [0, 2].
                            deleteIDs += "," + mData.getResult().get(i).getCollectionID();
                            positions.add(i);
                        }
                    }
                    // Only a successful response is handled here. It shows a toast, returns the
                    // positions and closes the screen; any other outcome is left to NextObserver.
                    NetWorks.cancelCollection(deleteIDs, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            ToastUtils.showToast("删除成功");
                            Intent intent = new Intent();
                            // The caller reads the "positions" extra to remove those rows from its
                            // own list.
                            intent.putIntegerArrayListExtra("positions", positions);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Seeds one false entry per collection so that later map.get(i) lookups find a value.
     */
    private void initMap() {
        for (int i = 0; i < mData.getResult().size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Resets the header and delete button to the no-selection state and keeps isEnabled in step
     * with the button.
     */
    private void initButton() {
        mRight.setText("全选");
        mButton.setEnabled(false);
        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_gray);
        isEnabled = false;
    }

    /**
     * Counts the true entries by walking keys 0 to map.size()-1.
     */
    private int getSelectedNumber() {
        int j = 0;
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) j++;
        }
        return j;
    }

    /**
     * Binds each collection to a row with a visible checkbox. Checked state is kept in the outer
     * map rather than in the views, so it survives view recycling.
     */
    private class JobCollectionAdapter extends RecyclerView.Adapter<JobCollectionAdapter.JobCollectionViewHolder> {
        private OnItemClickListener onItemClickListener;
        private LayoutInflater mLayoutInflater;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.onItemClickListener = onItemClickListener;
        }

        public JobCollectionAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            // Fills the outer map here, which is why mData must already be set when the adapter is
            // built.
            initMap();
        }

        @Override
        public JobCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new JobCollectionViewHolder(mLayoutInflater.inflate(R.layout.item_collection_person, parent, false), onItemClickListener);
        }

        @Override
        public void onBindViewHolder(JobCollectionViewHolder holder, final int position) {
            // Row text comes from the job inside each collection entry.
            holder.type.setText(mData.getResult().get(position).getJob().getJobType());
            holder.title.setText(mData.getResult().get(position).getJob().getJobContents().getTitle());
            holder.price.setText(mData.getResult().get(position).getJob().getJobBudget());
            holder.exp.setText(mData.getResult().get(position).getJob().getJobExp());
            holder.place.setText(mData.getResult().get(position).getJob().getJobPlace());
            // In this delete screen the checkbox replaces the row's arrow.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
            // Cycles through seven color styles by position; for example, position 9 gets style 2.
            switch (position % 7) {
                case 0:
                    holder.typeDot.setImageResource(R.drawable.collection_drawable_0);
                    holder.type.setTextColor(getResources().getColor(R.color.service_color_0));
                    holder.arrow.setImageResource(R.mipmap.arrow_0);
                    break;
                case 1:
                    holder.typeDot.setImageResource(R.drawable.collection_drawable_1);
                    holder.type.setTextColor(getResources().getColor(R.color.service_color_1));
                    holder.arrow.setImageResource(R.mipmap.arrow_1);
                    break;
                case 2:
                    holder.typeDot.setImageResource(R.drawable.collection_drawable_2);
                    holder.type.setTextColor(getResources().getColor(R.color.service_color_2));
                    holder.arrow.setImageResource(R.mipmap.arrow_2);
                    break;
                case 3:
                    holder.typeDot.setImageResource(R.drawable.collection_drawable_3);
                    holder.type.setTextColor(getResources().getColor(R.color.service_color_3));
                    holder.arrow.setImageResource(R.mipmap.arrow_3);
                    break;
                case 4:
                    holder.typeDot.setImageResource(R.drawable.collection_drawable_4);
                    holder.type.setTextColor(getResources().getColor(R.color.service_color_4));
                    holder.arrow.setImageResource(R.mipmap.arrow_4);
                    break;
                case 5:
                    holder.typeDot.setImageResource(R.drawable.collection_drawable_5);
                    holder.type.setTextColor(getResources().getColor(R.color.service_color_5));
                    holder.arrow.setImageResource(R.mipmap.arrow_5);
                    break;
                case 6:
                    holder.typeDot.setImageResource(R.drawable.collection_drawable_6);
                    holder.type.setTextColor(getResources().getColor(R.color.service_color_6));
                    holder.arrow.setImageResource(R.mipmap.arrow_6);
                    break;
            }
            // Gives every row a 10dp top margin, copying the row layout's existing size
            // parameters.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
            lp.setMargins(0, DensityUtils.dp2px(context, 10), 0, 0);
            holder.layout.setLayoutParams(lp);
            // The listener is attached before setChecked on purpose. With a recycled holder,
            // setChecked fires this new listener for the current position, which just writes the
            // map's own value back; the order matters because the previous listener still holds
            // the old position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Records the new state for this row, then applies the same enable and label
                    // rules as the item click.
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
            // Defaults any position missing from the map to unchecked before the value is unboxed.
            if (map.get(position)==null) map.put(position, false);
            holder.checkBox.setChecked(map.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.getResult().size();
        }

        /**
         * Holds one row's views and forwards whole-row taps to the item click listener.
         */
        class JobCollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            ImageView typeDot;
            TextView type;
            TextView title;
            TextView price;
            TextView place;
            TextView exp;
            TextView duration;
            ImageView arrow;
            LinearLayout layout;
            CheckBox checkBox;
            OnItemClickListener mListener;

            public JobCollectionViewHolder(View itemView, OnItemClickListener listener) {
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
                checkBox = (CheckBox) itemView.findViewById(R.id.item_collection_person_checkbox);
                mListener = listener;
                itemView.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                if (mListener!=null) {
                    // Passes the row's current layout position, which the click handler uses as
                    // the map key.
                    mListener.onItemClick(v, getLayoutPosition());
                }
            }
        }

        /**
         * Flips the stored state for a position and rebinds that row, so its checkbox shows the
         * new value.
         */
        public void setSelectItem(int position) {
            if (map.get(position)) {
                map.put(position, false);
            } else {
                map.put(position, true);
            }
            // The rebind calls setChecked, which also runs the checkbox listener for this row.
            notifyItemChanged(position);
        }
    }
}
