package com.calnotec.basics.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: its size as text and clearing it. The cache is the internal cache folder plus the external one
 * when external storage is mounted.
 */
public class CleanManager {

    /**
     * The total cache size, for example "0K", "12.50KB" or "3.20MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external folder counts only while external storage is mounted. Otherwise only the
        // internal cache is measured.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null. listFiles gives null for a plain file or an
        // unreadable folder.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Folders are emptied first because File.delete fails on a folder that is not empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // A failed delete is ignored and the file stays.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // A plain file counts as its own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(long size) {
        // For example, 2,621,440 bytes is 2560 KB, which is 2.5 MB and shows as "2.50MB". Anything
        // under 1024 bytes shows "0K".
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // Rounds the double's exact binary value half up to two places.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
