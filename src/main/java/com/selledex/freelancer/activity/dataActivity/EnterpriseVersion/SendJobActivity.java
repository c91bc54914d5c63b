/*
 * Shows the user's posted jobs as a single-choice list and sends the chosen one into an IM chat
 * with the user whose id arrives in the launching intent. The job list is read from the shared
 * Values.jobList. An inner adapter keeps a position-to-checked map plus the selected position, and
 * reports taps back to the activity through OnItemClickListener. A checkbox tap changes the
 * selection and turns the confirm button on or off; a tap elsewhere on the row opens that job's
 * detail screen. Confirm finds or creates the conversation, sends the selected job and closes the
 * screen.
 */
package com.selledex.freelancer.activity.dataActivity.EnterpriseVersion;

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
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.im.ChattingPageOperation;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.SendJobToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SendJobActivity extends BaseActivity implements View.OnClickListener{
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

    private SendJobAdapter mAdapter;
    private JobList mData;

    private Context context;

    private String id;

    /**
     * Checked state by adapter position. setSelectItem keeps at most one entry true, and positions
     * that are missing are treated as false when bound.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Mirrors whether the confirm button is enabled, so the listener changes the button only when
     * the selection goes from none to some or back.
     */
    private boolean isEnabled = false;
    /**
     * -1 means no job is selected; any other value is an index into mData's result list.
     */
    private int selectedPosition = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_delete_collection);
        ButterKnife.bind(this);
        SendJobToast toast = new SendJobToast(this);
        toast.setResourceId(R.layout.toast_send_job);
        toast.show();
        // The launching intent must carry extras, or this throws. The "id" string is later used as
        // the IM user id of the chat partner.
        id = getIntent().getExtras().getString("id");
        context = this;
        mTitle.setText(R.string.send_position);
        mRight.setVisibility(View.GONE);
        mButton.setText(R.string.confirm_send);
        mBack.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // The button starts disabled because nothing is selected yet.
        initButton();
    }

    @Override
    protected void initData() {
        // mData must be assigned before the adapter is built, because the adapter constructor
        // calls initMap, which reads mData's size.
        mData = Values.jobList;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SendJobAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.item_manage_job_checkbox) {
                    // setSelectItem updates selectedPosition first, and the checks below use the
                    // new value. Example: with nothing selected, tapping row 2 sets
                    // selectedPosition to 2 and enables the button. Tapping row 2 again sets it
                    // back to -1 and disables the button. Tapping row 3 while row 2 is selected
                    // moves the selection, and the button stays enabled.
                    mAdapter.setSelectItem(position);
                    if (selectedPosition != -1 && !isEnabled) {
                        mButton.setEnabled(true);
                        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_yellow);
                        isEnabled = true;
                    } else if (selectedPosition == -1 && isEnabled) {
                        initButton();
                    }
                } else {
                    Intent intent = new Intent(context, TaskDetailActivity.class);
                    // The job object is passed as a Serializable extra, so its class must be
                    // serializable for this to work.
                    intent.putExtra("header_data", (Serializable) mData.getResult().get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_collection_back:
                finish();
                break;
            case R.id.delete_collection_button:
                IYWConversationService conversationService = IMLoginHelper.getInstance().getIMKit().getConversationService();
                // The existing conversation with that user is reused if there is one; otherwise a
                // contact is created under the given app key and a conversation is made for it.
                YWConversation conversation = conversationService.getConversationByUserId(id);
                if (conversation == null) {
                    IYWContact contact = YWContactFactory.createAPPContact(id, "YOUR_IM_APP_KEY");
                    conversation = conversationService.getConversationCreater().createConversationIfNotExist(contact);
                }
                // selectedPosition cannot be -1 here, because the button is disabled whenever
                // nothing is selected.
                ChattingPageOperation.sendJob(conversation, mData.getResult().get(selectedPosition));
                finish();
                break;
        }
    }

    private void initMap() {
        // Seeds every current position as unchecked, so the first bind of each row finds an entry.
        for (int i = 0; i < mData.getResult().size(); i++) {
            map.put(i, false);
        }
    }

    private void initButton() {
        mButton.setEnabled(false);
        mButton.setBackgroundResource(R.drawable.shape_button_stroke_solid_gray);
        isEnabled = false;
    }
    
    private class SendJobAdapter extends RecyclerView.Adapter<SendJobAdapter.SendJobViewHolder> {

        private LayoutInflater mLayoutInflater;
        private OnItemClickListener onItemClickListener;
        
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
        
        public SendJobAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            initMap();
        }

        @Override
        public SendJobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SendJobViewHolder(mLayoutInflater.inflate(R.layout.item_manage_job, parent, false), onItemClickListener);
        }

        @Override
        public void onBindViewHolder(SendJobViewHolder holder, int position) {
            // The row's existing layout params are copied as RelativeLayout params, and only a
            // 10dp top margin is added, converted to pixels for the device.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.layout.getLayoutParams());
            lp.setMargins(0, DensityUtils.dp2px(context, 10), 0, 0);
            holder.layout.setLayoutParams(lp);
            holder.title.setText(mData.getResult().get(position).getPostJob().getJobContents().getTitle());
            holder.budget.setText(mData.getResult().get(position).getPostJob().getJobBudget());
            holder.place.setText(mData.getResult().get(position).getPostJob().getJobPlace());
            holder.type.setText(mData.getResult().get(position).getPostJob().getJobType());
            holder.exp.setText(mData.getResult().get(position).getPostJob().getJobExp());
            holder.edit.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // This covers positions added after initMap ran; without it, unboxing the null in the
            // next line would throw.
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
         * The checkbox and the whole row both report to the same listener, and the clicked view's
         * id tells the activity which kind of tap it was.
         */
        class SendJobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView title;
            TextView budget;
            TextView place;
            TextView type;
            TextView exp;
            TextView edit;

            CheckBox checkBox;
            LinearLayout layout;

            OnItemClickListener mListener;

            public SendJobViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                title = itemView.findViewById(R.id.item_manage_job_title);
                budget = itemView.findViewById(R.id.item_manage_job_budget);
                place = itemView.findViewById(R.id.item_manage_job_place);
                type = itemView.findViewById(R.id.item_manage_job_type);
                exp = itemView.findViewById(R.id.item_manage_job_exp);
                edit = itemView.findViewById(R.id.item_manage_job_edit);
                checkBox = itemView.findViewById(R.id.item_manage_job_checkbox);
                layout = itemView.findViewById(R.id.item_manage_job_layout);

                mListener = listener;

                checkBox.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The layout position is taken at click time, so it reflects where the row
                    // currently is in the list.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        public void setSelectItem(int position) {
            // There are three cases: nothing selected, so select this row; this row selected
            // again, so clear the selection; a different row selected, so move the selection here.
            if (selectedPosition == -1) {
                map.put(position, true);
                selectedPosition = position;
                notifyItemChanged(position);
            } else if (position == selectedPosition) {
                map.put(position, false);
                selectedPosition = -1;
                notifyItemChanged(position);
            }else{
                map.put(selectedPosition, false);
                map.put(position, true);
                selectedPosition = position;
                // Both the old row and the new row must be redrawn, so the whole list is refreshed
                // instead of a single item.
                notifyDataSetChanged();
            }
        }
    }

}
