/*
 * Shows a paged, vertically scrolling list of weekly flash items, and each row can open a quote
 * detail screen or a web page. refreshData and loadMoreData build a request with pageIndex and a
 * pageSize of 10 and pass it to the presenter together with the page number. That page number
 * comes back into showReadExternNewsLetterListEntity or showError, which use it to choose between
 * replacing the rows and appending to them. mCurrentPage is shared by the request methods and
 * showError. Load-more is switched off before each request and is switched back on only in those
 * two handlers.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.ReadExternNewsLetterListEntity;
import com.melmero.advance.mvp.presenter.WeekFlashListPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.WeekFlashListAdapter;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.pinnedsectionitemdecoration.SmallPinnedHeaderItemDecoration;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周报快讯列表Fragment
 */
@RequiresPresenter(WeekFlashListPresenter.class)
public class WeekFlashListFragment extends BaseRecyclerFragment<WeekFlashListPresenter> {

    /**
     * Creates the fragment with no arguments, because nothing here reads a Bundle.
     */
    public static WeekFlashListFragment newInstance() {

        return new WeekFlashListFragment();
    }

    /**
     * Starting backing list handed to the adapter in setUpAdapter; later rows arrive through the
     * adapter's setNewData and addData, not through this field.
     */
    private List<ReadExternNewsLetterListEntity.DataBean.ListBean> mDatas = new ArrayList<>();
    private WeekFlashListAdapter weekFlashListAdapter;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // Pins the view with id time_head_fl as a sticky header while the list scrolls; header
        // clicks stay enabled and are reported for that same id.
        mRecyclerView.addItemDecoration(new SmallPinnedHeaderItemDecoration
                .Builder(R.id.time_head_fl, RecyclerView.HORIZONTAL)
                .disableHeaderClick(false)
                .setClickIds(R.id.time_head_fl)
                .create());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void initRefreshHeaderFooter() {
        // Gives the pull header and footer a transparent day/night background.
        RefreshManager.transparentDayNightHeaderFooterBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        weekFlashListAdapter = new WeekFlashListAdapter(mDatas);
        // The loading placeholder stays the empty view until the first response swaps in the
        // no-data or error view.
        weekFlashListAdapter.setEmptyView(loadingView);

        weekFlashListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Three child views react: market_sb opens quote details with the row's symbol and
                // contract name, cl opens the row's link, and link_sb opens its detailLink; each
                // value passes through ConvertUtil.formatString first.
                if (view.getId() == R.id.market_sb) {
                    Map<String, String> map = new HashMap<>();
                    map.put("symbol", ConvertUtil.formatString((weekFlashListAdapter.getItem(position)).getSymbol().getSymbol()));
                    map.put("symbolName", ConvertUtil.formatString((weekFlashListAdapter.getItem(position)).getSymbol().getContractName()));
                    QuotationDetailsActivity.start(mContext, map);
                } else if (view.getId() == R.id.cl) {
                    String url = ConvertUtil.formatString((weekFlashListAdapter.getItem(position)).getLink());
                    // Each link goes through ApiManager.getHtmlName with an empty second argument
                    // before it reaches the web screen under the key mWebUrl.
                    url = ApiManager.getHtmlName(url, "");
                    Map<String, String> map = new HashMap<>();
                    map.put("mWebUrl", url);
                    WebCommonActivity.start(mContext, map);
                } else if (view.getId() == R.id.link_sb) {
                    String url = ConvertUtil.formatString((weekFlashListAdapter.getItem(position)).getDetailLink());
                    url = ApiManager.getHtmlName(url, "");
                    Map<String, String> map = new HashMap<>();
                    map.put("mWebUrl", url);
                    WebCommonActivity.start(mContext, map);
                }
            }
        });

        return weekFlashListAdapter;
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
        // Sends nothing until the base class has set isInited, so a refresh asked for before setup
        // does nothing.
        if (!isInited) {
            return;
        }
        // Load-more stays off while this request is pending; only the response or error handler
        // turns it back on, so a page request can't start on top of a reload.
        mRefreshLayout.setEnableLoadMore(false);
        mCurrentPage = 1;
//        请求参数如：
//        pageIndex:1 页码
//        pageSize:10
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mCurrentPage);
        map.put("pageSize", 10);
        // mCurrentPage goes out as the page argument so the response handler can tell a reload
        // from an append.
        getPresenter().start(8, map, mCurrentPage, null, null);
    }

    @Override
    public void loadMoreData() {
        mRefreshLayout.setEnableLoadMore(false);
        // The counter moves forward before the request; for example, after page 1 this asks for
        // page 2, and if that fails showError moves it back to 1.
        mCurrentPage++;
//        请求参数如：
//        pageIndex:1 页码
//        pageSize:10
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mCurrentPage);
        map.put("pageSize", 10);
        getPresenter().start(8, map, mCurrentPage, null, null);
    }

    public void showReadExternNewsLetterListEntity(ReadExternNewsLetterListEntity homeReadExternNewsLetterListEntity, Integer page) {
        // On page one, a null entity, null data, null list or empty list all show the no-data
        // view, clear the rows and disable load-more.
        if (page == 1) {
            if (homeReadExternNewsLetterListEntity == null) {
                weekFlashListAdapter.setEmptyView(notDataView);
                weekFlashListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (homeReadExternNewsLetterListEntity.getData() == null) {
                weekFlashListAdapter.setEmptyView(notDataView);
                weekFlashListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (homeReadExternNewsLetterListEntity.getData().getList() == null) {
                weekFlashListAdapter.setEmptyView(notDataView);
                weekFlashListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (homeReadExternNewsLetterListEntity.getData().getList().size() == 0) {
                weekFlashListAdapter.setEmptyView(notDataView);
                weekFlashListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            weekFlashListAdapter.setNewData(homeReadExternNewsLetterListEntity.getData().getList());
            // A full page suggests more may follow: 10 items turn load-more on, and 7 turn it off.
            if (homeReadExternNewsLetterListEntity.getData().getList().size() >= 10) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            // On a later page, a missing or empty result only ends paging and leaves the rows
            // already shown untouched.
            if (homeReadExternNewsLetterListEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (homeReadExternNewsLetterListEntity.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (homeReadExternNewsLetterListEntity.getData().getList() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            if (homeReadExternNewsLetterListEntity.getData().getList().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            weekFlashListAdapter.addData(homeReadExternNewsLetterListEntity.getData().getList());
            // Any non-empty later page turns load-more back on, even one shorter than 10, so the
            // end is found only when a later page comes back empty.
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    public void showError(Integer page) {
        // A failed first page shows the error view while the list is empty; the page counter is
        // already 1.
        if (page == 1) {
            weekFlashListAdapter.setEmptyView(errorView);
            return;
        } else {
            // Rolls the counter back so the next load-more asks for the same page again; for
            // example, if page 3 fails the counter drops to 2, and the retry asks for 3. Load-more
            // is re-enabled only if rows are showing.
            mCurrentPage--;
            if (weekFlashListAdapter.getItemCount() > 0) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover_son_list;
    }
}
