/*
 * Shows a list of transfer directions built from TransferConfigEntity list items and reports the
 * tapped one to an OnBackItemData listener before closing. The caller chains setData and setStatus
 * before the view is created: initViewCreated hands mData to the inner adapter, and the adapter's
 * convert reads status to colour the current row. Taps are caught as child clicks on R.id.cl
 * rather than item clicks, and the cancel text just dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.TransferConfigEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账方向---列表对话框
 */
public class TransferFundsDirectionListDialog extends BaseDialogFragment<RxBasePresenter, TransferFundsDirectionListDialog> {

    public static TransferFundsDirectionListDialog create() {
        return new TransferFundsDirectionListDialog();
    }

    public TransferFundsDirectionListDialog() {
        super();
    }

    protected RecyclerView rv;
    protected AppCompatTextView cancelActv;
    private TransferFundsDirectionDialogListAdapter transferFundsDirectionDialogListAdapter;

    @Override
    public void onStart() {
        // Only animType is changed before the base onStart runs; the other display settings keep
        // their base-class values.
        super.animType = 3;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_transfer_funds_direction_list;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        cancelActv = (AppCompatTextView) view.findViewById(R.id.cancel_actv);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // mData is read once here, so setData has to be called before the dialog's view is created
        // to affect the list.
        transferFundsDirectionDialogListAdapter = new TransferFundsDirectionDialogListAdapter(mData);
        transferFundsDirectionDialogListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TransferConfigEntity.DataBean.ListBean listBean = transferFundsDirectionDialogListAdapter.getItem(position);
                // A position with no item is ignored rather than reported.
                if (null == listBean) {
                    return;
                }
                /*单行*/
                if (view.getId() == R.id.cl) {
                    // The listener is called before dismiss(), with the row's item and its adapter
                    // position; with no listener the tap only closes the dialog.
                    if (null != onBackItemData) {
                        onBackItemData.backData(listBean, position);
                    }
                    dismiss();
                }
            }
        });
        rv.setAdapter(transferFundsDirectionDialogListAdapter);

        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Position of the row drawn in the theme colour. The default -1 matches no position, so every
     * row uses text1 until setStatus is called.
     */
    private int status = -1;

    /**
     * 当前选择的方向
     */
    public TransferFundsDirectionListDialog setStatus(int status) {
        this.status = status;
        return this;
    }

    private List<TransferConfigEntity.DataBean.ListBean> mData = new ArrayList<>();

    public TransferFundsDirectionListDialog setData(List<TransferConfigEntity.DataBean.ListBean> mData) {
        this.mData = mData;
        return this;
    }


    class TransferFundsDirectionDialogListAdapter extends BaseQuickAdapter<TransferConfigEntity.DataBean.ListBean, BaseViewHolder> {

        public TransferFundsDirectionDialogListAdapter(List<TransferConfigEntity.DataBean.ListBean> data) {
            super(R.layout.item_transfer_funds_direction_dialog_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TransferConfigEntity.DataBean.ListBean item) {
            if (null == item) {
                return;
            }
            // The row whose adapter position equals status, e.g. status 1 for the second row, gets
            // R.color.theme; all others get R.color.text1. addOnClickListener on R.id.cl is what
            // routes taps to the child-click listener set in initViewCreated.
            helper.setText(R.id.actv, ConvertUtil.formatString(item.getName()))
                    .setTextColor(R.id.actv, ContextCompat.getColor(mContext, status == helper.getAdapterPosition() ? R.color.theme : R.color.text1))

                    .addOnClickListener(R.id.cl);
        }
    }

    /**
     * Optional; without it selections are not reported.
     */
    private OnBackItemData onBackItemData;

    public TransferFundsDirectionListDialog setOnBackItemData(OnBackItemData onBackItemData) {
        this.onBackItemData = onBackItemData;
        return this;
    }

    /**
     * 回调数据
     */
    public interface OnBackItemData {
        /**
         * 回调数据
         *
         * @param item
         * @param position
         */
        void backData(TransferConfigEntity.DataBean.ListBean item, int position);
    }

}
