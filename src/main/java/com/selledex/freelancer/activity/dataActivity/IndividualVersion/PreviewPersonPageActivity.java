/*
 * Builds a read-only preview of a freelancer's service page from a Service passed in the launching
 * intent, merged with the signed-in user's profile from Values.userInfo. initData (and onNewIntent
 * for a later service) turns raw fields into display strings stored in the activity's fields, and
 * initLayout then copies those fields into the views, the picture strip and the case pager. The
 * other-services strip is filled separately by getOtherServices, either at once from
 * Values.myService or when a network result arrives. Tapping another service starts this activity
 * again with an "other_service" extra, and onNewIntent swaps in that service's fields while
 * keeping the profile fields. experiences and currentCasePosition are shared by the case adapter,
 * the page listener and the arrow buttons.
 */
package com.selledex.freelancer.activity.dataActivity.IndividualVersion;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.activity.dataActivity.BigAvatarActivity;
import com.selledex.freelancer.activity.dataActivity.ShareActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.bean.OtherServices;
import com.selledex.freelancer.bean.Service;
import com.selledex.freelancer.fragment.RelativeCaseFragment;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.CustomWrapContentViewPager;
import com.selledex.freelancer.widget.ObservableScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * “预览”页面（多个服务详情）
 */

public class PreviewPersonPageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.person_detail_scrollview)
    ObservableScrollView mScrollView;
    @BindView(R.id.person_detail_back)
    ImageView mBack;
    @BindView(R.id.person_detail_share)
    ImageView mShare;
    @BindView(R.id.person_detail_avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.person_detail_sex)
    TextView mSex;
    @BindView(R.id.person_detail_name)
    TextView mName;
    @BindView(R.id.person_detail_birth)
    TextView mBirth;
    @BindView(R.id.person_detail_location)
    TextView mLocation;
    @BindView(R.id.person_detail_exp)
    TextView mExp;
    @BindView(R.id.person_detail_group_type)
    TextView mGroupType;
    @BindView(R.id.person_detail_service_title)
    TextView mServiceTitle;
    @BindView(R.id.person_detail_service_price)
    TextView mServicePrice;
    @BindView(R.id.person_detail_service_exp)
    TextView mServiceExp;
    @BindView(R.id.person_detail_service_type)
    TextView mServiceType;
    @BindView(R.id.person_detail_work_state)
    TextView mWorkState;
    @BindView(R.id.person_detail_service_detail)
    TextView mServiceDetail;
    @BindView(R.id.person_detail_service_recyclerview)
    RecyclerView mServiceRecyclerView;
    @BindView(R.id.person_detail_case_top)
    RelativeLayout mCaseTop;
    @BindView(R.id.person_detail_case_viewpager)
    CustomWrapContentViewPager mCaseViewPager;
    @BindView(R.id.person_detail_case_index)
    TextView mCaseIndex;
    @BindView(R.id.person_detail_case_left)
    ImageView mCaseLeft;
    @BindView(R.id.person_detail_case_right)
    ImageView mCaseRight;
    @BindView(R.id.person_detail_other_service)
    LinearLayout mOtherServiceLayout;
    @BindView(R.id.person_detail_other_service_recyclerview)
    RecyclerView mOtherServiceRecyclerView;
    @BindView(R.id.person_detail_other_service_sex)
    TextView mOtherServiceTitle;
    @BindView(R.id.person_detail_other_service_num)
    TextView mOtherServiceNum;
    @BindView(R.id.person_detail_bottom)
    LinearLayout mBottom;

    /**
     * Project cases for the service being shown; the case adapter, the index label and the arrow
     * logic all read this list, and onNewIntent replaces it.
     */
    private ArrayList<Experience> experiences;
    private CaseFragmentAdapter mCaseAdapter;
    private ServicePicsAdapter mServicePicsAdapter;
    private OtherServiceAdapter mOtherServiceAdapter;
    private CustomProgressDialog mProgressDialog;

    /**
     * Service read from the "service" extra; when it is null, initData fills nothing and the views
     * keep their layout defaults.
     */
    private Service mData = null;
    private String userId = "";
    private String serviceId = "";
    private String serviceContentId = "";
    private String name = "";
    private String avatar = "";
    private String sex = "";
    private String birth = "";
    private String location = "";
    private String workExp = "";
    private String groupType = "";
    private String serviceTitle = "";
    private String servicePrice = "";
    private String serviceExp = "";
    private String serviceType = "";
    private String workState = "";
    private String serviceDetail = "";
    /**
     * Raw picture string with entries separated by "###"; whether it is empty decides if the
     * picture strip is shown.
     */
    private String servicePics;
    /**
     * Stays null until a non-empty picture string is split, and ServicePicsAdapter indexes it
     * directly, so the adapter is only created when servicePics is non-empty.
     */
    private ArrayList<String> serviceImages = null;
    /**
     * Index of the visible case page; the arrow clicks change it and onPageSelected writes it
     * back, so both stay in step.
     */
    private int currentCasePosition = 0;
    /**
     * List behind the other-services strip; OtherServiceAdapter reads it on every bind and count.
     */
    private OtherServices mOtherServiceData = null;

    private Context context;

    /**
     * JobInfo from an "other_service" extra, used only in onNewIntent.
     */
    private JobInfo mOtherServiceSingleData = null;

    @Override
    protected void initView() {
        // The views must be bound here before initData runs, because initData already changes
        // mExp.
        setContentView(R.layout.activity_person_detail_new);
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
        // The bottom bar is hidden, since this screen is a preview only.
        mBottom.setVisibility(View.GONE);

        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mCaseLeft.setOnClickListener(this);
        mCaseRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The Service comes in as a Serializable extra under the key "service".
        mData = (Service) getIntent().getSerializableExtra("service");
        if (mData != null) {
            experiences = mData.getJobInfo().getProjectExperiences();

            // Profile fields are filled only when a user result is cached; otherwise they keep
            // their empty defaults and the fallbacks below apply.
            if (Values.userInfo != null && Values.userInfo.getResult() != null) {
                userId = Values.userInfo.getResult().getID();
                name = Values.userInfo.getResult().getName();
                avatar = Values.userInfo.getResult().getAvatar();
                // Sex "0" or "男" maps to male; any other value, null included, maps to female.
                if ("0".equals(Values.userInfo.getResult().getSex()) || "男".equals(Values.userInfo.getResult().getSex())) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                birth = Values.userInfo.getResult().getYear();
                location = Values.userInfo.getResult().getLivePlace();
                workExp = Values.userInfo.getResult().getWorkExperience();
            }

            serviceId = mData.getJobInfo().getID();
            serviceContentId = mData.getJobInfo().getServiceContent().getID();

            // An empty name falls back to "自由聘", and an empty location below falls back to "上海".
            if (TextUtils.isEmpty(name)) {
                name = "自由聘";
            }
            // A birth year of "0" shows as "1990年"; any other value gets the suffix, so "1988"
            // shows as "1988年".
            if (birth.equals("0")) {
                birth = "1990年";
            } else {
                birth = birth + "年";
            }
            if (TextUtils.isEmpty(location)) {
                location = "上海";
            }
            // The work-experience label is hidden when empty; otherwise the suffix is added and
            // the label shown.
            if (TextUtils.isEmpty(workExp)) {
                mExp.setVisibility(View.GONE);
            } else {
                workExp = workExp + "工作经验";
                mExp.setVisibility(View.VISIBLE);
                mExp.setText(workExp);
            }
            // Group type "0" is labelled as a studio; any other value, null included, is labelled
            // as an individual.
            if ("0".equals(mData.getJobInfo().getGroupType())) {
                groupType = "（工作室）提供的服务";
            } else {
                groupType = "（个人）提供的服务";
            }
            serviceTitle = mData.getJobInfo().getServiceContent().getTitle();
            servicePrice = mData.getJobInfo().getServiceContent().getPrice();
            // Numeric prices under 50 are shown as "面议" (negotiable): "30" becomes "面议", while
            // "120" and non-numeric text stay as they are. parseLong runs only when isNumeric
            // accepts the string.
            if (ButtonUtils.isNumeric(servicePrice) && Long.parseLong(servicePrice) < 50) {
                servicePrice = "面议";
            }
            serviceExp = mData.getJobInfo().getWorkExperience();
            if (!TextUtils.isEmpty(serviceExp)) {
                serviceExp = serviceExp + "服务经验";
            }
            serviceType = mData.getJobInfo().getSkillName();
            workState = mData.getJobInfo().getWorkStatus();
            // "###" separates paragraphs in the stored detail, so each segment shows on its own
            // line.
            serviceDetail = mData.getJobInfo().getServiceContent().getDetail().replaceAll("###", "\n");

            servicePics = mData.getJobInfo().getServiceContent().getPics();
            if (!TextUtils.isEmpty(servicePics)) {
                // Splitting on "###" and skipping empty pieces turns "a.jpg###b.jpg###" into
                // [a.jpg, b.jpg].
                String[] temp = servicePics.split("###");
                serviceImages = new ArrayList<>();
                for (String s : temp) {
                    if (!TextUtils.isEmpty(s)) {
                        serviceImages.add(s);
                    }
                }
            }

            // Called before initLayout; on the network path the strip is filled later, when the
            // result arrives.
            getOtherServices();

            initLayout();
        }

    }

    /**
     * 获取其他服务
     */
    private void getOtherServices() {
        // An empty service id leaves share without ids to send, so the button is hidden and the
        // strip is built from the JobInfo of each cached entry in Values.myService.
        if (TextUtils.isEmpty(serviceId)) {//没有服务ID时使用本地的我的服务列表
            mShare.setVisibility(View.GONE);
            ArrayList<JobInfo> jobInfos = new ArrayList<JobInfo>();
            if (Values.myService != null && Values.myService.getResult() != null){
                for (int i = 0 ; i < Values.myService.getResult().size();i++){
                    jobInfos.add(Values.myService.getResult().get(i).getJobInfo());
                }
                mOtherServiceData = new OtherServices();
                mOtherServiceData.setResult(jobInfos);
            }else{
                // With no cached list the data is cleared, so initOtherServiceLayout hides the
                // section.
                mOtherServiceData = null;
            }
            initOtherServiceLayout();
        } else {
            mShare.setVisibility(View.VISIBLE);
            // Asynchronous: mOtherServiceData is replaced and the strip rebuilt only in onNext,
            // and nothing changes in the UI if no result arrives.
            NetWorks.getOtherServices(userId, serviceId, new NextObserver<OtherServices>() {
                @Override
                public void onNext(OtherServices result) {
                    mOtherServiceData = result;
                    initOtherServiceLayout();
                }
            });
        }
    }

    /**
     * 初始化ui组件
     */
    private void initLayout() {
        // Each call sets a new listener that replaces the old one, so onNewIntent can call
        // initLayout again.
        mScrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Within 227dp of the top the light back and share icons are used; past it they
                // switch to the dark ones. dp2px keeps the threshold the same across screen
                // densities.
                if (y <= DensityUtils.dp2px(context, 227)) {
                    mBack.setImageResource(R.mipmap.collection_back);
                    mShare.setImageResource(R.mipmap.icon_share);
                } else {
                    mBack.setImageResource(R.mipmap.instructions_backblack);
                    mShare.setImageResource(R.mipmap.icon_shareblack);
                }
            }
        });
        mAvatar.setImageURI(avatar);
        mSex.setText(sex);
        if (sex.equals("男")) {
            mSex.setBackgroundResource(R.drawable.bg_male);
        } else {
            mSex.setBackgroundResource(R.drawable.bg_female);
        }
        mName.setText(name);
        mBirth.setText(birth);
        mLocation.setText(location);

        mGroupType.setText(groupType);
        mServiceTitle.setText(serviceTitle);
        mServicePrice.setText(servicePrice);
        mServiceExp.setText(serviceExp);
        mServiceType.setText(serviceType);
        mWorkState.setText(workState);

        mServiceDetail.setText(serviceDetail);

        //服务图片展示
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false);
        // The strip is shown only for a non-empty picture string, which is also the only case in
        // which serviceImages is built.
        if (!TextUtils.isEmpty(servicePics)) {
            mServiceRecyclerView.setVisibility(View.VISIBLE);
            mServiceRecyclerView.setLayoutManager(layoutManager);
            mServicePicsAdapter = new ServicePicsAdapter();
            mServiceRecyclerView.setAdapter(mServicePicsAdapter);
            mServicePicsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    intent.putExtra("position", position);
                    // The viewer gets the whole image list and the tapped index, so it can open on
                    // that picture.
                    intent.putExtra("urls", serviceImages);
                    startActivity(intent);
                }
            });
        } else {
            mServiceRecyclerView.setVisibility(View.GONE);
        }

        //相关案例展示
        if (experiences != null && experiences.size() != 0) {
            mCaseTop.setVisibility(View.VISIBLE);
            mCaseViewPager.setVisibility(View.VISIBLE);
            initCaseLayout();
        } else {
            mCaseTop.setVisibility(View.GONE);
            mCaseViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化相关案例的ui组件
     */
    private void initCaseLayout() {
        // With more than one case the index starts as "(1/N)" and only the right arrow shows; with
        // one case the index and both arrows are hidden.
        if (experiences.size() > 1) {
            mCaseIndex.setText("(" + (currentCasePosition + 1) + "/" + experiences.size() + ")");
            mCaseIndex.setVisibility(View.VISIBLE);
            mCaseLeft.setVisibility(View.GONE);
            mCaseRight.setVisibility(View.VISIBLE);
        } else {
            mCaseIndex.setVisibility(View.GONE);
            mCaseLeft.setVisibility(View.GONE);
            mCaseRight.setVisibility(View.GONE);
        }

        // A new adapter is built on every call, so a service loaded through onNewIntent shows its
        // own cases.
        mCaseAdapter = new CaseFragmentAdapter(getSupportFragmentManager());
        mCaseViewPager.setAdapter(mCaseAdapter);
        mCaseViewPager.setScrollble(false);
        mCaseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCaseViewPager.resetHeight(position);
                currentCasePosition = position;
                mCaseIndex.setText("(" + (currentCasePosition + 1) + "/" + experiences.size() + ")");
                // Example with 3 cases: page 0 hides left and shows right, page 2 hides right and
                // shows left, page 1 shows both. With one case no branch runs, so the arrows stay
                // hidden as initCaseLayout set them.
                if (currentCasePosition == 0 && experiences.size() > 1) {
                    mCaseLeft.setVisibility(View.GONE);
                    mCaseRight.setVisibility(View.VISIBLE);
                } else if (currentCasePosition == experiences.size() - 1 && experiences.size() > 1) {
                    mCaseRight.setVisibility(View.GONE);
                    mCaseLeft.setVisibility(View.VISIBLE);
                } else if (currentCasePosition > 0 && currentCasePosition < experiences.size() - 1) {
                    mCaseLeft.setVisibility(View.VISIBLE);
                    mCaseRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // currentCasePosition is 0 on first load and is reset to 0 before another service is
        // opened, so the pager starts on the first case.
        mCaseViewPager.setCurrentItem(currentCasePosition);
        mCaseViewPager.resetHeight(0);
    }

    /**
     * 初始化其他服务的ui组件
     */
    private void initOtherServiceLayout() {
        // The strip shows only when the list has entries; for example three services give the
        // count "（3个）". Otherwise the whole section is hidden.
        if (mOtherServiceData != null && mOtherServiceData.getResult() != null && mOtherServiceData.getResult().size() != 0) {
            mOtherServiceTitle.setText("我的其他服务");
            mOtherServiceNum.setText("（" + mOtherServiceData.getResult().size() + "个）");
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false);
            mOtherServiceRecyclerView.setLayoutManager(layoutManager);
            mOtherServiceAdapter = new OtherServiceAdapter();
            mOtherServiceRecyclerView.setAdapter(mOtherServiceAdapter);
            mOtherServiceAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // The progress dialog stays up for 1000 ms before the next service opens.
                    mProgressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();

                            //清除所有Fragment
                            if (mCaseViewPager.getAdapter() != null) {
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                List<Fragment> fragments = fm.getFragments();
                                if (fragments != null && fragments.size() > 0) {
                                    for (int i = 0; i < fragments.size(); i++) {
                                        if (fragments.get(i) != null) {
                                            ft.remove(fragments.get(i));
                                        }
                                    }
                                }
                                ft.commitAllowingStateLoss();
                            }

                            // Reset so that initCaseLayout opens the next service on its first
                            // case.
                            currentCasePosition = 0;
                            Intent intent = new Intent(context, PreviewPersonPageActivity.class);
                            // The tapped JobInfo is sent as "other_service", which onNewIntent
                            // reads when the intent reaches this instance.
                            intent.putExtra("other_service", (Serializable) mOtherServiceData.getResult().get(position));
                            startActivity(intent);
                        }
                    }, 1000);
                }
            });
        } else {
            mOtherServiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mScrollView.scrollTo(0, 0);
        mOtherServiceSingleData = (JobInfo) intent.getSerializableExtra("other_service");
        if (mOtherServiceSingleData != null) {
            experiences = mOtherServiceSingleData.getProjectExperiences();

            serviceId = mOtherServiceSingleData.getID();
            // Service id and content id are updated so that share and the other-services request
            // use the newly shown service.
            serviceContentId = mOtherServiceSingleData.getServiceContent().getID();
            if ("0".equals(mOtherServiceSingleData.getGroupType())) {
                groupType = "（工作室）提供的服务";
            } else {
                groupType = "（个人）提供的服务";
            }
            serviceTitle = mOtherServiceSingleData.getServiceContent().getTitle();
            servicePrice = mOtherServiceSingleData.getServiceContent().getPrice();
            // Same under-50 rule as in initData: "20" becomes "面议".
            if (ButtonUtils.isNumeric(servicePrice) && Long.parseLong(servicePrice) < 50) {
                servicePrice = "面议";
            }
            serviceExp = mOtherServiceSingleData.getWorkExperience();
            if (!TextUtils.isEmpty(serviceExp)) {
                serviceExp = serviceExp + "服务经验";
            }
            serviceType = mOtherServiceSingleData.getSkillName();
            workState = mOtherServiceSingleData.getWorkStatus();
            serviceDetail = mOtherServiceSingleData.getServiceContent().getDetail().replaceAll("###", "\n");

            servicePics = mOtherServiceSingleData.getServiceContent().getPics();
            if (!TextUtils.isEmpty(servicePics)) {
                String[] temp = servicePics.split("###");
                serviceImages = new ArrayList<>();
                for (String s : temp) {
                    if (!TextUtils.isEmpty(s)) {
                        serviceImages.add(s);
                    }
                }
            }

            // Requests the other services again using the new service id.
            getOtherServices();
        }

        initLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_detail_avatar:
                Intent intent1 = new Intent(this, BigAvatarActivity.class);
                intent1.putExtra("url", avatar);
                startActivity(intent1);
                break;
            case R.id.person_detail_case_left:
                // Changing the page fires onPageSelected, which updates the index label and the
                // arrows. Each arrow is hidden at its end of the list, which keeps the index in
                // range.
                currentCasePosition--;
                mCaseViewPager.setCurrentItem(currentCasePosition);
                break;
            case R.id.person_detail_case_right:
                currentCasePosition++;
                mCaseViewPager.setCurrentItem(currentCasePosition);
                break;
            case R.id.person_detail_back:
                finish();
                break;
            case R.id.person_detail_share:
                // An analytics event is recorded before the share screen opens.
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_sharebutton");
                Intent intent = new Intent(this, ShareActivity.class);
                // Share type 1; the JobInfo id goes under "shareId" and the service content id
                // under "serviceId".
                intent.putExtra("type", 1);
                intent.putExtra("shareId", serviceId);//服务ID
                intent.putExtra("serviceId", serviceContentId);//服务内容ID
                intent.putExtra("title", serviceTitle);
                intent.putExtra("detail", serviceDetail);
                startActivity(intent);
                // Passing 0 for both animations shows the share screen without a transition.
                overridePendingTransition(0, 0);
                break;
            default:
        }
    }

    /**
     * 相关案例的Adapter
     */
    private class CaseFragmentAdapter extends FragmentPagerAdapter {

        public CaseFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a fragment for the case at that index; the fragment also receives the
            // pager.
            return RelativeCaseFragment.getInstance(experiences.get(position), position, mCaseViewPager);
        }

        @Override
        public int getCount() {
            // Reads the field on every call, so the count follows whichever list onNewIntent last
            // set.
            return experiences.size();
        }
    }

    /**
     * 服务图片的Adapter
     */
    private class ServicePicsAdapter extends RecyclerView.Adapter<ServicePicsAdapter.ServicePicsViewHolder> {

        private OnItemClickListener onItemClickListener;

        class ServicePicsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SimpleDraweeView mImage;
            OnItemClickListener mListener;
            ViewGroup.LayoutParams mDefaultParams;

            public ServicePicsViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                mImage = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_image);
                // Keeps the item's original layout params so middle items can be restored after a
                // recycled holder was given edge margins.
                mDefaultParams = mImage.getLayoutParams();
                mListener = listener;
                mImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the holder's layout position to the listener set on the adapter when
                    // this holder was created.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ServicePicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_detail_service_img, parent, false);
            return new ServicePicsViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(ServicePicsViewHolder holder, int position) {
            // Empty entries leave the image untouched; splitting already drops them, so this only
            // guards the list's contents.
            if (!TextUtils.isEmpty(serviceImages.get(position))) {
                holder.mImage.setImageURI(serviceImages.get(position));
            }
            // Margins by position: the first item gets 10dp left and 5dp right, the last gets 10dp
            // right, and all others go back to the saved defaults. With a single image only the
            // first-item branch runs.
            if (position == 0) {
                // Copies width and height from the current params into LinearLayout params so that
                // margins can be set.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.mImage.getLayoutParams());
                lp.setMargins(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 5), 0);
                holder.mImage.setLayoutParams(lp);
            } else if (position == serviceImages.size() - 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.mImage.getLayoutParams());
                lp.setMargins(0, 0, DensityUtils.dp2px(context, 10), 0);
                holder.mImage.setLayoutParams(lp);
            } else {
                holder.mImage.setLayoutParams(holder.mDefaultParams);
            }
        }

        @Override
        public int getItemCount() {
            // Requires serviceImages to be non-null, which holds whenever this adapter is
            // attached.
            return serviceImages.size();
        }
    }

    /**
     * 其他服务的Adapter
     */
    private class OtherServiceAdapter extends RecyclerView.Adapter<OtherServiceAdapter.OtherServiceViewHolder> {

        private OnItemClickListener onItemClickListener;

        class OtherServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView price;
            SimpleDraweeView image;
            OnItemClickListener mListener;
            RelativeLayout layout;
            ViewGroup.LayoutParams mDefaultParams;

            public OtherServiceViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.other_service_title);
                price = (TextView) itemView.findViewById(R.id.other_service_price);
                image = (SimpleDraweeView) itemView.findViewById(R.id.other_service_img);
                layout = (RelativeLayout) itemView.findViewById(R.id.other_service_layout);
                mDefaultParams = layout.getLayoutParams();
                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public OtherServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_detail_other_service, parent, false);
            return new OtherServiceViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(OtherServiceViewHolder holder, int position) {
            // The first card gets 10dp on both sides; recycled holders in other positions go back
            // to their saved params.
            if (position == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.layout.getLayoutParams());
                lp.setMargins(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
                holder.layout.setLayoutParams(lp);
            } else {
                holder.layout.setLayoutParams(holder.mDefaultParams);
            }
            holder.title.setText(mOtherServiceData.getResult().get(position).getServiceContent().getTitle());
            // The price is shown as stored, without the under-50 "面议" rule used for the main
            // service.
            holder.price.setText(mOtherServiceData.getResult().get(position).getServiceContent().getPrice());
            String pics = mOtherServiceData.getResult().get(position).getServiceContent().getPics();
            if (!TextUtils.isEmpty(pics)) {
                // The first "###" piece is used as the thumbnail; with no pictures an empty URI is
                // set so a recycled view drops its old image.
                String image = pics.split("###")[0];
                holder.image.setImageURI(image);
            } else {
                holder.image.setImageURI("");
            }
        }

        @Override
        public int getItemCount() {
            // Read live from mOtherServiceData, which the network callback or a local rebuild can
            // replace.
            return mOtherServiceData.getResult().size();
        }
    }

}
