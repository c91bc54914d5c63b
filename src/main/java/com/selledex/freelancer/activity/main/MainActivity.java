/*
 * Builds the bottom-tab screen from the stored profile. initData loads Values.userInfo from
 * storage when it is not yet set, derives isEnterprise from its role and picks that role's four
 * fragments. selectTab switches between them by hiding the current fragment, showing the chosen
 * one, recoloring the labels and recording mCurrentTab. The tab comes from the start intent, and
 * again from each later intent delivered to onNewIntent. loginIM runs last and registers the user
 * with the IM server.
 */
package com.selledex.freelancer.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.fragment.EnterpriseVersion.ManageJobFragment;
import com.selledex.freelancer.fragment.IndividualVersion.MyServiceFragment;
import com.selledex.freelancer.im.IMLoginHelper;
import com.selledex.freelancer.im.IMRegisterObserver;
import com.selledex.freelancer.network.NetWorks;
import com.selledex.freelancer.network.Values;
import com.selledex.freelancer.utils.MD5Utils;
import com.selledex.freelancer.utils.UserInfoUtils;

/**
 * Main screen: the four tabs of the stored role. Role "1" (individual) shows the job homepage, my
 * services, messages and me; role "0" (enterprise) shows the people homepage, job managing,
 * messages and me. The "flag" extra picks the tab to open: 1 my services, 3 job managing, any
 * other value the homepage.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.main_tab_home)
    TextView mTabHome;
    @BindView(R.id.main_tab_second)
    TextView mTabSecond;
    @BindView(R.id.main_tab_message)
    TextView mTabMessage;
    @BindView(R.id.main_tab_person)
    TextView mTabPerson;

    /**
     * Indexes into mTabs and mFragments, which share one order: home, second, message, person.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_SECOND = 1;

    private TextView[] mTabs;
    private Fragment[] mFragments;
    /**
     * Stays -1 until the first selectTab, so that call hides nothing and never returns early.
     */
    private int mCurrentTab = -1;
    private boolean isEnterprise;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mTabs = new TextView[]{mTabHome, mTabSecond, mTabMessage, mTabPerson};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        if (Values.userInfo == null) {
            Values.userInfo = UserInfoUtils.getUserInfo(mContext);
        }
        // Only "0" counts as enterprise; any other role, "-1" or null included, gets the
        // individual tabs.
        isEnterprise = "0".equals(Values.userInfo.getResult().getRole());
        // Every fragment is added at once and only shown or hidden afterwards, so each loads its
        // data (Values.jobList, Values.myService) as the screen opens.
        Fragment conversation = IMLoginHelper.getInstance().getIMKit().getConversationFragment();
        if (isEnterprise) {
            mTabSecond.setText(R.string.manage_task);
            mFragments = new Fragment[]{new com.selledex.freelancer.fragment.EnterpriseVersion.HomepageFragment(),
                    new ManageJobFragment(), conversation,
                    new com.selledex.freelancer.fragment.EnterpriseVersion.PersonFragment()};
        } else {
            mTabSecond.setText("我的服务");
            mFragments = new Fragment[]{new com.selledex.freelancer.fragment.IndividualVersion.HomepageFragment(),
                    new MyServiceFragment(), conversation,
                    new com.selledex.freelancer.fragment.IndividualVersion.PersonFragment()};
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            // Each fragment is hidden in the same transaction that adds it, so none is visible
            // until selectTab shows one.
            transaction.add(R.id.main_container, fragment).hide(fragment);
        }
        // commitNow applies the adds synchronously, so the show in selectTab right after finds the
        // fragments already attached.
        transaction.commitNow();
        selectTab(tabOfFlag(getIntent().getIntExtra("flag", 0)));
        loginIM();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(tabOfFlag(intent.getIntExtra("flag", 0)));
    }

    private int tabOfFlag(int flag) {
        // For example, flag 1 on an individual account gives TAB_SECOND, but flag 1 on an
        // enterprise account falls back to TAB_HOME.
        if ((flag == 1 && !isEnterprise) || (flag == 3 && isEnterprise)) {
            return TAB_SECOND;
        }
        return TAB_HOME;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                // Tapping the shown homepage tab again takes its list back to the top.
                if (i == TAB_HOME && mCurrentTab == TAB_HOME) {
                    if (isEnterprise) {
                        ((com.selledex.freelancer.fragment.EnterpriseVersion.HomepageFragment) mFragments[TAB_HOME]).scrollToTop();
                    } else {
                        ((com.selledex.freelancer.fragment.IndividualVersion.HomepageFragment) mFragments[TAB_HOME]).scrollToTop();
                    }
                }
                // Reselecting the current tab returns early in selectTab, so on a repeat tap the
                // scroll above is the only effect.
                selectTab(i);
                break;
            }
        }
    }

    private void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        transaction.show(mFragments[index]).commitNow();
        for (int i = 0; i < mTabs.length; i++) {
            // The chosen tab gets the highlight color and the other three get the grey; label
            // index matches fragment index.
            mTabs[i].setTextColor(i == index ? Color.parseColor("#FF8C00") : Color.parseColor("#666666"));
        }
        mCurrentTab = index;
    }

    /**
     * Registers the user on the IM server; IMRegisterObserver then signs in to IM, both when the
     * account is new and when it already exists.
     */
    private void loginIM() {
        // Without an IM id there is no registration and no IM sign-in.
        String imID = Values.userInfo.getResult().getImID();
        if (TextUtils.isEmpty(imID)) {
            return;
        }
        String name = Values.userInfo.getResult().getName();
        // The name is sent Base64-encoded without line breaks; a null or empty name becomes an
        // empty string, as does a null avatar below.
        String base64Name = TextUtils.isEmpty(name) ? "" : Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
        String avatar = Values.userInfo.getResult().getAvatar();
        // The password argument is MD5Utils.MD5 of the IM id, so it depends only on that id.
        NetWorks.registerIMUser(imID, MD5Utils.MD5(imID), base64Name, avatar == null ? "" : avatar,
                new IMRegisterObserver<Result>() {
                });
    }
}
