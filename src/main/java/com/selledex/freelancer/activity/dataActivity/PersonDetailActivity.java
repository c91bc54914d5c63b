/*
 * Shows one freelancer's profile and one of their services: a personal header, the service fields,
 * a picture strip, a pager of project cases, a strip of the same user's other services, and
 * collect, chat, share and avatar actions. The data comes either from a serialized
 * ServiceCollection extra or, when extraDatas is false, from an employee-info request keyed by
 * userId. Both paths fill the same string fields, then call getOtherServices and initLayout, which
 * copy those fields into the views. Picking one of the other services starts this activity again
 * with an "other_service" extra; onNewIntent swaps only the service fields, keeps the user header,
 * and rebuilds the layout. The inner adapters read experiences, serviceImages and
 * mOtherServiceData each time they bind, so those fields must be set before the adapters are
 * attached.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.ImageDetailActivity;
import com.selledex.freelancer.activity.dataActivity.EnterpriseVersion.ReleaseJobActivity;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.CollectionResult;
import com.selledex.freelancer.bean.EmployeeInfoResult;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.JobInfo;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.bean.OtherServices;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.bean.ServiceCollection;
import com.selledex.freelancer.database.DBHelper;
import com.selledex.freelancer.database.IMUser;
import com.selledex.freelancer.fragment.RelativeCaseFragment;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.im.IMUtils;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.NextObserver;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.ButtonUtils;
import com.selledex.freelancer.utils.DensityUtils;
import com.selledex.freelancer.utils.ToastUtils;
import com.selledex.freelancer.view.OnItemClickListener;
import com.selledex.freelancer.widget.CustomProgressDialog;
import com.selledex.freelancer.widget.CustomWrapContentViewPager;
import com.selledex.freelancer.widget.ObservableScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own header, case-arrow and bottom-bar views, and sends them
 * all through onClick by view id.
 */
public class PersonDetailActivity extends BaseActivity implements View.OnClickListener {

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

    @BindView(R.id.person_detail_case_top)
    RelativeLayout mCaseTop;

    @BindView(R.id.person_detail_case_index)
    TextView mCaseIndex;

    @BindView(R.id.person_detail_case_left)
    ImageView mCaseLeft;

    @BindView(R.id.person_detail_case_right)
    ImageView mCaseRight;

    @BindView(R.id.person_detail_case_viewpager)
    CustomWrapContentViewPager mCaseViewPager;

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

    @BindView(R.id.person_detail_bottom)
    LinearLayout mBottom;

    @BindView(R.id.person_detail_collect)
    Button mCollect;

    @BindView(R.id.person_detail_start_chatting)
    Button mStartChatting;

    @BindView(R.id.person_detail_other_service)
    LinearLayout mOtherServiceLayout;

    @BindView(R.id.person_detail_other_service_sex)
    TextView mOtherServiceTitle;

    @BindView(R.id.person_detail_other_service_num)
    TextView mOtherServiceNum;

    @BindView(R.id.person_detail_other_service_recyclerview)
    RecyclerView mOtherServiceRecyclerView;

    /**
     * New adapter instances are created each time their section is rebuilt, so these fields hold
     * only the latest one.
     */
    private CaseFragmentAdapter mCaseAdapter;
    private ServicePicsAdapter mServicePicsAdapter;
    private OtherServiceAdapter mOtherServiceAdapter;

    /**
     * Project cases shown one per page in the case pager. A null or empty list hides the whole
     * case section. CaseFragmentAdapter reads this list directly, so replacing it changes what the
     * pager reports.
     */
    private ArrayList<Experience> experiences;
    /**
     * Id passed to cancelCollection. It is set from the collection check result or from the
     * collectService result, and is only meaningful while isCollected is true.
     */
    private String collectionId;

    /**
     * Set only on the extraDatas path, from the "person_detail" extra.
     */
    private ServiceCollection mData = null;

    //concrete infomations in bean
    private String userId = "";//用户id
    /**
     * Used for the collection check, the collect request, the other-services request and as the
     * share id.
     */
    private String serviceId = "";//服务id
    /**
     * Used only when building the share intent.
     */
    private String serviceContentId = "";//服务内容id
    private String name = "";//姓名
    private String avatar = "";//头像
    private String sex = "";//性别
    private String birth = "";//出生年(yyyy)
    private String location = "";//所在地
    private String workExp = "";//工作经验

    private String groupType = "";//个人/工作室

    private String serviceTitle = "";//服务标题
    private String servicePrice = "";//服务价格
    private String serviceExp = "";//服务经验
    private String serviceType = "";//服务类别
    private String workState = "";//工作状态
    private String serviceDetail = "";//服务详情

    /**
     * Raw picture string with entries joined by "###". initLayout tests this raw value to decide
     * whether the picture strip is shown.
     */
    private String servicePics;
    /**
     * Non-empty entries split out of servicePics. ServicePicsAdapter counts and binds from this
     * list, and the image viewer receives it whole.
     */
    private ArrayList<String> serviceImages = null;
    /**
     * Index of the visible case page. The arrow clicks and the page listener share it. It is reset
     * to 0 before another service is opened, so the next case pager starts on its first page.
     */
    private int currentCasePosition = 0;

    /**
     * Latest other-services response. OtherServiceAdapter binds straight from its result list.
     */
    private OtherServices mOtherServiceData = null;
    /**
     * Service received through onNewIntent. Its fields replace the current service's fields while
     * the user fields stay.
     */
    private JobInfo mOtherServiceSingleData = null;

    /**
     * Chooses whether the collect button sends a cancel or a collect request. It is flipped only
     * in the network callbacks, after a request returns.
     */
    private boolean isCollected = false;
    /**
     * These defaults are overwritten by initView from the intent extras.
     */
    private boolean showBottom = true;
    private boolean extraDatas = true;

    private Context context;
    private LocalBroadcastManager broadcastManager;
    private CustomProgressDialog mProgressDialog;

    /**
     * Paging arguments sent as strings when the job list is refetched after an "update" broadcast.
     */
    private String pageIndex = "0";
    private String pageCount = "40";

    /**
     * Inflates and binds the views and reads the two intent flags. initData depends on showBottom
     * and extraDatas, so this must run before it.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_person_detail_new);

        ButterKnife.bind(this);

        // Must be assigned before registerReceiver, which passes it to
        // LocalBroadcastManager.getInstance.
        context = this;

        // Shown for the fixed delay when one of the other services is tapped.
        mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

        //注册广播接收器
        registerReceiver();

        // Bundle.getBoolean returns false when the key is absent, so a missing flag hides the
        // bottom bar and also skips the collection check in initData.
        showBottom = getIntent().getExtras().getBoolean("showBottom");
        if (!showBottom) {
            mBottom.setVisibility(View.GONE);
        }

        // A missing flag also reads as false, which selects the network-fetch path in initData.
        extraDatas = getIntent().getExtras().getBoolean("extraDatas");

        // All seven views share onClick, which dispatches on the view id.
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mCaseLeft.setOnClickListener(this);
        mCaseRight.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mStartChatting.setOnClickListener(this);
    }

    /**
     * Fills every display field from one of two sources, then builds the layout. With extraDatas
     * it builds at once from the intent; otherwise it waits for the employee-info response. The
     * collection check is sent separately, and only when the bottom bar is shown.
     */
    @Override
    protected void initData() {
        if (extraDatas) {
            // The extra must be a ServiceCollection; the cast fails on anything else.
            mData = (ServiceCollection) getIntent().getSerializableExtra("person_detail");
            experiences = mData.getServiceInfo().getProjectExperiences();

            userId = mData.getUserinfo().getID();
            serviceId = mData.getServiceInfo().getID();
            serviceContentId = mData.getServiceInfo().getServiceContent().getID();

            name = mData.getUserinfo().getName();
            // An empty or null name is replaced with a fixed fallback label, so the name view is
            // never blank.
            if (TextUtils.isEmpty(name)) {
                name = "自由聘";
            }

            avatar = mData.getUserinfo().getAvatar();

            // Only the exact string "0" maps to the male label. Any other value, including null,
            // maps to the female label. initLayout and initOtherServiceLayout later compare
            // against this label.
            if ("0".equals(mData.getUserinfo().getSex())) {
                sex = "男";
            } else {
                sex = "女";
            }

            birth = mData.getUserinfo().getYear();
            // A year of "0" is replaced by a fixed 1990 label. Any other year gets the year
            // suffix, for example "1988" becomes "1988年".
            if (birth.equals("0")) {
                birth = "1990年";
            } else {
                birth += "年";
            }

            location = mData.getUserinfo().getLivePlace();
            if (TextUtils.isEmpty(location)) {
                location = "上海";
            }

            workExp = mData.getUserinfo().getWorkExperience();
            // The suffix is added only to a non-empty value, so an empty value stays empty and
            // initLayout hides mExp.
            if (!TextUtils.isEmpty(workExp)) {
                workExp += "工作经验";
            }

            // Group type "0" selects the studio label; every other value selects the personal
            // label.
            if ("0".equals(mData.getServiceInfo().getGroupType())) {
                groupType = "（工作室）提供的服务";
            } else {
                groupType = "（个人）提供的服务";
            }

            serviceTitle = mData.getServiceInfo().getServiceContent().getTitle();
            servicePrice = mData.getServiceInfo().getServiceContent().getPrice();
            // A numeric price below 50 is shown as the negotiable label. For example, "30" becomes
            // "面议" while "200" stays "200". Non-numeric prices pass through unchanged.
            if (ButtonUtils.isNumeric(servicePrice)) {
                if (Long.parseLong(servicePrice) < 50) {
                    servicePrice = "面议";
                }
            }
            serviceExp = mData.getServiceInfo().getWorkExperience();
            if (!TextUtils.isEmpty(serviceExp)) {
                serviceExp += "服务经验";
            }
            serviceType = mData.getServiceInfo().getSkillName();
            workState = mData.getServiceInfo().getWorkStatus();
            // The "###" separators in the detail text become line breaks, so "a###b" displays on
            // two lines.
            serviceDetail = mData.getServiceInfo().getServiceContent().getDetail().replaceAll("###", "\n");

            servicePics = mData.getServiceInfo().getServiceContent().getPics();
            if (!TextUtils.isEmpty(servicePics)) {
                // Splits on "###" and drops empty pieces. For example, "###a.jpg###b.jpg" yields
                // [a.jpg, b.jpg]: the leading empty piece is filtered out, and String.split
                // already discards trailing empty ones.
                String[] temp = servicePics.split("###");
                serviceImages = new ArrayList<>();
                for (String s : temp) {
                    if (!TextUtils.isEmpty(s)) {
                        serviceImages.add(s);
                    }
                }
            }

            // The other-services request is asynchronous. initLayout runs right away and does not
            // wait for it; the strip is filled when the response arrives.
            getOtherServices();

            initLayout();
        } else {
            // On this path only the user id comes from the intent; everything else comes from the
            // employee-info response.
            userId = getIntent().getExtras().getString("userId");

            // All field assignments and the layout build happen inside this callback, so the page
            // shows its initial placeholder state until the response arrives.
            NetWorks.getEmployeeInfo(userId, new NextObserver<EmployeeInfoResult>() {
                @Override
                public void onNext(EmployeeInfoResult result) {
                    name = result.getResult().getUserinfo().getName();
                    if (TextUtils.isEmpty(name)) {
                        name = "自由聘";
                    }

                    avatar = result.getResult().getUserinfo().getAvatar();

                    if ("0".equals(result.getResult().getUserinfo().getSex())) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }

                    birth = result.getResult().getUserinfo().getYear();
                    if (birth.equals("0")) {
                        birth = "1990年";
                    } else {
                        birth += "年";
                    }

                    location = result.getResult().getUserinfo().getLivePlace();
                    if (TextUtils.isEmpty(location)) {
                        location = "上海";
                    }

                    workExp = result.getResult().getUserinfo().getWorkExperience();
                    if (!TextUtils.isEmpty(workExp)) {
                        workExp += "工作经验";
                    }

                    // Only the first entry of the user's service list is shown as the main
                    // service.
                    if (result.getResult().getServiceinfos() != null && result.getResult().getServiceinfos().size() != 0) {
                        serviceId = result.getResult().getServiceinfos().get(0).getID();
                        serviceContentId = result.getResult().getServiceinfos().get(0).getServiceContent().getID();

                        experiences = result.getResult().getServiceinfos().get(0).getProjectExperiences();

                        groupType = result.getResult().getServiceinfos().get(0).getGroupType();
                        if ("0".equals(groupType)) {
                            groupType = "（工作室）提供的服务";
                        } else {
                            groupType = "（个人）提供的服务";
                        }

                        serviceTitle = result.getResult().getServiceinfos().get(0).getServiceContent().getTitle();
                        servicePrice = result.getResult().getServiceinfos().get(0).getServiceContent().getPrice();
                        if (ButtonUtils.isNumeric(servicePrice)) {
                            if (Long.parseLong(servicePrice) < 50) {
                                servicePrice = "面议";
                            }
                        }
                        serviceExp = result.getResult().getServiceinfos().get(0).getWorkExperience();
                        if (!TextUtils.isEmpty(serviceExp)) {
                            serviceExp += "服务经验";
                        }
                        serviceType = result.getResult().getServiceinfos().get(0).getSkillName();
                        workState = result.getResult().getServiceinfos().get(0).getWorkStatus();
                        serviceDetail = result.getResult().getServiceinfos().get(0).getServiceContent().getDetail().replaceAll("###", "\n");

                        servicePics = result.getResult().getServiceinfos().get(0).getServiceContent().getPics();
                        if (!TextUtils.isEmpty(servicePics)) {
                            String[] temp = servicePics.split("###");
                            serviceImages = new ArrayList<>();
                            for (String s : temp) {
                                if (!TextUtils.isEmpty(s)) {
                                    serviceImages.add(s);
                                }
                            }
                        }
                    } else {
                        // With no services, a null case list makes initLayout hide the case
                        // section. The other-services layout is hidden here, but getOtherServices
                        // below can make it visible again if it returns entries.
                        experiences = null;

                        mOtherServiceLayout.setVisibility(View.GONE);
                    }

                    getOtherServices();

                    initLayout();
                }
            });
        }

        // Uses userId and serviceId as they stand when the request is made.
        if (showBottom) {
            NetWorks.checkServiceCollection(userId, serviceId, new NextObserver<CollectionResult>() {
                @Override
                public void onNext(CollectionResult result) {
                    // Existence is reported as the string "true". On a match, the returned service
                    // id is kept as collectionId for a later cancel.
                    if (result.getResult().getIsExist().equals("true")) {
                        mCollect.setText("已收藏");
                        isCollected = true;
                        collectionId = result.getResult().getServiceId();
                    } else {
                        mCollect.setText("收藏");
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's other services, excluding serviceId as sent to the server, and stores the
     * response for OtherServiceAdapter before rebuilding the strip. It runs on every load,
     * including onNewIntent, so the strip follows the current serviceId.
     */
    private void getOtherServices() {
        NetWorks.getOtherServices(userId, serviceId, new NextObserver<OtherServices>() {
            @Override
            public void onNext(OtherServices result) {
                mOtherServiceData = result;

                initOtherServiceLayout();
            }
        });
    }

    /**
     * Copies the current fields into the views. It runs again from onNewIntent, so each run
     * replaces the scroll listener, the picture adapter and the case adapter rather than adding to
     * them.
     */
    private void initLayout() {
        mScrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Until the scroll offset passes 227dp, converted to pixels for the current
                // screen, the light back and share icons stay; beyond it they switch to the dark
                // variants.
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
        // The badge background is chosen by comparing against the male label set in initData, so
        // any other label gets the female background.
        if (sex.equals("男")) {
            mSex.setBackgroundResource(R.drawable.bg_male);
        } else {
            mSex.setBackgroundResource(R.drawable.bg_female);
        }

        mName.setText(name);
        mBirth.setText(birth);
        mLocation.setText(location);

        // The experience line is hidden rather than shown empty.
        if (!TextUtils.isEmpty(workExp)) {
            mExp.setVisibility(View.VISIBLE);
            mExp.setText(workExp);
        } else {
            mExp.setVisibility(View.GONE);
        }

        // Each service field falls back to the "无" placeholder when it is null or empty.
        if (!TextUtils.isEmpty(groupType)) {
            mGroupType.setText(groupType);
        } else {
            mGroupType.setText("无");
        }

        if (!TextUtils.isEmpty(serviceTitle)) {
            mServiceTitle.setText(serviceTitle);
        } else {
            mServiceTitle.setText("无");
        }

        if (!TextUtils.isEmpty(servicePrice)) {
            mServicePrice.setText(servicePrice);
        } else {
            mServicePrice.setText("无");
        }

        if (!TextUtils.isEmpty(serviceExp)) {
            mServiceExp.setText(serviceExp);
        } else {
            mServiceExp.setText("无");
        }

        if (!TextUtils.isEmpty(serviceType)) {
            mServiceType.setText(serviceType);
        } else {
            mServiceType.setText("无");
        }

        if (!TextUtils.isEmpty(workState)) {
            mWorkState.setText(workState);
        } else {
            mWorkState.setText("无");
        }

        if (!TextUtils.isEmpty(serviceDetail)) {
            mServiceDetail.setText(serviceDetail);
        } else {
            mServiceDetail.setText("无");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // Visibility is decided by the raw servicePics string, while the adapter's item count
        // comes from serviceImages.
        if (!TextUtils.isEmpty(servicePics)) {
            mServiceRecyclerView.setVisibility(View.VISIBLE);
            mServiceRecyclerView.setLayoutManager(layoutManager);

            mServicePicsAdapter = new ServicePicsAdapter();
            mServiceRecyclerView.setAdapter(mServicePicsAdapter);

            // Opens the image viewer at the tapped position with the full filtered URL list.
            mServicePicsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("urls", serviceImages);
                    startActivity(intent);
                }
            });
        } else {
            mServiceRecyclerView.setVisibility(View.GONE);
        }

        // Both the case header and the pager are hidden when there are no cases, so initCaseLayout
        // is only reached with at least one case.
        if (experiences == null || experiences.size() == 0) {
            mCaseTop.setVisibility(View.GONE);
            mCaseViewPager.setVisibility(View.GONE);
        } else {
            mCaseTop.setVisibility(View.VISIBLE);
            mCaseViewPager.setVisibility(View.VISIBLE);
            initCaseLayout();
        }
    }

    /**
     * Builds the case pager and its header. The index label reads like "(1/3)" and is shown only
     * for two or more cases. The left arrow starts hidden because the pager opens on
     * currentCasePosition, which callers keep at 0 for a fresh load.
     */
    private void initCaseLayout() {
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

        // Uses the activity's support FragmentManager. Fragments it already holds for this pager
        // are reused by FragmentPagerAdapter, which is why they are removed before another service
        // is opened.
        mCaseAdapter = new CaseFragmentAdapter(getSupportFragmentManager());
        mCaseViewPager.setAdapter(mCaseAdapter);
        // With swiping disabled, the arrow clicks are the only way to change pages, which keeps
        // currentCasePosition and the arrows in step.
        mCaseViewPager.setScrollble(false);//禁止ViewPager滑动
        mCaseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resizes the wrap-content pager to fit the newly selected case.
                mCaseViewPager.resetHeight(position);

                currentCasePosition = position;
                mCaseIndex.setText("(" + (currentCasePosition + 1) + "/" + experiences.size() + ")");
                // Arrow rules for a list of 3 cases: page 0 shows only the right arrow, page 1
                // shows both, and page 2 shows only the left arrow. With one case none of these
                // branches applies, and both arrows stay hidden from initCaseLayout.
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

        // Opens on currentCasePosition and sizes the pager for page 0.
        mCaseViewPager.setCurrentItem(currentCasePosition);
        mCaseViewPager.resetHeight(0);
    }

    /**
     * Hides the strip when the response has no entries. Otherwise it shows a count title and a
     * horizontal list whose taps reopen this activity for the tapped service. The caller must have
     * stored mOtherServiceData first.
     */
    private void initOtherServiceLayout() {
        if (mOtherServiceData.getResult() == null || mOtherServiceData.getResult().size() == 0) {
            mOtherServiceLayout.setVisibility(View.GONE);
        } else {
            mOtherServiceLayout.setVisibility(View.VISIBLE);

            // The pronoun in the title follows the sex label, with the same male/else split used
            // elsewhere.
            if (sex.equals("男")) {
                mOtherServiceTitle.setText("他的其他服务");
            } else {
                mOtherServiceTitle.setText("她的其他服务");
            }

            // For example, 4 results display as "（4个）".
            mOtherServiceNum.setText("（" + mOtherServiceData.getResult().size() + "个）");

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mOtherServiceRecyclerView.setLayoutManager(layoutManager);

            mOtherServiceAdapter = new OtherServiceAdapter();
            mOtherServiceRecyclerView.setAdapter(mOtherServiceAdapter);

            mOtherServiceAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    MobclickAgent.onEvent(context, "zyp_1_1_manydetails_otherservices");

                    // The progress dialog stays up for a fixed 1000 ms before the fragments are
                    // cleared and the next service is opened.
                    mProgressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss();

                            // Removes every fragment the support FragmentManager holds, but only
                            // when a case pager was set up. Without this, FragmentPagerAdapter
                            // would find the old case fragments by tag and show them for the new
                            // service instead of calling getItem.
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

                            // Ensures the next case pager opens on its first page and that
                            // initCaseLayout hides the left arrow.
                            currentCasePosition = 0;

                            // Sends the tapped JobInfo back to this same activity class under
                            // "other_service". That key is read only in onNewIntent; initData does
                            // not read it.
                            Intent intent = new Intent(context, PersonDetailActivity.class);
                            intent.putExtra("other_service", (Serializable) mOtherServiceData.getResult().get(position));
                            startActivity(intent);
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Loads the service carried in the intent while keeping userId, name, avatar, sex, birth,
     * location and workExp from the first load. It scrolls back to the top and rebuilds the
     * layout.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mScrollView.scrollTo(0, 0);

        mOtherServiceSingleData = (JobInfo) intent.getSerializableExtra("other_service");

        // Without the extra, only initLayout runs again with the existing fields.
        if (mOtherServiceSingleData != null) {
            experiences = mOtherServiceSingleData.getProjectExperiences();

            serviceId = mOtherServiceSingleData.getID();
            serviceContentId = mOtherServiceSingleData.getServiceContent().getID();

            // Unlike initData, the not-collected branch here resets isCollected to false, because
            // the previous service may have been collected.
            if (showBottom) {
                NetWorks.checkServiceCollection(userId, serviceId, new NextObserver<CollectionResult>() {
                    @Override
                    public void onNext(CollectionResult collectionResult) {
                        if (collectionResult.getResult().getIsExist().equals("true")) {
                            mCollect.setText("已收藏");
                            isCollected = true;
                            collectionId = collectionResult.getResult().getServiceId();
                        } else {
                            isCollected = false;
                            mCollect.setText("收藏");
                        }
                    }
                });
            }

            if ("0".equals(mOtherServiceSingleData.getGroupType())) {
                groupType = "（工作室）提供的服务";
            } else {
                groupType = "（个人）提供的服务";
            }

            serviceTitle = mOtherServiceSingleData.getServiceContent().getTitle();
            servicePrice = mOtherServiceSingleData.getServiceContent().getPrice();
            if (ButtonUtils.isNumeric(servicePrice)) {
                if (Long.parseLong(servicePrice) < 50) {
                    servicePrice = "面议";
                }
            }
            serviceExp = mOtherServiceSingleData.getWorkExperience();
            if (!TextUtils.isEmpty(serviceExp)) {
                serviceExp += "服务经验";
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

            // Refreshes the other-services strip for the new serviceId.
            getOtherServices();
        }

        initLayout();
    }

    /**
     * Dispatches on the view id. The collect and chat actions are refused when userId equals the
     * logged-in user's id from Values.userInfo.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_detail_collect:
                // Clicks on the collect button that ButtonUtils reports as a fast repeat are
                // ignored.
                if (!ButtonUtils.isFastDoubleClick(R.id.person_detail_collect)) {
                    MobclickAgent.onEvent(context, "zyp_1_1_manydetails_collectingbutton");

                    if (userId.equals(Values.userInfo.getResult().getID())) {
                        ToastUtils.showToast("您不可以收藏自己哦~");
                    } else {
                        // Cancels by collectionId or collects by userId and serviceId. The label
                        // and flag change only after the server responds.
                        if (isCollected) {
                            NetWorks.cancelCollection(collectionId, new NextObserver<Result>() {
                                @Override
                                public void onNext(Result result) {
                                    ToastUtils.showToast("取消收藏成功");
                                    mCollect.setText("收藏");
                                    isCollected = false;
                                }
                            });
                        } else {
                            NetWorks.collectService(userId, serviceId, new NextObserver<Result>() {
                                @Override
                                public void onNext(Result result) {
                                    ToastUtils.showToast("收藏成功");
                                    mCollect.setText("已收藏");
                                    isCollected = true;
                                    // The new collection id comes from the result body and is kept
                                    // for a later cancel.
                                    if (result != null) {
                                        collectionId = result.getResult();
                                    }
                                }
                            });
                        }
                    }
                }

                break;
            case R.id.person_detail_start_chatting:
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_chatbutton");

                // Chatting with oneself is refused before any job-list check.
                if (userId.equals(Values.userInfo.getResult().getID())) {
                    ToastUtils.showToast("您不能和自己聊天哦");
                    return;
                }

                // Chat is offered only when the global job list has entries. Otherwise a
                // two-button dialog offers either to close or to open ReleaseJobActivity.
                if (Values.jobList.getResult() == null || Values.jobList.getResult().size() == 0) {
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.style(NormalDialog.STYLE_TWO)
                            .title(getString(R.string.tips))
                            .titleTextColor(Color.parseColor("#231815"))
                            .titleTextSize(16f)
                            .bgColor(Color.parseColor("#FFFFFF"))
                            .cornerRadius(5)
                            .content(getString(R.string.tip_no_job_list))
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#231815"))
                            .contentTextSize(13f)
                            .dividerColor(Color.parseColor("#979797"))
                            .btnTextSize(15f, 15f)
                            .btnTextColor(Color.parseColor("#231815"), Color.parseColor("#231815"))
                            .btnPressColor(Color.parseColor("#D8D8D8"))
                            .widthScale(0.7f)
                            .btnText("我再想想", "去发布")
                            .show();

                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    Intent intent = new Intent(context, ReleaseJobActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }
                    );
                } else {
                    // The chat id is derived from userId by IMUtils.addTagToID, and the same
                    // tagged id is used for the lookup, the contact and the chatting intent.
                    String id = IMUtils.addTagToID(userId);

                    // Records this user's id, name and avatar in the local database before the
                    // chat opens.
                    IMUser imUser = new IMUser(userId, name, avatar);
                    DBHelper.getInstance().addIMUser(imUser);

                    IYWConversationService conversationService = IMLoginHelper.getInstance().getIMKit().getConversationService();
                    // A contact conversation is created only when none exists for this id.
                    YWConversation conversation = conversationService.getConversationByUserId(id);
                    if (conversation == null) {
                        IYWContact contact = YWContactFactory.createAPPContact(id, "YOUR_IM_APP_KEY");
                        conversationService.getConversationCreater().createConversationIfNotExist(contact);
                    }

                    Intent intent = IMLoginHelper.getInstance().getIMKit().getChattingActivityIntent(id, "YOUR_IM_APP_KEY");

                    startActivity(intent);
                }

                break;
            case R.id.person_detail_avatar:
                // Opens the enlarged avatar with the same URL shown in the header.
                Intent intent = new Intent(this, BigAvatarActivity.class);
                intent.putExtra("url", avatar);
                startActivity(intent);
                break;
            case R.id.person_detail_case_left:
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_previouscase");

                // The page listener updates the index label and arrows after the move. Because the
                // left arrow is hidden on page 0, this path does not take the index below 0.
                --currentCasePosition;
                mCaseViewPager.setCurrentItem(currentCasePosition);
                break;
            case R.id.person_detail_case_right:
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_nextcase");

                // Because the right arrow is hidden on the last page, this path does not take the
                // index past the last case.
                ++currentCasePosition;
                mCaseViewPager.setCurrentItem(currentCasePosition);
                break;
            case R.id.person_detail_back:
                // Returns RESULT_OK with an empty intent, the same result onKeyDown sets for the
                // hardware back key.
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.person_detail_share:
                MobclickAgent.onEvent(context, "zyp_1_1_manydetails_sharebutton");

                // The keys do not match the field names: "shareId" carries serviceId and
                // "serviceId" carries serviceContentId.
                Intent intent1 = new Intent(this, ShareActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("shareId", serviceId);
                intent1.putExtra("serviceId", serviceContentId);
                intent1.putExtra("title", serviceTitle);
                intent1.putExtra("detail", serviceDetail);
                startActivity(intent1);
                // Passing 0 for both animations opens ShareActivity without a transition.
                overridePendingTransition(0, 0);//去除动画效果
                break;
        }
    }

    /**
     * Listens on the app-local broadcast manager for the "update" action. It is unregistered in
     * onDestroy.
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update");
        broadcastManager.registerReceiver(mUpdateReceiver, intentFilter);
    }

    /**
     * On "update", it refetches the first page of up to 40 managed jobs into Values.jobList, the
     * list the chat button checks before opening a conversation.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetWorks.getManageJobList(pageIndex, pageCount, new NextObserver<JobList>() {
                @Override
                public void onNext(JobList jobList) {
                    Values.jobList = jobList;
                }
            });
        }
    };

    /**
     * Unregisters the receiver registered in initView.
     */
    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Handles hardware back on key down, returning RESULT_OK like the back icon, and consumes the
     * event. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves one RelativeCaseFragment per entry of the outer experiences list, read live. Callers
     * only attach it when that list is non-null and non-empty.
     */
    private class CaseFragmentAdapter extends FragmentPagerAdapter {

        public CaseFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its case, its index and the pager, which the fragment can use to
            // drive resetHeight.
            return RelativeCaseFragment.getInstance(experiences.get(position), position, mCaseViewPager);
        }

        @Override
        public int getCount() {
            return experiences.size();
        }
    }

    /**
     * Horizontal strip of service pictures bound from serviceImages. Taps are forwarded with the
     * item position to the listener set by initLayout.
     */
    private class ServicePicsAdapter extends RecyclerView.Adapter<ServicePicsAdapter.ServicePicsViewHolder> {
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ServicePicsAdapter.ServicePicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_detail_service_img, parent, false);
            return new ServicePicsAdapter.ServicePicsViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(ServicePicsAdapter.ServicePicsViewHolder holder, int position) {
            // Empty URLs are skipped. Recycled holders are not cleared, so they keep their earlier
            // image in that case.
            if (!TextUtils.isEmpty(serviceImages.get(position))) {
                holder.mImage.setImageURI(serviceImages.get(position));
            }

            // The first item gets 10dp left and 5dp right margins, and the last gets a 10dp right
            // margin. Middle items get back the params captured when the holder was created, which
            // undoes margins left by recycling. With a single image only the first-item branch
            // applies.
            if (position == 0) {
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
            return serviceImages.size();
        }

        /**
         * Holds one picture view and reports taps on the image itself, not on the whole row.
         */
        class ServicePicsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SimpleDraweeView mImage;
            ViewGroup.LayoutParams mDefaultParams;
            OnItemClickListener mListener;

            public ServicePicsViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);

                mImage = (SimpleDraweeView) itemView.findViewById(R.id.item_person_detail_image);
                // Captured before onBindViewHolder changes anything, so it serves as the default
                // for middle items.
                mDefaultParams = mImage.getLayoutParams();
                mListener = listener;

                mImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the current layout position, so the index matches what is on screen.
                    mListener.onItemClick(view, getLayoutPosition());
                }
            }
        }
    }

    /**
     * Horizontal strip of the user's other services, bound from mOtherServiceData. Tapping an item
     * reopens this activity for that service.
     */
    private class OtherServiceAdapter extends RecyclerView.Adapter<OtherServiceAdapter.OtherServiceViewHolder> {
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public OtherServiceAdapter.OtherServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_detail_other_service, parent, false);
            return new OtherServiceAdapter.OtherServiceViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(OtherServiceAdapter.OtherServiceViewHolder holder, int position) {
            // Only the first card gets 10dp side margins. Every other card gets its creation-time
            // params back, so recycled holders lose the first-card margins.
            if (position == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.layout.getLayoutParams());
                lp.setMargins(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
                holder.layout.setLayoutParams(lp);
            } else {
                holder.layout.setLayoutParams(holder.mDefaultParams);
            }

            // The price is shown raw here, without the below-50 negotiable conversion used for the
            // main service.
            holder.title.setText(mOtherServiceData.getResult().get(position).getServiceContent().getTitle());
            holder.price.setText(mOtherServiceData.getResult().get(position).getServiceContent().getPrice());

            String pics = mOtherServiceData.getResult().get(position).getServiceContent().getPics();
            if (!TextUtils.isEmpty(pics)) {
                // The first "###" entry serves as the thumbnail. Empty pics set an empty URI so a
                // recycled card does not keep the previous image.
                String image = pics.split("###")[0];
                holder.image.setImageURI(image);
            } else {
                holder.image.setImageURI("");
            }
        }

        @Override
        public int getItemCount() {
            return mOtherServiceData.getResult().size();
        }

        /**
         * Makes the whole item view clickable and reports the holder's layout position to the
         * listener.
         */
        class OtherServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView price;
            SimpleDraweeView image;
            RelativeLayout layout;
            ViewGroup.LayoutParams mDefaultParams;
            OnItemClickListener mListener;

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
    }
}
