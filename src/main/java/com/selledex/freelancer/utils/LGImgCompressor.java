/*
 * Singleton that compresses one image per call on a new background thread. starCompress copies the
 * current listener and calls onCompressStart on the calling thread. It then runs compress on the
 * new thread and posts the result through mainHandler. compress samples and scales the image to
 * fit the bounds, then writes a JPEG named with a timestamp. The result is marked OK only if
 * encoding succeeds.
 */
package com.selledex.freelancer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：在后台线程把图片文件缩小到给定宽高以内，按给定质量编码成JPEG，写到外部存储的freelancer
 * 缓存目录（设置页清除缓存时清空），
 * 然后在主线程通过CompressListener返回结果
 */
public class LGImgCompressor {

    /**
     * Lives for the whole process and holds only the application context, so an activity passed in
     * is not kept.
     */
    private static LGImgCompressor instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all calls; a later withListener call affects only compressions started after it,
     * because starCompress copies the field.
     */
    private CompressListener compressListener;

    private LGImgCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LGImgCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new LGImgCompressor(context);
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained with starCompress.
     */
    public LGImgCompressor withListener(CompressListener compressListener) {
        this.compressListener = compressListener;
        return this;
    }

    /**
     * 开始压缩
     *
     * @param imagePath 原图文件路径
     * @param maxWidth  输出图片的最大宽度
     * @param maxHeight 输出图片的最大高度
     * @param quality   JPEG质量（0-100）
     */
    public void starCompress(final String imagePath, final int maxWidth, final int maxHeight, final int quality) {
        // The local copy makes a compression already running report to the listener that was set
        // when it started, even if the field changes.
        final CompressListener listener = compressListener;
        if (listener != null) {
            listener.onCompressStart();
        }
        // Each call starts its own thread, so calls made close together run in parallel and may
        // finish in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CompressResult result = compress(imagePath, maxWidth, maxHeight, quality);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompressEnd(result);
                        }
                    }
                });
            }
        }).start();
    }

    private CompressResult compress(String imagePath, int maxWidth, int maxHeight, int quality) {
        CompressResult result = new CompressResult();
        // The status starts as an error and becomes OK only after a successful JPEG write, so
        // every early return reports failure.
        result.status = CompressResult.RESULT_ERROR;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A width or height of zero or less means the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return result;
        }
        // Sampling keeps both sides at or above the bounds, so the exact scaling below finishes
        // the job.
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return result;
        }
        // 按比例缩小到maxWidth x maxHeight以内
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            // createScaledBitmap can return the same object, and recycling it then would destroy
            // the bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "freelancer");
        dir.mkdirs();
        File outFile = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            // compress returns false when encoding fails; the status then stays RESULT_ERROR even
            // though the output file may already exist.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                result.outPath = outFile.getAbsolutePath();
                result.status = CompressResult.RESULT_OK;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded. The stream is closed
            // afterwards, and an error on close is only printed.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 压缩开始与结束的回调，都在主线程调用
     */
    public interface CompressListener {
        void onCompressStart();

        void onCompressEnd(CompressResult compressResult);
    }

    /**
     * 压缩结果：status为RESULT_OK时outPath是压缩后的JPEG文件，为RESULT_ERROR(1)时压缩失败
     */
    public static class CompressResult {
        public static final int RESULT_OK = 0;
        public static final int RESULT_ERROR = 1;

        /**
         * Only the enclosing class sets these fields; callers read them through the getters.
         */
        private int status;
        private String outPath;

        public int getStatus() {
            return status;
        }

        public String getOutPath() {
            return outPath;
        }
    }
}
