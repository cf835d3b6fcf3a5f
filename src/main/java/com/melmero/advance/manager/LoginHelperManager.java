/*
 * Gates actions on login state and keeps a static registry of activities. isGoLogin returns true
 * when UserInfoManager reports a login, and otherwise opens the mobile-verification login screen.
 * addActivity, removeActivity, getActivity and finishAll share one lazily created list.
 */
package com.melmero.advance.manager;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.melmero.advance.mvp.ui.activity.InviteCodeActivity;
import com.melmero.advance.mvp.ui.activity.LoginWithMobileVerifyActivity;
import com.module.common.util.ActivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录助手
 */
public class LoginHelperManager {

    /**
     * 是否去认证
     */
    public static boolean isGoAuthentication;

    private static Context mContext;

    private static CopyOnWriteArrayList<Activity> mActivityList;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        mContext = context;
    }


    /**
     * 是否去登陆
     *
     * @return
     */
    public static boolean isGoLogin(AppCompatActivity context, boolean isGoAuthentication) {
        LoginHelperManager.isGoAuthentication = isGoAuthentication;
        return isGoLogin(context);
    }

    /**
     * 是否去登陆
     *
     * @return
     */
    public static boolean isGoLogin(AppCompatActivity context) {
        if (UserInfoManager.isLogin()) {
            return true;
        } else {
            LoginWithMobileVerifyActivity.start(context, null);
            // false means the login screen was started instead, so callers should go on only on
            // true.
            return false;
        }
    }


    /**
     * 添加页面到堆栈
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        // CopyOnWriteArrayList iterates over a snapshot, so activities removing themselves while
        // finishAll loops cause no ConcurrentModificationException.
        if (null == mActivityList)
            mActivityList = new CopyOnWriteArrayList<>();
        mActivityList.add(activity);
    }

    /**
     * 从堆栈删除页面
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        if (null != mActivityList)
            mActivityList.remove(activity);
    }

    /**
     * 根据Class获取指定的Activity
     */
    public static <T> T getActivity(Class clazz) {
        if (null != mActivityList) {
            for (Activity activity : mActivityList) {
                // Only an exact class match is returned, not a subclass, and the first one
                // registered wins. The unchecked cast means a wrong T fails with
                // ClassCastException at the caller.
                if (activity.getClass().equals(clazz))
                    return (T) activity;
            }
        }
        return null;
    }

    /**
     * 关闭所有页面
     */
    public static void finishAll() {
        if (null != mActivityList) {
            for (Activity activity : mActivityList) {
                // Each finish is wrapped on its own, so one failure does not stop the rest.
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查找上级
     *
     * @param isRegist 是否是新注册
     */
    public static void checkSetProxy(int isRegist) {
        // Only the value 1 opens the invite-code screen, on the activity ActivityManager reports
        // as current.
        if (isRegist == 1) {
            InviteCodeActivity.start(ActivityManager.getmCurrentActivity(), null);
        }
    }
}
