/*
 * Displays a competition ranking list in a RecyclerView, plus a "more" link that opens the
 * competition web page. Rows arrive from outside through showCurrentWeekRankListEntity, which
 * replaces the whole list. An up/down colour-change event on the bus redraws every row so that
 * rank colours follow the setting.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.model.entity.TradeWeekRankListEntity;
import com.melmero.advance.mvp.ui.adapter.LiveTradeRankListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.mvp.presenter.RxPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 功能描述:实时竞赛排行
 */
public class LiveTradeRankFragment extends BaseFragment<RxPresenter> {

    protected AppCompatTextView traderMoreActv;
    protected RecyclerView traderRv;

    private LiveTradeRankListAdapter liveTradeRankListAdapter;

    public static LiveTradeRankFragment newInstance() {
        return new LiveTradeRankFragment();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        traderMoreActv = view.findViewById(R.id.trader_more_actv);
        traderRv = view.findViewById(R.id.trader_rv);
        traderMoreActv.setOnClickListener(new ClickProxy(v -> PublicRequestManager.toWeb(mContext, "", PublicRequestManager.getLink("TradeCompetition_Activity"))));
        liveTradeRankListAdapter = new LiveTradeRankListAdapter();
        // Change animations are off, so notifyDataSetChanged redraws rows in place without a
        // crossfade.
        SimpleItemAnimator simpleItemAnimator = new DefaultItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        traderRv.setItemAnimator(simpleItemAnimator);
        traderRv.setHasFixedSize(true);
        // A transparent divider of d20_dip serves only as vertical spacing between rows.
        traderRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d20_dip)
                .colorResId(R.color.transparent)
                .build());
        traderRv.setAdapter(liveTradeRankListAdapter);
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // Only the up/down colour event triggers a redraw; other quotation-setting events
                // on this tag are ignored.
                if (TextUtils.equals(s, "event_up_down_color_change")) {
                    if (liveTradeRankListAdapter != null) {
                        liveTradeRankListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_trade_rank;
    }

    public void showCurrentWeekRankListEntity(List<TradeWeekRankListEntity.TradeWeekRankEntity> tradeWeekRankEntities) {
        // The adapter is created in initViewCreated, so this must not be called before the view
        // exists; the given list replaces any rows shown.
        liveTradeRankListAdapter.setNewData(tradeWeekRankEntities);
    }
}
