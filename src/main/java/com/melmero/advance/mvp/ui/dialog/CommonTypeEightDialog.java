/*
 * Shows a one-button message dialog whose title, description and button label must be set before
 * the view is created. A button click is forwarded with the fragment to the listener, and the
 * dialog never dismisses itself. The description's alignment is decided once, on its first
 * pre-draw: left-aligned when it wraps past two lines, centered otherwise.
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

public class CommonTypeEightDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeEightDialog> {
    /**
     * Kept because inside the anonymous click listener "this" would be the listener, not the
     * dialog.
     */
    private CommonTypeEightDialog dialogFragment;
    // 标题
    private String title = "";
    // 描述
    private String des = "";
    // 左键显示文字
    private String left = "";
    // 标题
    private AppCompatTextView titleActv;
    // 描述
    private AppCompatTextView desActv;
    // 左键显示文字
    private SuperButton leftActv;
    private OnBackClickListener onBackClickListener;

    public static CommonTypeEightDialog create() {
        return new CommonTypeEightDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_eight;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;

        titleActv = view.findViewById(R.id.title_actv);
        desActv = view.findViewById(R.id.des_actv);
        leftActv = view.findViewById(R.id.left_actv);

        titleActv.setText(title);
        desActv.setText(des);
        leftActv.setText(left);

        // With no listener set, the click does nothing and the dialog stays open.
        leftActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
        // The line count is only known after layout, so it is read in the pre-draw pass. The
        // listener removes itself first so it runs only once, and returning true lets that frame
        // draw.
        desActv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                desActv.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = desActv.getLineCount();
                if (lineCount > 2) {
                    desActv.setGravity(Gravity.LEFT);
                } else {
                    desActv.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
    }

    /**
     * The title, description and label setters only store values; changes made after the view is
     * created are not shown.
     */
    public CommonTypeEightDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeEightDialog setDes(String des) {
        this.des = des;
        return this;
    }

    public CommonTypeEightDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeEightDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    public interface OnBackClickListener {
        void backClick(View view, CommonTypeEightDialog dialogFragment);
    }
}
