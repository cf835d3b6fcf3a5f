/*
 * Lets the user edit the integer parameters of one chart indicator, picked by the "index" intent
 * extra, in up to four rows made of a label, a number field and plus and minus buttons. start()
 * turns a string map into intent extras, and initView() reads them back, shows the first
 * indexChangeNum rows, labels them by language and fills each field from the calculator's current
 * static values with a per-row min, max and reset default. The listeners keep each field at or
 * below its row max. Going back passes the field values to the calculator's initIndexData and
 * stores what it then holds through SpUtils, unless a needed field is empty.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.module.base.activity.BaseToolbarActivity;
import com.module.chart.calculator.ATR;
import com.module.chart.calculator.BIAS;
import com.module.chart.calculator.BOLL;
import com.module.chart.calculator.CCI;
import com.module.chart.calculator.DMA;
import com.module.chart.calculator.DMI;
import com.module.chart.calculator.KDJ;
import com.module.chart.calculator.MA;
import com.module.chart.calculator.MACD;
import com.module.chart.calculator.MFI;
import com.module.chart.calculator.MTM;
import com.module.chart.calculator.OBV;
import com.module.chart.calculator.ROC;
import com.module.chart.calculator.RSI;
import com.module.chart.calculator.StochRSI;
import com.module.chart.calculator.TRIX;
import com.module.chart.calculator.VR;
import com.module.chart.calculator.WR;
import com.module.common.util.SpUtils;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.presenter.RxPresenter;

import java.util.Map;

/**
 * 用途：类似K线图的各种参数设置
 */
public class QuotationIndexSettingActivity extends BaseToolbarActivity<RxPresenter> {

    /**
     * Root of the included toolbar layout; the five views below it are looked up inside this view
     * rather than in the activity root, so their ids only need to be unique within the include.
     */
    private View quotationIndexSettingToolbar;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;

    /**
     * Row one of up to four parameter rows: a text label, a plus button, the editable number and a
     * minus button. Rows two to four below have the same shape, and each row has its own min, max,
     * default and listeners, so a change to one row's behaviour has to be repeated in the others.
     */
    private AppCompatTextView titleOneActv;
    private AppCompatImageView titleOnePlusAciv;
    private TextInputEditText titleOneNumTiet;
    private AppCompatImageView titleOneMinusAciv;

    private AppCompatTextView titleTwoActv;
    private AppCompatImageView titleTwoPlusAciv;
    private TextInputEditText titleTwoNumTiet;
    private AppCompatImageView titleTwoMinusAciv;

    private AppCompatTextView titleThreeActv;
    private AppCompatImageView titleThreePlusAciv;
    private TextInputEditText titleThreeNumTiet;
    private AppCompatImageView titleThreeMinusAciv;

    private AppCompatTextView titleFourActv;
    private AppCompatImageView titleFourPlusAciv;
    private TextInputEditText titleFourNumTiet;
    private AppCompatImageView titleFourMinusAciv;

    /**
     * Extra views belonging to each row; initData makes them visible together with that row's
     * label, field and buttons.
     */
    private View titleOneView;
    private View titleTwoView;
    private View titleThreeView;
    private View titleFourView;

    /**
     * Resets every row's field to that row's index_number_* default.
     */
    private SuperButton resetSb;

    /**
     * Background views per row, shown together with the rest of the row by initData.
     */
    private View bgOneView;
    private View bgTwoView;
    private View bgThreeView;
    private View bgFourView;

    // 传过来的参数
    private String name;
    /**
     * Raw string extras from the launch intent. index picks the indicator and indexChangeNum the
     * number of visible rows; both are parsed with Integer.parseInt at each place they are used
     * rather than once.
     */
    private String nameEn;
    private String indexChangeNum;
    private String index;
    private String indexOne;
    private String indexOneEn;
    private String indexTwo;
    private String indexTwoEn;
    private String indexThree;
    private String indexThreeEn;
    private String indexFour;
    private String indexFourEn;

    /**
     * Inclusive bounds per row, filled in by initData for the chosen indicator and shown as the
     * field hint. The max is enforced by the plus button and by the text watcher. The min is what
     * the plus button writes into an empty field and the floor the minus button will not step
     * below. Rows the indicator does not use keep 0 for both.
     */
    private int index_number_one_min;
    private int index_number_one_max;
    private int index_number_two_min;
    private int index_number_two_max;
    private int index_number_three_min;
    private int index_number_three_max;
    private int index_number_four_min;
    private int index_number_four_max;

    // 重置时的默认参数
    private int index_number_one;
    /**
     * Rows that the chosen indicator does not use keep the int default of 0, so the reset button
     * writes "0" into those rows' fields; onBackPressedSupport never reads them for that
     * indicator.
     */
    private int index_number_two;
    private int index_number_three;
    private int index_number_four;

    /**
     * The indicator's settings as read from the calculator's static fields when the screen opens;
     * initData writes the same values into the number fields.
     */
    private int index_number_one_change;
    private int index_number_two_change;
    private int index_number_three_change;
    private int index_number_four_change;

    /**
     * Copies every map entry into the intent as a string extra under the same key, so the map must
     * hold the keys that initView reads back (name, nameEn, indexChangeNum, index and the indexOne
     * to indexFour labels with their En forms). A null map starts the activity with no extras.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, QuotationIndexSettingActivity.class);
        if (map != null){
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Uses the caller's context directly, so a non-activity context would need the new-task
        // flag set by the caller.
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quotation_index_setting;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar widgets are found inside the included layout root, which must therefore be
        // bound first.
        quotationIndexSettingToolbar = findViewById(R.id.quotation_index_setting_toolbar);
        toolbarTvLeft = quotationIndexSettingToolbar.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = quotationIndexSettingToolbar.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = quotationIndexSettingToolbar.findViewById(R.id.toolbar_tv_right);
        toolbar = quotationIndexSettingToolbar.findViewById(R.id.toolbar);
        appbarlayout = quotationIndexSettingToolbar.findViewById(R.id.appbarlayout);
        titleOneActv = findViewById(R.id.title_one_actv);
        titleOnePlusAciv = findViewById(R.id.title_one_plus_aciv);
        titleOneNumTiet = findViewById(R.id.title_one_num_tiet);
        titleOneMinusAciv = findViewById(R.id.title_one_minus_aciv);
        titleTwoActv = findViewById(R.id.title_two_actv);
        titleTwoPlusAciv = findViewById(R.id.title_two_plus_aciv);
        titleTwoNumTiet = findViewById(R.id.title_two_num_tiet);
        titleTwoMinusAciv = findViewById(R.id.title_two_minus_aciv);
        titleThreeActv = findViewById(R.id.title_three_actv);
        titleThreePlusAciv = findViewById(R.id.title_three_plus_aciv);
        titleThreeNumTiet = findViewById(R.id.title_three_num_tiet);
        titleThreeMinusAciv = findViewById(R.id.title_three_minus_aciv);
        titleFourActv = findViewById(R.id.title_four_actv);
        titleFourPlusAciv = findViewById(R.id.title_four_plus_aciv);
        titleFourNumTiet = findViewById(R.id.title_four_num_tiet);
        titleFourMinusAciv = findViewById(R.id.title_four_minus_aciv);
        titleOneView = findViewById(R.id.title_one_view);
        titleTwoView = findViewById(R.id.title_two_view);
        titleThreeView = findViewById(R.id.title_three_view);
        titleFourView = findViewById(R.id.title_four_view);
        resetSb = findViewById(R.id.reset_sb);
        bgOneView = findViewById(R.id.bg_one_view);
        bgTwoView = findViewById(R.id.bg_two_view);
        bgThreeView = findViewById(R.id.bg_three_view);
        bgFourView = findViewById(R.id.bg_four_view);


        // Each extra is read through OptionalManager with the same key that start() used when
        // copying the map.
        name = OptionalManager.getIntentStringExtra(mContext, "name");
        nameEn = OptionalManager.getIntentStringExtra(mContext, "nameEn");
        indexChangeNum = OptionalManager.getIntentStringExtra(mContext, "indexChangeNum");
        index = OptionalManager.getIntentStringExtra(mContext, "index");
        indexOne = OptionalManager.getIntentStringExtra(mContext, "indexOne");
        indexOneEn = OptionalManager.getIntentStringExtra(mContext, "indexOneEn");
        indexTwo = OptionalManager.getIntentStringExtra(mContext, "indexTwo");
        indexTwoEn = OptionalManager.getIntentStringExtra(mContext, "indexTwoEn");
        indexThree = OptionalManager.getIntentStringExtra(mContext, "indexThree");
        indexThreeEn = OptionalManager.getIntentStringExtra(mContext, "indexThreeEn");
        indexFour = OptionalManager.getIntentStringExtra(mContext, "indexFour");
        indexFourEn = OptionalManager.getIntentStringExtra(mContext, "indexFourEn");

        // Sets the back arrow icon and the toolbar and title colours from app resources.
        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // initData runs before the listeners are attached, so the values and hints it writes into
        // the fields do not pass through the text watchers' max check or trigger their truncation.
        initData();
        initOnClickListener();
    }

    /**
     * Sets up the screen for the indicator named by index: shows the rows in use, sets the labels
     * and title, and per indicator sets the reset defaults, the starting field values taken from
     * the calculator, and the min and max shown as a hint. An index matching none of the branches
     * leaves all fields empty and all bounds at 0.
     */
    private void initData() {

        // The four checks form a cascade, so indexChangeNum "3" passes the first three and shows
        // rows one to three while row four keeps its layout visibility. Rows are only ever made
        // visible here; nothing in this class hides them.
        if (Integer.parseInt(indexChangeNum) > 0){
            titleOneActv.setVisibility(View.VISIBLE);
            titleOnePlusAciv.setVisibility(View.VISIBLE);
            titleOneNumTiet.setVisibility(View.VISIBLE);
            titleOneMinusAciv.setVisibility(View.VISIBLE);
            titleOneView.setVisibility(View.VISIBLE);
            bgOneView.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(indexChangeNum) > 1){
            titleTwoActv.setVisibility(View.VISIBLE);
            titleTwoPlusAciv.setVisibility(View.VISIBLE);
            titleTwoNumTiet.setVisibility(View.VISIBLE);
            titleTwoMinusAciv.setVisibility(View.VISIBLE);
            titleTwoView.setVisibility(View.VISIBLE);
            bgTwoView.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(indexChangeNum) > 2){
            titleThreeActv.setVisibility(View.VISIBLE);
            titleThreePlusAciv.setVisibility(View.VISIBLE);
            titleThreeNumTiet.setVisibility(View.VISIBLE);
            titleThreeMinusAciv.setVisibility(View.VISIBLE);
            titleThreeView.setVisibility(View.VISIBLE);
            bgThreeView.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(indexChangeNum) > 3){
            titleFourActv.setVisibility(View.VISIBLE);
            titleFourPlusAciv.setVisibility(View.VISIBLE);
            titleFourNumTiet.setVisibility(View.VISIBLE);
            titleFourMinusAciv.setVisibility(View.VISIBLE);
            titleFourView.setVisibility(View.VISIBLE);
            bgFourView.setVisibility(View.VISIBLE);
        }

        // SetManager.isZh() picks the Chinese labels and title; any other language gets the En
        // extras. All four labels are set even when fewer rows are visible.
        if (SetManager.isZh()){
            titleOneActv.setText(indexOne);
            titleTwoActv.setText(indexTwo);
            titleThreeActv.setText(indexThree);
            titleFourActv.setText(indexFour);
            toolbarTvCenter.setText(name);
        }else {
            titleOneActv.setText(indexOneEn);
            titleTwoActv.setText(indexTwoEn);
            titleThreeActv.setText(indexThreeEn);
            titleFourActv.setText(indexFourEn);
            toolbarTvCenter.setText(nameEn);
        }

        // Each branch compares the parsed index with a calculator's INDEX constant; only the first
        // match runs, so the chain's order matters only if two constants were equal.
        if (Integer.parseInt(index) == BOLL.INDEX){

            // Defaults that the reset button restores; BOLL uses two rows.
            index_number_one = 26;
            index_number_two = 2;

            // The field starts at the value the calculator currently holds, not at the default, so
            // a previously saved setting is what the user sees.
            titleOneNumTiet.setText(BOLL.indexNumberOneChange + "");
            titleTwoNumTiet.setText(BOLL.indexNumberTwoChange + "");

            index_number_one_change = BOLL.indexNumberOneChange;
            index_number_two_change = BOLL.indexNumberTwoChange;

            index_number_one_min = 2;
            index_number_one_max = 300;
            // The hint is built as min, a full-width tilde, then max, so BOLL row one reads 2～300
            // while the field is empty.
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 1;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);
        } else if (Integer.parseInt(index) == MA.INDEX){
            index_number_one = 5;
            index_number_two = 10;
            index_number_three = 20;

            titleOneNumTiet.setText(MA.indexNumberOneChange + "");
            titleTwoNumTiet.setText(MA.indexNumberTwoChange + "");
            titleThreeNumTiet.setText(MA.indexNumberThreeChange + "");

            index_number_one_change = MA.indexNumberOneChange;
            index_number_two_change = MA.indexNumberTwoChange;
            index_number_three_change = MA.indexNumberThreeChange;

            index_number_one_min = 1;
            index_number_one_max = 300;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 1;
            index_number_two_max = 300;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);

            index_number_three_min = 1;
            index_number_three_max = 300;
            titleThreeNumTiet.setHint(index_number_three_min + "～" + index_number_three_max);
        } else if (Integer.parseInt(index) == MACD.INDEX){
            index_number_one = 12;
            index_number_two = 26;
            index_number_three = 9;

            titleOneNumTiet.setText(MACD.indexNumberOneChange + "");
            titleTwoNumTiet.setText(MACD.indexNumberTwoChange + "");
            titleThreeNumTiet.setText(MACD.indexNumberThreeChange + "");

            index_number_one_change = MACD.indexNumberOneChange;
            index_number_two_change = MACD.indexNumberTwoChange;
            index_number_three_change = MACD.indexNumberThreeChange;

            index_number_one_min = 2;
            index_number_one_max = 40;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 40;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);

            index_number_three_min = 2;
            index_number_three_max = 60;
            titleThreeNumTiet.setHint(index_number_three_min + "～" + index_number_three_max);
        } else if (Integer.parseInt(index) == KDJ.INDEX){
            index_number_one = 9;
            index_number_two = 3;
            index_number_three = 3;

            titleOneNumTiet.setText(KDJ.indexNumberOneChange + "");
            titleTwoNumTiet.setText(KDJ.indexNumberTwoChange + "");
            titleThreeNumTiet.setText(KDJ.indexNumberThreeChange + "");

            index_number_one_change = KDJ.indexNumberOneChange;
            index_number_two_change = KDJ.indexNumberTwoChange;
            index_number_three_change = KDJ.indexNumberThreeChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 40;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);

            index_number_three_min = 2;
            index_number_three_max = 40;
            titleThreeNumTiet.setHint(index_number_three_min + "～" + index_number_three_max);
        } else if (Integer.parseInt(index) == RSI.INDEX){
            index_number_one = 6;
            index_number_two = 12;
            index_number_three = 24;

            titleOneNumTiet.setText(RSI.indexNumberOneChange + "");
            titleTwoNumTiet.setText(RSI.indexNumberTwoChange + "");
            titleThreeNumTiet.setText(RSI.indexNumberThreeChange + "");

            index_number_one_change = RSI.indexNumberOneChange;
            index_number_two_change = RSI.indexNumberTwoChange;
            index_number_three_change = RSI.indexNumberThreeChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);

            index_number_three_min = 2;
            index_number_three_max = 100;
            titleThreeNumTiet.setHint(index_number_three_min + "～" + index_number_three_max);
        } else if (Integer.parseInt(index) == CCI.INDEX){
            index_number_one = 14;

            titleOneNumTiet.setText(CCI.indexNumberOneChange + "");

            index_number_one_change = CCI.indexNumberOneChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);
        } else if (Integer.parseInt(index) == WR.INDEX){
            index_number_one = 10;
            index_number_two = 6;

            titleOneNumTiet.setText(WR.indexNumberOneChange + "");
            titleTwoNumTiet.setText(WR.indexNumberTwoChange + "");

            index_number_one_change = WR.indexNumberOneChange;
            index_number_two_change = WR.indexNumberTwoChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);
        } else if (Integer.parseInt(index) == BIAS.INDEX){
            index_number_one = 6;
            index_number_two = 12;
            index_number_three = 24;

            titleOneNumTiet.setText(BIAS.indexNumberOneChange + "");
            titleTwoNumTiet.setText(BIAS.indexNumberTwoChange + "");
            titleThreeNumTiet.setText(BIAS.indexNumberThreeChange + "");

            index_number_one_change = BIAS.indexNumberOneChange;
            index_number_two_change = BIAS.indexNumberTwoChange;
            index_number_three_change = BIAS.indexNumberThreeChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);

            index_number_three_min = 2;
            index_number_three_max = 100;
            titleThreeNumTiet.setHint(index_number_three_min + "～" + index_number_three_max);
        } else if (Integer.parseInt(index) == ATR.INDEX){
            index_number_one = 14;

            titleOneNumTiet.setText(ATR.indexNumberOneChange + "");

            index_number_one_change = ATR.indexNumberOneChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);
        } else if (Integer.parseInt(index) == DMA.INDEX){
            index_number_one = 10;
            index_number_two = 40;
            index_number_three = 10;

            titleOneNumTiet.setText(DMA.indexNumberOneChange + "");
            titleTwoNumTiet.setText(DMA.indexNumberTwoChange + "");
            titleThreeNumTiet.setText(DMA.indexNumberThreeChange + "");

            index_number_one_change = DMA.indexNumberOneChange;
            index_number_two_change = DMA.indexNumberTwoChange;
            index_number_three_change = DMA.indexNumberThreeChange;

            index_number_one_min = 2;
            index_number_one_max = 40;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 40;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);

            index_number_three_min = 2;
            index_number_three_max = 60;
            titleThreeNumTiet.setHint(index_number_three_min + "～" + index_number_three_max);
        } else if (Integer.parseInt(index) == OBV.INDEX){
            index_number_one = 30;

            titleOneNumTiet.setText(OBV.indexNumberOneChange + "");

            index_number_one_change = OBV.indexNumberOneChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);
        } else if (Integer.parseInt(index) == DMI.INDEX){
            index_number_one = 14;
            index_number_two = 6;

            titleOneNumTiet.setText(DMI.indexNumberOneChange + "");
            titleTwoNumTiet.setText(DMI.indexNumberTwoChange + "");

            index_number_one_change = DMI.indexNumberOneChange;
            index_number_two_change = DMI.indexNumberTwoChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 30;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);
        } else if (Integer.parseInt(index) == ROC.INDEX){
            index_number_one = 12;
            index_number_two = 6;

            titleOneNumTiet.setText(ROC.indexNumberOneChange + "");
            titleTwoNumTiet.setText(ROC.indexNumberTwoChange + "");

            index_number_one_change = ROC.indexNumberOneChange;
            index_number_two_change = ROC.indexNumberTwoChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 50;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);
        } else if (Integer.parseInt(index) == StochRSI.INDEX){
            index_number_one = 14;
            index_number_two = 14;
            index_number_three = 3;
            index_number_four = 3;

            titleOneNumTiet.setText(StochRSI.indexNumberOneChange + "");
            titleTwoNumTiet.setText(StochRSI.indexNumberTwoChange + "");
            titleThreeNumTiet.setText(StochRSI.indexNumberThreeChange + "");
            titleFourNumTiet.setText(StochRSI.indexNumberFourChange + "");

            index_number_one_change = StochRSI.indexNumberOneChange;
            index_number_two_change = StochRSI.indexNumberTwoChange;
            index_number_three_change = StochRSI.indexNumberThreeChange;
            index_number_four_change = StochRSI.indexNumberFourChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);

            index_number_three_min = 2;
            index_number_three_max = 50;
            titleThreeNumTiet.setHint(index_number_three_min + "～" + index_number_three_max);

            index_number_four_min = 2;
            index_number_four_max = 50;
            titleFourNumTiet.setHint(index_number_four_min + "～" + index_number_four_max);
        } else if (Integer.parseInt(index) == TRIX.INDEX){
            index_number_one = 12;
            index_number_two = 9;

            titleOneNumTiet.setText(TRIX.indexNumberOneChange + "");
            titleTwoNumTiet.setText(TRIX.indexNumberTwoChange + "");

            index_number_one_change = TRIX.indexNumberOneChange;
            index_number_two_change = TRIX.indexNumberTwoChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);
        } else if (Integer.parseInt(index) == MFI.INDEX){
            index_number_one = 14;

            titleOneNumTiet.setText(MFI.indexNumberOneChange + "");

            index_number_one_change = MFI.indexNumberOneChange;

            index_number_one_min = 2;
            index_number_one_max = 300;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);
        } else if (Integer.parseInt(index) == MTM.INDEX){
            index_number_one = 12;
            index_number_two = 6;

            titleOneNumTiet.setText(MTM.indexNumberOneChange + "");
            titleTwoNumTiet.setText(MTM.indexNumberTwoChange + "");

            index_number_one_change = MTM.indexNumberOneChange;
            index_number_two_change = MTM.indexNumberTwoChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);
        } else if (Integer.parseInt(index) == VR.INDEX){
            index_number_one = 26;
            index_number_two = 6;

            titleOneNumTiet.setText(VR.indexNumberOneChange + "");
            titleTwoNumTiet.setText(VR.indexNumberTwoChange + "");

            index_number_one_change = VR.indexNumberOneChange;
            index_number_two_change = VR.indexNumberTwoChange;

            index_number_one_min = 2;
            index_number_one_max = 100;
            titleOneNumTiet.setHint(index_number_one_min + "～" + index_number_one_max);

            index_number_two_min = 2;
            index_number_two_max = 100;
            titleTwoNumTiet.setHint(index_number_two_min + "～" + index_number_two_max);
        }
    }

    /**
     * Attaches a plus button, a minus button and a text watcher to each of the four rows, plus the
     * reset handler. Every handler reads the row's bounds from the fields at click or edit time,
     * so they follow whatever initData set.
     */
    private void initOnClickListener() {

        // Steps row one up by one; with max 300 and field "299" a press gives "300", and a further
        // press does nothing.
        titleOnePlusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberOne = titleOneNumTiet.getText().toString();
                // An empty field is not treated as zero: the first press fills in the row minimum,
                // for example "2" for MACD.
                if (TextUtils.isEmpty(numberOne)){
                    numberOne = index_number_one_min + "";
                    titleOneNumTiet.setText(numberOne);
                    titleOneNumTiet.setSelection(numberOne.length());
                    return;
                }
                int numberOneInt = Integer.parseInt(numberOne);
                // Only equality with the max stops the step; the text watcher keeps the field from
                // going above the max, so equality is where stepping ends.
                if (numberOneInt == index_number_one_max){
                    return;
                }
                // The new value is written back as text, which fires the row's text watcher; since
                // it is at most max it passes unchanged.
                numberOneInt = numberOneInt + 1;
                numberOne = numberOneInt + "";
                titleOneNumTiet.setText(numberOne);
                // Moves the caret to the end because setText would otherwise leave it at the start
                // of the new text.
                titleOneNumTiet.setSelection(numberOne.length());
            }
        });

        // Steps row one down by one while the value is above the row minimum.
        titleOneMinusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberOne = titleOneNumTiet.getText().toString();
                // An empty field has nothing to step from, so the press is ignored; unlike plus,
                // minus does not fill in a value.
                if (TextUtils.isEmpty(numberOne)){
                    return;
                }
                int numberOneInt = Integer.parseInt(numberOne);
                // Pressing minus at or below the min has no effect. A typed value below the min,
                // such as 1 when the min is 2, is not stepped lower.
                if (numberOneInt <= index_number_one_min){
                    return;
                }
                numberOneInt = numberOneInt - 1;
                numberOne = numberOneInt + "";
                titleOneNumTiet.setText(numberOne);
                titleOneNumTiet.setSelection(numberOne.length());
            }
        });

        // Caps row one as the user types: when the new text parses to more than the max, its last
        // character is dropped.
        titleOneNumTiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field is allowed, which is why the save on back has to check for
                // empty fields.
                if (TextUtils.isEmpty(charSequence)){
                    return;
                }
                String numberOne = charSequence.toString();
                // With MACD row one (max 40), typing 4 then 5 gives "45", which is over 40 and
                // becomes "4". Only the last character is dropped, not the one just inserted, so
                // an edit in the middle of the text can remove a different digit.
                if (Integer.parseInt(numberOne) > index_number_one_max){
                    numberOne = numberOne.substring(0, numberOne.length() - 1);
                    // setText from inside onTextChanged fires this watcher again with the
                    // shortened text, which is checked again; the repeat stops once the value is
                    // at or below the max or the text is empty.
                    titleOneNumTiet.setText(numberOne);
                    // The caret is put at the end of the shortened text so that further typing
                    // continues from there.
                    titleOneNumTiet.setSelection(titleOneNumTiet.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same stepping as row one but against row two's min and max; an empty field becomes the
        // row-two minimum.
        titleTwoPlusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberTwo = titleTwoNumTiet.getText().toString();
                if (TextUtils.isEmpty(numberTwo)){
                    numberTwo = index_number_two_min + "";
                    titleTwoNumTiet.setText(numberTwo);
                    titleTwoNumTiet.setSelection(numberTwo.length());
                    return;
                }
                int numberTwoInt = Integer.parseInt(numberTwo);
                if (numberTwoInt == index_number_two_max){
                    return;
                }
                numberTwoInt = numberTwoInt + 1;
                numberTwo = numberTwoInt + "";
                titleTwoNumTiet.setText(numberTwo);
                titleTwoNumTiet.setSelection(numberTwo.length());
            }
        });

        // Row-two counterpart of the minus handler: an empty field is ignored and a value at or
        // below the minimum stays as it is.
        titleTwoMinusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberTwo = titleTwoNumTiet.getText().toString();
                if (TextUtils.isEmpty(numberTwo)){
                    return;
                }
                int numberTwoInt = Integer.parseInt(numberTwo);
                if (numberTwoInt <= index_number_two_min){
                    return;
                }
                numberTwoInt = numberTwoInt - 1;
                numberTwo = numberTwoInt + "";
                titleTwoNumTiet.setText(numberTwo);
                titleTwoNumTiet.setSelection(numberTwo.length());
            }
        });

        // Caps row two as it is typed by dropping the last character while the value exceeds the
        // row-two max; for DMI (max 30) typing "35" becomes "3".
        titleTwoNumTiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)){
                    return;
                }
                String numberTwo = charSequence.toString();
                if (Integer.parseInt(numberTwo) > index_number_two_max){
                    numberTwo = numberTwo.substring(0, numberTwo.length() - 1);
                    titleTwoNumTiet.setText(numberTwo);
                    titleTwoNumTiet.setSelection(titleTwoNumTiet.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Row-three plus: fills the minimum into an empty field, otherwise steps up until the
        // row-three max.
        titleThreePlusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberThree = titleThreeNumTiet.getText().toString();
                if (TextUtils.isEmpty(numberThree)){
                    numberThree = index_number_three_min + "";
                    titleThreeNumTiet.setText(numberThree);
                    titleThreeNumTiet.setSelection(numberThree.length());
                    return;
                }
                int numberThreeInt = Integer.parseInt(numberThree);
                if (numberThreeInt == index_number_three_max){
                    return;
                }
                numberThreeInt = numberThreeInt + 1;
                numberThree = numberThreeInt + "";
                titleThreeNumTiet.setText(numberThree);
                titleThreeNumTiet.setSelection(numberThree.length());
            }
        });

        // Row-three minus: no effect on an empty field or at or below the row-three minimum.
        titleThreeMinusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberThree = titleThreeNumTiet.getText().toString();
                if (TextUtils.isEmpty(numberThree)){
                    return;
                }
                int numberThreeInt = Integer.parseInt(numberThree);
                if (numberThreeInt <= index_number_three_min){
                    return;
                }
                numberThreeInt = numberThreeInt - 1;
                numberThree = numberThreeInt + "";
                titleThreeNumTiet.setText(numberThree);
                titleThreeNumTiet.setSelection(numberThree.length());
            }
        });

        // Caps row three against its own max, which differs from rows one and two for MACD and DMA
        // (60 versus 40).
        titleThreeNumTiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)){
                    return;
                }
                String numberThree = charSequence.toString();
                if (Integer.parseInt(numberThree) > index_number_three_max){
                    numberThree = numberThree.substring(0, numberThree.length() - 1);
                    titleThreeNumTiet.setText(numberThree);
                    titleThreeNumTiet.setSelection(titleThreeNumTiet.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Row-four plus; only StochRSI sets row-four bounds, so for other indicators an empty
        // field becomes "0" and stepping stops at 0.
        titleFourPlusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberFour = titleFourNumTiet.getText().toString();
                if (TextUtils.isEmpty(numberFour)){
                    numberFour = index_number_four_min + "";
                    titleFourNumTiet.setText(numberFour);
                    titleFourNumTiet.setSelection(numberFour.length());
                    return;
                }
                int numberFourInt = Integer.parseInt(numberFour);
                if (numberFourInt == index_number_four_max){
                    return;
                }
                numberFourInt = numberFourInt + 1;
                numberFour = numberFourInt + "";
                titleFourNumTiet.setText(numberFour);
                titleFourNumTiet.setSelection(numberFour.length());
            }
        });

        // Row-four minus, stepping down while the value is above the row-four minimum.
        titleFourMinusAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberFour = titleFourNumTiet.getText().toString();
                if (TextUtils.isEmpty(numberFour)){
                    return;
                }
                int numberFourInt = Integer.parseInt(numberFour);
                if (numberFourInt <= index_number_four_min){
                    return;
                }
                numberFourInt = numberFourInt - 1;
                numberFour = numberFourInt + "";
                titleFourNumTiet.setText(numberFour);
                titleFourNumTiet.setSelection(numberFour.length());
            }
        });

        // Caps row four; with StochRSI's max of 50, typing "51" becomes "5".
        titleFourNumTiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)){
                    return;
                }
                String numberFour = charSequence.toString();
                if (Integer.parseInt(numberFour) > index_number_four_max){
                    numberFour = numberFour.substring(0, numberFour.length() - 1);
                    titleFourNumTiet.setText(numberFour);
                    titleFourNumTiet.setSelection(titleFourNumTiet.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Writes each row's reset default into its field and drops focus from it. These writes go
        // through the text watchers, but the defaults lie within the bounds initData set, so none
        // is cut.
        resetSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleOneNumTiet.setText(index_number_one + "");
                // Clearing focus after each write takes the caret out of the field the user may
                // have been editing.
                titleOneNumTiet.clearFocus();
                titleTwoNumTiet.setText(index_number_two + "");
                titleTwoNumTiet.clearFocus();
                titleThreeNumTiet.setText(index_number_three + "");
                titleThreeNumTiet.clearFocus();
                titleFourNumTiet.setText(index_number_four + "");
                titleFourNumTiet.clearFocus();
            }
        });
    }

    @Override
    protected int sysBarColor() {
        return 2;
    }

    /**
     * Saving happens on back: the fields the chosen indicator uses are checked for emptiness,
     * parsed, passed to the calculator and persisted, and only then is the screen closed.
     */
    @Override
    public void onBackPressedSupport() {
        // All four fields are read up front even though each branch uses only the rows its
        // indicator needs.
        String indexOneNumber = titleOneNumTiet.getText().toString();
        String indexTwoNumber = titleTwoNumTiet.getText().toString();
        String indexThreeNumber = titleThreeNumTiet.getText().toString();
        String indexFourNumber = titleFourNumTiet.getText().toString();
        // Uses the same INDEX matching as initData, so each indicator is saved from exactly the
        // rows initData filled in.
        if (Integer.parseInt(index) == BOLL.INDEX){
            // If any needed field is empty, a toast is shown and the method returns before
            // super.onBackPressedSupport(), so the screen stays open until the user fills it in.
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            // The parsed values go to the calculator first, and what is stored comes from the
            // calculator's static fields afterwards, so any adjustment made inside initIndexData
            // is what gets stored and shown the next time this screen opens.
            BOLL.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber));
            // Each stored key is the indicator's name followed by _ONE to _FOUR for the row; other
            // code reading these settings must use the same keys.
            SpUtils.putInt("BOLL_ONE", BOLL.indexNumberOneChange);
            SpUtils.putInt("BOLL_TWO", BOLL.indexNumberTwoChange);
        } else if (Integer.parseInt(index) == MA.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber) || TextUtils.isEmpty(indexThreeNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            MA.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber), Integer.parseInt(indexThreeNumber));
            SpUtils.putInt("MA_ONE", MA.indexNumberOneChange);
            SpUtils.putInt("MA_TWO", MA.indexNumberTwoChange);
            SpUtils.putInt("MA_THREE", MA.indexNumberThreeChange);
        } else if (Integer.parseInt(index) == MACD.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber) || TextUtils.isEmpty(indexThreeNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            MACD.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber), Integer.parseInt(indexThreeNumber));
            SpUtils.putInt("MACD_ONE", MACD.indexNumberOneChange);
            SpUtils.putInt("MACD_TWO", MACD.indexNumberTwoChange);
            SpUtils.putInt("MACD_THREE", MACD.indexNumberThreeChange);
        } else if (Integer.parseInt(index) == KDJ.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber) || TextUtils.isEmpty(indexThreeNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            KDJ.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber), Integer.parseInt(indexThreeNumber));
            SpUtils.putInt("KDJ_ONE", KDJ.indexNumberOneChange);
            SpUtils.putInt("KDJ_TWO", KDJ.indexNumberTwoChange);
            SpUtils.putInt("KDJ_THREE", KDJ.indexNumberThreeChange);
        } else if (Integer.parseInt(index) == RSI.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber) || TextUtils.isEmpty(indexThreeNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            RSI.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber), Integer.parseInt(indexThreeNumber));
            SpUtils.putInt("RSI_ONE", RSI.indexNumberOneChange);
            SpUtils.putInt("RSI_TWO", RSI.indexNumberTwoChange);
            SpUtils.putInt("RSI_THREE", RSI.indexNumberThreeChange);
        } else if (Integer.parseInt(index) == CCI.INDEX){
            if (TextUtils.isEmpty(indexOneNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            CCI.initIndexData(Integer.parseInt(indexOneNumber));
            SpUtils.putInt("CCI_ONE", CCI.indexNumberOneChange);
        } else if (Integer.parseInt(index) == WR.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            WR.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber));
            SpUtils.putInt("WR_ONE", WR.indexNumberOneChange);
            SpUtils.putInt("WR_TWO", WR.indexNumberTwoChange);
        } else if (Integer.parseInt(index) == BIAS.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber) || TextUtils.isEmpty(indexThreeNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            BIAS.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber), Integer.parseInt(indexThreeNumber));
            SpUtils.putInt("BIAS_ONE", BIAS.indexNumberOneChange);
            SpUtils.putInt("BIAS_TWO", BIAS.indexNumberTwoChange);
            SpUtils.putInt("BIAS_THREE", BIAS.indexNumberThreeChange);
        } else if (Integer.parseInt(index) == ATR.INDEX){
            if (TextUtils.isEmpty(indexOneNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            ATR.initIndexData(Integer.parseInt(indexOneNumber));
            SpUtils.putInt("ATR_ONE", ATR.indexNumberOneChange);
        } else if (Integer.parseInt(index) == DMA.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber) || TextUtils.isEmpty(indexThreeNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            DMA.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber), Integer.parseInt(indexThreeNumber));
            SpUtils.putInt("DMA_ONE", DMA.indexNumberOneChange);
            SpUtils.putInt("DMA_TWO", DMA.indexNumberTwoChange);
            SpUtils.putInt("DMA_THREE", DMA.indexNumberThreeChange);
        } else if (Integer.parseInt(index) == OBV.INDEX){
            if (TextUtils.isEmpty(indexOneNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            OBV.initIndexData(Integer.parseInt(indexOneNumber));
            SpUtils.putInt("OBV_ONE", OBV.indexNumberOneChange);
        } else if (Integer.parseInt(index) == DMI.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            DMI.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber));
            SpUtils.putInt("DMI_ONE", DMI.indexNumberOneChange);
            SpUtils.putInt("DMI_TWO", DMI.indexNumberTwoChange);
        } else if (Integer.parseInt(index) == ROC.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            ROC.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber));
            SpUtils.putInt("ROC_ONE", ROC.indexNumberOneChange);
            SpUtils.putInt("ROC_TWO", ROC.indexNumberTwoChange);
        } else if (Integer.parseInt(index) == StochRSI.INDEX){
            // StochRSI is the only branch that requires and stores all four fields.
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber) || TextUtils.isEmpty(indexThreeNumber) || TextUtils.isEmpty(indexFourNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            StochRSI.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber), Integer.parseInt(indexThreeNumber), Integer.parseInt(indexFourNumber));
            SpUtils.putInt("StochRSI_ONE", StochRSI.indexNumberOneChange);
            SpUtils.putInt("StochRSI_TWO", StochRSI.indexNumberTwoChange);
            SpUtils.putInt("StochRSI_THREE", StochRSI.indexNumberThreeChange);
            SpUtils.putInt("StochRSI_FOUR", StochRSI.indexNumberFourChange);
        } else if (Integer.parseInt(index) == TRIX.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            TRIX.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber));
            SpUtils.putInt("TRIX_ONE", TRIX.indexNumberOneChange);
            SpUtils.putInt("TRIX_TWO", TRIX.indexNumberTwoChange);
        } else if (Integer.parseInt(index) == MFI.INDEX){
            if (TextUtils.isEmpty(indexOneNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            // MFI stores its one value under MFI_ONE after applying it to the calculator.
            MFI.initIndexData(Integer.parseInt(indexOneNumber));
            SpUtils.putInt("MFI_ONE", MFI.indexNumberOneChange);
        } else if (Integer.parseInt(index) == MTM.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            MTM.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber));
            SpUtils.putInt("MTM_ONE", MTM.indexNumberOneChange);
            SpUtils.putInt("MTM_TWO", MTM.indexNumberTwoChange);
        } else if (Integer.parseInt(index) == VR.INDEX){
            if (TextUtils.isEmpty(indexOneNumber) || TextUtils.isEmpty(indexTwoNumber)){
                showToast(getString(R.string.s_error_input_please_again_input));
                return;
            }
            VR.initIndexData(Integer.parseInt(indexOneNumber), Integer.parseInt(indexTwoNumber));
            SpUtils.putInt("VR_ONE", VR.indexNumberOneChange);
            SpUtils.putInt("VR_TWO", VR.indexNumberTwoChange);
        }
        // Reached after a successful save, or straight away when index matches none of the
        // branches, in which case nothing is stored.
        super.onBackPressedSupport();
    }
}
