/*
 * Shows a paged list of push notifications and turns a tap on a row's notice_actv view into
 * navigation. refreshData and loadMoreData post the same form body for page mCurrentPage to the
 * presenter. The reply comes back through showGetPushNotificationListEntity or showError, which
 * replace or append rows and switch the adapter's placeholder between the loading, no-data and
 * error views. Load-more is switched off before each request and switched back on only when a
 * later page arrives with rows, or when a failure leaves rows on screen. The click handler reads
 * the row's pathObj and picks a destination from its path code; some codes also need a JSON params
 * string.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetPushNotificationListEntity;
import com.melmero.advance.mvp.presenter.NoticeListPresenter;
import com.melmero.advance.mvp.ui.adapter.NoticeListAdapter;
import com.module.base.activity.BaseRecyclerActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ActivityManager;
import com.module.common.util.DimenUtils;
import com.module.mvp.factory.RequiresPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresPresenter(NoticeListPresenter.class)
public class NoticeListActivity extends BaseRecyclerActivity<NoticeListPresenter> {

    private final List<GetPushNotificationListEntity.DataBean> mDatas = new ArrayList<>();

    private NoticeListAdapter noticeListAdapter;

    /**
     * Copies every map entry into the Intent as a String extra; a null map opens the screen with
     * no extras. This class itself reads no extras back.
     */
    public static void start(Context context, Map<String, String> map) {

        Intent intent = new Intent(context, NoticeListActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_notice);

        // The cast assumes viewLine sits in a LinearLayout; any other parent would throw
        // ClassCastException. The line is thickened to 12 dp and filled with bg3, so it shows as a
        // gap strip.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
        layoutParams.height = DimenUtils.dpToPxInt(12);
        viewLine.setLayoutParams(layoutParams);
        viewLine.setBackgroundResource(R.color.bg3);

        mRefreshLayout.setBackgroundResource(R.color.bg3);
        // Rows are split by a 0.5 dip line in div1, inset 16 dip on the left and not at all on the
        // right.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getAppColor(R.color.div1))
                .size(getDimensionPixelSize(R.dimen.d0_5_dip))
                .margin(getDimensionPixelSize(R.dimen.d16_dip), 0)
                .build());
    }

    @Override
    protected boolean getRefresh() {
        return true;
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {

        // mDatas starts empty and is given to the adapter as its initial list; later pages go
        // through setNewData and addData, not through this field. The adapter first shows
        // loadingView as its empty view, and the response handlers later swap it for notDataView
        // or errorView.
        noticeListAdapter = new NoticeListAdapter(mDatas);
        noticeListAdapter.setEmptyView(loadingView);
        // Only taps on the child view notice_actv navigate. A missing row, a missing pathObj or an
        // empty path ends the handler with no action, and a path code that matches no case below
        // is ignored as well.
        noticeListAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            int id = view.getId();
            if (id == R.id.notice_actv) {
                GetPushNotificationListEntity.DataBean dataBean = noticeListAdapter.getItem(i);
                if (dataBean == null) {
                    return;
                }
                GetPushNotificationListEntity.DataBean.PathObjBean pathObjBean = dataBean.getPathObj();
                if (pathObjBean == null) {
                    return;
                }
                String path = pathObjBean.getPath();
                // The emptiness check also keeps a null path out of the switch, since switching on
                // a null String throws NullPointerException.
                if (!TextUtils.isEmpty(path)) {
                    switch (path) {
                        // Whether or not MainActivity is running, path 1 opens it for push with
                        // index 3 and then posts event_chart under tag_trade.
                        case "1": {

                            if (ActivityManager.isExistActivity(MainActivity.class)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 3);
                                MainActivity.startForPush(mContext, map);

                                RxBus.getDefault().post("event_chart", "tag_trade");
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 3);
                                MainActivity.startForPush(mContext, map);

                                RxBus.getDefault().post("event_chart", "tag_trade");
                            }
                        }
                        break;
                        // Path 2 takes the same steps as path 1 but posts
                        // event_order_position_live, also under tag_trade.
                        case "2": {

                            if (ActivityManager.isExistActivity(MainActivity.class)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 3);
                                MainActivity.startForPush(mContext, map);

                                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 3);
                                MainActivity.startForPush(mContext, map);

                                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                            }
                        }
                        break;
                        case "3": {
                            DiscoverActivity.start(mContext);
                        }
                        break;
                        // Paths 6 and 7 open NotificationsActivity only when
                        // LoginHelperManager.isGoLogin returns true. They pass index "0" or "1" as
                        // a String extra, which NotificationsActivity.handleIntent parses to
                        // select the first or second tab.
                        case "6": {
                            if(LoginHelperManager.isGoLogin(mContext)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("index", "0");
                                NotificationsActivity.start(mContext, map);
                            }
                        }
                        break;
                        case "7": {
                            if(LoginHelperManager.isGoLogin(mContext)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("index", "1");
                                NotificationsActivity.start(mContext, map);
                            }
                        }
                        break;
                        // Path 8 needs a JSON params string, and empty params end the handler. The
                        // keys are renamed for QuotationDetailsActivity: for example,
                        // {"contractTypeId":"5","contractId":"9","symbol":"A","symbolName":"B"}
                        // becomes typeid=5, contractid=9, symbol=A, symbolName=B. Malformed JSON
                        // or any missing key makes getString throw JSONException, which is caught
                        // and logged, so nothing opens.
                        case "8": {
                            try {
                                if (TextUtils.isEmpty(pathObjBean.getParams())) {
                                    return;
                                }

                                JSONObject jsonObject = new JSONObject(pathObjBean.getParams());
                                Map<String, String> map = new HashMap<>();
                                map.put("typeid", jsonObject.getString("contractTypeId"));
                                map.put("contractid", jsonObject.getString("contractId"));
                                map.put("symbol", jsonObject.getString("symbol"));
                                map.put("symbolName", jsonObject.getString("symbolName"));
                                QuotationDetailsActivity.start(mContext, map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                        // Whether or not MainActivity is running, path 9 opens it for push with
                        // index 0 and posts no event.
                        case "9": {

                            if (ActivityManager.isExistActivity(MainActivity.class)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 0);
                                MainActivity.startForPush(mContext, map);
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 0);
                                MainActivity.startForPush(mContext, map);
                            }
                        }
                        break;
                        // Path 11 hands the tap to UserInfoManager.startDepositForCheck. Paths 13
                        // and 14 below also delegate to UserInfoManager, and path 13 passes along
                        // SetManager.getOstatus().
                        case "11": {
                            UserInfoManager.startDepositForCheck(mContext);
                        }
                        break;
                        // Path 12 reads only symbol and symbolName from params for
                        // SetTradeRemindActivity. Empty params end the handler, and any exception,
                        // including one for a missing key, is caught and logged, so nothing opens.
                        case "12": {
                            try {
                                if (TextUtils.isEmpty(pathObjBean.getParams())) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(pathObjBean.getParams());
                                Map<String, String> map = new HashMap<>();
                                map.put("symbol", jsonObject.getString("symbol"));
                                map.put("symbolName", jsonObject.getString("symbolName"));
                                SetTradeRemindActivity.start(mContext, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case "13": {
                            UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                        }
                        break;
                        case "14": {
                            UserInfoManager.startWithdrawForCheck(mContext);
                        }
                        break;
                        // Path 15 opens RechargeWithdrawRecordActivity with tabIndex 0; this map
                        // holds Integer values, unlike the String maps built for the other
                        // screens.
                        case "15": {
                            Map<String, Integer> map = new HashMap<>();
                            map.put("tabIndex", 0);
                            RechargeWithdrawRecordActivity.start(mContext, map);
                        }
                        break;
                        // Path 16 opens MainActivity for push with index 4 and posts mine_statue
                        // as both the event and the tag.
                        case "16": {
                            if (ActivityManager.isExistActivity(MainActivity.class)) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 4);
                                MainActivity.startForPush(mContext, map);

                                RxBus.getDefault().post("mine_statue", "mine_statue");
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                map.put("index", 4);
                                MainActivity.startForPush(mContext, map);

                                RxBus.getDefault().post("mine_statue", "mine_statue");
                            }
                        }
                        break;
                        // Path 99 opens a web page through PublicRequestManager.toWeb. Only the
                        // url is required; the title is passed on without a check.
                        case "99": {

                            String title = dataBean.getPathObj().getTitle();
                            String url = dataBean.getPathObj().getUrl();

                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            PublicRequestManager.toWeb(mContext, title, url);
                        }
                        break;
                    }
                }
            }
        });

        return noticeListAdapter;
    }

    @Override
    public void refreshData() {
        // Load-more stays off while this request is out. mCurrentPage is reset to 1 and handed to
        // the presenter with the body, and a page of 1 is the case the response handlers treat as
        // a full replace.
        mRefreshLayout.setEnableLoadMore(false);
        mCurrentPage = 1;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every page asks for 20 items, the size loadMoreData uses too, so page N follows the rows
        // already shown. The build() on this chain has no effect; the body is built again below.
        builder.addFormDataPart("pageIndex", "" + mCurrentPage)
                .addFormDataPart("pageSize", "20")
                .addFormDataPart("type", "4")
                .addFormDataPart("platform", "2")
                .build();
        MultipartBody requestBody = builder.build();
        getPresenter().start(182, requestBody, mCurrentPage, null, null);
    }

    @Override
    public void loadMoreData() {
        // Load-more is turned off before the page counter moves, so a second load-more cannot fire
        // and skip a page while this one is pending. It comes back on only through
        // showGetPushNotificationListEntity after rows arrive, or through showError. Example: with
        // 40 rows shown, mCurrentPage goes from 2 to 3 and asks for rows 41 to 60.
        mRefreshLayout.setEnableLoadMore(false);
        mCurrentPage++;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("pageIndex", "" + mCurrentPage)
                .addFormDataPart("pageSize", "20")
                .addFormDataPart("type", "4")
                .addFormDataPart("platform", "2")
                .build();
        MultipartBody requestBody = builder.build();
        getPresenter().start(182, requestBody, mCurrentPage, null, null);
    }

    /**
     * currentPage decides between replacing and appending, and it is unboxed for the comparison,
     * so it must not be null. On page 1, a null entity, a null list or an empty list all clear the
     * adapter and show notDataView; otherwise the new rows replace whatever was shown. On any
     * later page, those same three cases mark the end of the list and only switch load-more off,
     * leaving shown rows in place. Rows that do arrive are appended and load-more is switched back
     * on; for example, page 3 with 20 rows grows a 40-row list to 60.
     */
    public void showGetPushNotificationListEntity(GetPushNotificationListEntity getPushNotificationListEntity, Integer currentPage) {


        if (currentPage == 1) {
            if (getPushNotificationListEntity == null) {
                noticeListAdapter.setEmptyView(notDataView);
                noticeListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            if (getPushNotificationListEntity.getData() == null) {
                noticeListAdapter.setEmptyView(notDataView);
                noticeListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            if (getPushNotificationListEntity.getData().size() == 0) {
                noticeListAdapter.setEmptyView(notDataView);
                noticeListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }
            noticeListAdapter.setNewData(getPushNotificationListEntity.getData());
        } else {

            if (getPushNotificationListEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            if (getPushNotificationListEntity.getData() == null) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            if (getPushNotificationListEntity.getData().size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                return;
            }

            noticeListAdapter.addData(getPushNotificationListEntity.getData());
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * On a failed page 1, the empty slot shows the error view. On a failed later page, the counter
     * rolls back so a retry asks for the same page. Load-more is kept on only if rows are already
     * shown.
     */
    public void showError(Integer currentPage) {
        if (currentPage == 1) {
            noticeListAdapter.setEmptyView(errorView);
            return;
        }
        // Example: a failed load of page 3 sets mCurrentPage back to 2, so the next loadMoreData
        // asks for page 3 again.
        mCurrentPage -= 1;

        if (noticeListAdapter.getItemCount() > 0) {
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected int sysBarColor() {
        return 2;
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
}
