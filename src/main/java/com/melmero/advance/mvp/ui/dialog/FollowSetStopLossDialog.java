/*
 * Shows a non-cancelable dialog with a single stop-loss rate field, optionally pre-filled from
 * setStopLossRate. After the view is created it waits 500 ms, then focuses the field, opens the
 * keyboard and moves the cursor. The save button hides the keyboard and hands the raw text to the
 * listener without dismissing the dialog, while the close icon dismisses it. It uses a plain
 * RxPresenter and makes no requests.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.util.AppUtils;
import com.module.common.util.EditUtils;
import com.module.common.util.IMEUtils;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.presenter.RxPresenter;

/** 跟单止损设置弹窗 */
public class FollowSetStopLossDialog extends BaseDialogFragment<RxPresenter, FollowSetStopLossDialog> {

    protected AppCompatImageView closeAciv;
    protected AppCompatEditText stopLossAcet;
    protected SuperButton saveSetSb;

    private OnFollowSetClickListener onFollowSetClickListener;

    /**
     * Read only in initViewCreated, so setStopLossRate must be called before the view is created
     * to pre-fill the field; an empty value leaves the field untouched.
     */
    private String stopLossRate = "";

    public static FollowSetStopLossDialog create() {
        return new FollowSetStopLossDialog();
    }

    @Override
    public void onStart() {
        mDialogWidthRate = 0.75f;
        mDialogHeightRate = 0;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        //点击外部不能取消
        mCancelOutside = false;
        //物理键 返回键不能取消
        mKeycodeBack = false;

        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        /*软键盘冲突清空*/
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        closeAciv = view.findViewById(R.id.close_aciv);
        stopLossAcet = view.findViewById(R.id.stop_loss_acet);
        saveSetSb = view.findViewById(R.id.save_set_sb);

        //止损比例输入
        if (!SetManager.isZh()) {
            stopLossAcet.addTextChangedListener(EdittextManager.getSizeEditTextWatcher(stopLossAcet, 14, 16));
        }
        stopLossAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(stopLossAcet));
        stopLossAcet.addTextChangedListener(EdittextManager.getAmountEditTextWatcher(stopLossAcet, 2));
        //设置获取焦点
        stopLossAcet.setFocusableInTouchMode(true);

        if (!TextUtils.isEmpty(stopLossRate)) {
            stopLossAcet.setText(stopLossRate);
        }

        // Runs 500 ms after view creation; setSelection after setText places the cursor in the
        // pre-filled rate.
        AppUtils.runOnUIDelayed(() -> {
            stopLossAcet.requestFocus();
            IMEUtils.showSoftInput(stopLossAcet);
            EditUtils.setSelection(stopLossAcet);
        }, 500);

        //关闭
        closeAciv.setOnClickListener(v -> dismiss());

        // Saving passes the text as typed, possibly empty, and leaves closing the dialog to the
        // listener.
        saveSetSb.setOnClickListener(new ClickProxy(v -> {
            IMEUtils.hideSoftInput(stopLossAcet);
            if (onFollowSetClickListener != null) {
                onFollowSetClickListener.onFollowClick(stopLossAcet.getText().toString());
            }
        }));
    }

    @Override
    public void onSupportInvisible() {
        IMEUtils.hideSoftInput(mContext);
        super.onSupportInvisible();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_set_stop_loss;
    }

    public FollowSetStopLossDialog setOnFollowSetClickListener(
            OnFollowSetClickListener onFollowSetClickListener) {
        this.onFollowSetClickListener = onFollowSetClickListener;
        return this;
    }

    /**
     * Returns void, unlike the other setter, so it cannot be chained after create().
     */
    public void setStopLossRate(String rate) {
        stopLossRate = rate;
    }

    public interface OnFollowSetClickListener {
        void onFollowClick(String stopLossRate);
    }

}
