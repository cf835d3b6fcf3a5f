/*
 * Lists the payment methods for one currency and lets the user pick one. The list, the title and
 * the currently selected id come from chained setters and are read only when the view is created.
 * An empty list shows a placeholder layout in place of the list. Each row shows the method name,
 * in the theme color when the row's uid equals the selected id. Tapping a row passes the item and
 * the list size to the callback and then closes the dialog.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.FairPayMethodEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进币种显示对应的银行列表
 */
public class FairpayBankPerCurrenyListDialog extends BaseDialogFragment<RxBasePresenter, FairpayBankPerCurrenyListDialog> {

    public static FairpayBankPerCurrenyListDialog create() {
        return new FairpayBankPerCurrenyListDialog();
    }

    /**
     * Callback for a chosen row; when it is null, a row tap neither reports nor dismisses.
     */
    private OnBackWalletbankId mOnBackWalletbankId;

    private AppCompatTextView titleActv;
    private RecyclerView rv;
    private ConstraintLayout cl;
    private AppCompatTextView cancelActv;


    /**
     * Compared with each item's uid to highlight the current choice; the empty default matches
     * only items whose uid is an empty string.
     */
    private String mBankId = "";
    /**
     * setBankList replaces this field with the caller's list reference, which then becomes the
     * adapter's data.
     */
    private List<FairPayMethodEntity.DataBean.PaymethodBean> mBankList = new ArrayList<>();
    private String mTitle = "";

    @Override
    public void onStart() {
        animType = 3;
        super.onStart();
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_payermo_bank_per_curreny_list;
    }

    @Override
    protected void initViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        titleActv = rootView.findViewById(R.id.title_actv);
        rv = rootView.findViewById(R.id.rv);
        cl = rootView.findViewById(R.id.cl);
        cancelActv = rootView.findViewById(R.id.cancel_actv);

        titleActv.setText(mTitle);
        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // An empty list shows the placeholder. INVISIBLE rather than GONE keeps both views' space
        // in the layout. A null list set through setBankList would throw here.
        if (mBankList.size() <= 0) {
            cl.setVisibility(View.VISIBLE);
            rv.setVisibility(View.INVISIBLE);
        } else {
            cl.setVisibility(View.INVISIBLE);
            rv.setVisibility(View.VISIBLE);
        }
        // A new adapter is built from the list held at view creation, so a setBankList call made
        // after that does not reach the list already on screen.
        fairpayBankPerCurrenyListAdapter = new FairpayBankPerCurrenyListAdapter(mBankList);
        fairpayBankPerCurrenyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Matches the child id registered per row in convert; it is the same id as the
                    // dialog's own cl field, but it refers to the row's view.
                    case R.id.cl:
                        if (mOnBackWalletbankId != null) {
                            // The size is the adapter's full item count; for example, three
                            // methods give 3 whichever row was tapped.
                            mOnBackWalletbankId.backData(fairpayBankPerCurrenyListAdapter.getItem(position), fairpayBankPerCurrenyListAdapter.getData().size());
                            dismiss();
                        }
                        break;
                }

            }
        });
        rv.setAdapter(fairpayBankPerCurrenyListAdapter);
    }

    public FairpayBankPerCurrenyListDialog setBankId(String bankId) {
        this.mBankId = bankId;
        return this;
    }

    public FairpayBankPerCurrenyListDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public FairpayBankPerCurrenyListDialog setBankList(List<FairPayMethodEntity.DataBean.PaymethodBean> bankList) {
        this.mBankList = bankList;
        return this;
    }

    public FairpayBankPerCurrenyListDialog setOnBackWalletbankId(OnBackWalletbankId onBackWalletbankId) {
        mOnBackWalletbankId = onBackWalletbankId;
        return this;
    }

    private FairpayBankPerCurrenyListAdapter fairpayBankPerCurrenyListAdapter;

    class FairpayBankPerCurrenyListAdapter extends BaseQuickAdapter<FairPayMethodEntity.DataBean.PaymethodBean, BaseViewHolder> {

        public FairpayBankPerCurrenyListAdapter(List<FairPayMethodEntity.DataBean.PaymethodBean> data) {
            super(R.layout.item_payermo_bank_per_curreny_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FairPayMethodEntity.DataBean.PaymethodBean item) {
            // A null item binds nothing, so the row keeps its layout defaults and has no click
            // registration.
            if (item == null) {
                return;
            }
            helper.addOnClickListener(R.id.cl);
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getName()));
            // The color is set on every bind because rows are recycled; for example, with mBankId
            // "b2" only the row whose uid is "b2" uses R.color.theme and every other row uses
            // R.color.text1.
            helper.setTextColor(R.id.actv, ContextCompat.getColor(mContext, TextUtils.equals(item.getUid(), mBankId) ? R.color.theme : R.color.text1));
        }
    }

    public interface OnBackWalletbankId {

        /**
         * Receives the tapped item and the number of items in the list.
         */
        void backData(FairPayMethodEntity.DataBean.PaymethodBean item, int size);
    }
}
