/*
 * Measures the size of a file tree and empties directories by walking their contents recursively.
 */
package com.selledex.freelancer.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存目录的大小统计与清除
 */
public class DataCleanManager {

    /**
     * 目录（含子目录）中所有文件的大小，格式化成"0.0B"、"12.34KB"、"1.5MB"这样的文字
     */
    public static String getCacheSize(File file) throws Exception {
        // The long byte count is widened to double for formatting.
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 删除目录下的所有文件与子目录，目录本身保留
     */
    public static void deleteFilesByDirectory(File directory) {
        // A null argument, a missing path or a plain file is ignored.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles returns null on an I/O or permission failure; nothing is deleted then.
            if (files == null) {
                return;
            }
            for (File item : files) {
                if (item.isDirectory()) {
                    // Children are removed first because File.delete fails on a directory that is
                    // not empty.
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }

    // 递归计算文件或目录的字节数
    private static long getFolderSize(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                size += getFolderSize(item);
            }
        }
        return size;
    }

    // 字节数转成B/KB/MB/GB/TB
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Sizes under 1024 bytes are printed from the double without rounding, so 500 bytes gives
        // "500.0B".
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Example: 1536 bytes is 1.5 KB, which scale turns into "1.50KB".
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString makes the half-up rounding to two places work on the
        // printed decimal digits, not on the binary value.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
