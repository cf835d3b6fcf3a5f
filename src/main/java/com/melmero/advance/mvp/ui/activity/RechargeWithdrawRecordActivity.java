/*
 * Shows a user's account flow records as one paged list per record category, with tabs above a
 * swipeable pager and a filter popup for each page. On creation it sets a one-month default date
 * range, builds the date picker and asks the presenter to load the category list. When the
 * categories arrive, showGetFlowFilteringRevisionEntity builds one list fragment per accepted
 * category and wires the tabs to the pager. Filter choices (amount type and name, order status,
 * start and end dates) are held in fields for the visible tab and saved per tab position in maps,
 * so switching tabs through initType brings back that tab's own choices. Applying filters, and
 * each resume after the first, refreshes the fragment whose category matches the current type.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.GetFlowFilteringRevisionEntity;
import com.melmero.advance.mvp.presenter.RechargeWithdrawRecordPresenter;
import com.melmero.advance.mvp.ui.fragment.CommissionRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.FriendRebateRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.RechargeRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.TransferRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.WithgoldRecordListFragment;
import com.melmero.advance.mvp.ui.popup.RechargeWithdrawRecordPopupView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.util.DateUtils;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.popup.XPopup;
import com.module.common.widget.popup.core.BasePopupView;
import com.module.common.widget.popup.interfaces.SimpleCallback;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 账户流水明细
 */
@RequiresPresenter(RechargeWithdrawRecordPresenter.class)
public class RechargeWithdrawRecordActivity extends BaseToolbarActivity<RechargeWithdrawRecordPresenter> {
    private View rechargeWithdrawRecordInclude;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private AppCompatTextView toolbarTvRight2;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private SlidingTabLayout slidingtablayout;
    private HackyViewPager hvp;
    private View bgView;
    /**
     * Position of the visible page in the pager; it is also the key for every per-tab map below.
     */
    private int tabIndex = 0;
    private RechargeWithdrawRecordPagerAdapter rechargeWithdrawRecordPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Categories kept after filtering; they share positions with fragments and with the per-tab
     * maps.
     */
    private List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean> title = new ArrayList<>();
    private String amountType = "0";
    private String amountName = "";
    private String orderType = "0";
    private String startDate = "";
    private String initStartDate = "";
    private String endDate = "";
    private String initEndDate = "";
    /**
     * Which date the picker is editing: 0 for start, 1 for end.
     */
    private int index = 0;
    private RechargeWithdrawRecordPopupView rechargeWithdrawRecordPopupView;
    private TimePickerView timeDialog;
    /**
     * The per-tab filter maps are keyed by pager position and gain an entry only when that tab's
     * filters are applied; the *AllMap maps are filled when the categories load.
     */
    private Map<Integer, String> amountMap = new HashMap<>();
    private Map<Integer, String> amountNameMap = new HashMap<>();
    private Map<Integer, String> orderMap = new HashMap<>();
    private Map<Integer, String> startMap = new HashMap<>();
    private Map<Integer, String> endMap = new HashMap<>();
    private Map<Integer, List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean>> amountAllMap = new HashMap<>();
    private Map<Integer, List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean>> orderAllMap = new HashMap<>();
    private Map<Integer, Integer> typeAllMap = new HashMap<>();
    private List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean> amountDatas = new ArrayList<>();
    private List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean.ItemTypeBean> orderDatas = new ArrayList<>();
    /**
     * Category value of the visible page; it starts as the intent's value and is later read from
     * typeAllMap.
     */
    private int type = -1;
    private RechargeRecordListFragment rechargeRecordListFragment;
    private WithdrawRecordListFragment withdrawRecordListFragment;
    private WithgoldRecordListFragment withgoldRecordListFragment;
    private CommissionRecordListFragment commissionRecordListFragment;
    private TransferRecordListFragment transferRecordListFragment;
    private FriendRebateRecordListFragment friendRebateRecordListFragment;

    /**
     * Stays false until the first onResume has run.
     */
    private boolean isRequestInit = false;

    /**
     * Copies each map entry into the intent as an int extra; initView reads the "tabIndex" and
     * "type" keys, so those are the ones that preselect a page. A null map starts the screen with
     * no extras.
     */
    public static void start(Context context, Map<String, Integer> params) {
        Intent intent = new Intent(context, RechargeWithdrawRecordActivity.class);
        if (params != null) {
            for (Map.Entry<String, Integer> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_withdraw_record;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // tabIndex is the pager position to show and type is the category value to select; once
        // categories load, a matching type overrides tabIndex.
        tabIndex = OptionalManager.getIntentIntegerExtra(mContext, "tabIndex");
        type = OptionalManager.getIntentIntegerExtra(mContext, "type");
        rechargeWithdrawRecordInclude = findViewById(R.id.recharge_withdraw_record_include);
        toolbarTvLeft = rechargeWithdrawRecordInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = rechargeWithdrawRecordInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = rechargeWithdrawRecordInclude.findViewById(R.id.toolbar_tv_right);
        toolbarTvRight2 = rechargeWithdrawRecordInclude.findViewById(R.id.toolbar_tv_right_2);
        toolbar = rechargeWithdrawRecordInclude.findViewById(R.id.toolbar);
        appbarlayout = rechargeWithdrawRecordInclude.findViewById(R.id.appbarlayout);
        slidingtablayout = findViewById(R.id.slidingtablayout);
        hvp = findViewById(R.id.hvp);
        bgView = findViewById(R.id.bg_view);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_money_record);
        hvp.setIsAnimation(true);
        // Swiping and tapping a tab both record the new position and reload that tab's saved
        // filters, so the fields always describe the visible page.
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndex = position;
                initType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingtablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabIndex = position;
                initType();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The default dates must exist before the picker is built and before data arrives, since
        // initType falls back to initStartDate and initEndDate.
        initTime();
        initTimeDialog();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Categories are requested only while no pages exist, so later refresh calls do not
        // rebuild the pager.
        if (fragments.isEmpty()) {
            getPresenter().start(162);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after creation, while data is already being requested, so
        // it only sets the flag; each later resume reloads the current category's fragment with
        // the current filters.
        if (!isRequestInit) {
            isRequestInit = true;
        } else {
            if (type == 1) {
                if (rechargeRecordListFragment != null) {
                    rechargeRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                }
            } else if (type == 2) {
                if (withdrawRecordListFragment != null) {
                    withdrawRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                }
            } else if (type == 3) {
                if (withgoldRecordListFragment != null) {
                    withgoldRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                }
            } else if (type == 4) {
                if (commissionRecordListFragment != null) {
                    commissionRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                }
            } else if (type == 5) {
                if (transferRecordListFragment != null) {
                    transferRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                }
            } else if (type == 6) {
                if (friendRebateRecordListFragment != null) {
                    friendRebateRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                }
            }
        }
    }

    private void initTime() {
        // Element 0 becomes the start and element 1 the end; the same values are kept in
        // initStartDate and initEndDate as fallbacks for tabs with no saved dates.
        String[] date = DateUtils.getOneMonthDate();
        startDate = initStartDate = date[0];
        endDate = initEndDate = date[1];
    }

    // Restores the filter state remembered for the current tab
    private void initType() {
        // Example: a tab that was never filtered has no map entries, so it gets amountType "0",
        // the localized "all" name, orderType "0" and the default month range.
        amountType = amountMap.get(tabIndex) == null ? "0" : amountMap.get(tabIndex);
        amountName = amountNameMap.get(tabIndex) == null ? getString(R.string.s_all) : amountNameMap.get(tabIndex);
        orderType = orderMap.get(tabIndex) == null ? "0" : orderMap.get(tabIndex);
        startDate = startMap.get(tabIndex) == null ? initStartDate : startMap.get(tabIndex);
        endDate = endMap.get(tabIndex) == null ? initEndDate : endMap.get(tabIndex);

        // The lists are cleared and refilled rather than replaced, because each popup is built
        // from these same list objects.
        amountDatas.clear();
        if (amountAllMap.get(tabIndex) != null) {
            amountDatas.addAll(amountAllMap.get(tabIndex));
        }

        orderDatas.clear();
        if (orderAllMap.get(tabIndex) != null) {
            orderDatas.addAll(orderAllMap.get(tabIndex));
        }

        // type keeps its old value when the tab has no stored category, for example before any
        // categories have loaded.
        if (typeAllMap.get(tabIndex) != null) {
            type = typeAllMap.get(tabIndex);
        }
    }

    public void showGetFlowFilteringRevisionEntity(GetFlowFilteringRevisionEntity getFlowFilteringRevisionEntity) {
        // A missing level anywhere in the response returns early and leaves the existing pages
        // untouched.
        if (getFlowFilteringRevisionEntity == null) {
            return;
        }
        if (getFlowFilteringRevisionEntity.getData() == null) {
            return;
        }
        if (getFlowFilteringRevisionEntity.getData().getListType() == null) {
            return;
        }
        fragments.clear();
        title.clear();
        title.addAll(getFlowFilteringRevisionEntity.getData().getListType());
        // Walking from the end means a removal cannot shift entries that are still to be checked.
        // Example: values [1, 7, 3] become [1, 3], so position 0 is the recharge list and position
        // 1 the withgold list.
        for (int i = title.size() - 1; i >= 0; i--) {
            int value = title.get(i).getValue();
            if (value < 1 || value > 6) {
                title.remove(i);
            }
        }
        for (int i = 0; i < title.size(); i++) {
            amountAllMap.put(i, title.get(i).getItemFlowType());
            orderAllMap.put(i, title.get(i).getItemStatus());
            typeAllMap.put(i, title.get(i).getValue());
            // Only values 1 to 6 create a fragment. Entries with any other value were removed
            // above, so titles, filter maps and fragments share the same positions.
            if (title.get(i).getValue() == 1) {
                rechargeRecordListFragment = RechargeRecordListFragment.newInstance(title.get(i).getValue());
                fragments.add(rechargeRecordListFragment);
            } else if (title.get(i).getValue() == 2) {
                withdrawRecordListFragment = WithdrawRecordListFragment.newInstance(title.get(i).getValue());
                fragments.add(withdrawRecordListFragment);
            } else if (title.get(i).getValue() == 3) {
                withgoldRecordListFragment = WithgoldRecordListFragment.newInstance(title.get(i).getValue());
                fragments.add(withgoldRecordListFragment);
            } else if (title.get(i).getValue() == 4) {
                commissionRecordListFragment = CommissionRecordListFragment.newInstance(title.get(i).getValue());
                fragments.add(commissionRecordListFragment);
            } else if (title.get(i).getValue() == 5) {
                transferRecordListFragment = TransferRecordListFragment.newInstance(title.get(i).getValue());
                fragments.add(transferRecordListFragment);
            } else if (title.get(i).getValue() == 6) {
                friendRebateRecordListFragment = FriendRebateRecordListFragment.newInstance(title.get(i).getValue());
                fragments.add(friendRebateRecordListFragment);
            }
            // Example: with values [1, 3] and type 3 from the intent, tabIndex becomes 1; with no
            // match, tabIndex keeps its earlier value.
            if (title.get(i).getValue() == type) {
                tabIndex = i;
            }
        }
        // Loads the chosen tab's filters and type directly instead of relying on a page-selection
        // callback, so the fields match the page shown by setCurrentItem below.
        initType();
        rechargeWithdrawRecordPagerAdapter = new RechargeWithdrawRecordPagerAdapter(getSupportFragmentManager(), fragments, title);
        hvp.setAdapter(rechargeWithdrawRecordPagerAdapter);
        // Setting the limit to the page count keeps every page attached, so the held fragment
        // references stay the ones on screen.
        hvp.setOffscreenPageLimit(fragments.size());
        slidingtablayout.setViewPager(hvp);
        hvp.setCurrentItem(tabIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // -1 marks a missing extra. A changed tab or category closes any open popup and resets
            // the dates and the picker; the presenter is asked to reload in every case, even when
            // nothing changed.
            int newTabIndex = intent.getIntExtra("tabIndex", -1);
            if (newTabIndex != -1 && newTabIndex != tabIndex) {
                tabIndex = newTabIndex;
                if (rechargeWithdrawRecordPopupView != null) {
                    rechargeWithdrawRecordPopupView.dismiss();
                }
                initTime();
                initTimeDialog();
            }
            int newType = intent.getIntExtra("type", -1);
            if (newType != -1 && newType != type) {
                type = newType;
                if (rechargeWithdrawRecordPopupView != null) {
                    rechargeWithdrawRecordPopupView.dismiss();
                }
                initTime();
                initTimeDialog();
            }
            getPresenter().start(162);
        }
    }

    /**
     * Each page's filter button passes its own status index to the popup, from 0 for the recharge
     * list through 5 for the friend rebate list.
     */
    public void onClickRechargeRecord(View view) {
        int i = view.getId();
        if (i == R.id.filter_actv) {
            rechargeWithdrawRecordPopupView = showQuotationMorePopup(0);
        }
    }

    public void onClickWithdrawRecord(View view) {
        int i = view.getId();
        if (i == R.id.filter_actv) {
            rechargeWithdrawRecordPopupView = showQuotationMorePopup(1);
        }
    }

    public void onClickWithgoldRecord(View view) {
        int i = view.getId();
        if (i == R.id.filter_actv) {
            rechargeWithdrawRecordPopupView = showQuotationMorePopup(2);
        }
    }

    public void onClickCommissionRecord(View view) {
        int i = view.getId();
        if (i == R.id.filter_actv) {
            rechargeWithdrawRecordPopupView = showQuotationMorePopup(3);
        }
    }

    public void onClickTransferRecord(View view) {
        int i = view.getId();
        if (i == R.id.filter_actv) {
            rechargeWithdrawRecordPopupView = showQuotationMorePopup(4);
        }
    }

    public void onClickFriendRebateRecord(View view) {
        int i = view.getId();
        if (i == R.id.filter_actv) {
            rechargeWithdrawRecordPopupView = showQuotationMorePopup(5);
        }
    }

    /**
     * Builds a popup anchored to the toolbar, filled in with the visible tab's filters and backed
     * by the shared amount and order lists; the field keeps the returned instance so the date
     * picker can update it.
     */
    private RechargeWithdrawRecordPopupView showQuotationMorePopup(int status) {
        RechargeWithdrawRecordPopupView rechargeWithdrawRecordPopupView = new RechargeWithdrawRecordPopupView(mContext, amountDatas, orderDatas);
        rechargeWithdrawRecordPopupView.setStatus(status);
        rechargeWithdrawRecordPopupView.setAmountName(amountName);
        rechargeWithdrawRecordPopupView.setAmountType(amountType);
        rechargeWithdrawRecordPopupView.setOrderType(orderType);
        rechargeWithdrawRecordPopupView.setStartDate(startDate);
        rechargeWithdrawRecordPopupView.setEndDate(endDate);
        new XPopup.Builder(mContext)
                .atView(toolbar)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Clearing the field on dismiss tells onNewIntent that no popup is left to
                        // close.
                        RechargeWithdrawRecordActivity.this.rechargeWithdrawRecordPopupView = null;
                    }
                })
                .navigationBarColor(getAppColor(R.color.bg2))
                .asCustom(rechargeWithdrawRecordPopupView)
                .show();
        rechargeWithdrawRecordPopupView.setPopupViewListener(new RechargeWithdrawRecordPopupView.RechargeWithdrawRecordPopupViewListener() {
            @Override
            public void onItemChildClick(String amountType, String amountName, String orderType, String startDate, String endDate) {
                // The chosen filters become current and are also saved under the current tab
                // position, so switching away and back restores them through initType.
                RechargeWithdrawRecordActivity.this.amountType = amountType;
                RechargeWithdrawRecordActivity.this.amountName = amountName;
                RechargeWithdrawRecordActivity.this.orderType = orderType;
                RechargeWithdrawRecordActivity.this.startDate = startDate;
                RechargeWithdrawRecordActivity.this.endDate = endDate;
                amountMap.put(tabIndex, RechargeWithdrawRecordActivity.this.amountType);
                amountNameMap.put(tabIndex, RechargeWithdrawRecordActivity.this.amountName);
                orderMap.put(tabIndex, RechargeWithdrawRecordActivity.this.orderType);
                startMap.put(tabIndex, RechargeWithdrawRecordActivity.this.startDate);
                endMap.put(tabIndex, RechargeWithdrawRecordActivity.this.endDate);
                // Only the fragment for the current category is refreshed; the parameter values
                // passed here are the same ones just stored in the fields.
                if (type == 1) {
                    if (rechargeRecordListFragment != null) {
                        rechargeRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                    }
                } else if (type == 2) {
                    if (withdrawRecordListFragment != null) {
                        withdrawRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                    }
                } else if (type == 3) {
                    if (withgoldRecordListFragment != null) {
                        withgoldRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                    }
                } else if (type == 4) {
                    if (commissionRecordListFragment != null) {
                        commissionRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                    }
                } else if (type == 5) {
                    if (transferRecordListFragment != null) {
                        transferRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                    }
                } else if (type == 6) {
                    if (friendRebateRecordListFragment != null) {
                        friendRebateRecordListFragment.refreshData(startDate, endDate, amountType, amountName, orderType, true);
                    }
                }
            }

            @Override
            public void onItemChildClick(View view) {
                if (view.getId() == R.id.start_date_sb) {
                    if (timeDialog != null) {
                        // Setting index tells onTimeSelect which field the picked date belongs to.
                        index = 0;
                        timeDialog.setDate(DateUtils.getCalendar(startDate));
                        timeDialog.show(view);
                    }
                } else if (view.getId() == R.id.end_date_sb) {
                    index = 1;
                    timeDialog.setDate(DateUtils.getCalendar(endDate));
                    timeDialog.show(view);
                }
            }
        });
        return rechargeWithdrawRecordPopupView;
    }

    /**
     * Serves the pages built from the category list. getItem caches each fragment by position in a
     * SparseArray and returns an empty Fragment for any position beyond the list.
     */
    class RechargeWithdrawRecordPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<Fragment> sparseArray = new SparseArray<>();
        private List<Fragment> fragments;
        private List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean> title;

        public RechargeWithdrawRecordPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<GetFlowFilteringRevisionEntity.DataBean.ListTypeBean> title) {
            // With this behavior only the visible page is moved to the resumed state; the other
            // pages stay started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            if (fragments != null) {
                this.fragments = fragments;
            }
            this.title = title;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set changes,
            // so it rebuilds pages instead of reusing old ones.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position).getName();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = sparseArray.get(position);
            if (fragment == null) {
                if (fragments != null && fragments.size() > position) {
                    fragment = fragments.get(position);
                } else {
                    fragment = new Fragment();
                }
                sparseArray.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            int size = 0;
            if (fragments != null) {
                size = fragments.size();
            }
            return size;
        }
    }

    /**
     * Equal times count as valid, so the start and end may fall on the same day.
     */
    private boolean isCorrectData(Date start, Date end) {
        if (end.getTime() >= start.getTime()) {
            return true;
        }
        return false;
    }

    private void initTimeDialog() {
        final String tvYear;
        String label_year = "", label_month = "", label_day = "";
        // Year, month and day labels are shown only for Chinese; other languages leave them empty.
        if (SetManager.isZh()) {
            tvYear = getString(R.string.pickerview_year);
            label_year = tvYear;
            label_month = getString(R.string.pickerview_month);
            label_day = getString(R.string.pickerview_day);
        }

        timeDialog = new TimePickerBuilder(RechargeWithdrawRecordActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A start later than the current end is rejected with a toast and startDate is
                // kept; a start on or before it is saved as yyyy-MM-dd and pushed into the open
                // popup. When the other date parses to null, any pick is accepted. The end branch
                // mirrors this check.
                if (index == 0) {
                    Date date2 = DateUtils.strToDate(endDate, "yyyy-MM-dd");
                    if (date2 == null || isCorrectData(date, date2)) {
                        startDate = DateUtils.format(date, "yyyy-MM-dd");
                        if (rechargeWithdrawRecordPopupView.isShow()) {
                            rechargeWithdrawRecordPopupView.setStartDate(startDate);
                        }
                    } else {
                        showToast(getString(R.string.s_record_tips_toast));
                    }
                } else if (index == 1) {
                    Date date2 = DateUtils.strToDate(startDate, "yyyy-MM-dd");
                    if (date2 == null || isCorrectData(date2, date)) {
                        endDate = DateUtils.format(date, "yyyy-MM-dd");
                        if (rechargeWithdrawRecordPopupView.isShow()) {
                            rechargeWithdrawRecordPopupView.setEndDate(endDate);
                        }
                    } else {
                        showToast(getString(R.string.s_record_tips_toast));
                    }
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(label_year, label_month, label_day, null, null, null)
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setCancelText(getString(R.string.s_cancel))
                .setSubmitText(getString(R.string.s_confirm))
                .setTitleText(getString(R.string.s_date_title))
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setTitleSize(17)
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setDividerColor(getAppColor(R.color.div1))
                .setSubmitColor(getAppColor(R.color.theme))
                .setCancelColor(getAppColor(R.color.theme))
                .setTitleColor(getAppColor(R.color.text1))
                .setTextColorCenter(getAppColor(R.color.text1))
                .setTitleBgColor(getAppColor(R.color.select_bg))
                .setBgColor(getAppColor(R.color.bg2)).build();
        // The dialog content is stretched to full width and pinned to the bottom, with a slide
        // animation and a light dim behind it.
        Dialog mDialog = timeDialog.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timeDialog.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }
}
