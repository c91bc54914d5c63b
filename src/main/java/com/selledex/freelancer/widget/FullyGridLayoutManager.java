/*
 * Grid layout manager that never scrolls vertically, so the outer scrolling container handles
 * vertical drags.
 */
package com.selledex.freelancer.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在可滚动页面里的网格：按内容撑开全部行，自身不纵向滚动，由外层页面滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false means the RecyclerView itself does not handle vertical drags or flings.
        return false;
    }
}
