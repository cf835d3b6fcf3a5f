/*
 * Shows a fixed list of rules, built from title and content pairs read from two string arrays,
 * with no presenter calls.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.ui.adapter.TraderRuleListAdapter;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ViewUtils;
import com.module.mvp.presenter.RxPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单规则fragment.
 *
 */
public class TraderRuleFragment extends BaseFragment<RxPresenter> {
    protected RecyclerView recyclerView;


    public static TraderRuleFragment newInstance() {
        return new TraderRuleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_rule;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        String[] titles = getResources().getStringArray(R.array.trader_sharing_rule_titles);
        String[] contents = getResources().getStringArray(R.array.trader_sharing_rule_contents);
        List<Pair<String, String>> ruleData = new ArrayList<>();
        // Titles and contents are paired by index, so the contents array needs at least as many
        // entries as titles or the loop throws an index error.
        for (int i = 0; i < titles.length; i++) {
            ruleData.add(new Pair(titles[i], contents[i]));
        }
        // The adapter is filled before it is attached to the RecyclerView.
        TraderRuleListAdapter traderRuleListAdapter = new TraderRuleListAdapter();
        traderRuleListAdapter.setNewData(ruleData);
        recyclerView = view.findViewById(R.id.recycler_view);
        // ViewUtils.initRv is given R.dimen.d20_dip and a transparent colour before the adapter is
        // set.
        ViewUtils.initRv(recyclerView, mContext, R.dimen.d20_dip, R.color.transparent, true);
        recyclerView.setAdapter(traderRuleListAdapter);
    }
}
