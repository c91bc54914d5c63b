// Stand-in for LRecyclerView's RecyclerViewStateUtils (com.github.jdsjlzx, not served by any
// registry), written from this project's callers.
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * Reads and sets the state of an LRecyclerView's loading footer. Other RecyclerViews have no
 * footer: setting does nothing there and reading gives Normal.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer's state. pageSize is the callers' page size; the footer here is one text row
     * whatever the list's length, so it is not needed. errorListener, if given, is called by a tap
     * on the footer while it shows NetWorkError.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        if (recyclerView instanceof LRecyclerView) {
            LRecyclerView list = (LRecyclerView) recyclerView;
            list.setFooterState(state);
            list.getLoadingFooter().setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        }
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView instanceof LRecyclerView) {
            ((LRecyclerView) recyclerView).setFooterState(state);
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView instanceof LRecyclerView) {
            return ((LRecyclerView) recyclerView).getLoadingFooter().getState();
        }
        return LoadingFooter.State.Normal;
    }
}
