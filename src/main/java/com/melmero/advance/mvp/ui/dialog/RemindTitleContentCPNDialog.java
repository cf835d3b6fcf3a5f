/*
 * Shows a non-cancelable reminder with a title, a body, a close icon and two buttons. A caller
 * builds it through create() and the chained setters, which only store values. initViewCreated
 * later copies those values into the views once, so text setters called after the view exists do
 * not change what is shown. The close icon dismisses the dialog directly. The two buttons only
 * hand the dialog to the OnDialogClickListener, which decides whether to dismiss it. After the
 * first layout, the body is aligned left when it wraps past two lines and centered otherwise.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.html.Html;

public class RemindTitleContentCPNDialog extends BaseDialogFragment<RxBasePresenter, RemindTitleContentCPNDialog>
{
    protected AppCompatImageView closeAciv;
    protected AppCompatTextView titleActv;
    protected AppCompatTextView contentActv;
    protected AppCompatTextView negativeActv;
    protected AppCompatTextView positiveActv;
    /**
     * With empty defaults, any text never set through its setter shows as blank.
     */
    private String title = "";
    private String content = "";
    private String negatvieText = "";
    private String positiveText = "";

    private OnDialogClickListener onDialogClickListener;

    public static RemindTitleContentCPNDialog create()
    {
        return new RemindTitleContentCPNDialog();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_remind_title_content_c_p_n;
    }

    /**
     * Layout values are stored before super.onStart() so they are already in place when the base
     * class's onStart runs. setCancelable(false) keeps back presses and outside touches from
     * cancelling the dialog.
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

        titleActv = view.findViewById(R.id.title_actv);
        contentActv = view.findViewById(R.id.content_actv);
        closeAciv = view.findViewById(R.id.close_aciv);
        negativeActv = view.findViewById(R.id.negative_actv);
        positiveActv = view.findViewById(R.id.positive_actv);


        titleActv.setText(title);
        // Only the body passes through Html.fromHtml; the title and button texts are set as plain
        // strings.
        contentActv.setText(Html.fromHtml(content));
        negativeActv.setText(negatvieText);
        positiveActv.setText(positiveText);


        // The close icon dismisses without calling the listener, so the listener learns only of
        // button clicks.
        closeAciv.setOnClickListener(new ClickProxy(v -> dismiss()));
        // Neither button dismisses the dialog; with no listener set, a click does nothing.
        negativeActv.setOnClickListener(new ClickProxy(v -> {
            if(onDialogClickListener != null)
            {
                onDialogClickListener.onNegativeClick(RemindTitleContentCPNDialog.this);
            }
        }));
        positiveActv.setOnClickListener(new ClickProxy(v -> {
            if(onDialogClickListener != null)
            {
                onDialogClickListener.onPositiveClick(RemindTitleContentCPNDialog.this);
            }
        }));
        // The line count is known only after layout, so the alignment check waits for the first
        // pre-draw pass.
        contentActv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // The listener removes itself first, so the check runs once per view creation
                // rather than on every frame.
                RemindTitleContentCPNDialog.this.contentActv.getViewTreeObserver().removeOnPreDrawListener(this);

                // Example: a body wrapping to 3 lines gets LEFT, while 1 or 2 lines get CENTER.
                if(contentActv.getLineCount() > 2)
                {
                    contentActv.setGravity(Gravity.LEFT);
                }
                else
                {
                    contentActv.setGravity(Gravity.CENTER);
                }

                // Returning true lets the current frame draw.
                return true;
            }
        });
    }


    public RemindTitleContentCPNDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public RemindTitleContentCPNDialog setContent(String content)
    {
        this.content = content;
        return this;
    }

    public RemindTitleContentCPNDialog setNegatvieText(String negatvieText)
    {
        this.negatvieText = negatvieText;
        return this;
    }

    public RemindTitleContentCPNDialog setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * The listener is read only at click time, so unlike the text setters it can be set or
     * replaced while the dialog is shown.
     */
    public RemindTitleContentCPNDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
    {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }
}
