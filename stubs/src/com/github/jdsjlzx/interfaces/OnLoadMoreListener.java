// Stand-in for LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx, not served by any
// registry), written from this project's callers.
package com.github.jdsjlzx.interfaces;

/**
 * Called when the list is scrolled to its last row, unless the footer shows Loading or the list
 * has no more rows (LoadingFooter.State.TheEnd, LRecyclerView.setNoMore(true)).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
