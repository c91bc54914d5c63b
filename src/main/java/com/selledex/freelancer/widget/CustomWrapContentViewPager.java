/*
 * Makes the pager's height follow the registered view of the current page, and can turn off
 * swiping. Pages register their views, and resetHeight switches the page whose height is used.
 */
package com.selledex.freelancer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的ViewPager：每页的Fragment通过setObjectForPosition登记自己的View，
 * 翻页后调用resetHeight(位置)，ViewPager按该页内容的高度重新测量；setScrollble(false)时禁止手势滑动
 */
public class CustomWrapContentViewPager extends ViewPager {

    /**
     * Maps a page position to the view measured for it. A page with no entry keeps the pager's own
     * height spec.
     */
    private final Map<Integer, View> mChildrenViews = new HashMap<>();
    private int mCurrentPosition = 0;
    private boolean scrollble = true;

    public CustomWrapContentViewPager(Context context) {
        super(context);
    }

    public CustomWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(mCurrentPosition);
        if (child != null) {
            // An unspecified height lets the page report the full height of its content.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // That height becomes an exact spec, so a page measuring 900px makes the pager 900px
            // tall.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 切换到position页的高度
     */
    public void resetHeight(int position) {
        mCurrentPosition = position;
        // requestLayout leads to onMeasure, which then reads the view at the new position.
        requestLayout();
    }

    /**
     * 登记position页的View，用于测量该页的高度
     */
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
        // Only registering the current page changes the height right away; other pages wait for
        // resetHeight.
        if (position == mCurrentPosition) {
            requestLayout();
        }
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, neither method takes the touch, so events go to parent views;
        // setCurrentItem still changes pages.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
