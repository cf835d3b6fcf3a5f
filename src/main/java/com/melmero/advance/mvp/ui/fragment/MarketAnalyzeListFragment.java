/*
 * Shows market-analysis news items in a pull-to-refresh list that loads pages of ten with newsType
 * "2" through the presenter. refreshData and loadMoreData build the request map and pass the page
 * number along with it. showExternNewsRecommendEntity and showError receive that page number back
 * and treat page 1 as a reload and later pages as appends. mCurrentPage is shared by all four
 * methods: it is moved forward before a request and moved back in showError. Tapping a child view
 * of an item opens either a web screen or a quotation detail screen.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.presenter.MarketAnalyzeListPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.MarketAnalyzeListAdapter;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(MarketAnalyzeListPresenter.class)
public class MarketAnalyzeListFragment extends BaseRecyclerFragment<MarketAnalyzeListPresenter> {

    /**
     * Starts empty and is handed to the adapter when it is built, so the list has no rows until
     * the first response arrives.
     */
    private List<ExternNewsRecommendEntity.DataBean.ListBean> mDatas = new ArrayList<>();
    private MarketAnalyzeListAdapter marketAnalyzeListAdapter;


    public static MarketAnalyzeListFragment newInstance() {
        return new MarketAnalyzeListFragment();
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentDayNightHeaderFooterBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        marketAnalyzeListAdapter = new MarketAnalyzeListAdapter(mDatas);
        // While the list is empty the loading placeholder fills it; showExternNewsRecommendEntity
        // swaps this for notDataView when page 1 comes back with nothing.
        marketAnalyzeListAdapter.setEmptyView(loadingView);
        marketAnalyzeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,
                    int position) {
                // Three child views are told apart by id. This branch builds the web address from
                // the item's link and adds jumpType "2", which the about-link branch below does
                // not send.
                if (view.getId() == R.id.cl) {
                    String htmlName = ApiManager.getHtmlName(ConvertUtil.formatString(
                            marketAnalyzeListAdapter.getItem(position).getLink()), "");
                    Map<String, String> map = new HashMap();
                    map.put("jumpType", "2");
                    map.put("mWebUrl", htmlName);
                    WebCommonActivity.start(mContext, map);
                } else if (view.getId() == R.id.link_sb) {
                    String htmlName = ApiManager.getHtmlName(ConvertUtil.formatString(
                            marketAnalyzeListAdapter.getItem(position).getAboutLink()), "");
                    Map<String, String> map = new HashMap();
                    map.put("mWebUrl", htmlName);
                    WebCommonActivity.start(mContext, map);
                } else if (view.getId() == R.id.market_sb) {
                    // Opens the quotation screen with the symbol and contract name taken from the
                    // item's symbol object, each passed through ConvertUtil.formatString first.
                    Map<String, String> map = new HashMap();
                    map.put("symbol",
                            ConvertUtil.formatString(marketAnalyzeListAdapter.getItem(position).getSymbol().getSymbol()));
                    map.put("symbolName",
                            ConvertUtil.formatString(
                                    marketAnalyzeListAdapter.getItem(position).getSymbol().getContractName()));
                    QuotationDetailsActivity.start(mContext, map);
                }
            }
        });

        return marketAnalyzeListAdapter;
    }

    @Override
    public View getLoadingView(View convertView) {
        // getNotDataView and getErrorView below also return the top-aligned variants, so all three
        // placeholders look alike.
        return PlaceholderViewManager.getTopLoadingView(mContext, convertView);
    }

    @Override
    public View getNotDataView(View convertView) {
        return PlaceholderViewManager.getTopNoDataView(mContext, convertView);
    }

    @Override
    public View getErrorView(View convertView) {
        return PlaceholderViewManager.getTopErrorView(mContext, convertView);
    }


    @Override
    public void refreshData() {
        // Before the fragment is initialised a refresh does nothing and sends no request.
        if (!isInited) {
            return;
        }
        // Load-more stays off while a request is in flight, so no second page request can start
        // until the response handler turns it back on.
        mRefreshLayout.setEnableLoadMore(false);
        // Resetting to 1 makes the response handler replace the list instead of appending to it.
        mCurrentPage = 1;
        Map map = new HashMap();
        map.put("pageIndex", mCurrentPage);
        map.put("pageSize", 10);
        map.put("newsType", "2");
        getPresenter().start(MarketAnalyzeListPresenter.REQUEST_LIST, map, mCurrentPage, null, null);
    }

    @Override
    public void loadMoreData() {
        mRefreshLayout.setEnableLoadMore(false);
        // The page number moves forward before the request. If it fails, showError moves it back,
        // so a load from 2 to 3 that fails returns to 2 and the next attempt asks for 3 again.
        mCurrentPage++;
        Map map = new HashMap();
        map.put("pageIndex", mCurrentPage);
        map.put("pageSize", 10);
        map.put("newsType", "2");
        getPresenter().start(MarketAnalyzeListPresenter.REQUEST_LIST, map, mCurrentPage, null, null);
    }


    /**
     * Page 1 replaces the adapter contents. A null entity, null data, null list or empty list each
     * clears the list, shows the no-data view and turns load-more off.
     */
    public void showExternNewsRecommendEntity(ExternNewsRecommendEntity externNewsRecommendEntity, Integer currentPage) {
        if (currentPage == 1) {
            if (externNewsRecommendEntity == null) {
                marketAnalyzeListAdapter.setEmptyView(notDataView);
                marketAnalyzeListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                if (externNewsRecommendEntity.getData() == null) {
                    marketAnalyzeListAdapter.setEmptyView(notDataView);
                    marketAnalyzeListAdapter.setNewData(null);
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    if (externNewsRecommendEntity.getData().getList() == null) {
                        marketAnalyzeListAdapter.setEmptyView(notDataView);
                        marketAnalyzeListAdapter.setNewData(null);
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        if (externNewsRecommendEntity.getData().getList().size() == 0) {
                            marketAnalyzeListAdapter.setEmptyView(notDataView);
                            marketAnalyzeListAdapter.setNewData(null);
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            marketAnalyzeListAdapter.setNewData(externNewsRecommendEntity.getData().getList());
                            // Load-more is offered only after a full first page. For example, 10
                            // items turn it on, while 7 mean there are no further pages.
                            if (externNewsRecommendEntity.getData().getList().size() >= 10) {
                                mRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                }
            }
        } else {
            // For later pages, a missing or empty result only turns load-more off and keeps the
            // rows already shown.
            if (externNewsRecommendEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                if (externNewsRecommendEntity.getData() == null) {
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    if (externNewsRecommendEntity.getData().getList() == null) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        if (externNewsRecommendEntity.getData().getList().size() == 0) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            marketAnalyzeListAdapter.addData(externNewsRecommendEntity.getData().getList());
                            // Any non-empty later page turns load-more back on whatever its size,
                            // so the end of the list shows up only as an empty page.
                            mRefreshLayout.setEnableLoadMore(true);
                        }

                    }

                }
            }
        }
    }


    /**
     * A failed first page changes nothing. A failed later page undoes the page step from
     * loadMoreData and offers load-more again only if the adapter already holds items.
     */
    public void showError(Integer currentPage) {
        if (currentPage == 1) {

        } else {
            mCurrentPage--;
            if (marketAnalyzeListAdapter.getItemCount() > 0) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The list layout also used by other discover list fragments, judging by its resource
        // name.
        return R.layout.fragment_discover_son_list;
    }
}
