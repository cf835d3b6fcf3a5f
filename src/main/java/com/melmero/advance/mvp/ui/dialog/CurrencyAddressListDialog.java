/*
 * Shows a list of wallet addresses from setAddressList, followed by one extra entry of type -1
 * built here, and marks the address whose id equals the id from setAddressId. Tapping any row, the
 * extra entry included, passes that item and the adapter's total row count to OnBackAddressId and
 * then dismisses. Title, list and id are read only when the view is created, so the setters must
 * run first.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.WalletAddressEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 选择地址
 */
public class CurrencyAddressListDialog extends BaseDialogFragment<RxBasePresenter, CurrencyAddressListDialog> {

    private RecyclerView rv;
    private AppCompatTextView titleActv;
    private AppCompatTextView cancelActv;
    private CurrencyAddressListAdapter currencyAddressListAdapter;
    /**
     * Id of the address to mark with the check icon in the list.
     */
    private String mAddressId = "";
    private String mTitle = "";
    private List<WalletAddressEntity.DataBean.ListWalletAddressBean> mAddressList = new ArrayList<>();

    public static CurrencyAddressListDialog create() {
        return new CurrencyAddressListDialog();
    }

    @Override
    public void onStart() {
        // animType is set before super.onStart() so the base class already sees it.
        animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        cancelActv = (AppCompatTextView) rootView.findViewById(R.id.cancel_actv);
        titleActv = (AppCompatTextView) rootView.findViewById(R.id.title_actv);
        titleActv.setText(mTitle);
        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // Copies the caller's list so the extra entry is not added to it; addAll needs
        // mAddressList to be non-null.
        List<WalletAddressEntity.DataBean.ListWalletAddressBean> listDatas = new ArrayList<>();
        listDatas.addAll(mAddressList);
        // The type -1 entry is always last, so the adapter holds one more item than there are
        // addresses.
        listDatas.add(new WalletAddressEntity.DataBean.ListWalletAddressBean(-1));
        currencyAddressListAdapter = new CurrencyAddressListAdapter(listDatas);
        currencyAddressListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cl:
                        if (onBackAddressId != null) {
                            // size counts the extra entry, so three addresses report 4. With no
                            // listener set, a tap neither reports nor dismisses.
                            onBackAddressId.backData(currencyAddressListAdapter.getItem(position), currencyAddressListAdapter.getData().size());
                            dismiss();
                        }
                        break;
                }


            }
        });
        rv.setAdapter(currencyAddressListAdapter);

    }

    public CurrencyAddressListDialog setAddressId(String addressId) {
        mAddressId = addressId;
        return this;
    }

    public CurrencyAddressListDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CurrencyAddressListDialog setAddressList(List<WalletAddressEntity.DataBean.ListWalletAddressBean> addressList) {
        mAddressList = addressList;
        return this;
    }

    public CurrencyAddressListDialog setOnBackAddressId(OnBackAddressId onBackAddressId) {
        this.onBackAddressId = onBackAddressId;
        return this;
    }

    private OnBackAddressId onBackAddressId;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_currency_address_list;
    }

    public interface OnBackAddressId {
        void backData(WalletAddressEntity.DataBean.ListWalletAddressBean walletAddress, int size);
    }

    /**
     * Inner, non-static adapter so convert can read mAddressId from the dialog.
     */
    class CurrencyAddressListAdapter extends BaseQuickAdapter<WalletAddressEntity.DataBean.ListWalletAddressBean, BaseViewHolder> {

        public CurrencyAddressListAdapter(List<WalletAddressEntity.DataBean.ListWalletAddressBean> data) {
            super(R.layout.item_currency_address_list, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, WalletAddressEntity.DataBean.ListWalletAddressBean item) {
            // A null item leaves the row as inflated, with no click registered on R.id.cl.
            if (item == null) {
                return;
            }
            // Registering R.id.cl routes row taps to the dialog's onItemChildClick above.
            helper.addOnClickListener(R.id.cl);
            // The type -1 entry and real addresses pass opposite setGone flags for go_bg and
            // data_cl, so each shows one of the two layouts; only real addresses get text, a check
            // mark and an icon.
            if (item.getType() == -1) {
                helper.setGone(R.id.go_bg, true).setGone(R.id.data_cl, false);
            } else {
                helper.setGone(R.id.go_bg, false)
                        .setGone(R.id.data_cl, true)
                        .setText(R.id.title_actv, item.getRemark())
                        .setText(R.id.address_actv, item.getAddress());
                // TextUtils.equals also treats two null ids as equal.
                helper.setVisible(R.id.ischeck_aciv, TextUtils.equals(item.getId(), mAddressId));
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getIcon()), (ImageView) helper.getView(R.id.icon_aciv));
            }
        }
    }
}
