// Stand-in for LRecyclerView's OnItemClickListener (com.github.jdsjlzx, not served by any
// registry), written from this project's callers.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * A tap on one of the wrapped adapter's rows, with that row's position in the wrapped adapter
 * (headers and footers not counted).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
