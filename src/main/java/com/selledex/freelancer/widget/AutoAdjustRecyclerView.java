/*
 * Scrolls a chosen item toward the centre of the list. Each call builds a new LinearSmoothScroller
 * that uses the speed stored in pxPerMillsec.
 */
package com.selledex.freelancer.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * 横向导航用的RecyclerView：点中一项后平滑滚动，把这一项移到中间，两侧的项也能露出来；
 * 滚动速度为每毫秒pxPerMillsec像素
 */
public class AutoAdjustRecyclerView extends RecyclerView {

    private float pxPerMillsec = 1f;

    public AutoAdjustRecyclerView(Context context) {
        super(context);
    }

    public AutoAdjustRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdjustRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPxPerMillsec(float pxPerMillsec) {
        this.pxPerMillsec = pxPerMillsec;
    }

    /**
     * 把position项平滑滚动到中间（到两端时停在边上）
     */
    public void checkAutoAdjust(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The scroller needs milliseconds per pixel, the reciprocal of the stored speed; 2
                // px/ms gives 0.5 ms per pixel, so the speed must be positive.
                return 1f / pxPerMillsec;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the distance that moves the item's centre onto the box's centre. A box
                // of 0..1080 and an item at 900..1100 give 540 - 1000 = -460.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        // The layout manager must already be set when this is called.
        getLayoutManager().startSmoothScroll(scroller);
    }
}
