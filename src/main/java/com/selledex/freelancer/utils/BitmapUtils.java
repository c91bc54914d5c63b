/*
 * Shrinks image files while decoding them and encodes bitmaps as PNG bytes. calculateInSampleSize
 * is package-private and is shared with LGImgCompressor.
 */
package com.selledex.freelancer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 上传前对图片做缩小与编码
 */
public class BitmapUtils {

    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /**
     * 按480x800的目标尺寸采样读取图片文件，文件无法解码时返回null
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
        options.inJustDecodeBounds = false;
        // The second pass decodes with the sample size. The result can still be larger than
        // 480x800, because sampling keeps both sides at or above the target.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 把Bitmap编码成PNG字节数组（上传的key以.png结尾）
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 最大的2的幂采样率，使采样后的宽高仍不小于目标宽高
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already inside the target, or one with zero size after a failed bounds decode,
        // keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example, 3000x4000 against 480x800: the halves are 1500x2000. Size 1 passes and size
            // 2 passes (750x1000), but size 4 fails (375 < 480), so the result is 4 and the
            // decoded image is 750x1000.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
