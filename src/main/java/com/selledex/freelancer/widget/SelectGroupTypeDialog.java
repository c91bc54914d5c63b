/*
 * Lets the user pick one of two group types read from a string array resource, marking the current
 * choice with an icon. The constructor receives the previously selected type and the callback.
 * onCreate maps the first two array entries to the two icon views and shows the icon of the
 * preselected type. A tap on either row moves the icon if the choice changed, stores the chosen
 * string in mGroupType and subscribes the callback, which receives that string before the dialog
 * cancels.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selledex.freelancer.R;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SelectGroupTypeDialog extends Dialog implements View.OnClickListener {
    private Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(mGroupType);
            SelectGroupTypeDialog.this.cancel();
        }
    });
    private Action1<String> observer;
    private RelativeLayout mIndividualButton;
    private RelativeLayout mStudioButton;
    private ImageView mIconIndividual;
    private ImageView mIconStudio;
    private String mSelectedGroupType;
    private String mGroupType;
    /**
     * Field initializers run after the Dialog constructor, so getContext() already returns the
     * context here; the array must hold at least two entries, since indexes 0 and 1 are read.
     */
    private String[] mSelectGroupTypeData = getContext().getResources().getStringArray(R.array.group_type);
    /**
     * Maps a group type string to its check icon; if the array held duplicate strings, only the
     * later icon would remain under that key.
     */
    private HashMap<String, View> mIconFlag;


    public SelectGroupTypeDialog(Context context) {
        super(context);
    }

    public SelectGroupTypeDialog(Context context, int theme, String selectedGroupType, Action1<String> van) {
        super(context, theme);
        mSelectedGroupType = selectedGroupType;
        observer = van;
    }

    protected SelectGroupTypeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_group_type);
        mIndividualButton = (RelativeLayout) findViewById(R.id.select_group_type_individual_layout);
        mStudioButton = (RelativeLayout) findViewById(R.id.select_group_type_studio_layout);
        mIconIndividual = (ImageView) findViewById(R.id.icon_individual);
        mIconStudio = (ImageView) findViewById(R.id.icon_studio);
        mIndividualButton.setOnClickListener(this);
        mStudioButton.setOnClickListener(this);

        mIconFlag = new HashMap<>();
        mIconFlag.put(mSelectGroupTypeData[0], mIconIndividual);
        mIconFlag.put(mSelectGroupTypeData[1], mIconStudio);
        for (String groupType : mSelectGroupTypeData) {
            // mSelectedGroupType must be non-null here because equals is called on it; a value
            // matching no array entry shows no icon.
            if (mSelectedGroupType.equals(groupType)) {
                View selectIcon = mIconFlag.get(groupType);
                if (selectIcon != null) {
                    selectIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_group_type_individual_layout:
                mGroupType = mSelectGroupTypeData[0];
                // Example: the preselected type is entry 0 and the user taps studio; mGroupType
                // becomes entry 1, which differs, so the individual icon is hidden and the studio
                // icon shown before entry 1 is emitted.
                if (!mSelectedGroupType.equals(mGroupType)) {
                    resetSelectIcon(mSelectedGroupType);
                    mIconIndividual.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select_group_type_studio_layout:
                mGroupType = mSelectGroupTypeData[1];
                if (!mSelectedGroupType.equals(mGroupType)) {
                    resetSelectIcon(mSelectedGroupType);
                    mIconStudio.setVisibility(View.VISIBLE);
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
        // A key absent from the map yields null, so nothing is hidden.
        View selectedIcon = mIconFlag.get(iconFlag);
        if (selectedIcon != null) {
            selectedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
