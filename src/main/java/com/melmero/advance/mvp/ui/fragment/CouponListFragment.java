/*
 * Shows a paged list of coupons for one status that reloads from page 1 each time the fragment is
 * both resumed and visible to the user. onRefresh and onLoadMore set pageIndex and ask the
 * presenter for that page. showCouponListEntity replaces the list on page 1 and appends on later
 * pages. Load-more stays on only after a page of 20 or more items. Tapping a coupon's use button
 * posts a "tag_follow" bus event and finishes every activity except MainActivity.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.melmero.advance.mvp.presenter.CouponListPresenter;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.adapter.CouponListAdapter;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseListFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ActivityManager;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;

@RequiresPresenter(CouponListPresenter.class)
public class CouponListFragment extends BaseListFragment<CouponListPresenter> {
    /**
     * Falls back to 1 when the argument key is missing; stays 0 when there are no arguments at
     * all.
     */
    private int status;
    private CouponListAdapter couponListAdapter;

    public static CouponListFragment newInstance(int status) {
        CouponListFragment couponListFragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        couponListFragment.setArguments(args);
        return couponListFragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // status is read before the super call because setUpAdapter passes it to the adapter.
        if (getArguments() != null) {
            status = getArguments().getInt("status", 1);
        }
        super.initViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        couponListAdapter = new CouponListAdapter(status);
        couponListAdapter.setEmptyView(loadingView);
        couponListAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            CouponListEntity.CouponInfoEntity couponInfoEntity = couponListAdapter.getItem(position);
            if (couponInfoEntity == null) {
                return;
            }
            if (v.getId() == R.id.to_use_sb) {
                // The event carries an empty string and is identified only by its tag.
                RxBus.getDefault().post("", "tag_follow");
                ActivityManager.finishAllExcept(MainActivity.class);
            }
        });
        return couponListAdapter;
    }

    @Override
    public View getLoadingView(View view) {
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    @Override
    public View getNotDataView(View view) {
        return PlaceholderViewManager.getTopNoDataView(mContext, view);
    }

    @Override
    public View getErrorView(View view) {
        return PlaceholderViewManager.getTopErrorView(mContext, view);
    }

    @Override
    protected boolean showLastDivider() {
        return true;
    }

    @Override
    protected int getDividerSize() {
        return DensityUtil.dp2px(12);
    }

    @Override
    protected int getTopPadding() {
        return DensityUtil.dp2px(16);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Resetting to page 1 tells showCouponListEntity to replace the list instead of appending.
        pageIndex = 1;
        getPresenter().requestCouponList(pageIndex, status);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        pageIndex++;
        getPresenter().requestCouponList(pageIndex, status);
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onSupportVisible both check both conditions, so a refresh happens only when
        // the fragment is resumed and visible.
        if (isSupportVisible() && isResumed()) {
            onRefresh();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isSupportVisible() && isResumed()) {
            onRefresh();
        }
    }

    @Override
    protected boolean lazyLoadData() {
        return true;
    }

    public void showCouponListEntity(BaseEntity<CouponListEntity> couponListEntityBaseEntity) {
        // A failed response, a null list and an empty list all go to showError. On a later page
        // this only turns load-more off and keeps the items already shown.
        if (!couponListEntityBaseEntity.isSuccess() || couponListEntityBaseEntity.getData().getList() == null || couponListEntityBaseEntity.getData().getList().size() == 0) {
            showError();
            return;
        }
        if (pageIndex == 1) {
            couponListAdapter.setNewData(couponListEntityBaseEntity.getData().getList());
        } else {
            couponListAdapter.loadMoreComplete();
            couponListAdapter.addData(couponListEntityBaseEntity.getData().getList());
        }
        // With 20 items load-more stays on; with 13 it turns off.
        couponListAdapter.setEnableLoadMore(couponListEntityBaseEntity.getData().getList().size() >= 20);
    }

    public void showError() {
        // Only the first page clears the list and shows the no-data view.
        if (pageIndex == 1) {
            couponListAdapter.setNewData(null);
            couponListAdapter.setEmptyView(notDataView);
        }
        couponListAdapter.setEnableLoadMore(false);
    }
}
