/*
 * Shows a single-line text input dialog whose confirm button hands the entered text to a
 * caller-supplied Action1 and then closes it. The constructors that take a callback store the
 * hint, the length limit, an optional starting text and the callback. onCreate applies these to
 * the EditText once the layout exists. On confirm, onClick copies the input into text before
 * subscribing, because the Observable reads that field only at subscribe time, emits it and
 * cancels the dialog.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.selledex.freelancer.R;
import com.selledex.freelancer.utils.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private EditText editText;
    /**
     * Each subscribe runs call once: it emits the current value of text and then cancels the
     * dialog, so no onCompleted is ever sent.
     */
    private Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(text);
            CustomDialog.this.cancel();
        }
    });
    private Action1<String> observer;
    private String text = "";
    private int maxLength;
    private String hint = "";

    public CustomDialog(Context context) {
        super(context);
    }


    public CustomDialog(Context context, int theme, String hint, int maxLength, Action1<String> van) {
        super(context, theme);
        observer = van;
        this.maxLength = maxLength;
        this.hint = hint;
    }

    public CustomDialog(Context context, int theme, String hint, String content, int maxLength, Action1<String> van) {
        super(context, theme);
        observer = van;
        this.maxLength = maxLength;
        this.hint = hint;
        this.text = content;
    }


    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        editText = (EditText) findViewById(R.id.dialog_edittext);
        // Applied here rather than in a constructor because the EditText only exists after
        // setContentView.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setHint(hint);
        // The starting text is shown only when it is non-empty and is not one of these two literal
        // strings; the cursor is then placed after its last character.
        if (!TextUtils.isEmpty(text) && !text.equals("15字以内")
                && !text.equals("请填写任务名称")) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        Button clickApply = (Button) findViewById(R.id.dialog_confirm_button);
        Button clickCancel = (Button) findViewById(R.id.dialog_cancel_button);
        clickApply.setOnClickListener(this);
        clickCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_button:
                text = editText.getText().toString();
                // Input made only of spaces, such as three blanks, trims to empty and is rejected
                // with a toast, and the dialog stays open.
                if (text.trim().isEmpty()) {
                    ToastUtils.showToast("不能全部为空格哦~");
                } else if (!TextUtils.isEmpty(text)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // Emits text to observer and cancels the dialog, as set up in the Observable
                    // field.
                    observable.subscribe(observer);
                } else {
                    ToastUtils.showToast("姓名不能为空!");
                }
                break;
            case R.id.dialog_cancel_button:
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard for this window, then closes without emitting anything.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                cancel();
                break;
            default:
                break;
        }
    }
}
