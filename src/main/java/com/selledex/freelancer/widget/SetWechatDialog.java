/*
 * Dialog that asks for a WeChat ID and reports it to a callback. Clicking apply reads the input
 * and shows a toast if it is empty. Otherwise it stores the text in mWechatText and subscribes the
 * caller's Action1 to a one-shot Observable, which emits that text and then closes the dialog.
 * Clicking cancel only closes the dialog.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class SetWechatDialog extends Dialog implements View.OnClickListener {

    private EditText mInputWechat;

    /**
     * Written just before each subscribe, so the observable always emits the text from the latest
     * apply click.
     */
    private String mWechatText;

    private Action1<String> observer;
    /**
     * Runs again on every subscribe. It calls onNext with the current mWechatText before cancel(),
     * so the callback gets the text while the dialog is still open. It never sends onCompleted.
     */
    private Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(mWechatText);
            cancel();
        }
    });

    public SetWechatDialog(Context context) {
        super(context);
    }

    /**
     * This is the only constructor that sets the observer that receives the entered text.
     */
    public SetWechatDialog(Context context, int themeResId, Action1<String> observer) {
        super(context, themeResId);
        this.observer = observer;
    }

    protected SetWechatDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_set_wechat);

        mInputWechat = (EditText) findViewById(R.id.input_wechat);
        Button mClickSetWechatApply = (Button) findViewById(R.id.click_set_wechat_apply);
        Button mClickSetWechatCancel = (Button) findViewById(R.id.click_set_wechat_cancel);

        mClickSetWechatApply.setOnClickListener(this);
        mClickSetWechatCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_set_wechat_apply:
                // For example, if the field holds "abc", this reads "abc" and it is emitted. An
                // empty field makes isEmpty true, so only the toast shows and the dialog stays
                // open.
                String wechatText = mInputWechat.getText().toString();
                if (!TextUtils.isEmpty(wechatText)) {
                    mWechatText = wechatText;
                    observable.subscribe(observer);
                } else {
                    ToastUtils.showToast("微信号不能为空!");
                }
                break;
            case R.id.click_set_wechat_cancel:
                cancel();
                break;
            default:
        }
    }
}
