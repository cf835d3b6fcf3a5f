/*
 * Sets up the single Application object and tracks whether the app is in the foreground. onCreate
 * first stores the instance and gives the utility modules their Context, then initializes the
 * managers in a fixed order. Statistics and attribution start only when
 * SetManager.isShowPrivacyPolicy() is true. A lifecycle callback keeps startedCount equal to the
 * number of started but not yet stopped activities. That count drives both the points-earn request
 * and isApplicationInForeground.
 */
package com.melmero.advance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.baidu.mobstat.StatService;
import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.QuotationManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.TimezoneManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.toast.CustomToastStyle;
import com.module.common.toast.ToastUtils;
import com.module.common.util.AppUtils;

import java.util.HashMap;

/**
 * 应用入口: 进程内唯一的 Application, 启动时初始化各模块, 记录前后台状态
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so getInstance and appsflyerLog must not be called before the
     * Application is created.
     */
    private static App instance;
    /**
     * 处于 started 状态的 Activity 个数, 大于 0 即在前台
     */
    private int startedCount;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any manager is initialized, so a call to getInstance made during those
        // inits gets this object instead of null.
        instance = this;
        // 模块工具先拿到 Context, 各 manager 的静态字段才能读取设置
        AppUtils.init(this);
        ToastUtils.init(this, new CustomToastStyle(this));
        UserInfoManager.initData();
        PublicRequestManager.initData();
        LoginHelperManager.init(this);
        AppUIModeManager.getInstance().init(this);
        RefreshManager.getInstance().init(this);
        QuotationManager.initQuotation();
        TimezoneManager.init();
        // 已同意隐私协议的用户直接开启统计与归因, 首次同意时由 MainActivity 开启
        StatService.setAuthorizedState(this, SetManager.isShowPrivacyPolicy());
        if (SetManager.isShowPrivacyPolicy()) {
            AppsFlyerLib.getInstance().start(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 从后台回到前台 (如分享后返回) 时上报待上报的分享
                if (startedCount++ == 0) {
                    PublicRequestManager.requestPointsEarn();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pairs with the increment in onActivityStarted. When the last visible activity
                // stops, the count returns to 0 and the next start counts as a return to the
                // foreground.
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * AppsFlyer 事件统计
     */
    public static void appsflyerLog(String eventName) {
        // Uses the static instance as the Context and passes an empty value map, so only the event
        // name is recorded.
        AppsFlyerLib.getInstance().logEvent(instance, eventName, new HashMap<>());
    }

    /**
     * 应用是否在前台
     */
    public boolean isApplicationInForeground() {
        // True while at least one activity sits between onStart and onStop. False before any
        // activity has started.
        return startedCount > 0;
    }
}
