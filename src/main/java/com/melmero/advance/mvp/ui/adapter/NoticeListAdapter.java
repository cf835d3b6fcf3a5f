/*
 * Binds each push-notification entry to a single-title row and registers a click on the title so
 * the host can react to taps. Rows whose entry carries a navigation path get a trailing arrow
 * icon.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetPushNotificationListEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<GetPushNotificationListEntity.DataBean, BaseViewHolder> {


    public NoticeListAdapter(List<GetPushNotificationListEntity.DataBean> data) {
        super(R.layout.item_notice_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPushNotificationListEntity.DataBean item) {
        if (item == null) return;
        helper.setText(R.id.notice_actv, ConvertUtil.formatString(item.getTitle())).addOnClickListener(R.id.notice_actv);
        // The arrow shows only when pathObj exists and its path is non-empty. The else branch
        // clears the drawable because rows are recycled and would otherwise keep an arrow from a
        // previous item.
        if ((item.getPathObj()!= null && !TextUtils.isEmpty(item.getPathObj().getPath()))){
            ((AppCompatTextView) helper.getView(R.id.notice_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.icon_jump_gray), null);
        }else {
            ((AppCompatTextView) helper.getView(R.id.notice_actv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
