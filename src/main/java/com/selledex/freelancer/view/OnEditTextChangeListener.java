/*
 * Listener reporting changed text together with its position and the EditText it came from.
 */
package com.selledex.freelancer.view;

import android.widget.EditText;

public interface OnEditTextChangeListener {

    void onEditTextChanged(String info, int position, EditText editText);
}
