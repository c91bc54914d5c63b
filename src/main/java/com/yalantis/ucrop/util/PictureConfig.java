/*
 * Keeps the picture-picker settings and the result callback in static fields that are shared
 * across the process. openPhoto ignores quick repeat taps and uses a default FunctionConfig when
 * init was never called. It then launches the album and image grid screens together with the
 * config attached, and stores the callback for getResultCallback.
 */
package com.yalantis.ucrop.util;

import android.app.Activity;
import android.content.Intent;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.ui.AlbumDirectoryActivity;
import com.yalantis.ucrop.ui.ImageGridActivity;

import java.util.List;

public class PictureConfig {
    public static OnSelectResultCallback resultCallback;
    public static FunctionConfig config;


    public static void init(FunctionConfig functionConfig) {
        config = functionConfig;
    }

    public static OnSelectResultCallback getResultCallback() {
        return resultCallback;
    }

    public static void openPhoto(Activity activity, OnSelectResultCallback mResultCallback) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (config == null) {
            config = new FunctionConfig();
        }
        //进入相册
        Intent intentAlbum = new Intent(activity, AlbumDirectoryActivity.class);
        Intent intentGrid = new Intent(activity, ImageGridActivity.class);
        // startActivities puts the last intent on top, so the grid opens first with the album
        // beneath it.
        Intent[] intents = {intentAlbum, intentGrid};
        intentAlbum.putExtra("function_config", config);
        intentGrid.putExtra("function_config", config);
        activity.startActivities(intents);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
        // The callback is set after launch, and each later call replaces the previous one.
        resultCallback = mResultCallback;
    }

    public interface OnSelectResultCallback {
        //结果回调
        void onSelectSuccess(List<LocalMedia> resultList);
    }
}
