/*
 * Shows trade history for one account type: a header with totals for profit, swap, lots and order
 * count, and a tabbed pager of child list fragments. The filters (time label, start and end time,
 * symbol) start from the fragment arguments. They change when TradeFiltrateActivity returns a
 * result, and they are then sent both to the stats request and to each child fragment. Account
 * type 2 gets a single follow-close tab; any other type gets close and entrust tabs. mPosition
 * keeps the tab strip and the pager on the same page. Pull-to-refresh reloads the stats and the
 * children with their current filters.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.CloseTradeStatsEntity;
import com.melmero.advance.mvp.presenter.HistoryOrderPresenter;
import com.melmero.advance.mvp.ui.activity.TradeFiltrateActivity;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面功能:历史订单
 */
@RequiresPresenter(HistoryOrderPresenter.class)
public class HistoryOrderFragment extends BaseFragment<HistoryOrderPresenter> {

    protected SmartRefreshLayout refreshLayout;
    protected AppCompatTextView timeActv;
    protected AppCompatTextView pnlActv;
    protected AppCompatTextView swapActv;
    protected AppCompatTextView lotsActv;
    protected AppCompatTextView ordersActv;
    protected CommonTabLayout commontablayout;
    protected HackyViewPager hackyviewpager;
    private ActivityResultLauncher<Intent> launcher;
    private CommonPagerAdapter historyOrderPagerAdapter;

    /**
     * Index of the page shown, shared by the tab and page listeners; it starts at 0, the first
     * tab.
     */
    private int mPosition;

    /**
     * Label of a preset time range. It is set to "" when an explicit start/end range is given, so
     * the filter screen can tell the two cases apart.
     */
    private String time = "";
    private String startTime = "";
    private String endTime = "";
    private String symbol = "";
    private int accountType = 0;
    private ClosePositionListFragment closePositionListFragment;
    private EntrustPositionListFragment entrustPositionListFragment;
    private FollowClosePositionListFragment followClosePositionListFragment;

    public static HistoryOrderFragment newInstance(int accountType) {
        HistoryOrderFragment historyOrderFragment = new HistoryOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("accountType", accountType);
        historyOrderFragment.setArguments(bundle);
        return historyOrderFragment;
    }

    public static HistoryOrderFragment newInstance(int accountType, String startTime, String endTime) {
        HistoryOrderFragment historyOrderFragment = new HistoryOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("accountType", accountType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        historyOrderFragment.setArguments(bundle);
        return historyOrderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the fragment is started; registering it in a click handler would
        // throw.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // A result with no Intent leaves every filter unchanged.
                if (result.getData() == null) return;
                Intent data = result.getData();
                time = data.getStringExtra("time");
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                symbol = data.getStringExtra("symbol");
                // When both ends of a range came back, the header shows "start <to> end";
                // otherwise it shows the preset label from "time".
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    timeActv.setText(startTime + " " + getString(R.string.s_to) + " " + endTime);
                } else {
                    timeActv.setText(time);
                }
                refreshData();
                // true pushes the new filters into each child, so the lists match the header
                // totals requested just above.
                refreshChild(true);
            }
        });
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        // Missing time arguments fall back to "", which selects the preset "all" label below.
        if (getArguments() != null) {
            accountType = getArguments().getInt("accountType", 0);
            startTime = getArguments().getString("startTime", "");
            endTime = getArguments().getString("endTime", "");
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        timeActv = view.findViewById(R.id.time_actv);
        pnlActv = view.findViewById(R.id.pnl_actv);
        swapActv = view.findViewById(R.id.swap_actv);
        lotsActv = view.findViewById(R.id.lots_actv);
        ordersActv = view.findViewById(R.id.orders_actv);
        commontablayout = view.findViewById(R.id.commontablayout);
        hackyviewpager = view.findViewById(R.id.hackyviewpager);
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);
        // For example, 2-arg times "A" and "B" clear the preset label and show "A <to> B"; with
        // either one empty, the label becomes the "all" string.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            time = "";
            timeActv.setText(startTime + " " + getString(R.string.s_to) + " " + endTime);
        } else {
            time = SetManager.getString(R.string.s_all);
            timeActv.setText(time);
        }
        timeActv.setOnClickListener(new ClickProxy(v -> {
            Map maps = new HashMap<>();
            maps.put("time", time);
            maps.put("startTime", startTime);
            maps.put("endTime", endTime);
            maps.put("symbol", symbol);
            // The account type is sent as a string under the "simulation" key.
            maps.put("simulation", accountType + "");
            TradeFiltrateActivity.start(mContext, maps, launcher);
        }));
        Fragment[] fragments;
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        String[] tabs = getResources().getStringArray(R.array.history_order_tab);
        // Account type 2 uses only the first tab title and one follow-close child. Other types use
        // every title in the array with two children, so tab count and fragment count match for
        // the close/entrust layout.
        if (accountType == 2) {
            tabEntities.add(new TabEntity(tabs[0], 0, 0));
            followClosePositionListFragment = FollowClosePositionListFragment.newInstanceForHistoryReport(symbol, startTime, endTime);
            fragments = new Fragment[]{followClosePositionListFragment};
        } else {
            for (String tab : tabs) {
                tabEntities.add(new TabEntity(tab, 0, 0));
            }
            closePositionListFragment = ClosePositionListFragment.newInstance(accountType, symbol, startTime, endTime);
            entrustPositionListFragment = EntrustPositionListFragment.newInstance(accountType, symbol, startTime, endTime);
            fragments = new Fragment[]{closePositionListFragment, entrustPositionListFragment};
        }
        commontablayout.setTabData(tabEntities);
        hackyviewpager.setIsAnimation(true);
        historyOrderPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments, getResources().getStringArray(R.array.history_order_tab));
        hackyviewpager.setAdapter(historyOrderPagerAdapter);
        // Setting the offscreen limit to the page count keeps every child alive, so refreshChild
        // reaches fragments whose views exist.
        hackyviewpager.setOffscreenPageLimit(historyOrderPagerAdapter.getCount());
        hackyviewpager.setCurrentItem(mPosition);
        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // An early return when the tab already matches the page keeps a tap from
                // reapplying a page that is already shown.
                if (mPosition == position) return;
                hackyviewpager.setCurrentItem(position);
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        hackyviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors onTabSelect in the other direction: a swipe moves the tab strip and
                // records the new index, unless it is already there.
                if (mPosition == position) return;
                commontablayout.setCurrentTab(position);
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // After a 500 ms delay the stats and children reload, and the spinner closes right after
        // the requests are issued, not when they finish.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> refreshLayout1.getLayout().postDelayed(() -> {
            refreshData();
            // false tells each child to reload with the filters it already holds, which equal this
            // fragment's filters after the last refreshChild(true).
            refreshChild(false);
            refreshLayout1.finishRefresh();
        }, 500));
        refreshData();
    }

    @Override
    public void refreshData() {
        // The header totals use the same start, end, symbol and account type as the child lists.
        getPresenter().requestColoseTradeStats(startTime, endTime, symbol, accountType);
    }

    /**
     * Only the children built for this account type are non-null, so type 2 refreshes the
     * follow-close list and other types refresh the close and entrust lists.
     */
    private void refreshChild(boolean providerParams) {
        if (closePositionListFragment != null) {
            if (providerParams) {
                closePositionListFragment.refreshData(startTime, endTime, symbol);
            } else {
                closePositionListFragment.refreshData();
            }
        }
        if (entrustPositionListFragment != null) {
            if (providerParams) {
                entrustPositionListFragment.refreshData(startTime, endTime, symbol);
            } else {
                entrustPositionListFragment.refreshData();
            }
        }
        if (followClosePositionListFragment != null) {
            if (providerParams) {
                followClosePositionListFragment.refreshData(startTime, endTime, symbol);
            } else {
                followClosePositionListFragment.refreshData();
            }
        }
    }

    public void showCloseTradeStatsEntity(CloseTradeStatsEntity closeTradeStatsEntity) {
        // A null reply or reply data leaves the previous totals on screen.
        if (closeTradeStatsEntity == null) return;
        if (closeTradeStatsEntity.getData() == null) return;
        pnlActv.setText(ConvertUtil.formatString(closeTradeStatsEntity.getData().getTotalProfit()));
        // The profit and swap colours come from the value's sign through getUpDownColor, with
        // text1 as the colour passed in as the default; lots and count keep their layout colour.
        pnlActv.setTextColor(SetManager.getUpDownColor(mContext, closeTradeStatsEntity.getData().getTotalProfit(), R.color.text1));
        swapActv.setText(ConvertUtil.formatString(closeTradeStatsEntity.getData().getTotalSwap()));
        swapActv.setTextColor(SetManager.getUpDownColor(mContext, closeTradeStatsEntity.getData().getTotalSwap(), R.color.text1));
        lotsActv.setText(ConvertUtil.formatString(closeTradeStatsEntity.getData().getTotalLots()));
        ordersActv.setText(ConvertUtil.formatString(closeTradeStatsEntity.getData().getTotalCount()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_order;
    }
}
