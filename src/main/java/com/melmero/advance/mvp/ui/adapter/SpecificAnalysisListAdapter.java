/*
 * Binds news-recommendation items into one of two row layouts, chosen by item type 0 or 1. For
 * each row, convert builds a title that starts with an optional colored tag label, then a space
 * and the HTML-rendered title, and fills the remark and read-count texts. When the item carries a
 * symbol, a market button shows the contract name and change, colored by the sign of the change. A
 * link button appears only when an about-link exists. Both layouts share the same view ids, and
 * only type 0 loads a cover image.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.SpannableStringBuilder;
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
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.widget.textspan.SimplifySpanBuild;
import com.module.common.widget.textspan.unit.SpecialLabelUnit;

import java.util.List;

public class SpecificAnalysisListAdapter extends BaseMultiItemQuickAdapter<ExternNewsRecommendEntity.DataBean.ListBean, BaseViewHolder> {

    public SpecificAnalysisListAdapter(List<ExternNewsRecommendEntity.DataBean.ListBean> data) {
        super(data);
        // Types 0 and 1 are the only values convert handles; an item whose getItemType returns
        // anything else matches neither case and its row is left unbound.
        addItemType(0, R.layout.item_special_analysis_list_one);
        addItemType(1, R.layout.item_special_analysis_list_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExternNewsRecommendEntity.DataBean.ListBean entity) {

        // A null entity returns before any view is touched, so the reused row keeps whatever the
        // previous item bound into it.
        if (entity == null) {
            return;
        }


        switch (entity.getItemType()) {
            case 0:
                SimplifySpanBuild ssb = new SimplifySpanBuild();
                SpannableStringBuilder sp;
                // Without tags the title builder starts empty, so the title then begins with a
                // single leading space.
                if (!TextUtils.isEmpty(entity.getTags())) {
                    // Only news type 5 gets the blue label; type 0 and every other type get the
                    // red one. The label text is 10sp converted to pixels, with a corner radius of
                    // 4 and padding of 5, widened to 10 on the left and right.
                    if (entity.getNewsType() == 0) {
                        ssb.append(new SpecialLabelUnit(entity.getTags(), ContextCompat.getColor(mContext, R.color.red), DimenUtils.spToPx(10), ContextCompat.getColor(mContext, R.color.red_10)).setLabelBgRadius(4).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(SpecialLabelUnit.GRAVITY_CENTER));
                    } else if (entity.getNewsType() == 5) {
                        ssb.append(new SpecialLabelUnit(entity.getTags(), ContextCompat.getColor(mContext, R.color.blue), DimenUtils.spToPx(10), ContextCompat.getColor(mContext, R.color.blue_10)).setLabelBgRadius(4).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(SpecialLabelUnit.GRAVITY_CENTER));
                    } else {
                        ssb.append(new SpecialLabelUnit(entity.getTags(), ContextCompat.getColor(mContext, R.color.red), DimenUtils.spToPx(10), ContextCompat.getColor(mContext, R.color.red_10)).setLabelBgRadius(4).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(SpecialLabelUnit.GRAVITY_CENTER));
                    }
                    sp = ssb.build();
                } else {
                    sp = new SpannableStringBuilder();
                }
                // The title goes after the label so the label stays at the start. For example,
                // tags "Hot" and title "<b>Gold</b>" give the label "Hot", a space, then bold
                // "Gold".
                sp.append(" ").append(Html.fromHtml(ConvertUtil.formatString(entity.getTitle())));
                helper.setText(R.id.title_actv, sp)
                        .setText(R.id.where_actv, ConvertUtil.formatString(entity.getRemarkInfo()))
                        .setText(R.id.num_actv, ConvertUtil.formatString(entity.getReadNum()))
                        .addOnClickListener(R.id.cl);

                // The same default drawable serves as both placeholder and error image.
                ImageLoader.displayImageWithPlaceholder(mContext, ConvertUtil.formatString(entity.getCoverImg()), (ImageView) helper.getView(R.id.new_img_aciv), ContextCompat.getDrawable(mContext, R.mipmap.found_news_default), ContextCompat.getDrawable(mContext, R.mipmap.found_news_default));
                // Visibility is set in both branches, false here and true below, because the
                // holder is reused across items. The market button therefore shows only for items
                // with a symbol.
                if (entity.getSymbol() == null) {
                    helper.setGone(R.id.market_sb, false);
                } else {
                    helper.setGone(R.id.market_sb, true);
                    helper.addOnClickListener(R.id.market_sb);
                    String updown = ConvertUtil.formatString(entity.getSymbol().getUpDown());
                    // The contract name and change are joined with two spaces, e.g. "Gold" and
                    // "+1.25%" give "Gold  +1.25%".
                    String title = ConvertUtil.formatString(entity.getSymbol().getContractName()) + "  " + updown;
                    try {
                        // The "%" is stripped before parsing, and zero counts as up: "-0.5%"
                        // parses to -0.5 and gets the down color, while "0%" gets the up color. An
                        // exception from parsing is caught and logged, leaving the text color
                        // unchanged, and the text is still set afterwards.
                        if (ConvertUtil.convertToDouble(ConvertUtil.formatString(updown).replace("%", "")) >= 0) {
                            helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                        } else {
                            helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    helper.setText(R.id.market_sb, title);

                }

                // The link button is shown and made clickable only when the about-link is
                // non-empty.
                if (TextUtils.isEmpty(entity.getAboutLink())) {
                    helper.setGone(R.id.link_sb, false);
                } else {
                    helper.setGone(R.id.link_sb, true);
                    helper.addOnClickListener(R.id.link_sb);
                }

                break;
            // Same binding as type 0, except that no cover image is loaded and the market text
            // uses a single space between contract name and change.
            case 1:
                SimplifySpanBuild ssb1 = new SimplifySpanBuild();
                SpannableStringBuilder sp1;
                if (!TextUtils.isEmpty(entity.getTags())) {
                    if (entity.getNewsType() == 0) {
                        ssb1.append(new SpecialLabelUnit(entity.getTags(), ContextCompat.getColor(mContext, R.color.red), DimenUtils.spToPx(10), ContextCompat.getColor(mContext, R.color.red_10)).setLabelBgRadius(4).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(SpecialLabelUnit.GRAVITY_CENTER));
                    } else if (entity.getNewsType() == 5) {
                        ssb1.append(new SpecialLabelUnit(entity.getTags(), ContextCompat.getColor(mContext, R.color.blue), DimenUtils.spToPx(10), ContextCompat.getColor(mContext, R.color.blue_10)).setLabelBgRadius(4).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(SpecialLabelUnit.GRAVITY_CENTER));
                    } else {
                        ssb1.append(new SpecialLabelUnit(entity.getTags(), ContextCompat.getColor(mContext, R.color.red), DimenUtils.spToPx(10), ContextCompat.getColor(mContext, R.color.red_10)).setLabelBgRadius(4).setPadding(5).setPaddingLeft(10).setPaddingRight(10).setGravity(SpecialLabelUnit.GRAVITY_CENTER));
                    }
                    sp1 = ssb1.build();
                } else {
                    sp1 = new SpannableStringBuilder();
                }
                sp1.append(" ").append(Html.fromHtml(ConvertUtil.formatString(entity.getTitle())));
                helper.setText(R.id.title_actv, sp1)
                        .setText(R.id.where_actv, ConvertUtil.formatString(entity.getRemarkInfo()))
                        .setText(R.id.num_actv, ConvertUtil.formatString(entity.getReadNum()))
                        .addOnClickListener(R.id.cl);
                if (entity.getSymbol() == null) {
                    helper.setGone(R.id.market_sb, false);
                } else {
                    helper.setGone(R.id.market_sb, true);
                    helper.addOnClickListener(R.id.market_sb);
                    String updown = ConvertUtil.formatString(entity.getSymbol().getUpDown());
                    String title = ConvertUtil.formatString(entity.getSymbol().getContractName()) + " " + updown;
                    try {
                        if (ConvertUtil.convertToDouble(ConvertUtil.formatString(updown).replace("%", "")) >= 0) {
                            helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                        } else {
                            helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    helper.setText(R.id.market_sb, title);

                }

                if (TextUtils.isEmpty(entity.getAboutLink())) {
                    helper.setGone(R.id.link_sb, false);
                } else {
                    helper.setGone(R.id.link_sb, true);
                    helper.addOnClickListener(R.id.link_sb);
                }
                break;
        }
    }

}
