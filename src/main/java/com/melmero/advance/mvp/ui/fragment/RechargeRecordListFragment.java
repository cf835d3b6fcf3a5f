/*
 * Shows a paged list of recharge records under a header that displays the query date range, a
 * filter label and a total. The two-argument-free refreshData, loadMoreData and
 * onNotifyItemChanged all set mCurrentPage and then call the six-argument refreshData. That method
 * stores the filters in fields and sends a request map to the presenter with request code 163.
 * showGetFlowLogRevisionEntity receives a page of results and either replaces the list on page 1
 * or appends to it, switching load-more on or off. Because the stored filter fields are shared,
 * pull-to-refresh and paging reuse whatever filter was last applied.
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
import com.melmero.advance.mvp.presenter.RechargeRecordListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordDetailActivity;
import com.melmero.advance.mvp.ui.activity.WebRechargeCommonActivity;
import com.melmero.advance.mvp.ui.adapter.RechargeRecordListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值记录列表
 */
@RequiresPresenter(RechargeRecordListFragmentPresenter.class)
public class RechargeRecordListFragment extends BaseRecyclerFragment<RechargeRecordListFragmentPresenter> implements RechargeRecordListAdapter.OnNotifyItemChanged {
    /**
     * Stores the record type in the arguments under "type", and initViewCreated reads it back from
     * there.
     */
    public static RechargeRecordListFragment newInstance(int type) {
        RechargeRecordListFragment fragment = new RechargeRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private View headView;//头部HeadView
    private AppCompatTextView timeActv;//时间
    private AppCompatTextView filterActv;//筛选
    private AppCompatTextView totalNumActv;//总数
    /**
     * The current query range, filled by initType and overwritten on every refreshData call, so
     * later refreshes and page loads keep the same range.
     */
    private String startTime = "";
    private String initStartDate = "";//默认开始时间
    private String endTime = "";
    private String initEndDate = "";//默认结束时间
    /**
     * flowTypes and status are sent to the presenter as strings, and "0" is the value initType
     * resets them to.
     */
    private String flowTypes = "0";//账变类型
    private String status = "0";//订单状态
    /**
     * The filter label shown in the header, where an empty value or the s_all text both display as
     * the unfiltered state.
     */
    private String amountName = "";
    private int type = 1;//记录类型
    private RechargeRecordListAdapter rechargeRecordListAdapter;
    /**
     * The list given to the adapter as its initial data.
     */
    private List<GetFlowLogRevisionEntity.DataBean.ListBean> mDatas = new ArrayList<>();

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        // Falls back to type 1 when no "type" argument was stored.
        type = getArguments().getInt("type", 1);
        // Resets the range to the pair from DateUtils.getOneMonthDate (index 0 is the start, index
        // 1 the end) before the first request can read it.
        initType();
        headView = getListAdapterHeaderView();
        timeActv = headView.findViewById(R.id.time_actv);
        filterActv = headView.findViewById(R.id.filter_actv);
        totalNumActv = headView.findViewById(R.id.total_num_actv);
        // Casts mContext to RechargeWithdrawRecordActivity, so this fragment only works when
        // hosted by that activity, which handles the filter click through ClickProxy.
        filterActv.setOnClickListener(new ClickProxy(((RechargeWithdrawRecordActivity) mContext)::onClickRechargeRecord));
        // The header views are looked up before this call, and the next line needs
        // rechargeRecordListAdapter, which is only assigned inside setUpAdapter.
        super.initViewCreated(contentView, savedInstanceState);
        rechargeRecordListAdapter.setHeaderView(headView);

        // Makes the container, refresh layout and list transparent so the background behind the
        // fragment shows through.
        lly.setBackgroundResource(R.color.transparent);
        mRefreshLayout.setBackgroundResource(R.color.transparent);
        mRecyclerView.setBackgroundResource(R.color.transparent);
        RefreshManager.transparentDayNightHeaderBg(mContext, mRefreshLayout);
    }

    private View getListAdapterHeaderView() {
        // Inflates against mRecyclerView without attaching, so the RecyclerView supplies the
        // layout params and the adapter adds the view itself as a header.
        View headView = mContext.getLayoutInflater().inflate(R.layout.fragment_recharge_record_list_header, mRecyclerView, false);
        return headView;
    }

    private void initType() {
        String dateArr[] = DateUtils.getOneMonthDate();
        startTime = dateArr[0];
        endTime = dateArr[1];
        flowTypes = "0";
        status = "0";
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentAnimationBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        //创建列表适配器
        rechargeRecordListAdapter = new RechargeRecordListAdapter(mDatas);
        // The loading view acts as the empty view until the first page arrives, and it is replaced
        // with notDataView when page 1 is empty.
        rechargeRecordListAdapter.setEmptyView(loadingView);
        rechargeRecordListAdapter.setOnNotifyItemChanged(this);
        // Only clicks on R.id.cl are handled. Pay types 1 and 4 open the detail screen with type,
        // payType and flowId, pay type 5 opens the payment address in a web page, and every other
        // pay type does nothing.
        rechargeRecordListAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            GetFlowLogRevisionEntity.DataBean.ListBean vo = rechargeRecordListAdapter.getItem(position);
            if (vo == null) {
                return;
            }
            if (view.getId() == R.id.cl) {//查看详情
                if (vo.getPayType() == 1 || vo.getPayType() == 4) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("type", type);
                    map.put("payType", vo.getPayType());
                    map.put("flowId", vo.getFlowId());
                    RechargeWithdrawRecordDetailActivity.start(mContext, map);
                } else if (vo.getPayType() == 5) {//打开支付链接
                    // An empty payment address gives no page to open, so the click is ignored.
                    if (TextUtils.isEmpty(vo.getPayAddress())) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("mWebUrl", ConvertUtil.formatString(vo.getPayAddress()));
                    WebRechargeCommonActivity.start(mContext, map);
                }
            }
        });
        // Keeps the header (date range and total) visible while the empty view is showing.
        rechargeRecordListAdapter.setHeaderFooterEmpty(true, true);
        // Builds the sticky section headers from the same adapter that supplies the rows.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(rechargeRecordListAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        return rechargeRecordListAdapter;
    }


    @Override
    protected boolean getRefresh() {
        // Enables both pull-to-refresh and load-more, which drive refreshData and loadMoreData.
        return true;
    }

    @Override
    protected boolean getLoadMore() {
        return true;
    }

    @Override
    public View getLoadingView(View rootView) {
        return PlaceholderViewManager.getTopLoadingView(mContext, rootView);
    }

    @Override
    public View getNotDataView(View rootView) {
        View notDataView = PlaceholderViewManager.getTopNoDataView(mContext, rootView);
        AppCompatTextView desActv = notDataView.findViewById(R.id.des_actv);
        // Replaces the generic no-data text with the deposit-specific message.
        desActv.setText(R.string.s_no_record_deposit);
        return notDataView;
    }

    @Override
    public View getErrorView(View rootView) {
        return PlaceholderViewManager.getTopErrorView(mContext, rootView);
    }

    /**
     * A showProgress value of true forces page 1. Otherwise the page already set in mCurrentPage
     * by refreshData, loadMoreData or onNotifyItemChanged is sent. The page size of 10 matches the
     * threshold showGetFlowLogRevisionEntity uses to decide whether more pages exist.
     */
    public void refreshData(String startTime, String endTime, String flowTypes, String amountName, String status, boolean showProgress) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.amountName = amountName;
        this.flowTypes = flowTypes;
        this.status = status;
        if (showProgress) {
            mCurrentPage = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mCurrentPage);
        map.put("pageSize", 10);
        map.put("type", type);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("flowTypes", flowTypes);//账变类型
        map.put("status", status);//订单状态
        getPresenter().start(163, map, mCurrentPage, null, null);
        // An empty amountName or one equal to s_all shows s_all in text1 colour with a gray arrow.
        // Any other name shows that name in the theme colour with a yellow arrow, marking an
        // active filter.
        filterActv.setText(TextUtils.isEmpty(amountName) ? getString(R.string.s_all) : !amountName.equals(getString(R.string.s_all)) ? amountName : getString(R.string.s_all));
        filterActv.setTextColor(getAppColor(TextUtils.isEmpty(amountName) ? R.color.text1 : !amountName.equals(getString(R.string.s_all)) ? R.color.theme : R.color.text1));
        filterActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(TextUtils.isEmpty(amountName) ? R.mipmap.icon_more_down_gray :
                !amountName.equals(getString(R.string.s_all)) ? R.mipmap.icon_more_down_yellow : R.mipmap.icon_more_down_gray), null);
        // Each date has its hyphens turned into slashes and the two are joined by "-", so
        // YYYY-MM-DD and YYYY-MM-DD display as YYYY/MM/DD-YYYY/MM/DD.
        timeActv.setText(startTime.replace("-", "/") + "-" + endTime.replace("-", "/"));
    }

    /**
     * Page 1 replaces the whole list, and later pages append. For example, a first page of 7 items
     * disables load-more, while a first page of 10 items enables it.
     */
    public void showGetFlowLogRevisionEntity(GetFlowLogRevisionEntity entity, int page) {
        if (page == 1) {
            if (entity == null || entity.getData() == null || entity.getData().getList() == null) {
                rechargeRecordListAdapter.setEmptyView(notDataView);
                rechargeRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText("0 USD");
                return;
            }
            if (entity.getData().getList().size() == 0) {
                rechargeRecordListAdapter.setEmptyView(notDataView);
                rechargeRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText(entity.getData().getTotal());
                return;
            }
            rechargeRecordListAdapter.setNewData(entity.getData().getList());
            if (entity.getData().getList().size() >= 10) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            totalNumActv.setText(entity.getData().getTotal());
        } else {
            // On later pages, any missing level of the response or an empty list stops load-more
            // and leaves the rows already loaded in place.
            if (entity == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entity.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entity.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (entity.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            rechargeRecordListAdapter.addData(entity.getData().getList());
            // After appending, load-more stays on whatever the page size was, so only an empty or
            // missing next page turns it off.
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void refreshData() {
        // Reloads from the first page using the stored filters.
        mCurrentPage = 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    @Override
    public void loadMoreData() {
        // Advances to the next page, and the six-argument refreshData sends the new mCurrentPage.
        mCurrentPage += 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    @Override
    public void onNotifyItemChanged() {
        // When the adapter reports an item change, the list is reloaded from page 1 with the
        // current filters.
        mCurrentPage = 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rechargeRecordListAdapter != null) {
            // Stops the adapter's countdown timers so they do not keep running after the fragment
            // is destroyed.
            rechargeRecordListAdapter.romoveCountDownTimer();
        }
    }
}
