/*
 * Renders news recommendation items in two row layouts chosen by item type: type 0 has a cover
 * image and type 1 does not. Both branches of convert bind the same tag, title, info line, quote
 * button and link button, and only type 0 also loads the cover. After the type-specific part, a
 * shared block reapplies the text, divider and button colors on every bind. The row, the quote
 * button and the link button are all registered as child clicks, so the host screen tells them
 * apart by view id.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.html.Html;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.List;

public class MarketAnalyzeListAdapter extends BaseMultiItemQuickAdapter<ExternNewsRecommendEntity.DataBean.ListBean, BaseViewHolder> {
    /**
     * The separator text is read from the application context once, when the adapter is created,
     * rather than on each bind.
     */
    private final String dot = AppUtils.getAppContext().getString(R.string.s_dot);

    public MarketAnalyzeListAdapter(List<ExternNewsRecommendEntity.DataBean.ListBean> data) {
        super(data);
        // 0: item with cover image, 1: item without cover image
        addItemType(0, R.layout.item_market_analyze_list_one);
        addItemType(1, R.layout.item_market_analyze_list_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExternNewsRecommendEntity.DataBean.ListBean item) {
        if (item == null)
            return;

        // An item type other than 0 or 1 skips both branches and receives only the shared styling
        // at the end.
        if (item.getItemType() == 0) {
            if (!TextUtils.isEmpty(item.getTags())) {
                // News type 5 gets a blue tag, while type 0 and every other type get red.
                if (item.getNewsType() == 0) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                } else if (item.getNewsType() == 5) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.blue));
                } else {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                }

                // The tag view is shown with text only when tags are non-empty and hidden
                // otherwise, so a recycled row never keeps a stale tag.
                helper.setGone(R.id.tag_actv, true)
                        .setText(R.id.tag_actv, item.getTags());
            } else {
                helper.setGone(R.id.tag_actv, false);
            }

            // The info line begins with a separator only when a tag is shown, followed by remark,
            // separator, read count and the read label; for example, tags "Gold", remark "Daily"
            // and read count "120" give separator, "Daily", separator, "120", read label.
            String s = (TextUtils.isEmpty(item.getTags()) ? "" : dot)
                    + ConvertUtil.formatString(item.getRemarkInfo())
                    + dot
                    + ConvertUtil.formatString(item.getReadNum())
                    + mContext.getString(R.string.s_read);

            helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
                    .setText(R.id.info_actv, s)
                    .addOnClickListener(R.id.cl);

            ImageLoader.displayImageWithPlaceholder(mContext,
                    ConvertUtil.formatString(item.getCoverImg()),
                    (ImageView) helper.getView(R.id.new_img_aciv),
                    ContextCompat.getDrawable(mContext, R.mipmap.found_news_default),
                    ContextCompat.getDrawable(mContext, R.mipmap.found_news_default));

            // Without a linked symbol the quote button is hidden; otherwise it shows the symbol, a
            // space and the change, so symbol "ABC" with change "1.2%" reads "ABC 1.2%".
            if (item.getSymbol() == null) {
                helper.setGone(R.id.market_sb, false);
            } else {
                helper.setGone(R.id.market_sb, true)
                        .addOnClickListener(R.id.market_sb);

                String quoteChange = ConvertUtil.formatString(item.getSymbol().getUpDown());
                String text = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + quoteChange;

                try {
                    // The change is parsed without its percent sign and compared with zero, so
                    // "-0.4%" gives -0.4 and the down color, while "0%" and "1.2%" both get the up
                    // color.
                    if (ConvertUtil.convertToDouble(ConvertUtil.formatString(quoteChange).replace("%", "")) >= 0) {
                        helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                    } else {
                        helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the button keeps whatever text color it
                    // already had.
                    e.printStackTrace();
                }

                helper.setText(R.id.market_sb, text);
            }

            // The link button is shown and made clickable only when the item carries a related
            // link.
            if (TextUtils.isEmpty(item.getAboutLink())) {
                helper.setGone(R.id.link_sb, false);
            } else {
                helper.setGone(R.id.link_sb, true)
                        .addOnClickListener(R.id.link_sb);
            }

        } else if (item.getItemType() == 1) {
            // This branch binds the same fields as type 0, except that no cover image is loaded.
            if (!TextUtils.isEmpty(item.getTags())) {
                if (item.getNewsType() == 0) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                } else if (item.getNewsType() == 5) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.blue));
                } else {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                }

                helper.setGone(R.id.tag_actv, true)
                        .setText(R.id.tag_actv, item.getTags());
            } else {
                helper.setGone(R.id.tag_actv, false);
            }

            String s = (TextUtils.isEmpty(item.getTags()) ? "" : dot)
                    + ConvertUtil.formatString(item.getRemarkInfo())
                    + dot
                    + ConvertUtil.formatString(item.getReadNum())
                    + mContext.getString(R.string.s_read);

            helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
                    .setText(R.id.info_actv, s)
                    .addOnClickListener(R.id.cl);

            if (item.getSymbol() == null) {
                helper.setGone(R.id.market_sb, false);
            } else {
                helper.setGone(R.id.market_sb, true)
                        .addOnClickListener(R.id.market_sb);

                String quoteChange = ConvertUtil.formatString(item.getSymbol().getUpDown());
                String text = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + quoteChange;

                try {
                    if (ConvertUtil.convertToDouble(ConvertUtil.formatString(quoteChange).replace("%", "")) >= 0) {
                        helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                    } else {
                        helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                helper.setText(R.id.market_sb, text);
            }

            if (TextUtils.isEmpty(item.getAboutLink())) {
                helper.setGone(R.id.link_sb, false);
            } else {
                helper.setGone(R.id.link_sb, true)
                        .addOnClickListener(R.id.link_sb);
            }
        }

        // These colors are reapplied on every bind for both types, so both layouts need a
        // view_line view and SuperButton views with ids market_sb and link_sb for the casts below
        // to succeed.
        helper.setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.text1))
                .setTextColor(R.id.info_actv, ContextCompat.getColor(mContext, R.color.text3))
                .setBackgroundColor(R.id.view_line, ContextCompat.getColor(mContext, R.color.div1));
        ((SuperButton) helper.getView(R.id.market_sb))
                .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg))
                .setUseShape();
        ((SuperButton) helper.getView(R.id.link_sb))
                .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg))
                .setUseShape();
    }
}
