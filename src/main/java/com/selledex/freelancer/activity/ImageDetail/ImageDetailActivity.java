/*
 * Image viewer screen. initData reads a start position and a URL list from the launching intent
 * and builds a fragment-state pager with one fragment per URL. It also shows a "current of total"
 * indicator. On each page change it refreshes the indicator and calls reset() on the image of the
 * fragment the adapter last marked as primary. The views are bound in initView, and initData
 * dereferences them, so binding has to come first.
 */
package com.selledex.freelancer.activity.ImageDetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;

import java.util.ArrayList;

public class ImageDetailActivity extends BaseActivity {
    @BindView(R.id.image_detail_viewpager)
    ImageDetailViewPager mViewPager;
    @BindView(R.id.image_detail_indicator)
    TextView mIndicator;
    private int pagerPosition;
    private ArrayList<String> imageUrls;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, the first page.
        pagerPosition = getIntent().getIntExtra("position", 0);
        imageUrls = getIntent().getStringArrayListExtra("urls");
        final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(imagePagerAdapter);
        // The indicator is 1-based; for example, position 2 with 5 URLs passes 3 and 5 to the
        // format string.
        final CharSequence text = getString(R.string.viewpager_indicator, pagerPosition + 1, mViewPager.getAdapter().getCount());
        mIndicator.setText(text);
        mViewPager.setCurrentItem(pagerPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mViewPager.getAdapter().getCount());
                mIndicator.setText(text);
                ImageDetailFragment fragment = imagePagerAdapter.getCurrentFragment();
                fragment.getmImage().reset();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private ImageDetailFragment mCurrentFragment;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // getCount returns 0 when imageUrls is null, so the pager never asks for an item from
            // a null list.
            String url = imageUrls.get(i);
            return ImageDetailFragment.newInstance(url);
        }

        @Override
        public int getCount() {
            // A missing "urls" extra leaves imageUrls null, which gives an empty pager instead of
            // a crash.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page it is showing; caching that page lets
            // onPageSelected reach the fragment without a lookup.
            mCurrentFragment = (ImageDetailFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public ImageDetailFragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }


}
