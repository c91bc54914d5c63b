/*
 * Application entry point: it opens the LitePal database, then sets up the server address, HTTP
 * client, device ID, sharing, both image loaders, feedback, IM and crash reporting in a fixed
 * order. The static context is set here and handed out through getContext. Setup stops early in
 * the process that SysUtil reports as the TCMS service, so that process skips IM, Universal Image
 * Loader and Bugly.
 */
package com.selledex.freelancer.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.Bugly;
import com.selledex.freelancer.BuildConfig;
import com.selledex.freelancer.R;
import com.selledex.freelancer.activity.ImageDetail.LollipopBitmapMemoryCacheParamsSupplier;
import com.selledex.freelancer.im.IMInitHelper;
import com.selledex.freelancer.network.Api;
import com.selledex.freelancer.network.OkHttp3Utils;
import com.selledex.freelancer.utils.ActivityCollector;
import com.selledex.freelancer.utils.UUIDUtils;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

/**
 * 应用程序入口
 */
public class FreeLancerApplication extends LitePalApplication {
	/**
	 * 此应用程序的上下文
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context context;
	/**
	 * Must be assigned before initApi runs, because initApi reads it to pick the base URL.
	 */
	public static boolean DEBUG;
	private ActivityManager activityManager;

	@Override
	public void onCreate() {
		super.onCreate();
		//初始化orm框架
		LitePal.initialize(this);
		//创建或是升级数据库
		Connector.getDatabase();

		initAPP();
	}

	//程序的主要初始化操作
	private void initAPP() {
		// Assigned first, because getContext, Fresco.initialize below and BaseActivity all use
		// this value.
		context = getApplicationContext();

		DEBUG = false;
		if (BuildConfig.DEBUG) {
			DEBUG = false;
		}

		//初始化服务器IP地址
		initApi();

		//初始化OkHttp3
		OkHttp3Utils.INSTANCE.init();
		ActivityCollector.INSTANCE.init();

		//初始化设备StringID
		createUUid();
		ShareSDK.initSDK(this);

		//Fresco相关的初始化
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// The cache-params supplier gets the ActivityManager fetched above; downsampling lets
		// Fresco decode large images at a smaller size.
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
				.setBitmapMemoryCacheParamsSupplier(
						new LollipopBitmapMemoryCacheParamsSupplier(
								activityManager)).setDownsampleEnabled(true)
				.build();
		Fresco.initialize(context, config);

		//初始化阿里反馈
		FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");

		SysUtil.setApplication(this);
		// In the TCMS service process the rest of setup is skipped, so IM, Universal Image Loader
		// and Bugly are initialised only in other processes.
		if (SysUtil.isTCMSServiceProcess(this)) {
			return;
		}
		IMInitHelper.initYWSDK(this);
		initUniversalImageLoader();

		//异常上报
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}


	//创建存储在设备内的本地ID
	private void createUUid() {
		// TextUtils.isEmpty treats both null and "" as no stored ID; any other value is kept
		// unchanged.
		String uuid = UUIDUtils.getUUid(context);
		if (TextUtils.isEmpty(uuid)) {
			// A new ID is created and saved under the key "uuid" in the private "uuid" preferences
			// file.
			uuid = UUIDUtils.createUUid(context);
			//获取sharePreferences
			SharedPreferences uuidSp = FreeLancerApplication.this
					.getSharedPreferences("uuid",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = uuidSp.edit();
			editor.putString("uuid", uuid);
			// apply changes the in-memory value at once and writes it to disk asynchronously.
			editor.apply();
		}
	}

	//初始化服务器IP地址
	private void initApi() {
		// DEBUG must already be set here; it picks one of the two addresses before the property
		// check below.
		if (DEBUG) {
			// 测试地址
			Api.BASE_URL = "http://203.0.113.10:8079";
		} else {
			// 正式地址
			Api.BASE_URL = "http://api.example";
		}
		// 设置 freelancer.api 时改用本机的替身服务器（见 README）
		Api.BASE_URL = System.getProperty("freelancer.api", Api.BASE_URL);
	}

	//获取应用程序的上下文
	public static Context getContext() {
		// Returns the application context stored by initAPP; it is null if called before
		// Application.onCreate has run.
		return context;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, before onCreate, so classes in secondary dex files can load
		// during onCreate's setup.
		MultiDex.install(this);
	}

	/**
	 * 初始化universal图片加载配置
	 */
	private void initUniversalImageLoader() {
		// Empty URIs and failed loads show the same placeholder; images are cached both in memory
		// and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.place_holder_photo_new)
				.showImageOnFail(R.mipmap.place_holder_photo_new)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and at 100 files;
		// writeDebugLogs turns on the loader's logging.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				//设置缓存大小 50M
				.discCacheSize(50 * 1024 * 1024)
				//设置缓存文件数量 100
				.discCacheFileCount(100)
				.writeDebugLogs()
				.build();
		// ImageLoader rejects display calls until this init has run.
		ImageLoader.getInstance().init(config);
	}
}
