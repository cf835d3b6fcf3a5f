/*
 * Static helpers for notification settings, the app version and device details. getDeviceId takes
 * the app context from AppUtils, so AppUtils must be set up first.
 */
package com.module.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息
 */
public class AndroidUtils {

    /**
     * 打开本应用的通知设置
     */
    public static void goToSet(Context context) {
        Intent intent;
        // Android 8.0 and later have a per-app notification settings screen; older versions open
        // the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an
        // Activity.
        context.startActivity(intent);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects the user's app-wide notification switch.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package can't be found.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // Since Android 8.0, ANDROID_ID differs per app signing key and per user.
        return Settings.Secure.getString(AppUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 位置 (gps 参数); 应用不申请定位权限, 没有位置时为空串
     */
    public static String getmLocation() {
        return "";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 厂商与型号, 如 "Google Pixel 7"
     */
    public static String getDeviceManufacturerBrand() {
        // Joins manufacturer and model with a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * wlan0 的 MAC 地址, 取不到时为系统给出的 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        try {
            // getNetworkInterfaces may return null, which Collections.list turns into an exception
            // that is caught below.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only wlan0 with a hardware address is used; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits followed by a colon; a negative
                    // byte such as -1 prints as FF.
                    sb.append(String.format("%02X:", b));
                }
                // Drops the trailing colon.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            LogUtils.e("AndroidUtils", e.toString());
        }
        return "02:00:00:00:00:00";
    }

    public static String getSystemVersion() {
        // This is the user-visible release string, not the API level.
        return Build.VERSION.RELEASE;
    }
}
