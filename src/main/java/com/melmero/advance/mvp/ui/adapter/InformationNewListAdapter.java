/*
 * Renders a mixed news feed in which each item's type picks one of three row layouts. Types 0 and
 * 1 build the same article row (tag, HTML title, info line, optional market and link buttons), and
 * type 0 also loads a cover image. Type 2 is a titled section holding a nested RecyclerView of
 * reports. Clicks inside those nested rows all go to one listener built in the constructor, which
 * opens the report page in WebCommonActivity. Other clicks are only registered as child clicks of
 * this adapter.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.glide.listener.IGetDrawableListener;
import com.module.common.html.Html;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationNewListAdapter extends BaseMultiItemQuickAdapter<ExternNewsRecommendEntity.DataBean.ListBean, BaseViewHolder> {

    /**
     * Separator placed between parts of the info line; it is read once from the application
     * context when the adapter is created.
     */
    private final String dot = AppUtils.getAppContext().getString(R.string.s_dot);
    /**
     * Report click listener shared by the nested adapters of all type-2 rows.
     */
    private final BaseQuickAdapter.OnItemChildClickListener reportClickListener;



    /**
     * The activity parameter shadows the inherited mContext field, so the lambda below captures
     * the activity itself and uses it to start WebCommonActivity.
     */
    public InformationNewListAdapter(List<ExternNewsRecommendEntity.DataBean.ListBean> data,AppCompatActivity mContext) {
        super(data);
        // Each number is a value an item's getItemType() returns to get that layout. convert
        // branches on the same three values and does nothing for any other type.
        addItemType(0, R.layout.item_information_list_one);
        addItemType(1, R.layout.item_information_list_two);
        addItemType(2, R.layout.item_information_list_three);

        // Only taps on the report image, background or tag button open a page. The adapter cast
        // succeeds because this listener is attached only to InformationListAdapter instances.
        reportClickListener = (adapter, view, position) -> {
            if (view.getId()==R.id.riv||view.getId()==R.id.bg|| view.getId()==R.id.sb){
                // The report link goes through formatString and then ApiManager.getHtmlName with
                // an empty second argument, and the result is sent as the "mWebUrl" entry of the
                // start map.
                String htmlName = ApiManager.getHtmlName(ConvertUtil.formatString(((InformationListAdapter) adapter).getItem(position).getLink()), "");
                Map<String,String> map=new HashMap<>();
                map.put("mWebUrl",htmlName);
                WebCommonActivity.start(mContext,map);
            }
        };

    }

    @Override
    protected void convert(BaseViewHolder helper, ExternNewsRecommendEntity.DataBean.ListBean item) {
        // Null items return early and leave the row unchanged.
        if (item == null) return;

        // Type 0 is the full article row with a cover image; type 1 below repeats the same steps
        // without the image.
        if (item.getItemType()==0){
            String middle;
            // The tag color depends on news type: 5 gives blue, while 0 and every other value give
            // red.
            if (!TextUtils.isEmpty(item.getTags())) {
                if (item.getNewsType() == 0) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext,R.color.red));
                } else if (item.getNewsType() == 5) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext,R.color.blue));
                } else {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext,R.color.red));
                }
                helper.setGone(R.id.tag_actv, true)
                        .setText(R.id.tag_actv, item.getTags());
            } else {
                helper.setGone(R.id.tag_actv, false);
            }

            // A leading separator is added only when a tag is shown; with no tag, the info line
            // begins directly with the remark.
            if (TextUtils.isEmpty(item.getTags()))
                middle = "";
            else
                middle = dot;
            // With a tag, the info line reads dot, remark, dot, read count and the localized read
            // suffix; without a tag, the first dot is dropped.
            String tempInfo = middle + ConvertUtil.formatString(item.getRemarkInfo()) + dot + ConvertUtil.formatString(item.getReadNum()) + mContext.getString(R.string.s_read);

            // The title goes through Html.fromHtml, so its markup is rendered rather than shown.
            // The whole row (cl) is registered for child clicks.
            helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
                    .setText(R.id.info_actv, tempInfo)
                    .addOnClickListener(R.id.cl);

            // The default news image is used for both drawable arguments of
            // displayImageWithPlaceholder.
            ImageLoader.displayImageWithPlaceholder(mContext, ConvertUtil.formatString(item.getCoverImg()), (ImageView) helper.getView(R.id.new_img_aciv),
                    ContextCompat.getDrawable(mContext, R.mipmap.found_news_default),
                    ContextCompat.getDrawable(mContext, R.mipmap.found_news_default));

            // The market button's flag is false when the item has no symbol. With a symbol, the
            // flag is true, the button takes child clicks, and it shows the symbol and its change.
            if (item.getSymbol() == null) {
                helper.setGone(R.id.market_sb, false);
            } else {
                helper.setGone(R.id.market_sb, true).addOnClickListener(R.id.market_sb);
                String upDown=ConvertUtil.formatString(item.getSymbol().getUpDown());
                // The button text is the symbol, a space, and the change text, e.g. the symbol
                // followed by " -1.25%".
                String rate = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + upDown;
                try {
                    // The color comes from the change with '%' stripped: "-1.25%" becomes -1.25
                    // and selects the down color, while "0.00%" selects the up color. Any
                    // exception is printed, and the text below is still set.
                    if (ConvertUtil.convertToDouble(ConvertUtil.formatString(upDown).replace("%", ""))>=0){
                        helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                    }else{
                        helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                helper.setText(R.id.market_sb, rate);
            }
            // The link button's flag is false when there is no about-link; otherwise it is true
            // and the button takes child clicks.
            if (TextUtils.isEmpty(item.getAboutLink())) {
                helper.setGone(R.id.link_sb, false);
            } else {
                helper.setGone(R.id.link_sb, true).addOnClickListener(R.id.link_sb);
            }
            // Title and info colors are set on every bind, so a reused row never keeps colors from
            // an earlier item.
            helper.setTextColor(R.id.title_actv, ContextCompat.getColor(mContext,R.color.text1))
                    .setTextColor(R.id.info_actv, ContextCompat.getColor(mContext,R.color.text3));

            ((SuperButton) helper.getView(R.id.market_sb)).setShapeSolidColor(ContextCompat.getColor(mContext,R.color.select_bg)).setUseShape();
            ((SuperButton) helper.getView(R.id.link_sb)).setShapeSolidColor(ContextCompat.getColor(mContext,R.color.select_bg)).setUseShape();
        }else if (item.getItemType()==1){
            // Same steps as type 0 but without the cover image; when changing either branch, keep
            // the two in step.
            String middle;
            if (!TextUtils.isEmpty(item.getTags())) {
                if (item.getNewsType() == 0) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext,R.color.red));
                } else if (item.getNewsType() == 5) {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext,R.color.blue));
                } else {
                    helper.setTextColor(R.id.tag_actv, ContextCompat.getColor(mContext,R.color.red));
                }
                helper.setGone(R.id.tag_actv, true)
                        .setText(R.id.tag_actv, item.getTags());
            } else {
                helper.setGone(R.id.tag_actv, false);
            }

            if (TextUtils.isEmpty(item.getTags()))
                middle = "";
            else
                middle = dot;
            String tempInfo = middle + ConvertUtil.formatString(item.getRemarkInfo()) + dot + ConvertUtil.formatString(item.getReadNum()) + mContext.getString(R.string.s_read);

            helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
                    .setText(R.id.info_actv, tempInfo)
                    .addOnClickListener(R.id.cl);

            if (item.getSymbol() == null) {
                helper.setGone(R.id.market_sb, false);
            } else {
                helper.setGone(R.id.market_sb, true).addOnClickListener(R.id.market_sb);
                String upDown=ConvertUtil.formatString(item.getSymbol().getUpDown());
                String rate = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + upDown;
                try {
                    if (ConvertUtil.convertToDouble(ConvertUtil.formatString(upDown).replace("%", ""))>=0){
                        helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
                    }else{
                        helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                helper.setText(R.id.market_sb, rate);
            }
            if (TextUtils.isEmpty(item.getAboutLink())) {
                helper.setGone(R.id.link_sb, false);
            } else {
                helper.setGone(R.id.link_sb, true).addOnClickListener(R.id.link_sb);
            }
            helper.setTextColor(R.id.title_actv, ContextCompat.getColor(mContext,R.color.text1))
                    .setTextColor(R.id.info_actv, ContextCompat.getColor(mContext,R.color.text3));

            ((SuperButton) helper.getView(R.id.market_sb)).setShapeSolidColor(ContextCompat.getColor(mContext,R.color.select_bg)).setUseShape();
            ((SuperButton) helper.getView(R.id.link_sb)).setShapeSolidColor(ContextCompat.getColor(mContext,R.color.select_bg)).setUseShape();

        }else if (item.getItemType()==2){
            // The type-2 title is shown as plain text rather than through Html.fromHtml, and the
            // more_actv label takes child clicks.
            helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getTitle()))
                    .addOnClickListener(R.id.more_actv);
             ((RecyclerView)helper.getView(R.id.rv)).setItemAnimator(new DefaultItemAnimator());
             ((RecyclerView)helper.getView(R.id.rv)).setHasFixedSize(true);
            // The nested RecyclerView gets a new animator, the fixed-size flag and a new adapter
            // on every bind. The adapter starts empty and has the shared listener attached before
            // its data arrives.
            InformationListAdapter rowAdapter = new InformationListAdapter(new ArrayList<>());
            rowAdapter.setOnItemChildClickListener(reportClickListener);
            ((RecyclerView)helper.getView(R.id.rv)).setAdapter(rowAdapter);
            // Each type-2 row gets its own nested adapter holding that row's reports.
            rowAdapter.setNewData(item.getReport());
            // Title and more-label colors are reset on each bind, as in the article rows.
            helper.setTextColor(R.id.title_actv, ContextCompat.getColor(mContext,R.color.text1))
                    .setTextColor(R.id.more_actv, ContextCompat.getColor(mContext,R.color.text3));
        }
    }


    /**
     * Binds one report inside a type-2 row: a cover image loaded as a drawable, the tag name and
     * the title. The image, background and tag button take child clicks, which reportClickListener
     * handles.
     */
    static class InformationListAdapter extends BaseQuickAdapter<ExternNewsRecommendEntity.DataBean.ListBean.ReportBean, BaseViewHolder> {

        public InformationListAdapter(List<ExternNewsRecommendEntity.DataBean.ListBean.ReportBean> data) {
            super(R.layout.item_information_list_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExternNewsRecommendEntity.DataBean.ListBean.ReportBean item) {
            // Null reports return early.
            if (item == null) return;

            // The image arrives through a callback. A loaded drawable goes into riv; a failed load
            // puts the default project image there instead.
            ImageLoader.getDrawable(mContext, ConvertUtil.formatString(item.getConverImg()), new IGetDrawableListener() {
                @Override
                public void onDrawable(Drawable drawable) {
                    helper.setImageDrawable(R.id.riv, drawable);
                }

                @Override
                public void onFailed() {
                    helper.setImageDrawable(R.id.riv, ContextCompat.getDrawable(mContext,R.mipmap.found_project_default));
                }
            });
            helper.setText(R.id.sb, ConvertUtil.formatString(item.getTagName()))
                    .setText(R.id.actv, ConvertUtil.formatString(item.getTitle()))
                    .addOnClickListener(R.id.riv)
                    .addOnClickListener(R.id.bg)
                    .addOnClickListener(R.id.sb);
            // The divider flag is true only for the last report: with three reports, position 2
            // equals size 3 minus 1.
            helper.setGone(R.id.line_view,helper.getAdapterPosition() == mData.size() - 1);

        }
    }



}
