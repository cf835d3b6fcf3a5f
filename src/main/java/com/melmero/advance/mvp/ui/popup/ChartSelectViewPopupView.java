/*
 * Shows a floating price-detail box for a chart point, with a portrait layout and a landscape
 * layout that both show the same string array. setData stores the array and an orientation flag,
 * and redraws at once if the views are bound; otherwise onCreate draws it later. updateUI shows
 * one layout, hides the other and fills eight text views. doAttach keeps the superclass placement
 * in portrait and, in landscape, lifts the box by its own height relative to the anchor.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.module.common.widget.popup.core.AttachPopupView;
import com.module.common.widget.popup.util.XPopupUtils;

public class ChartSelectViewPopupView extends AttachPopupView {
    /**
     * Must hold at least nine entries. Indexes 0 to 7 fill close, open, low, high, change, volume,
     * change rate and time, and index 8 is only used as a comparison value for colors.
     */
    private String[] datas;
    protected ConstraintLayout protraitLayout;
    protected ConstraintLayout landscapeLayout;

    protected AppCompatTextView floatCloseActv;
    protected AppCompatTextView floatOpenActv;
    protected AppCompatTextView floatLowActv;
    protected AppCompatTextView floatHighActv;
    protected AppCompatTextView floatUpdownActv;
    protected AppCompatTextView floatVolActv;
    protected AppCompatTextView floatUpdownRateActv;
    protected AppCompatTextView floatTimeActv;

    protected AppCompatTextView landFloatCloseActv;
    protected AppCompatTextView landFloatOpenActv;
    protected AppCompatTextView landFloatLowActv;
    protected AppCompatTextView landFloatHighActv;
    protected AppCompatTextView landFloatUpdownActv;
    protected AppCompatTextView landFloatVolActv;
    protected AppCompatTextView landFloatUpdownRateActv;
    protected AppCompatTextView landFloatTimeActv;

    /**
     * Picks which layout updateUI shows; it stays true until setData passes otherwise.
     */
    private boolean isPortrait=true;


    public ChartSelectViewPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_chart_select_view;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        protraitLayout = findViewById(R.id.portrait_layout);
        floatCloseActv = findViewById(R.id.float_close_actv);
        floatOpenActv = findViewById(R.id.float_open_actv);
        floatLowActv = findViewById(R.id.float_low_actv);
        floatHighActv = findViewById(R.id.float_high_actv);
        floatUpdownActv = findViewById(R.id.float_updown_actv);
        floatVolActv = findViewById(R.id.float_vol_actv);
        floatUpdownRateActv = findViewById(R.id.float_updownrate_actv);
        floatTimeActv = findViewById(R.id.float_time_actv);
        landscapeLayout = findViewById(R.id.landscape_layout);
        landFloatCloseActv = findViewById(R.id.land_float_close_actv);
        landFloatOpenActv = findViewById(R.id.land_float_open_actv);
        landFloatLowActv = findViewById(R.id.land_float_low_actv);
        landFloatHighActv = findViewById(R.id.land_float_high_actv);
        landFloatUpdownActv = findViewById(R.id.land_float_updown_actv);
        landFloatVolActv = findViewById(R.id.land_float_vol_actv);
        landFloatUpdownRateActv = findViewById(R.id.land_float_updownrate_actv);
        landFloatTimeActv = findViewById(R.id.land_float_time_actv);

        updateUI();
    }

    /**
     * A null array is ignored, and the previous data and orientation stay. floatCloseActv is null
     * until onCreate binds the views, so before that this only stores values and onCreate draws
     * them.
     */
    public void setData(String[] datas,boolean isPortrait) {
        if (datas == null) {
            return;
        }
        this.datas = datas;
        this.isPortrait=isPortrait;

        if(floatCloseActv==null){
            return;
        }
        updateUI();

    }

    private void updateUI() {
        // Nothing is drawn until setData has supplied an array, so a popup created first stays
        // blank until data arrives.
        if (datas == null) {
            return;
        }

        // A change string containing '+' picks the up color and anything else picks the down
        // color. For example, '+1.25' gives up, while '-0.40' or '0.00' gives down. Change and
        // change rate share this color.
        int textColor;
        if (datas[4].contains("+")) {
            textColor = SetManager.getUpColorRes(getContext());
        } else {
            textColor = SetManager.getDownColorRes(getContext());
        }

        if (isPortrait) {
            protraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);

            floatCloseActv.setText(datas[0]);
            floatOpenActv.setText(datas[1]);
            // Open, low and high each get SetManager.getUpDownColor on their own value and
            // datas[8], with R.color.text1 also passed. Close, volume and time keep the layout's
            // color.
            floatOpenActv.setTextColor(SetManager.getUpDownColor(getContext(), datas[1], datas[8], R.color.text1));
            floatLowActv.setText(datas[2]);
            floatLowActv.setTextColor(SetManager.getUpDownColor(getContext(), datas[2], datas[8], R.color.text1));
            floatHighActv.setText(datas[3]);
            floatHighActv.setTextColor(SetManager.getUpDownColor(getContext(), datas[3], datas[8], R.color.text1));

            floatUpdownActv.setText(datas[4]);
            floatUpdownActv.setTextColor(textColor);

            floatVolActv.setText(datas[5]);
            floatUpdownRateActv.setText(datas[6]);
            floatUpdownRateActv.setTextColor(textColor);

            floatTimeActv.setText(datas[7]);
        } else {
            // This mirrors the portrait branch on the land_ views, so any change to the field
            // mapping must be made in both branches.
            protraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);

            landFloatCloseActv.setText(datas[0]);
            landFloatOpenActv.setText(datas[1]);
            landFloatOpenActv.setTextColor(SetManager.getUpDownColor(getContext(), datas[1], datas[8], R.color.text1));
            landFloatLowActv.setText(datas[2]);
            landFloatLowActv.setTextColor(SetManager.getUpDownColor(getContext(), datas[2], datas[8], R.color.text1));
            landFloatHighActv.setText(datas[3]);
            landFloatHighActv.setTextColor(SetManager.getUpDownColor(getContext(), datas[3], datas[8], R.color.text1));

            landFloatUpdownActv.setText(datas[4]);
            landFloatUpdownActv.setTextColor(textColor);

            landFloatVolActv.setText(datas[5]);
            landFloatUpdownRateActv.setText(datas[6]);
            landFloatUpdownRateActv.setTextColor(textColor);

            landFloatTimeActv.setText(datas[7]);
        }
    }

    @Override
    public void doAttach() {
        // In landscape the placement is posted so it runs after layout, when the measured height
        // is known. It clears any horizontal translation and sets translationY to the anchor's
        // on-screen top minus the content's measured height. For example, an anchor at y 600 and a
        // height of 200 give 400.
        if (XPopupUtils.isLayoutPortrait(getContext())) {
            super.doAttach();
        } else {
            getPopupContentView().post(()->{
                int[] locations = new int[2];
                popupInfo.getAtView().getLocationOnScreen(locations);
                getPopupContentView().setTranslationX(0);
                getPopupContentView().setTranslationY(locations[1]-getPopupContentView().getMeasuredHeight());
            });

        }
    }

}
