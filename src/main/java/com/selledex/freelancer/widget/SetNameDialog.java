/*
 * A dialog that asks for a person's name and passes the trimmed, non-empty text to the Action1
 * received in the constructor. Pressing apply saves the text into mNameText and subscribes the
 * Action1 to observable. Each subscription reads that field at that moment, emits it once and
 * cancels the dialog, so the field must be written first. Blank input leaves the dialog open with
 * a toast; cancel closes it and emits nothing.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selledex.freelancer.R;
import com.selledex.freelancer.utils.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 设置姓名的对话框：确定时把输入的姓名交给传入的Action1，然后关闭
 */
public class SetNameDialog extends Dialog implements View.OnClickListener {

    private EditText mInputName;

    /**
     * Set only on a valid apply, just before subscribe; observable reads it when subscribed.
     */
    private String mNameText;

    private Action1<String> observer;
    /**
     * 每次subscribe时发出当时的mNameText，然后关闭对话框
     */
    private Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(mNameText);
            // Closing comes after the emission, so the Action1 sees the name while the dialog is
            // still open.
            cancel();
        }
    });

    public SetNameDialog(Context context, int themeResId, Action1<String> observer) {
        super(context, themeResId);
        this.observer = observer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_set_name);

        mInputName = (EditText) findViewById(R.id.input_name);
        Button mClickSetNameApply = (Button) findViewById(R.id.click_set_name_apply);
        Button mClickSetNameCancel = (Button) findViewById(R.id.click_set_name_cancel);

        mClickSetNameApply.setOnClickListener(this);
        mClickSetNameCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_set_name_apply:
                // After trim, "  ab " becomes "ab", while "   " becomes empty and only triggers
                // the toast.
                String nameText = mInputName.getText().toString().trim();
                // 空的输入只提示，不关闭对话框
                if (!TextUtils.isEmpty(nameText)) {
                    mNameText = nameText;
                    observable.subscribe(observer);
                } else {
                    ToastUtils.showToast("姓名不能为空!");
                }
                break;
            case R.id.click_set_name_cancel:
                cancel();
                break;
            default:
        }
    }
}
