/*
 * Shows a non-cancelable congratulation popup with an image, an optional reward line, a detail
 * button and a close icon. create() and the chained setters store the image resource, the reward
 * text and the button's string resource, and initViewCreated applies them once. An empty reward
 * hides both the reward line and the close icon, leaving the detail button as the only control.
 * Neither control dismisses the dialog: the detail button calls onPositiveClick and the close icon
 * calls onNegativeClick, so the listener decides when the dialog closes.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

public class RemindTradingRankDialog extends BaseDialogFragment<RxBasePresenter, RemindTradingRankDialog>
{
    protected SuperButton detailSb;
    protected AppCompatImageView imgAciv;
    protected AppCompatTextView rewardActv;

    /**
     * These are the defaults used when setImgRes or setTextRes is never called; both fields hold
     * resource ids.
     */
    private int imgRes = R.mipmap.home_pop_congratulations_phb;
    private String reward = "";
    private int textRes = R.string.s_view_details;

    private OnDialogClickListener onDialogClickListener;

    public static RemindTradingRankDialog create()
    {
        return new RemindTradingRankDialog();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_remind_trading_rank;
    }

    /**
     * Layout values are stored before super.onStart() so they are in place when the base class's
     * onStart runs. setCancelable(false) blocks cancelling by back press or outside touch.
     */
    public void onStart()
    {
        this.mDialogWidthRate = -1.0F;
        this.mDialogHeightRate = -1.0F;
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

        imgAciv = view.findViewById(R.id.img_aciv);
        rewardActv = view.findViewById(R.id.reward_actv);
        detailSb = view.findViewById(R.id.detail_sb);

        imgAciv.setImageResource(imgRes);

        // TextUtils.isEmpty treats null like an empty string, so setReward(null) also hides the
        // close icon and the reward line.
        if(TextUtils.isEmpty(reward))
        {
            view.findViewById(R.id.close_aciv).setVisibility(View.GONE);
            rewardActv.setVisibility(View.GONE);
        }
        else
        {
            rewardActv.setVisibility(View.VISIBLE);
            rewardActv.setText(reward);
        }

        // setText(int) takes a string resource id, so textRes must name a string resource.
        detailSb.setText(textRes);


        detailSb.setOnClickListener(new ClickProxy((v) -> {
            if(this.onDialogClickListener != null)
            {
                this.onDialogClickListener.onPositiveClick(this);
            }
        }));

        // The close icon is looked up again here. When an empty reward has hidden it, it cannot be
        // tapped, so onNegativeClick never fires.
        view.findViewById(R.id.close_aciv).setOnClickListener(new ClickProxy((v) -> {
            if(this.onDialogClickListener != null)
            {
                this.onDialogClickListener.onNegativeClick(this);
            }
        }));

    }


    public RemindTradingRankDialog setImgRes(int imgRes)
    {
        this.imgRes = imgRes;
        return this;
    }

    public RemindTradingRankDialog setReward(String reward)
    {
        this.reward = reward;
        return this;
    }

    public RemindTradingRankDialog setTextRes(int textRes)
    {
        this.textRes = textRes;
        return this;
    }

    public RemindTradingRankDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
    {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }
}
