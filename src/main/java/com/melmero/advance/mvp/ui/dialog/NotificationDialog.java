/*
 * Asks the user to allow push notifications. The close icon only dismisses. The go button, whose
 * listener is wrapped in ClickProxy, first passes goSb to the optional OnViewClickListener, then
 * calls AndroidUtils.goToSet with the dialog's context, and finally dismisses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.AndroidUtils;
import com.module.common.widget.superview.SuperButton;

/**
 * @描述: 推送消息授权对话框
 **/
public class NotificationDialog extends BaseDialogFragment<RxBasePresenter, NotificationDialog> {

    private AppCompatImageView bgAciv;
    private AppCompatTextView titleActv;
    private AppCompatTextView desActv;
    private AppCompatImageView closeAciv;
    private AppCompatImageView showAciv;
    private SuperButton goSb;

    private OnViewClickListener onViewClickListener;

    public static NotificationDialog create() {
        return new NotificationDialog();
    }

    public NotificationDialog setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
        return this;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        bgAciv = view.findViewById(R.id.bg_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        desActv = view.findViewById(R.id.des_actv);
        closeAciv = view.findViewById(R.id.close_aciv);
        showAciv = view.findViewById(R.id.show_aciv);
        goSb = view.findViewById(R.id.go_sb);

        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        goSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    // The listener always receives goSb rather than the view argument of this
                    // click. It runs before goToSet and dismiss, so it is called while the dialog
                    // is still showing.
                    onViewClickListener.onClick(goSb);
                }

                //跳转到设置
                AndroidUtils.goToSet(mContext);
                dismiss();
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notification;
    }

    public interface OnViewClickListener {
        void onClick(View view);
    }
}
