/*
 * Shows push notifications in two row layouts chosen by each entry's item type, as registered in
 * the constructor: type 0 uses the first layout and type 1 the second. Both render content and
 * creation time as HTML text. The second layout adds a user section with the business content and
 * registers an extra click target for it.
 */
package com.melmero.advance.mvp.ui.adapter;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetPushNotificationListEntity;
import com.module.common.adapter.base.BaseMultiItemQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class NotificationsListAdapter extends BaseMultiItemQuickAdapter<GetPushNotificationListEntity.DataBean, BaseViewHolder> {


    public NotificationsListAdapter(List<GetPushNotificationListEntity.DataBean> data) {
        super(data);
        addItemType(0, R.layout.item_notifications_list_one);
        addItemType(1, R.layout.item_notifications_list_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPushNotificationListEntity.DataBean item) {
        if (item == null) return;
        helper.addOnClickListener(R.id.content_cl);
        // Any type other than 1 falls to the else branch, so only type 1 fills the user_* views.
        // In that branch time_actv and user_time_actv both show the same createTime.
        if (item.getItemType() == 1) {
            helper.setText(R.id.content_actv, Html.fromHtml(ConvertUtil.formatString(item.getContent())))
                    .setText(R.id.time_actv,Html.fromHtml(ConvertUtil.formatString(item.getCreateTime())))
                    .setText(R.id.user_content_actv, Html.fromHtml(ConvertUtil.formatString(item.getBizContent())))
                    .setText(R.id.user_time_actv, Html.fromHtml(ConvertUtil.formatString(item.getCreateTime())))
                    .addOnClickListener(R.id.user_content_cl);
        } else {
            helper.setText(R.id.content_actv, Html.fromHtml(ConvertUtil.formatString(item.getContent())))
                    .setText(R.id.time_actv, Html.fromHtml(ConvertUtil.formatString(item.getCreateTime())))
                    .addOnClickListener(R.id.content_cl);
        }
    }

}
