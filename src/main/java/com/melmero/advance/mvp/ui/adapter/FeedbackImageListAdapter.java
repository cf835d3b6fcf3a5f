/*
 * Shows feedback attachments in slots. An empty item is the add-photo slot, shown with a
 * placeholder and no delete icon. The item "-1" shows a PDF icon, and any other item is loaded as
 * an image by ImageLoader.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class FeedbackImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedbackImageListAdapter(List<String> data) {
        super(R.layout.item_feed_back_image_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The delete click is registered on every row, but the delete icon is hidden in the add
        // slot.
        helper.addOnClickListener(R.id.del_image_aciv);
        // A null or empty item marks the add slot, which is the only row whose image is clickable.
        if (TextUtils.isEmpty(item)) {
            helper.setImageResource(R.id.image_aciv, R.mipmap.opinion_icon_photo)
                    .setGone(R.id.del_image_aciv, false)
                    .addOnClickListener(R.id.image_aciv);
        } else {
            helper.setGone(R.id.del_image_aciv, true);
            // "-1" is a marker for a PDF attachment, so a fixed icon is shown instead of loading
            // it as an image.
            if (item.equals("-1")) {
                ((AppCompatImageView) helper.getView(R.id.image_aciv)).setImageResource(R.mipmap.pic_pdf);
            } else {
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(item), (ImageView) helper.getView(R.id.image_aciv));
            }
        }
    }
}
