/*
 * Supplies bitmap memory cache limits for an image pipeline. The byte limit is derived from the
 * device's per-app memory class. The entry limit is 56 on Lollipop and later and 256 before it,
 * while the eviction queue and single-entry limits stay at Integer.MAX_VALUE.
 */
package com.selledex.freelancer.activity.ImageDetail;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class LollipopBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private ActivityManager activityManager;

    public LollipopBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    getMaxCacheSize(), //缓存内存占空间
                    56,   //缓存数量
                    Integer.MAX_VALUE,//清退队列占空间
                    Integer.MAX_VALUE, //清退队列数量
                    Integer.MAX_VALUE);//单值内存占空间
        }
        return new MemoryCacheParams(
                getMaxCacheSize(),
                256,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    private int getMaxCacheSize() {
        // getMemoryClass is in megabytes, so multiplying by ByteConstants.MB gives bytes.
        final int maxMemory =
                Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        // Small heaps get fixed sizes: under 32 MB gives 4 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            // Between 32MB and 63MB
            return 6 * ByteConstants.MB;
        } else {
            // Devices at Gingerbread or older are capped at 8 MB even with a large heap.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                return 8 * ByteConstants.MB;
            } else {
                // For example, a 192 MB memory class gives a 48 MB cache.
                return maxMemory / 4;
            }

        }
    }
}
