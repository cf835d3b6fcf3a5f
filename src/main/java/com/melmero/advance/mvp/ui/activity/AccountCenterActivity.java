/*
 * Shows the account center for a logged-in user as two swipeable tabs, user info and account info,
 * under a custom toolbar. If no user is logged in, the screen closes before any view is set up. On
 * every resume and on pull-to-refresh it asks the presenter for user info and user status. Each
 * successful reply is saved through UserInfoManager or SetManager, and then both tab fragments are
 * told to redraw.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melmero.advance.R;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.melmero.advance.mvp.presenter.AccountCenterPresenter;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.mvp.ui.fragment.AccountInfoFragment;
import com.melmero.advance.mvp.ui.fragment.UserInfoFragment;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Map;

@RequiresPresenter(AccountCenterPresenter.class)
public class AccountCenterActivity extends BaseToolbarActivity<AccountCenterPresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected SlidingTabLayout slidingtablayout;
    protected HackyViewPager hvp;
    protected SmartRefreshLayout refreshLayout;

    protected UserInfoFragment userInfoFragment;
    protected AccountInfoFragment accountInfoFragment;

    /**
     * 跳转
     */
    public static void start(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, AccountCenterActivity.class);
        // Null params starts the screen with no extras; otherwise each entry becomes a string
        // extra under its own key.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_center;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Returning here skips every findViewById call, so the view and fragment fields stay null
        // for a logged-out user.
        if (!UserInfoManager.isLogin()) {
            finish();
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTvCenter = (AppCompatTextView) findViewById(R.id.toolbar_tv_center);
        slidingtablayout = (SlidingTabLayout) findViewById(R.id.slidingtablayout);
        hvp = (HackyViewPager) findViewById(R.id.hvp);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_account_center);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        RefreshManager.transparentDayNightHeaderBg(mContext, refreshLayout);
        // The lambda parameter shadows the field, which is why the delayed call below names
        // this.refreshLayout explicitly.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
            // The spinner is closed 500 ms after the requests are sent, whether or not any reply
            // has arrived.
            this.refreshLayout.postDelayed(this.refreshLayout::finishRefresh, 500L);
        });

        hvp.setIsAnimation(true);
        String[] titles = getResources().getStringArray(R.array.s_account_center_titles);
        // The adapter pairs fragments with titles by index, so the string array should hold two
        // titles in this order.
        Fragment[] fragmentArr = new Fragment[2];
        // The fragment references are kept so the show methods below can push updates straight
        // into each tab.
        fragmentArr[0] = userInfoFragment = UserInfoFragment.newInstance();
        fragmentArr[1] = accountInfoFragment = AccountInfoFragment.newInstance();
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentArr, titles);
        // Setting the limit to the title count keeps both pages alive, so each fragment can
        // receive updates even when it is not visible.
        hvp.setOffscreenPageLimit(titles.length);
        hvp.setAdapter(adapter);
        slidingtablayout.setViewPager(hvp);
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData() {
        // The two requests are independent, and their replies may arrive in either order.
        getPresenter().requestGetUserInfo();
        getPresenter().requestUserStatus();
    }

    public void showGetUserInfoEntity(GetUserInfoEntity data) {
        // A failed reply is ignored, so the previously saved user info and the current UI remain
        // as they were.
        if (data.isFailed()) return;

        UserInfoManager.saveUserInfo(data.getData());
        // The fragment fields are null if initView returned early, hence the checks.
        if (userInfoFragment != null) {
            userInfoFragment.updateUserInfoUI();
        }
        if (accountInfoFragment != null) {
            accountInfoFragment.updateUserInfoUI();
        }
    }

    public void showUserStatusEntity(UserStatusEntity data) {
        if (data.isFailed()) return;

        SetManager.saveUserStatus(data.getData());
        if (userInfoFragment != null) {
            userInfoFragment.updateUserStatusUI();
        }
        if (accountInfoFragment != null) {
            // The account tab gets the status object directly, while the user tab is only told to
            // refresh its status display.
            accountInfoFragment.updateUserStatusUI(data.getData());
        }
    }
}
