// Stand-in for FlycoDialog's OnOperItemClickL (com.flyco.dialog, not served by any registry),
// written from this project's callers.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called when an item of a NormalListDialog is tapped, with the item's index in the given array.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
