/*
 * Shows one case study (an Experience) inside a wrap-content pager page: title, link, detail text
 * and a horizontal strip of images. getInstance packs the Experience and its page index into the
 * arguments. onCreateView reads them back, fills the views and splits the "###"-separated picture
 * string into caseImages. The inner adapter reads caseImages directly, and a tap opens
 * ImageDetailActivity with the whole list and the tapped index. At the end the root view is handed
 * to the pager under the page index.
 */
package com.selledex.freelancer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomWrapContentViewPager;

import java.util.ArrayList;

public class RelativeCaseFragment extends Fragment {

    @BindView(R.id.relative_case_layout)
    LinearLayout mCaseLayout;
    @BindView(R.id.relative_case_title)
    TextView mCaseTitle;
    @BindView(R.id.relative_case_link)
    TextView mCaseLink;
    @BindView(R.id.relative_case_detail)
    TextView mCaseDetail;
    @BindView(R.id.relative_case_recyclerview)
    RecyclerView mCaseRecyclerView;

    private Context context;
    private int currentPosition;
    private String caseLink;
    private String caseDetail;
    private int height;

    private Experience mData;

    private CasePicsAdapter casePicsAdapter;
    private ArrayList<String> caseImages;
    private String casePics = "";

    /**
     * Set only through the one-argument constructor. A fragment built with the no-argument
     * constructor keeps it null, and then the view is never registered with the pager.
     */
    private CustomWrapContentViewPager vp;

    public RelativeCaseFragment() {
    }

    public RelativeCaseFragment(CustomWrapContentViewPager vp){
        this.vp = vp;
    }

    /**
     * Position is the page index later passed to vp.setObjectForPosition. The Experience must be
     * Serializable to fit in the Bundle.
     */
    public static RelativeCaseFragment getInstance(Experience experience, int position, CustomWrapContentViewPager vp) {
        RelativeCaseFragment casesFragment = new RelativeCaseFragment(vp);
        Bundle args = new Bundle();
        args.putSerializable("case", experience);
        args.putInt("position", position);
        casesFragment.setArguments(args);

        return casesFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relative_case, container, false);
        ButterKnife.bind(this, view);

        context = getActivity();

        // Assumes arguments are present, which holds when the fragment was made with getInstance.
        currentPosition = getArguments().getInt("position");

        mData = (Experience) getArguments().getSerializable("case");

        if (mData != null){
            mCaseTitle.setText(mData.getExperienceName());
            caseLink = mData.getExperienceURL();
            // A null or empty URL shows the placeholder text "无" instead of a blank field.
            if (TextUtils.isEmpty(caseLink)) {
                mCaseLink.setText("无");
            } else {
                mCaseLink.setText(caseLink);
            }

            // "###" marks line breaks in stored text, so "Design###Build" displays as two lines.
            // The description is used only when the work contents come out empty. Both getters
            // must return non-null, or replaceAll throws.
            caseDetail = mData.getExperienceWorkContents().replaceAll("###", "\n");
            if (TextUtils.isEmpty(caseDetail)) {
                caseDetail = mData.getExperienceDes().replaceAll("###", "\n");
            }
            mCaseDetail.setText(caseDetail);

            casePics = mData.getExperiencePics();
            if (!TextUtils.isEmpty(casePics)) {
                caseImages = new ArrayList<>();
                // Empty pieces are dropped. "###a.jpg######b.jpg" splits to "", "a.jpg", "",
                // "b.jpg", which leaves [a.jpg, b.jpg].
                String[] temp = casePics.split("###");
                for (String s :temp) {
                    if (!TextUtils.isEmpty(s)){
                        caseImages.add(s);
                    }
                }

                // The strip is shown only when the picture string is non-empty. Otherwise it is
                // hidden and caseImages stays null.
                mCaseRecyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                mCaseRecyclerView.setLayoutManager(linearLayoutManager);
                casePicsAdapter = new CasePicsAdapter();
                mCaseRecyclerView.setAdapter(casePicsAdapter);
                casePicsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        intent.putExtra("position",position);
                        // Sends the full list plus the tapped index, so the detail screen can page
                        // through every image starting at the one tapped.
                        intent.putExtra("urls",caseImages);
                        startActivity(intent);
                    }
                });

            } else {
                mCaseRecyclerView.setVisibility(View.GONE);
            }

        }

        if (vp != null){
            // Registers this page's root view under its index with the custom pager.
            vp.setObjectForPosition(view,currentPosition);
        }

        return view;
    }

    /**
     * Binds the items of caseImages in order. It uses the outer fragment's context and list, so it
     * only works after onCreateView has filled them.
     */
    private class CasePicsAdapter extends RecyclerView.Adapter<CasePicsAdapter.CasePicsViewHolder> {

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public CasePicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_detail_service_img, parent, false);
            return new CasePicsViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(CasePicsViewHolder holder, int position) {
            holder.mImage.setImageURI(caseImages.get(position));
            // Edge items get wider outer gaps. For 3 images, item 0 gets 10dp left and 5dp right,
            // item 2 gets 5dp left and 10dp right, and item 1 keeps the layout's own params. With
            // one image only the first branch runs.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.mImage.getLayoutParams());
                layoutParams.setMargins(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 5), 0);
                holder.mImage.setLayoutParams(layoutParams);

            } else if (position == caseImages.size() - 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.mImage.getLayoutParams());
                layoutParams.setMargins(DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10), 0);
                holder.mImage.setLayoutParams(layoutParams);

            } else {
                // Recycled holders may still carry edge margins from an earlier binding, so middle
                // items are put back to the params saved at creation.
                holder.mImage.setLayoutParams(holder.mOriginalParams);
            }
        }

        @Override
        public int getItemCount() {
            return caseImages.size();
        }

        class CasePicsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SimpleDraweeView mImage;

            ViewGroup.LayoutParams mOriginalParams;

            OnItemClickListener mListener;

            public CasePicsViewHolder(View casePicView, OnItemClickListener onItemClickListener) {
                super(casePicView);

                mImage = (SimpleDraweeView) casePicView.findViewById(R.id.item_person_detail_image);
                // Captured before any margin change, so it holds the layout's params as inflated.
                mOriginalParams = mImage.getLayoutParams();

                mListener = onItemClickListener;
                mImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the item's current layout position to the fragment's listener, which
                    // uses it as the start index in the image list.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }
    }

}
