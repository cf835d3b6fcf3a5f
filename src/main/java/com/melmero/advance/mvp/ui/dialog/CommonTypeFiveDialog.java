/*
 * Shows a one-button message dialog with a centered or left-aligned content text and optional
 * hooks into its lifecycle. OnInitViewListener gets the root view before the dialog binds its own
 * views, and OnDestroyListener runs after the base class tears down. The button forwards the click
 * with the fragment to the listener and does not dismiss the dialog itself.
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

public class CommonTypeFiveDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeFiveDialog> {
    /**
     * Gives the anonymous click listener the dialog instance, since "this" there is the listener.
     */
    private CommonTypeFiveDialog dialogFragment;
    // 内容区域
    private String title = "";
    // 左键显示文字
    private String left = "";
    // 右键显示文字
    private String right = "";
    // 内容区域
    private AppCompatTextView actv;
    // 左键显示文字
    private SuperButton leftActv;
    private OnInitViewListener onInitViewListener;
    private OnDestroyListener onDestroyListener;
    private OnBackClickListener onBackClickListener;

    public static CommonTypeFiveDialog create() {
        return new CommonTypeFiveDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_five;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;

        // The hook runs before the dialog's own setText calls, so any text it puts on actv or the
        // button is then overwritten by title and left.
        if (onInitViewListener != null) {
            onInitViewListener.initView(view, this);
        }

        actv = view.findViewById(R.id.actv);
        leftActv = view.findViewById(R.id.left_actv);

        actv.setText(title);
        leftActv.setText(left);

        leftActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
        // The content alignment is decided once, after layout: left-aligned for more than two
        // lines, centered otherwise. The listener removes itself before measuring.
        actv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                actv.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = actv.getLineCount();
                if (lineCount > 2) {
                    actv.setGravity(Gravity.LEFT);
                } else {
                    actv.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
    }

    /**
     * The destroy hook is called after super.onDestroy, so the base class has already run its
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }
    }

    /**
     * The value set here fills the main content text (actv), not a separate heading.
     */
    public CommonTypeFiveDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeFiveDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeFiveDialog setOnInitViewListener(OnInitViewListener onInitViewListener) {
        this.onInitViewListener = onInitViewListener;
        return this;
    }

    public CommonTypeFiveDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    public CommonTypeFiveDialog setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
        return this;
    }

    public interface OnInitViewListener {
        void initView(View view, CommonTypeFiveDialog dialogFragment);
    }

    public interface OnBackClickListener {
        void backClick(View view, CommonTypeFiveDialog dialogFragment);
    }

    public interface OnDestroyListener {
        void onDestroy();
    }
}
