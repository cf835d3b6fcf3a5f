/*
 * Presents a pickable list of quote products and hands the chosen product's symbol back to the
 * caller. The caller chains setData, setSymbol and setOnBackData on the instance from create()
 * before the view is built, because initViewCreated hands mDatas to the adapter and convert reads
 * symbol on every bind. Row 0 always renders as the "all" entry and is highlighted while symbol is
 * empty; any other row is highlighted when its symbol equals symbol. Tapping a row's cl view sends
 * that item's formatted symbol to OnBackData and dismisses, while the cancel button only
 * dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 列表交易筛选
 **/
@SuppressLint("NonConstantResourceId")
public class ListTradeFiltrateChoiceQuoteDialog extends BaseDialogFragment<RxBasePresenter, ListTradeFiltrateChoiceQuoteDialog> {
    private AppCompatTextView titleActv;
    private RecyclerView rv;
    private AppCompatTextView cancelActv;

    private ListTradeFiltrateChoiceQuoteDialogAdapter listTradeFiltrateChoiceQuoteDialogAdapter;
    /**
     * Starts as an empty list so the adapter gets a non-null list if setData is never called;
     * setData replaces this reference rather than filling the list.
     */
    private List<QuoteProductEntity.DataBean.ProductListBean> mDatas = new ArrayList<>();
    /**
     * Holds the selected symbol, where an empty string means the "all" row is the selection. It
     * must not be null, since convert calls symbol.equals on every bind.
     */
    private String symbol = "";

    private OnBackData onBackData;

    public static ListTradeFiltrateChoiceQuoteDialog create() {
        return new ListTradeFiltrateChoiceQuoteDialog();
    }

    @Override
    public void onStart() {
        // Assigned before super.onStart() so the value is already in place when the base class's
        // onStart runs.
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        titleActv = view.findViewById(R.id.title_actv);
        rv = view.findViewById(R.id.rv);
        cancelActv = view.findViewById(R.id.cancel_actv);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);

        // The adapter takes whatever list mDatas holds at this moment, so a setData call made
        // after view creation does not change what is shown.
        listTradeFiltrateChoiceQuoteDialogAdapter = new ListTradeFiltrateChoiceQuoteDialogAdapter(mDatas);
        listTradeFiltrateChoiceQuoteDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                QuoteProductEntity.DataBean.ProductListBean item = listTradeFiltrateChoiceQuoteDialogAdapter.getItem(position);

                // getItem can yield null for a position outside the data, so such clicks are
                // ignored.
                if (item == null) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.cl:
                        if (onBackData != null) {
                            // Row 0 also lands here and reports its own item's symbol, so what the
                            // "all" row sends depends on the first entry of the supplied list.
                            onBackData.backData(ConvertUtil.formatString(item.getSymbol()));
                        }
                        // Dismisses whether or not a callback is registered.
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        rv.setAdapter(listTradeFiltrateChoiceQuoteDialogAdapter);

        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public ListTradeFiltrateChoiceQuoteDialog setData(List<QuoteProductEntity.DataBean.ProductListBean> data) {
        this.mDatas = data;
        return this;
    }

    public ListTradeFiltrateChoiceQuoteDialog setOnBackData(OnBackData onBackData) {
        this.onBackData = onBackData;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_list_trade_filtrate_choice_quote;
    }

    //适配器
    class ListTradeFiltrateChoiceQuoteDialogAdapter extends BaseQuickAdapter<QuoteProductEntity.DataBean.ProductListBean, BaseViewHolder> {
        public ListTradeFiltrateChoiceQuoteDialogAdapter(@Nullable List<QuoteProductEntity.DataBean.ProductListBean> data) {
            super(R.layout.item_trade_filtrate_choice_quote_list, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item) {
            if (item == null) {
                return;
            }

            // Position 0 ignores the item's own fields and shows the localized "all" label with
            // the contract-name view gone; its tag visibility and theme color follow whether
            // symbol is empty.
            if (helper.getAdapterPosition() == 0) {
                helper
                        .setText(R.id.symbol_actv, getString(R.string.s_all))
                        .setGone(R.id.symbol_name_actv, false)
                        .setGone(R.id.tag_aciv, TextUtils.isEmpty(symbol))
                        .setTextColor(R.id.symbol_actv, ContextCompat.getColor(mContext, TextUtils.isEmpty(symbol) ? R.color.theme : R.color.text1));


            } else {
                helper
                        .setText(R.id.symbol_actv, ConvertUtil.formatString(item.getSymbol()))
                        .setText(R.id.symbol_name_actv, ConvertUtil.formatString(item.getContractName()))
                        .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                        .setGone(R.id.tag_aciv, symbol.equals(item.getSymbol()))
                        .setTextColor(R.id.symbol_actv, ContextCompat.getColor(mContext, symbol.equals(item.getSymbol()) ? R.color.theme : R.color.text1))
                        .setTextColor(R.id.symbol_name_actv, ContextCompat.getColor(mContext, !symbol.equals(item.getSymbol()) ? R.color.text2 : R.color.theme))
                ;
            }

            // Registers cl for child clicks so the listener set in initViewCreated receives taps
            // on every row.
            helper.addOnClickListener(R.id.cl);
        }
    }


    public ListTradeFiltrateChoiceQuoteDialog setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public interface OnBackData {
        void backData(String state);
    }
}
