/*
 * Listens for the system time-zone-changed broadcast and re-runs TimezoneManager.init so the app
 * picks up the new zone; other actions and a null intent are ignored.
 */
package com.melmero.advance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melmero.advance.manager.TimezoneManager;

/**
 * 监听系统时区变化广播
 */
public class TimeZoneChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(Intent.ACTION_TIMEZONE_CHANGED, action)) {
            //系统时区发生变化
            TimezoneManager.init();
        }
    }
}
