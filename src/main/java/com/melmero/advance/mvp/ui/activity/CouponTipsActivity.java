/*
 * Shows a fixed list of coupon usage tips read from the coupon_tips string array. The list is
 * displayed through CouponTipsListAdapter in a RecyclerView. Nothing is loaded from the network,
 * so the list is built once in initView and never changes.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.ui.adapter.CouponTipsListAdapter;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CouponTipsActivity extends BaseToolbarActivity<RxBasePresenter> {
    /**
     * Adds each map entry as a string extra. CouponActivity passes null, which starts the screen
     * with no extras.
     */
    public static void start(Context mContext, Map<String, String> infoMap) {
        Intent intent = new Intent(mContext, CouponTipsActivity.class);
        if (infoMap != null) {
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mContext.startActivity(intent);
    }

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected RecyclerView recyclerView;

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        recyclerView = findViewById(R.id.recycler_view);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_coupon_tips);

        String[] arr = getResources().getStringArray(R.array.coupon_tips);
        // Arrays.asList gives a fixed-size list backed by the resource array, which is enough here
        // because the tips are never added or removed.
        List<String> list = Arrays.asList(arr);
        CouponTipsListAdapter couponTipsListAdapter = new CouponTipsListAdapter(list);

        // Turns off change animations only when the RecyclerView has an item animator.
        if (recyclerView.getItemAnimator() != null) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The list's contents are fixed, so the RecyclerView's size never has to be re-measured
        // when items change.
        recyclerView.setHasFixedSize(true);
        // Transparent 20dip dividers act as spacing between tips. showLastDivider also adds the
        // same gap after the final tip.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.d20_dip)
                .showLastDivider()
                .build());

        recyclerView.setAdapter(couponTipsListAdapter);

    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_coupon_tips);
    }
}
