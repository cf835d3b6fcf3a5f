/*
 * Walks the current activity and its fragment tree to either cancel the restartable requests held
 * by each screen's RxPresenter or ask each screen to reload its data. Both walks take the same
 * order: the activity first, then each top-level fragment, followed depth-first by its child
 * fragments, down to three levels. NetWorkCfdManager calls the stop, public-refresh and
 * screen-refresh methods in that order after every proxy switch.
 */
package com.melmero.advance.http;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melmero.advance.manager.PublicRequestManager;
import com.module.base.activity.BaseActivity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ActivityManager;
import com.module.mvp.presenter.Presenter;
import com.module.mvp.presenter.RxPresenter;

import java.util.List;

/**
 * @Description : 停止FragmentActivity 管理的所有请求
 */
public class ActivityReqManager {

    /**
     * 停止FragmentActivity 管理的所有请求
     */
    public static void stopCurrentActivityAllRequest() {
        try {
            // A current activity that is not an AppCompatActivity throws ClassCastException, and a
            // null one fails at getSupportFragmentManager; both end in the catch below, so no
            // fragment is reached.
            AppCompatActivity currentActivity = (AppCompatActivity) ActivityManager.getmCurrentActivity();
            disposeAll(currentActivity);
            List<Fragment> fragmentList = currentActivity.getSupportFragmentManager().getFragments();
            int loop = 0;
            // loop is the nesting depth, so starting at 0 visits top-level fragments plus two
            // nested levels (depths 0, 1 and 2).
            findFragmentAndDispose(fragmentList, loop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否fragment嵌套了fragment
     */
    private static void findFragmentAndDispose(List<Fragment> fragmentList, int loop) {
        // Recursion stops at depth 3, so a fragment nested three levels below a top-level fragment
        // is never visited.
        if (loop < 3) {
            if (!fragmentList.isEmpty()) {
                for (Fragment fragment : fragmentList) {
                    // Each fragment is disposed before its children are visited.
                    disposeAll(fragment);

                    List<Fragment> fragments2 = fragment.getChildFragmentManager().getFragments();
                    findFragmentAndDispose(fragments2, loop + 1);
                }
            }
        }
    }

    /**
     * Only presenters that are RxPresenter instances are disposed; other objects and presenter
     * types are ignored. Exceptions are caught here, so one failing screen does not stop the rest
     * of the walk.
     */
    private static void disposeAll(Object fragmentOrActivity) {
        Presenter presenter = null;
        try {
            if (fragmentOrActivity instanceof BaseActivity) {
                BaseActivity pActivity = (BaseActivity) fragmentOrActivity;
                presenter = pActivity.getPresenter();
                if (presenter instanceof RxPresenter) {
                    ((RxPresenter) presenter).disposeAllRestartables();
                }
            } else if (fragmentOrActivity instanceof BaseFragment) {
                BaseFragment pFragment = (BaseFragment) fragmentOrActivity;
                presenter = pFragment.getPresenter();
                if (presenter instanceof RxPresenter) {
                    ((RxPresenter) presenter).disposeAllRestartables();
                }
            } else if (fragmentOrActivity instanceof BaseDialogFragment) {
                BaseDialogFragment pFragment = (BaseDialogFragment) fragmentOrActivity;
                presenter = pFragment.getPresenter();
                if (presenter instanceof RxPresenter) {
                    ((RxPresenter) presenter).disposeAllRestartables();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新公共数据
     */
    public static void refreshPublicData() {
        // Does not depend on the current activity, so the shared data is requested even when the
        // fragment walk fails.
        PublicRequestManager.requestCommon(false, false);
    }

    /**
     * 刷新FragmentActivity 管理的fragment请求
     */
    public static void refreshCurrentActivityData() {
        try {
            AppCompatActivity currentActivity = (AppCompatActivity) ActivityManager.getmCurrentActivity();
            refreshData(currentActivity);
            List<Fragment> fragmentList = currentActivity.getSupportFragmentManager().getFragments();
            int loop = 0;
            findFragmentAndRefresh(fragmentList, loop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors findFragmentAndDispose: the same three-level limit and parent-before-child order,
     * but each screen is refreshed instead.
     */
    private static void findFragmentAndRefresh(List<Fragment> fragmentList, int loop) {
        if (loop < 3) {
            if (!fragmentList.isEmpty()) {
                for (Fragment fragment : fragmentList) {
                    refreshData(fragment);

                    List<Fragment> fragments2 = fragment.getChildFragmentManager().getFragments();
                    findFragmentAndRefresh(fragments2, loop + 1);
                }
            }
        }
    }


    /**
     * The activity is always refreshed, while fragments and dialog fragments refresh only when
     * isSupportVisible returns true.
     */
    private static void refreshData(Object fragmentOrActivity) {
        try {
            if (fragmentOrActivity instanceof BaseActivity) {
                BaseActivity pActivity = (BaseActivity) fragmentOrActivity;
                pActivity.refreshData();
            } else if (fragmentOrActivity instanceof BaseFragment) {
                BaseFragment pFragment = (BaseFragment) fragmentOrActivity;
                if (pFragment.isSupportVisible()) {
                    pFragment.refreshData();
                }
            } else if (fragmentOrActivity instanceof BaseDialogFragment) {
                BaseDialogFragment pFragment = (BaseDialogFragment) fragmentOrActivity;
                if (pFragment.isSupportVisible()) {
                    pFragment.refreshData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
