/*
 * Shows a chooser with two options, identified as 1 and 2. The type set through setType before the
 * view is created decides which option's icon starts as selected; a value other than 1 or 2 leaves
 * both icons as the layout defines them. Tapping an option switches the two icons and reports that
 * option's number, together with the dialog, to OnBackClickListener. A tap neither dismisses the
 * dialog nor updates the type field.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

public class SetTradeRemindTimesDialog extends BaseDialogFragment<RxBasePresenter, SetTradeRemindTimesDialog>
{

    private ConstraintLayout oneceCl;
    private AppCompatTextView oneceActv;
    private AppCompatTextView oneceTipActv;
    private AppCompatImageView onceAciv;
    private ConstraintLayout oneceDayCl;
    private AppCompatTextView oneceDauActv;
    private AppCompatTextView oneceDayTipActv;
    private AppCompatImageView onceDayAciv;

    /**
     * Holds this dialog so the anonymous click listeners, where this refers to the listener, can
     * pass the dialog to backClick.
     */
    private SetTradeRemindTimesDialog dialogFragment;

    public static SetTradeRemindTimesDialog create()
    {
        return new SetTradeRemindTimesDialog();
    }

    /**
     * Only the animation value is set before super.onStart(); size, dim and gravity are left to
     * the base class.
     */
    public void onStart()
    {
        this.animType = 3;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState)
    {
        super.initViewCreated(view, savedInstanceState);

        // Assigned before initView builds the click handlers that read it.
        dialogFragment = this;
        initView(view);
    }

    private void initView(View contentView)
    {

        oneceCl = contentView.findViewById(R.id.onece_cl);

        oneceActv = contentView.findViewById(R.id.onece_actv);
        oneceTipActv = contentView.findViewById(R.id.onece_tip_actv);

        onceAciv = contentView.findViewById(R.id.once_aciv);

        oneceDayCl = contentView.findViewById(R.id.onece_day_cl);

        oneceDauActv = contentView.findViewById(R.id.onece_dau_actv);
        oneceDayTipActv = contentView.findViewById(R.id.onece_day_tip_actv);

        onceDayAciv = contentView.findViewById(R.id.once_day_aciv);

        // Example: with the default type of 2, the second option's icon starts selected and the
        // first shows as unselected.
        if(type == 1)
        {
            onceAciv.setImageResource(R.mipmap.icon_sel_yes);
            onceDayAciv.setImageResource(R.mipmap.icon_sel_no);

        }

        else if(type == 2)
        {
            onceAciv.setImageResource(R.mipmap.icon_sel_no);
            onceDayAciv.setImageResource(R.mipmap.icon_sel_yes);
        }

        oneceCl.setOnClickListener(new ClickProxy(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The icons are updated directly, but type keeps its old value, so the host must
                // track the choice from backClick. A click with no listener set only changes the
                // icons.
                onceAciv.setImageResource(R.mipmap.icon_sel_yes);
                onceDayAciv.setImageResource(R.mipmap.icon_sel_no);

                if(onBackClickListener != null)
                {
                    onBackClickListener.backClick(v, dialogFragment, 1);
                }
            }
        }));

        oneceDayCl.setOnClickListener(new ClickProxy(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                onceAciv.setImageResource(R.mipmap.icon_sel_no);
                onceDayAciv.setImageResource(R.mipmap.icon_sel_yes);

                if(onBackClickListener != null)
                {
                    onBackClickListener.backClick(v, dialogFragment, 2);
                }
            }
        }));
    }

    /**
     * Defaults to 2, so a dialog built without setType preselects the second option.
     */
    private int type = 2;
    private OnBackClickListener onBackClickListener;

    public SetTradeRemindTimesDialog setOnBackClickListener(OnBackClickListener onBackClickListener)
    {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    /**
     * The type is read only in initView, so calling this after the view exists does not change the
     * icons.
     */
    public SetTradeRemindTimesDialog setType(int type)
    {
        this.type = type;
        return this;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_set_trade_remind_times;
    }

    public interface OnBackClickListener
    {
        /**
         * type is 1 for the first option and 2 for the second, matching the values setType
         * accepts.
         */
        void backClick(View v, SetTradeRemindTimesDialog dialogFragment, int type);
    }

}
