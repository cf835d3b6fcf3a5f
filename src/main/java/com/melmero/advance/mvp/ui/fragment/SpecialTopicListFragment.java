/*
 * Shows a paged list of topic items in a pull-to-refresh recycler, and opens a web page, a related
 * link, an analysis screen or a quote screen when parts of a row are tapped. refreshData and
 * loadMoreData each build a pageIndex/pageSize map and pass it to the presenter with request code
 * 49 and mCurrentPage. Results come back through showExternNewsRecommendEntity and failures
 * through showError. mCurrentPage is shared by these methods: it is set to 1 on refresh,
 * incremented before a load-more request and decremented if that request fails.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.presenter.SpecialTopicListPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.SpecificAnalysisActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.SpecialTopicListAdapter;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(SpecialTopicListPresenter.class)
public class SpecialTopicListFragment extends BaseRecyclerFragment<SpecialTopicListPresenter> {
    /**
     * Backing list given to the adapter when it is built; later pages reach the screen through the
     * adapter's setNewData and addData calls.
     */
    private List<ExternNewsRecommendEntity.DataBean.ListBean> mDatas = new ArrayList<>();

    private SpecialTopicListAdapter specialTopicListAdapter;

    public static SpecialTopicListFragment newInstance() {
        return new SpecialTopicListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover_son_list;
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentDayNightHeaderFooterBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        // The loading placeholder is the empty view until the first response swaps it for the
        // no-data or error view.
        specialTopicListAdapter = new SpecialTopicListAdapter(mDatas, mContext);
        specialTopicListAdapter.setEmptyView(loadingView);
        specialTopicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Branches on which child view inside the row was tapped; each branch reads the
                // row's item from the adapter at position.
                if (view.getId() == R.id.cl) {
                    // The link is normalised with ConvertUtil.formatString and resolved by
                    // ApiManager.getHtmlName before it is passed on as mWebUrl; jumpType "1" is
                    // set only for this whole-row tap.
                    String mWebUrl = ApiManager.getHtmlName(ConvertUtil.formatString(
                            specialTopicListAdapter.getItem(position).getLink()), "");
                    Map<String, String> mMap = new HashMap<>();
                    mMap.put("jumpType", "1");
                    mMap.put("mWebUrl", mWebUrl);
                    WebCommonActivity.start(mContext, mMap);
                } else if (view.getId() == R.id.link_sb) {
                    String mWebUrl = ApiManager.getHtmlName(ConvertUtil.formatString(
                            specialTopicListAdapter.getItem(position).getAboutLink()), "");
                    Map<String, String> mMap = new HashMap<>();
                    mMap.put("mWebUrl", mWebUrl);
                    WebCommonActivity.start(mContext, mMap);
                } else if (view.getId() == R.id.more_actv) {
                    // The analysis screen is opened with an empty map, so no row data is carried
                    // over.
                    Map<String, String> mMap = new HashMap<>();
                    SpecificAnalysisActivity.start(mContext, mMap);
                } else if (view.getId() == R.id.market_sb) {
                    Map<String, String> mMap = new HashMap<>();
                    // The quote screen receives the item's symbol code as symbol and its contract
                    // name as symbolName.
                    mMap.put("symbol", ConvertUtil.formatString(
                            specialTopicListAdapter.getItem(position).getSymbol().getSymbol()
                    ));
                    mMap.put("symbolName", ConvertUtil.formatString(
                            specialTopicListAdapter.getItem(position).getSymbol().getContractName()
                    ));
                    QuotationDetailsActivity.start(mContext, mMap);
                }
            }
        });
        return specialTopicListAdapter;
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
        // Skips the request until the base fragment has finished initialising.
        if (!isInited) {
            return;
        }
        // Load-more is turned off before the request, so no further page request starts while this
        // one is pending; only a response turns it back on.
        mRefreshLayout.setEnableLoadMore(false);
        mCurrentPage = 1;
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("pageIndex", mCurrentPage);//页碼
        mMap.put("pageSize", 10);//每页条数
        getPresenter().start(49, mMap, mCurrentPage, null, null);
    }

    @Override
    public void loadMoreData() {
        mRefreshLayout.setEnableLoadMore(false);
        // The page number is advanced before the request; showError steps it back if this page
        // fails, so the next load-more retries the same page.
        mCurrentPage++;
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("pageIndex", mCurrentPage);//页碼
        mMap.put("pageSize", 10);//每页条数
        getPresenter().start(49, mMap, mCurrentPage, null, null);
    }

    public void showExternNewsRecommendEntity(ExternNewsRecommendEntity mData, Integer currentPage) {
        // A currentPage of 1 replaces the list; any other value appends to it.
        if (currentPage == 1) {
            // A null response, missing data, a null list and an empty list all have the same
            // outcome: the no-data view, a cleared list and load-more off.
            if (mData == null) {
                specialTopicListAdapter.setEmptyView(notDataView);
                specialTopicListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData() == null) {
                specialTopicListAdapter.setEmptyView(notDataView);
                specialTopicListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData().getList() == null) {
                specialTopicListAdapter.setEmptyView(notDataView);
                specialTopicListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (mData.getData().getList().size() == 0) {
                specialTopicListAdapter.setEmptyView(notDataView);
                specialTopicListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            specialTopicListAdapter.setNewData(mData.getData().getList());
            // Load-more is offered only when the first page came back full: with pageSize 10, a
            // first page of 7 items leaves it off, and a page of 10 turns it on.
            if (mData.getData().getList().size() >= 10) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            // For later pages, an empty or missing result only switches load-more off and keeps
            // the rows already shown.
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
            // Any non-empty later page re-enables load-more, even with fewer than 10 items; the
            // next page that comes back empty then turns it off.
            specialTopicListAdapter.addData(mData.getData().getList());
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Only a failed later page is rolled back; a failed first page swaps the adapter's empty
     * view to the error view.
     */
    public void showError(Integer currentPage) {
        if (currentPage == 1) {
            // nothing to roll back on the first page
            specialTopicListAdapter.setEmptyView(errorView);
        } else {
            // Undoes the increment made in loadMoreData: if page 3 fails, mCurrentPage returns to
            // 2 and the next load-more asks for page 3 again.
            mCurrentPage--;
            // Load-more is restored only while the adapter holds items.
            if (specialTopicListAdapter.getItemCount() > 0) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

}
