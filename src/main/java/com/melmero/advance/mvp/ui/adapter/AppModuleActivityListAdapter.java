/*
 * Renders a mixed list of app module entries, where each item's type value picks one of five
 * activity layouts. Each type has its own binding branch in convert. Types 0, 5 and 6 show icons
 * through ImageLoader.displayGifImage with the application context. Type 1 repeats the
 * coloured-button and quote-line logic of AppModule2ListAdapter. Type 2 builds a course-style row
 * whose divider is hidden on the last item. Click registration differs per type, so the host must
 * handle lly, sb, hour_actv or cl, depending on the layout.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.melmero.advance.manager.AppUIModeManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;

import java.util.List;

public class AppModuleActivityListAdapter extends BaseMultiItemQuickAdapter<AppModuleEntity.DataBean.ListBean, BaseViewHolder> {
    /**
     * The list passed in becomes the adapter's data. Each item's type must be one of the values
     * registered below, or no layout matches it.
     */
    public AppModuleActivityListAdapter(List<AppModuleEntity.DataBean.ListBean> data) {
        super(data);
        // Type values do not follow layout order: type 5 uses the third layout and type 2 the
        // fourth. Keep the convert branches in step when changing these pairs.
        addItemType(0, R.layout.item_activity_one_list);
        addItemType(1, R.layout.item_activity_two_list);
        addItemType(5, R.layout.item_activity_three_list);
        addItemType(2, R.layout.item_activity_four_list);
        addItemType(6, R.layout.item_activity_five_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        // Type 0 shows a title and logo, with the whole lly container clickable.
        if (helper.getItemViewType() == 0) {
            helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getTitle()))
                    .addOnClickListener(R.id.lly);
            ImageLoader.displayGifImage(App.getInstance(), ConvertUtil.formatString(item.getIcon()), (ImageView) helper.getView(R.id.logo_aciv));
        } else if (helper.getItemViewType() == 1) {
            if (AppUIModeManager.getInstance().isUIModeSwitch()) {
                // UI切换模式
                ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.div1)).setUseShape();
            }
            helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getDigest()))
                    .addOnClickListener(R.id.sb);
            // For example, position 5 gives (5 + 1) % 3 == 0 and takes c_8a7be2. Position 3 gives
            // 3 % 3 == 0 and takes theme. Position 4 falls through to blue.
            if ((helper.getAdapterPosition() + 1) % 3 == 0) {
                ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c_8a7be2)).setUseShape();
            } else if ((helper.getAdapterPosition() + 3) % 3 == 0) {
                ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.theme)).setUseShape();
            } else {
                ((SuperButton) helper.getView(R.id.sb)).setShapeSolidColor(ContextCompat.getColor(mContext, R.color.blue)).setUseShape();
            }
            try {
                if (item.getSymbol() != null) {
                    helper.setGone(R.id.hour_actv, true)
                            .addOnClickListener(R.id.hour_actv);
                    String contractName = ConvertUtil.formatString(item.getSymbol().getContractName());
                    String upDown = ConvertUtil.formatString(item.getSymbol().getUpDown());
                    helper.setText(R.id.hour_actv, new StringBuffer().append(contractName).append("  ").append(upDown));
                    // indexOf returning -1 means no minus sign, so the up colour applies. "-2.1%"
                    // would take the down colour.
                    if (upDown.indexOf("-") == -1) {
                        helper.setTextColor(R.id.hour_actv, SetManager.getUpColorRes(mContext));
                    } else {
                        helper.setTextColor(R.id.hour_actv, SetManager.getDownColorRes(mContext));
                    }
                } else {
                    helper.setGone(R.id.hour_actv, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (helper.getItemViewType() == 5) {
            helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getTitle()))
                    .setText(R.id.des_actv, ConvertUtil.formatString(item.getDescript()))
                    .addOnClickListener(R.id.sb);
            ImageLoader.displayGifImage(App.getInstance(), ConvertUtil.formatString(item.getIcon()), (ImageView) helper.getView(R.id.logo_aciv));
        } else if (helper.getItemViewType() == 2) {
            helper.setText(R.id.title_actv, item.getLevel())
                    .setText(R.id.num_actv, item.getLearnPerson())
                    .setText(R.id.des_actv, item.getContent())
                    .addOnClickListener(R.id.cl);
            // The divider is hidden only for the last item. With 4 items, position 3 gives 3 + 1
            // == 4 and hides line_view, while positions 0 to 2 show it.
            if ((helper.getAdapterPosition() + 1) == mData.size()) {
                helper.setGone(R.id.line_view, false);
            } else {
                helper.setGone(R.id.line_view, true);
            }
            helper.addOnClickListener(R.id.cl);
            ImageLoader.displayGifImage(App.getInstance(), ConvertUtil.formatString(item.getIcon()), (ImageView) helper.getView(R.id.icon_aciv));
        } else if (helper.getItemViewType() == 6) {
            ImageLoader.displayGifImage(App.getInstance(), ConvertUtil.formatString(item.getIcon()), (ImageView) helper.getView(R.id.icon_aciv));
        }

    }
}
