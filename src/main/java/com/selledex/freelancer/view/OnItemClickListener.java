/*
 * Listener that reports a click on a view together with its position.
 */
package com.selledex.freelancer.view;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
