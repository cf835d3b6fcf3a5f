/*
 * Renders wallet bank cards with a masked number, a currency icon row and a gradient background
 * taken from the card's config. The forSelect flag picks between two modes. When forSelect is
 * true, the card background is the click target and the unbind action is hidden. When it is false,
 * the unbind action is shown and clickable. The width of a middle dot is measured once and chooses
 * which masked-number format is used. Currency icons are rebuilt on every bind because holders are
 * recycled.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.ArrayList;
import java.util.List;

public class BankCardListAdapter extends BaseQuickAdapter<GetWalletBankEntity.DataBean.ListWiretransferInfoBean, BaseViewHolder> {
    /**
     * Fixed at construction, so one adapter instance never mixes selection and unbind rows.
     */
    private final boolean forSelect;
    /**
     * Zero marks "not measured yet". The measured width is then cached for all later binds.
     */
    private float dotDpSize = 0;
    /**
     * Icon size and overlap are converted to pixels once, when the adapter is created.
     */
    private final int dp3 = DensityUtil.dp2px(3);
    private final int dp30 = DensityUtil.dp2px(30);

    public BankCardListAdapter(boolean forSelect) {
        super(R.layout.item_bank_card_list);
        this.forSelect = forSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetWalletBankEntity.DataBean.ListWiretransferInfoBean item) {
        if (item == null) {
            return;
        }
        // Measures "·" in the bank_card_actv paint on the first bind and converts pixels to dp.
        // Only that first holder's text size is used.
        if (dotDpSize == 0) {
            int dotPxSize = (int) ((AppCompatTextView) helper.getView(R.id.bank_card_actv)).getPaint().measureText("·");
            dotDpSize = DensityUtil.px2dp(dotPxSize);
        }
        // A dot 10 dp or wider uses the literal dot pattern with the last digits. Anything
        // narrower uses the s_fake_bank_card_num resource with the same digits. setGone hides
        // unbind_actv when forSelect is true.
        helper.setText(R.id.bank_name_actv, item.getBankTypeName())
                .setText(R.id.bank_card_actv, dotDpSize >= 10 ? String.format("····   ····   ····   %s", item.getLastNumber()) : mContext.getString(R.string.s_fake_bank_card_num, item.getLastNumber()))
                .setGone(R.id.unbind_actv, !forSelect);
        if (forSelect) {
            helper.addOnClickListener(R.id.bg_aciv);
        } else {
            helper.addOnClickListener(R.id.unbind_actv);
        }
        ((LinearLayout) helper.getView(R.id.currency_layout)).removeAllViews();
        ((AppCompatImageView) helper.getView(R.id.currency_aciv)).setImageDrawable(null);
        // The currency views are cleared first, so a recycled card never keeps another card's
        // icons. More than one currency fills currency_layout. Exactly one uses the single
        // currency_aciv. An empty list leaves both blank.
        if (item.getConfig().getCurrencyList() != null) {
            if (item.getConfig().getCurrencyList().size() > 1) {
                ((AppCompatImageView) helper.getView(R.id.currency_aciv)).setImageDrawable(null);
                List<String> currencyIconStr = new ArrayList<>();
                for (GetWalletBankEntity.DataBean.ListWiretransferInfoBean.ConfigBean.CurrencyBean currency : item.getConfig().getCurrencyList()) {
                    currencyIconStr.add(currency.getIcon());
                }
                addCurrencyIconView(currencyIconStr, (LinearLayout) helper.getView(R.id.currency_layout));
            } else if (item.getConfig().getCurrencyList().size() == 1) {
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(item.getConfig().getCurrencyList().get(0).getIcon()), (ImageView) helper.getView(R.id.currency_aciv));
            }
        }
        // The gradient needs at least two colour strings, and only the first two are used.
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, for example a
        // value without a leading #.
        if (item.getConfig().getBackgroundColor() != null && item.getConfig().getBackgroundColor().size() >= 2) {
            ((SuperButton) helper.getView(R.id.bg_aciv)).setShapeGradientStartColor(Color.parseColor(item.getConfig().getBackgroundColor().get(0)))
                    .setShapeGradientEndColor(Color.parseColor(item.getConfig().getBackgroundColor().get(1)))
                    .setUseShape();
        }
    }

    /**
     * Adds one 30 dp square image view per icon to the layout, in list order.
     */
    private void addCurrencyIconView(List<String> currencyIconList, LinearLayout currencyLayout) {
        for (int i = 0; i < currencyIconList.size(); i++) {
            AppCompatImageView imageView = new AppCompatImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp30, dp30);
            if (i > 0) {
                // Each icon after the first gets a negative 3 dp left margin, so neighbouring
                // icons overlap slightly.
                layoutParams.leftMargin = -dp3;
            }
            currencyLayout.addView(imageView, layoutParams);
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(currencyIconList.get(i)), imageView);
        }
    }
}
