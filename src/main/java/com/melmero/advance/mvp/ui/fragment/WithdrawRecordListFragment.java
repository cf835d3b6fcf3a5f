/*
 * Shows a paged list of recharge or withdraw flow records, under a header that shows the date
 * range, the current filter label and a total. Each request carries the record type from the
 * arguments plus the date range, flow types and status. These filters are kept in fields so
 * refresh and load-more send them again. Tapping a row with pay type 50 or 52 opens its detail
 * screen; tapping transfer_actv asks for confirmation and then sends the row's flowId, encrypted,
 * with code 179. A BaseEntity with status "1" then reloads page one. Page responses arrive in
 * showGetFlowLogRevisionEntity: page one replaces the rows and later pages append.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.melmero.advance.mvp.presenter.WithdrawRecordListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordDetailActivity;
import com.melmero.advance.mvp.ui.adapter.WithdrawRecordListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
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
 * 充值/提现记录列表Fragment
 */
@RequiresPresenter(WithdrawRecordListFragmentPresenter.class)
public class WithdrawRecordListFragment extends BaseRecyclerFragment<WithdrawRecordListFragmentPresenter> {

    /**
     * Puts type in the arguments Bundle, which the framework restores along with the fragment;
     * initViewCreated reads it back, with 2 as the fallback.
     */
    public static WithdrawRecordListFragment newInstance(int type) {
        WithdrawRecordListFragment withdrawRecordListFragment = new WithdrawRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        withdrawRecordListFragment.setArguments(bundle);
        return withdrawRecordListFragment;
    }

    /**
     * Fallback record type, used when the arguments have no "type"; it goes into every list
     * request and into the detail screen's map.
     */
    private int type = 2;
    private AppCompatTextView timeActv, filterActv, totalNumActv;
    private View headView;
    /**
     * startTime and endTime are the range being queried: one month from DateUtils at first, then
     * replaced by each refreshData call with arguments, and shown in the header.
     */
    private String startTime = "", initStartDate = "", endTime = "",
            initEndDate = "";
    /**
     * "0" is the starting code for both flowTypes and status; amountName is only the filter label
     * shown, with empty meaning all.
     */
    private String flowTypes = "0", status = "0", amountName = "";
    private List<GetFlowLogRevisionEntity.DataBean.ListBean> mDatas = new ArrayList<>();
    private WithdrawRecordListAdapter withdrawRecordListAdapter;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; getArguments() returns null for a fragment built
        // any other way.
        type = getArguments().getInt("type", 2);
        initType();

        headView = getListAdapterHeaderView();
        timeActv = (AppCompatTextView) headView.findViewById(R.id.time_actv);
        filterActv = (AppCompatTextView) headView.findViewById(R.id.filter_actv);
        totalNumActv = (AppCompatTextView) headView.findViewById(R.id.total_num_actv);
        // The filter tap is forwarded to the host's onClickWithdrawRecord, so the cast needs the
        // fragment to live in RechargeWithdrawRecordActivity.
        filterActv.setOnClickListener(new ClickProxy(((RechargeWithdrawRecordActivity) mContext)::onClickWithdrawRecord));

        // Type, date range and header views are all ready before the base setup runs.
        super.initViewCreated(view, savedInstanceState);

        // Must come after the base setup, because the adapter field is assigned only in
        // setUpAdapter.
        withdrawRecordListAdapter.setHeaderView(headView);

        // Makes the container, refresh layout and list transparent so whatever lies behind the
        // fragment shows through.
        lly.setBackgroundResource(R.color.transparent);
        mRefreshLayout.setBackgroundResource(R.color.transparent);
        mRecyclerView.setBackgroundResource(R.color.transparent);
        RefreshManager.transparentDayNightHeaderBg(mContext, mRefreshLayout);
    }

    private View getListAdapterHeaderView() {
        View headView = mContext.getLayoutInflater().inflate(R.layout.fragment_withdraw_record_list_header, mRecyclerView, false);
        return headView;
    }

    private void initType() {
        // Element 0 is the start and element 1 the end of the default one-month range; both filter
        // codes go back to "0".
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

    /**
     * Maps a record status to the colour passed to the detail screen: 1 green, 2 blue, 3 red, 4
     * theme, anything else green. The int parameter hides the String field of the same name.
     */
    private int getColor(int status) {
        if (1 == status) return ContextCompat.getColor(mContext, R.color.green);
        else if (3 == status) return ContextCompat.getColor(mContext, R.color.red);
        else if (4 == status) return ContextCompat.getColor(mContext, R.color.theme);
        else if (2 == status) return ContextCompat.getColor(mContext, R.color.blue);
        else return ContextCompat.getColor(mContext, R.color.green);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        withdrawRecordListAdapter = new WithdrawRecordListAdapter(mDatas);
        withdrawRecordListAdapter.setEmptyView(loadingView);
        withdrawRecordListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Ignores a position with no item before any branch reads from it.
                if (null == withdrawRecordListAdapter.getItem(position))return;

                if (view.getId() == R.id.cl) {
                    // Only pay types 50 and 52 open the detail screen, and tapping any other row
                    // does nothing. The map carries type, payType, flowId and the colour worked
                    // out from the row's status.
                    if(withdrawRecordListAdapter.getItem(position).getPayType() == 50 ||
                            withdrawRecordListAdapter.getItem(position).getPayType() == 52) {
                        Map<String, Integer> map = new HashMap<>();
                        map.put("type", type);
                        map.put("payType", withdrawRecordListAdapter.getItem(position).getPayType());
                        map.put("flowId", withdrawRecordListAdapter.getItem(position).getFlowId());
                        map.put("color", getColor(withdrawRecordListAdapter.getItem(position).getStatus()));
                        RechargeWithdrawRecordDetailActivity.start(mContext, map);
                    }
                } else if (view.getId() == R.id.transfer_actv) {
                    CommonTypeOneDialog commonTypeOneDialog = CommonTypeOneDialog.create()
                            .setTitle(getString(R.string.s_is_revocation))
                            .setLeft(getString(R.string.s_cancel))
                            .setRight(getString(R.string.s_confirm))
                            .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                                @Override
                                public void backClick(View v, CommonTypeOneDialog commonTypeOneDialog) {
                                    // The left button only closes the dialog; the right button
                                    // closes it and then sends the revoke request for this row.
                                    if (v.getId() == R.id.left_actv) {
                                        commonTypeOneDialog.dismiss();
                                    } else if (v.getId() == R.id.right_actv) {
                                        commonTypeOneDialog.dismiss();
                                        Map<String, String> parameters = new HashMap<>();
                                        // flowId becomes a parameter string through
                                        // ApiManager.urlParameters and is then encrypted by
                                        // TripleDesUtil.encryptMode; the presenter receives that
                                        // encrypted string, not a map.
                                        parameters.put("flowId", withdrawRecordListAdapter.getItem(position).getFlowId() + "");
                                        String url = ApiManager.urlParameters(parameters);
                                        url = TripleDesUtil.encryptMode(url);
                                        getPresenter().start(179, url, null, null, null);
                                    }
                                }
                            })
                            .setmDialogWidthRate(0.7f)
                            .setmDialogHeightRate(0.0f)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(true);
                    commonTypeOneDialog.showDialogFragment(getChildFragmentManager());
                }
            }
        });
        // Sticky section headers are read from the adapter; invalidateHeaders drops any cached
        // header views before the decoration is attached.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(withdrawRecordListAdapter);
        headersDecor.invalidateHeaders();
        mRecyclerView.addItemDecoration(headersDecor);
        return withdrawRecordListAdapter;
    }

    @Override
    public View getLoadingView(View view) {
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    @Override
    public View getNotDataView(View view) {
        // The shared no-data placeholder, with its text changed to the no-withdraw-record message.
        View notDataView = PlaceholderViewManager.getTopNoDataView(mContext, view);
        AppCompatTextView desAtv = notDataView.findViewById(R.id.des_actv);
        desAtv.setText(R.string.s_no_withdraw_record);
        return notDataView;
    }

    @Override
    public View getErrorView(View view) {
        return PlaceholderViewManager.getTopErrorView(mContext, view);
    }

    /**
     * Main request path. It stores every filter so later refresh and load-more calls reuse it, and
     * resets the page only when isInit is true; otherwise it sends whatever mCurrentPage the
     * caller left.
     */
    public void refreshData(String startTime, String endTime,
                            String flowTypes, String filterWith,
                            String status, boolean isInit) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.amountName = filterWith;
        this.flowTypes = flowTypes;
        this.status = status;
        // filterWith is stored only as a display label; it is not put into the request map, where
        // the filter is sent as flowTypes.
        if (isInit) mCurrentPage = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mCurrentPage);
        map.put("pageSize", 10);
        map.put("type", type);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("flowTypes", flowTypes);
        map.put("status", status);
        getPresenter().start(163, map, mCurrentPage, null, null);
        // An empty filterWith, or one equal to the localized "all" string, shows "all" in text1
        // with a grey arrow; any other label shows in the theme colour with a yellow arrow.
        filterActv.setText(TextUtils.isEmpty(filterWith) || filterWith.equals(getString(R.string.s_all)) ? getString(R.string.s_all) : filterWith);
        filterActv.setTextColor(getAppColor(TextUtils.isEmpty(filterWith) || filterWith.equals(getString(R.string.s_all)) ? R.color.text1 : R.color.theme));
        filterActv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getAppDrawable(TextUtils.isEmpty(filterWith) || filterWith.equals(getString(R.string.s_all)) ? R.mipmap.icon_more_down_gray : R.mipmap.icon_more_down_yellow), null);
        // The range label turns each '-' in both dates into '/' and joins the two with a single
        // '-'.
        timeActv.setText(startTime.replace("-", "/") + "-" + endTime.replace("-", "/"));
    }

    @Override
    public void refreshData() {
        // Sets page 1 here and passes isInit false, since the reset is already done.
        mCurrentPage = 1;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    @Override
    public void loadMoreData() {
        // Asks for the next page with the filters last used.
        mCurrentPage++;
        refreshData(startTime, endTime, flowTypes, amountName, status, false);
    }

    public void showGetFlowLogRevisionEntity(GetFlowLogRevisionEntity getFlowLogRevisionEntity, int page) {
        // Page one replaces the rows. When the entity, its data or its list is missing, the
        // no-data view shows with the total "0 USD". An empty list still shows the total text from
        // the server.
        if (page == 1) {
            if (getFlowLogRevisionEntity == null) {
                withdrawRecordListAdapter.setEmptyView(notDataView);
                withdrawRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText("0 USD");
                return;
            }
            if (getFlowLogRevisionEntity.getData() == null) {
                withdrawRecordListAdapter.setEmptyView(notDataView);
                withdrawRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText("0 USD");
                return;
            }
            if (getFlowLogRevisionEntity.getData().getList() == null) {
                withdrawRecordListAdapter.setEmptyView(notDataView);
                withdrawRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText("0 USD");
                return;
            }
            if (getFlowLogRevisionEntity.getData().getList().size() == 0) {
                withdrawRecordListAdapter.setEmptyView(notDataView);
                withdrawRecordListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                totalNumActv.setText(getFlowLogRevisionEntity.getData().getTotal());
                return;
            }
            withdrawRecordListAdapter.setNewData(getFlowLogRevisionEntity.getData().getList());
            // 10 matches the pageSize sent in refreshData, so a full page turns load-more on and a
            // shorter one turns it off.
            if (getFlowLogRevisionEntity.getData().getList().size() >= 10) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            totalNumActv.setText(getFlowLogRevisionEntity.getData().getTotal());
        } else {
            // On a later page, a missing or empty result ends paging without touching the rows or
            // the total.
            if (getFlowLogRevisionEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (getFlowLogRevisionEntity.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (getFlowLogRevisionEntity.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (getFlowLogRevisionEntity.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            withdrawRecordListAdapter.addData(getFlowLogRevisionEntity.getData().getList());
            // Any non-empty later page turns load-more back on, so paging ends only when a later
            // page comes back empty.
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        // A null result from the revoke request shows nothing.
        if (baseEntity == null) {
            return;
        }
        // Status "1" means the revoke succeeded, so the list is reloaded from page one
        // with the current filters; otherwise only the message is shown.
        if (baseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            // isInit true sends the reload as page one, whatever page the list had reached.
            refreshData(startTime, endTime, flowTypes, amountName, status, true);
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }
    }

    /**
     * Both flags return true, so the base class is asked for pull-to-refresh and for load-more.
     */
    @Override
    protected boolean getRefresh() {
        return true;
    }

    @Override
    protected boolean getLoadMore() {
        return true;
    }
}
