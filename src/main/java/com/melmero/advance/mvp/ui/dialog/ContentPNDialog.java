/*
 * Shows a content message rendered as HTML with a negative and a positive button, using fixed
 * window settings: 75% width, centred, 0.5 dim and no dismissal by outside tap or back key. Values
 * from the chained setters are applied once in initViewCreated, so later calls do not change a
 * visible dialog. Each button reports to its own method of OnDialogClickListener, passing the
 * dialog.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.html.Html;

public class ContentPNDialog extends BaseDialogFragment<RxBasePresenter, ContentPNDialog> {

    protected AppCompatTextView contentActv;
    protected AppCompatTextView negativeActv;
    protected AppCompatTextView positiveActv;

    public static ContentPNDialog create() {
        return new ContentPNDialog();
    }
    @Override
    public void onStart() {
        mDialogWidthRate = 0.75F;
        mDialogHeightRate = 0.0F;
        mDimAmount = 0.5F;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        // Set before super.onStart() so the base class sees them; setCancelable(false) also blocks
        // cancellation at the DialogFragment level.
        mKeycodeBack = false;
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        contentActv = (AppCompatTextView) rootView.findViewById(R.id.content_actv);
        negativeActv = (AppCompatTextView) rootView.findViewById(R.id.negative_actv);
        positiveActv = (AppCompatTextView) rootView.findViewById(R.id.positive_actv);
        contentActv.setText(Html.fromHtml(content));
        negativeActv.setText(negatvieText);
        positiveActv.setText(positiveText);

        // Neither click dismisses the dialog; the listener gets the dialog and must close it. A
        // null listener makes both buttons inert.
        negativeActv.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.onNegativeClick(this);
            }
        });
        positiveActv.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.onPositiveClick(this);
            }
        });
    }

    public ContentPNDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ContentPNDialog setNegatvieText(String negatvieText) {
        this.negatvieText = negatvieText;
        return this;
    }

    public ContentPNDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ContentPNDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }
    private OnDialogClickListener onDialogClickListener;
    private String content = "";
    private String negatvieText = "";
    private String positiveText = "";
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_content_p_n;
    }
}
