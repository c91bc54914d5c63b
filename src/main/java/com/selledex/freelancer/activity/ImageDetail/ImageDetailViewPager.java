package com.selledex.freelancer.activity.ImageDetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The image pager. A two-finger zoom on a page can hand the pager a pointer index it no longer
 * tracks; that gesture is dropped instead of crashing.
 */
public class ImageDetailViewPager extends ViewPager {

    public ImageDetailViewPager(Context context) {
        super(context);
    }

    public ImageDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
