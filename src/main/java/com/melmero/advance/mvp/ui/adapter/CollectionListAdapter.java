/*
 * Binds each entry of a special-topic or favourites list to one of two row layouts, chosen by the
 * item's type, with 0 using the layout that loads a cover image and 1 the layout without one. Both
 * branches fill the same views: a coloured tag, the title (parsed as HTML), a source and
 * read-count line, an optional related-symbol button coloured by the sign of its change, and an
 * optional related-link button. Clicks on the row, the symbol button and the link button are
 * registered here, and the hosting screen handles them through the adapter's child-click listener.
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

/**
 * @Package：com.melmero.advance.mvp.ui.adapter
 * @Description：特题/收藏列表的adapter
 */
public class CollectionListAdapter extends BaseMultiItemQuickAdapter<ExternNewsRecommendEntity.DataBean.ListBean, BaseViewHolder> {
    /**
     * Separator string from the app resources, read once in the constructor and reused in every
     * info line of both layouts.
     */
    private final String dot;

    public CollectionListAdapter(List<ExternNewsRecommendEntity.DataBean.ListBean> data) {
        super(data);
        dot = AppUtils.getAppContext().getString(R.string.s_dot);
        // The item types registered here must match the values that getItemType returns, because
        // convert only draws types 0 and 1.
        addItemType(0, R.layout.item_special_topic_list_one);
        addItemType(1, R.layout.item_special_topic_list_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExternNewsRecommendEntity.DataBean.ListBean item) {
        // Views are recycled, so every visible property is set again on each bind below; otherwise
        // a row would keep a tag, colour or button from the item it showed before.
        if (item == null) return;
        //有图
        if (item.getItemType() == 0) {
            //标签
            if (!TextUtils.isEmpty(item.getTags())) {
                // A newsType of 5 gives a blue tag; 0 and every other value give red.
                if (item.getNewsType() == 0) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                } else if (item.getNewsType() == 5) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.blue));
                } else {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                }
                helper.setGone(R.id.tag_actv, true).setText(R.id.tag_actv, item.getTags());
            } else {
                helper.setGone(R.id.tag_actv, false);
            }
            //来源，阅读量
            String info = (TextUtils.isEmpty(item.getTags()) ? "" : dot) + ConvertUtil.formatString(item.getRemarkInfo()) + dot + ConvertUtil.formatString(item.getReadNum()) + mContext.getString(R.string.s_read);
            // The info line starts with a separator only when a tag is shown, so it reads as a
            // continuation of the tag. For example, a tag present, remark "X" and readNum "120"
            // give dot + "X" + dot + "120" + the read suffix; without a tag the leading dot is
            // dropped.
            helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
                    .setText(R.id.info_actv, info)
                    .addOnClickListener(R.id.cl);
            // The same default drawable is passed for both drawable arguments, so a missing or
            // failed cover shows the same image as the one shown while loading.
            ImageLoader.displayImageWithPlaceholder(mContext, ConvertUtil.formatString(item.getCoverImg()), ((ImageView) helper.getView(R.id.new_img_aciv)),
                    ContextCompat.getDrawable(mContext, R.mipmap.found_news_default),
                    ContextCompat.getDrawable(mContext, R.mipmap.found_news_default));
            //关联标的
            if (item.getSymbol() == null) {
                // With no symbol attached, the button is hidden and no click listener is added for
                // it.
                helper.setGone(R.id.market_sb, false);
            } else {
                helper.setGone(R.id.market_sb, true);
                helper.addOnClickListener(R.id.market_sb);
                // The button text is the symbol name, a space, then the change string exactly as
                // received, including any percent sign.
                String upDown = ConvertUtil.formatString(item.getSymbol().getUpDown());
                String text = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + upDown;
                try {
                    // The percent sign is stripped before conversion. For example, "-1.25%"
                    // becomes -1.25, which is below zero and gets the down colour, while "0.00%"
                    // gives 0 and gets the up colour. If conversion throws, the exception is
                    // printed and the colour is left unchanged, but the text below is still set.
                    if (ConvertUtil.convertToDouble(ConvertUtil.formatString(upDown).replace("%", "")) >= 0) {
                        helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                    } else {
                        helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.market_sb, text);
            }
            //关联文章点击后跳转跳转页面的逻辑
            if (TextUtils.isEmpty(item.getAboutLink())) {
                // The link button is shown and clickable only when aboutLink has text.
                helper.setGone(R.id.link_sb, false);
            } else {
                helper.setGone(R.id.link_sb, true);
                helper.addOnClickListener(R.id.link_sb);
            }
            // Text, divider and button-fill colours are applied on every bind, not only in the
            // layout, so recycled rows always get the current resource values.
            helper.setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setTextColor(R.id.info_actv, ContextCompat.getColor(mContext, R.color.text3))
                    .setBackgroundColor(R.id.view_line, ContextCompat.getColor(mContext, R.color.div1));
            ((SuperButton) helper.getView(R.id.market_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
            ((SuperButton) helper.getView(R.id.link_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
        }
        //无图
        else if (item.getItemType() == 1) {
            //标签
            if (!TextUtils.isEmpty(item.getTags())) {
                if (item.getNewsType() == 0) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                } else if (item.getNewsType() == 5) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.blue));
                } else {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext, R.color.red));
                }
                helper.setGone(R.id.tag_actv, true).setText(R.id.tag_actv, item.getTags());
            } else {
                helper.setGone(R.id.tag_actv, false);
            }
            //来源，阅读量
            String info = (TextUtils.isEmpty(item.getTags()) ? "" : dot) + ConvertUtil.formatString(item.getRemarkInfo()) + dot + ConvertUtil.formatString(item.getReadNum()) + mContext.getString(R.string.s_read);
            // Same as the image branch, but with no cover-image load, because this layout has no
            // image view.
            helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
                    .setText(R.id.info_actv, info)
                    .addOnClickListener(R.id.cl);

            //关联标的
            if (item.getSymbol() == null) {
                helper.setGone(R.id.market_sb, false);
            } else {
                helper.setGone(R.id.market_sb, true);
                helper.addOnClickListener(R.id.market_sb);
                String upDown = ConvertUtil.formatString(item.getSymbol().getUpDown());
                String text = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + upDown;
                try {
                    if (ConvertUtil.convertToDouble(ConvertUtil.formatString(upDown).replace("%", "")) >= 0) {
                        helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                    } else {
                        helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.market_sb, text);
            }
            //关联文章点击后跳转跳转页面的逻辑
            if (TextUtils.isEmpty(item.getAboutLink())) {
                helper.setGone(R.id.link_sb, false);
            } else {
                helper.setGone(R.id.link_sb, true);
                helper.addOnClickListener(R.id.link_sb);
            }
            helper.setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.text1))
                    .setTextColor(R.id.info_actv, ContextCompat.getColor(mContext, R.color.text3))
                    .setBackgroundColor(R.id.view_line, ContextCompat.getColor(mContext, R.color.div1));
            ((SuperButton) helper.getView(R.id.market_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
            ((SuperButton) helper.getView(R.id.link_sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg)).setUseShape();
        }
    }
}
