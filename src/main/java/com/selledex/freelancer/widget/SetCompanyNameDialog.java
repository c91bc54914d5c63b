/*
 * A dialog that asks for a company name and hands a trimmed, non-empty value to the Action1 given
 * to the constructor. On apply, onClick stores the text in mCompanyNameText and then subscribes
 * the Action1 to observable. Each subscription reads that field, emits it and cancels the dialog,
 * so the field has to be set before the subscribe. Empty input only shows a toast, and cancel
 * closes the dialog without emitting.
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
 * 设置公司名称的对话框：确定时把输入的公司名称交给传入的Action1，然后关闭
 */
public class SetCompanyNameDialog extends Dialog implements View.OnClickListener {

    private EditText mInputCompanyName;

    /**
     * Holds the value for observable to emit; it is written just before each subscribe.
     */
    private String mCompanyNameText;

    private Action1<String> observer;
    /**
     * 每次subscribe时发出当时的mCompanyNameText，然后关闭对话框
     */
    private Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(mCompanyNameText);
            // Runs after onNext, so the Action1 has handled the name before the dialog closes.
            cancel();
        }
    });

    public SetCompanyNameDialog(Context context, int themeResId, Action1<String> observer) {
        super(context, themeResId);
        this.observer = observer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_set_company_name);

        mInputCompanyName = (EditText) findViewById(R.id.input_company_name);
        Button mClickSetCompanyNameApply = (Button) findViewById(R.id.click_set_company_name_apply);
        Button mClickSetCompanyNameCancel = (Button) findViewById(R.id.click_set_company_name_cancel);

        mClickSetCompanyNameApply.setOnClickListener(this);
        mClickSetCompanyNameCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_set_company_name_apply:
                // Trimmed, so input of only spaces becomes empty and is refused, while "  abc  "
                // is passed on as "abc".
                String companyNameText = mInputCompanyName.getText().toString().trim();
                // 空的输入只提示，不关闭对话框
                if (!TextUtils.isEmpty(companyNameText)) {
                    mCompanyNameText = companyNameText;
                    observable.subscribe(observer);
                } else {
                    ToastUtils.showToast("公司名称不能为空!");
                }
                break;
            case R.id.click_set_company_name_cancel:
                cancel();
                break;
            default:
        }
    }
}
