/*
 * Holds a HistoryOrderFragment for one account type under a plain toolbar. The type arrives in the
 * "accountType" extra and defaults to 1, and the status bar follows the system night mode.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.mvp.ui.fragment.HistoryOrderFragment;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.StatusBarUtil;
import com.module.mvp.presenter.RxPresenter;

/**
 * 历史订单
 */
public class HistoryOrderActivity extends BaseToolbarActivity<RxPresenter> {
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected FrameLayout contentLayout;
    /**
     * Read from the intent in initView and passed unchanged to the fragment.
     */
    private int accountType = 1;//账户类型
    /**
     * Puts the account type into the "accountType" extra that initView reads.
     */
    public static void start(Context context,int accountType) {
        Intent starter = new Intent(context, HistoryOrderActivity.class);
        starter.putExtra("accountType", accountType);
        context.startActivity(starter);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            accountType = getIntent().getIntExtra("accountType", 1);
        }
        StatusBarUtil.setTransparentForImageViewInFragment(mContext, null);
        // Dark status-bar mode in night mode and light mode otherwise.
        if (UIModeUtil.isNightMode(mContext)) {
            StatusBarUtil.setDarkMode(mContext);
        } else {
            StatusBarUtil.setLightMode(mContext);
        }
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbar = findViewById(R.id.toolbar);
        contentLayout = findViewById(R.id.content_Layout);

        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_history_order);
        // The fragment is loaded into content_Layout as the root fragment; the two false flags are
        // handed to the base class's loadRootFragment as they stand.
        loadRootFragment(R.id.content_Layout, HistoryOrderFragment.newInstance(accountType),false,false);

    }

}
