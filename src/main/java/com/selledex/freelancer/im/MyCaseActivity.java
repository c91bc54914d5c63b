/*
 * Shows one freelancer's service profile: personal details from the launching intent, the service
 * text with a horizontal strip of pictures, a pager of project cases, and a horizontal list of the
 * same user's other services. initView binds the views and click handlers. initData then copies
 * intent extras into string fields, parses the "service" JSON into a JobInfo, and calls
 * getOtherServices and initLayout, which push those fields into the views. Choosing another
 * service removes the fragment manager's fragments and starts this activity again with an
 * "other_service" extra, which onNewIntent loads into the same fields before redrawing.
 * currentCasePosition is shared by the arrow buttons, the page listener and that reload path.
 */
package com.selledex.freelancer.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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

import com.alibaba.fastjson.JSONObject;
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

public class MyCaseActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Service parsed from the "service" extra in initData; while it stays null, initData neither
     * loads other services nor lays out the page.
     */
    private JobInfo mData = null;
    /**
     * Project cases behind CaseFragmentAdapter; replaced on each onNewIntent, and a null or empty
     * list hides the case header and pager.
     */
    private ArrayList<Experience> experiences;

    private  String userId="";
    /**
     * Id of the shown service; when empty, getOtherServices builds the list from the cached
     * Values.myService instead of calling the network. It is also sent as "shareId" when sharing.
     */
    private  String serviceId="";
    private  String serviceContentId="";
    private  String name = "";
    private  String avatar = "";
    private  String sex = "";
    private  String birth = "";
    private  String location = "";
    private  String workExp = "";
    private  String groupType = "";
    private  String serviceTitle = "";
    private  String servicePrice = "";
    private  String serviceExp = "";
    private  String serviceType = "";
    private  String workState = "";
    private  String serviceDetail = "";
    /**
     * Raw picture list joined by "###"; serviceImages keeps its non-empty pieces and is what
     * ServicePicsAdapter binds.
     */
    private  String servicePics;
    private  ArrayList<String>serviceImages = null;
    /**
     * Zero-based index of the visible case page, changed by the arrow clicks and onPageSelected
     * and reset to 0 before switching to another service.
     */
    private  int currentCasePosition = 0;
    private CaseFragmentAdapter mCaseAdapter;
    private Context context;
    private ServicePicsAdapter mServicePicsAdapter;
    /**
     * Services shown in the bottom strip; OtherServiceAdapter reads it on every bind and count, so
     * it must stay set while that adapter is attached.
     */
    private OtherServices mOtherServiceData = null;
    private OtherServiceAdapter mOtherServiceAdapter;
    /**
     * Service delivered through the "other_service" extra in onNewIntent.
     */
    private JobInfo mOtherServiceSingleData = null;
    private CustomProgressDialog mProgressDialog;

    @BindView(R.id.person_detail_scrollview)                   ObservableScrollView mScrollView;
    @BindView(R.id.person_detail_back)                         ImageView mBack;
    @BindView(R.id.person_detail_share)                        ImageView mShare;
    @BindView(R.id.person_detail_avatar)                       SimpleDraweeView mAvatar;
    @BindView(R.id.person_detail_sex)                          TextView mSex;
    @BindView(R.id.person_detail_name)                         TextView mName;
    @BindView(R.id.person_detail_birth)                        TextView mBirth;
    @BindView(R.id.person_detail_location)                     TextView mLocation;
    @BindView(R.id.person_detail_exp)                          TextView mExp;
    @BindView(R.id.person_detail_group_type)                   TextView mGroupType;
    @BindView(R.id.person_detail_service_title)                TextView mServiceTitle;
    @BindView(R.id.person_detail_service_price)                TextView mServicePrice;
    @BindView(R.id.person_detail_service_exp)                  TextView mServiceExp;
    @BindView(R.id.person_detail_service_type)                 TextView mServiceType;
    @BindView(R.id.person_detail_work_state)                   TextView mWorkState;
    @BindView(R.id.person_detail_service_detail)               TextView mServiceDetail;
    @BindView(R.id.person_detail_service_recyclerview)         RecyclerView mServiceRecyclerView;
    @BindView(R.id.person_detail_case_top)            RelativeLayout mCaseTop;
    @BindView(R.id.person_detail_case_index)                   TextView mCaseIndex;
    @BindView(R.id.person_detail_case_left)                    ImageView mCaseLeft;
    @BindView(R.id.person_detail_case_right)                   ImageView mCaseRight;
    @BindView(R.id.person_detail_case_viewpager)                        CustomWrapContentViewPager mCaseViewPager;
    @BindView(R.id.person_detail_bottom)                       LinearLayout mBottom;

    @BindView(R.id.person_detail_other_service)                LinearLayout mOtherServiceLayout;
    @BindView(R.id.person_detail_other_service_sex)            TextView mOtherServiceTitle;
    @BindView(R.id.person_detail_other_service_num)            TextView mOtherServiceNum;
    @BindView(R.id.person_detail_other_service_recyclerview)   RecyclerView mOtherServiceRecyclerView;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_person_detail_new);
        // Binding must follow setContentView, because ButterKnife looks up the @BindView ids in
        // the inflated layout; binding earlier would leave the fields null.
        ButterKnife.bind(this);
        context = this;
        mProgressDialog = new CustomProgressDialog(this,R.style.CustomProgressDialog);

        // The bottom bar is hidden on this screen and nothing below makes it visible again.
        mBottom.setVisibility(View.GONE);
        // All five views share this activity's onClick, which dispatches on the view id.
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mCaseLeft.setOnClickListener(this);
        mCaseRight.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Every extra is read through getExtras(), so the launching intent must carry a bundle.
        userId = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        // A blank name falls back to a fixed default label; the location below does the same.
        if(TextUtils.isEmpty(name)){
            name = "自由聘";
        }
        avatar = getIntent().getExtras().getString("avatar");
        location = getIntent().getExtras().getString("location");
        if(TextUtils.isEmpty(location)){
            location = "上海";
        }
        sex = getIntent().getExtras().getString("sex");
        // "0" or the male label map to the male label; any other value, null included, maps to the
        // female label.
        if("0".equals(sex) || "男".equals(sex)){
            sex = "男";

        }else{
            sex = "女";
        }
        birth = getIntent().getExtras().getString("year");
        // A year of "0" becomes a fixed default year; any other year gets the year suffix, e.g.
        // "1985" becomes "1985年". The "year" extra must be present, since equals is called on it.
        if(birth.equals("0")){
            birth = "1990年";
        }else{
            birth = birth + "年";
        }
        workExp = getIntent().getExtras().getString("workExperience");
        // The suffix is added only to a non-empty value, so initLayout can hide mExp when nothing
        // was sent.
        if(!TextUtils.isEmpty( workExp)){
            workExp = workExp + "工作经验";
        }
        String service = getIntent().getExtras().getString("service");
        if(!TextUtils.isEmpty(service)){
            mData = JSONObject.parseObject(service, JobInfo.class);
        }

        if(mData!=null){
            experiences = mData.getProjectExperiences();
            serviceId = mData.getID();
            // The service content must be present: its id, title, price, detail and pics are all
            // read without null checks.
            serviceContentId = mData.getServiceContent().getID();
            groupType = mData.getGroupType();
            // Group type "0" selects the studio label and anything else the personal one, so the
            // raw value assigned just above is always overwritten.
            if("0".equals(mData.getGroupType())){
                groupType = "（工作室）提供的服务";
            }else{
                groupType = "（个人）提供的服务";
            }
            serviceTitle = mData.getServiceContent().getTitle();
            servicePrice = mData.getServiceContent().getPrice();
            // A numeric price below 50 is shown as a fixed negotiable label: "30" becomes that
            // label while "120" is kept. Values that ButtonUtils.isNumeric rejects are shown
            // unchanged.
            if(ButtonUtils.isNumeric(servicePrice) && Long.parseLong(servicePrice)<50){
                servicePrice = "面议";
            }
            serviceExp = mData.getWorkExperience();
            if(!TextUtils.isEmpty(serviceExp)){
                serviceExp = serviceExp+"服务经验";
            }

            serviceType = mData.getSkillName();
            workState = mData.getWorkStatus();
            // "###" separators become line breaks, so "a###b" shows as two lines.
            serviceDetail = mData.getServiceContent().getDetail().replaceAll("###","\n");
            servicePics = mData.getServiceContent().getPics();
            if(!TextUtils.isEmpty(servicePics)){
                // Empty pieces are dropped: "a.jpg######b.jpg" yields ["a.jpg", "b.jpg"].
                String[] temp = servicePics.split("###");
                serviceImages = new ArrayList<>();
                for(String s:temp){
                    if(!TextUtils.isEmpty(s)){
                        serviceImages.add(s);
                    }
                }
            }
            // On the cached path the other-service strip is filled at once; on the network path it
            // is filled only when the reply arrives, after initLayout has run.
            getOtherServices();
            initLayout();

        }

    }

    /**
     * Fills mOtherServiceData and then draws the strip. With no service id it unwraps the cached
     * Values.myService entries; otherwise it asks NetWorks for this user's other services,
     * excluding nothing itself.
     */
    private void getOtherServices(){
        if(TextUtils.isEmpty(serviceId)){
            ArrayList<JobInfo>jobInfos = new ArrayList<>();
            // A missing cache or missing result leaves the data null, and initOtherServiceLayout
            // then hides the section.
            if(Values.myService == null || Values.myService.getResult() == null){
                mOtherServiceData = null;

            }else {
                // Each cached entry is unwrapped to its JobInfo so both paths hand the adapter the
                // same OtherServices shape.
                for (int i = 0; i < Values.myService.getResult().size(); i++) {
                    jobInfos.add(Values.myService.getResult().get(i).getJobInfo());
                }
                mOtherServiceData = new OtherServices();
                mOtherServiceData.setResult(jobInfos);
            }
            initOtherServiceLayout();
        }else {
            NetWorks.getOtherServices(userId, serviceId, new NextObserver<OtherServices>() {
                @Override
                public void onNext(OtherServices result) {
                    // The adapter is rebuilt inside the callback so it never reads data from a
                    // previous service.
                    mOtherServiceData = result;
                    initOtherServiceLayout();
                }
            });
        }
    }

    /**
     * Writes the current fields into the views and sets up the picture strip and case pager; it
     * runs after initData and after every onNewIntent.
     */
    private void initLayout() {
        mScrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The header icons switch once the scroll passes 227 dp: on a screen where 1 dp is
                // 2 px, y up to 454 keeps the light back and share icons, and anything beyond
                // shows the dark ones.
                if(y <= DensityUtils.dp2px(context, 227)){
                    mBack.setImageResource(R.mipmap.collection_back);
                    mShare.setImageResource(R.mipmap.icon_share);
                }else{
                    mBack.setImageResource(R.mipmap.instructions_backblack);
                    mShare.setImageResource(R.mipmap.icon_shareblack);
                }
            }
        });
        mAvatar.setImageURI(avatar);
        mSex.setText(sex);
        // The badge background follows the label chosen in initData, where only two labels can
        // result.
        if(sex.equals("男")){
            mSex.setBackgroundResource(R.drawable.bg_male);
        }else {
            mSex.setBackgroundResource(R.drawable.bg_female);
        }
        mName.setText(name);
        mBirth.setText(birth);
        mLocation.setText(location);
        if(!TextUtils.isEmpty(workExp)){
            mExp.setText(workExp);
        }else{
            mExp.setVisibility(View.GONE);
        }
        mGroupType.setText(groupType);
        mServiceTitle.setText(serviceTitle);
        mServicePrice.setText(servicePrice);
        mServiceExp.setText(serviceExp);
        mServiceType.setText(serviceType);
        mWorkState.setText(workState);
        mServiceDetail.setText(serviceDetail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        // Visibility is decided by the raw servicePics string, not by how many pieces survived the
        // split.
        if(!TextUtils.isEmpty(servicePics)){
            mServiceRecyclerView.setVisibility(View.VISIBLE);
            mServiceRecyclerView.setLayoutManager(layoutManager);
            mServicePicsAdapter = new ServicePicsAdapter();
            mServiceRecyclerView.setAdapter(mServicePicsAdapter);
            mServicePicsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The viewer gets the tapped index and the whole image list so it can open at
                    // that picture.
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("urls", serviceImages);
                    startActivity(intent);

                }
            });
        }else {
            mServiceRecyclerView.setVisibility(View.GONE);
        }

        // Without cases both the header row and the pager are hidden, and initCaseLayout is
        // skipped because it reads experiences.size().
        if( experiences == null ||  experiences.size() == 0){
            mCaseTop.setVisibility(View.GONE);
            mCaseViewPager.setVisibility(View.GONE);

        }else {
            mCaseTop.setVisibility(View.VISIBLE);
            mCaseViewPager.setVisibility(View.VISIBLE);
            initCaseLayout();
        }

    }

    /**
     * Sets the case index and arrows, then attaches a fresh pager adapter with a listener that
     * keeps the index and arrows in step with the selected page.
     */
    private void initCaseLayout() {
        if( experiences.size()>1){
            // The index is one-based for display: position 0 of 3 cases shows "(1/3)".
            mCaseIndex.setText("(" + (currentCasePosition + 1)+"/"+experiences.size() + ")");
            mCaseIndex.setVisibility(View.VISIBLE);
            // The first page has no left arrow; a single case hides the index and both arrows.
            mCaseLeft.setVisibility(View.GONE);
            mCaseRight.setVisibility(View.VISIBLE);

        }else{
            mCaseIndex.setVisibility(View.GONE);
            mCaseLeft.setVisibility(View.GONE);
            mCaseRight.setVisibility(View.GONE);

        }

        // FragmentPagerAdapter reuses any fragment the manager already holds under this pager's id
        // and position tag, which is why the other-service click removes all fragments before
        // reloading.
        mCaseAdapter = new CaseFragmentAdapter(getSupportFragmentManager());
        mCaseViewPager.setAdapter(mCaseAdapter);
        mCaseViewPager.setScrollble(false);
        mCaseViewPager.addOnPageChangeListener(new ViewPager. OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCaseViewPager.resetHeight(position);
                currentCasePosition = position;
                mCaseIndex.setText("(" + (currentCasePosition + 1)+"/"+ experiences.size() + ")");
                // With 3 cases: position 0 shows only the right arrow, position 2 only the left,
                // and position 1 both. With a single case none of the branches apply.
                if (currentCasePosition == 0 && experiences.size() > 1) {
                    mCaseLeft.setVisibility(View.GONE);
                    mCaseRight.setVisibility(View.VISIBLE);
                } else if (currentCasePosition ==  experiences.size() - 1
                        &&  experiences.size() > 1) {
                    mCaseRight.setVisibility(View.GONE);
                    mCaseLeft.setVisibility(View.VISIBLE);
                } else if (currentCasePosition > 0 && currentCasePosition < experiences.size() - 1) {
                    mCaseLeft.setVisibility(View.VISIBLE);
                    mCaseRight.setVisibility(View.VISIBLE);
                }

            }

        });
        // The pager is moved to the stored position and its height reset for the first page.
        mCaseViewPager.setCurrentItem(currentCasePosition);
        mCaseViewPager.resetHeight(0);
    }

    /**
     * Hides the section when there is nothing to list; otherwise sets the title and count and
     * attaches a horizontal adapter whose item click reloads this screen with the chosen service.
     */
    private void initOtherServiceLayout() {
        if( mOtherServiceData == null ||  mOtherServiceData.getResult() == null || mOtherServiceData.getResult().size() == 0){
            mOtherServiceLayout.setVisibility(View.GONE);

        }else {
            mOtherServiceTitle.setText("我的其他服务");
            // The count is the list size, e.g. three services put 3 inside the full-width
            // brackets.
            mOtherServiceNum.setText("（" +  mOtherServiceData.getResult().size()+"个）");
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            mOtherServiceRecyclerView.setLayoutManager(layoutManager);
            mOtherServiceAdapter = new OtherServiceAdapter();
            mOtherServiceRecyclerView.setAdapter(mOtherServiceAdapter);
            mOtherServiceAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The progress dialog stays up for 1000 ms; the Handler is created on the main
                    // thread, so the Runnable also runs there.
                    mProgressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            // drop the current case fragments before the chosen service is shown
                            if(mCaseViewPager.getAdapter()!=null){
                                // Every fragment in the manager is removed, not only the case
                                // pages, so the next adapter has to create new pages for the new
                                // cases.
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                List<Fragment> fragments = fm.getFragments();
                                if(fragments!=null && fragments.size() > 0){
                                    for(int k=0;k < fragments.size();k++){
                                        if(fragments.get(k)!=null){
                                            ft.remove(fragments.get(k));

                                        }
                                    }
                                }
                                // commitAllowingStateLoss lets the removal go through even if the
                                // activity state was saved during the delay.
                                ft.commitAllowingStateLoss();
                            }
                            // Reset so the reloaded pager starts on the first case.
                            currentCasePosition = 0;
                            Intent intent = new Intent(context, MyCaseActivity.class);
                            // The list element is cast to Serializable for the extra, so JobInfo
                            // must implement it or the cast fails; onNewIntent reads this same
                            // key.
                            intent.putExtra("other_service",    (Serializable) mOtherServiceData.getResult().get(position));
                            startActivity(intent);
                        }
                    },1000);


                }
            });
        }

    }

    /**
     * Reloads the service-related fields from the "other_service" extra while keeping the person's
     * name, avatar, birth and location from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The page returns to the top so the new service starts from its header.
        mScrollView.scrollTo(0,0);
        mOtherServiceSingleData = (JobInfo) intent.getSerializableExtra("other_service");
        // Mirrors the service block of initData with the same label, price, detail and picture
        // rules.
        if(mOtherServiceSingleData!=null){
            experiences = mOtherServiceSingleData.getProjectExperiences();
            serviceId = mOtherServiceSingleData.getID();
            serviceContentId = mOtherServiceSingleData.getServiceContent().getID();
            if("0".equals(mOtherServiceSingleData.getGroupType())){
                groupType = "（工作室）提供的服务";
            }else{
                groupType = "（个人）提供的服务";
            }
            serviceTitle = mOtherServiceSingleData.getServiceContent().getTitle();
            servicePrice = mOtherServiceSingleData.getServiceContent().getPrice();
            if(ButtonUtils.isNumeric(servicePrice) && Long.parseLong(servicePrice)<50){
                servicePrice = "面议";
            }
            serviceExp = mOtherServiceSingleData.getWorkExperience();
            if(!TextUtils.isEmpty(serviceExp)){
                serviceExp = serviceExp+"服务经验";
            }

            serviceType = mOtherServiceSingleData.getSkillName();
            workState = mOtherServiceSingleData.getWorkStatus();
            serviceDetail = mOtherServiceSingleData.getServiceContent().getDetail().replaceAll("###","\n");
            servicePics = mOtherServiceSingleData.getServiceContent().getPics();
            if(!TextUtils.isEmpty(servicePics)){
                String[] temp = servicePics.split("###");
                serviceImages = new ArrayList<>();
                for(String s:temp){
                    if(!TextUtils.isEmpty(s)){
                        serviceImages.add(s);
                    }
                }
            }
            getOtherServices();
        }
        // The layout is redrawn even when the extra is absent, using the fields already held.
        initLayout();
    }

    /**
     * Pages the project cases; it reads experiences at call time, so a replaced list needs the new
     * adapter that initCaseLayout creates.
     */
    private class CaseFragmentAdapter extends FragmentPagerAdapter {

        public CaseFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the manager holds no fragment for the position; the pager itself is
            // handed to each case fragment.
            return RelativeCaseFragment.getInstance(experiences.get(position), position,mCaseViewPager);
        }

        @Override
        public int getCount() {
            return experiences.size();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the header, avatar and case-arrow clicks registered in initView.
        switch (view.getId()){
            case R.id.person_detail_avatar:
                Intent intent1 = new Intent(this, BigAvatarActivity.class);
                // The full-size avatar screen receives the same URL as the small avatar.
                intent1.putExtra("url", avatar);
                startActivity(intent1);
                break;

            case R.id.person_detail_back:
                finish();
                break;
            case R.id.person_detail_share:
                // An analytics event is logged before the share screen opens.
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_sharebutton");
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("type", 1);
                // The service id travels under "shareId" and the service content id under
                // "serviceId".
                intent.putExtra("shareId", serviceId);
                intent.putExtra("serviceId", serviceContentId);
                intent.putExtra("title", serviceTitle);
                intent.putExtra("detail", serviceDetail);
                startActivity(intent);
                // Both transition animations are set to 0, so the share screen appears without
                // animation.
                overridePendingTransition(0, 0);
                break;
            case R.id.person_detail_case_left:
                // The arrows step the index by one; the range is kept only because onPageSelected
                // and initCaseLayout hide the arrow at each end.
                currentCasePosition--;
                mCaseViewPager.setCurrentItem(currentCasePosition);
                break;
            case R.id.person_detail_case_right:
                currentCasePosition++;
                mCaseViewPager.setCurrentItem(currentCasePosition);
                break;

        }

    }

    /**
     * Horizontal strip of service pictures drawn from serviceImages, with extra spacing on the
     * first and last items.
     */
    private class ServicePicsAdapter extends RecyclerView.Adapter<ServicePicsAdapter.ServicePicsViewHolder>{
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.onItemClickListener = onItemClickListener;
        }
        @Override
        public ServicePicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_detail_service_img,parent,false);
            return new ServicePicsViewHolder(view,onItemClickListener );
        }

        @Override
        public void onBindViewHolder(ServicePicsViewHolder holder, int position) {
            // An empty URL leaves the image view untouched.
            if(!TextUtils.isEmpty(serviceImages.get(position))){
                holder.mImage.setImageURI( serviceImages.get(position));
            }
            // The first picture gets 10 dp on the left and 5 dp on the right, the last gets 10 dp
            // on the right. With one picture only the first rule applies.
            if(position == 0){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.mImage.getLayoutParams());
                lp.setMargins(DensityUtils.dp2px(context, 10),0, DensityUtils.dp2px(context, 5),0);
                holder.mImage.setLayoutParams(lp);
            }else if(position == serviceImages.size() - 1){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.mImage.getLayoutParams());
                lp.setMargins(0,0, DensityUtils.dp2px(context, 10),0);
                holder.mImage.setLayoutParams(lp);

            }else{
                // Recycled holders that got edge margins are returned to the params the layout
                // gave them.
                holder.mImage.setLayoutParams(holder.mDefaultParams);
            }
        }

        @Override
        public int getItemCount() {
            return serviceImages.size();
        }

        class ServicePicsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            SimpleDraweeView mImage;
            OnItemClickListener mListener;
            ViewGroup.LayoutParams mDefaultParams;
            public ServicePicsViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                mImage = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_image);
                // Captured at creation, before any bind replaces the params, so middle items can
                // restore them.
                mDefaultParams = mImage.getLayoutParams();
                mListener = listener;
                mImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // getLayoutPosition gives the adapter position currently shown, which matches
                    // the index into serviceImages.
                    mListener.onItemClick(view, getLayoutPosition());
                }

            }
        }

    }

    /**
     * Horizontal cards for the other services, each showing a title, price and first picture from
     * mOtherServiceData.
     */
    private class OtherServiceAdapter extends RecyclerView.Adapter<OtherServiceAdapter.OtherServiceViewHolder>{
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.onItemClickListener = onItemClickListener;
        }
        @Override
        public OtherServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_detail_other_service, parent, false);
            return new OtherServiceViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(OtherServiceViewHolder holder, int position) {
            // The first card gets 10 dp on both sides; later cards go back to the params captured
            // when the holder was created.
            if(position == 0){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.layout.getLayoutParams());
                lp.setMargins(DensityUtils.dp2px(context, 10),0, DensityUtils.dp2px(context, 10),0);
                holder.layout.setLayoutParams(lp);
            }else{
                holder.layout.setLayoutParams(holder.mDefaultParams);
            }
            holder.title.setText(mOtherServiceData.getResult().get(position).getServiceContent().getTitle());
            holder.price.setText(mOtherServiceData.getResult().get(position).getServiceContent().getPrice());
            String pics = mOtherServiceData.getResult().get(position).getServiceContent().getPics();
            if(!TextUtils.isEmpty(pics)){
                // The first "###" piece is the thumbnail, so "x.jpg###y.jpg" shows "x.jpg".
                String image =  pics.split("###")[0];
                holder.image.setImageURI(image);
            }else {
                // An empty URI replaces any image left in a recycled holder.
                holder.image.setImageURI("");
            }
        }

        @Override
        public int getItemCount() {
            return mOtherServiceData.getResult().size();
        }

        class OtherServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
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
                // The whole card is clickable, whereas the picture strip listens only on the
                // image.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getLayoutPosition());
                }

            }
        }

    }

}
