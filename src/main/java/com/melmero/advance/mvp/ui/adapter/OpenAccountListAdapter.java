/*
 * Renders account-entry cards in one of two styles chosen by the constructor's type. With type 0
 * each Integer item picks a card: 0 gives a mock-trading card and 1 a real-account card, each with
 * its own image, title and colors. With type 1 every row shows the same real-account title. All
 * description text comes from the app info held by PublicRequestManager, read through a chain of
 * nested objects.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class OpenAccountListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    //0是类型1 1是类型2
    private final int type;

    public OpenAccountListAdapter(List<Integer> data, int type) {
        super(R.layout.item_open_account_list, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Both containers are toggled from type on every bind, so recycled rows always match the
        // adapter's style. The click on lly is registered for every row.
        helper.setGone(R.id.type_one_cl, type == 0)
                .setGone(R.id.type_two_cl, type == 1)
                .addOnClickListener(R.id.lly);
        if (type == 0) {
            // Under type 0, item values other than 0 and 1 only get the visibility and click setup
            // above.
            if (item == 0) {
                helper.setImageResource(R.id.logo_aciv, R.mipmap.pic_trade1)
                        .setText(R.id.title_actv, mContext.getString(R.string.s_mock_trading))
                        .setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.c_9c3b2c))
                        .setTextColor(R.id.des_actv, ContextCompat.getColor(mContext, R.color.c_9c3b2c_80));
                // Each null check along the app-info chain returns early and leaves des_actv
                // untouched, so the row keeps whatever text the view already held. The title and
                // colors are set first, so they apply even then.
                if (PublicRequestManager.getAppInfoEntity() == null) {
                    return;
                }
                if (PublicRequestManager.getAppInfoEntity().getData() == null) {
                    return;
                }
                if (PublicRequestManager.getAppInfoEntity().getData().getAlterInfo() == null) {
                    return;
                }
                if (PublicRequestManager.getAppInfoEntity().getData().getAlterInfo().getStreamerAlter() == null) {
                    return;
                }
                helper.setText(R.id.des_actv, ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getAlterInfo().getStreamerAlter().getDemoTrans()));

            } else if (item == 1) {
                helper.setImageResource(R.id.logo_aciv, R.mipmap.pic_trade2)
                        .setText(R.id.title_actv, mContext.getString(R.string.s_open_account_real))
                        .setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.c_264b71))
                        .setTextColor(R.id.des_actv, ContextCompat.getColor(mContext, R.color.c_264b71_80));
                if (PublicRequestManager.getAppInfoEntity() == null) {
                    return;
                }
                if (PublicRequestManager.getAppInfoEntity().getData() == null) {
                    return;
                }
                if (PublicRequestManager.getAppInfoEntity().getData().getAlterInfo() == null) {
                    return;
                }
                if (PublicRequestManager.getAppInfoEntity().getData().getAlterInfo().getStreamerAlter() == null) {
                    return;
                }
                helper.setText(R.id.des_actv, ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getAlterInfo().getStreamerAlter().getOpenAccount()));

            }
        } else {
            // In this style the item value is never read. The description uses the same
            // openAccount text as the type-0 real-account card.
            helper.setText(R.id.title_two_actv, mContext.getString(R.string.s_open_account_real));
            if (PublicRequestManager.getAppInfoEntity() == null) {
                return;
            }
            if (PublicRequestManager.getAppInfoEntity().getData() == null) {
                return;
            }
            if (PublicRequestManager.getAppInfoEntity().getData().getAlterInfo() == null) {
                return;
            }
            if (PublicRequestManager.getAppInfoEntity().getData().getAlterInfo().getStreamerAlter() == null) {
                return;
            }
            helper.setText(R.id.des_two_actv, ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getAlterInfo().getStreamerAlter().getOpenAccount()));

        }
    }
}
