/*
 * Shows the quoted products for one type id in a pull-to-refresh list, with optional sorting by
 * change rate. refreshData reapplies the simple or complex header and asks the presenter for the
 * product list. Full responses arrive through showQuoteProductEntity, which sorts the list,
 * derives prices with differ and a spread, then hands the list to the adapter and its symbols to
 * the presenter. Live ticks arrive through showTickdataWebSocketEntitiy, which updates one
 * matching row in place. While the page is visible a delayed refresh is scheduled; when it is
 * hidden, requests and that timer are stopped.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.model.entity.TickdataWebSocketEntitiy;
import com.melmero.advance.mvp.presenter.MarketListFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.MarketListAdapter;
import com.melmero.advance.proxy.ClickAdapterProxy;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.network.NetworkUtils;
import com.module.common.view.ToggleTextView;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.mvp.factory.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(MarketListFragmentPresenter.class)
public class MarketListFragment extends BaseFragment<MarketListFragmentPresenter> implements OnRefreshListener {
    /**
     * Stays empty unless the arguments carry "typeid", and is sent with every product list
     * request.
     */
    private String typeid = "";
    protected ConstraintLayout titleCl;
    protected AppCompatImageView switchAciv;
    protected ToggleTextView sellActv;
    protected ConstraintLayout simpleCl;
    protected ConstraintLayout complexCl;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected View loadingView;
    protected View notDataView;

    private MarketListAdapter marketListAdapter;

    /**
     * Three icons for the sort toggle, whose click handler cycles its code through 0, 1 and 2.
     */
    private final int[] imageResource = {R.mipmap.unchanged, R.mipmap.gain, R.mipmap.decline};
    //排序类型
    private int sort = 0;

    /**
     * Stores both typeid and typename in the arguments, but initViewCreated reads back only
     * typeid.
     */
    public static MarketListFragment newInstance(String typeid, String title) {
        MarketListFragment fragment = new MarketListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeid);
        bundle.putString("typename", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_list;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        // With no arguments, typeid keeps its empty default.
        if (getArguments() != null) {
            typeid = getArguments().getString("typeid", "");
        }
        titleCl = view.findViewById(R.id.title_cl);
        switchAciv = view.findViewById(R.id.switch_aciv);
        sellActv = view.findViewById(R.id.sell_actv);
        simpleCl = view.findViewById(R.id.simple_cl);
        complexCl = view.findViewById(R.id.complex_cl);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        loadingView = getLoadingView(view);
        notDataView = getNotDataView(view);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        RefreshManager.transparentDayNightHeaderBg(mContext, refreshLayout);

        marketListAdapter = new MarketListAdapter();
        // The loading view serves as the empty view until the first response, which swaps in
        // notDataView if the list is empty.
        marketListAdapter.setEmptyView(loadingView);
        marketListAdapter.setHeaderAndEmpty(true);
        // Tapping click_v stops the presenter's requests before opening the detail screen with the
        // row's symbol and contract name.
        marketListAdapter.setOnItemChildClickListener(new ClickAdapterProxy((adapter, view1, position) -> {
            if (view1.getId() == R.id.click_v) {
                QuoteProductEntity.DataBean.ProductListBean productListBean = marketListAdapter.getItem(position);
                if (productListBean != null) {
                    //停止刷新
                    getPresenter().stopRequest();
                    Map<String, String> map = new HashMap<>();
                    map.put("symbol", productListBean.getSymbol());
                    map.put("symbolName", productListBean.getContractName());
                    QuotationDetailsActivity.start(mContext, map);
                }
            }
        }));

        // Turning off change animations keeps a row from cross-fading each time a tick calls
        // notifyItemChanged on it.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(marketListAdapter);

        //排序
        sellActv.setImageResource(imageResource, 2);
        // Each click moves 0 to 1 (ascending), 1 to 2 (descending) and 2 to 0 (server order), then
        // refetches so the next response is sorted the new way.
        sellActv.setOnClickListener(new ClickProxy(view1 -> {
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
        }, 800));

        //切换简易市场
        switchAciv.setOnClickListener(new ClickProxy(view1 -> {
            // The parent is cast to MarketFragment, so this fragment must sit inside one.
            if (getParentFragment() != null) {
                ((MarketFragment) getParentFragment()).switchSeniorMarket();
            }
        }));

        // When isMs is true, the simple header takes 64% of the parent's width.
        if (SetManager.isMs()) {
            ((ConstraintLayout.LayoutParams) simpleCl.getLayoutParams()).matchConstraintPercentWidth = 0.64f;
        }
    }

    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);
        // The event's string payload is ignored, and any "market_statue" event just reapplies the
        // header mode and redraws the rows.
        RxBus.getDefault().subscribe(this, "market_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                isSeniorMarket();
            }
        });
        refreshData();
    }

    /**
     * Holds the pending one-second delayed refresh, so it can be removed when the page hides or
     * replaced when it shows again.
     */
    private Disposable disposable;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isSupportVisible()) {
            return;
        }
        // Each time the page shows after setup, any earlier pending refresh is removed before a
        // new one is added.
        if (isInited) {
            if (disposable != null) {
                getPresenter().remove(disposable);
            }
            disposable = Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong ->
                    refreshData());
            getPresenter().add(disposable);
            isSeniorMarket();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Both requests and the pending timer stop, so a hidden page makes no calls.
        getPresenter().stopRequest();
        if (disposable != null) {
            getPresenter().remove(disposable);
        }
    }

    /**
     * Does nothing before setup, and redraws every row so that each one follows the current header
     * mode.
     */
    public void isSeniorMarket() {
        if (!isInited) {
            return;
        }
        changeSeniorMarket();
        if (marketListAdapter != null) {
            marketListAdapter.notifyDataSetChanged();
        }
    }

    private void changeSeniorMarket() {
        if (!isInited) {
            return;
        }
        // The complex header is shown when the senior-market flag is false, and the simple one
        // when it is true.
        if (!SetManager.isIsSeniorMarket()) {
            simpleCl.setVisibility(View.GONE);
            complexCl.setVisibility(View.VISIBLE);
        } else {
            simpleCl.setVisibility(View.VISIBLE);
            complexCl.setVisibility(View.GONE);
        }
    }

    public View getLoadingView(View view) {
        return PlaceholderViewManager.getTopLoadingView(mContext, view);
    }

    public View getNotDataView(View view) {
        return PlaceholderViewManager.getTopNoDataView(mContext, view);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the refresh animation ends at once and no request is made.
        if (!NetworkUtils.isConnected(mContext)) {
            refreshLayout.finishRefresh();
            return;
        }
        // After 500 ms the animation ends and the list is fetched again.
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.finishRefresh();
            refreshData();
        }, 500L);
    }

    @Override
    public void refreshData() {
        changeSeniorMarket();
        getPresenter().requestProductList(typeid);
    }

    public void showQuoteProductEntity(QuoteProductEntity bean) {
        // A null response, missing data or an empty list hides the column titles, shows the
        // no-data view, clears the rows and clears the presenter's symbols.
        if (bean == null || bean.getData() == null || bean.getData().getProductList() == null || bean.getData().getProductList().size() == 0) {
            titleCl.setVisibility(View.INVISIBLE);
            marketListAdapter.setEmptyView(notDataView);
            marketListAdapter.setNewData(null);
            mContext.runOnUiThread(() -> {
                getPresenter().setSymbols(null);
            });
            return;
        }
        titleCl.setVisibility(View.VISIBLE);
        List<QuoteProductEntity.DataBean.ProductListBean> productList = bean.getData().getProductList();
        //按涨跌幅排序
        if (sort != 0) {
            // Rates are compared as whole hundredths, so "+1.23%" becomes 1.23, then 123. Because
            // the cast truncates, 1.231 and 1.239 tie. Sort 1 orders rows ascending and sort 2
            // descending.
            Collections.sort(productList, (item1, item2) -> {
                Integer v1 = (int) (ConvertUtil.convertToDouble(ConvertUtil.formatString(item1.getUpDownRate()).replace("%", "")) * 100);
                Integer v2 = (int) (ConvertUtil.convertToDouble(ConvertUtil.formatString(item2.getUpDownRate()).replace("%", "")) * 100);
                if (sort == 1) {
                    return v1.compareTo(v2);
                } else if (sort == 2) {
                    return v2.compareTo(v1);
                }
                return v2.compareTo(v1);
            });
        }
        //处理点差
        for (QuoteProductEntity.DataBean.ProductListBean productListBean : productList) {
            // The ask's decimal places fix the precision. For example, an ask of "1.2345" gives
            // size 4, so both sides add their differ at 4 places.
            int size = ExactNumUtils.getPoint(productListBean.getAskPrice());
            String bid = ExactNumUtils.add(productListBean.getBidPrice(), productListBean.getBidForDiffer(), size);
            String ask = ExactNumUtils.add(productListBean.getAskPrice(), productListBean.getAskForDiffer(), size);
            productListBean.setBidPriceWithDiffer(bid);
            productListBean.setAskPriceWithDiffer(ask);
            //跳点
            long value = (long) Math.pow(10, size);
            bid = (ConvertUtil.convertToDouble(bid) * value) + "";
            ask = (ConvertUtil.convertToDouble(ask) * value) + "";
            String spread = ExactNumUtils.sub(bid, ask, 0);
            productListBean.setSpread(spread);
        }
        // The same list goes to the adapter and, on the UI thread, to the presenter as the symbols
        // to track.
        marketListAdapter.setNewData(productList);
        mContext.runOnUiThread(() -> {
            getPresenter().setSymbols(productList);
        });

    }

    public void showTickdataWebSocketEntitiy(TickdataWebSocketEntitiy bean) {
        // Only the first row whose symbol matches the tick is considered, and the loop breaks
        // after it.
        List<QuoteProductEntity.DataBean.ProductListBean> data = marketListAdapter.getData();
        String ask;
        String bid;
        int size;
        for (int i = 0; i < data.size(); i++) {
            QuoteProductEntity.DataBean.ProductListBean productListBean = data.get(i);
            if (TextUtils.equals(productListBean.getSymbol(), bean.getS())) {
                // Decimal places come from the tick's ask text, e.g. "1.2345" gives 6 - 1 - 1
                // = 4; an ask with no "." has no decimal places, so size is 0.
                size = bean.geta().indexOf(".") < 0 ? 0 : bean.geta().length() - bean.geta().indexOf(".") - 1;
                ask = ExactNumUtils.add(bean.geta(), productListBean.getAskForDiffer(), size);
                bid = ExactNumUtils.add(bean.getb(), productListBean.getBidForDiffer(), size);
                // The change is the ask with differ minus the previous close. For example, 1.2120
                // against 1.2000 gives 0.0120 / 1.2000 × 100 = 1.0, shown as "+1.00%". A negative
                // value carries its own minus sign, and zero gets no sign.
                String upDown = ExactNumUtils.sub(ask, productListBean.getPrevClose());
                double upDownRate = Double.parseDouble(upDown) / Double.parseDouble(productListBean.getPrevClose()) * 100;
                String upDownRateString = (upDownRate > 0 ? "+" : "") + ExactNumUtils.regularizePrice(upDownRate, 2) + "%";
                // The stored ask plus differ, compared with the tick's c value to tell whether the
                // price has moved.
                String authPrice = ExactNumUtils.add(productListBean.getAskPrice(), productListBean.getAskForDiffer(), size);
                //数据有变化再刷新布局
                if (TextUtils.equals(upDownRateString, productListBean.getUpDownRate()) && TextUtils.equals(bean.getc(), authPrice)) {
                    break;
                }
                // The raw tick prices are stored, while the differ-adjusted prices are kept in
                // their own fields.
                productListBean.setAskPrice(bean.geta());
                productListBean.setBidPrice(bean.getb());
                productListBean.setHigh(bean.getH());
                productListBean.setLow(bean.getL());
                productListBean.setUpDown(upDown);
                productListBean.setUpDownRate(upDownRateString);
                productListBean.setBidPriceWithDiffer(bid);
                productListBean.setAskPriceWithDiffer(ask);
                //处理点差
                long value = (long) Math.pow(10, size);
                bid = (ConvertUtil.convertToDouble(bid) * value) + "";
                ask = (ConvertUtil.convertToDouble(ask) * value) + "";
                String spread = ExactNumUtils.sub(bid, ask, 0);
                productListBean.setSpread(spread);
                // Payload 1 asks the adapter to rebind only this row.
                marketListAdapter.notifyItemChanged(i, 1);
                break;
            }
        }
    }
}
