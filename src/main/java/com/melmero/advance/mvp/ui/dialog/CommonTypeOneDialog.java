/*
 * A prompt dialog with a title text and two buttons, configured through chained setters before
 * showing, with three optional hooks: one on view creation, one for button taps and one on
 * destruction. initViewCreated first gives the init hook the raw view, then fills the texts, wires
 * both buttons to one backClick callback that does not dismiss, and after layout aligns the title
 * by its line count. The stored values are read only in initViewCreated, so they must be set
 * before the views are created.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

/**
 * The type Common type one dialog.
 * 这是1个文本+2个按钮的提示弹窗
 */
public class CommonTypeOneDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeOneDialog> {

    /**
     * 公共的Layout
     **/
    private AppCompatTextView actv;
    private AppCompatTextView leftActv, rightActv;
    private CommonTypeOneDialog dialogFragment;
    private String title = "", left = "", right = "";
    /**
     * When true, initViewCreated sets the right button to 14 sp; otherwise the size from the
     * layout is kept.
     */
    private boolean changeRightTvSize = false;
    private OnInitViewListener onInitViewListener;
    private OnBackClickListener onBackClickListener;
    private OnDestroyListener onDestroyListener;

    public static CommonTypeOneDialog create() {
        return new CommonTypeOneDialog();
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;
        // This hook runs before the three texts are applied, so any text it puts on these views is
        // replaced by title, left and right.
        if (onInitViewListener != null) onInitViewListener.initView(view, this);
        actv = view.findViewById(R.id.actv);
        leftActv = view.findViewById(R.id.left_actv);
        rightActv = view.findViewById(R.id.right_actv);
        actv.setText(title);
        leftActv.setText(left);
        rightActv.setText(right);
        if (changeRightTvSize) {
            rightActv.setTextSize(14);
        }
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
        // Line count is known only after layout, so the check waits for the first pre-draw: a
        // title wrapping to 3 lines is left-aligned, while 1 or 2 lines stay centered.
        actv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the alignment is decided once rather than on every frame.
                actv.getViewTreeObserver().removeOnPreDrawListener(this);
                if (actv.getLineCount() > 2) {
                    actv.setGravity(Gravity.LEFT);
                } else {
                    actv.setGravity(Gravity.CENTER);
                }
                // Returning true lets the current frame draw instead of cancelling it.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy, so the callback sees a dialog already torn down.
        if (onDestroyListener != null) onDestroyListener.onDestroy();
    }

    public CommonTypeOneDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeOneDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeOneDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public CommonTypeOneDialog setChangeRightTvSize(boolean changeRightTvSize) {
        this.changeRightTvSize = changeRightTvSize;
        return this;
    }

    public CommonTypeOneDialog setOnInitViewListener(OnInitViewListener onInitViewListener) {
        this.onInitViewListener = onInitViewListener;
        return this;
    }

    public CommonTypeOneDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    public CommonTypeOneDialog setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_one;
    }

    public interface OnInitViewListener {
        void initView(View view, CommonTypeOneDialog dialog);
    }

    public interface OnBackClickListener {
        void backClick(View view, CommonTypeOneDialog dialog);
    }

    public interface OnDestroyListener {
        void onDestroy();
    }
}
