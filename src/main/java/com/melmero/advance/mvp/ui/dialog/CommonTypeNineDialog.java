/*
 * A prompt dialog with one text and two buttons, configured by chaining setters on the instance
 * from create() before it is shown. The setters only store strings and the listener;
 * initViewCreated later copies them into the inflated views, so setter calls made after the views
 * exist do not change what is on screen. Both buttons route to the same backClick callback and
 * neither dismisses the dialog, so the listener tells the buttons apart by the passed View and
 * closes the dialog itself when it chooses.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

/**
 * The type Common type nine dialog.
 * 这是1个文本+2个按钮的提示弹窗
 */
public class CommonTypeNineDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeNineDialog> {

    /**
     * 公共的Layout
     **/
    protected AppCompatTextView desActv;
    protected SuperButton leftActv, rightActv;
    /**
     * Holds this same instance so the anonymous click listeners can pass the dialog without
     * writing CommonTypeNineDialog.this; it stays null until initViewCreated runs.
     */
    private CommonTypeNineDialog dialogFragment;
    /**
     * Empty-string defaults mean a view shows blank text when its setter is never called.
     */
    private String des = "", left = "", right = "";
    private OnBackClickListener onBackClickListener;

    public static CommonTypeNineDialog create() {
        return new CommonTypeNineDialog();
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;
        desActv = view.findViewById(R.id.des_actv);
        leftActv = view.findViewById(R.id.left_actv);
        rightActv = view.findViewById(R.id.right_actv);
        desActv.setText(des);
        leftActv.setText(left);
        rightActv.setText(right);
        // Without a listener a tap does nothing and the dialog stays open.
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
    }

    public CommonTypeNineDialog setDes(String des) {
        this.des = des;
        return this;
    }

    public CommonTypeNineDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public CommonTypeNineDialog setRight(String right) {
        this.right = right;
        return this;
    }

    public CommonTypeNineDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_nine;
    }

    public interface OnBackClickListener {
        void backClick(View view, CommonTypeNineDialog dialog);
    }

}
