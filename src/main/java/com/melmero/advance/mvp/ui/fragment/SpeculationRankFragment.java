/*
 * Shows a ranking of speculation contracts in one of three modes: rise, fall and long/short,
 * chosen with a radio group. Data enters through the public showTradeAnalysisSpeculationEntity,
 * which refills three fragment-owned lists and then calls rankingDataChange. rankingDataChange is
 * the one place that decides which header and RecyclerView are visible and which list goes to
 * which adapter. Tapping a row in either adapter opens the quotation details screen. A bus event
 * for a colour change re-applies the current mode so the rows are bound again.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.TradeAnalysisSpeculationEntity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.adapter.HomeLongShortListAdapter;
import com.melmero.advance.mvp.ui.adapter.HomeRankingListAdapter;
import com.melmero.advance.mvp.ui.popup.UpDownInfoPopupView;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.popup.XPopup;
import com.module.mvp.presenter.RxPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投机单排行 提取的
 */
public class SpeculationRankFragment extends BaseFragment<RxPresenter> {

    /**
     * Current mode, kept so that new data and colour events can re-render the same view. Only 0, 1
     * and 2 change the UI. Any other value is stored, but rankingDataChange then leaves every view
     * as it was.
     */
    private int rankingType = 0; // 0 涨幅排行  1 跌幅排行 2 多空排行
    /**
     * These three lists are final and are refilled in place, never replaced. They stay empty until
     * the first successful response, so each mode starts with no rows.
     */
    private final List<TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean> upList = new ArrayList<>();
    private final List<TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean> downList = new ArrayList<>();
    private final List<TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean> analysisList = new ArrayList<>();

    private HomeRankingListAdapter homeRankingListAdapter;
    private HomeLongShortListAdapter homeLongShortListAdapter;

    protected RecyclerView longShortRv;
    protected AppCompatRadioButton rb1;
    protected RadioGroup rankingRg;
    protected AppCompatTextView rankingRateActv;
    protected AppCompatImageView rankingRateAciv;
    protected ConstraintLayout rankingHeaderLayout;
    protected RecyclerView rankingRv;

    public SpeculationRankFragment() {
    }

    public static SpeculationRankFragment newInstance() {
        return new SpeculationRankFragment();
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);

        rankingRg = rootView.findViewById(R.id.ranking_rg);
        rb1 = rootView.findViewById(R.id.rb1);
        rankingHeaderLayout = rootView.findViewById(R.id.ranking_header_layout);
        rankingRateActv = rootView.findViewById(R.id.ranking_rate_actv);
        rankingRateAciv = rootView.findViewById(R.id.ranking_rate_aciv);
        rankingRv = rootView.findViewById(R.id.ranking_rv);
        longShortRv = rootView.findViewById(R.id.longshort_rv);

        // Tapping the rate label opens an UpDownInfoPopupView anchored on the arrow icon, with no
        // shadow background behind it.
        rankingRateActv.setOnClickListener(new ClickProxy(view -> new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .navigationBarColor(getAppColor(R.color.bg2))
                .atView(rankingRateAciv)
                .asCustom(new UpDownInfoPopupView(mContext))
                .show()));

        // The icon forwards its click to the label, so both open the same popup.
        rankingRateAciv.setOnClickListener(new ClickProxy(view -> rankingRateActv.performClick()));

        homeRankingListAdapter = new HomeRankingListAdapter();
        // The row is looked up by position and skipped if it is null. Its symbol and contract name
        // are passed to QuotationDetailsActivity under the keys "symbol" and "symbolName".
        homeRankingListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean itemBean = homeRankingListAdapter.getItem(position);
            if (itemBean != null) {
                Map<String, String> quotationParams = new HashMap<>();
                quotationParams.put("symbol", ConvertUtil.formatString(itemBean.getSymbol()));
                quotationParams.put("symbolName", ConvertUtil.formatString(itemBean.getContractName()));
                QuotationDetailsActivity.start(mContext, quotationParams);
            }
        });
        homeRankingListAdapter.setEmptyView(PlaceholderViewManager.getFixedSizeNoDataView(mContext, rankingRv));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are turned off, so rows that are rebound by setNewData or a colour
        // refresh do not cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        rankingRv.setItemAnimator(itemAnimator);
        rankingRv.setHasFixedSize(true);
        // The divider is transparent, so it only adds spacing of the d17_dip size between ranking
        // rows.
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d17_dip)
                .colorResId(R.color.transparent)
                .build();
        rankingRv.addItemDecoration(divider);
        rankingRv.setAdapter(homeRankingListAdapter);

        homeLongShortListAdapter = new HomeLongShortListAdapter();
        // Works like the ranking list's handler, but also passes "position" as "1" to the details
        // screen.
        homeLongShortListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean itemBean = homeLongShortListAdapter.getItem(position);
            if (itemBean != null) {
                Map<String, String> quotationParams = new HashMap<>();
                quotationParams.put("symbol", ConvertUtil.formatString(itemBean.getSymbol()));
                quotationParams.put("symbolName", ConvertUtil.formatString(itemBean.getContractName()));
                quotationParams.put("position", "1");
                QuotationDetailsActivity.start(mContext, quotationParams);
            }
        });
        homeLongShortListAdapter.setEmptyView(PlaceholderViewManager.getFixedSizeNoDataView(mContext, longShortRv));
        DefaultItemAnimator itemAnimator2 = new DefaultItemAnimator();
        itemAnimator2.setSupportsChangeAnimations(false);
        longShortRv.setItemAnimator(itemAnimator2);
        longShortRv.setHasFixedSize(true);
        // The long/short list uses the d16_dip spacing instead of d17_dip.
        RecyclerView.ItemDecoration divider2 = new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d16_dip)
                .colorResId(R.color.transparent)
                .build();
        longShortRv.addItemDecoration(divider2);
        longShortRv.setAdapter(homeLongShortListAdapter);


        // rb1 is checked before the change listener is attached, so this does not fire it. The
        // explicit rankingDataChange call below is what renders the first mode.
        rb1.setChecked(true);
        rankingDataChange(rankingType);
        // Maps the three radio ids to modes 0, 1 and 2. Any other id is ignored.
        rankingRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb1) {
                rankingDataChange(0);
            } else if (checkedId == R.id.rb2) {
                rankingDataChange(1);
            } else if (checkedId == R.id.rb3) {
                rankingDataChange(2);
            }
        });

        // 涨跌颜色修改
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                // Only this event string on "tag_quotation_set" triggers a refresh. Re-applying
                // the current mode hands the same list back to its adapter, so the rows redraw
                // with the new colours.
                if (TextUtils.equals(o, "event_up_down_color_change")) {
                    rankingDataChange(rankingType);
                }
            }

        });
    }

    /**
     * Sets rankingType first and then switches the views. For example, mode 1 shows the header
     * with the s_down text, shows rankingRv fed with downList and hides longShortRv. Mode 2 hides
     * the header and rankingRv and feeds analysisList to the long/short adapter.
     */
    private void rankingDataChange(int mode) {
        this.rankingType = mode;
        if (mode == 0) {
            rankingHeaderLayout.setVisibility(View.VISIBLE);
            rankingRateActv.setText(R.string.s_up);
            rankingRv.setVisibility(View.VISIBLE);
            longShortRv.setVisibility(View.GONE);
            homeRankingListAdapter.setNewData(upList);
        } else if (mode == 1) {
            rankingHeaderLayout.setVisibility(View.VISIBLE);
            rankingRateActv.setText(R.string.s_down);
            rankingRv.setVisibility(View.VISIBLE);
            longShortRv.setVisibility(View.GONE);
            homeRankingListAdapter.setNewData(downList);
        } else if (mode == 2) {
            rankingHeaderLayout.setVisibility(View.GONE);
            rankingRv.setVisibility(View.GONE);
            longShortRv.setVisibility(View.VISIBLE);
            homeLongShortListAdapter.setNewData(analysisList);
        }
    }

    /**
     * Does nothing when isSuccess is false. Otherwise each list is replaced only if the response
     * carries it. For example, an upList of 5 rows with a null downList replaces upList and keeps
     * the old downList. The view is then re-rendered in whatever mode is current.
     */
    public void showTradeAnalysisSpeculationEntity(TradeAnalysisSpeculationEntity tradeAnalysisSpeculationEntity) {
        if (!tradeAnalysisSpeculationEntity.isSuccess()){
            return;
        }
        if (tradeAnalysisSpeculationEntity.getData().getUpList() != null){
            upList.clear();
            upList.addAll(tradeAnalysisSpeculationEntity.getData().getUpList());
        }
        if (tradeAnalysisSpeculationEntity.getData().getDownList() != null){
            downList.clear();
            downList.addAll(tradeAnalysisSpeculationEntity.getData().getDownList());
        }
        if (tradeAnalysisSpeculationEntity.getData().getAnalysisList() != null){
            analysisList.clear();
            analysisList.addAll(tradeAnalysisSpeculationEntity.getData().getAnalysisList());
        }
        rankingDataChange(rankingType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_speculation_rank;
    }
}
