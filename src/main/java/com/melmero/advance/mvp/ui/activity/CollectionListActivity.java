/*
 * Shows the user's collected items as a paged list and opens a tapped item's link in
 * WebCommonActivity. A refresh or load-more sends the current page number and a page size of 10 to
 * CollectionListPresenter, and each page's response arrives through showCollectionEntity. That
 * method replaces or appends rows and turns load-more on or off. mCurrentPage is shared between
 * the request methods and showCollectionEntity, so a page is counted before it is requested and
 * stepped back if the server refuses it. The first onResume is skipped, and each later one reloads
 * from page 1.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.CollectionEntity;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.presenter.CollectionListPresenter;
import com.melmero.advance.mvp.ui.adapter.CollectionListAdapter;
import com.module.base.activity.BaseRecyclerActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.toast.ToastUtils;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(CollectionListPresenter.class)
public class CollectionListActivity extends BaseRecyclerActivity<CollectionListPresenter> {
    /**
     * Copies each map entry into the intent as a string extra; a null map starts the screen with
     * no extras.
     */
    public static void start(Context mContext, Map<String, String> infoMap) {
        Intent intent = new Intent(mContext, CollectionListActivity.class);
        if (infoMap != null) {
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mContext.startActivity(intent);
    }

    private List<ExternNewsRecommendEntity.DataBean.ListBean> mDatas = new ArrayList<>();
    private CollectionListAdapter collectionListAdapter;
    /**
     * Lets onResume skip its first call and reload only when the user comes back to this screen.
     */
    private boolean firstVisible = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_my_collection);
        viewLine.setBackgroundResource(R.color.div1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstVisible){
            firstVisible = false;
        }else{
            refreshData();
        }
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        collectionListAdapter = new CollectionListAdapter(mDatas);
        // The loading placeholder stands in as the empty view until a response arrives;
        // showCollectionEntity swaps in notDataView when there are no items.
        collectionListAdapter.setEmptyView(loadingView);

        // Only taps on the child view with id cl open a page. The item's link is passed through
        // ConvertUtil.formatString and ApiManager.getHtmlName, then handed to WebCommonActivity
        // under the key mWebUrl.
        collectionListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.cl) {
                ExternNewsRecommendEntity.DataBean.ListBean data = collectionListAdapter.getItem(position);
                if (data != null) {
                    String mWebUrl = ApiManager.getHtmlName(ConvertUtil.formatString(data.getLink()), "");
                    Map<String, String> infoMap = new HashMap<>();
                    infoMap.put("mWebUrl", mWebUrl);
                    WebCommonActivity.start(mContext, infoMap);
                }
            }
        });

        return collectionListAdapter;
    }

    @Override
    public View getLoadingView() {
        return PlaceholderViewManager.getTopLoadingView(mContext, mRecyclerView);
    }

    @Override
    public View getNotDataView() {
        return PlaceholderViewManager.getTopNoDataView(mContext, mRecyclerView);
    }

    @Override
    public View getErrorView() {
        return PlaceholderViewManager.getTopErrorView(mContext, mRecyclerView);
    }

    @Override
    protected boolean getLoadMore() {
        return true;
    }

    @Override
    protected boolean getRefresh() {
        return true;
    }

    @Override
    public void refreshData() {
        // Load-more is turned back on because a short or empty earlier page may have turned it
        // off.
        mRefreshLayout.setEnableLoadMore(true);
        mCurrentPage = 1;
        getPresenter().requestGetCollections(mCurrentPage, 10);
    }

    @Override
    public void loadMoreData() {
        // The page is counted before the request; showCollectionEntity steps it back if the server
        // refuses it.
        mCurrentPage++;
        getPresenter().requestGetCollections(mCurrentPage, 10);
    }

    public void showCollectionEntity(CollectionEntity res) {
        if (res == null) {
            return;
        }

        // Any status other than "1" shows the server message and leaves the list unchanged; a
        // refused later page steps mCurrentPage back, so the next load-more asks for it again.
        if (!("1".equals(res.getStatus()))) {
            ToastUtils.showToastBlackStyle(res.getMessage());
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            return;
        }

        // An empty page clears the list and shows notDataView only on page 1 or when nothing is
        // loaded yet. On a later page, the rows already shown stay, and only load-more is stopped.
        if (res.getData() == null || res.getData().getList() == null || res.getData().getList().isEmpty()) {
            if (mCurrentPage == 1 || collectionListAdapter.getData().isEmpty()) {
                collectionListAdapter.setNewData(null);
                collectionListAdapter.setEmptyView(notDataView);
            }

            mRefreshLayout.setEnableLoadMore(false);
            return;
        }

        if (mCurrentPage == 1) {
            collectionListAdapter.setNewData(res.getData().getList());
        } else {
            collectionListAdapter.addData(res.getData().getList());
        }

        // A page shorter than the page size of 10 is taken as the last page. For example, 7 items
        // turn load-more off, while exactly 10 leave it on, so an empty next page ends paging
        // through the branch above.
        if (res.getData().getList().size() < 10) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }

    }
}
