/*
 * Shows the user's feedback history as a pull-to-refresh list. Records are paged by a dateTime
 * cursor rather than by page number. The cursor starts at today's date, and refreshData sends it
 * with a page size of 10 through the presenter. showGetFeddbackListEntity receives each batch. The
 * first batch fills the list and scrolls to its last row, and later batches are inserted at the
 * top. The cursor then moves to the dateTime of the first record of the batch. If a response is
 * null or empty, a no-data view appears only when nothing has been loaded yet.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetFeddbackListEntity;
import com.melmero.advance.mvp.presenter.FeedbackRecordListPresenter;
import com.melmero.advance.mvp.ui.adapter.FeedbackRecordListAdapter;
import com.module.base.activity.BaseRecyclerActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.DateUtils;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈记录
 */
@RequiresPresenter(FeedbackRecordListPresenter.class)
public class FeedbackRecordListActivity extends BaseRecyclerActivity<FeedbackRecordListPresenter> {
    private FeedbackRecordListAdapter feedbackRecordAdapter;
    /**
     * Initial backing list handed to the adapter; later batches go through the adapter's own data.
     */
    private List<GetFeddbackListEntity.DataBean.ListFeedbackListBean> mDatas = new ArrayList<>();
    /**
     * Paging cursor sent with each request; it is replaced by the first record's dateTime after
     * every non-empty response.
     */
    private String dateTime = "";

    /**
     * Copies each map entry into the intent as a String extra; a null map adds none.
     */
    public static void start(Context context, Map<String, String> params) {
        Intent starter = new Intent(context, FeedbackRecordListActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }


    @Override
    protected boolean getRefresh() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The cursor is set before super.initView so it already holds today's date when the base
        // class setup runs.
        dateTime = DateUtils.getTodayDateTime();
        super.initView(savedInstanceState);
        mRefreshLayout.setBackgroundColor(getAppColor(R.color.bg3));
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_feedback_record);
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        feedbackRecordAdapter = new FeedbackRecordListAdapter(mDatas);
        // The loading placeholder serves as the empty view until the first response replaces it or
        // data arrives.
        feedbackRecordAdapter.setEmptyView(loadingView);
        return feedbackRecordAdapter;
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
    public void refreshData() {
        // Request parameters: the page size and the current cursor. refreshData builds a new map
        // on every call, so the latest cursor is always sent.
        Map map = new HashMap();
        map.put("pageSize", 10);
        map.put("dateTime", dateTime);

        // Passes 22 and the parameter map to the presenter; the other three arguments are null.
        getPresenter().start(22, map, null, null, null);
    }

    /**
     * The four early returns cover a null entity, null data, a null list and an empty list. In
     * each case the no-data view is shown only if the adapter holds nothing, so rows already on
     * screen stay visible.
     */
    public void showGetFeddbackListEntity(GetFeddbackListEntity getFeddbackListEntity) {
        if (getFeddbackListEntity == null) {
            if (feedbackRecordAdapter.getData().size() == 0) {
                feedbackRecordAdapter.setEmptyView(notDataView);
                feedbackRecordAdapter.setNewData(null);
            }
            return;
        }
        if (getFeddbackListEntity.getData() == null) {
            if (feedbackRecordAdapter.getData().size() == 0) {
                feedbackRecordAdapter.setEmptyView(notDataView);
                feedbackRecordAdapter.setNewData(null);
            }
            return;
        }
        if (getFeddbackListEntity.getData().getListFeedbackList() == null) {
            if (feedbackRecordAdapter.getData().size() == 0) {
                feedbackRecordAdapter.setEmptyView(notDataView);
                feedbackRecordAdapter.setNewData(null);
            }
            return;
        }
        if (getFeddbackListEntity.getData().getListFeedbackList().size() == 0) {
            if (feedbackRecordAdapter.getData().size() == 0) {
                feedbackRecordAdapter.setEmptyView(notDataView);
                feedbackRecordAdapter.setNewData(null);
            }
            return;
        }
        // On the first batch, the list is replaced and scrolled to its last row. A batch of 10
        // scrolls to position 9.
        if (feedbackRecordAdapter.getData().size() == 0) {
            // The cursor moves to the first record of the batch, which becomes the reference for
            // the next request.
            dateTime = getFeddbackListEntity.getData().getListFeedbackList().get(0).getDateTime();
            feedbackRecordAdapter.setNewData(getFeddbackListEntity.getData().getListFeedbackList());
            mRecyclerView.scrollToPosition(getFeddbackListEntity.getData().getListFeedbackList().size() - 1);
        } else {
            dateTime = getFeddbackListEntity.getData().getListFeedbackList().get(0).getDateTime();
            // Later batches are inserted at position 0, above the rows already shown, so the
            // earlier rows move down by the batch size.
            feedbackRecordAdapter.addData(0, getFeddbackListEntity.getData().getListFeedbackList());
            feedbackRecordAdapter.notifyDataSetChanged();
        }
    }
}
