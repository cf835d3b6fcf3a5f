/*
 * A dialog with a title, an optional close icon and one action button, configured through chained
 * setters before showing. initViewCreated fills the title and the button label, shows or hides the
 * close icon, and aligns the title by its wrapped line count after layout. The close icon only
 * dismisses, while the action button, wrapped in ClickProxy, calls the listener and then
 * dismisses.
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
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

/**
 * 标题+按钮
 **/
public class CommonTypeThreeDialog extends BaseDialogFragment<RxBasePresenter, CommonTypeThreeDialog> {

    private AppCompatImageView closeAciv;
    private AppCompatTextView titleActv;
    private SuperButton goSb;
    /**
     * des is used as the action button's label; there is no separate description view.
     */
    private String title = "", des = "";
    /**
     * Defaults to true, so the close icon shows unless setShowClose(false) is called first.
     */
    private boolean isShowClose = true;
    private CommonTypeThreeDialog dialogFragment;
    private OnBackClickListener onBackClickListener;

    public static CommonTypeThreeDialog create() {
        return new CommonTypeThreeDialog();
    }

    @Override
    protected void initViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;
        closeAciv = view.findViewById(R.id.close_aciv);
        titleActv = view.findViewById(R.id.title_actv);
        goSb = view.findViewById(R.id.go_sb);

        titleActv.setText(title);
        goSb.setText(des);

        if (!isShowClose) {
            closeAciv.setVisibility(View.GONE);
        } else {
            closeAciv.setVisibility(View.VISIBLE);
        }

        // After the first layout, a title of 3 or more lines is left-aligned and 1 or 2 lines stay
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

        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here never reaches the listener.
                dismiss();
            }
        });
        // dismiss() sits inside the null check, so with no listener the button leaves the dialog
        // open; with one, backClick runs before the dialog is dismissed.
        goSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                    dismiss();
                }
            }
        }));
    }

    public CommonTypeThreeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTypeThreeDialog setShowClose(boolean showClose) {
        isShowClose = showClose;
        return this;
    }

    public CommonTypeThreeDialog setDes(String des) {
        this.des = des;
        return this;
    }

    public CommonTypeThreeDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_type_three;
    }

    public interface OnBackClickListener {
        void backClick(View view, CommonTypeThreeDialog dialog);
    }
}
