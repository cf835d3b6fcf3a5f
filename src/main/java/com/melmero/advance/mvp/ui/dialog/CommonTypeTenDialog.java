/*
 * A dialog with an icon, a title, a description and two buttons, configured by chained setters
 * before it is shown. onStart fixes the base dialog's window settings before the base start logic
 * runs, and initViewCreated fills the views and wires the buttons. Each button dismisses the
 * dialog and then calls its own listener method, left or right, so callers need no View
 * comparison. The title is aligned by its line count once laid out.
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

public class CommonTypeTenDialog extends BaseDialogFragment<RxBasePresenter<CommonTypeTenDialog>, CommonTypeTenDialog> {
    protected AppCompatImageView iconAciv;
    protected AppCompatTextView titleActv;
    protected AppCompatTextView descActv;
    protected AppCompatTextView leftActv;
    protected AppCompatTextView rightActv;

    private int iconRes;
    /**
     * No defaults here, so any value never set stays null and is passed to setText as null.
     */
    private String title, desc, left, right;

    private OnBackClickListener onBackClickListener;

    public static CommonTypeTenDialog create() {
        return new CommonTypeTenDialog();
    }

    @Override
    public void onStart() {
        // These base-class fields are assigned before super.onStart() so they already hold 0.75F
        // width rate, 0.0F height rate, 0.5F dim, centered gravity and mCancelOutside true when it
        // runs.
        mDialogWidthRate = 0.75F;
        mDialogHeightRate = 0.0F;
        mDimAmount = 0.5F;
        mGravity = Gravity.CENTER;
        mCancelOutside = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        iconAciv = view.findViewById(R.id.icon_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        descActv = view.findViewById(R.id.desc_actv);
        leftActv = view.findViewById(R.id.left_actv);
        rightActv = view.findViewById(R.id.right_actv);
        iconAciv.setImageResource(iconRes);
        titleActv.setText(title);
        descActv.setText(desc);
        leftActv.setText(left);
        rightActv.setText(right);
        // Inside these lambdas this is the dialog itself, so no separate self field is needed;
        // dismiss() comes first, so the dialog closes even with no listener.
        leftActv.setOnClickListener(view1 -> {
            dismiss();
            if (onBackClickListener != null) {
                onBackClickListener.onLeftClick(this);
            }
        });
        rightActv.setOnClickListener(view1 -> {
            dismiss();
            if (onBackClickListener != null) {
                onBackClickListener.onRightClick(this);
            }
        });
        // Once laid out, a title of 3 or more lines is left-aligned and 1 or 2 lines stay
        // centered; the listener removes itself so this runs once.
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

    public CommonTypeTenDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public CommonTypeTenDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeTenDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public CommonTypeTenDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeTenDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public CommonTypeTenDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_ten;
    }

    public interface OnBackClickListener {
        void onLeftClick(CommonTypeTenDialog dialog);

        void onRightClick(CommonTypeTenDialog dialog);
    }
}
