/*
 * Shows a paged, filterable list of fund flow records for one record type, under a header that
 * shows the date range, the filter label and a total. The type comes from the argument bundle
 * filled by newInstance. initViewCreated inflates the header before the base setup runs and
 * attaches it to the adapter afterwards. The six-argument refreshData stores the filters, builds
 * the request and hands it to the presenter, while the no-argument refresh and load-more overloads
 * reuse the stored filters. Results come back through showGetFlowLogRevisionEntity, which replaces
 * or appends rows and turns load more on or off.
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
import com.melmero.advance.mvp.presenter.WithgoldRecordListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.adapter.WithgoldRecordListAdapter;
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

@RequiresPresenter(WithgoldRecordListFragmentPresenter.class)
public class WithgoldRecordListFragment extends BaseRecyclerFragment<WithgoldRecordListFragmentPresenter> {
    private WithgoldRecordListAdapter withgoldRecordListAdapter;
    private View headView;
    private AppCompatTextView timeActv, filterActv,totalNumActv;

    /**
     * Defaults to 3, and initViewCreated overwrites it from the arguments using the same fallback;
     * it is sent as the "type" request parameter.
     */
    private int type = 3;
    private String startTime = "";
    private String initStartDate = "";
    private String endTime = "";
    private String initEndDate = "";
    private String flowTypes = "0";
    private String status = "0";
    private String amountName = "";

    /**
     * Backing list given to the adapter when it is built in setUpAdapter.
     */
    private List<GetFlowLogRevisionEntity.DataBean.ListBean> mDatas = new ArrayList<>();

    /**
     * Stores type under the "type" key that initViewCreated reads back, so the fragment must be
     * created here for getArguments() to be non-null.
     */
    public static WithgoldRecordListFragment newInstance(int type) {
        WithgoldRecordListFragment fragment = new WithgoldRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        type = getArguments().getInt("type", 3);

        // Fills the date range before the first request, so the header time label and the first
        // page use the current one-month window.
        initType();

        headView = getListAdapterHeaderView();
        timeActv = headView.findViewById(R.id.time_actv);
        filterActv = headView.findViewById(R.id.filter_actv);
        totalNumActv = headView.findViewById(R.id.total_num_actv);

        // The click goes through ClickProxy to the host activity, so this fragment may only be
        // hosted by RechargeWithdrawRecordActivity, or the cast throws.
        filterActv.setOnClickListener(new ClickProxy(((RechargeWithdrawRecordActivity) mContext)::onClickWithgoldRecord));

        super.initViewCreated(view, savedInstanceState);

        // The adapter field is assigned in setUpAdapter, and here it is read only after the base
        // initViewCreated has returned.
        withgoldRecordListAdapter.setHeaderView(headView);

        //初始全透明背景
        lly.setBackgroundResource(R.color.transparent);
        // The layout, refresh layout and list are all made transparent so the host screen's
        // background shows through.
        mRefreshLayout.setBackgroundResource(R.color.transparent);
        mRecyclerView.setBackgroundResource(R.color.transparent);
        RefreshManager.transparentDayNightHeaderBg(mContext, mRefreshLayout);
    }

    private View getListAdapterHeaderView() {
        // Inflated with the list as parent for layout params but not attached, because the adapter
        // adds it as its header view.
        return mContext.getLayoutInflater().inflate(R.layout.fragment_withgold_record_list_header, mRecyclerView, false);
    }


    private void initType(){
        // Element 0 is taken as the start and element 1 as the end of the one-month window; both
        // filter codes reset to "0".
        String[] strings = DateUtils.getOneMonthDate();
        startTime = strings[0];
        endTime = strings[1];
        flowTypes = "0";
        status = "0";
    }

    @Override
    protected void initRefreshHeaderFooter() {
        //初始全透明背景
        RefreshManager.transparentAnimationBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        withgoldRecordListAdapter = new WithgoldRecordListAdapter(mDatas);
        // Starts with the loading placeholder, and showGetFlowLogRevisionEntity swaps in
        // notDataView when the first page is empty.
        withgoldRecordListAdapter.setEmptyView(loadingView);
        withgoldRecordListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cl:
                        break;
                }
            }
        });

        // Sticky section headers are drawn from the same adapter, and the decoration is added once
        // per adapter setup.
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(withgoldRecordListAdapter);
        stickyRecyclerHeadersDecoration.invalidateHeaders();
        mRecyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
        return withgoldRecordListAdapter;
    }

    @Override
    public View getLoadingView(View parentView) {
        return PlaceholderViewManager.getTopLoadingView(mContext, parentView);
    }

    @Override
    public View getNotDataView(View parentView) {
        View notDataView = PlaceholderViewManager.getTopNoDataView(mContext, parentView);
        ((AppCompatTextView) notDataView.findViewById(R.id.des_actv)).setText(R.string.s_no_withgold_record);
        return notDataView;
    }

    @Override
    public View getErrorView(View parentView) {
        return PlaceholderViewManager.getTopErrorView(mContext, parentView);
    }

    /**
     * Stores every filter so the overloads below can repeat the query. When isInit is true the
     * page resets to 1; otherwise mCurrentPage is used exactly as the caller left it.
     */
    public void refreshData(String startTime, String endTime, String flowTypes, String amountName, String status, boolean isInit) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.amountName = amountName;
        this.flowTypes = flowTypes;
        this.status = status;
        if (isInit){
            mCurrentPage = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", mCurrentPage);
        // The page size of 10 matches the full-page check in showGetFlowLogRevisionEntity that
        // decides whether more pages may exist.
        params.put("pageSize", 10);
        params.put("type", type);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("flowTypes", flowTypes);
        params.put("status", status);
        // The current page number goes along as well as the params.
        getPresenter().start(163,params,mCurrentPage, null,null);

        // An empty amountName or the localized "all" text shows "all" in text1 color with a gray
        // arrow; any other name shows as-is in theme color with a yellow arrow.
        filterActv.setText(TextUtils.isEmpty(amountName) || amountName.equals(getString(R.string.s_all))?getString(R.string.s_all):amountName);
        filterActv.setTextColor(getAppColor((TextUtils.isEmpty(amountName) || amountName.equals(getString(R.string.s_all))?R.color.text1:R.color.theme)));
        filterActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable((TextUtils.isEmpty(amountName) || amountName.equals(getString(R.string.s_all))?R.mipmap.icon_more_down_gray:R.mipmap.icon_more_down_yellow)), null);
        // Each dash in both dates becomes a slash, and the two are joined with a single dash.
        timeActv.setText(startTime.replace("-","/")+"-"+endTime.replace("-","/"));
    }

    @Override
    public void refreshData() {
        // Page is reset here, so isInit can stay false.
        mCurrentPage = 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    @Override
    public void loadMoreData() {
        // The page is advanced before the request, so loading from page 1 sends pageIndex 2.
        mCurrentPage += 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    public void showGetFlowLogRevisionEntity(GetFlowLogRevisionEntity getFlowLogRevisionEntity, int mCurrentPage) {
        // First page: a null at any level shows the no-data view and "0 USD". An empty list shows
        // the no-data view with the server total. Otherwise the rows replace the list, and load
        // more stays on only for a full page of 10 or more. If the last page holds exactly 10
        // rows, one more request returns empty and turns load more off.
        if (mCurrentPage == 1) {
            if (getFlowLogRevisionEntity == null || getFlowLogRevisionEntity.getData() == null || getFlowLogRevisionEntity.getData().getList() == null) {
                withgoldRecordListAdapter.setEmptyView(notDataView);
                withgoldRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText("0 USD");
            } else {
                if (getFlowLogRevisionEntity.getData().getList().size() == 0) {
                    withgoldRecordListAdapter.setEmptyView(notDataView);
                    withgoldRecordListAdapter.setNewData(null);
                    mRefreshLayout.setEnableLoadMore(false);
                    totalNumActv.setText(getFlowLogRevisionEntity.getData().getTotal());
                } else {
                    withgoldRecordListAdapter.setNewData(getFlowLogRevisionEntity.getData().getList());
                    if (getFlowLogRevisionEntity.getData().getList().size() >= 10) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    totalNumActv.setText(getFlowLogRevisionEntity.getData().getTotal());
                }
            }
        } else {
            // Later pages: a null or empty result turns load more off. Otherwise the rows are
            // appended and load more is turned on whatever their count, so a page of 4 rows still
            // triggers one more request.
            if (getFlowLogRevisionEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else if (getFlowLogRevisionEntity.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else if (getFlowLogRevisionEntity.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else if (getFlowLogRevisionEntity.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                withgoldRecordListAdapter.addData(getFlowLogRevisionEntity.getData().getList());
                mRefreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    protected boolean getLoadMore() {
        return true;
    }

    @Override
    protected boolean getRefresh() {
        return true;
    }
}
