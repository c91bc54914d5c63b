/*
 * Lets the user pick one of their own services from a list and send it into a one-to-one IM chat
 * with the user whose id comes in the launching intent. initView reuses the delete-collection
 * layout with a send title, shows a toast and starts the send button disabled; initData takes the
 * list from Values.myService and attaches the adapter. The adapter and the activity share map
 * (position to checked) and selectedPosition, which setSelectItem keeps to at most one checked
 * row. The item listener then enables the button or resets it. The button finds or creates the
 * conversation, sends the chosen JobInfo and closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.bean.ServiceResult;
import com.selledex.freelancer.im.ChattingPageOperation;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.SendJobToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SendServiceActivity extends BaseActivity implements View.OnClickListener {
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
    private ServiceResult mData;
    private SendServiceAdapter mAdapter;
    private Context context;
    /**
     * Checked state per adapter position. The adapter constructor fills it with false for every
     * item, and onBindViewHolder reads it so a recycled row shows the right checkbox state.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Mirrors whether mButton is currently enabled, so the item listener only restyles the button
     * when the selection goes from none to one or back.
     */
    private boolean isEnabled = false;
    /**
     * Index of the single checked service, or -1 when none is checked; the send button reads it to
     * pick the JobInfo.
     */
    private int selectedPosition = -1;
    private String id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_delete_collection);
        ButterKnife.bind(this);
        context = this;
        SendJobToast sendJobToast = new SendJobToast(this);
        sendJobToast.setResourceId(R.layout.toast_send_service);
        sendJobToast.show();
        // The launching intent must carry extras with an "id" string; it is the IM user id the
        // service is sent to.
        id = getIntent().getExtras().getString("id");
        mTitle.setText(R.string.send_service);
        mRight.setVisibility(View.GONE);
        mButton.setText(R.string.confirm_send);
        mBack.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // Nothing is selected yet, so the send button starts disabled and gray until a checkbox is
        // ticked.
        initButton();
    }

    @Override
    protected void initData() {
        // mData must be assigned before the adapter is built below, because the adapter
        // constructor calls initMap, which reads the list size.
        mData = Values.myService;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SendServiceAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a checkbox tap changes the selection; a tap anywhere else on the row comes
                // from itemView and opens a preview.
                if (view.getId() == R.id.item_my_service_checkbox) {
                    mAdapter.setSelectItem(position);
                    // setSelectItem has already updated selectedPosition. For example, ticking row
                    // 2 with nothing selected sets it to 2 and enables the button. Ticking row 2
                    // again sets -1 and resets the button. Moving from row 2 to row 4 keeps the
                    // button enabled, so neither branch runs.
                    if (selectedPosition != -1 && !isEnabled) {
                        mButton.setEnabled(true);
                        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                        isEnabled = true;
                    } else if (selectedPosition == -1 && isEnabled) {
                        initButton();
                    }
                } else {
                    Intent intent = new Intent(context, PreviewPersonPageActivity.class);
                    // The result item is cast to Serializable to travel as an intent extra; the
                    // cast throws ClassCastException at runtime if the item type does not
                    // implement it.
                    intent.putExtra("service", (Serializable) mData.getResult().get(position));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Marks positions 0 through size-1 as unchecked; an empty list adds nothing.
     */
    private void initMap() {
        for (int i = 0; i < mData.getResult().size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Disables the button, grays it and clears isEnabled. It runs at start and whenever the
     * selection is cleared.
     */
    private void initButton() {
        mButton.setEnabled(false);
        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_gray);
        isEnabled = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_collection_back:
                finish();
                break;
            case R.id.delete_collection_button:
                // Taps that ButtonUtils judges to be a quick repeat are ignored, so one press
                // sends the service only once.
                if (!ButtonUtils.isFastDoubleClick(R.id.delete_collection_button)) {
                    IYWConversationService conversationService = IMLoginHelper.getInstance().getIMKit().getConversationService();
                    //获取与该用户的单聊会话，不存在则创建
                    YWConversation conversation = conversationService.getConversationByUserId(id);
                    if (conversation == null) {
                        // No conversation exists with this id yet, so a contact is built for it
                        // and createConversationIfNotExist makes the conversation.
                        IYWContact contact = YWContactFactory.createAPPContact(id, "YOUR_APP_KEY");
                        conversation = conversationService.getConversationCreater().createConversationIfNotExist(contact);
                    }
                    // The button is enabled only while selectedPosition is not -1, so this index
                    // points at a listed service.
                    JobInfo job = mData.getResult().get(selectedPosition).getJobInfo();
                    ChattingPageOperation.sendService(conversation, job);
                    finish();
                }
                break;
        }
    }

    private class SendServiceAdapter extends RecyclerView.Adapter<SendServiceAdapter.SendServiceViewHolder> {
        /**
         * Built when the adapter is constructed, from the activity's context field, so context
         * must already be set at that point.
         */
        private LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        private OnItemClickListener onItemClickListener;


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public SendServiceAdapter() {
            // Seeds map with false for every current item before any row is bound.
            initMap();
        }


        @Override
        public SendServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SendServiceViewHolder(mLayoutInflater.inflate(R.layout.item_my_service, parent, false), onItemClickListener);
        }

        @Override
        public void onBindViewHolder(SendServiceViewHolder holder, int position) {
            // Cycles seven color drawables by position; row 9 gets 9 % 7 = 2, so it uses
            // service_drawable_2.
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
            // The edit control is hidden because this screen only selects a service.
            holder.edit.setVisibility(View.GONE);

            // The first row gets a 10dp top and 5dp bottom margin, and the last row gets 5dp top
            // and 10dp bottom. Other rows get back the params captured when their holder was
            // created. That reset is needed because a recycled holder may still carry first- or
            // last-row margins. With a single item, only the first-row branch applies.
            if (position == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
                lp.setMargins(0, DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 5));
                holder.layout.setLayoutParams(lp);
            } else if (position == mData.getResult().size() - 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
                lp.setMargins(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10));
                holder.layout.setLayoutParams(lp);
            } else {
                holder.layout.setLayoutParams(holder.defaultParams);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            // Any position with no entry defaults to false, so setChecked below always receives a
            // value.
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
         * Has three cases. With nothing selected, the tapped row becomes checked. Tapping the
         * selected row again unchecks it and sets -1. Tapping a different row moves the check:
         * both the old and new rows change, so the whole list is refreshed rather than a single
         * item.
         */
        public void setSelectItem(int position) {
            if (selectedPosition == -1) {
                map.put(position, true);
                selectedPosition = position;
                notifyItemChanged(position);
            } else {
                if (position == selectedPosition) {
                    map.put(position, false);
                    selectedPosition = -1;
                    notifyItemChanged(position);
                } else {
                    map.put(selectedPosition, false);
                    map.put(position, true);
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        }

        class SendServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View colorView;
            TextView title;
            TextView price;
            TextView type;
            TextView state;
            TextView exp;
            TextView edit;
            CheckBox checkBox;
            LinearLayout layout;
            ViewGroup.LayoutParams defaultParams;
            OnItemClickListener mListener;

            public SendServiceViewHolder(View itemView, OnItemClickListener mListener) {
                super(itemView);
                colorView = itemView.findViewById(R.id.item_my_service_color_view);
                title = (TextView) itemView.findViewById(R.id.item_my_service_title);
                price = (TextView) itemView.findViewById(R.id.item_my_service_price);
                type = (TextView) itemView.findViewById(R.id.item_my_service_type);
                state = (TextView) itemView.findViewById(R.id.item_my_service_state);
                exp = (TextView) itemView.findViewById(R.id.item_my_service_exp);
                edit = (TextView) itemView.findViewById(R.id.item_my_service_edit);
                checkBox = (CheckBox) itemView.findViewById(R.id.item_my_service_checkbox);
                layout = (LinearLayout) itemView.findViewById(R.id.item_my_service_layout);
                // Captured from the freshly inflated layout, before any margin change, so middle
                // rows can be reset to it.
                defaultParams = layout.getLayoutParams();
                this.mListener = mListener;
                checkBox.setOnClickListener(this);
                // The checkbox and the whole row share one handler; the clicked view's id lets the
                // activity's listener tell them apart.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getLayoutPosition gives the row's position at click time, which is used to
                    // index map and mData.
                    mListener.onItemClick(v, getLayoutPosition());
                }
            }
        }
    }
}
