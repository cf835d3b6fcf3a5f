/*
 * Hosts a tabbed notifications screen with one NotificationsListFragment per title in
 * R.array.message_tab, shown in a HackyViewPager linked to a SlidingTabLayout. initView looks up
 * the views, builds the fragments and adapter, then applies the launching Intent. onNewIntent
 * applies later Intents the same way through handleIntent, which reads an optional "index" String
 * extra to pick the tab.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.ui.adapter.NotificationsPagerAdapter;
import com.melmero.advance.mvp.ui.fragment.NotificationsListFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 通知
 */
public class NotificationsActivity extends BaseToolbarActivity<RxBasePresenter> {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private NotificationsPagerAdapter notificationsPagerAdapter;

    /**
     * Holds the last selected page, set by both the pager listener and the tab listener; nothing
     * in this class reads it.
     */
    private int mPosition;

    private View notificationsInclude;

    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;

    private AppBarLayout appbarlayout;
    private SlidingTabLayout slidingtablayout;
    private HackyViewPager hvp;

    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);

    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The toolbar and its text views live inside the notifications_include layout, so they are
        // looked up on that view. The tab layout and pager are looked up on the activity.
        notificationsInclude = findViewById(R.id.notifications_include);
        toolbarTvLeft = notificationsInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = notificationsInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = notificationsInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = notificationsInclude.findViewById(R.id.toolbar);
        appbarlayout = notificationsInclude.findViewById(R.id.appbarlayout);
        slidingtablayout = findViewById(R.id.slidingtablayout);
        hvp = findViewById(R.id.hvp);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_msg_notification);


        hvp.setIsAnimation(true);

        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                mPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        slidingtablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {

                mPosition = i;
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        // Arrays.asList gives a fixed-size list in place of the initial ArrayList, so nothing may
        // be added to or removed from titles afterwards.
        titles = Arrays.asList(getResources().getStringArray(R.array.message_tab));

        // Each fragment gets its one-based position as a String; with three titles they receive
        // "1", "2" and "3".
        for (int i = 0, len = titles.size(); i < len; i++) {
            fragments.add(NotificationsListFragment.newInstance((i + 1) + ""));
        }
        notificationsPagerAdapter = new NotificationsPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // An offscreen limit equal to the title count keeps every tab's fragment alive once it is
        // created.
        hvp.setOffscreenPageLimit(titles.size());
        hvp.setAdapter(notificationsPagerAdapter);
        slidingtablayout.setViewPager(hvp);

        // handleIntent runs last because moving the pager needs the adapter already set.
        handleIntent(getIntent());
    }

    public void switchTab(int index) {
        hvp.setCurrentItem(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // Asks for a fresh user status on every Intent, both the first one and each one delivered
        // to onNewIntent.
        PublicRequestManager.requestUserStatus(false);

        if (intent != null) {
            try {

                // index is read as a String extra, matching the "0" and "1" that
                // NoticeListActivity sends. A non-numeric value makes parseInt throw, which is
                // caught and logged, and the current tab stays. ViewPager clamps an out-of-range
                // number to the nearest page.
                String index = intent.getStringExtra("index");
                if (!TextUtils.isEmpty(index)) {
                    int pos = Integer.parseInt(index);
                    hvp.setCurrentItem(pos);
                    slidingtablayout.setCurrentTab(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notifications;
    }

}
