/*
 * Binds trader summaries to home list rows: avatar, underlined name, total return, follower count,
 * followers' income in K form, and minimum follow amount with a "$" prefix. Return and follower
 * income are colored by SetManager.getUpDownColor from their numeric text, with R.color.text1
 * passed as its third argument.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.TraderInfoListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.util.RegexUtils;

public class HomeTraderListAdapter extends BaseQuickAdapter<TraderInfoListEntity.TraderInfoEntity, BaseViewHolder> {

    public HomeTraderListAdapter() {
        super(R.layout.item_home_trader_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TraderInfoListEntity.TraderInfoEntity item) {
        if (item == null) return;

        ImageLoader.displayImage(mContext, item.getHeadPic(), (ImageView) helper.getView(R.id.head_aciv));

        // The UnderlineSpan runs from index 0 to the name's length, so the whole name is
        // underlined.
        SpannableString spannableString = new SpannableString(item.getName());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, item.getName().length(), 0);
        helper.setText(R.id.name_actv, spannableString)
                .setText(R.id.total_rate_actv, item.getTotal_profit())
                .setTextColor(R.id.total_rate_actv, SetManager.getUpDownColor(mContext,ConvertUtil.formatString(item.getTotal_profit(),"0").replace("%",""),R.color.text1))
                .setText(R.id.follow_people_actv, item.getTotalFollowCount())
                .setText(R.id.follower_income_actv, ConvertUtil.converToKValue(item.getProfit_Follower()))
                .setTextColor(R.id.follower_income_actv, SetManager.getUpDownColor(mContext,ConvertUtil.formatString(item.getProfit_Follower(),"0").replace("%",""),R.color.text1))
                .setText(R.id.min_follow_actv, "$" + RegexUtils.subZeroAndDot(item.getMinFollowAmt()));

    }

}
