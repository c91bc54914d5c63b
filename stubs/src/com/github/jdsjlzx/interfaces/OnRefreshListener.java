// Stand-in for LRecyclerView's OnRefreshListener (com.github.jdsjlzx, not served by any
// registry), written from this project's callers.
package com.github.jdsjlzx.interfaces;

/**
 * Called when the list is pulled down at its top and let go; LRecyclerView.refreshComplete()
 * ends the refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
