/*
 * Asks the user to pick one of two handling types, manual or follow, in a centred dialog that the
 * back key and an outside touch cannot close. The two round checkbox icons work as a radio pair
 * driven by handleType, and their text labels forward taps to them. Confirm passes the current
 * handleType and the dialog to OnFollowHandleClickListener but does not dismiss the dialog, so the
 * listener decides whether to close it. The close icon dismisses the dialog without notifying the
 * listener.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.presenter.RxPresenter;

/**
 * 用户选择平仓方式
 */
public class FollowHandlePosDialog extends BaseDialogFragment<RxPresenter, FollowHandlePosDialog> {

    protected AppCompatTextView tipsActv;
    protected AppCompatImageView closeAciv;
    protected AppCompatImageView manualAciv;
    protected AppCompatTextView manualActv;
    protected AppCompatImageView followAciv;
    protected AppCompatTextView followActv;
    protected SuperButton confirmSb;

    private String tips = "";
    private String confirmText = "";
    /**
     * Starts as HANDLE_TYPE_MANUAL and changes only in the two icon handlers, so confirming
     * without any tap reports 1.
     */
    private int handleType = HANDLE_TYPE_MANUAL;
    private OnFollowHandleClickListener onFollowHandleClickListener;

    public static final int HANDLE_TYPE_MANUAL = 1;//自主平仓
    public static final int HANDLE_TYPE_FOLLOW = 2;//继续跟单平仓

    public static FollowHandlePosDialog create() {
        return new FollowHandlePosDialog();
    }

    @Override
    public void onStart() {
        // A 0.75 width rate with a 0 height rate, centred. These are set before super.onStart() so
        // the base class uses them. The back key, outside touch and setCancelable all block
        // cancelling, leaving the close icon or the listener as the only ways out.
        mDialogWidthRate = 0.75f;
        mDialogHeightRate = 0.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = false;
        setCancelable(false);
        
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        tipsActv = view.findViewById(R.id.tips_actv);
        closeAciv = view.findViewById(R.id.close_aciv);
        manualAciv = view.findViewById(R.id.manual_aciv);
        manualActv = view.findViewById(R.id.manual_actv);
        followAciv = view.findViewById(R.id.follow_aciv);
        followActv = view.findViewById(R.id.follow_actv);
        confirmSb = view.findViewById(R.id.confirm_sb);

        tipsActv.setText(tips);

        confirmSb.setText(confirmText);

        closeAciv.setOnClickListener(view1 -> dismiss());

        manualAciv.setOnClickListener(new ClickProxy(view1 -> {
            // The icons are swapped only when the choice actually changes, so tapping the option
            // that is already selected does nothing.
            if (handleType != HANDLE_TYPE_MANUAL) {
                handleType = HANDLE_TYPE_MANUAL;
                manualAciv.setImageResource(R.mipmap.icon_checkbox_round_yes);
                followAciv.setImageResource(R.mipmap.icon_checkbox_round_no);
            }
        }));

        // performClick sends the label tap through the icon's own handler, so the selection logic
        // stays in one place. For example, tapping followActv runs the follow handler, which sets
        // handleType to 2 and swaps the icons.
        manualActv.setOnClickListener(new ClickProxy(view1 -> manualAciv.performClick()));

        followAciv.setOnClickListener(new ClickProxy(view1 -> {
            if (handleType != HANDLE_TYPE_FOLLOW) {
                handleType = HANDLE_TYPE_FOLLOW;
                manualAciv.setImageResource(R.mipmap.icon_checkbox_round_no);
                followAciv.setImageResource(R.mipmap.icon_checkbox_round_yes);
            }
        }));

        followActv.setOnClickListener(new ClickProxy(view1 -> followAciv.performClick()));

        confirmSb.setOnClickListener(new ClickProxy(view1 -> {
            if (onFollowHandleClickListener != null) {
                // Inside the lambda, "this" is the dialog, passed as a DialogFragment so the
                // listener can dismiss it after acting on handleType.
                onFollowHandleClickListener.onFollowHandleClick(this, handleType);
            }
        }));

    }

    public FollowHandlePosDialog setOnFollowHandleClickListener(OnFollowHandleClickListener onFollowHandleClickListener) {
        this.onFollowHandleClickListener = onFollowHandleClickListener;
        return this;
    }

    public interface OnFollowHandleClickListener {
        /**
         * handleType is HANDLE_TYPE_MANUAL (1) or HANDLE_TYPE_FOLLOW (2).
         */
        void onFollowHandleClick(DialogFragment dialogFragment, int handleType);
    }

    /**
     * Tips and confirm text are read once in initViewCreated, so they must be set before the view
     * is created.
     */
    public FollowHandlePosDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public FollowHandlePosDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_handle_pos;
    }
}
