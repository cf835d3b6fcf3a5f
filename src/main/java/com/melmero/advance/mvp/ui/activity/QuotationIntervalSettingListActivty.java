/*
 * Shows the time interval list from IntervalManager and lets the user reorder it by dragging each
 * row's drag_aciv handle. dataList is the same list object the adapter shows, so each swap in
 * onMove changes the display and is then saved in full through IntervalManager.setList. Rows can't
 * be swiped and have no other actions.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.IntervalManager;
import com.melmero.advance.mvp.ui.adapter.QuotationIntervalSettingListAdapter;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ViewUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 行情时间区间设置
 */
public class QuotationIntervalSettingListActivty extends BaseToolbarActivity<RxBasePresenter> {
    protected Toolbar toolbar;
    protected RecyclerView rv;
    protected AppCompatTextView toolbarTvCenter;


    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void start(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, QuotationIntervalSettingListActivty.class);
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotation_interval_setting_list;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarTvCenter = (AppCompatTextView) findViewById(R.id.toolbar_tv_center);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rv = (RecyclerView) findViewById(R.id.quotation_interval_setting_rv);

        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_time_cycle_sort);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // Makes the divider under the toolbar visible on this screen.
        findViewById(R.id.toolbar_div_v).setVisibility(View.VISIBLE);
        // Kept as the adapter's own list, so swapping it in onMove changes what is shown.
        dataList = IntervalManager.getList();
        ViewUtils.initRv(rv, mContext, R.dimen.d0_5_dip, R.color.div2, true);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        quotationIntervalSettingListAdapter = new QuotationIntervalSettingListAdapter(dataList);
        rv.setAdapter(quotationIntervalSettingListAdapter);
        quotationIntervalSettingListAdapter.setOnTouchListener(new QuotationIntervalSettingListAdapter.OnTouchListener() {
            @Override
            public void onTouch(BaseViewHolder helper, View view, MotionEvent event, int position) {
                int id = view.getId();
                // Only the drag_aciv handle starts a drag.
                if (id == R.id.drag_aciv) {
                    mItemTouchHelper.startDrag(helper);
                }
            }
        });


        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // Off so that only a touch on the handle starts a drag, not a long press on the
                // row.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //down 是上下拖  right 是左右
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }

            // Unlike the index list, there are no group limits here: any row can move to any
            // position.
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                //交换位置
                //更新UI
                Collections.swap(dataList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Until this notify runs, the holders keep their positions from before the move,
                // so the two values match the swap above.
                quotationIntervalSettingListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                //保存排序
                IntervalManager.setList(dataList);
                // The move is already applied, so false only stops ItemTouchHelper from calling
                // onMoved.
                return false;
            }
        });
        //绑定到RecyclerView.
        mItemTouchHelper.attachToRecyclerView(rv);
    }

    /**
     * The list from IntervalManager.getList, shared with the adapter and changed in place by
     * onMove.
     */
    public List<String> dataList;
    private QuotationIntervalSettingListAdapter quotationIntervalSettingListAdapter;
    /**
     * Assigned in initView after the touch listener is set; the listener only reads it when a
     * handle is touched.
     */
    private ItemTouchHelper mItemTouchHelper;
}
