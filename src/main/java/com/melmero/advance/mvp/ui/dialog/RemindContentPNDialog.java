/*
 * Shows a centered, non-cancelable message dialog with HTML content and two buttons whose labels
 * the caller supplies. Taps on those buttons go to an OnDialogClickListener. The texts are stored
 * by chained setters and copied into the views once in initViewCreated, so they must be set before
 * the dialog is shown. Neither button dismisses the dialog here; closing it is left to the
 * listener.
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
import com.module.common.html.Html;

public class RemindContentPNDialog extends BaseDialogFragment<RxBasePresenter, RemindContentPNDialog> {

    protected AppCompatTextView contentActv;
    protected AppCompatTextView negativeActv;
    protected AppCompatTextView positiveActv;

    private OnDialogClickListener onDialogClickListener;

    /**
     * Empty defaults mean the views still get non-null text when a setter is skipped.
     */
    private String content = "";
    private String negatvieText = "";
    private String positiveText = "";

    public static RemindContentPNDialog create() {
        RemindContentPNDialog dialog = new RemindContentPNDialog();
        return dialog;
    }

    @Override
    public void onStart() {

        mDialogWidthRate = 0.75f;
        mDialogHeightRate = 0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = false;
        // With back presses and outside taps disabled, the two listener callbacks are the only
        // exits shown.
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);

        contentActv = contentView.findViewById(R.id.content_actv);
        negativeActv = contentView.findViewById(R.id.negative_actv);
        positiveActv = contentView.findViewById(R.id.positive_actv);

        contentActv.setText(Html.fromHtml(content));
        negativeActv.setText(negatvieText);
        positiveActv.setText(positiveText);

        // There is no dismiss here, so without a listener a tap does nothing and the dialog stays
        // open.
        negativeActv.setOnClickListener(view -> {

            if (null != onDialogClickListener) {
                onDialogClickListener.onNegativeClick(RemindContentPNDialog.this);
            }
        });
        positiveActv.setOnClickListener(view -> {

            if (null != onDialogClickListener) {
                onDialogClickListener.onPositiveClick(RemindContentPNDialog.this);
            }
        });

        //观察者模式绘制控件view
        contentActv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //绘制后会继续调用这个方法
                //所以要移除监听
                contentActv.getViewTreeObserver().removeOnPreDrawListener(this);
                // For example, text that wraps to three lines is left-aligned, while one or two
                // lines stay centered.
                if (contentActv.getLineCount() > 2) {
                    contentActv.setGravity(Gravity.LEFT);
                } else {
                    contentActv.setGravity(Gravity.CENTER);
                }

                // Returning true lets this draw pass continue rather than cancelling it.
                return true;
            }
        });
    }

    public RemindContentPNDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public RemindContentPNDialog setNegatvieText(String negatvieText) {
        this.negatvieText = negatvieText;
        return this;
    }

    public RemindContentPNDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public RemindContentPNDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_remind_content_p_n;
    }
}
