/*
 * Shows the user's coupons in swipeable tabs. There is one CouponListFragment per title in the
 * coupon_status_titles array, and each is created with the status value at the same position in
 * COUPON_STATUS. A SlidingTabLayout is bound to the HackyViewPager, so the tabs and pages stay in
 * step. The right-hand toolbar text opens CouponTipsActivity.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melmero.advance.R;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.mvp.ui.fragment.CouponListFragment;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.tablayout.SlidingTabLayout;

import java.util.Map;

public class CouponActivity extends BaseToolbarActivity<RxBasePresenter> {

    /**
     * Puts each map entry into the intent as a string extra; with a null map the screen starts
     * with no extras.
     */
    public static void start(Context mContext, Map<String, String> infoMap) {
        Intent intent = new Intent(mContext, CouponActivity.class);
        if (infoMap != null) {
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mContext.startActivity(intent);
    }

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;
    protected SlidingTabLayout slidingtablayout;
    protected HackyViewPager hvp;

    // Coupon status per tab, in the order of R.array.coupon_status_titles
    private static final int[] COUPON_STATUS = new int[]{1, 2, 3};

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        slidingtablayout = findViewById(R.id.slidingtablayout);
        hvp = findViewById(R.id.hvp);


        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_coupon);

        toolbarTvRight.setTextColor(getAppColor(R.color.text1));
        toolbarTvRight.setText(R.string.s_expland);
        toolbarTvRight.setOnClickListener(new ClickProxy((View v) -> {
            CouponTipsActivity.start(mContext, null);
        }));

        hvp.setIsAnimation(true);

        String[] title = getResources().getStringArray(R.array.coupon_status_titles);
        // Builds one fragment per title, so the tab count comes from the string array and not from
        // COUPON_STATUS.
        Fragment[] fragments = new Fragment[title.length];
        for (int i = 0; i < title.length; i++) {
            fragments[i] = CouponListFragment.newInstance(COUPON_STATUS[i]);
        }

        CommonPagerAdapter mAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, title);
        // Setting the limit to the tab count keeps every tab's fragment alive while the user
        // switches between tabs.
        hvp.setOffscreenPageLimit(title.length);
        hvp.setAdapter(mAdapter);
        slidingtablayout.setViewPager(hvp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }
}
