/*
 * Shows a dialog listing the countries passed to setBankList, colours the row whose isocode equals
 * the value given to setBankId, and reports the tapped country to a callback. The chained setters
 * must run before the view is built, because initViewCreated reads mTitle, mBankList and mBankId
 * only once. An empty list hides the list and shows the cl view in its place. Tapping a row's cl
 * child passes that row's entry and the list size to OnBackWalletbankId and closes the dialog, but
 * only when a callback has been set.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.FairPayCountryEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选国家
 */
public class FairpayCountryPerCurrenyListDialog extends BaseDialogFragment<RxBasePresenter, FairpayCountryPerCurrenyListDialog> {

    private AppCompatTextView titleActv;
    private RecyclerView rv;
    private ConstraintLayout cl;
    private AppCompatTextView cancelActv;

    private FairpayCountryPerCurrenyListAdapter fairpayCountryPerCurrenyListAdapter;

    private OnBackWalletbankId mOnBackWalletbankId;
    /**
     * Compared with each row's isocode through TextUtils.equals, which also treats two nulls as
     * equal.
     */
    private String mBankId = "";
    /**
     * The adapter is given this same list reference in initViewCreated, so a later setBankList
     * call replaces the field but does not change what the adapter already shows.
     */
    private List<FairPayCountryEntity.DataBean.CountryBean> mBankList = new ArrayList<>();
    private String mTitle = "";

    public static FairpayCountryPerCurrenyListDialog create() {
        return new FairpayCountryPerCurrenyListDialog();
    }

    @Override
    public void onStart() {
        // 进入动画
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        titleActv = view.findViewById(R.id.title_actv);
        rv = view.findViewById(R.id.rv);
        cl = view.findViewById(R.id.cl);
        cancelActv = view.findViewById(R.id.cancel_actv);

        titleActv.setText(mTitle);

        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // With no entries, cl is shown and the list is hidden. INVISIBLE rather than GONE keeps
        // each hidden view's space in the layout.
        if (mBankList.size() <= 0) {
            cl.setVisibility(View.VISIBLE);
            rv.setVisibility(View.INVISIBLE);
        } else {
            cl.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.VISIBLE);
        }

        // The adapter is created even for an empty list, so the RecyclerView always has an adapter
        // attached.
        fairpayCountryPerCurrenyListAdapter = new FairpayCountryPerCurrenyListAdapter(mBankList);
        fairpayCountryPerCurrenyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // convert registers only the row's cl child for child clicks, so this id check
                // matches a tap anywhere on that container. The count passed is the size of the
                // whole list, not a position. Without a callback the tap is ignored and the dialog
                // stays open.
                if (view.getId() == R.id.cl) {
                    if(mOnBackWalletbankId != null){
                        mOnBackWalletbankId.backData(fairpayCountryPerCurrenyListAdapter.getItem(position),fairpayCountryPerCurrenyListAdapter.getData().size());
                        dismiss();
                    }
                }
            }
        });
        rv.setAdapter(fairpayCountryPerCurrenyListAdapter);
    }


    class FairpayCountryPerCurrenyListAdapter extends BaseQuickAdapter<FairPayCountryEntity.DataBean.CountryBean, BaseViewHolder> {

        public FairpayCountryPerCurrenyListAdapter(List<FairPayCountryEntity.DataBean.CountryBean> data) {
            super(R.layout.item_payermo_bank_per_curreny_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FairPayCountryEntity.DataBean.CountryBean item) {
            // Null entries are skipped, so no text, colour or child click is set for that row
            // here.
            if(item == null){
                return;
            }
            helper.addOnClickListener(R.id.cl);
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getCountry()));
            // The row whose isocode equals mBankId gets the theme colour and every other row gets
            // text1. For example, with mBankId "X" only rows with isocode "X" are highlighted.
            helper.setTextColor(R.id.actv,ContextCompat.getColor(mContext,TextUtils.equals(item.getIsocode(),mBankId)? R.color.theme:R.color.text1));
        }
    }

    public FairpayCountryPerCurrenyListDialog setBankId(String bankId){
        mBankId = bankId;
        return this;
    }

    public FairpayCountryPerCurrenyListDialog setTitle(String title){
        mTitle = title;
        return this;
    }

    public FairpayCountryPerCurrenyListDialog setBankList(List<FairPayCountryEntity.DataBean.CountryBean> 
                                                                  bankList){
        mBankList = bankList;
        return this;
    }

    public FairpayCountryPerCurrenyListDialog setOnBackWalletbankId(OnBackWalletbankId
                                                                    onBackWalletbankId){
        mOnBackWalletbankId = onBackWalletbankId;
        return this;
    }
    
    /**
     * Receives the chosen country and the total number of entries in the list.
     */
    public interface OnBackWalletbankId{
        void backData(FairPayCountryEntity.DataBean.CountryBean countryBean,int count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_payermo_bank_per_curreny_list;
    }
}
