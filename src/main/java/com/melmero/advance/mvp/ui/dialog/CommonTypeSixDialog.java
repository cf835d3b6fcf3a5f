/*
 * A dialog with an icon, a title and two buttons, configured through chained setters before it is
 * shown. initViewCreated copies the stored values into the views, wires both buttons to dismiss
 * and then call one shared backClick callback, and aligns the title by its wrapped line count
 * after layout. The listener tells the buttons apart by the View it receives.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

/**
 * 标题+左右按钮
 **/
public class CommonTypeSixDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeSixDialog> {

    private AppCompatImageView iconAciv;
    private AppCompatTextView titleActv;
    private SuperButton leftActv, rightActv;
    /**
     * Icon drawable resource; stays 0 when setIconRes is not called.
     */
    private int iconRes;
    /**
     * Empty-string defaults show blank text for any value left unset.
     */
    private String title = "", left = "", right = "";
    private CommonTypeSixDialog dialogFragment;
    private OnBackClickListener onBackClickListener;

    public static CommonTypeSixDialog create() {
        return new CommonTypeSixDialog();
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;
        iconAciv = view.findViewById(R.id.icon_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        leftActv = view.findViewById(R.id.left_actv);
        rightActv = view.findViewById(R.id.right_actv);
        iconAciv.setImageResource(iconRes);
        titleActv.setText(title);
        leftActv.setText(left);
        rightActv.setText(right);
        leftActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the callback, so every tap closes the dialog whether or
                // not a listener is set, and the listener cannot keep it open.
                dismiss();
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
        rightActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
        // After the first layout, a title of 3 or more lines is left-aligned and 1 or 2 lines stay
        // centered; the listener removes itself so the check happens once.
        titleActv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                titleActv.getViewTreeObserver().removeOnPreDrawListener(this);
                if (titleActv.getLineCount() > 2) {
                    titleActv.setGravity(Gravity.LEFT);
                } else {
                    titleActv.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
    }

    public CommonTypeSixDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public CommonTypeSixDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeSixDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeSixDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public CommonTypeSixDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_six;
    }

    public interface OnBackClickListener {
        void backClick(View view, CommonTypeSixDialog dialog);
    }

}
