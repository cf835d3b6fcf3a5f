/*
 * Builds a two-button message dialog. Its title, description, button labels and centring flag are
 * stored by chained setters and applied to the views only in initViewCreated, so every setter has
 * to run before the dialog's view is created. Both buttons report to one OnBackClickListener,
 * which tells them apart by the clicked View. After the first layout pass, the description's
 * alignment is chosen from its line count.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

public class CommonTypeTwoDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeTwoDialog> {

    private AppCompatTextView titleActv;
    private AppCompatTextView desActv;
    private SuperButton leftActv;
    private SuperButton rightActv;

    public static CommonTypeTwoDialog create() {
        return new CommonTypeTwoDialog();
    }

    /**
     * Holds this dialog so the anonymous click listeners below, where this means the listener, can
     * hand the dialog to the callback.
     */
    private CommonTypeTwoDialog dialogFragment;
    private String title = "";
    private String des = "";
    private String left = "";
    private String right = "";
    private boolean isCenter = false;

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        dialogFragment = this;
        titleActv = (AppCompatTextView) rootView.findViewById(R.id.title_actv);
        desActv = (AppCompatTextView) rootView.findViewById(R.id.des_actv);
        leftActv = (SuperButton) rootView.findViewById(R.id.left_actv);
        rightActv = (SuperButton) rootView.findViewById(R.id.right_actv);


        titleActv.setText(title);
        desActv.setText(des);
        // Sets an early gravity before layout; the pre-draw check below decides the final
        // alignment anyway.
        if (isCenter) {
            desActv.setGravity(Gravity.CENTER);
        }
        leftActv.setText(left);
        rightActv.setText(right);
        // Neither button dismisses the dialog; the callback gets the clicked view and the dialog
        // and must close it itself. With no listener set, clicks do nothing.
        leftActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
        rightActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
        // Runs once, just before the first draw, when getLineCount is known from layout.
        desActv.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first keeps this from running again on every later draw.
                        desActv.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Text longer than two lines stays centred only when isCenter is set and
                        // is otherwise left-aligned, while one or two lines are always centred;
                        // for example, four lines with isCenter false end up left-aligned.
                        if (desActv.getLineCount() > 2) {
                            if (isCenter) {
                                desActv.setGravity(Gravity.CENTER);
                            } else {
                                desActv.setGravity(Gravity.LEFT);
                            }
                        } else {
                            desActv.setGravity(Gravity.CENTER);
                        }
                        // Returning true lets the current frame draw instead of being skipped.
                        return true;
                    }
                });
    }

    public CommonTypeTwoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeTwoDialog setDes(String des) {
        this.des = des;
        return this;
    }

    public CommonTypeTwoDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeTwoDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public CommonTypeTwoDialog setCenter(boolean center) {
        isCenter = center;
        return this;
    }

    public CommonTypeTwoDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    private OnBackClickListener onBackClickListener;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_two;
    }

    /**
     * One callback serves both buttons; compare v.getId() with the left or right button id to know
     * which was tapped.
     */
    public interface OnBackClickListener {
        void backClick(View v, CommonTypeTwoDialog dialogFragment);
    }
}
