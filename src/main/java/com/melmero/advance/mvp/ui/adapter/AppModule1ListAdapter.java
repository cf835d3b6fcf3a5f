/*
 * Binds app module entries into item_app_module_1_list rows, each with a title, an icon loaded
 * through ImageLoader.displayGifImage, and a tappable content_layout.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

public class AppModule1ListAdapter extends BaseQuickAdapter<AppModuleEntity.DataBean.ListBean, BaseViewHolder> {
    public AppModule1ListAdapter() {
        super(R.layout.item_app_module_1_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleEntity.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        // The title passes through ConvertUtil.formatString before display. Registering
        // content_layout routes taps on it to the adapter's item-child click callback, so the host
        // screen handles the action.
        helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getTitle()))
                .addOnClickListener(R.id.content_layout);
        ImageLoader.displayGifImage(mContext, ConvertUtil.formatString(item.getIcon()), (ImageView) helper.getView(R.id.icon_aciv));
    }
}
