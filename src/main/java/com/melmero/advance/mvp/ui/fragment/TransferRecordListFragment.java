/*
 * Displays a paged list of transfer records for one record type, filtered by a date range, flow
 * type, status and amount label, inside a RechargeWithdrawRecordActivity. Every load goes through
 * the six-argument refreshData, which builds the request map from the current page and filter
 * fields, passes it to the presenter and updates the header's filter and date labels. The
 * no-argument refreshData and loadMoreData reuse the stored filters and only move mCurrentPage.
 * The presenter answers through showGetFlowLogRevisionEntity, which replaces the list on page 1,
 * appends on later pages and switches load-more on or off. The filter fields are shared state:
 * each call overwrites them, so later pulls and page loads repeat the last filter.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.melmero.advance.mvp.presenter.TransferRecordListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.adapter.TransferRecordListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.DateUtils;
import com.module.common.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(TransferRecordListFragmentPresenter.class)
public class TransferRecordListFragment extends BaseRecyclerFragment<TransferRecordListFragmentPresenter> {

    private TransferRecordListAdapter transferRecordListAdapter;
    /**
     * Backing list handed to the adapter in setUpAdapter; it is created in the constructor so it
     * exists before the adapter is built.
     */
    private List<GetFlowLogRevisionEntity.DataBean.ListBean> mDatas;
    private int type = 4;

    private AppCompatTextView timeActv;
    private AppCompatTextView filterActv;
    private AppCompatTextView totalNumActv;
    private View headView;

    /**
     * Filter state reused by the no-argument refreshData and loadMoreData; initType fills the
     * dates with a one-month range, and every six-argument refreshData call overwrites the dates,
     * flowTypes, status and amountName.
     */
    private String startTime = "";
    private String initStartDate = "";
    private String endTime = "";
    private String initEndDate = "";
    private String flowTypes = "0";
    private String status = "0";
    private String amountName = "";

    public TransferRecordListFragment() {
        mDatas = new ArrayList<>();
    }

    /**
     * Stores the record type in the arguments under "type"; initViewCreated reads it back, and it
     * is sent as the "type" field of every request.
     */
    public static TransferRecordListFragment newInstance(int type) {
        TransferRecordListFragment fragment = new TransferRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to 5 when the bundle has no "type" entry; getArguments() itself must be
        // non-null here.
        type = getArguments().getInt("type", 5);
        initType();

        headView = getListAdapterHeaderView();
        timeActv = headView.findViewById(R.id.time_actv);
        filterActv = headView.findViewById(R.id.filter_actv);
        totalNumActv = headView.findViewById(R.id.total_num_actv);
        // Opening the filter is delegated to the host activity, so this cast requires the fragment
        // to be hosted by RechargeWithdrawRecordActivity; any other host throws ClassCastException
        // on this line.
        filterActv.setOnClickListener(new ClickProxy(((RechargeWithdrawRecordActivity) mContext)::onClickTransferRecord));

        super.initViewCreated(view, savedInstanceState);

        // The header is attached after the super call because transferRecordListAdapter is only
        // assigned in setUpAdapter; its child views were already looked up above.
        transferRecordListAdapter.setHeaderView(headView);

        lly.setBackgroundResource(R.color.transparent);
        mRefreshLayout.setBackgroundResource(R.color.transparent);
        mRecyclerView.setBackgroundResource(R.color.transparent);
        RefreshManager.transparentDayNightHeaderBg(mContext, mRefreshLayout);
    }

    //当mRecyclerView有自己的头部时候，需要在这个子类的Fragment里面写
    private View getListAdapterHeaderView() {
        return mContext.getLayoutInflater().inflate(R.layout.fragment_transfer_record_list_header, mRecyclerView, false);
    }

    private void initType() {
        // The first two entries of getOneMonthDate become the start and end of the default range,
        // and both filters are reset to "0".
        String[] dates = DateUtils.getOneMonthDate();
        startTime = dates[0];
        endTime = dates[1];
        flowTypes = "0";
        status = "0";
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentAnimationBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        transferRecordListAdapter = new TransferRecordListAdapter(mDatas);
        // The loading placeholder is the first empty view; showGetFlowLogRevisionEntity swaps in
        // notDataView once page 1 comes back empty or missing.
        transferRecordListAdapter.setEmptyView(loadingView);
        transferRecordListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.cl:
                    break;
            }
        });
        // The sticky-header decoration is built on the same adapter and added to the list when the
        // adapter is set up.
        StickyRecyclerHeadersDecoration headersDecoratio = new StickyRecyclerHeadersDecoration(transferRecordListAdapter);
        headersDecoratio.invalidateHeaders();
        mRecyclerView.addItemDecoration(headersDecoratio);
        mRecyclerView.setBackgroundResource(R.color.div1);
        return transferRecordListAdapter;
    }


    @Override
    public View getLoadingView(View view) {
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    @Override
    public View getNotDataView(View view) {
        // Reuses the shared no-data layout and only replaces its description with the
        // transfer-specific text.
        View view1 = PlaceholderViewManager.getTopNoDataView(mContext, view);
        AppCompatTextView desActv = view1.findViewById(R.id.des_actv);
        desActv.setText(R.string.s_no_transfer_record);
        return view1;
    }

    @Override
    public View getErrorView(View view) {
        return PlaceholderViewManager.getTopErrorView(mContext, view);
    }

    //子类可以根据情况单独修改其值
    @Override
    protected boolean getRefresh() {
        return true;
    }

    //子类可以根据情况单独修改其值
    @Override
    protected boolean getLoadMore() {
        return true;
    }

    /**
     * 刷新数据的方法
     *
     * @param start
     * @param end
     */
    public void refreshData(String start, String end, String flowTypes, String amountName, String status, boolean clear) {
        startTime = start;
        endTime = end;
        this.amountName = amountName;
        this.flowTypes = flowTypes;
        this.status = status;
        // clear=true restarts at page 1; the no-argument overloads pass false because they have
        // already set mCurrentPage themselves.
        if (clear) mCurrentPage = 1;

        // The page size is fixed at 10, the same threshold showGetFlowLogRevisionEntity uses on
        // page 1 to decide whether another page may exist.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mCurrentPage);
        map.put("pageSize", 10);
        map.put("type", type);
        map.put("startTime", start);
        map.put("endTime", end);
        map.put("flowTypes", flowTypes);
        map.put("status", status);
        getPresenter().start(163, map, mCurrentPage, null, null);

        // An empty amountName or one equal to the localized "all" string counts as no amount
        // filter: the label then shows "all" in text1 with the gray arrow, while any other name is
        // shown in the theme color with the yellow arrow.
        filterActv.setText(!TextUtils.isEmpty(amountName) && !amountName.equals(getString(R.string.s_all)) ? amountName : getString(R.string.s_all));
        filterActv.setTextColor(getAppColor((!TextUtils.isEmpty(amountName) && !amountName.equals(getString(R.string.s_all))) ? R.color.theme : R.color.text1));
        filterActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable((!TextUtils.isEmpty(amountName) && !amountName.equals(getString(R.string.s_all))) ? R.mipmap.icon_more_down_yellow : R.mipmap.icon_more_down_gray), null);
        // Each hyphen in the dates becomes a slash and the two are joined by a hyphen, so
        // YYYY-MM-DD and YYYY-MM-DD become YYYY/MM/DD-YYYY/MM/DD.
        timeActv.setText(start.replace("-", "/") + "-" + end.replace("-", "/"));

    }

    @Override
    public void refreshData() {
        // Pull-to-refresh resets to page 1 and repeats the last filters.
        mCurrentPage = 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    @Override
    public void loadMoreData() {
        // Advances the page before the request, e.g. from 1 to 2, keeping the stored filters.
        mCurrentPage = mCurrentPage + 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    //ui刷新的回调
    public void showGetFlowLogRevisionEntity(GetFlowLogRevisionEntity baseEntity, int page) {
        // Page 1 replaces the whole list; any other page appends to it.
        if (page == 1) {
            if (null == baseEntity ||
                    null == baseEntity.getData() ||
                    null == baseEntity.getData().getList()) {
                transferRecordListAdapter.setEmptyView(notDataView);
                transferRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                // With no response data the total falls back to a literal zero, while an empty but
                // valid page shows the server's total string.
                totalNumActv.setText("0 USD");
                return;
            }

            //当第一页回调有数据
            if (baseEntity.getData().getList().size() == 0) {
                transferRecordListAdapter.setEmptyView(notDataView);
                transferRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText(baseEntity.getData().getTotal());
            } else {
                transferRecordListAdapter.setNewData(baseEntity.getData().getList());
                // Load-more stays on only when page 1 holds 10 or more rows; e.g. 7 rows means the
                // first page was already the last.
                if (baseEntity.getData().getList().size() >= 10)
                    mRefreshLayout.setEnableLoadMore(true);//不足一页（10条）时不再加载更多
                else
                    mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText(baseEntity.getData().getTotal());
            }
        } else {
            // On later pages a missing response, data or list stops further loading but leaves the
            // rows already shown.
            if (null == baseEntity) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (null == baseEntity.getData()) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (null == baseEntity.getData().getList()) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            //当第二页以后的第一次回调有数据的时候
            if (baseEntity.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                // Unlike page 1, any non-empty later page keeps load-more enabled whatever its
                // size, so a short page of 3 rows allows one more request, whose empty list then
                // disables it.
                transferRecordListAdapter.addData(baseEntity.getData().getList());
                mRefreshLayout.setEnableLoadMore(true);
            }
        }
    }
}
