/*
 * Binds feedback conversation rows in two layouts chosen by item view type. Type 0 rows show a
 * fixed support icon, and type 1 rows show the signed-in user's head picture taken from
 * UserInfoManager. Content and short date time pass through ConvertUtil and are rendered as HTML.
 * The separator flag depends on whether the row is the last one in mData.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.widget.ImageView;

import com.melmero.advance.R;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetFeddbackListEntity;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class FeedbackRecordListAdapter extends BaseMultiItemQuickAdapter<GetFeddbackListEntity.DataBean.ListFeedbackListBean, BaseViewHolder> {

    public FeedbackRecordListAdapter(List<GetFeddbackListEntity.DataBean.ListFeedbackListBean> data) {
        super(data);
        addItemType(0, R.layout.item_feedback_record_list_one);
        addItemType(1, R.layout.item_feedback_record_list_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFeddbackListEntity.DataBean.ListFeedbackListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.content_actv, Html.fromHtml(ConvertUtil.formatString(item.getContent())))
                .setText(R.id.time_actv, Html.fromHtml(ConvertUtil.formatString(item.getShortDateTime())));

        // The flag is true only for the final row: with 5 items, position 4 passes true and
        // positions 0 to 3 pass false.
        helper.setGone(R.id.line_view, helper.getAdapterPosition() == mData.size() - 1 ? true : false);

        if (helper.getItemViewType() == 0) {
            helper.setImageResource(R.id.riv, R.mipmap.message_icon_kefu);
        } else if (helper.getItemViewType() == 1) {
            GetUserInfoEntity.DataBean userInfo = UserInfoManager.getUserInfo();
            // Without cached user info the method stops here and does not touch the image view for
            // this bind.
            if (userInfo == null) {
                return;
            }
            ImageLoader.displayImage(mContext, ConvertUtil.formatString(userInfo.getHeadpicUrl()), (ImageView) helper.getView(R.id.riv));
        }
    }

}
