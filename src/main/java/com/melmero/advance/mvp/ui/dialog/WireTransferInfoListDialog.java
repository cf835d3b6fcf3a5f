/*
 * Lists wire-transfer details as name and value rows, each with its own copy icon, plus a button
 * that copies every entry at once. The list arrives through setmData, and initViewCreated wraps it
 * in the inner adapter and attaches it to the RecyclerView. A row copy takes the formatted value
 * at the tapped position, while the copy-all button joins every entry into one string; both show
 * the same success toast and put the text on the clipboard through StringUtils. The close icon
 * only dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.DepositTelegraphicTransferInfoEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StringUtils;
import com.module.common.widget.superview.SuperButton;

import java.util.ArrayList;
import java.util.List;

public class WireTransferInfoListDialog extends BaseDialogFragment<RxBasePresenter, WireTransferInfoListDialog> {

    private AppCompatImageView closeAciv;
    private AppCompatTextView titleActv;
    private RecyclerView infoRv;

    private SuperButton copySb;

    private WireTransferInfoListAdapter wireTransferInfoListAdapter;

    /**
     * Starts empty so the adapter has a list even when setmData is never called; setmData(null)
     * replaces it with null, which the copy button checks for.
     */
    private List<DepositTelegraphicTransferInfoEntity.DataBean.ListBean> mData = new ArrayList<>();

    public static WireTransferInfoListDialog create() {
        return new WireTransferInfoListDialog();
    }


    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        closeAciv = view.findViewById(R.id.close_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        infoRv = view.findViewById(R.id.info_rv);
        copySb = view.findViewById(R.id.copy_sb);

        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        copySb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is stopped here; an empty list still shows the toast and copies an
                // empty string.
                if (mData == null) {
                    return;
                }
                copyAllInfo(mData);
            }
        });

        wireTransferInfoListAdapter = new WireTransferInfoListAdapter(mData);
        // Only taps on copy_aciv arrive here, because convert registers that child id and no
        // other.
        wireTransferInfoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.copy_aciv) {
                    // The toast is shown before the copy is attempted, so it appears whatever the
                    // copy does.
                    showToast(getString(R.string.s_copied_successfully));
                    StringUtils.copy(ConvertUtil.formatString(wireTransferInfoListAdapter.getItem(position).getFieldValue()), mContext);
                }
            }
        });


        infoRv.setAdapter(wireTransferInfoListAdapter);
    }

    /**
     * Name and value are appended raw with no separator and a newline after each entry, so entries
     * ("Bank", "ABC") and ("SWIFT", "X1") give "BankABC\nSWIFTX1\n"; unlike a row copy, nothing
     * passes through formatString.
     */
    private void copyAllInfo(List<DepositTelegraphicTransferInfoEntity.DataBean.ListBean> list) {
        showToast(getString(R.string.s_copied_successfully));
        StringBuffer text = new StringBuffer();
        for (DepositTelegraphicTransferInfoEntity.DataBean.ListBean listBean : list) {
            text.append(listBean.getFieldName());
            text.append(listBean.getFieldValue());
            text.append("\n");
        }
        StringUtils.copy(text.toString(), mContext);
    }

    /**
     * The adapter keeps the list object held when the view is created, so a later call changes
     * what copy-all reads but not the rows on screen.
     */
    public WireTransferInfoListDialog setmData(List<DepositTelegraphicTransferInfoEntity.DataBean.ListBean> mData) {
        this.mData = mData;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wire_transfer_info_list;
    }


    /**
     * An inner class, so it can reach the dialog's members and belongs to one dialog instance.
     */
    class WireTransferInfoListAdapter extends BaseQuickAdapter<DepositTelegraphicTransferInfoEntity.DataBean.ListBean, BaseViewHolder> {

        public WireTransferInfoListAdapter(List<DepositTelegraphicTransferInfoEntity.DataBean.ListBean> data) {
            super(R.layout.item_wire_transfer_info_dialog_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepositTelegraphicTransferInfoEntity.DataBean.ListBean item) {
            // A null entry skips binding, so a reused row keeps whatever it showed before.
            if (item == null) {
                return;
            }
            // Both texts go through formatString, and the copy icon is registered so its taps
            // reach onItemChildClick.
            helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getFieldName()))
                    .setText(R.id.value_actv, ConvertUtil.formatString(item.getFieldValue()))
                    .addOnClickListener(R.id.copy_aciv);
        }

    }

}
