// Stand-in for LRecyclerView (com.github.jdsjlzx, not served by any registry), written from this
// project's callers.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * A RecyclerView for an LRecyclerViewAdapter. Its first row is a refresh header: pulling the list
 * down at its top and letting go shows "正在刷新…" there and calls the OnRefreshListener, until
 * refreshComplete(). With an OnLoadMoreListener its last row is a LoadingFooter, and scrolling to
 * that row calls the listener unless the footer shows Loading or the list has no more rows.
 */
public class LRecyclerView extends RecyclerView {
    private final TextView refreshHeader;
    private final LoadingFooter loadingFooter;
    private final float pullDistance;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean noMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int arrowResId;
    private float downY = Float.NaN;
    private boolean pulled;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = 60 * density;
        refreshHeader = new TextView(context);
        int pad = (int) (12 * density);
        refreshHeader.setPadding(pad, pad, pad, pad);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setTextColor(Color.GRAY);
        refreshHeader.setVisibility(View.GONE);
        loadingFooter = new LoadingFooter(context);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * The animated indicator of the given style is not drawn: the refresh header here is text.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /** The arrow shown beside "释放立即刷新" while the list is pulled down. */
    public void setArrowImageView(int resId) {
        arrowResId = resId;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Ends a refresh: the refresh header goes away. */
    public void refreshComplete() {
        refreshing = false;
        refreshHeader.setVisibility(View.GONE);
    }

    /** true stops load-more and shows TheEnd in the footer; false allows it again. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingFooter.setState(noMore ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal);
    }

    /**
     * TheEnd stops load-more, as setNoMore(true) does, until setNoMore(false) or a refresh; until
     * then Normal shows as TheEnd.
     */
    public void setFooterState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.TheEnd) {
            noMore = true;
        }
        loadingFooter.setState(noMore && state == LoadingFooter.State.Normal ? LoadingFooter.State.TheEnd : state);
    }

    public LoadingFooter getLoadingFooter() {
        return loadingFooter;
    }

    View getRefreshHeader() {
        return refreshHeader;
    }

    boolean hasLoadMore() {
        return loadMoreListener != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulled && canPull() && !Float.isNaN(downY) && ev.getRawY() - downY > pullDistance
                        && !canScrollVertically(-1)) {
                    pulled = true;
                    refreshHeader.setText("释放立即刷新");
                    refreshHeader.setCompoundDrawablesWithIntrinsicBounds(arrowResId, 0, 0, 0);
                    refreshHeader.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulled && canPull()) {
                    startRefresh();
                }
                pulled = false;
                downY = Float.NaN;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pulled && !refreshing) {
                    refreshHeader.setVisibility(View.GONE);
                }
                pulled = false;
                downY = Float.NaN;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private boolean canPull() {
        return pullRefreshEnabled && refreshListener != null && !refreshing;
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        refreshHeader.setText("正在刷新…");
        refreshHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        refreshHeader.setVisibility(View.VISIBLE);
        refreshListener.onRefresh();
    }

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (loadMoreListener == null || noMore || refreshing || adapter == null
                || loadingFooter.getState() == LoadingFooter.State.Loading
                || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loadMoreListener.onLoadMore();
        }
    }
}
