/*
 * Shows a fetched list of jobs in a vertical RecyclerView, with a delete icon and per-row links to
 * edit a job or view its details. Each load sends the same request and then stores the response in
 * mData and in the shared Values.jobList, recomputes hasData and builds a fresh adapter. A load
 * happens at view creation, after the delete screen returns RESULT_OK, and on a local "update"
 * broadcast. The inner adapter reads mData and hasData straight from the fragment, so both must be
 * set before initRecyclerView runs. With no jobs, the list shows one placeholder row that offers
 * to post a job.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.DeleteJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.TaskDetailActivity;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;

import java.io.Serializable;

/**
 * Handles only the delete icon's clicks itself; row clicks reach it through the adapter's
 * OnItemClickListener.
 */
public class ManageJobFragment extends Fragment implements View.OnClickListener {

	@BindView(R.id.manage_job_delete)
	ImageView mDelete;
	@BindView(R.id.manage_job_title)
	TextView mTitle;
	@BindView(R.id.manage_job_recyclerview)
	RecyclerView mRecyclerView;

	private Context context;
	/**
	 * Latest list response, read by the adapter and the click handlers; stays null until the first
	 * onNext.
	 */
	private JobList mData;
	private ManageJobAdapter mAdapter;
	private LocalBroadcastManager broadcastManager;

	/**
	 * Paging values are sent as strings with every list request. Nothing here changes them, so
	 * each refresh repeats the same request, index "0" with count "40".
	 */
	private String pageIndex = "0";
	private String pageCount = "40";

	/**
	 * Request code for the delete screen. onActivityResult does not compare it, so a reload
	 * depends only on the result code.
	 */
	private static final int RESULT_DELETE = 1;

	/**
	 * True when the last response held at least one job. It sets the adapter's row type and count
	 * and the delete icon's visibility, and it is overwritten before any adapter exists.
	 */
	private boolean hasData = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_manage_job, container, false);
		ButterKnife.bind(this, view);
		// Registered here and removed in onDetach.
		registerReceiver();
		mTitle.setText(R.string.manage_task);
		// initData uses the bound views, so it has to follow ButterKnife.bind.
		initData();
		return view;
	}

	private void initData() {
		// Cached for intents and the adapter's inflater; it is null until this line runs.
		context = getActivity();
		mDelete.setOnClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);

		// The list arrives asynchronously in onNext; until then no adapter is set and the
		// RecyclerView shows nothing.
		NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
			@Override
			public void onNext(JobList jobList) {
				mData = jobList;
				Values.jobList = jobList;
				// A null result and an empty result both count as no data. For example, a response
				// with zero jobs leaves hasData false, and the list shows one placeholder row.
				if (jobList.getResult() != null && jobList.getResult().size() != 0) {
					hasData = true;
				} else {
					hasData = false;
				}
				initRecyclerView();
			}
		});
	}

	private void initRecyclerView() {
		// A new adapter is made on every load, and it reads whatever mData and hasData hold at
		// bind time.
		mAdapter = new ManageJobAdapter(context);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The edit text and the whole row both report here, and the view ID tells them
				// apart. Edit opens the release screen with the job, and any other tap opens the
				// detail screen. The position indexes mData.getResult(), which lines up with the
				// rows only while hasData is true.
				if (view.getId() == R.id.item_manage_job_edit) {
					Intent intent = new Intent(context, ReleaseJobActivity.class);
					intent.putExtra("data", (Serializable) mData.getResult().get(position));
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, TaskDetailActivity.class);
					intent.putExtra("header_data", (Serializable) mData.getResult().get(position));
					startActivity(intent);
				}

			}
		});

		// The delete icon is hidden when there is nothing to delete.
		if (hasData) {
			mDelete.setVisibility(View.VISIBLE);
		} else {
			mDelete.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.manage_job_delete:
			MobclickAgent.onEvent(context, "zyp_1_1_managementtasks_deletebutton");
			Intent intent = new Intent(context, DeleteJobActivity.class);
			// The delete screen gets the whole current JobList, not a single job.
			intent.putExtra("data", mData);
			startActivityForResult(intent, RESULT_DELETE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; any other result leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
				@Override
				public void onNext(JobList jobList) {
					mData = jobList;
					Values.jobList = jobList;
					if (jobList.getResult() != null && jobList.getResult().size() != 0) {
						hasData = true;
					} else {
						hasData = false;
					}
					initRecyclerView();
				}
			});

		}
	}

	/**
	 * Reloads the list the same way initData does whenever an "update" local broadcast arrives
	 * while registered.
	 */
	private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
				@Override
				public void onNext(JobList jobList) {
					mData = jobList;
					Values.jobList = jobList;
					if (jobList.getResult() != null && jobList.getResult().size() != 0) {
						hasData = true;
					} else {
						hasData = false;
					}
					initRecyclerView();
				}
			});
		}
	};

	/**
	 * Only broadcasts sent through LocalBroadcastManager with action "update" reach
	 * mUpdateReceiver.
	 */
	private void registerReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update");
		broadcastManager.registerReceiver(mUpdateReceiver, intentFilter);
	}

	/**
	 * Row kinds whose ordinals act as the view type codes: 0 for a job row, 1 for the placeholder.
	 */
	private enum ITEM_TYPE {
		ITEM_TYPE_DATA,
		ITEM_TYPE_NO_DATA,
	}

	private class ManageJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private LayoutInflater mLayoutInflater;
		private OnItemClickListener onItemClickListener;

		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		public ManageJobAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemViewType(int position) {
			// Every position gets the same type, because hasData applies to the whole list at
			// once.
			return hasData ? ITEM_TYPE.ITEM_TYPE_DATA.ordinal() : ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each job holder captures onItemClickListener when it is created, so the listener
			// must be set before rows are first laid out.
			return viewType == ITEM_TYPE.ITEM_TYPE_DATA.ordinal() ? new ManageJobViewHolder(mLayoutInflater.inflate(R.layout.item_manage_job, parent, false), onItemClickListener) :
					viewType == ITEM_TYPE.ITEM_TYPE_NO_DATA.ordinal() ? new NoDataViewHolder(mLayoutInflater.inflate(R.layout.view_no_data_job_list, parent, false)) : null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Placeholder holders need no binding; job rows take each text from the job's postJob
			// fields.
			if (holder instanceof ManageJobViewHolder) {
				((ManageJobViewHolder) holder).type.setText(mData.getResult().get(position).getPostJob().getJobType());
				((ManageJobViewHolder) holder).title.setText(mData.getResult().get(position).getPostJob().getJobContents().getTitle());
				((ManageJobViewHolder) holder).price.setText(mData.getResult().get(position).getPostJob().getJobBudget());
				((ManageJobViewHolder) holder).place.setText(mData.getResult().get(position).getPostJob().getJobPlace());
				((ManageJobViewHolder) holder).exp.setText(mData.getResult().get(position).getPostJob().getJobExp());
				((ManageJobViewHolder) holder).duration.setText(mData.getResult().get(position).getPostJob().getTaskCycle());
				// The last job row gets a 5dp top and 10dp bottom margin via copied params. Other
				// rows get back the params saved in their holder, so a recycled holder that once
				// showed the last row does not keep those margins.
				if (position == mData.getResult().size() - 1) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((ManageJobViewHolder) holder).layout.getLayoutParams());
					lp.setMargins(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10));
					((ManageJobViewHolder) holder).layout.setLayoutParams(lp);
				} else {
					((ManageJobViewHolder) holder).layout.setLayoutParams(((ManageJobViewHolder) holder).defaultParams);
				}
			}
		}

		@Override
		public int getItemCount() {
			// One placeholder row when there is no data, otherwise one row per job. For example, 3
			// jobs give 3 rows and none give 1.
			return !hasData ? 1 : mData.getResult().size();
		}

		class ManageJobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			TextView type;
			TextView title;
			TextView price;
			TextView place;
			TextView exp;
			TextView duration;
			TextView edit;
			LinearLayout layout;
			/**
			 * The row's layout params as inflated, kept so a reused row can drop the extra
			 * last-row margins.
			 */
			ViewGroup.LayoutParams defaultParams;
			OnItemClickListener mListener;

			public ManageJobViewHolder(View itemView, OnItemClickListener listener) {
				super(itemView);
				type = (TextView) itemView.findViewById(R.id.item_manage_job_type);
				title = (TextView) itemView.findViewById(R.id.item_manage_job_title);
				price = (TextView) itemView.findViewById(R.id.item_manage_job_budget);
				place = (TextView) itemView.findViewById(R.id.item_manage_job_place);
				exp = (TextView) itemView.findViewById(R.id.item_manage_job_exp);
				duration = (TextView) itemView.findViewById(R.id.item_manage_job_duration);
				edit = (TextView) itemView.findViewById(R.id.item_manage_job_edit);
				layout = (LinearLayout) itemView.findViewById(R.id.item_manage_job_layout);
				defaultParams = layout.getLayoutParams();
				mListener = listener;
				edit.setOnClickListener(this);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				if (mListener != null) {
					// getLayoutPosition is the row's current laid-out position, which the
					// fragment's listener uses as an index into mData.getResult().
					mListener.onItemClick(view, getLayoutPosition());
				}
			}
		}

		class NoDataViewHolder extends RecyclerView.ViewHolder {

			Button releaseJobButton;

			public NoDataViewHolder(View itemView) {
				super(itemView);
				releaseJobButton = (Button) itemView.findViewById(R.id.no_data_release_job_button);
				// Opens the release screen with no job extra, unlike the edit path.
				releaseJobButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, ReleaseJobActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Removes the receiver registered in onCreateView.
		broadcastManager.unregisterReceiver(mUpdateReceiver);
	}
}
