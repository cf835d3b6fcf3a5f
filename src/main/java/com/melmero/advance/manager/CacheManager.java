/*
 * Deletes and measures the app's disposable storage: web view data held by AgentWeb, the platform
 * WebView and the com.tencent.smtt WebStorage, plus fixed folders and files under the internal
 * data directory and the external cache and files directories. clearCache runs clearInternalCache
 * and then clearExternalCache, while calculateCache walks the same on-disk paths and returns their
 * total in whole megabytes as a string. Both rely on two recursive helpers, deleteFile and
 * getFileSize, and wrap each target in its own try, so a failing step is logged under TAG and the
 * rest still run. Every entry point takes its Context from App.getInstance(), so the application
 * object must already exist.
 */
package com.melmero.advance.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebStorage;

import com.melmero.advance.App;
import com.just.agentweb.AgentWebConfig;
import com.module.common.util.LogUtils;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public class CacheManager {

    private static final String TAG = "cache";

    /**
     * 清理内部缓存
     */
    private static void clearInternalCache() {
        Context context = App.getInstance();
        // 清理agentweb内部缓存
        try {
            // Each clearing call sits in its own try, so a web storage class that fails at runtime
            // only logs its error and the later steps still run.
            AgentWebConfig.clearDiskCache(context);
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear agentWeb cache error: \n" + e);
        }

        // 清理Webview内部缓存
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear webview cache error: \n" + e);
        }

        // 清理腾讯内部缓存
        try {
            com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear tbs cache error: \n" + e);
        }

        // The cache directory's parent is the app's private data directory, where app_webview sits
        // beside cache.
        File cacheDir = context.getCacheDir();
        File parentDir = cacheDir.getParentFile();

        // 清理/data/data/<application package>/app_webview
        try {
            // Passing false empties app_webview but keeps the directory itself, because deleteFile
            // always removes everything beneath the target.
            deleteFile(new File(parentDir, "app_webview"), false);
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear app_webview cache error: \n" + e);
        }

        // 清理/data/data/<application package>/cache/WebView
        try {
            deleteFile(new File(cacheDir, "WebView"), false);
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear cache/WebView cache error: \n" + e);
        }
    }

    /**
     * 清理外部缓存
     */
    private static void clearExternalCache() {
        Context context = App.getInstance();
        // getExternalCacheDir can return null when external storage is unavailable, so each
        // external-cache step checks for null first.
        File externalCacheDir = context.getExternalCacheDir();

        // 清理/sdcard/Android/data/<application package>/cache/版本名称
        try {
            if (externalCacheDir != null) {
                File[] children = externalCacheDir.listFiles();

                // listFiles returns null for an unreadable directory, which skips the version
                // scan.
                if (children != null) {
                    // 获取当前版本名称
                    PackageInfo packageInfo = context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    String versionName = packageInfo.versionName;

                    for (File child : children) {
                        // Only names that fit the single-digit pattern count, so 1.2.3 is handled
                        // but 1.10.0 is not.
                        if (Pattern.matches("[0-9].[0-9].[0-9]", child.getName())) {
                            // The root is deleted only when the name differs from the installed
                            // versionName. With versionName 1.2.3, folder 1.2.3 is emptied but
                            // kept, and 1.2.2 is removed entirely.
                            deleteFile(child, !TextUtils.equals(versionName, child.getName()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear agentweb cache error: \n" + e);
        }

        // 清理/sdcard/Android/data/<application package>/cache/agentweb-cache
        try {
            if (externalCacheDir != null) {
                deleteFile(new File(externalCacheDir, "agentweb-cache"), false);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear agentweb cache error: \n" + e);
        }

        // 清理/sdcard/Android/data/<application package>/cache/luban_disk_cache
        try {
            if (externalCacheDir != null) {
                deleteFile(new File(externalCacheDir, "luban_disk_cache"), false);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear luban cache error: \n" + e);
        }

        // 清理/sdcard/Android/data/<application package>/cache/vrecord
        try {
            if (externalCacheDir != null) {
                deleteFile(new File(externalCacheDir, "vrecord"), false);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear vrecord cache error: \n" + e);
        }

        // 清理/sdcard/Android/data/<application package>/cache/share.jpg
        try {
            if (externalCacheDir != null) {
                String shareCacheFile = externalCacheDir.getAbsolutePath() + "/share.jpg";
                // share.jpg is a single file, so deleteFile removes it directly and the false flag
                // has no effect.
                deleteFile(new File(shareCacheFile), false);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear share cache error: \n" + e);
        }

        // 清理/sdcard/Android/data/<application package>/files/Documents（崩溃日志）
        try {
            // getExternalFilesDir may return null, and deleteFile returns at once on null, so no
            // extra check is needed here.
            deleteFile(context.getExternalFilesDir("Documents"), false);
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear crash cache error: \n" + e);
        }

        // 清理/sdcard/Android/data/<application package>/files/Download（APK文件）
        try {
            deleteFile(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), false);
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear apk cache error: \n" + e);
        }
    }

    /**
     * 清理缓存
     */
    public static void clearCache() {
        // Internal storage is cleared before external, but the two halves share no state, so the
        // order only decides which errors are logged first.
        clearInternalCache();
        clearExternalCache();
    }

    /**
     * 计算缓存
     */
    @SuppressWarnings("ConstantConditions")
    public static String calculateCache() {
        long cacheSize = 0L;
        Context context = App.getInstance();
        File internalCacheDir = context.getCacheDir();
        File parentDir = internalCacheDir.getParentFile();

        // 计算/data/data/<application package>/app_webview
        try {
            cacheSize += getFileSize(new File(parentDir, "app_webview"));
        } catch (Exception e) {
            LogUtils.e(TAG, "Get app_webview cache size error: \n" + e);
        }

        // 计算/data/data/<application package>/cache/WebView
        try {
            cacheSize += getFileSize(new File(internalCacheDir, "WebView"));
        } catch (Exception e) {
            LogUtils.e(TAG, "Get cache/WebView cache size error: \n" + e);
        }

        File externalCacheDir = context.getExternalCacheDir();

        // 计算/sdcard/Android/data/<application package>/cache/版本号
        try {
            // There is no null check here. If getExternalCacheDir returned null, exists() throws
            // inside each try, the error is logged and that block adds nothing to the total.
            if (externalCacheDir.exists()) {
                File[] children = externalCacheDir.listFiles();

                if (children != null) {
                    for (File child : children) {
                        if (Pattern.matches("[0-9].[0-9].[0-9]", child.getName())) {
                            // Every matching version folder is counted, including the current one,
                            // whose contents clearCache empties.
                            cacheSize += getFileSize(child);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Clear agentweb cache error: \n" + e);
        }

        // 计算/sdcard/Android/data/<application package>/cache/agentweb-cache
        try {
            if (externalCacheDir.exists()) {
                cacheSize += getFileSize(new File(externalCacheDir, "agentweb-cache"));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Get agentweb cache size error: \n" + e);
        }

        // 计算/sdcard/Android/data/<application package>/cache/luban_disk_cache
        try {
            if (externalCacheDir.exists()) {
                cacheSize += getFileSize(new File(externalCacheDir, "luban_disk_cache"));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Get luban cache size error: \n" + e);
        }

        // 计算/sdcard/Android/data/<application package>/cache/vrecord
        try {
            if (externalCacheDir.exists()) {
                cacheSize += getFileSize(new File(externalCacheDir, "vrecord"));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Get vrecord cache size error: \n" + e);
        }

        // 计算/sdcard/Android/data/<application package>/cache/share.jpg
        try {
            if (externalCacheDir.exists()) {
                String shareCacheFilePath = externalCacheDir.getAbsolutePath() + "/share.jpg";
                cacheSize += getFileSize(new File(shareCacheFilePath));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Get share cache size error: \n" + e);
        }

        // 计算/sdcard/Android/data/<application package>/files/Documents（崩溃日志）
        try {
            // A null from getExternalFilesDir makes getFileSize throw, and the catch logs it
            // without changing the sum.
            cacheSize += getFileSize(context.getExternalFilesDir("Documents"));
        } catch (Exception e) {
            LogUtils.e(TAG, "Get documents cache size error: \n" + e);
        }

        // 计算/sdcard/Android/data/<application package>/files/Download（APK文件）
        try {
            cacheSize += getFileSize(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        } catch (Exception e) {
            LogUtils.e(TAG, "Get download cache size error: \n" + e);
        }

        // m为单位缓存
        cacheSize = (cacheSize / 1024) / 1024;
        // Integer division truncates twice, so 5,500,000 bytes becomes 5371 KB and then 5 MB, and
        // anything under 1 MB reports 0. The string holds only that integer.
        return String.format(Locale.getDefault(), "%d", cacheSize);
    }

    /**
     * 递归获取文件大小
     *
     * @param file 文件
     * @return 文件大小
     */
    private static long getFileSize(File file) {
        // A plain file, or a path that does not exist, returns length(), which is 0 for a missing
        // path.
        if (!file.isDirectory()) {
            return file.length();
        }

        long size = 0L;
        File[] children = file.listFiles();

        if (children != null) {
            for (File child : children) {
                // Files add their length and subdirectories recurse. An unreadable directory,
                // where listFiles gives null, adds 0.
                size += child.isFile() ? child.length() : getFileSize(child);
            }
        }

        return size;
    }

    /**
     * 递归删除文件
     *
     * @param file           文件
     * @param deleteRootFile 是否删除根目录
     */
    private static void deleteFile(File file, boolean deleteRootFile) {
        // Null or missing targets are ignored, so callers can pass optional directories without
        // checking them first.
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();

            if (children != null) {
                for (File child : children) {
                    // Children are always removed entirely, whatever deleteRootFile says; the flag
                    // only governs the top directory.
                    deleteFile(child, true);
                }
            }

            // This runs after the children are gone because File.delete only removes empty
            // directories.
            if (deleteRootFile) {
                file.delete();
            }
        }
    }
}
