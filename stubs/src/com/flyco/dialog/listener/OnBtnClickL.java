// Stand-in for FlycoDialog's OnBtnClickL (com.flyco.dialog, not served by any registry),
// written from this project's callers.
package com.flyco.dialog.listener;

/**
 * Called when a NormalDialog button is tapped; setOnBtnClickL takes one per button, left first.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
