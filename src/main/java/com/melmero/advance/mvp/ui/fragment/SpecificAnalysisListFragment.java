/*
 * Shows a paged list of analysis items for one category, given as typeid, and opens a web page or
 * a quote screen when parts of a row are tapped. The first load starts from initLazyInitView.
 * refreshData and loadMoreData send the presenter request code 50 with pageIndex, pageSize 10,
 * newsType "3" and the category. Results come back through showExternNewsRecommendEntity or
 * showError. mCurrentPage is shared by these methods: it is set to 1 on refresh, incremented
 * before a load-more request and decremented when that request fails. Load-more is switched off
 * before each request and turned back on only by a response.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.presenter.SpecificAnalysisListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.SpecificAnalysisListAdapter;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(SpecificAnalysisListFragmentPresenter.class)
public class SpecificAnalysisListFragment extends BaseRecyclerFragment<SpecificAnalysisListFragmentPresenter> {
    /**
     * Category sent with every request; it stays empty until initViewCreated reads it from the
     * arguments.
     */
    private String typeid = "";

    private List<ExternNewsRecommendEntity.DataBean.ListBean> mDatas = new ArrayList<>();

    private SpecificAnalysisListAdapter specificAnalysisListAdapter;

    /**
     * Stores typeid in the fragment's arguments bundle, where initViewCreated reads it back.
     */
    public static SpecificAnalysisListFragment newInstance(String typeid) {
        SpecificAnalysisListFragment loginFragment = new SpecificAnalysisListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeid);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    protected boolean getRefresh() {
        return true;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to an empty category when the argument is absent; it is read before the
        // superclass setup runs.
        typeid = getArguments().getString("typeid", "");

        super.initViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // The first page is requested here, after the superclass's lazy initialisation.
        refreshData();
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        // The loading placeholder stays as the empty view until a response swaps it for the
        // no-data or error view.
        specificAnalysisListAdapter = new SpecificAnalysisListAdapter(mDatas);
        specificAnalysisListAdapter.setEmptyView(loadingView);
        specificAnalysisListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each branch reads the tapped row's item from the adapter at position.
                if (view.getId() == R.id.cl) {
                    // The link is normalised with ConvertUtil.formatString and resolved through
                    // ApiManager.getHtmlName; no jumpType entry is added to the map here.
                    String mWebUrl = ApiManager.getHtmlName(ConvertUtil.formatString(
                            specificAnalysisListAdapter.getItem(position).getLink()),"");

                    Map<String, String> mMap = new HashMap<>();
                    mMap.put("mWebUrl", mWebUrl);
                    WebCommonActivity.start(mContext, mMap);
                } else if (view.getId() == R.id.link_sb) {
                    String mWebUrl = ApiManager.getHtmlName(ConvertUtil.formatString(
                            specificAnalysisListAdapter.getItem(position).getAboutLink()), "");
                    Map<String, String> mMap = new HashMap<>();
                    mMap.put("mWebUrl", mWebUrl);
                    WebCommonActivity.start(mContext, mMap);
                } else if (view.getId() == R.id.market_sb) {
                    Map<String, String> mMap = new HashMap<>();
                    // The item's symbol code and contract name become symbol and symbolName for
                    // the quote screen.
                    mMap.put("symbol", ConvertUtil.formatString(
                            specificAnalysisListAdapter.getItem(position).getSymbol().getSymbol()
                    ));
                    mMap.put("symbolName", ConvertUtil.formatString(
                            specificAnalysisListAdapter.getItem(position).getSymbol().getContractName()
                    ));
                    QuotationDetailsActivity.start(mContext, mMap);
                }
            }
        });
        return specificAnalysisListAdapter;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The rows are rebound when the fragment becomes visible again, but only after
        // initialisation and only once the adapter exists.
        if (!isInited) {
            return;
        }
        if (specificAnalysisListAdapter != null) {
            specificAnalysisListAdapter.notifyDataSetChanged();
        }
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
    public void refreshData() {
        // Load-more is turned off first so no page request starts while the refresh is pending;
        // the page count restarts at 1.
        mRefreshLayout.setEnableLoadMore(false);
        mCurrentPage = 1;
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("pageIndex", mCurrentPage);//页碼
        mMap.put("pageSize", 10);//每页条数
        // newsType is fixed at "3", and category carries typeid, so each instance requests its own
        // category.
        mMap.put("newsType", "3");
        mMap.put("category", typeid);
        getPresenter().start(50, mMap, mCurrentPage, null, null);
    }

    @Override
    public void loadMoreData() {
        mRefreshLayout.setEnableLoadMore(false);
        // Advanced before the request; showError decrements it again if the page fails, so the
        // same page is retried.
        mCurrentPage++;
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("pageIndex", mCurrentPage);//页碼
        mMap.put("pageSize", 10);//每页条数
        mMap.put("newsType", "3");
        mMap.put("category", typeid);
        getPresenter().start(50, mMap, mCurrentPage, null, null);
    }

    public void showExternNewsRecommendEntity(ExternNewsRecommendEntity mData, Integer currentPage) {
        // A currentPage of 1 replaces the list; any other value appends to it.
        if (currentPage == 1) {
            // A null response, missing data, a null list and an empty list all lead to the same
            // result: the no-data view, a cleared list and load-more off.
            if (mData == null) {
                specificAnalysisListAdapter.setEmptyView(notDataView);
                specificAnalysisListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData() == null) {
                specificAnalysisListAdapter.setEmptyView(notDataView);
                specificAnalysisListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData().getList() == null) {
                specificAnalysisListAdapter.setEmptyView(notDataView);
                specificAnalysisListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData().getList().size() == 0) {
                specificAnalysisListAdapter.setEmptyView(notDataView);
                specificAnalysisListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            specificAnalysisListAdapter.setNewData(mData.getData().getList());
            // Any non-empty first page enables load-more, whatever its size: with 4 items, a
            // request for page 2 can still be made, and an empty page 2 then switches load-more
            // off.
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            // A missing or empty later page only turns load-more off and leaves the existing rows
            // in place.
            if (mData == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            // New rows are appended after those already shown.
            specificAnalysisListAdapter.addData(mData.getData().getList());
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    public void showError(Integer currentPage) {
        if (currentPage == 1) {
            // nothing to roll back on the first page
            specificAnalysisListAdapter.setEmptyView(errorView);
        } else {
            // Rolls back the increment made in loadMoreData: a failed page 2 sets mCurrentPage
            // back to 1, and the next load-more requests page 2 again.
            mCurrentPage--;
            // Load-more comes back only while the adapter holds items.
            if (specificAnalysisListAdapter.getItemCount() > 0) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

}
