/*
 * Shows a full-rate, non-cancelable notice with HTML content, a share button, a view button and a
 * close icon. The share and view buttons report through OnDialogClickListener without closing the
 * dialog; the close icon only dismisses it. The content must be set through setContent before the
 * view is created, because it is applied once in initViewCreated.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.html.Html;
import com.module.common.widget.superview.SuperButton;

/**
 * 跟单平仓通知
 */
public class RemindFollowCloseProfitDialog extends BaseDialogFragment<RxBasePresenter, RemindFollowCloseProfitDialog> {

    protected AppCompatTextView contentActv;
    protected SuperButton shareSb;
    protected SuperButton viewSb;

    private OnDialogClickListener onDialogClickListener;

    private String content = "";

    public static RemindFollowCloseProfitDialog create() {
        RemindFollowCloseProfitDialog dialog = new RemindFollowCloseProfitDialog();
        return dialog;
    }

    @Override
    public void onStart() {

        // These window values are assigned before super.onStart(). Back presses and outside taps
        // are disabled, which leaves the close icon and the listener as the only exits.
        mDialogWidthRate = -1;
        mDialogHeightRate = -1;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = false;
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);

        contentActv = contentView.findViewById(R.id.content_actv);
        shareSb = contentView.findViewById(R.id.share_sb);
        viewSb = contentView.findViewById(R.id.view_sb);

        // The content is parsed as HTML, so markup in the string passed to setContent is rendered
        // rather than shown as text.
        contentActv.setText(Html.fromHtml(content));

        // The share button calls onNegativeClick and the view button calls onPositiveClick, so the
        // listener's negative callback means share here.
        shareSb.setOnClickListener(new ClickProxy(view -> {
            if (null != onDialogClickListener) {
                onDialogClickListener.onNegativeClick(RemindFollowCloseProfitDialog.this);
            }
        }));
        viewSb.setOnClickListener(new ClickProxy(view -> {
            if (null != onDialogClickListener) {
                onDialogClickListener.onPositiveClick(RemindFollowCloseProfitDialog.this);
            }
        }));

        // The close icon is looked up inline and not kept in a field, because nothing else in the
        // class uses it.
        contentView.findViewById(R.id.close_aciv).setOnClickListener(new ClickProxy(v -> {
            dismiss();
        }));
    }

    public RemindFollowCloseProfitDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public RemindFollowCloseProfitDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_remind_follow_close_profit;
    }
}
