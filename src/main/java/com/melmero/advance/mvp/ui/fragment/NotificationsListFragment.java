/*
 * Shows one paged list of push notifications, filtered by a type string that newInstance stores in
 * the arguments and initViewCreated reads back. Page 1 is requested on lazy init and on
 * pull-to-refresh, and later pages on load-more; each request goes through the presenter with the
 * page number, which comes back to showGetPushNotificationListEntity on success or showError on
 * failure. mCurrentPage is the shared page counter that these methods move forward, reset and roll
 * back. Load-more is switched off when any request starts and switched back on only when a page
 * with rows arrives, or after a failed later page while rows are on screen. Tapping a row's
 * content area opens a screen chosen by the notification's path code.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetPushNotificationListEntity;
import com.melmero.advance.mvp.presenter.NotificationsListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.CouponActivity;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.FeedbackRecordListActivity;
import com.melmero.advance.mvp.ui.activity.FollowDetailActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.NotificationsActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.adapter.NotificationsListAdapter;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ActivityManager;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresPresenter(NotificationsListFragmentPresenter.class)
public class NotificationsListFragment extends BaseRecyclerFragment<NotificationsListFragmentPresenter> {
    /**
     * Type filter sent as the "type" form field with every page request; it stays empty until
     * initViewCreated copies it from the arguments.
     */
    private String position = "";
    private NotificationsListAdapter notificationsListAdapter;//列表适配器
    /**
     * Backing list handed to the adapter, so the adapter starts with whatever rows this list
     * holds.
     */
    private List<GetPushNotificationListEntity.DataBean> mDatas = new ArrayList<>();

    /**
     * Only fragments built here carry the "position" argument that initViewCreated reads.
     */
    public static NotificationsListFragment newInstance(String position) {
        NotificationsListFragment fragment = new NotificationsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // getArguments() returns null when the fragment was created without newInstance, so this
        // line needs the Bundle set there.
        position = getArguments().getString("position", "");
        super.initViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackgroundColor(getAppColor(R.color.bg3));
    }

    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentBg(mContext, mRefreshLayout);
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        refreshData();
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        // The loading view is the first empty view; showGetPushNotificationListEntity or showError
        // later replaces it with the no-data or error view.
        notificationsListAdapter = new NotificationsListAdapter(mDatas);
        notificationsListAdapter.setEmptyView(loadingView);
        notificationsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.user_content_cl) {
                    Map<String, String> linkedHashMap = new HashMap<>();
                    // The feedback record list opens with an empty parameter map.
                    FeedbackRecordListActivity.start(mContext, linkedHashMap);
                } else if (view.getId() == R.id.content_cl) {
                    GetPushNotificationListEntity.DataBean item = notificationsListAdapter.getItem(position);
                    // Each step below returns early on a missing row, a missing pathObj or an
                    // empty path, so an incomplete notification does nothing when tapped.
                    if (item == null) {
                        return;
                    }
                    GetPushNotificationListEntity.DataBean.PathObjBean pathObj = item.getPathObj();
                    if (pathObj == null) {
                        return;
                    }
                    String path = pathObj.getPath();
                    if(TextUtils.isEmpty(path)){
                        return;
                    }
                    switch (path) {
                        case "6":
                            ((NotificationsActivity) mContext).switchTab(0);
                            break;
                        case "7":
                            ((NotificationsActivity) mContext).switchTab(1);
                            break;
                        case "8":
                            // params is a JSON string that must hold contractTypeId, contractId,
                            // symbol and symbolName. They are passed on as typeid, contractid,
                            // symbol and symbolName. If any key is missing, getString throws
                            // JSONException, which is only logged, so no screen opens.
                            if (!TextUtils.isEmpty(pathObj.getParams())) {
                                try {
                                    JSONObject object = new JSONObject(pathObj.getParams());
                                    Map<String, String> linkedHashMap = new HashMap<>();
                                    linkedHashMap.put("typeid", object.getString("contractTypeId"));
                                    linkedHashMap.put("contractid", object.getString("contractId"));
                                    linkedHashMap.put("symbol", object.getString("symbol"));
                                    linkedHashMap.put("symbolName", object.getString("symbolName"));
                                    QuotationDetailsActivity.start(mContext, linkedHashMap);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "9":
                            // MainActivity is opened on index 0 through startForPush.
                            if (ActivityManager.isExistActivity(MainActivity.class)) {
                                Map<String, Object> linkedHashMap = new HashMap<>();
                                linkedHashMap.put("index", 0);
                                MainActivity.startForPush(mContext, linkedHashMap);
                            } else {
                                Map<String, Object> linkedHashMap = new HashMap<>();
                                linkedHashMap.put("index", 0);
                                MainActivity.startForPush(mContext, linkedHashMap);
                            }
                            break;
                        case "11":
                            UserInfoManager.startDepositForCheck(mContext);
                            break;
                        case "12":
                            try {
                                // The symbol here comes from pathObj itself, not from params, and
                                // it is the only entry in the map passed to the quotation screen.
                                if (TextUtils.isEmpty(pathObj.getSymbol())) {
                                    return;
                                }
                                Map<String, String> linkedHashMap = new HashMap<>();
                                linkedHashMap.put("symbol", pathObj.getSymbol());
                                QuotationDetailsActivity.start(mContext, linkedHashMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "13":
                            // The account-opening flow gets the status value kept by SetManager.
                            UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                            break;
                        case "14":
                            UserInfoManager.startWithdrawForCheck(mContext);
                            break;
                        case "15":
                            Map<String, Integer> linkedHashMap = new HashMap<>();
                            linkedHashMap.put("tabIndex", 0);
                            // The recharge/withdraw record screen opens on tab 0.
                            RechargeWithdrawRecordActivity.start(mContext, linkedHashMap);
                            break;
                        case "16":
                            if (ActivityManager.isExistActivity(MainActivity.class)) {
                                Map<String, Object> linkedHashMap1 = new HashMap<>();
                                linkedHashMap1.put("index", 4);
                                MainActivity.startForPush(mContext, linkedHashMap1);
                                // The event is posted after startForPush, to the "mine_statue" tag
                                // with the same string as its payload.
                                RxBus.getDefault().post("mine_statue","mine_statue");
                            } else {
                                Map<String, Object> linkedHashMap1 = new HashMap<>();
                                linkedHashMap1.put("index", 4);
                                MainActivity.startForPush(mContext, linkedHashMap1);

                                RxBus.getDefault().post("mine_statue","mine_statue");
                            }

                            break;
                        case "18":
                            // Navigation happens only when LoginHelperManager.isGoLogin returns
                            // true; cases 19 to 23 below use the same check.
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                Map<String, Object> linkedHashMap1 = new HashMap<>();
                                linkedHashMap1.put("index", 3);
                                MainActivity.startForPush(mContext, linkedHashMap1);
                                // MainActivity is opened on index 3, and then the trade tag gets
                                // an event that differs by path code:
                                // "event_order_history_list_follow" here,
                                // "event_order_position_follow" for 21,
                                // "event_order_position_live" for 2 and "event_chart" for 1.
                                RxBus.getDefault().post("event_order_history_list_follow","tag_trade");
                            }
                            break;
                        case "19":
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                try {
                                    // params must be JSON holding strategyId and uniqueCode. Empty
                                    // params return early. A parse error or a missing key lands in
                                    // the catch block, so no screen opens.
                                    if (TextUtils.isEmpty(pathObj.getParams())) {
                                        return;
                                    }
                                    JSONObject object = new JSONObject(pathObj.getParams());
                                    Map<String, Object> linkedHashMap19 = new HashMap<>();
                                    linkedHashMap19.put("strategyId", object.getString("strategyId"));
                                    linkedHashMap19.put("uniqueCode", object.getString("uniqueCode"));
                                    FollowDetailActivity.start(mContext, linkedHashMap19);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "20":
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                UserInfoManager.toAddrProof(mContext, SetManager.getAddressStatus());
                            }
                            break;
                        case "21":
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                Map<String, Object> linkedHashMap21 = new HashMap<>();
                                linkedHashMap21.put("index", 3);
                                MainActivity.startForPush(mContext, linkedHashMap21);

                                RxBus.getDefault().post("event_order_position_follow","tag_trade");
                            }
                            break;
                        case "2":
                            if (ActivityManager.isExistActivity(MainActivity.class)) {
                                Map<String, Object> linkedHashMap2 = new HashMap<>();
                                linkedHashMap2.put("index", 3);
                                MainActivity.startForPush(mContext, linkedHashMap2);
                                RxBus.getDefault().post("event_order_position_live","tag_trade");
                            } else {
                                Map<String, Object> linkedHashMap2 = new HashMap<>();
                                linkedHashMap2.put("index", 3);
                                MainActivity.startForPush(mContext, linkedHashMap2);

                                RxBus.getDefault().post("event_order_position_live","tag_trade");
                            }
                            break;
                        case "22":
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                // The coupon screen is started with a null parameter map.
                                CouponActivity.start(mContext,null);
                            }
                            break;
                        case "23":
                            if (LoginHelperManager.isGoLogin(mContext)) {
                                try {
                                    if (TextUtils.isEmpty(pathObj.getParams())) {
                                        return;
                                    }
                                    JSONObject object = new JSONObject(pathObj.getParams());

                                    Map<String, Object> linkedHashMap1 = new HashMap<>();
                                    linkedHashMap1.put("strategyId", object.getString("strategyId"));
                                    linkedHashMap1.put("uniqueCode", object.getString("uniqueCode"));
                                    // Same as path 19, with the extra addFund flag set to true for
                                    // the follow-detail screen.
                                    linkedHashMap1.put("addFund",true);
                                    FollowDetailActivity.start(mContext, linkedHashMap1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "1":
                            if (ActivityManager.isExistActivity(MainActivity.class)) {

                                Map<String, Object> linkedHashMap2 = new HashMap<>();
                                linkedHashMap2.put("index", 3);
                                MainActivity.startForPush(mContext, linkedHashMap2);
                                RxBus.getDefault().post("event_chart","tag_trade");
                            } else {
                                Map<String, Object> linkedHashMap2 = new HashMap<>();
                                linkedHashMap2.put("index", 3);
                                MainActivity.startForPush(mContext, linkedHashMap2);

                                RxBus.getDefault().post("event_chart","tag_trade");
                            }
                            break;
                        case "3":
                            DiscoverActivity.start(mContext);
                            break;
                        case "99":
                            String title = pathObj.getTitle();
                            String url = pathObj.getUrl();
                            // Only the URL is required; an empty title is still passed through to
                            // PublicRequestManager.toWeb.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            PublicRequestManager.toWeb(mContext, title, url);
                            break;
                        // Unknown path codes are ignored, so a tap on them does nothing.
                        default:
                            break;
                    }

                }
            }
        });

        return notificationsListAdapter;
    }

    @Override
    public View getLoadingView(View view) {
        // Placeholders for the loading, no-data and error states are all built by
        // PlaceholderViewManager from the given view.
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
        // Switching load-more off first keeps a load-more request from overlapping the page-1
        // request. It comes back on only when showGetPushNotificationListEntity gets rows.
        mRefreshLayout.setEnableLoadMore(false);

        mCurrentPage = 1;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The form sends pageIndex, a fixed pageSize of "10", the type filter and a fixed platform
        // value of "2". After a refresh, pageIndex is "1".
        builder.addFormDataPart("pageIndex", mCurrentPage + "")
                .addFormDataPart("pageSize", "10")
                .addFormDataPart("type", position + "")
                .addFormDataPart("platform", "2")
                .build();
        MultipartBody requestBody = builder.build();
        // The page number is passed along with the body so that the success and failure callbacks
        // know whether to replace or append rows.
        getPresenter().start(21, requestBody, mCurrentPage, null, null);
    }

    @Override
    public void loadMoreData() {
        mRefreshLayout.setEnableLoadMore(false);
        // The counter moves forward before the request is built. For example, after page 1 is
        // shown this asks for pageIndex "2"; if the request fails, showError sets the counter back
        // to 1.
        mCurrentPage = mCurrentPage + 1;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("pageIndex", mCurrentPage + "")
                .addFormDataPart("pageSize", "10")
                .addFormDataPart("type", position + "")
                .addFormDataPart("platform", "2")
                .build();
        MultipartBody requestBody = builder.build();
        getPresenter().start(21, requestBody, mCurrentPage, null, null);
    }


    public void showGetPushNotificationListEntity(GetPushNotificationListEntity getPushNotificationListEntity, Integer currentPage) {
        // A null entity, null data or an empty list on page 1 all clear the list and show the
        // no-data view. Rows on page 1 replace the whole list.
        if (currentPage == 1) {
            if (getPushNotificationListEntity == null) {
                notificationsListAdapter.setEmptyView(notDataView);
                notificationsListAdapter.setNewData(null);
                mRefreshLayout.setEnableLoadMore(false);

            } else {
                if (getPushNotificationListEntity.getData() == null) {
                    notificationsListAdapter.setEmptyView(notDataView);
                    notificationsListAdapter.setNewData(null);
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    if (getPushNotificationListEntity.getData().size() == 0) {
                        notificationsListAdapter.setEmptyView(notDataView);
                        notificationsListAdapter.setNewData(null);
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        notificationsListAdapter.setNewData(getPushNotificationListEntity.getData());
                        // Load-more comes back on after any page that has rows, even a short one.
                        // For example, if 23 notifications come back as pages of 10, 10 and 3,
                        // page 4 is still requested, and it only stops load-more if it comes back
                        // empty.
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }
            }
        } else {
            // On later pages a missing or empty result only stops load-more. Rows already shown
            // stay in place.
            if (getPushNotificationListEntity == null) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                if (getPushNotificationListEntity.getData() == null) {
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    if (getPushNotificationListEntity.getData().size() == 0) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        // Later pages are appended to the rows already shown.
                        notificationsListAdapter.addData(getPushNotificationListEntity.getData());
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }
            }
        }
    }

    /**
     * Rolls back a failed page load. A failed first page shows the error view when no rows are
     * shown; load-more stays off, as refreshData left it. For a later page,
     * mCurrentPage is stepped back so the next load-more asks for the same page again, e.g. a
     * failed page 3 leaves mCurrentPage at 2 and the retry requests 3.
     */
    public void showError(Integer currentPage) {
        if (currentPage == 1) {
            notificationsListAdapter.setEmptyView(errorView);
        } else {
            mCurrentPage--;
            // After a failed later page, load-more is turned back on if rows are on screen, so
            // scrolling down again retries the same page.
            if (notificationsListAdapter.getItemCount() > 0) {
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    protected boolean getRefresh() {
        return true;
    }
}
