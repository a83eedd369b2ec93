/*
 * Adds up file lengths recursively for the size shown, and deletes contents recursively for
 * clearing. This covers the internal cache folder, plus the external one when storage reports
 * mounted. The total is turned into a short string in 1024-based units.
 */
package com.zalvemex.cms_app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders: the internal cache, and the external one when
 * external storage is mounted.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A null external cache folder adds 0 bytes.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied first because File.delete fails on a non-empty folder. Failed
            // deletes are ignored and the walk goes on.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, and that counts as 0.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * "0KB" when empty, otherwise KB, MB, GB or TB with at most two decimals, e.g. "12.5KB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1 KB a non-empty cache shows as a fraction, so 512 bytes gives 0.5KB.
            return size == 0 ? "0KB" : toPlain(kiloByte) + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return toPlain(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return toPlain(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return toPlain(gigaByte) + "GB";
        }
        return toPlain(teraBytes) + "TB";
    }

    private static String toPlain(double value) {
        // Rounds HALF_UP to two places and strips trailing zeros. 1536 bytes gives 1.5KB, and 3.00
        // gives 3.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
