/*
 * Callback interface with one no-argument notice that an item changed.
 */
package com.bigkoo.pickerview.listener;

public interface OnItemChangedListener {
    void onItemChanged();
}
