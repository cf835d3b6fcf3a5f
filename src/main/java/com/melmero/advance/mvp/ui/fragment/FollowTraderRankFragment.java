/*
 * Shows a list of traders and lets the user open a trader's detail screen or jump to the full
 * follow list. Rows arrive only through showTraderListEntity, which its callers invoke. Tapping
 * the "more" label posts on the RxBus tag "tag_follow". Tapping a row opens TraderDetailActivity
 * with that row's strategyId once the login check passes. A subscription on "tag_quotation_set"
 * redraws every row when the rise/fall color setting changes.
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
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.mvp.model.entity.TraderInfoListEntity;
import com.melmero.advance.mvp.ui.activity.TraderDetailActivity;
import com.melmero.advance.mvp.ui.adapter.HomeTraderListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.mvp.presenter.RxPresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class FollowTraderRankFragment extends BaseFragment<RxPresenter> {
    protected AppCompatTextView traderMoreActv;
    protected RecyclerView traderRv;
    private HomeTraderListAdapter homeTraderListAdapter;

    public static FollowTraderRankFragment newInstance() {
        FollowTraderRankFragment fragment = new FollowTraderRankFragment();
        return fragment;
    }


    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        traderMoreActv = view.findViewById(R.id.trader_more_actv);
        traderRv = view.findViewById(R.id.trader_rv);
        // Only the tag carries meaning here; the payload posted with it is an empty string.
        traderMoreActv.setOnClickListener(new ClickProxy(v -> {
            RxBus.getDefault().post("", "tag_follow");
        }));
        homeTraderListAdapter = new HomeTraderListAdapter();
        homeTraderListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // getItem can return null for a position with no data, so the guard drops such taps
            // instead of reading a missing entity.
            TraderInfoListEntity.TraderInfoEntity entity = homeTraderListAdapter.getItem(position);
            if (entity == null) return;
            // Navigation happens only when isGoLogin returns true; otherwise this listener opens
            // nothing.
            if (LoginHelperManager.isGoLogin(mContext)){
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("strategyId", entity.getStrategyId());
                TraderDetailActivity.start(mContext, bundle);
            }
        });
        // Change animations are turned off so that a full notifyDataSetChanged, as on a color
        // switch, redraws rows in place without cross-fading them.
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        traderRv.setItemAnimator(itemAnimator);
        traderRv.setHasFixedSize(true);
        // The dividers are transparent and 20 dip tall, so they act only as vertical spacing
        // between rows.
        traderRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.d20_dip)
                .colorResId(R.color.transparent).build());

        traderRv.setAdapter(homeTraderListAdapter);
        // The subscription is registered with this fragment as its subscriber, and only the exact
        // string "event_up_down_color_change" triggers a redraw.
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.equals(s, "event_up_down_color_change")
                ) {
                    if (homeTraderListAdapter != null) {
                        homeTraderListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void showTraderListEntity(BaseEntity<TraderInfoListEntity> entity) {
        if (entity.isSuccess()) {
            // A null or empty list is ignored rather than cleared, so rows from an earlier
            // successful call stay on screen.
            if (entity.getData().getList() != null && !entity.getData().getList().isEmpty()) {
                homeTraderListAdapter.setNewData(entity.getData().getList());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_trader_rank;
    }
}
