/*
 * Shows a promotional image popup and sends a tap on the image to an in-app destination chosen by
 * the notice entry's jump type. The caller supplies the bitmap and the entry through chained
 * setters before the view is created. The caller may also register a listener that is told when
 * the view is built and when the dialog is destroyed. Tapping the image runs clickActivity and
 * then dismisses the dialog; the close icon only dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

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
import com.module.common.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 日常活动弹框
 */
public class EventPopupDialog extends BaseDialogFragment<RxBasePresenter, EventPopupDialog> {

    public static EventPopupDialog create() {
        return new EventPopupDialog();
    }

    private AppCompatImageView activityAciv;
    private AppCompatImageView closeAciv;

    /**
     * Set into the image view once, during view creation, so setBitmap has to come before that.
     */
    private Bitmap bitmap;
    /**
     * The entry whose jump type, link and params decide where a tap goes; clickActivity
     * dereferences it without a null check.
     */
    private GetPopNoticeEntity.DataBean.ListBean dataBean;

    @Override
    protected void initViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        // The listener is told about view creation before the image and the click handlers are set
        // up.
        if (onDestroyListener != null) {
            onDestroyListener.initViewCreated();
        }
        activityAciv = rootView.findViewById(R.id.activity_aciv);
        closeAciv = rootView.findViewById(R.id.close_aciv);
        activityAciv.setImageBitmap(bitmap);
        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        activityAciv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation runs first and the dialog closes afterwards, including when
                // clickActivity returns early or does nothing.
                clickActivity(mContext, dataBean);
                dismiss();
            }
        }));
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_event_popup;
    }

    public EventPopupDialog setGetPopupEntityData(GetPopNoticeEntity.DataBean.ListBean dataBean) {
        this.dataBean = dataBean;
        return this;
    }

    /**
     * The jump type selects the destination. "1" and "2" post RxBus events tagged tag_trade. "3"
     * opens the discover screen. "6" and "7" open notifications at index 0 or 1. "8" opens
     * quotation details for a symbol. "11" starts the deposit check. "99" opens a web link.
     */
    public void clickActivity(AppCompatActivity context, GetPopNoticeEntity.DataBean.ListBean dataBean) {
        // Jump types are strings; unknown or missing values do nothing but still close the dialog
        // after the click.
        if (dataBean.getJumpType() == null) {
            return;
        }
        switch (dataBean.getJumpType()) {
            case "1":
                RxBus.getDefault().post("event_chart", "tag_trade");
                break;
            case "2":
                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                break;
            case "3":
                DiscoverActivity.start(mContext, 0);
                break;
            case "6":
                // A logged-out user gets no navigation here or in "7" and "11", and the dialog
                // still closes.
                if (UserInfoManager.isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("index", String.valueOf(0));
                    NotificationsActivity.start(context, map);
                }
                break;
            case "7":
                if (UserInfoManager.isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("index", String.valueOf(1));
                    NotificationsActivity.start(context, map);
                }
                break;
            case "8":
                // Nothing opens without params; the symbol and its display name are passed as
                // string map entries.
                if (dataBean.getParam() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("symbol", dataBean.getParam().getSymbol());
                    map.put("symbolName", dataBean.getParam().getSymbolName());
                    QuotationDetailsActivity.start(context, map);
                }
                break;
            case "11":
                if (UserInfoManager.isLogin()) {
                    UserInfoManager.startDepositForCheck(mContext);
                }
                break;

            case "99":
                final String webHref = dataBean.getLink();
                // An empty or null link opens nothing; return and break both end the method here.
                if (TextUtils.isEmpty(webHref)) {
                    return;
                }
                PublicRequestManager.toWeb(context, "", webHref);
                break;
            default:
                break;
        }
    }

    public EventPopupDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Optional hooks; when it is null, both the creation and the destroy notices are skipped.
     */
    private OnDestroyListener onDestroyListener;

    public EventPopupDialog setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
        return this;
    }

    @Override
    public void onDestroy() {
        // The listener is notified after the base fragment's own teardown.
        super.onDestroy();
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }
    }

    public interface OnDestroyListener {

        void initViewCreated();

        void onDestroy();
    }
}
