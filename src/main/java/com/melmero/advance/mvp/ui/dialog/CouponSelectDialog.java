/*
 * Presents a bottom-anchored list of the coupons a CouponSelectPresenter loads page by page, keeps
 * only those marked available, and lets the user toggle one as the current choice. refreshData
 * asks the presenter for pageIndex, and results come back through showCouponListEntity or
 * showError, which branch on pageIndex to either replace or append the list. Pull-to-refresh
 * resets to page 1; the adapter's load-more advances the page. Confirm hands the chosen coupon, or
 * null, and the running count of available coupons to the listener, then dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.melmero.advance.mvp.presenter.CouponSelectPresenter;
import com.melmero.advance.mvp.ui.adapter.CouponSelectListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(value = CouponSelectPresenter.class)
public class CouponSelectDialog extends BaseDialogFragment<CouponSelectPresenter, CouponSelectDialog> {

    protected AppCompatTextView cancelActv;
    protected AppCompatTextView confirmActv;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    public static CouponSelectDialog create() {
        return new CouponSelectDialog();
    }

    private int pageIndex = 1;
    private CouponSelectListAdapter couponSelectListAdapter;
    private int availableCouponCount;
    /**
     * Selected coupon; may be preset by setCurrentEntity before the view is created so the adapter
     * marks it, and null means nothing is selected.
     */
    private CouponListEntity.CouponInfoEntity currentEntity;

    public CouponSelectDialog setCurrentEntity(CouponListEntity.CouponInfoEntity currentEntity) {
        this.currentEntity = currentEntity;
        return this;
    }

    @Override
    public void onStart() {
        // Set before super.onStart() so the base class uses a full-width, bottom-anchored window
        // that an outside tap can cancel.
        animType = 3;
        mDialogWidthRate = 1.0F;
        mDialogHeightRate = 0.0F;
        mDimAmount = 0.5F;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        cancelActv = (AppCompatTextView) rootView.findViewById(R.id.cancel_actv);
        confirmActv = (AppCompatTextView) rootView.findViewById(R.id.confirm_actv);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        //配置事件处理器
        cancelActv.setOnClickListener(new ClickProxy(v -> {
            dismiss();
        }));

        confirmActv.setOnClickListener(new ClickProxy(v -> {
            if (onCouponSelectListener != null) {
                onCouponSelectListener.onCouponSelected(currentEntity, availableCouponCount);
            }
            dismiss();
        }));

        //刷新处理器
        RefreshManager.transparentDayNightHeaderFooterBg(mContext, refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Load-more on the refresh layout is off because paging is driven by the adapter's own
        // load-more listener below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            pageIndex = 1;
            refreshData();
        });

        //配置列表适配器信息
        couponSelectListAdapter = new CouponSelectListAdapter();
        if (currentEntity != null) {
            couponSelectListAdapter.setId(currentEntity.getId());
        }
        couponSelectListAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            refreshData();
        }, recyclerView);
        couponSelectListAdapter.setOnItemClickListener((adapter, view, position) -> {
            CouponListEntity.CouponInfoEntity couponInfoEntity = couponSelectListAdapter.getItem(position);
            if (couponInfoEntity == null) {
                return;
            }
            // The match is by reference, so tapping the selected coupon again clears the choice
            // (id "" in the adapter), and tapping another one replaces it.
            if (couponInfoEntity == currentEntity) {
                currentEntity = null;
                couponSelectListAdapter.setId("");
            } else {
                currentEntity = couponInfoEntity;
                couponSelectListAdapter.setId(couponInfoEntity.getId());
            }
        });
        // A loading placeholder shows until the first page arrives; showCouponListEntity or
        // showError swap it for the no-data view when needed.
        couponSelectListAdapter.setEmptyView(PlaceholderViewManager.getTopLoadingView(mContext, recyclerView));

        //配置列表
        if (recyclerView.getItemAnimator() != null) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.transparent).sizeResId(R.dimen.d12_dip).showLastDivider().build());
        recyclerView.setAdapter(couponSelectListAdapter);

        refreshData();
    }

    @Override
    public void refreshData() {
        getPresenter().requestCouponList(pageIndex);
    }

    public void showCouponListEntity(BaseEntity<CouponListEntity> entity) {
        // A failed response, a null list or an empty page all go to showError, so an empty later
        // page only ends the load-more spinner.
        if (entity.isSuccess() && (entity.getData().getList() != null) && (entity.getData().getList().size() != 0)) {
            List<CouponListEntity.CouponInfoEntity> result = entity.getData().getList();
            List<CouponListEntity.CouponInfoEntity> availableList = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).isAvailable()) {
                    availableList.add(result.get(i));
                }
            }
            // Page 1 replaces the list and resets availableCouponCount, while later pages append
            // and add to it. For example, a first page with 5 available coupons gives a count of 5
            // and the taller 347 dp list, while 2 give 235 dp.
            if (pageIndex == 1) {
                availableCouponCount = availableList.size();
                refreshLayout.finishRefresh();
                updateUI(availableList.size() > 2);
                couponSelectListAdapter.setNewData(availableList);
                if (availableList.isEmpty()) {
                    couponSelectListAdapter.setEmptyView(PlaceholderViewManager.getTopNoDataView(mContext, recyclerView));
                }
            } else {
                availableCouponCount += availableList.size();
                couponSelectListAdapter.loadMoreComplete();
                couponSelectListAdapter.addData(availableList);
            }
            // Paging continues only if the raw page, before the availability filter, held at least
            // 1000 entries; a page of 1000 with only 3 available still enables load-more.
            couponSelectListAdapter.setEnableLoadMore(result.size() >= 1000);
        } else {
            showError();
        }
    }

    /**
     * On page 1 the list is cleared and the no-data view is shown; on later pages, data already
     * loaded stays.
     */
    public void showError() {
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            couponSelectListAdapter.setNewData(null);
            couponSelectListAdapter.setEmptyView(PlaceholderViewManager.getTopNoDataView(mContext, recyclerView));
        } else {
            couponSelectListAdapter.loadMoreComplete();
        }
    }

    /**
     * 动态配置高度
     *
     * @param greaterThanTwo 可用优惠券是否多于两张
     */
    private void updateUI(boolean greaterThanTwo) {
        // Only the height in the existing layout params is changed; dp2px converts the
        // density-independent value to pixels.
        ViewGroup.LayoutParams layoutParams = refreshLayout.getLayoutParams();
        //根据数量动态设定高度
        layoutParams.height = DensityUtil.dp2px(greaterThanTwo ? 347 : 235);
    }

    public CouponSelectDialog setOnCouponSelectListener(OnCouponSelectListener onCouponSelectListener) {
        this.onCouponSelectListener = onCouponSelectListener;
        return this;
    }

    private OnCouponSelectListener onCouponSelectListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_select;
    }

    public interface OnCouponSelectListener {
        void onCouponSelected(CouponListEntity.CouponInfoEntity currentEntity, int count);
    }
}
