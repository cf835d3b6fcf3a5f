/*
 * Shows a centered, non-cancelable dialog with an icon, HTML content and two buttons whose labels
 * the caller supplies. Taps on those buttons go to an OnDialogClickListener. The icon resource and
 * texts are stored by chained setters and applied once in initViewCreated, so all of them must be
 * set before the dialog is shown. After the first layout, the content is left-aligned when it runs
 * past two lines and centered otherwise. Neither button dismisses the dialog here; closing it is
 * left to the listener.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.html.Html;

public class RemindIconContentPNDialog extends BaseDialogFragment<RxBasePresenter, RemindIconContentPNDialog> {

    protected AppCompatImageView iconAciv;
    protected AppCompatTextView contentActv;
    protected AppCompatTextView negativeActv;
    protected AppCompatTextView positiveActv;

    private OnDialogClickListener onDialogClickListener;

    /**
     * Passed straight to setImageResource in initViewCreated, so the drawable id must be supplied
     * through setIconRes before showing.
     */
    private int iconRes = 0;
    private String content = "";
    private String negatvieText = "";
    private String positiveText = "";

    public static RemindIconContentPNDialog create() {
        RemindIconContentPNDialog dialog = new RemindIconContentPNDialog();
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
        // setCancelable(false), together with the disabled back key and outside taps, means only
        // the listener callbacks can close the dialog.
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);

        iconAciv = contentView.findViewById(R.id.icon_aciv);
        contentActv = contentView.findViewById(R.id.content_actv);
        negativeActv = contentView.findViewById(R.id.negative_actv);
        positiveActv = contentView.findViewById(R.id.positive_actv);

        iconAciv.setImageResource(iconRes);
        contentActv.setText(Html.fromHtml(content));
        negativeActv.setText(negatvieText);
        positiveActv.setText(positiveText);

        // Taps only notify the listener; with no listener set, these buttons cannot close the
        // dialog.
        negativeActv.setOnClickListener(view -> {

            if (null != onDialogClickListener) {
                onDialogClickListener.onNegativeClick(RemindIconContentPNDialog.this);
            }
        });
        positiveActv.setOnClickListener(view -> {

            if (null != onDialogClickListener) {
                onDialogClickListener.onPositiveClick(RemindIconContentPNDialog.this);
            }
        });

        //观察者模式绘制控件view
        contentActv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //绘制后会继续调用这个方法
                //所以要移除监听
                contentActv.getViewTreeObserver().removeOnPreDrawListener(this);
                // For example, four wrapped lines give LEFT gravity, while two lines or fewer stay
                // CENTER.
                if (contentActv.getLineCount() > 2) {
                    contentActv.setGravity(Gravity.LEFT);
                } else {
                    contentActv.setGravity(Gravity.CENTER);
                }

                return true;
            }
        });
    }

    /**
     * Returns this for chaining; the id is not checked here and is only used when the view is
     * built.
     */
    public RemindIconContentPNDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public RemindIconContentPNDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public RemindIconContentPNDialog setNegatvieText(String negatvieText) {
        this.negatvieText = negatvieText;
        return this;
    }

    public RemindIconContentPNDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public RemindIconContentPNDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_remind_icon_content_p_n;
    }
}
