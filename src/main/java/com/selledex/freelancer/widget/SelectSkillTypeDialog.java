/*
 * Lets the user pick one of seven skill types from a string array resource, showing a check icon
 * beside the current choice. onCreate binds seven clickable rows and seven icon views, maps the
 * array entries at indexes 0 to 6 to those icons in a fixed order, and shows the icon for the
 * preselected type if one was given. Each row tap sets mSkillType to its array entry, swaps the
 * visible icon when that entry differs from the preselected type, and subscribes the callback,
 * which gets mSkillType before the dialog cancels. The preselected value is only set by the
 * constructor.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selledex.freelancer.R;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SelectSkillTypeDialog extends Dialog implements View.OnClickListener {
    /**
     * 被调用者通过该类回调接口中的方法来处理观察者观察到的事件。
     */
    private Action1<String> observer;
    /**
     * 可被观察的事件发布者。
     */
    private Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            // Reads mSkillType at subscribe time, so onClick must set it before calling subscribe;
            // cancel follows the single emission.
            subscriber.onNext(mSkillType);
            SelectSkillTypeDialog.this.cancel();
        }
    });
    private View mIconDesign;
    private View mIconCampaign;
    private View mIconOperate;
    private View mIconPlan;
    private View mIconProduct;
    private View mIconTechnology;
    private View mIconOther;
    /**
     * The type passed in by the caller; it may be null or empty, in which case no icon is shown at
     * start.
     */
    private String mSelectedSkillType;
    private String mSkillType;
    /**
     * Initialized after the Dialog constructor has run, so getContext() is usable; the array needs
     * at least seven entries because indexes 0 through 6 are read.
     */
    private String[] mSkillTypeData = getContext().getResources().getStringArray(R.array.skill_type);
    /**
     * Keys are skill type strings and values are the icon shown for each; the index each click
     * case reads must match the index used for that row's icon in put.
     */
    private HashMap<String, View> mIconFlag;

    public SelectSkillTypeDialog(Context context) {
        super(context);
    }

    public SelectSkillTypeDialog(Context context, int theme, String selectedSkillType, Action1<String> van) {
        super(context, theme);
        mSelectedSkillType = selectedSkillType;
        observer = van;
    }

    protected SelectSkillTypeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_skill_type);
        /** 的到的时候,已经是把dialog给搞好了,需要做的就是给这些布局绑定事件 **/
        View clickSelectDesign = findViewById(R.id.click_select_design);
        View clickSelectCampaign = findViewById(R.id.click_select_campaign);
        View clickSelectPlan = findViewById(R.id.click_select_plan);
        View clickSelectOperate = findViewById(R.id.click_select_operate);
        View clickSelectProduct = findViewById(R.id.click_select_product);
        View clickSelectTechnology = findViewById(R.id.click_select_technology);
        View clickSelectOther = findViewById(R.id.click_select_other);

        mIconDesign = findViewById(R.id.icon_select_design);
        mIconCampaign = findViewById(R.id.icon_select_campaign);
        mIconPlan = findViewById(R.id.icon_select_plan);
        mIconOperate = findViewById(R.id.icon_select_operate);
        mIconProduct = findViewById(R.id.icon_select_product);
        mIconTechnology = findViewById(R.id.icon_select_technology);
        mIconOther = findViewById(R.id.icon_select_other);

        clickSelectDesign.setOnClickListener(this);
        clickSelectCampaign.setOnClickListener(this);
        clickSelectPlan.setOnClickListener(this);
        clickSelectOperate.setOnClickListener(this);
        clickSelectProduct.setOnClickListener(this);
        clickSelectTechnology.setOnClickListener(this);
        clickSelectOther.setOnClickListener(this);

        mIconFlag = new HashMap<>();
        // Index 2 maps to plan and index 3 to operate, the same pairing the click handlers use, so
        // a tapped row and its icon stay in step.
        mIconFlag.put(mSkillTypeData[0], mIconDesign);
        mIconFlag.put(mSkillTypeData[1], mIconCampaign);
        mIconFlag.put(mSkillTypeData[2], mIconPlan);
        mIconFlag.put(mSkillTypeData[3], mIconOperate);
        mIconFlag.put(mSkillTypeData[4], mIconProduct);
        mIconFlag.put(mSkillTypeData[5], mIconTechnology);
        mIconFlag.put(mSkillTypeData[6], mIconOther);

        //区分第一次点击还是多次点击
        if (!TextUtils.isEmpty(mSelectedSkillType)) {
            // Only an exact, case-sensitive match against an array entry makes an icon visible;
            // any other string leaves every icon as the layout set it.
            for (String type : mSkillTypeData) {
                if (mSelectedSkillType.equals(type)) {
                    View selectedIcon = mIconFlag.get(type);
                    if (selectedIcon != null) {
                        selectedIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_select_design:
                mSkillType = mSkillTypeData[0];
                // equals is called on the array entry rather than on mSelectedSkillType, so a null
                // preselection does not throw; resetSelectIcon(null) then finds nothing to hide.
                if (!mSkillType.equals(mSelectedSkillType)) {
                    resetSelectIcon(mSelectedSkillType);
                    // Example: the preselected type is entry 5 and the user taps design; entry 0
                    // differs, so the technology icon is hidden, the design icon shown, and entry
                    // 0 is emitted.
                    mIconDesign.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_campaign:
                mSkillType = mSkillTypeData[1];
                if (!mSkillType.equals(mSelectedSkillType)) {
                    resetSelectIcon(mSelectedSkillType);
                    mIconCampaign.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_plan:
                mSkillType = mSkillTypeData[2];
                if (!mSkillType.equals(mSelectedSkillType)) {
                    resetSelectIcon(mSelectedSkillType);
                    mIconPlan.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_operate:
                mSkillType = mSkillTypeData[3];
                if (!mSkillType.equals(mSelectedSkillType)) {
                    resetSelectIcon(mSelectedSkillType);
                    mIconOperate.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_product:
                mSkillType = mSkillTypeData[4];
                if (!mSkillType.equals(mSelectedSkillType)) {
                    resetSelectIcon(mSelectedSkillType);
                    mIconProduct.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_technology:
                mSkillType = mSkillTypeData[5];
                if (!mSkillType.equals(mSelectedSkillType)) {
                    resetSelectIcon(mSelectedSkillType);
                    mIconTechnology.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.click_select_other:
                mSkillType = mSkillTypeData[6];
                if (!mSkillType.equals(mSelectedSkillType)) {
                    resetSelectIcon(mSelectedSkillType);
                    mIconOther.setVisibility(View.VISIBLE);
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
        // HashMap returns null for a null key here, as it does for any string not in the map,
        // leaving every icon unchanged.
        View selectedIcon = mIconFlag.get(iconFlag);
        if (selectedIcon != null) {
            // INVISIBLE rather than GONE, so the icon still takes up its space in the layout.
            selectedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
