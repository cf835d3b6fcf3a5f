/*
 * An attached popup with two lists of chart indices. The main list tracks up to two picks as int
 * index values, and the sub list tracks up to two picks as English names. Constructor and setter
 * values feed the slot fields. setData fills the lists from IndexManager and stored flags. Each
 * row click rearranges the two slots, repaints every row's highlight and reports both slots to the
 * listener. A settings link opens the index settings screen and closes the popup a second later.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.IndexManager;
import com.melmero.advance.mvp.ui.activity.QuotationIndexSettingListActivty;
import com.melmero.advance.proxy.ClickProxy;
import com.module.chart.Enum.IndexStatus;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.SpUtils;
import com.module.common.widget.popup.animator.PopupAnimator;
import com.module.common.widget.popup.animator.ScrollScaleAnimator;
import com.module.common.widget.popup.core.AttachPopupView;
import com.module.common.widget.popup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

public class QuotationIndexPopupView extends AttachPopupView {
    protected RecyclerView mainRv;
    private QuotationIndexPopupViewListAdapter mainIndexAdapter;
    private final List<IndexStatus> mainIndexList = new ArrayList<>();
    protected RecyclerView subRv;
    private QuotationIndexPopupViewListAdapter subIndexAdapter;
    private final List<IndexStatus> subIndexList = new ArrayList<>();

    /**
     * Main selection slots compared with IndexStatus.getIndex(); a value of 0 counts as an empty
     * slot.
     */
    private int mainIndex1;
    private int mainIndex2;
    /**
     * Sub selection slots holding English names; null or "" counts as empty because the click
     * logic tests them with TextUtils.isEmpty.
     */
    private String subIndexText1;
    private String subIndexText2;

    protected AppCompatTextView indexSettingActv;

    private OnQuotationIndexListener onQuotationIndexListener;

    /**
     * Replaces both main slots and reloads the lists; before onCreate the adapters are still null,
     * so only the backing lists change.
     */
    public void setMainIndex(int mainIndex1, int mainIndex2) {
        this.mainIndex1 = mainIndex1;
        this.mainIndex2 = mainIndex2;
        setData();
    }

    public void setSubIndexText(String subIndexText1, String subIndexText2) {
        this.subIndexText1 = subIndexText1;
        this.subIndexText2 = subIndexText2;
        setData();
    }

    /**
     * Only stores the initial slots; views and adapters are built later in onCreate.
     */
    public QuotationIndexPopupView(Context context, int mainIndex1, int mainIndex2, String subIndexText1, String subIndexText2) {
        super(context);
        this.mainIndex1 = mainIndex1;
        this.mainIndex2 = mainIndex2;
        this.subIndexText1 = subIndexText1;
        this.subIndexText2 = subIndexText2;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mainRv = findViewById(R.id.main_rv);
        subRv = findViewById(R.id.sub_rv);
        indexSettingActv = findViewById(R.id.index_setting_actv);
        indexSettingActv.setOnClickListener(new ClickProxy(v -> {
            QuotationIndexSettingListActivty.start(getContext(), null);
            // The dismiss is posted on the clicked view one second after the settings screen is
            // started, instead of closing immediately.
            v.postDelayed(this::dismiss, 1000);
        }));

        // Adapters must exist before setData so that its null checks pass and the freshly loaded
        // lists reach the views.
        initAdapter();
        setData();
    }

    private void initAdapter() {
        mainRv.setItemAnimator(new DefaultItemAnimator());
        mainRv.setHasFixedSize(true);
        mainRv.setDrawingCacheEnabled(true);
        mainRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mainIndexAdapter = new QuotationIndexPopupViewListAdapter(mainIndexList);
        // Example with values 5 and 7: (5,0) then a click on 7 gives (5,7); clicking 5 now gives
        // (7,0); clicking 5 again gives (7,5).
        mainIndexAdapter.setOnItemClickListener((adapter, view, position) -> {
            IndexStatus indexStatus = mainIndexAdapter.getItem(position);
            if (indexStatus == null) {
                return;
            }
            // At most two main indices are selected; a new pick pushes out the older one.
            if (mainIndex1 == 0 && mainIndex2 == 0) {
                mainIndex1 = indexStatus.getIndex();
            } else if (mainIndex2 == 0) {
                if (indexStatus.getIndex() == mainIndex1) {
                    mainIndex1 = 0;
                } else {
                    mainIndex2 = indexStatus.getIndex();
                }
            } else {
                if (indexStatus.getIndex() == mainIndex1) {
                    mainIndex1 = mainIndex2;
                    mainIndex2 = 0;
                } else if (indexStatus.getIndex() == mainIndex2) {
                    mainIndex2 = 0;
                } else {
                    mainIndex1 = mainIndex2;
                    mainIndex2 = indexStatus.getIndex();
                }
            }
            // A full refresh is needed because every row's highlight depends on both slots, not
            // only the clicked row.
            mainIndexAdapter.notifyDataSetChanged();
            if (onQuotationIndexListener != null) {
                onQuotationIndexListener.onMainIndexSelected(mainIndex1, mainIndex2);
            }
        });
        mainRv.setAdapter(mainIndexAdapter);

        subRv.setItemAnimator(new DefaultItemAnimator());
        subRv.setHasFixedSize(true);
        subRv.setDrawingCacheEnabled(true);
        subRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        subIndexAdapter = new QuotationIndexPopupViewListAdapter(subIndexList);
        // Uses the same two-slot rule with names. With slots ("A","B"), a click on "C" gives
        // ("B","C") and a click on "A" gives ("B",""). Matching here uses IndexStatus.equalName,
        // while row highlighting uses TextUtils.equals on getNameEn.
        subIndexAdapter.setOnItemClickListener((adapter, view, position) -> {
            IndexStatus indexStatus = subIndexAdapter.getItem(position);
            if (indexStatus == null) {
                return;
            }
            if (TextUtils.isEmpty(subIndexText1) && TextUtils.isEmpty(subIndexText2)) {
                subIndexText1 = indexStatus.getNameEn();
                // Slot 2 is reset to "" so the next click takes the single-slot branch.
                subIndexText2 = "";
            } else if (TextUtils.isEmpty(subIndexText2)) {
                if (indexStatus.equalName(subIndexText1)) {
                    subIndexText1 = "";
                } else {
                    subIndexText2 = indexStatus.getNameEn();
                }
            } else {
                if (indexStatus.equalName(subIndexText1)) {
                    subIndexText1 = subIndexText2;
                    subIndexText2 = "";
                } else if (indexStatus.equalName(subIndexText2)) {
                    subIndexText2 = "";
                } else {
                    subIndexText1 = subIndexText2;
                    subIndexText2 = indexStatus.getNameEn();
                }
            }
            subIndexAdapter.notifyDataSetChanged();
            if (onQuotationIndexListener != null) {
                onQuotationIndexListener.onSubIndexSelected(subIndexText1, subIndexText2);
            }
        });
        subRv.setAdapter(subIndexAdapter);
    }

    /**
     * Clears and refills the same list objects that the adapters were built on. The main list is
     * positions 1 and 2 of IndexManager's list, because subList's end is exclusive, so that list
     * needs at least three entries. The sub list keeps every index whose English name is stored as
     * true in SpUtils, defaulting to false.
     */
    public void setData() {
        List<IndexStatus> indexList = IndexManager.getIndexList();
        mainIndexList.clear();
        mainIndexList.addAll(indexList.subList(1, 3));

        subIndexList.clear();
        for (IndexStatus indexStatus : indexList) {
            if (SpUtils.get(indexStatus.getNameEn(), false)) {
                subIndexList.add(indexStatus);
            }
        }

        if (mainIndexAdapter != null) {
            mainIndexAdapter.setNewData(mainIndexList);
        }
        if (subIndexAdapter != null) {
            subIndexAdapter.setNewData(subIndexList);
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Slides in from the bottom when the popup is placed above its target, and from the top
        // otherwise.
        return isShowUpToTarget() ? new ScrollScaleAnimator(getPopupContentView(), PopupAnimation.TranslateFromBottom)
                : new ScrollScaleAnimator(getPopupContentView(), PopupAnimation.TranslateFromTop);
    }

    public void setOnQuotationIndexListener(OnQuotationIndexListener onQuotationIndexListener) {
        this.onQuotationIndexListener = onQuotationIndexListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_quotation_index;
    }

    /**
     * Shared by both lists. A row is highlighted if its index matches either main slot or its name
     * matches either sub slot, whichever list it sits in.
     */
    class QuotationIndexPopupViewListAdapter extends BaseQuickAdapter<IndexStatus, BaseViewHolder> {
        public QuotationIndexPopupViewListAdapter(List<IndexStatus> data) {
            super(R.layout.item_quotation_index_popup_view_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IndexStatus item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, item.getNameEn());
            if (mainIndex1 == item.getIndex() || mainIndex2 == item.getIndex() || TextUtils.equals(subIndexText1, item.getNameEn()) || TextUtils.equals(subIndexText2, item.getNameEn())) {
                helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, R.color.theme));
            } else {
                helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, R.color.text2));
            }
        }
    }

    /**
     * Each callback receives both slots after the click has rearranged them, with 0 or "" for an
     * empty slot.
     */
    public interface OnQuotationIndexListener {
        void onMainIndexSelected(int mainIndexSelect1, int mainIndexSelect2);

        void onSubIndexSelected(String subIndexSelect1, String subIndexSelect2);
    }
}
