/*
 * Shows a single-button notice whose content string is rendered as HTML, sized to three quarters
 * of the window width, centred over a half-strength dim, and closable neither by an outside tap
 * nor the back key. Text and listener are read only in initViewCreated, so set them before the
 * dialog is shown.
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

public class ContentPDialog extends BaseDialogFragment<RxBasePresenter, ContentPDialog> {

    protected AppCompatTextView contentActv;
    protected AppCompatTextView positiveActv;

    public static ContentPDialog create() {
        return new ContentPDialog();
    }


    @Override
    public void onStart() {
        // These base-class fields are assigned before super.onStart() so they are already in place
        // when the base class runs its own start logic.
        mDialogWidthRate = 0.75F;
        mDialogHeightRate = 0.0F;
        mDimAmount = 0.5F;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = false;
        setCancelable(false);
        super.onStart();
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        contentActv = (AppCompatTextView) rootView.findViewById(R.id.content_actv);
        positiveActv = (AppCompatTextView) rootView.findViewById(R.id.positive_actv);
        contentActv.setText(Html.fromHtml(content));
        positiveActv.setText(positiveText);
        // The dialog does not dismiss itself here; the listener receives it and decides. Without a
        // listener the button does nothing.
        positiveActv.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.onPositiveClick(this);
            }
        });
    }

    public ContentPDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ContentPDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ContentPDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    private OnDialogClickListener onDialogClickListener;
    private String content = "";
    private String positiveText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_content_p;
    }
}
