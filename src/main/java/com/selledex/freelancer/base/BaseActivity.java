/*
 * Base for the app's screens: every subclass is locked to portrait, registered with
 * ActivityCollector from onCreate to onDestroy, and has each lifecycle step logged under one tag.
 * onCreate calls initView and then initData, so a subclass can build its views before it loads
 * data into them. onResume and onPause report each screen to MobclickAgent.
 */
package com.selledex.freelancer.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.selledex.freelancer.R;
import com.selledex.freelancer.utils.ActivityCollector;
import com.selledex.freelancer.utils.LogUtils;

/**
 * activity基类
 */

public abstract class BaseActivity extends FragmentActivity {
	protected static final String TAG = "FREELANCE";
	/**
	 * Loaded once in onCreate from R.string.error_phone_number; it is null until onCreate has run.
	 */
	public String phoneErrorMessage;
	/**
	 * Holds the application context, not this activity, so it outlives the screen and carries no
	 * activity theme.
	 */
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.log_d(TAG, getClass().getSimpleName() + "-----onCreate");
		super.onCreate(savedInstanceState);
		// 设置当前屏幕方向为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContext = FreeLancerApplication.getContext();
		// 加入集合，方便管理activity
		ActivityCollector.INSTANCE.addActivity(this);
		phoneErrorMessage = getResources().getString(R.string.error_phone_number);
		initView();
		initData();
	}


	/**
	 * 初始化数据
	 * 子类必须实现
	 */
	protected abstract void initData();


	/**
	 * 初始化控件
	 * 子类必须实现
	 */
	protected abstract void initView();

	@Override
	protected void onStart() {
		LogUtils.log_d(TAG, getClass().getSimpleName() + "-----onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		LogUtils.log_d(TAG, getClass().getSimpleName() + "-----onResume");
		super.onResume();
		// Called after super.onResume and paired with the onPause call below, so each visible
		// period is reported once.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		LogUtils.log_d(TAG, getClass().getSimpleName() + "-----onPause");
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		LogUtils.log_d(TAG, getClass().getSimpleName() + "-----onStop");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		LogUtils.log_d(TAG, getClass().getSimpleName() + "-----onRestart");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Removal runs after super.onDestroy, so the collector still lists this activity while the
		// framework tears it down.
		super.onDestroy();
		LogUtils.log_d(TAG, getClass().getSimpleName() + "-----onDestroy");
		// 从集合中移除，方便集中管理activity
		ActivityCollector.INSTANCE.removeActivity(this);
	}

}
