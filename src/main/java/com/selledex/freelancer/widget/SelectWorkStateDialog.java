/*
 * Lets the user pick one of three work states from a string array resource, with a check icon
 * marking the current one. The constructor keeps the caller's current state and the callback.
 * onCreate maps array entries 0 to 2 to three icon views and shows the icon for the current state.
 * A row tap records the chosen state in mWorkState and moves the icon when the choice differs. It
 * then subscribes the callback, so the callback receives mWorkState and the dialog cancels.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.selledex.freelancer.R;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SelectWorkStateDialog extends Dialog implements View.OnClickListener {
    private Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(mWorkState);
            SelectWorkStateDialog.this.cancel();
        }
    });
    private Action1<String> observer;
    /**
     * Set once by the constructor and not changed by taps; it must be non-null before onCreate and
     * onClick, since both call equals on it.
     */
    private String mSelectedWorkState;
    private String mWorkState;
    /**
     * Loaded in a field initializer, which runs after the Dialog constructor, so getContext() is
     * available; at least three entries are needed.
     */
    private String[] mSelectWorkStateData = getContext().getResources().getStringArray(R.array.work_state);
    private View mIconInoccupation;
    private View mIconSelectWorking;
    private View mIconSelectWait;
    private HashMap<String, View> mIconFlag;

    public SelectWorkStateDialog(Context context) {
        super(context);
    }

    public SelectWorkStateDialog(Context context, int theme, String selectedGroupType, Action1<String> van) {
        super(context, theme);
        mSelectedWorkState = selectedGroupType;
        observer = van;
    }

    protected SelectWorkStateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_work_state);
        View mClickSelectInoccupation = findViewById(R.id.click_select_inoccupation);
        View mClickSelectWorking = findViewById(R.id.click_select_working);
        View mClickSelectWait = findViewById(R.id.click_select_wait);
        mIconInoccupation = findViewById(R.id.icon_inoccupation);
        mIconSelectWorking = findViewById(R.id.icon_select_working);
        mIconSelectWait = findViewById(R.id.icon_select_wait);
        mClickSelectInoccupation.setOnClickListener(this);
        mClickSelectWorking.setOnClickListener(this);
        mClickSelectWait.setOnClickListener(this);

        mIconFlag = new HashMap<>();
        // Entry 0 pairs with the inoccupation icon, entry 1 with working and entry 2 with wait,
        // matching the indexes the click cases assign.
        mIconFlag.put(mSelectWorkStateData[0], mIconInoccupation);
        mIconFlag.put(mSelectWorkStateData[1], mIconSelectWorking);
        mIconFlag.put(mSelectWorkStateData[2], mIconSelectWait);
        for (String workState : mSelectWorkStateData) {
            if (mSelectedWorkState.equals(workState)) {
                View selectIcon = mIconFlag.get(workState);
                if (selectIcon != null) {
                    selectIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_select_inoccupation:
                mWorkState = mSelectWorkStateData[0];
                // Example: the current state is entry 2 and the user taps working; entry 1
                // differs, so the wait icon is hidden, the working icon shown, and entry 1 is
                // emitted. Tapping the current row only re-emits the same value.
                if (!mSelectedWorkState.equals(mWorkState)) {
                    resetSelectIcon(mSelectedWorkState);
                    mIconInoccupation.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_working:
                mWorkState = mSelectWorkStateData[1];
                if (!mSelectedWorkState.equals(mWorkState)) {
                    resetSelectIcon(mSelectedWorkState);
                    mIconSelectWorking.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_wait:
                mWorkState = mSelectWorkStateData[2];
                if (!mSelectedWorkState.equals(mWorkState)) {
                    resetSelectIcon(mSelectedWorkState);
                    mIconSelectWait.setVisibility(View.VISIBLE);
                }
                break;
        }
        //把选择的值回调给订阅者并关闭dialog
        observable.subscribe(observer);
    }

    /**
     * 隐藏前面一次选择的图标
     */
    private void resetSelectIcon(String iconFlag) {
        // A state string missing from the map gives null, and nothing is hidden.
        View selectedIcon = mIconFlag.get(iconFlag);
        if (selectedIcon != null) {
            selectedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
