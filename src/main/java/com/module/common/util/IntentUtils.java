/*
 * Launches system screens and checks whether given packages are installed. Launches go through
 * start, which uses the application Context from AppUtils, so AppUtils.init must have run first.
 */
package com.module.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统页面与检查已装应用
 */
public class IntentUtils {

    /**
     * 打开拨号盘并填入号码
     */
    public static void gotoDial(String phoneNumber) {
        // ACTION_DIAL only fills in the number; the user still places the call.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * 打开该包名应用的系统详情页 (权限设置)
     */
    public static void gotoAppDetailSetting(String packageName) {
        start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    public static boolean isInstallQQ(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isInstallWeixin(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static void start(Intent intent) {
        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getAppContext().startActivity(intent);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not visible, and
            // that case is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
