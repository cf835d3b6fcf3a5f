/*
 * Shows a pop-up notice built from a GetPopNoticeEntity list item and routes the user to the
 * screen its jump type names when they confirm. setGetPopupEntityData must be called before the
 * view is built, because initViewCreated reads the title, the HTML content and the jump type
 * straight from dataBean. The confirm button reads "view details" for the eight jump types that
 * clickActivity handles and shows an acknowledgement text for any other type; on click it runs
 * clickActivity and then dismisses. An optional OnDestroyListener is told when view setup begins
 * and after the fragment is destroyed.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetPopNoticeEntity;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.NotificationsActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.html.Html;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述: 通知弹框
 **/
@SuppressLint("NonConstantResourceId")
public class NotificationPopupDialog extends BaseDialogFragment<RxBasePresenter, NotificationPopupDialog> {

    private AppCompatImageView topBgAciv;
    private AppCompatImageView topIconAciv;
    private AppCompatImageView tipsBgAciv;
    private AppCompatTextView titleActv;
    private AppCompatTextView contentActv;
    private ConstraintLayout contentCl;
    private AppCompatTextView confirmActv;

    private OnDestroyListener onDestroyListener;
    private GetPopNoticeEntity.DataBean.ListBean dataBean;

    public static NotificationPopupDialog create() {
        return new NotificationPopupDialog();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // The listener's initViewCreated hook fires before any view lookup or text binding in this
        // method.
        if (onDestroyListener != null) {
            onDestroyListener.initViewCreated();
        }

        contentActv = view.findViewById(R.id.content_actv);
        confirmActv = view.findViewById(R.id.confirm_actv);
        contentCl = view.findViewById(R.id.content_cl);
        topBgAciv = view.findViewById(R.id.top_bg_aciv);
        tipsBgAciv = view.findViewById(R.id.tips_bg_aciv);
        topIconAciv = view.findViewById(R.id.top_icon_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        titleActv.setText(ConvertUtil.formatString(dataBean.getTitle()));
        // Content is parsed as HTML, so markup in the notice text is rendered as formatted text
        // rather than shown literally.
        contentActv.setText(Html.fromHtml(ConvertUtil.formatString(dataBean.getContent())));

        String jumpType = dataBean.getJumpType();

        // This list must stay in step with the cases in clickActivity. A type added there but not
        // here would still act on click while labelled with the acknowledgement text.
        if (
                "1".equals(jumpType)
                || "2".equals(jumpType)
                || "3".equals(jumpType)
                || "6".equals(jumpType)
                || "7".equals(jumpType)
                || "8".equals(jumpType)
                || "11".equals(jumpType)
                || "99".equals(jumpType)
        ) {
            confirmActv.setText(R.string.s_view_details);

        } else {
            confirmActv.setText(R.string.s_i_konw_ok);
        }

        // Dismissal follows the jump attempt even when clickActivity does nothing, for example for
        // a logged-out user on types 6, 7 or 11.
        confirmActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击跳转
                clickActivity(mContext, dataBean);
                dismiss();
            }
        }));

    }

    public NotificationPopupDialog setGetPopupEntityData(GetPopNoticeEntity.DataBean.ListBean dataBean) {
        this.dataBean = dataBean;
        return this;
    }

    /**
     * 点击
     */
    public void clickActivity(AppCompatActivity context, GetPopNoticeEntity.DataBean.ListBean dataBean) {
        // A missing jump type does nothing; unknown types fall through and do nothing.
        if (dataBean.getJumpType() == null) {
            return;
        }
        switch (dataBean.getJumpType()) {
            case "1": //交易界面
                // Types 1 and 2 open no screen directly; they post a tag_trade event on RxBus and
                // leave navigation to whatever subscribes to event_chart or
                // event_order_position_live.
                RxBus.getDefault().post("event_chart", "tag_trade");
                break;
            case "2": //持仓页面
                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                break;
            case "3"://发现页面
                DiscoverActivity.start(mContext, 0);
                break;
            case "6": //资金流水
                // Fund and trade records open only for a signed-in user; otherwise the tap just
                // closes the dialog. The index value, 0 here and 1 for type 7, is the only
                // difference between the two cases.
                if (UserInfoManager.isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("index", "0");
                    NotificationsActivity.start(context, map);
                }
                break;
            case "7": //交易流水
                if (UserInfoManager.isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("index", "1");
                    NotificationsActivity.start(context, map);
                }
                break;
            case "8": //品种详情
                // Without a param object there is no symbol to pass, so the tap does nothing.
                if (dataBean.getParam() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("symbol", dataBean.getParam().getSymbol());
                    map.put("symbolName", dataBean.getParam().getSymbolName());
                    QuotationDetailsActivity.start(context, map);
                }
                break;
            case "11": //入金
                if (UserInfoManager.isLogin()) {
                    // A signed-in user goes through UserInfoManager.startDepositForCheck; for
                    // anyone else nothing happens.
                    UserInfoManager.startDepositForCheck(mContext);
                }
                break;
            case "99": //网页链接
                String link = dataBean.getLink();
                // An empty or null link returns early, which has the same effect as the break
                // below. A non-empty link is passed to PublicRequestManager.toWeb with an empty
                // string as the second argument.
                if (TextUtils.isEmpty(link)) {
                    return;
                } else {
                    PublicRequestManager.toWeb(context, "", link);
                }
                break;
        }
    }

    public NotificationPopupDialog setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy(), so the listener fires once the fragment's own teardown
        // has run.
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_event_notification;
    }

    public interface OnDestroyListener {
        public void onDestroy();

        public void initViewCreated();
    }
}
