/*
 * Shows the chart index list from IndexManager in a RecyclerView where each row can be edited,
 * switched between shown and hidden, or reordered by dragging its handle. The list held in mDatas
 * is the same object given to the adapter, so the drag callback changes it in place and then saves
 * the whole list through IndexManager.setIndexList after each swap. Whether an index is shown is
 * stored in SpUtils under the index's English name, and hiding is refused once
 * IndexManager.hasIndexSize() reports fewer than two. Drags start only from a touch on the
 * change_actv view, because long-press dragging is turned off.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.IndexManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.adapter.QuotationIndexSettingListAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.chart.Enum.IndexStatus;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.SpUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情指数设置列表
 */
public class QuotationIndexSettingListActivty extends BaseToolbarActivity<RxBasePresenter> {
    private View quotationIndexSettingToolbar;
    private AppBarLayout appbarlayout;
    private Toolbar toolbar;
    private AppCompatTextView toolbarTvLeft, toolbarTvCenter, toolbarTvRight;
    private RecyclerView quotationIndexSettingRv;
    private QuotationIndexSettingListAdapter quotationIndexSettingListAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Same list object as the adapter's data, so swaps and removals made here change what the
     * adapter shows without handing it a new list.
     */
    public List<IndexStatus> mDatas;

    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void start(Context context, Map<String, String> params) {
        // Each map entry becomes a String extra on the intent; null params start the screen with
        // no extras.
        Intent intent = new Intent(context, QuotationIndexSettingListActivty.class);
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotation_index_setting_list;
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    @Override
    protected Toolbar setToolbar() {
        // Returns the field as it stands, so this is null if asked for before initView assigns
        // toolbar.
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        quotationIndexSettingToolbar = findViewById(R.id.quotation_index_setting_toolbar);
        toolbarTvLeft = (AppCompatTextView) quotationIndexSettingToolbar.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = (AppCompatTextView) quotationIndexSettingToolbar.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = (AppCompatTextView) quotationIndexSettingToolbar.findViewById(R.id.toolbar_tv_right);
        toolbar = (Toolbar) quotationIndexSettingToolbar.findViewById(R.id.toolbar);
        appbarlayout = (AppBarLayout) quotationIndexSettingToolbar.findViewById(R.id.appbarlayout);
        quotationIndexSettingRv = (RecyclerView) findViewById(R.id.quotation_index_setting_rv);

        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_index_setting);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // The returned list is kept as is and passed straight to the adapter below; it is not
        // copied here.
        mDatas = IndexManager.getIndexList();
        quotationIndexSettingRv.setItemAnimator(new DefaultItemAnimator());
        quotationIndexSettingRv.setHasFixedSize(true);
        quotationIndexSettingRv.setDrawingCacheEnabled(true);
        quotationIndexSettingRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        quotationIndexSettingListAdapter = new QuotationIndexSettingListAdapter(mDatas);
        quotationIndexSettingRv.setAdapter(quotationIndexSettingListAdapter);
        // Child clicks on a row: edit_actv opens the add or edit screen with the row's data,
        // main_actv flips whether that index is shown.
        quotationIndexSettingListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            IndexStatus indexStatus = quotationIndexSettingListAdapter.getItem(position);
            // A position with no item ends the click without doing anything.
            if (indexStatus == null) return;
            int id = view1.getId();
            if (id == R.id.edit_actv) {
                boolean isEn = SetManager.isEn();
                Map<String, String> params = new HashMap<>();
                // Numbers are turned into text with + "" because start only takes String values.
                params.put("index", indexStatus.getIndex() + "");
                params.put("indexChangeNum", indexStatus.getIndexChangeNum() + "");

                params.put("name", indexStatus.getName());
                // The nameEn key carries the English name in English mode and the Ms name
                // otherwise, so the next screen reads one key whatever the language.
                params.put("nameEn", isEn ? indexStatus.getNameEn() : indexStatus.getNameMs());
                // indexChangeNum sets how many parameter pairs are sent: 2 sends the indexOne and
                // indexTwo pairs, 0 sends none, and anything above 4 still sends only four.
                if (indexStatus.getIndexChangeNum() > 0) {
                    params.put("indexOne", indexStatus.getIndexOne());
                    params.put("indexOneEn", isEn ? indexStatus.getIndexOneEn() : indexStatus.getIndexOneMs());
                }
                if (indexStatus.getIndexChangeNum() > 1) {
                    params.put("indexTwo", indexStatus.getIndexTwo());
                    params.put("indexTwoEn", isEn ? indexStatus.getIndexTwoEn() : indexStatus.getIndexTwoMs());
                }
                if (indexStatus.getIndexChangeNum() > 2) {
                    params.put("indexThree", indexStatus.getIndexThree());
                    params.put("indexThreeEn", isEn ? indexStatus.getIndexThreeEn() : indexStatus.getIndexThreeMs());
                }
                if (indexStatus.getIndexChangeNum() > 3) {
                    params.put("indexFour", indexStatus.getIndexFour());
                    params.put("indexFourEn", isEn ? indexStatus.getIndexFourEn() : indexStatus.getIndexFourMs());
                }
                QuotationIndexSettingActivity.start(mContext, params);//添加或编辑
            } else if (id == R.id.main_actv) {
                // The shown flag is read under getNameEn and counts as hidden (false) when it was
                // never stored.
                boolean isShow = SpUtils.get(indexStatus.getNameEn(), false);
                if (isShow) {//当前是显示状态
                    // Only hiding is guarded: with hasIndexSize() at 1, the last shown index can't
                    // be hidden, while showing an index is always allowed.
                    if (IndexManager.hasIndexSize() < 2) {
                        showToast(getString(R.string.s_only_has_one_index));
                        return;//如果只剩1个了，不能隐藏
                    }
                }
                SpUtils.put(indexStatus.getNameEn(), !isShow);
                // Redraws only this row so its toggle matches the newly stored flag.
                quotationIndexSettingListAdapter.notifyItemChanged(position);
            }
        });
        quotationIndexSettingListAdapter.setOnTouchListener(new QuotationIndexSettingListAdapter.OnTouchListener() {
            @Override
            public void onTouch(BaseViewHolder helper, View view1, MotionEvent event, int position) {
                int id = view1.getId();
                if (id == R.id.change_actv) {
                    // Dragging begins only from the change_actv handle; other touches are ignored
                    // here.
                    mItemTouchHelper.startDrag(helper);
                }
            }
        });

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // Off so that a long press anywhere on the row does not start a drag; only the
                // handle does.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                mDatas.remove(viewHolder.getAdapterPosition());
                quotationIndexSettingListAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //down 是上下拖  right 是左右
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }

            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Position 3 splits the list: a row below 3 can't land at 3 or above it, and a row
                // above 3 may only land at 1 or 2. For example, dragging row 5 onto row 2 is
                // refused, and dragging row 1 onto row 2 swaps them.
                if (viewHolder.getAdapterPosition() > 3 && target.getAdapterPosition() <= 3) {
                    return false;//不等于index 不能和index 交换
                } else if (viewHolder.getAdapterPosition() < 3 && (target.getAdapterPosition() >= 3 || target.getAdapterPosition() == 0)) {
                    //index 之前的不能和索引里面的交互
                    return false;//不等于index 不能和index 交换
                }
                //交换位置
                //更新UI
                Collections.swap(mDatas, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // The holders still report their positions from before the move until this notify
                // runs, so these values match the swap just made.
                quotationIndexSettingListAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                //保存排序
                IndexManager.setIndexList(mDatas);
                // The move is already applied above, so false only stops ItemTouchHelper from
                // calling onMoved.
                return false;
            }
        });
        //绑定到RecyclerView.
        mItemTouchHelper.attachToRecyclerView(quotationIndexSettingRv);
    }
}
