/*
 * Binds special-topic news items into three row layouts chosen by item type, and type 2 rows hold
 * a nested horizontal list of reports. Types 0 and 1 share the tag, info-line, market and link
 * bindings, and only type 0 loads a cover image. Clicks on their children go through the outer
 * adapter's child-click registration. Each type-2 bind creates a fresh SpecialListAdapter whose
 * child clicks go to reportClickListener, which opens the clicked report's link in
 * WebCommonActivity.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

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

/**
 * 专题报道：列表adapter
 */
public class SpecialTopicListAdapter extends BaseMultiItemQuickAdapter<ExternNewsRecommendEntity.DataBean.ListBean, BaseViewHolder> {
  /**
   * The separator is read once from the application context at construction and reused in every
   * row's info line.
   */
  private final String dot = AppUtils.getAppContext().getString(R.string.s_dot);

  /**
   * Item types 0, 1 and 2 map to the three layouts. Type 2 hosts a nested horizontal list backed
   * by its own SpecialListAdapter.
   */
  public SpecialTopicListAdapter(List<ExternNewsRecommendEntity.DataBean.ListBean> data, AppCompatActivity mContext) {
    super(data);
    addItemType(0, R.layout.item_special_topic_list_one);
    addItemType(1, R.layout.item_special_topic_list_two);
    addItemType(2, R.layout.item_special_topic_list_three);
    // Starts the web page with the constructor's activity parameter, which shadows the adapter's
    // own mContext. The cast to SpecialListAdapter holds because this listener is only set on
    // nested adapters in convert.
    reportClickListener = (adapter, view, position) -> {
      if (view.getId() == R.id.riv || view.getId() == R.id.bg || view.getId() == R.id.sb) {
        // The page address comes from the clicked report's link through ApiManager.getHtmlName,
        // with an empty string as the second argument.
        String url = ApiManager.getHtmlName(ConvertUtil.formatString(((SpecialListAdapter) adapter).getItem(position).getLink()), "");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("mWebUrl", url);
        WebCommonActivity.start(mContext, stringMap);
      }
    };
  }

  /**
   * Report click listener shared by the nested adapters of all type-2 rows.
   */
  private final BaseQuickAdapter.OnItemChildClickListener reportClickListener;

  @Override
  protected void convert(BaseViewHolder helper, ExternNewsRecommendEntity.DataBean.ListBean item) {
    if (item == null) {
      return;
    }
    if (item.getItemType() == 0) {
      if (!TextUtils.isEmpty(item.getTags())) {
        // Tag colour: newsType 5 gives blue, and 0 or any other value gives red.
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
      // The separator leads only when tags exist. With tags, remark A and read count 12, the line
      // is dot + A + dot + 12 + the read suffix; without tags it starts at the remark.
      String text = (TextUtils.isEmpty(item.getTags()) ? "" : dot) + ConvertUtil.formatString(item.getRemarkInfo()) + dot +
          ConvertUtil.formatString(item.getReadNum()) + mContext.getString(R.string.s_read);
      helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
          .setText(R.id.info_actv, text)
          .addOnClickListener(R.id.cl);
      // The same default drawable is passed for both drawable arguments of the image load.
      ImageLoader.displayImageWithPlaceholder(mContext, ConvertUtil.formatString(item.getCoverImg()),
          helper.getView(R.id.new_img_aciv),
          ContextCompat.getDrawable(mContext, R.mipmap.found_news_default),
          ContextCompat.getDrawable(mContext, R.mipmap.found_news_default));
      // The market button is shown and made clickable only when the item carries a symbol.
      if (item.getSymbol() == null) {
        helper.setGone(R.id.market_sb, false);
      } else {
        helper.setGone(R.id.market_sb, true);
        helper.addOnClickListener(R.id.market_sb);
        String rate = ConvertUtil.formatString(item.getSymbol().getUpDown());
        String content = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + rate;
        try {
          // The sign of the rate, with % stripped, picks the colour: -1.5% gives -1.5 and the down
          // colour, and 0% gives 0 and the up colour. An exception here is printed, the text
          // colour is not set, and the button text is still set below.
          if (ConvertUtil.convertToDouble(ConvertUtil.formatString(rate).replace("%", "")) >= 0) {
            helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
          } else {
            helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        helper.setText(R.id.market_sb, content);
      }
      // The link button is shown and clickable only when aboutLink is non-empty.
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
    } else if (item.getItemType() == 1) {
      // Same bindings as type 0, without the cover image.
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
      String text = (TextUtils.isEmpty(item.getTags()) ? "" : dot) + ConvertUtil.formatString(item.getRemarkInfo()) + dot +
          ConvertUtil.formatString(item.getReadNum()) + mContext.getString(R.string.s_read);
      helper.setText(R.id.title_actv, Html.fromHtml(ConvertUtil.formatString(item.getTitle())))
          .setText(R.id.info_actv, text)
          .addOnClickListener(R.id.cl);
      if (item.getSymbol() == null) {
        helper.setGone(R.id.market_sb, false);
      } else {
        helper.setGone(R.id.market_sb, true);
        helper.addOnClickListener(R.id.market_sb);
        String rate = ConvertUtil.formatString(item.getSymbol().getUpDown());
        String content = ConvertUtil.formatString(item.getSymbol().getSymbol()) + " " + rate;
        try {
          if (ConvertUtil.convertToDouble(ConvertUtil.formatString(rate).replace("%", "")) >= 0) {
            helper.setTextColor(R.id.market_sb, SetManager.getUpColorRes(mContext));
          } else {
            helper.setTextColor(R.id.market_sb, SetManager.getDownColorRes(mContext));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        helper.setText(R.id.market_sb, content);
      }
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
    } else if (item.getItemType() == 2) {
      // Each bind attaches a nested adapter of its own holding this item's reports.
      helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getTitle()))
          .addOnClickListener(R.id.more_actv);
      ((RecyclerView) helper.getView(R.id.rv)).setItemAnimator(new DefaultItemAnimator());
      ((RecyclerView) helper.getView(R.id.rv)).setHasFixedSize(true);
      // Starting empty and then calling setNewData keeps reports from the holder's previous item
      // out of the nested list.
      SpecialListAdapter nestedAdapter = new SpecialListAdapter(new ArrayList<>());
      nestedAdapter.setOnItemChildClickListener(reportClickListener);
      ((RecyclerView) helper.getView(R.id.rv)).setAdapter(nestedAdapter);
      nestedAdapter.setNewData(item.getReport());
      helper.setTextColor(R.id.title_actv, ContextCompat.getColor(mContext, R.color.text1))
          .setTextColor(R.id.more_actv, ContextCompat.getColor(mContext, R.color.text3));
    }
  }

  /**
   * Binds one report card with image, tag name and title, and registers riv, bg and sb as click
   * children that reportClickListener handles.
   */
  static class SpecialListAdapter extends BaseQuickAdapter<ExternNewsRecommendEntity.DataBean.ListBean.ReportBean, BaseViewHolder> {

    public SpecialListAdapter(List<ExternNewsRecommendEntity.DataBean.ListBean.ReportBean> data) {
      super(R.layout.item_special_topic_list_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExternNewsRecommendEntity.DataBean.ListBean.ReportBean item) {
      if (item == null) {
        return;
      }
      // Loads the image through a callback; if loading fails, the default project image is shown
      // instead.
      ImageLoader.getDrawable(mContext, ConvertUtil.formatString(item.getConverImg()), new IGetDrawableListener() {
        @Override
        public void onDrawable(Drawable drawable) {
          helper.setImageDrawable(R.id.riv, drawable);
        }

        @Override
        public void onFailed() {
          ImageLoader.displayImage(mContext, R.mipmap.found_project_default, helper.getView(R.id.riv));
        }
      });
      helper.setText(R.id.sb, ConvertUtil.formatString(item.getTagName()))
          .setText(R.id.actv, ConvertUtil.formatString(item.getTitle()))
          .addOnClickListener(R.id.riv)
          .addOnClickListener(R.id.bg)
          .addOnClickListener(R.id.sb);
      // The flag passed for line_view is true only for the last report, measured against mData's
      // size when the row is bound.
      helper.setGone(R.id.line_view, helper.getAdapterPosition() == mData.size() - 1);
    }
  }
}
