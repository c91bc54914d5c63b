/*
 * Shows a list of saved service entries, passed in through the intent, with a checkbox on each
 * row, and deletes the checked ones in one request. The map of row index to checked flag is the
 * shared selection state: row taps, checkbox changes and the select-all label all write to it.
 * After each change the code counts the checked rows to switch the delete button on or off and to
 * set the label text. On confirm, the checked indices become an ID string for the server, and on
 * success the same indices go back to the caller as the activity result.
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
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收藏列表-删除收藏
 */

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

    private ServiceCollectionResult mData;//所有收藏的数据

    private PersonCollectionAdapter mAdapter;//适配器
    /**
     * Keys must run exactly from 0 to the item count minus one, because every loop goes from 0 to
     * map.size() and unboxes map.get(i) directly.
     */
    private Map<Integer, Boolean> map = new HashMap<>();//CheckBox的map集合
    /**
     * Tracks whether the button is currently enabled, so the enable branch runs only when the
     * count first rises above zero.
     */
    private boolean isEnabled = false;//button是否开启
    private Context context;//上下文
    /**
     * Each ID is added with a leading comma, so IDs 7 and 9 give ",7,9".
     */
    private String deleteIDs = "";//被删除的ID
    /**
     * Kept as a field so the network callback can put it into the result intent.
     */
    private ArrayList<Integer> positions;//被删除的条目（位置集合）

    @Override
    protected void initView() {
        setContentView(R.layout.activity_delete_collection);
        ButterKnife.bind(this);
        context = this;
        mTitle.setText(R.string.my_collection);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // Starts the screen with the delete button disabled and gray and the label set to "全选".
        initButton();
    }

    @Override
    protected void initData() {
        //获取传递过来的数据
        mData = (ServiceCollectionResult) getIntent().getSerializableExtra("data");

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new PersonCollectionAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setSelectItem flips the entry and rebinds the row, and the rebind sets the
                // checkbox from the map.
                mAdapter.setSelectItem(position);
                // The button state and the select-all label are each updated on every change.
                if (getSelectedNumber() > 0 && !isEnabled) {
                    mButton.setEnabled(true);
                    mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                    isEnabled = true;
                } else if (getSelectedNumber() == 0 && isEnabled) {
                    //重新初始化按钮状态
                    initButton();
                }
                // The label reads "取消" only when every row is checked, for example 3 of 3. The
                // second branch covers every other count.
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
                // The label text also serves as the select-all state. It decides whether this tap
                // checks or unchecks every row.
                if (mRight.getText().equals("全选")) {
                    //友盟-删除收藏页-全选按钮
                    MobclickAgent.onEvent(this, "zyp_1_1_collection_selectionbutton");

                    // Marks every index and then refreshes the list. The button is not changed
                    // here. Its state follows from the checkbox listeners when the rebound rows
                    // change their checked state.
                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, true);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("取消");
                } else if (mRight.getText().equals("取消")) {
                    //友盟-删除收藏页-取消按钮
                    MobclickAgent.onEvent(this, "zyp_1_1_collection_cancelbutton");

                    for (int i = 0; i < map.size(); i++) {
                        map.put(i, false);
                        mAdapter.notifyDataSetChanged();
                    }
                    mRight.setText("全选");
                }
                break;
            case R.id.delete_collection_button:
                //防止重复点击
                if (!ButtonUtils.isFastDoubleClick(R.id.delete_collection_button)) {

                    //友盟-删除收藏页-确认删除button
                    MobclickAgent.onEvent(this, "zyp_1_1_collection_confirmthedeletion");

                    // Both are rebuilt on every confirmation, so a second attempt does not carry
                    // entries from an earlier one.
                    positions = new ArrayList<>();
                    deleteIDs = "";
                    // Example: map {0:true, 1:false, 2:true} with collection IDs a, b, c gives
                    // ",a,c" and positions [0, 2].
                    for (int i = 0; i < map.size(); i++) {
                        if (map.get(i)) {
                            deleteIDs += "," + mData.getResult().get(i).getCollectionID();
                            positions.add(i);
                        }
                    }

                    // Only success is handled here. It shows a toast, returns RESULT_OK with the
                    // deleted indices and closes the screen.
                    NetWorks.cancelCollection(deleteIDs, new NextObserver<Result>() {
                        @Override
                        public void onNext(Result result) {
                            ToastUtils.showToast("删除成功");
                            Intent intent = new Intent();
                            // The caller gets the removed indices in ascending order, matching the
                            // order of the data it passed in.
                            intent.putIntegerArrayListExtra("positions", positions);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });

                }
                break;
        }
    }


    //CheckBox Adapter
    private class PersonCollectionAdapter extends RecyclerView.Adapter<PersonCollectionAdapter.PersonCollectionViewHolder> {

        private LayoutInflater mLayoutInflater;
        private OnItemClickListener onItemClickListener;

        /**
         * Holders capture the listener when they are created, so it has to be set before the list
         * first lays out rows. initData sets it right after setAdapter.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public PersonCollectionAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            // Fills the selection map from mData, so the adapter can only be created after mData
            // is set.
            initMap();
        }

        @Override
        public PersonCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PersonCollectionViewHolder(mLayoutInflater.inflate(R.layout.item_collection_enterprise, parent, false), onItemClickListener);
        }

        @Override
        public void onBindViewHolder(PersonCollectionViewHolder holder, final int position) {
            holder.title.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getTitle());//设置服务标题
            holder.type.setText(mData.getResult().get(position).getServiceInfo().getSkillName());//设置服务类型
            holder.state.setText(mData.getResult().get(position).getServiceInfo().getWorkStatus());//设置工作状态
            holder.exp.setText(mData.getResult().get(position).getServiceInfo().getWorkExperience() + "服务经验");//设置服务经验
            // Only the part before "元" is tested. "30元" is numeric and below 50, so it shows "面议".
            // "80元" shows the full text. Text containing "～" or non-numeric text is shown
            // unchanged. Empty or null text shows "面议".
            String price = mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice();//设置服务价格
            if (!TextUtils.isEmpty(price)) {
                price = price.split("元")[0];
                if (price.contains("～")) {
                    holder.price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                } else if (ButtonUtils.isNumeric(price)) {
                    if (Long.parseLong(price) < 50) {
                        holder.price.setText("面议");
                    } else {
                        holder.price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                    }
                } else {
                    holder.price.setText(mData.getResult().get(position).getServiceInfo().getServiceContent().getPrice());
                }

            } else {
                holder.price.setText("面议");
            }

            //需要动态调整线性布局的边距
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
            lp.setMargins(0, DensityUtils.dp2px(context, 10), 0, 0);
            holder.layout.setLayoutParams(lp);

            holder.arrow.setVisibility(View.GONE);//删除收藏，右边的箭头不显示
            holder.checkBox.setVisibility(View.VISIBLE);//删除收藏，右边的CheckBox显示

            // The listener is replaced before setChecked below. A recycled row's old listener
            // holds an earlier position and would otherwise write the new checked value to the
            // wrong index.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //将CheckBox的选中状况记录下来
                    map.put(position, isChecked);
                    if (getSelectedNumber() > 0 && !isEnabled) {
                        mButton.setEnabled(true);
                        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                        isEnabled = true;
                    } else if (getSelectedNumber() == 0 && isEnabled) {
                        //重新初始化按钮状态
                        initButton();
                    }
                    if (getSelectedNumber() == mData.getResult().size()) {
                        mRight.setText("取消");
                    } else if (getSelectedNumber() != mData.getResult().size()) {
                        mRight.setText("全选");
                    }
                }
            });
            // Rows with no entry get false first, so setChecked never unboxes a null.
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
         * map.get is unboxed directly, so the entry must already exist, which initMap ensures for
         * every row.
         */
        public void setSelectItem(int selectItem) {
            //对当前状态取反
            if (map.get(selectItem)) {
                map.put(selectItem, false);
            } else {
                map.put(selectItem, true);
            }
            // Rebinding makes the row's checkbox show the flipped value.
            notifyItemChanged(selectItem);
        }

        class PersonCollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView price;
            TextView type;
            TextView state;
            TextView exp;
            ImageView arrow;
            CheckBox checkBox;
            LinearLayout layout;
            OnItemClickListener mListener;

            public PersonCollectionViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.item_collection_en_title);
                price = (TextView) itemView.findViewById(R.id.item_collection_en_price);
                type = (TextView) itemView.findViewById(R.id.item_collection_en_type);
                state = (TextView) itemView.findViewById(R.id.item_collection_en_state);
                exp = (TextView) itemView.findViewById(R.id.item_collection_en_exp);
                arrow = (ImageView) itemView.findViewById(R.id.item_collection_en_arrow);
                checkBox = (CheckBox) itemView.findViewById(R.id.item_collection_en_checkbox);
                layout = (LinearLayout) itemView.findViewById(R.id.item_collection_en_layout);
                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the row's current layout position, not the position it had when it
                    // was bound.
                    mListener.onItemClick(v, getLayoutPosition());
                }
            }
        }

    }

    //将所有Item初始化为未选中
    private void initMap() {
        // Adds one false entry per item, with keys 0 to size-1, which every index loop over the
        // map relies on.
        for (int i = 0; i < mData.getResult().size(); i++) {
            map.put(i, false);
        }
    }

    //初始化Button的状态
    private void initButton() {
        // Also resets the label, both at start-up and whenever the checked count drops to zero.
        mRight.setText("全选");
        mButton.setEnabled(false);
        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_gray);
        isEnabled = false;
    }

    //计算选中的Item的个数
    private int getSelectedNumber() {
        // Counts the true entries. Each change handler calls this up to three times.
        int selected = 0;
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                selected++;
            }
        }
        return selected;
    }


}
