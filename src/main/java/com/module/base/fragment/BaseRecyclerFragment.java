/*
 * Base fragment that puts a SmartRefreshLayout around a RecyclerView backed by a BaseQuickAdapter,
 * with a classic header and footer, a divider, and empty or error views that subclasses supply.
 * initViewCreated finds the views, builds the list and starts the first load, either at once or,
 * by default, later from initLazyInitView. Pull-to-refresh and load-more first check connectivity.
 * Offline, they close the spinner and call onNetworkInvalid. Online, they wait delayMillis, close
 * the spinner and hand off to refreshData or loadMoreData, which subclasses override.
 * onLoadErrorState and onNetworkInvalid show the error view only while the adapter holds no items.
 */
package com.module.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.base.R;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.network.NetworkUtils;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.constant.SpinnerStyle;
import com.module.common.widget.refreshlayout.footer.ClassicsFooter;
import com.module.common.widget.refreshlayout.header.ClassicsHeader;
import com.module.common.widget.refreshlayout.listener.OnRefreshLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 带recyclerview的基类fragment,支持lazyInit,支持recyclerview的item margin分割
 *
 */
public abstract class BaseRecyclerFragment<P extends RxBasePresenter> extends BaseFragment<P> implements OnRefreshLoadMoreListener {


  /**
   * Mode codes passed to onNetworkInvalid: onRefresh passes 1 (LOAD_MODE_DEFAULT) and onLoadMore
   * passes 2 (LOAD_MODE_UP_DRAG), but only mode 1 has a case there.
   */
  public static final int LOAD_MODE_DEFAULT = 1;
  public static final int LOAD_MODE_UP_DRAG = 2;
  public static final int LOAD_MODE_CACHE = 3;
  /**************************列表状态*************************/
  public static final int STATE_NONE = 0;
  public static final int STATE_REFRESHING = 1;
  public static final int STATE_PRESSING = 2;
  public static final int STATE_CACHE_LOADING = 3;
  /*******************************lly********************************/
  protected LinearLayout lly;
  /**************************刷新和适配器*************************/
  protected SmartRefreshLayout mRefreshLayout;
  protected RecyclerView mRecyclerView;
  protected BaseQuickAdapter mAdapter;

  protected RecyclerView.LayoutManager layoutManager;

  /**************************加载/缺省/错误页面*************************/
  protected View loadingView;
  protected View notDataView;
  protected View errorView;

  /*****************************数据********************************/
  public static final int PAGE_SIZE = 10;
  /**
   * Page counter for subclass paging; onNetworkInvalid resets it to 1 whenever the adapter's list
   * is missing or empty.
   */
  public int mCurrentPage = 1;
  /**
   * Wait in milliseconds before onRefresh and onLoadMore close the spinner and ask for data.
   */
  public int delayMillis = 500;
  /**
   * Starts at STATE_NONE; initSaveInstanceState writes it into the saved Bundle under the REFRESH
   * key.
   */
  public int mState = STATE_NONE;
  /**********************************************************/
  protected static final String REFRESH = "REFRESH";


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_refresh_list_layout;
  }

  @Override
  protected void initViewCreated(View rootView, Bundle savedInstanceState) {
    super.initViewCreated(rootView, savedInstanceState);
    lly = rootView.findViewById(R.id.lly);
    // The null checks let a subclass assign mRefreshLayout or mRecyclerView before calling super;
    // otherwise the overridable lookups find them by id.
    if (mRefreshLayout == null) {
      mRefreshLayout = getRefreshLayout(rootView);
    }
    if (mRecyclerView == null) {
      mRecyclerView = getRecyclerView(rootView);
    }
    loadingView = getLoadingView(rootView);
    notDataView = getNotDataView(rootView);
    errorView = getErrorView(rootView);
    // Must run after mRefreshLayout is set, because it installs the header and footer on it.
    initRefreshHeaderFooter();
    mRefreshLayout.setEnableAutoLoadMore(true);
    mRefreshLayout.setOnRefreshLoadMoreListener(this);
    layoutManager = getLayoutManager();
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip laying
    // itself out again.
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(layoutManager);
    // The divider takes getDividerColor and getDividerSize, which default to transparent and the
    // d0_dip dimension, so items show no visible line unless a subclass overrides them.
    mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(getDividerColor()).size(getDividerSize()).build());
    // setUpAdapter must return a non-null adapter, since the following lines call methods on it.
    mAdapter = setUpAdapter();
    mRecyclerView.setAdapter(mAdapter);
    //支持 header 和 footer 可以在数据为 null 时显示
    mAdapter.setHeaderFooterEmpty(true, true);
    // Both gestures are off by default because getRefresh and getLoadMore return false; subclasses
    // turn them on by overriding.
    mRefreshLayout.setEnableRefresh(getRefresh());
    mRefreshLayout.setEnableLoadMore(getLoadMore());
    // getDataRefresh defaults to true, which leaves the first load to initLazyInitView; a subclass
    // returning false loads here instead. autoRefresh plays the header animation, while calling
    // onRefresh directly loads without it.
    if (!getDataRefresh()) {
      if (getAutoRefresh()) {
        mRefreshLayout.autoRefresh();
      } else {
        onRefresh(mRefreshLayout);
      }
    }
  }

  /**
   * 设置刷新 头/尾部样式
   */
  protected void initRefreshHeaderFooter() {
    ClassicsHeader header = new ClassicsHeader(mContext);
    //colorsId
    header.setAccentColor(getAppColor(R.color.text2));
    /**fixedBehind  固定-代表列表上拉 丢有随着一起上拉*
     * Translate  跟随-代表列表上拉  跟随着一起上拉
     * FixedBehind    列表在后面（内容在上面）
     * FixedFront      列表在前面（内容在下面）
     * Translate       列表在前面 （内容在上面）
     */
    header.setSpinnerStyle(SpinnerStyle.Translate);
    header.setDrawableArrowSize(20);
    header.setDrawableMarginRight(20);
    header.setDrawableProgressSize(20);
    header.setEnableLastTime(true);
    //setFinishDuration 回弹动画时长（毫秒），刷新时候，会停留一段时间，这个时间就是头部回弹的动画时间。 再设置 header.setFinishDuration(int duration 毫秒)
    header.setFinishDuration(500);
    //colorsId
    header.setPrimaryColor(getAppColor(R.color.bg2));
    header.setTextSizeTime(10);
    header.setTextSizeTitle(16);
    header.setTextTimeMarginTop(2);
    // The header's last-update time is set to the current time minus a random offset from 0 to
    // 604799999 ms, formatted with the srl_header_update pattern in the CHINA locale.
    int nextInt = new Random().nextInt(604800000);
    header.setLastUpdateTime(new Date(System.currentTimeMillis() - nextInt));
    header.setTimeFormat(new SimpleDateFormat(getString(R.string.srl_header_update), Locale.CHINA));
    mRefreshLayout.setRefreshHeader(header);
    //---------------Footer----------------
    ClassicsFooter footer = new ClassicsFooter(mContext);
    //colorsId
    footer.setAccentColor(getAppColor(R.color.text2));
    //colorsId
    footer.setPrimaryColor(getAppColor(R.color.bg2));
    footer.setSpinnerStyle(SpinnerStyle.Translate);
    mRefreshLayout.setRefreshFooter(footer);
  }

  @Override
  protected void initLazyInitView(Bundle savedInstanceState) {
    super.initLazyInitView(savedInstanceState);
    // Mirrors the check in initViewCreated: with getDataRefresh true the first load happens here
    // and not there, so it runs in only one of the two places.
    if (getDataRefresh()) {
      if (getAutoRefresh()) {
        mRefreshLayout.autoRefresh();
      } else {
        onRefresh(mRefreshLayout);
      }
    }
  }

  @Override
  protected void initSaveInstanceState(Bundle outState) {
    super.initSaveInstanceState(outState);
    outState.putInt(REFRESH, mState);
  }

  public SmartRefreshLayout getRefreshLayout(View rootView) {
    return rootView.findViewById(R.id.refreshLayout);
  }

  public RecyclerView getRecyclerView(View rootView) {
    return rootView.findViewById(R.id.recycler_view);
  }

  protected RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(mContext);
  }

  protected int getDividerSize() {
    return getDimensionPixelSize(R.dimen.d0_dip);
  }

  protected int getDividerColor() {
    return getAppColor(R.color.transparent);
  }

  protected boolean getAutoRefresh() {
    return false;
  }

  protected boolean getDataRefresh() {
    return true;
  }

  public abstract View getLoadingView(View rootView);

  public abstract View getNotDataView(View rootView);

  public abstract View getErrorView(View rootView);

  protected abstract BaseQuickAdapter setUpAdapter();

  protected boolean getRefresh() {
    return false;
  }

  protected boolean getLoadMore() {
    return false;
  }

  /**
   * Empty hooks: subclasses fetch their first page in refreshData and the next page in
   * loadMoreData.
   */
  @Override
  public void refreshData() {
  }

  public void loadMoreData() {
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Offline, the spinner closes at once and onNetworkInvalid(1) shows the error view if the list
    // is empty. Online, after delayMillis (500 by default) the runnable runs on the main thread
    // and closes the spinner before refreshData starts.
    if (!NetworkUtils.isConnected(mContext)) {
      mRefreshLayout.finishRefresh();
      onNetworkInvalid(1);
    } else {
      refreshLayout.getLayout().postDelayed(new Runnable() {
        @Override
        public void run() {
          mRefreshLayout.finishRefresh();
          refreshData();
        }
      }, delayMillis);
    }
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Same flow as onRefresh but for paging. Offline it passes 2 to onNetworkInvalid, which has no
    // case for 2, so the list and page stay as they are.
    if (!NetworkUtils.isConnected(mContext)) {
      mRefreshLayout.finishLoadMore();
      onNetworkInvalid(2);
    } else {
      refreshLayout.getLayout().postDelayed(new Runnable() {
        @Override
        public void run() {
          mRefreshLayout.finishLoadMore();
          loadMoreData();
        }
      }, delayMillis);
    }
  }

  public void onLoadFinishState(int page) {
  }

  /**
   * Shows errorView only when the adapter has no items. With null data it just sets the empty
   * view; with an empty list it also calls setNewData(null); a non-empty list is kept. A null
   * adapter, as before initViewCreated, is ignored.
   */
  public void onLoadErrorState() {
    if (mAdapter == null) {
      return;
    }
    if (mAdapter.getData() == null) {
      mAdapter.setEmptyView(errorView);
    } else if (mAdapter.getData().size() == 0) {
      mAdapter.setEmptyView(errorView);
      mAdapter.setNewData(null);
    }
  }

  public void onNetworkInvalid(int page) {
    // For mode 1: a null adapter only resets mCurrentPage; null or empty data resets it and shows
    // errorView; a non-empty list keeps both the page and the items. Example: with items already
    // shown, going offline and pulling to refresh leaves mCurrentPage and the list untouched.
    switch (page) {
      case LOAD_MODE_DEFAULT:
        if (mAdapter == null) {
          mCurrentPage = 1;
        } else if (mAdapter.getData() == null) {
          mCurrentPage = 1;
          mAdapter.setEmptyView(errorView);
        } else if (mAdapter.getData().size() > 0) {
          //已有数据时保持列表不变
        } else {
          mCurrentPage = 1;
          mAdapter.setEmptyView(errorView);
        }
        break;
    }
  }
}
