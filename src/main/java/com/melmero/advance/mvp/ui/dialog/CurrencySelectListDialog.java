/*
 * Shows a bottom dialog of currency strings from which several can be picked, except that CNY or
 * VND must stand alone. The chosen set lives in currentDataList, seeded from a comma-separated
 * string by setCurrentList. Each row tap edits that set and redraws the list, and the adapter
 * colors rows in the set with the theme color. The bottom button, relabeled as confirm, joins the
 * set back into a comma-separated string for OnSelectListener and dismisses. The setters only
 * store values, so they must run before the view is created.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CurrencySelectListDialog extends BaseDialogFragment<RxBasePresenter, CurrencySelectListDialog> {

    protected AppCompatTextView titleActv;
    protected View divV;
    protected RecyclerView rv;
    protected AppCompatTextView cancelActv;


    private String title = "";
    private List<String> dataList = new ArrayList<>();
    /**
     * Currently selected currencies in pick order; onSelect receives them in this same order.
     */
    private List<String> currentDataList = new ArrayList<>();
    private SelectListAdapter selectListAdapter;
    private OnSelectListener onSelectListener;

    public static CurrencySelectListDialog create() {
        return new CurrencySelectListDialog();
    }

    @Override
    public void onStart() {
        // These inherited fields are assigned before super.onStart() so they already hold these
        // values when the base method runs.
        animType = 3;
        mDialogWidthRate = 1f;
        mDialogHeightRate = 0;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        titleActv = view.findViewById(R.id.title_actv);
        divV = view.findViewById(R.id.div_v);
        rv = view.findViewById(R.id.rv);
        cancelActv = view.findViewById(R.id.cancel_actv);
        // With no title, both the title and the divider div_v are hidden; otherwise both are
        // shown.
        if (TextUtils.isEmpty(title)) {
            titleActv.setVisibility(View.GONE);
            divV.setVisibility(View.GONE);
        } else {
            titleActv.setText(title);
            titleActv.setVisibility(View.VISIBLE);
            divV.setVisibility(View.VISIBLE);
        }
        // The cancel view acts as the confirm button here and takes the s_confirm text.
        cancelActv.setText(R.string.s_confirm);
        cancelActv.setOnClickListener(new ClickProxy(v -> {
            if (onSelectListener != null) {
                // Joins the selection with commas and no spaces: ["USD","EUR"] gives "USD,EUR",
                // and an empty selection gives "". The dialog closes even when no listener is set.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < currentDataList.size(); i++) {
                    if (i > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(currentDataList.get(i));
                }

                onSelectListener.onSelect(stringBuilder.toString());
            }
            dismiss();
        }));
        selectListAdapter = new SelectListAdapter();
        selectListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            String data = selectListAdapter.getItem(position);
            // A tap on a selected item deselects it. Otherwise, picking CNY or VND clears the rest
            // first, and any pick made while CNY or VND is selected replaces it. Example:
            // ["USD","EUR"], tap CNY → ["CNY"]; tap EUR → ["EUR"]; tap EUR again → [].
            if (currentDataList.contains(data)) {
                currentDataList.remove(data);
            } else {
                if (isSingleCurrency(data) || containSingleCurrency()) {
                    currentDataList.clear();
                }
                currentDataList.add(data);
            }
            // A full refresh is needed because one tap can change the color of several rows at
            // once.
            selectListAdapter.notifyDataSetChanged();
        });
        selectListAdapter.setNewData(dataList);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getAppColor(R.color.div1))
                .size(getDimensionPixelSize(R.dimen.d0_5_dip))
                .build());
        rv.setAdapter(selectListAdapter);

        // With more than six items the list gets a fixed 330dp height and scrolls inside it; with
        // six or fewer it keeps the layout's own height.
        if (dataList.size() > 6) {
            ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(330);
            rv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Case-insensitive, so "cny" and "Vnd" both count.
     */
    private boolean isSingleCurrency(String currency) {
        return "CNY".equalsIgnoreCase(currency) || "VND".equalsIgnoreCase(currency);
    }

    /**
     * Unlike isSingleCurrency, this matches only the all-uppercase and all-lowercase spellings.
     */
    private boolean containSingleCurrency() {
        return currentDataList.contains("CNY")
                || currentDataList.contains("cny")
                || currentDataList.contains("VND")
                || currentDataList.contains("vnd");
    }

    public CurrencySelectListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CurrencySelectListDialog setDataList(List<String> dataList) {
        this.dataList = dataList;
        return this;
    }

    /**
     * Splits on commas without trimming, so "USD, EUR" yields "USD" and " EUR"; null or empty
     * gives an empty list. The result is wrapped in a new ArrayList because Arrays.asList is
     * fixed-size, and the tap handler later adds, removes and clears entries.
     */
    public CurrencySelectListDialog setCurrentList(String currentList) {
        if (TextUtils.isEmpty(currentList)) {
            this.currentDataList = new ArrayList<>();
        } else {
            String[] array = currentList.split(",");
            currentDataList = new ArrayList<>(Arrays.asList(array));
        }
        return this;
    }

    public CurrencySelectListDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_list;
    }


    class SelectListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SelectListAdapter() {
            super(R.layout.item_select_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.actv, ConvertUtil.formatString(item));
            // Selected items take the theme color and others text1. The color is set on every bind
            // so a recycled row never keeps a stale color.
            helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, currentDataList.contains(item) ? R.color.theme : R.color.text1));
        }

    }

    public interface OnSelectListener {
        void onSelect(String data);
    }
}
