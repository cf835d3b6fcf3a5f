/*
 * Home screen for traders. It combines a banner of featured traders, a filterable and paged trader
 * list, and a coupon count. refreshData fans out up to three presenter requests, and the presenter
 * answers through the show* methods or through showError with a code. pageIndex and filterIndex
 * are shared between the filter dialog, the load-more callback and showTraderList to choose
 * between replacing and appending results. The app-bar scroll fraction is kept in alpha and
 * reapplied to the toolbar on scroll, on a skin event and whenever the fragment becomes visible.
 * The coupon state flows from showCouponCount through showCouponListEntity into setViewHasCoupon,
 * which pushes it into both the banner holder and the list adapter.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.CouponCountEntity;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.melmero.advance.mvp.model.entity.TraderInfoListEntity;
import com.melmero.advance.mvp.presenter.FollowPresenter;
import com.melmero.advance.mvp.ui.activity.CouponActivity;
import com.melmero.advance.mvp.ui.activity.TraderDetailActivity;
import com.melmero.advance.mvp.ui.adapter.TraderListAdapter;
import com.melmero.advance.mvp.ui.dialog.SelectListDialog;
import com.melmero.advance.mvp.ui.holder.FollowBannerViewHolder;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ColorHelper;
import com.module.common.util.StatusBarUtil;
import com.module.common.widget.banner.weiget.MZBannerView;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.custom.LottieHeader;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(FollowPresenter.class)
public class FollowFragment extends BaseFragment<FollowPresenter> implements OnRefreshListener {

    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected SmartRefreshLayout refreshLayout;
    protected TraderListAdapter traderListAdapter;
    protected View emptyView;
    protected MZBannerView<TraderInfoListEntity.TraderInfoEntity> bannerMzbv;
    private List<TraderInfoListEntity.TraderInfoEntity> bannerList = new ArrayList<>(); //后台今日之星
    /**
     * A single holder instance is shared by every banner page, so setting its coupon flag affects
     * all pages on the next setPages.
     */
    protected FollowBannerViewHolder followBannerViewHolder;
    /**
     * Also read by FilterDialogCallback to swap its drawable while the dialog is open.
     */
    protected RoundTextView filterActv;
    private List<String> filterList;
    protected RoundTextView couponTitleActv;
    protected RecyclerView recyclerView;
    /**
     * Collapse fraction of the app bar, from 0 when fully expanded to 1 when fully collapsed. It
     * is used directly as the title text alpha and scaled by 255 for the toolbar background.
     */
    private float alpha = 0.f;
    /**
     * 1 means the next trader-list response replaces the adapter data; any higher value appends.
     */
    private int pageIndex = 1;
    /**
     * Position in filterList of the selected filter, sent with every trader-list request.
     */
    private int filterIndex = 0;

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTvCenter = view.findViewById(R.id.toolbar_tv_center);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        bannerMzbv = view.findViewById(R.id.banner_mzbv);
        filterActv = view.findViewById(R.id.filter_actv);
        couponTitleActv = view.findViewById(R.id.coupon_title_actv);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Created before any banner data arrives, so setViewHasCoupon can update it at any time.
        followBannerViewHolder = new FollowBannerViewHolder(mContext, false);
        emptyView = PlaceholderViewManager.getTopNoDataView(mContext, recyclerView);
        StatusBarUtil.setPaddingSmart(mContext, toolbar);
        RefreshManager.transparentOrangeHeaderBg(mContext, refreshLayout);
        initLanguageUI();
        int topMargin = StatusBarUtil.getStatusBarHeight(mContext);
        // Pushes the refresh header down by the status bar height so it appears below the status
        // bar.
        LottieHeader refreshHeader = (LottieHeader) refreshLayout.getRefreshHeader();
        if(refreshHeader != null){
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams)refreshHeader.getLayoutParams();
            layoutParams.topMargin = topMargin;
            refreshHeader.setLayoutParams(layoutParams);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bannerMzbv.getLayoutParams();
        // Added to the margin from the layout, so the banner keeps its designed gap plus the
        // status bar height.
        marginLayoutParams.topMargin = marginLayoutParams.topMargin + topMargin;

        bannerMzbv.setLayoutParams(marginLayoutParams);
        toolbarTvCenter.setTextColor(ColorHelper.changeAlpha(getAppColor(R.color.c_ffffff), alpha));
        // alpha is still 0 here, so the toolbar background starts fully transparent.
        toolbar.getBackground().setAlpha((int)alpha);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Worked example: an offset of -150 with a scroll range of 300 gives 0.5, so the title
            // becomes half-opaque white and the background alpha becomes 127.
            float temp = Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange());
            if (alpha != temp) {
                alpha = temp;
                toolbarTvCenter.setTextColor(ColorHelper.changeAlpha(getAppColor(R.color.c_ffffff), alpha));
                toolbar.getBackground().setAlpha((int) (alpha * 255));
            }
        });
        refreshLayout.setOnRefreshListener(this);

        // The order of this string array defines the filterIndex values sent to the presenter;
        // index 0 is the initial filter.
        filterList = Arrays.asList(getResources().getStringArray(R.array.trader_filter_titles));
        filterActv.setText(filterList.get(filterIndex));
        filterActv.setOnClickListener(new ClickProxy(v -> SelectListDialog.create().
                setmCallback(new FilterDialogCallback(this))
                .setDataList(filterList)
                .setCurrentData(filterList.get(filterIndex))
                .setOnSelectListener(data -> {
                    // Ignores an empty choice or re-selecting the current filter. A new filter
                    // resets to page 1 so its results replace the list.
                    if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, filterList.get(filterIndex))) {
                        filterActv.setText(data);
                        filterIndex = filterList.indexOf(data);
                        pageIndex = 1;
                        getPresenter().requestGetTraderList(pageIndex, filterIndex);
                    }
                })
                .showDialogFragment(mContext.getSupportFragmentManager())));

        couponTitleActv.setOnClickListener(new ClickProxy(v -> {
            CouponActivity.start(mContext, null);
        }));
        traderListAdapter = new TraderListAdapter();
        // Advancing pageIndex first makes showTraderList append the next page.
        traderListAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            getPresenter().requestGetTraderList(pageIndex, filterIndex);
        }, recyclerView);
        traderListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            TraderInfoListEntity.TraderInfoEntity item = (TraderInfoListEntity.TraderInfoEntity) adapter.getItem(position);
            if (item == null) return;
            // Opens the trader detail only when isGoLogin returns true. The strategy id of the
            // tapped item is passed as the "strategyId" extra.
            if (LoginHelperManager.isGoLogin(mContext)) {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("strategyId", item.getStrategyId());
                TraderDetailActivity.start(mContext, hashMap);
            }
        });
        // Turning off change animations keeps items from cross-fading when they are rebound after
        // a data change.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setHasFixedSize(true);
        // A transparent 8 dp divider works as spacing between cards.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(DensityUtil.dp2px(8))
                .colorResId(R.color.transparent).build());
        recyclerView.setAdapter(traderListAdapter);

        // On the "event_skin_from_mine" skin event, the toolbar colours are reapplied with the
        // current alpha so they match the scroll position.
        RxBus.getDefault().subscribe(this, "tag_skin", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                if(TextUtils.equals(event, "event_skin_from_mine")) {
                    toolbarTvCenter.setTextColor(ColorHelper.changeAlpha(getAppColor(R.color.c_ffffff), alpha));
                    toolbar.getBackground().setAlpha((int) (alpha * 255));
                }
            }

        });

        // Initial load; onSupportVisible loads again each time the fragment is shown.
        refreshData();
    }

    public void setDefaultBanner() {
    }

    private void initLanguageUI() {
        ViewGroup.LayoutParams layoutParams = bannerMzbv.getLayoutParams();
        // The banner is 262 dp tall when SetManager.isZh() is true and 270 dp otherwise.
        if (SetManager.isZh()) {
            layoutParams.height = DensityUtil.dp2px(262);
        } else {
            layoutParams.height = DensityUtil.dp2px(270);
        }
        bannerMzbv.setLayoutParams(layoutParams);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads data and reapplies the toolbar colours from the stored alpha on every visibility
        // change.
        refreshData();
        toolbarTvCenter.setTextColor(ColorHelper.changeAlpha(getAppColor(R.color.c_ffffff), alpha));
        toolbar.getBackground().setAlpha((int) (alpha * 255));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner is held for 1000 ms, then closed before the reload starts.
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.finishRefresh();
            refreshData();
        }, 1000);
    }

    @Override
    public void refreshData() {
        // The coupon count is requested only for a logged-in user. The star list and page 1 of the
        // trader list are requested every time.
        if (UserInfoManager.isLogin()) {
            getPresenter().requestCouponCanUseCount();
        }
        getPresenter().requestGetStarList();
        // Reset before the request so the response replaces the list, even after earlier load-more
        // pages.
        pageIndex = 1;
        getPresenter().requestGetTraderList(pageIndex, filterIndex);
    }


    public void showStarListEntity(BaseEntity<TraderInfoListEntity> data) {
        // A failed or empty response clears bannerList, so a later setViewHasCoupon skips
        // re-setting the banner pages.
        if (!data.isSuccess() || data.getData().getList() == null || data.getData().getList().isEmpty()) {
            bannerList.clear();
            setDefaultBanner();
            return;
        }
        bannerList = data.getData().getList();
        // The page factory always returns the shared holder.
        bannerMzbv.setPages(bannerList, () -> followBannerViewHolder);
    }


    public void showTraderList(BaseEntity<TraderInfoListEntity> data) {

        // Failures and empty pages are both routed to setEmptyList, which decides by pageIndex.
        if (!data.isSuccess() || data.getData().getList() == null || data.getData().getList().isEmpty()) {
            setEmptyList();
            return;
        }

        if (pageIndex == 1) {
            traderListAdapter.setNewData(data.getData().getList());
        } else {
            traderListAdapter.addData(data.getData().getList());
        }
        // A response of fewer than 20 items is treated as the last page. For example, 20 items
        // keep load-more enabled, while 12 items disable it.
        traderListAdapter.setEnableLoadMore(data.getData().getList().size() >= 20);

    }


    public void showCouponCount(BaseEntity<CouponCountEntity> data) {
        if (data.isSuccess()) {
            CouponCountEntity couponCountEntity = data.getData();
            // Worked example: 2 follow, 1 renewal and 0 common coupons display 3. The list is
            // fetched because follow plus common equals 2, which is more than 0.
            int count = couponCountEntity.getFollowCount() + couponCountEntity.getRenewalCount() + couponCountEntity.getCommonCount();
            couponTitleActv.setText(getString(R.string.s_coupon_num, count));
            if (couponCountEntity.getFollowCount() + couponCountEntity.getCommonCount() > 0) {
                mContext.runOnUiThread(() -> {   //跟单或通用卡券不为0，再获取卡券列表
                    getPresenter().requestCouponList(data.getData().getFollowCount());
                });
            } else {
                // Renewal-only coupons never mark the views as having a coupon.
                setViewHasCoupon(false);
            }

        } else {
            setEmptyCouponCount();
        }
    }


    public void showCouponListEntity(BaseEntity<CouponListEntity> data) {
        if (!data.isSuccess() || data.getData().getList() == null || data.getData().getList().size() == 0) {
            // Failure or an empty list reuses code 243, which marks the views as having no coupon.
            showError(243);
        } else {
            List<CouponListEntity.CouponInfoEntity> couponList = data.getData().getList();
            int count = 0;
            // The views show the coupon state only if at least one listed coupon reports
            // isAvailable.
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).isAvailable()) {
                    count++;
                }
            }
            setViewHasCoupon(count > 0);
        }
    }


    /**
     * Presenter error codes map to fallbacks: 210 to the banner default, 211 to the empty list,
     * 242 to a zero coupon count and 243 to no usable coupon. Other codes are ignored.
     */
    public void showError(int where) {
        switch (where) {
            case 210:
                setDefaultBanner();
                break;
            case 211:
                setEmptyList();
                break;
            case 242:
                setEmptyCouponCount();
                break;
            case 243:
                setViewHasCoupon(false);
                break;
        }
    }

    public void setEmptyList() {
        // On page 1 the list is cleared and shows the no-data placeholder. On later pages the
        // loaded items stay and only paging stops.
        if (pageIndex == 1) {
            traderListAdapter.setNewData(null);
            traderListAdapter.setEmptyView(emptyView);
        } else {
            traderListAdapter.setEnableLoadMore(false);
        }
    }

    private void setEmptyCouponCount() {
        couponTitleActv.setText(getString(R.string.s_coupon_num, 0));
        setViewHasCoupon(false);
    }

    private void setViewHasCoupon(boolean b) {
        followBannerViewHolder.setHasCoupon(b);
        traderListAdapter.setHasCoupon(b);

        // Banner pages are re-set only when there is banner data, so the shared holder can rebind
        // with the new coupon flag.
        if (!bannerList.isEmpty()) {
            bannerMzbv.setPages(bannerList, () -> followBannerViewHolder);
        }

    }
}
