/*
 * Builds a ready-made Android view for one app-module block, chosen by an integer type, and wires
 * its taps to in-app screens. One singleton call, getActivityView, picks a layout for the type,
 * binds a RecyclerView to a fresh AppModuleActivityListAdapter and fills it with the given items.
 * Click listeners read the tapped item back from that same adapter, so the item fields decide
 * where to go. Most targets are WebCommonActivity pages, with links built through
 * ApiManager.getHtmlName. Other targets are the discover screen, deposit checks, quotation details
 * and a simulated-trade dialog or RxBus event.
 */
package com.melmero.advance.manager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.AppModuleActivityListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.html.Html;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; every call to getActivityView builds a new view and a new adapter, so
 * nothing is shared between returned views.
 */
public class ActivityTypeManager {
    
    /**
     * Lazy-holder singleton: INSTANCE is created by the JVM's class initialization the first time
     * getActivityTypeManager touches this nested class, so no locking is needed.
     */
    private static class ActivityTypeManagerHolder {
        private static final ActivityTypeManager INSTANCE = new ActivityTypeManager();
    }
    
    /**
     * Returns the single shared instance; repeated calls give the same object.
     */
    public static ActivityTypeManager getActivityTypeManager() {
        return ActivityTypeManagerHolder.INSTANCE;
    }
    
    /**
     * Returns a detached view for mType 1 to 6, or null for any other value. mList supplies the
     * rows, and mDes is used only by type 6. For types 1 and 2, mList must hold at least one item,
     * because mList.get(0) is read for the header title. The view is inflated without a parent, so
     * the caller must add it to a container itself.
     */
    public View getActivityView(final AppCompatActivity context, int mType, List<AppModuleEntity.DataBean.ListBean> mList, String mDes) {
        List<AppModuleEntity.DataBean.ListBean> mOrderList = new ArrayList<>();
        // The adapter starts on an empty list; each branch fills it later with setNewData(mList)
        // after its listeners are attached.
        final AppModuleActivityListAdapter mAppModuleActivityListAdapter = new AppModuleActivityListAdapter(mOrderList);
        // Stable ids must be turned on before the adapter is attached to a RecyclerView;
        // RecyclerView rejects this change once observers are registered.
        mAppModuleActivityListAdapter.setHasStableIds(true);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        
        // Types 3 and 4 share one layout and one click scheme, in which linkType and linkValue
        // pick the destination.
        if (mType == 3 || mType == 4) {
            // A null root means any layout params on the layout's root are ignored until the
            // caller attaches the view somewhere.
            View mAppModuleActivityView = layoutInflater.inflate(R.layout.view_activity_one, null);
            RecyclerView mFunctionRv = mAppModuleActivityView.findViewById(R.id.function_rv);
            // Turning off change animations stops the default cross-fade when an item is rebound
            // through a change notification; the cast holds because DefaultItemAnimator extends
            // SimpleItemAnimator.
            mFunctionRv.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) mFunctionRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mFunctionRv.setHasFixedSize(true);
            mFunctionRv.setAdapter(mAppModuleActivityListAdapter);
            // Only taps on child views that the adapter registers fire this listener, and the id
            // check below narrows it to the row container.
            mAppModuleActivityListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (view.getId() == R.id.lly) {
                        // A linkType of 1 opens the item's own title and link as a web page; any
                        // other linkType treats linkValue as a small code naming a built-in
                        // destination.
                        if (mAppModuleActivityListAdapter.getItem(position).getLinkType() == 1) {
                            Map<String, String> mMapWeb = new HashMap<>();
                            mMapWeb.put("mTitle", ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getTitle()));
                            mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getLinkValue()), ""));
                            if (mAppModuleActivityListAdapter.getItem(position).getIsLive() == 1) {
                                WebCommonActivity.start(context, mMapWeb);
                            } else {
                                WebCommonActivity.start(context, mMapWeb);
                            }
                        } else {
                            // An empty or null linkValue means no destination, so the tap is
                            // ignored.
                            if (TextUtils.isEmpty(mAppModuleActivityListAdapter.getItem(position).getLinkValue())) {
                                return;
                            }
                            if (mAppModuleActivityListAdapter.getItem(position).getLinkValue().equals("1")) {
                                try {
                                    // If the link map has no About_Us entry, iterating the null
                                    // result throws, and the catch below swallows it, so the tap
                                    // simply does nothing.
                                    Map<String, String> mAboutUsMap = PublicRequestManager.getLinkMap().get("About_Us");
                                    String mTitleString = "";
                                    String mWebUrl = "";
                                    // only the first entry is used
                                    for (Map.Entry<String, String> mEntry : mAboutUsMap.entrySet()) {
                                        mTitleString = ConvertUtil.formatString(mEntry.getKey());
                                        mWebUrl = ConvertUtil.formatString(mEntry.getValue());
                                        break;
                                    }
                                    Map<String, String> mMapWeb = new HashMap<>();
                                    mMapWeb.put("mTitle", ConvertUtil.formatString(mTitleString));
                                    mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mWebUrl), ""));
                                    if (mAppModuleActivityListAdapter.getItem(position).getIsLive() == 1) {
                                        WebCommonActivity.start(context, mMapWeb);
                                    } else {
                                        WebCommonActivity.start(context, mMapWeb);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (mAppModuleActivityListAdapter.getItem(position).getLinkValue().equals("2")) {
                                // Code "2" opens the discover screen with the argument 3.
                                DiscoverActivity.start(context, 3);
                            } else if (mAppModuleActivityListAdapter.getItem(position).getLinkValue().equals("3")) {
                                
                                // Code "3" goes straight to the deposit check, with no dialog in
                                // between.
                                UserInfoManager.startDepositForCheck(context);
                            } else if (mAppModuleActivityListAdapter.getItem(position).getLinkValue().equals("4")) {
                                // Code "4": when the simulation has expired, a dialog offers to
                                // cancel or to go deposit. Otherwise an RxBus event is posted for
                                // whichever subscriber listens on that tag.
                                if (SetManager.isIsSimulationDue()) {
                                    CommonTypeTwoDialog.create().setTitle(context.getString(R.string.s_simulated_trade_expiration)).setDes(SetManager.getStradeStatusContent()).setLeft(context.getString(R.string.s_cancel)).setRight(context.getString(R.string.s_go_into_the_gold))
                                                       .setOnBackClickListener(new CommonTypeTwoDialog.OnBackClickListener() {
                                                           @Override
                                                           public void backClick(View view, CommonTypeTwoDialog commonTypeOneDialog) {
                                                               // The left button only closes the dialog. The right
                                                               // button starts the deposit check first and then
                                                               // dismisses.
                                                               if (view.getId() == R.id.left_actv) {
                                                                   commonTypeOneDialog.dismiss();
                                                               } else if (view.getId() == R.id.right_actv) {
                                                                   UserInfoManager.startDepositForCheck(context);
                                                                   commonTypeOneDialog.dismiss();
                                                               }
                                                           }
                                                       })
                                                       .setmDialogWidthRate(0.75f)
                                                       .setmDialogHeightRate(0f)//0表示高度包裹内容
                                                       .setmDimAmount(0.5f)
                                                       .setmGravity(Gravity.CENTER)
                                                       .setmCancelOutside(true)
                                                       .showDialogFragment(context.getSupportFragmentManager());
                                    
                                } else {
                                    // The event string and tag must match what the subscriber
                                    // registers; a mismatch means the tap silently does nothing.
                                    RxBus.getDefault().post("event_chart_sim", "tag_trade");
                                }
                            }
                        }
                    }
                }
            });
            // Data is set last, after the adapter is attached and its listener wired, so the first
            // bind already has its click handling.
            mAppModuleActivityListAdapter.setNewData(mList);
            return mAppModuleActivityView;
        } else if (mType == 1) {//交易策略
            View mAppModuleActivityView = layoutInflater.inflate(R.layout.view_activity_two, null);
            AppCompatTextView mTradingStrategyTitleActv = mAppModuleActivityView.findViewById(R.id.trading_strategy_actv);
            AppCompatTextView mTradingStrategyMoreActv = mAppModuleActivityView.findViewById(R.id.trading_strategy_now_more_actv);
            RecyclerView mTradingStrategyNowRv = mAppModuleActivityView.findViewById(R.id.trading_strategy_now_rv);
            // "More" opens the first adapter item's title and link, not the tapped row's.
            mTradingStrategyMoreActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> mMapWeb = new HashMap<>();
                    mMapWeb.put("mTitle", ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(0).getTitle()));
                    mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(0).getLinkValue()), ""));
                    WebCommonActivity.start(context, mMapWeb);
                }
            }));
            // Rows have two tap targets: the sb view opens the row's sub-link page, and hour_actv
            // opens quotation details for the row's symbol.
            mAppModuleActivityListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (view.getId() == R.id.sb) {
                        // When the item reports hasRight, the sub-link opens directly. Otherwise
                        // it opens only if LoginHelperManager.isGoLogin returns true for this
                        // context.
                        if (mAppModuleActivityListAdapter.getItem(position).isHasRight()) {
                            Map<String, String> mMapWeb = new HashMap<>();
                            // No title is put in this map, unlike the other web launches, so
                            // WebCommonActivity gets only the URL.
                            mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getSubLinkValue()), ""));
                            if (mAppModuleActivityListAdapter.getItem(position).getIsLive() == 1) {
                                WebCommonActivity.start(context, mMapWeb);
                            } else {
                                WebCommonActivity.start(context, mMapWeb);
                            }
                        } else {
                            if (LoginHelperManager.isGoLogin(context)) {
                                Map<String, String> mMapWeb = new HashMap<>();
                                mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getSubLinkValue()), ""));
                                if (mAppModuleActivityListAdapter.getItem(position).getIsLive() == 1) {
                                    WebCommonActivity.start(context, mMapWeb);
                                } else {
                                    WebCommonActivity.start(context, mMapWeb);
                                }
                            }
                        }
                    } else if (view.getId() == R.id.hour_actv) {
                        // getSymbol() is dereferenced without a check, so items in this block are
                        // expected to carry a symbol object.
                        Map<String, String> mMap = new HashMap<>();
                        mMap.put("symbol", ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getSymbol().getSymbol()));
                        mMap.put("symbolName", ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getSymbol().getContractName()));
                        QuotationDetailsActivity.start(context, mMap);
                    }
                }
            });
            // Precondition point for type 1: an empty mList throws here, before the view is
            // returned.
            mTradingStrategyTitleActv.setText(ConvertUtil.formatString(mList.get(0).getTitle()));
            mTradingStrategyNowRv.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) mTradingStrategyNowRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mTradingStrategyNowRv.setHasFixedSize(true);
            mTradingStrategyNowRv.setAdapter(mAppModuleActivityListAdapter);
            mAppModuleActivityListAdapter.setNewData(mList);
            return mAppModuleActivityView;
        } else if (mType == 5) {
            // Type 5 uses its own layout and opens the row's title and link, but it may stop first
            // for users marked as guests.
            View mAppModuleActivityView = layoutInflater.inflate(R.layout.view_activity_three, null);
            RecyclerView mFunctionRv = mAppModuleActivityView.findViewById(R.id.function_rv);
            mFunctionRv.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) mFunctionRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mFunctionRv.setHasFixedSize(true);
            mFunctionRv.setAdapter(mAppModuleActivityListAdapter);
            mAppModuleActivityListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (view.getId() == R.id.sb) {
                        // A userStatus of 1 marks the item as needing login. If isGoLogin also
                        // returns false, the tap ends here and no page opens.
                        if ((mAppModuleActivityListAdapter.getItem(position).getUserStatus() == 1 && !LoginHelperManager.isGoLogin(context))// 游客状态
                        ) {
                            return;
                        }
                        Map<String, String> mMapWeb = new HashMap<>();
                        mMapWeb.put("mTitle", ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getTitle()));
                        mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getLinkValue()), ""));
                        if (mAppModuleActivityListAdapter.getItem(position).getIsLive() == 1) {
                            WebCommonActivity.start(context, mMapWeb);
                        } else {
                            WebCommonActivity.start(context, mMapWeb);
                        }
                    }
                }
            });
            mAppModuleActivityListAdapter.setNewData(mList);
            return mAppModuleActivityView;
        } else if (mType == 2) {//大V
            View mAppModuleActivityView = layoutInflater.inflate(R.layout.view_activity_four, null);
            AppCompatTextView mBigVActv = mAppModuleActivityView.findViewById(R.id.big_v_actv);
            AppCompatTextView mBigVMoreActv = mAppModuleActivityView.findViewById(R.id.big_v_more_actv);
            RecyclerView mBigVRv = mAppModuleActivityView.findViewById(R.id.big_v_rv);
            mBigVActv.setText(ConvertUtil.formatString(mList.get(0).getTitle()));
            
            // Like type 1, the header's "more" action always uses item 0's title and link.
            mBigVMoreActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> mMapWeb = new HashMap<>();
                    mMapWeb.put("mTitle", ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(0).getTitle()));
                    mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(0).getLinkValue()), ""));
                    WebCommonActivity.start(context, mMapWeb);
                }
            }));
            mBigVRv.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) mBigVRv.getItemAnimator()).setSupportsChangeAnimations(false);
            mBigVRv.setHasFixedSize(true);
            mBigVRv.setAdapter(mAppModuleActivityListAdapter);
            mAppModuleActivityListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Only the cl child view of a row reacts. Its URL comes from the tapped item's
                    // sub-link, while the page title is read from item 0.
                    if (view.getId() == R.id.cl) {
                        Map<String, String> mMapWeb = new HashMap<>();
                        mMapWeb.put("mTitle", ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(0).getTitle()));
                        mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mAppModuleActivityListAdapter.getItem(position).getSubLinkValue()), ""));
                        if (mAppModuleActivityListAdapter.getItem(position).getIsLive() == 1) {
                            WebCommonActivity.start(context, mMapWeb);
                        } else {
                            WebCommonActivity.start(context, mMapWeb);
                        }
                    }
                }
            });
            mAppModuleActivityListAdapter.setNewData(mList);
            return mAppModuleActivityView;
        } else if (mType == 6) {
            View mAppModuleActivityView = layoutInflater.inflate(R.layout.view_activity_five, null);
            AppCompatTextView mTitleOneActv = mAppModuleActivityView.findViewById(R.id.welfare_title_actv);
            AppCompatTextView mTitleTwoActv = mAppModuleActivityView.findViewById(R.id.welfare_des_actv);
            AppCompatTextView mGoActv = mAppModuleActivityView.findViewById(R.id.welfare_go_actv);
            RecyclerView mWelfareRv = mAppModuleActivityView.findViewById(R.id.welfare_rv);
            
            mTitleOneActv.setText(R.string.s_activity_center);
            // 主要活动文本
            if (TextUtils.isEmpty(ConvertUtil.formatString(mDes))) {
                // An mDes that is empty after formatString hides the description line entirely, so
                // no blank gap is left in the layout.
                mTitleTwoActv.setVisibility(View.GONE);
            } else {
                mTitleTwoActv.setVisibility(View.VISIBLE);
                // mDes is parsed as HTML, so markup in it is rendered rather than shown as text.
                mTitleTwoActv.setText(Html.fromHtml(ConvertUtil.formatString(mDes)));
            }
            // The "go" button opens the activity-center page from the first item's linkValue. The
            // null check covers an empty list, in which case the tap does nothing.
            mGoActv.setOnClickListener(new ClickProxy(mView -> {
                AppModuleEntity.DataBean.ListBean mData = mAppModuleActivityListAdapter.getItem(0);
                if (mData != null) {
                    // 跳转活动中心
                    PublicRequestManager.toWeb(context, context.getString(R.string.s_activity_center), mData.getLinkValue());
                }
            }));
            // This branch keeps the RecyclerView's own animator instead of installing a new one,
            // so it null-checks before casting.
            if (mWelfareRv.getItemAnimator() != null) {
                ((SimpleItemAnimator) mWelfareRv.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            mWelfareRv.setHasFixedSize(true);
            mWelfareRv.setAdapter(mAppModuleActivityListAdapter);
            // Unlike the other types, this uses a whole-row item click rather than a child-view
            // click, so a tap anywhere on the row counts.
            mAppModuleActivityListAdapter.setOnItemClickListener((mAdapter, mView, mPosition) -> {
                AppModuleEntity.DataBean.ListBean mData = mAppModuleActivityListAdapter.getItem(mPosition);
                // A null item for the tapped position ends the handler without opening anything.
                if (mData == null) {
                    return;
                }
                Map<String, String> mMapWeb = new HashMap<>();
                mMapWeb.put("mTitle", ConvertUtil.formatString(mData.getTitle()));
                // The row's subLinkValue, not its linkValue, is the URL here, so the rows and the
                // "go" button can lead to different pages.
                mMapWeb.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(mData.getSubLinkValue()), ""));
                if (mData.getIsLive() == 1) {
                    WebCommonActivity.start(context, mMapWeb);
                } else {
                    WebCommonActivity.start(context, mMapWeb);
                }
            });
            // Filling the adapter last also makes item 0 available to the "go" button once the
            // view is shown.
            mAppModuleActivityListAdapter.setNewData(mList);
            return mAppModuleActivityView;
        }
        // Any type other than 1 to 6 gets no view; callers must handle the null before adding it
        // to a layout.
        return null;
    }
    
    
}
