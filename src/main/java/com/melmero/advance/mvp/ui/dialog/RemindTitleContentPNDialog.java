/*
 * Shows a non-cancelable reminder with a title, a body and two buttons, built through create() and
 * chained setters. The setters only store values until initViewCreated copies them into the views.
 * Each button click passes the dialog itself to the OnDialogClickListener, which can then dismiss
 * it. After the first layout, the body is aligned left when it wraps past two lines and centered
 * otherwise.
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

/**
 * Same as the CPN dialog but without a close icon, so the user can dismiss the dialog only through
 * the listener; a recreated one closes itself.
 */
public class RemindTitleContentPNDialog extends BaseDialogFragment<RxBasePresenter, RemindTitleContentPNDialog>
{
    protected AppCompatTextView titleActv;
    protected AppCompatTextView contentActv;
    protected AppCompatTextView negativeActv;
    protected AppCompatTextView positiveActv;
    /**
     * With empty defaults, any text whose setter is never called shows as blank.
     */
    private String title = "";
    private String content = "";
    private String negatvieText = "";
    private String positiveText = "";

    private OnDialogClickListener onDialogClickListener;

    public static RemindTitleContentPNDialog create()
    {
        return new RemindTitleContentPNDialog();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_remind_title_content_p_n;
    }

    /**
     * Layout values are stored before super.onStart() so they are in place when the base class's
     * onStart runs. setCancelable(false) blocks cancelling by back press or outside touch, so only
     * a dismiss() call closes the dialog.
     */
    public void onStart()
    {
        this.mDialogWidthRate = 0.75f;
        this.mDialogHeightRate = 0.0F;
        this.mDimAmount = 0.5f;
        this.mGravity = 17;
        this.mCancelOutside = false;
        this.mKeycodeBack = false;

        setCancelable(false);

        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState)
    {
        super.initViewCreated(view, savedInstanceState);
        // Recreated by the system (e.g. turned), it has lost the texts and listener its host set
        // and could not be closed, so it closes itself.
        if (savedInstanceState != null)
        {
            // dismiss() does not return early, so the view lookups and bindings below still run on
            // the closing instance.
            dismiss();
        }

        titleActv = view.findViewById(R.id.title_actv);
        contentActv = view.findViewById(R.id.content_actv);
        negativeActv = view.findViewById(R.id.negative_actv);
        positiveActv = view.findViewById(R.id.positive_actv);


        titleActv.setText(title);
        // Only the body passes through Html.fromHtml; the title and button texts are set as plain
        // strings.
        contentActv.setText(Html.fromHtml(content));
        negativeActv.setText(negatvieText);
        positiveActv.setText(positiveText);


        // These are plain listeners, not wrapped in ClickProxy as in the CPN dialog. A click with
        // no listener set does nothing, and no click dismisses.
        negativeActv.setOnClickListener(v -> {
            if(onDialogClickListener != null)
            {
                onDialogClickListener.onNegativeClick(RemindTitleContentPNDialog.this);
            }
        });
        positiveActv.setOnClickListener(v -> {
            if(onDialogClickListener != null)
            {
                onDialogClickListener.onPositiveClick(RemindTitleContentPNDialog.this);
            }
        });
        // The line count is known only after layout, so the alignment check waits for the first
        // pre-draw pass.
        contentActv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // The listener removes itself first, so the check runs once per view creation
                // rather than on every frame.
                RemindTitleContentPNDialog.this.contentActv.getViewTreeObserver().removeOnPreDrawListener(this);

                // Example: a two-line body gives a count of 2, which is not greater than 2, so it
                // gets CENTER; a four-line body gets LEFT.
                if(contentActv.getLineCount() > 2)
                {
                    contentActv.setGravity(Gravity.LEFT);
                }
                else
                {
                    contentActv.setGravity(Gravity.CENTER);
                }

                return true;
            }
        });
    }


    public RemindTitleContentPNDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public RemindTitleContentPNDialog setContent(String content)
    {
        this.content = content;
        return this;
    }

    public RemindTitleContentPNDialog setNegatvieText(String negatvieText)
    {
        this.negatvieText = negatvieText;
        return this;
    }

    public RemindTitleContentPNDialog setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * The listener is read only at click time, so it can be set or replaced even while the dialog
     * is shown.
     */
    public RemindTitleContentPNDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
    {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }
}
