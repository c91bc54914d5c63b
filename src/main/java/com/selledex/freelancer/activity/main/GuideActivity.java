/*
 * Runs the first-launch guide. initView inflates and binds the layout and wires the start button.
 * initData then attaches an adapter built from two parallel arrays, plus a listener that shows the
 * button only on the last page. The button's starting visibility comes from the layout, since the
 * listener acts only when a page is selected.
 */
package com.selledex.freelancer.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.loginActivity.PhoneLoginActivity;
import com.selledex.freelancer.base.BaseActivity;

/**
 * First-launch guide: a few swipeable pages, then the start button on the last one opens the
 * phone sign-in.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.guide_start)
    Button mStart;

    /**
     * Parallel to PAGE_COLORS: index i of each gives page i's text and background, so both arrays
     * must keep the same length. getCount reads only this one.
     */
    private static final String[] PAGE_TEXTS = {"发布服务\n展示你的技能与案例", "发现任务\n企业任务随时接", "在线沟通\n与雇主直接聊"};
    private static final String[] PAGE_COLORS = {"#FFB400", "#3A8EE6", "#4CAF50"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        mStart.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mViewPager.setAdapter(new GuideAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three texts the button shows only at position 2 and hides again when the
                // user swipes back.
                mStart.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, PhoneLoginActivity.class));
        // finish removes the guide, so Back from the sign-in screen does not return to it.
        finish();
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the TextView itself, so the key returned by instantiateItem is the
            // view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(24);
            page.setTextColor(Color.WHITE);
            page.setBackgroundColor(Color.parseColor(PAGE_COLORS[position]));
            page.setText(PAGE_TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
