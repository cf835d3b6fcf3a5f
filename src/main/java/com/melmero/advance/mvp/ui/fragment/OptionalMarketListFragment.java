/*
 * Shows the user's watch list of quotes in a RecyclerView and keeps it current, with
 * pull-to-refresh, drag reordering, sorting by change rate and a selectable list for adding
 * symbols. refreshData asks the presenter for the watch list, and showETradeWatchListEntity
 * renders a response in one of three ways: the normal list, the add-symbols panel (dialogLly), or
 * an automatic add request. Pushed ticks arrive in showTickdataWebSocketEntitiy, which patches
 * single rows in place. Polling is stopped on drag, on opening details and when the fragment is
 * hidden, and restarted through refreshData. A two-step highlight guide is posted after the first
 * non-empty response and shown when the matching bus event arrives.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.QuotationManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.ETradeWatchListEntity;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.presenter.OptionalMarketListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.OptionalHotMarketListAdapter;
import com.melmero.advance.mvp.ui.adapter.OptionalMarketListAdapter;
import com.melmero.advance.proxy.ClickAdapterProxy;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.network.NetworkUtils;
import com.module.common.view.ToggleTextView;
import com.module.common.widget.guide.HighLight;
import com.module.common.widget.guide.position.OnBaseCallback;
import com.module.common.widget.guide.shape.RectLightShape;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 自选
 */
@RequiresPresenter(OptionalMarketListFragmentPresenter.class)
public class OptionalMarketListFragment extends BaseFragment<OptionalMarketListFragmentPresenter> implements OnRefreshListener {
    protected ConstraintLayout titleCl;
    protected AppCompatImageView switchAciv;
    protected ToggleTextView sellActv;
    protected ConstraintLayout simpleCl;
    protected ConstraintLayout complexCl;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View loadingView;
    protected View notDataView;
    protected LinearLayout dialogLly;
    protected AppCompatTextView selectAllActv;
    protected RecyclerView listRv;
    protected SuperButton addSb;
    private OptionalMarketListAdapter optionalMarketListAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Symbol order saved when the last drag ended; while sort is 0, each later response is
     * re-sorted to follow it.
     */
    private final List<String> mOldDatas = new ArrayList<>();
    private final int[] imageResource = {
            R.mipmap.unchanged,
            R.mipmap.gain,
            R.mipmap.decline
    };
    /**
     * Sort mode driven by sellActv: 0 keeps the dragged order, 1 sorts by change rate ascending, 2
     * descending.
     */
    private int sort = 0;
    /**
     * Pending one-second refresh timer from onSupportVisible; kept so that only one is queued and
     * it can be cancelled when the fragment is hidden.
     */
    private Disposable disposable;
    private OptionalHotMarketListAdapter optionalHotMarketListAdapter;
    private HighLight mHighLight;
    /**
     * Set on the first response that reaches the end of showETradeWatchListEntity, so the market
     * guide event is posted at most once per fragment instance.
     */
    private boolean isCheckGuide = false;

    public static OptionalMarketListFragment newInstance() {
        return new OptionalMarketListFragment();
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        titleCl = (ConstraintLayout) rootView.findViewById(R.id.title_cl);
        switchAciv = (AppCompatImageView) rootView.findViewById(R.id.switch_aciv);
        sellActv = (ToggleTextView) rootView.findViewById(R.id.sell_actv);
        simpleCl = (ConstraintLayout) rootView.findViewById(R.id.simple_cl);
        complexCl = (ConstraintLayout) rootView.findViewById(R.id.complex_cl);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // The add-symbols panel must be wired before the main list, because
        // showETradeWatchListEntity may switch to it on the first response.
        initDialogView(rootView);

        //显示进度框
        loadingView = getLoadingView(rootView);
        notDataView = getNotDataView(rootView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);

        RefreshManager.transparentDayNightHeaderBg(mContext, refreshLayout);

        optionalMarketListAdapter = new OptionalMarketListAdapter();
        // The loading view fills the list until the first response replaces it with notDataView or
        // data.
        optionalMarketListAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(optionalMarketListAdapter);
        optionalMarketListAdapter.setHeaderAndEmpty(true);
        optionalMarketListAdapter.setOnItemChildClickListener(new ClickAdapterProxy((adapter, view, position) -> {
            if (view.getId() == R.id.click_v) {
                QuoteProductEntity.DataBean.ProductListBean productListBean = optionalMarketListAdapter.getItem(position);
                if (productListBean != null) {
                    //点击进入详情时停止轮询
                    getPresenter().stopRequest();
                    Map<String, String> map = new HashMap<>();
                    map.put("symbol", productListBean.getSymbol());
                    map.put("symbolName", productListBean.getContractName());
                    QuotationDetailsActivity.start(mContext, map);
                }
            }
        }));


        // Change animations are disabled so rows updated by notifyItemChanged on every tick are
        // rebound in place without a cross-fade.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        //有利于RecyclerView性能的优化
        recyclerView.setHasFixedSize(true);

        /*
          拖动排序
         */
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            //设置上下拖动效果
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only vertical drag is allowed; swipe flags are 0, so onSwiped is never
                // triggered.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }

            //交换位置
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The bounds check keeps positions outside the data list out of the swap; the data
                // is swapped first so the list stays in step with the moved rows.
                List<QuoteProductEntity.DataBean.ProductListBean> list = optionalMarketListAdapter.getData();
                if (viewHolder.getAdapterPosition() < list.size() && target.getAdapterPosition() < list.size()) {
                    Collections.swap(list, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    optionalMarketListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                // Returning false leaves the move to the swap and notifyItemMoved above.
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs when a drag ends: pull-to-refresh is turned back on, the new order is saved
                // into mOldDatas, and the comma-joined symbols (for example "A,B,C,") are sent
                // with requestCompleteWatchList before reloading.
                super.clearView(recyclerView, viewHolder);
                refreshLayout.setEnableRefresh(true);
                mOldDatas.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for (QuoteProductEntity.DataBean.ProductListBean productListBean : optionalMarketListAdapter.getData()) {
                    stringBuilder.append(productListBean.getSymbol()).append(",");
                    mOldDatas.add(productListBean.getSymbol());
                }
                getPresenter().requestCompleteWatchList(stringBuilder.toString());
                // The reload restarts polling, which was stopped when the drag began.
                refreshData();
            }

            /**
             * 禁用长按拖拽，由触摸监听手动开始拖拽
             */
            @Override
            public boolean isLongPressDragEnabled() {
                // Drag is started only from the touch listener below, which also disables refresh
                // and stops polling first.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        //处理拖拽事件
        optionalMarketListAdapter.setOnTouchListener((baseViewHolder, view, position) -> {
            // Both the row container and the drag handle start a drag; pull-to-refresh is disabled
            // so the vertical gesture is not taken by the refresh layout, and polling is stopped
            // so pushed data does not reorder rows mid-drag.
            if (view.getId() == R.id.cl) {
                //禁用下拉刷新
                refreshLayout.setEnableRefresh(false);
                //开始拖拽
                mItemTouchHelper.startDrag(baseViewHolder);
                //拖拽时停止轮询
                getPresenter().stopRequest();
            } else if (view.getId() == R.id.drag_actv) {
                //禁用下拉刷新
                refreshLayout.setEnableRefresh(false);
                //开始拖拽
                mItemTouchHelper.startDrag(baseViewHolder);
                //拖拽时停止轮询
                getPresenter().stopRequest();
            }
        });

        // The three icons are given to the toggle along with the value 2.
        sellActv.setImageResource(imageResource, 2);
        sellActv.setOnClickListener(new ClickProxy(view -> {
            // Each tap cycles the toggle code 0 → 1 → 2 → 0 and copies it into sort, then reloads
            // so the new order is applied to fresh data.
            if (sellActv.getCode() == 0) {
                sellActv.setCode(1);
                sort = 1;
            } else if (sellActv.getCode() == 1) {
                sellActv.setCode(2);
                sort = 2;
            } else if (sellActv.getCode() == 2) {
                sellActv.setCode(0);
                sort = 0;
            }
            refreshData();
        }, 800L));

        // Switching mode is handed to the parent, which must be a MarketFragment or the cast
        // fails.
        switchAciv.setOnClickListener(new ClickProxy(view -> {
            if (getParentFragment() != null) {
                ((MarketFragment) getParentFragment()).switchSeniorMarket();
            }
        }));

        // When SetManager.isMs() is true the simple column takes 54.5% of the constraint width.
        if (SetManager.isMs()) {
            ((ConstraintLayout.LayoutParams) simpleCl.getLayoutParams()).matchConstraintPercentWidth = 0.545f;
        }
    }

    private void initDialogView(View rootView) {
        dialogLly = (LinearLayout) rootView.findViewById(R.id.dialog_lly);
        selectAllActv = (AppCompatTextView) rootView.findViewById(R.id.select_all_actv);
        addSb = (SuperButton) rootView.findViewById(R.id.add_sb);

        listRv = (RecyclerView) rootView.findViewById(R.id.list_rv);
        listRv.setItemAnimator(new DefaultItemAnimator());
        //有利于RecyclerView性能的优化
        listRv.setHasFixedSize(true);

        optionalHotMarketListAdapter = new OptionalHotMarketListAdapter();
        listRv.setAdapter(optionalHotMarketListAdapter);
        // After the tapped symbol is passed to the hot-list adapter, the select-all label and the
        // add button follow the adapter's selection state.
        optionalHotMarketListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.cl) {
                QuoteProductEntity.DataBean.ProductListBean productListBean = optionalHotMarketListAdapter.getItem(position);
                if (productListBean != null) {
                    optionalHotMarketListAdapter.setSymbol(productListBean.getSymbol());
                    if (optionalHotMarketListAdapter.isSelectAll()) {
                        selectAllActv.setText(R.string.s_cancel_check_all);
                    } else {
                        selectAllActv.setText(R.string.s_check_all);
                    }
                    addSb.setEnabled(optionalHotMarketListAdapter.isHasSelect());
                }
            }
        });

        // Toggles between select-all and unselect-all; the add button stays disabled while nothing
        // is selected.
        selectAllActv.setOnClickListener(view -> {
            if (optionalHotMarketListAdapter != null) {
                if (optionalHotMarketListAdapter.isSelectAll()) {
                    optionalHotMarketListAdapter.unSelectAll();
                    selectAllActv.setText(R.string.s_check_all);
                } else {
                    optionalHotMarketListAdapter.selectAll();
                    selectAllActv.setText(R.string.s_cancel_check_all);
                }
                addSb.setEnabled(optionalHotMarketListAdapter.isHasSelect());
            }
        });

        addSb.setOnClickListener(new ClickProxy(view -> {
            // Adding requires isGoLogin to return true; an empty symbol string from the adapter
            // sends no request.
            if (LoginHelperManager.isGoLogin(mContext)) {
                if (optionalHotMarketListAdapter != null) {
                    String symbol = optionalHotMarketListAdapter.getSymbol();
                    if (TextUtils.isEmpty(symbol)) {
                        return;
                    }
                    getPresenter().requestAddWatchList(symbol);
                }
            }
        }));
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // Listens for guide events on the "tag_guide" channel; only "event_market_guide_2" opens
        // the highlight overlay, after this fragment itself posted "event_market_guide_1".
        RxBus.getDefault().subscribe(this, "tag_guide", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                if (TextUtils.equals(event, "event_market_guide_2")) {
                    //行情界面
                    showHightLight();
                }
            }
        });

        // First load once lazy initialisation runs.
        refreshData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isSupportVisible()) {
            return;
        }
        // Only after initialisation; any earlier pending timer is removed before a new one is
        // created, so repeated visibility changes leave at most one delayed refresh.
        if (isInited) {
            //可见时间延迟一秒获取数据
            if (disposable != null) {
                getPresenter().remove(disposable);
            }
            disposable = Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(aLong -> refreshData());
            getPresenter().add(disposable);
            // Reapplies the simple/complex layout in case the mode changed while the fragment was
            // hidden.
            isSeniorMarket();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops polling and cancels the pending delayed refresh so nothing loads while hidden.
        getPresenter().stopRequest();
        if (disposable != null) {
            getPresenter().remove(disposable);
        }
    }

    /**
     * 更新行情模式并刷新列表
     */
    public void isSeniorMarket() {
        // Rebinds every row with notifyDataSetChanged so the rows match the layout mode applied by
        // changeSeniorMarket.
        if (!isInited) {
            return;
        }

        changeSeniorMarket();

        if (optionalMarketListAdapter != null) {
            optionalMarketListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新行情模式
     */
    private void changeSeniorMarket() {
        if (!isInited) {
            return;
        }

        // Note the inversion: when SetManager.isIsSeniorMarket() is false the complex header is
        // shown, and when it is true the simple one is shown.
        if (!SetManager.isIsSeniorMarket()) {
            simpleCl.setVisibility(View.GONE);
            complexCl.setVisibility(View.VISIBLE);
        } else {
            simpleCl.setVisibility(View.VISIBLE);
            complexCl.setVisibility(View.GONE);
        }
    }

    /**
     * 获取首次网络加载的进度框
     */
    private View getLoadingView(View parent) {
        return PlaceholderViewManager.getTopLoadingView(mContext, parent);
    }

    /**
     * 获取空数据视图面板
     */
    private View getNotDataView(View parent) {
        return PlaceholderViewManager.getTopNoDataView(mContext, parent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network connection the spinner is closed at once; otherwise the spinner stays
        // 500 ms before it closes and the list is reloaded.
        if (!NetworkUtils.isConnected(mContext)) {
            refreshLayout.finishRefresh();
            return;
        }
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.finishRefresh();
            refreshData();
        }, 500);
    }

    @Override
    public void refreshData() {
        // The layout mode is applied before each watch-list request, so the header matches the
        // current setting when data arrives.
        changeSeniorMarket();
        getPresenter().requestWatchList();
    }

    /**
     * An empty or missing list hides the header, shows the no-data view, clears the list, the
     * shared editor data and the presenter's symbols, and returns before the guide check.
     */
    public void showETradeWatchListEntity(ETradeWatchListEntity data) {
        if (data == null || data.getData() == null || data.getData().getWatchList() == null ||
                data.getData().getWatchList().size() == 0) {
            titleCl.setVisibility(View.INVISIBLE);
            optionalMarketListAdapter.setEmptyView(notDataView);
            optionalMarketListAdapter.setNewData(null);
            QuotationManager.setEditorDatas(null);
            selectAllActv.setVisibility(View.GONE);
            mContext.runOnUiThread(() -> {
                getPresenter().setSymbols(null);
            });
            return;
        }
        // With isNeedAdd and isPopup both 0 the list is shown; isPopup nonzero shows the
        // add-symbols panel with the returned list; isNeedAdd nonzero asks to add every returned
        // symbol.
        if (data.getData().getIsNeedAdd() == 0) {
            if (data.getData().getIsPopup() == 0) {
                dialogLly.setVisibility(View.GONE);
                titleCl.setVisibility(View.VISIBLE);
                List<QuoteProductEntity.DataBean.ProductListBean> nList = data.getData().getWatchList();
                //排序
                if (sort == 0) {
                    if (mOldDatas.size() > 0) {
                        // Symbols missing from mOldDatas get index -1 and so sort ahead of saved
                        // ones; for example, with saved order [B, A], a response [A, C, B] becomes
                        // [C, B, A].
                        Collections.sort(nList, (o1, o2) -> mOldDatas.indexOf(o1.getSymbol()) - mOldDatas.indexOf(o2.getSymbol()));
                    }
                } else {
                    Collections.sort(nList, (o1, o2) -> {
                        // The rate is turned into hundredths by dropping "%", parsing and scaling
                        // by 100, then truncating to int; "1.25%" gives 125, so differences below
                        // 0.01% are ignored when sorting.
                        Integer value1 = (int) (ConvertUtil.convertToDouble(ConvertUtil.formatString(o1.getUpDownRate()).replace("%", "")) * 100);
                        Integer value2 = (int) (ConvertUtil.convertToDouble(ConvertUtil.formatString(o2.getUpDownRate()).replace("%", "")) * 100);
                        if (sort == 1) {
                            return value1.compareTo(value2);
                        } else if (sort == 2) {
                            return value2.compareTo(value1);
                        }
                        // Any sort value other than 1 falls back to descending, although this
                        // comparator only runs when sort is not 0.
                        return value2.compareTo(value1);
                    });
                }
                for (QuoteProductEntity.DataBean.ProductListBean item : nList
                ) {
                    //计算含点差的价格及点差
                    int decimals = ExactNumUtils.getPoint(item.getAskPrice());
                    String rBidPrice = ExactNumUtils.add(item.getBidPrice(), item.getBidForDiffer(), decimals);
                    String rAskPrice = ExactNumUtils.add(item.getAskPrice(), item.getAskForDiffer(), decimals);

                    item.setBidPriceWithDiffer(rBidPrice);
                    item.setAskPriceWithDiffer(rAskPrice);

                    // The spread is expressed in units of the last price digit: with 5 decimals
                    // both prices are multiplied by 100000 (1.23450 becomes about 123450), and the
                    // two scaled strings go to ExactNumUtils.sub with 0 decimals.
                    long value = (long) (Math.pow(10, decimals));
                    String result = "" + ConvertUtil.convertToDouble(rBidPrice) * value;
                    String result1 = "" + ConvertUtil.convertToDouble(rAskPrice) * value;
                    item.setSpread(ExactNumUtils.sub(result, result1, 0));
                }
                optionalMarketListAdapter.setNewData(nList);
                //获取数据后重新加入推送数据
                mContext.runOnUiThread(() -> getPresenter().setSymbols(nList));

                // The shared editor list gets the same list instance that the adapter shows; the
                // other branches set it to null.
                QuotationManager.setEditorDatas(nList);
            } else {
                QuotationManager.setEditorDatas(null);
                dialogLly.setVisibility(View.VISIBLE);
                optionalHotMarketListAdapter.setNewData(data.getData().getWatchList());
                selectAllActv.setVisibility(View.VISIBLE);
            }
        } else {
            dialogLly.setVisibility(View.GONE);
            titleCl.setVisibility(View.VISIBLE);
            optionalMarketListAdapter.setEmptyView(notDataView);
            QuotationManager.setEditorDatas(null);
            //添加品种到自选
            selectAllActv.setVisibility(View.GONE);
            StringBuilder stringBuilder = new StringBuilder();
            // The symbols are joined with a trailing comma, for example "A,B,"; after the add
            // request this branch reaches the guide check too.
            for (QuoteProductEntity.DataBean.ProductListBean productListBean : data.getData().getWatchList()) {
                stringBuilder.append(productListBean.getSymbol()).append(",");
            }
            String symbol = stringBuilder.toString();
            if (TextUtils.isEmpty(symbol)) {
                return;
            }
            getPresenter().requestAddWatchList(symbol);
        }

        //第一次
        if (!isCheckGuide) {
            isCheckGuide = true;
            //显示引导
            if (SetManager.showMarketGuide()) {
                RxBus.getDefault().post("event_market_guide_1", "tag_guide");
            }
        }
    }

    /**
     * Finds the first row whose symbol equals the pushed symbol, recomputes prices and change from
     * the push, and rebinds that row only if something shown has changed.
     */
    public void showTickdataWebSocketEntitiy(TickdataWebSocketEntitiy data) {
        //修改数据
        List<QuoteProductEntity.DataBean.ProductListBean> nList = optionalMarketListAdapter.getData();
        for (int i = 0; i < nList.size(); i++) {
            QuoteProductEntity.DataBean.ProductListBean item = nList.get(i);
            if (TextUtils.equals(item.getSymbol(), data.getS())) {
                String prevCloseStr = item.getPrevClose();
                // Digits after the decimal point of the pushed ask set the precision of everything
                // below. For example, "1.23456" gives 7 - 1 - 1 = 5; an ask with no "." has no
                // decimal places, so decimals is 0.
                int decimals = data.geta().indexOf(".") < 0 ? 0 : data.geta().length() - data.geta().indexOf(".") - 1;
                String rAskPrice = ExactNumUtils.add(data.geta(), item.getAskForDiffer(), decimals);
                String rBidPrice = ExactNumUtils.add(data.getb(), item.getBidForDiffer(), decimals);
                // The change is measured from the ask with spread against the previous close; for
                // example a close of 1.20000 and an ask of 1.23000 give an upDown of 0.03 and d of
                // 2.5, shown with two decimals and a leading "+".
                String upDown = ExactNumUtils.sub(rAskPrice, prevCloseStr);
                double d = (Double.parseDouble(upDown) / Double.parseDouble(prevCloseStr)) * 100;
                String upDownRate = (d > 0 ? "+" : "") + ExactNumUtils.regularizePrice(d, 2) + "%";
                //加上点差比对最终显示的ask
                String askStr = ExactNumUtils.add(item.getAskPrice(), item.getAskForDiffer(), decimals);
                //比较最新值和缓存值有没有改变
                if (!TextUtils.equals(upDownRate, item.getUpDownRate())
                        || !TextUtils.equals(data.getc(), askStr)) {
                    //用来比较的纯值
                    item.setAskPrice(data.geta());
                    item.setBidPrice(data.getb());
                    item.setHigh(data.getH());
                    item.setLow(data.getL());

                    item.setUpDown(upDown);
                    item.setUpDownRate(upDownRate);

                    //含点差的价格及点差
                    item.setBidPriceWithDiffer(rBidPrice);
                    item.setAskPriceWithDiffer(rAskPrice);

                    // Same scaling as in showETradeWatchListEntity: both prices are multiplied by
                    // 10 to the power of decimals and subtracted with 0 decimals.
                    long value = (long) (Math.pow(10, decimals));
                    String result = "" + ConvertUtil.convertToDouble(rBidPrice) * value;
                    String result1 = "" + ConvertUtil.convertToDouble(rAskPrice) * value;
                    item.setSpread(ExactNumUtils.sub(result, result1, 0));

                    // The payload 1 asks the adapter for a partial bind of this row instead of a
                    // full rebind.
                    optionalMarketListAdapter.notifyItemChanged(i, 1);
                }
                // Stops after the first match, so only one row per symbol is updated.
                break;
            }
        }
    }


    public void showBaseEntity(BaseEntity<Object> data, int typeRequest) {
        if (data == null) {
            return;
        }
        // Only responses with typeRequest 76 are handled; each shows its message, and status "1"
        // also reloads the list so it reflects the change.
        if (typeRequest == 76) {
            if (data.getStatus().equals("1")) {
                showToast(ConvertUtil.formatString(data.getMessage()));
                //刷新
                refreshData();
            } else {
                showToast(ConvertUtil.formatString(data.getMessage()));
            }
        }
    }

    /**
     * 加载数据失败
     */
    public void showError() {
        // A failed load is answered with a new watch-list request.
        refreshData();
    }


    private void showHightLight() {
        // Builds a two-step overlay that stays until removed and intercepts touches; next_sb moves
        // to the next step and skip_sb closes it.
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .setOnNextCallback((rootView, hightLightView, tag) -> {
                    rootView.findViewById(R.id.next_sb).setOnClickListener(view -> mHighLight.next());
                    rootView.findViewById(R.id.skip_sb).setOnClickListener(view -> mHighLight.remove());
                    // For each step the skip button's bottom margin depends on the parent's
                    // banner: 210 or 170 dp on the first step, 163 or 123 dp on the second, so the
                    // 40 dp difference keeps it clear of the banner.
                    if (hightLightView.getId() == R.id.hightlight_switch_holder_v) {
                        //根据横幅是否显示调整跳过按钮位置
                        if (getParentFragment() != null) {
                            View collectLl = mHighLight.getHightLightView().findViewById(R.id.skip_sb);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) collectLl.getLayoutParams();
                            layoutParams.bottomMargin = DensityUtil.dp2px(((MarketFragment) getParentFragment()).isBannerVisible() ? 210 : 170);
                            collectLl.setLayoutParams(layoutParams);
                        }
                    } else if (hightLightView.getId() == R.id.highlight_quote_holder_v) {
                        //根据横幅是否显示调整跳过按钮位置
                        if (getParentFragment() != null) {
                            View collectLl = mHighLight.getHightLightView().findViewById(R.id.skip_sb);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) collectLl.getLayoutParams();
                            layoutParams.bottomMargin = DensityUtil.dp2px(((MarketFragment) getParentFragment()).isBannerVisible() ? 163 : 123);
                            collectLl.setLayoutParams(layoutParams);
                        }
                    }
                })
                .addHighLight(R.id.hightlight_switch_holder_v, R.layout.guide_market_item_two
                        , new OnBaseCallback() {
                            @Override
                            public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                // The first tip is pulled 24 dp inward from the right edge and its
                                // top is placed 24 dp above the target's vertical centre.
                                marginInfo.rightMargin = rightMargin - DensityUtil.dp2px(24f);
                                marginInfo.topMargin = rectF.top + rectF.height() / 2 - DensityUtil.dp2px(24f);
                            }
                        }, new RectLightShape(0, 0, 0, 0, 0))
                .addHighLight(R.id.highlight_quote_holder_v, R.layout.guide_market_item_three
                        , new OnBaseCallback() {
                            @Override
                            public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                // The second tip sits 113 dp (32 + 81) above the target's top; at
                                // density 2 a target top of 400 px gives 400 − 226 = 174 px.
                                marginInfo.topMargin = rectF.top - DensityUtil.dp2px(32) - DensityUtil.dp2px(81);
                            }
                        }, new RectLightShape(0, 0, 0, 0, 0))
        ;

        mHighLight.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optional_market_list;
    }
}
