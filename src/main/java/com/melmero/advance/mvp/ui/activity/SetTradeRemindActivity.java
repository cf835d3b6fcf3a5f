/*
 * Screen for setting up four price alerts on one instrument, plus how often they fire, and sending
 * them through the presenter. The alerts are: rise to a price, fall to a price, daily gain over a
 * value, and daily decline over a value. `start` turns a string map into intent extras, and
 * `initView` reads them, binds views, wires listeners and calls `refreshData`.
 * `showCandleLinesEntitiy` fills the quote header and `point`, while `showGetMktdataAlertEntity`
 * restores saved switches and values. The four `isopen` ints and their strings mirror the switch
 * icons and edit fields, and the `switchXxxBtn` helpers keep each set in step. Confirm validates
 * the two price fields, builds a parameter map for the presenter, and `showBaseEntity` handles the
 * reply.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.GetMktdataAlertEntity;
import com.melmero.advance.mvp.presenter.SetTradeRemindPresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.SetTradeRemindTimesDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AndroidUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.IMEUtils;
import com.module.common.util.StatusBarUtil;
import com.module.common.widget.superview.AutofitTextView;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The presenter is bound through the annotation, and `getPresenter()` is used for every request
 * and submission made here.
 */
@RequiresPresenter(SetTradeRemindPresenter.class)
public class SetTradeRemindActivity extends BaseToolbarActivity<SetTradeRemindPresenter> {

    /**
     * Instrument code read from the `symbol` extra and later replaced by the quote's symbol; it
     * keys both fetches and the submitted map.
     */
    private String symbol = "";
    private String name = "";
    /**
     * Latest price as text; confirm uses it as the bound the rise price must exceed and the fall
     * price must stay under.
     */
    private String nowv = "";
    /**
     * Sign of this value picks the up or down color in `showCandleLinesEntitiy`.
     */
    private String upDown = "";
    private String updownrate = "";
    /**
     * Decimal places of `nowv` from `ExactNumUtils.getPoint`, used by the watcher as the maximum
     * decimals for the rise and fall price fields.
     */
    private int point = 0;


    //symbol	string	标的
    //risingprice	string	上涨X点提警
    //risingpriceisopen	int	上涨X点提警是否有开：1开启，0关闭
    //fallprice	string	下跌X点提警
    //fallpriceisopen	int	下跌X点提警是否有开
    //dailygainexceed	string	日涨超X点提警
    //dailygainexceedisopen	int	日涨超X点提警是否有开
    //dailydeclineexceed	string	日跌超X点提警
    //dailydeclineexceedisopen	int	日跌超X点提警是否有开
    //alertrate	int	提警频率 1：仅提警一次；2：当日提警；3：每次提警
    private int alertrate = 2;
    /**
     * Each flag is 1 when its alert is on and 0 when off; the focus listeners, the switch clicks,
     * the `switchXxxBtn` helpers and the saved server data all write it.
     */
    private int risingpriceisopen;
    private int fallpriceisopen;
    private int dailygainexceedisopen;
    private int dailydeclineexceedisopen;
    /**
     * Values last taken from the fields at confirm or from the server; the `switchXxxBtn` helpers
     * overwrite them whenever a switch changes.
     */
    private String risingprice = "";
    private String fallprice = "";
    private String dailygainexceed = "";
    private String dailydeclineexceed = "";

    /**
     * Every map entry becomes a string extra of the same key; a null map starts the screen with no
     * extras. Keys read later are symbol, symbolname, nowv, upDown and updownrate.
     */
    public static void start(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, SetTradeRemindActivity.class);
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_trade_remind;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    /**
     * Handles a relaunch that delivers a new intent to the running screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (null != intent) {
            // `setIntent` runs before the reads so the activity's current intent holds the new
            // extras.
            setIntent(intent);
            symbol = OptionalManager.getIntentStringExtra(mContext, "symbol");
            name = OptionalManager.getIntentStringExtra(mContext, "symbolname");
            nowv = OptionalManager.getIntentStringExtra(mContext, "nowv");
            updownrate = OptionalManager.getIntentStringExtra(mContext, "updownrate");
            // Recomputed so the price-field decimal limit matches the new instrument's price.
            point = ExactNumUtils.getPoint(nowv);
            // Header mapping used here, in `initView` and in `showCandleLinesEntitiy`:
            // `nowvPriceTv` shows the symbol, `priceCnyActv` the name, `snsymbolnameTv` the price
            // and `updownPriceTv` the rate.
            nowvPriceTv.setText(symbol);
            priceCnyActv.setText(name);
            snsymbolnameTv.setText(nowv);
            updownPriceTv.setText(updownrate);
            // Clears the previous instrument's switches and fields before `refreshData` asks for
            // the new instrument's data.
            reset();
            refreshData();
        }
        super.onNewIntent(intent);
    }

    /********************
     * 设置控件
     ********************/
    private View setTradeRemindToolbar;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;

    private AppBarLayout appbarlayout;
    private Toolbar toolbar;
    private AppCompatTextView snsymbolnameTv;
    private AppCompatTextView nowvPriceTv;
    private AppCompatTextView priceCnyActv;
    private LinearLayout lastPriceCl;
    private AppCompatTextView updownPriceTv;
    private ConstraintLayout marketCl;
    private ConstraintLayout llyMessageReminder;
    private AutofitTextView quotationUpTv;
    private TextInputEditText quotationUpEt;
    private AppCompatImageView quotationUpSwitchbtn;
    private AutofitTextView quotationDownTv;
    private TextInputEditText quotationDownEt;
    private AppCompatImageView quotationDownSwitchbtn;
    private AutofitTextView quotationDayUpTv;
    private TextInputEditText quotationDayUpEt;
    private AppCompatImageView quotationDayUpSwitchbtn;
    private AutofitTextView quotationDayDownTv;
    private TextInputEditText quotationDayDownEt;
    private AppCompatImageView quotationDayDownSwitchbtn;
    private AppCompatTextView remindTitleActv;
    private AppCompatTextView remindTv;
    private AppCompatTextView remindTitleTypeActv;
    private AppCompatTextView remindTypeTv;
    private SuperButton resetSb;
    private SuperButton confirmSb;

    /**
     * Setup order matters: extras are read first, views bound, listeners wired, switches synced to
     * the empty defaults, and only then are the two fetches fired.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //获取传递的数据
        symbol = OptionalManager.getIntentStringExtra(mContext, "symbol");
        name = OptionalManager.getIntentStringExtra(mContext, "symbolname");
        nowv = OptionalManager.getIntentStringExtra(mContext, "nowv");
        upDown = OptionalManager.getIntentStringExtra(mContext, "upDown");
        updownrate = OptionalManager.getIntentStringExtra(mContext, "updownrate");
        point = ExactNumUtils.getPoint(nowv);
        //绑定控件
        setTradeRemindToolbar = findViewById(R.id.set_trade_remind_toolbar);
        // The toolbar widgets live inside the included toolbar layout, so they are looked up on
        // that view rather than on the activity.
        toolbarTvLeft = (AppCompatTextView) setTradeRemindToolbar.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = (AppCompatTextView) setTradeRemindToolbar.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = (AppCompatTextView) setTradeRemindToolbar.findViewById(R.id.toolbar_tv_right);
        toolbar = (Toolbar) setTradeRemindToolbar.findViewById(R.id.toolbar);
        appbarlayout = (AppBarLayout) setTradeRemindToolbar.findViewById(R.id.appbarlayout);
        snsymbolnameTv = (AppCompatTextView) findViewById(R.id.snsymbolname_tv);
        nowvPriceTv = (AppCompatTextView) findViewById(R.id.nowv_price_tv);
        priceCnyActv = (AppCompatTextView) findViewById(R.id.price_cny_actv);
        lastPriceCl = (LinearLayout) findViewById(R.id.last_price_cl);
        updownPriceTv = (AppCompatTextView) findViewById(R.id.updown_price_tv);
        marketCl = (ConstraintLayout) findViewById(R.id.market_cl);
        quotationUpTv = (AutofitTextView) findViewById(R.id.quotation_up_tv);
        quotationUpEt = (TextInputEditText) findViewById(R.id.quotation_up_et);
        quotationUpSwitchbtn = (AppCompatImageView) findViewById(R.id.quotation_up_switchbtn);
        quotationDownTv = (AutofitTextView) findViewById(R.id.quotation_down_tv);
        quotationDownEt = (TextInputEditText) findViewById(R.id.quotation_down_et);
        quotationDownSwitchbtn = (AppCompatImageView) findViewById(R.id.quotation_down_switchbtn);
        quotationDayUpTv = (AutofitTextView) findViewById(R.id.quotation_day_up_tv);
        quotationDayUpEt = (TextInputEditText) findViewById(R.id.quotation_day_up_et);
        quotationDayUpSwitchbtn = (AppCompatImageView) findViewById(R.id.quotation_day_up_switchbtn);
        quotationDayDownTv = (AutofitTextView) findViewById(R.id.quotation_day_down_tv);
        quotationDayDownEt = (TextInputEditText) findViewById(R.id.quotation_day_down_et);
        quotationDayDownSwitchbtn = (AppCompatImageView) findViewById(R.id.quotation_day_down_switchbtn);
        remindTitleActv = (AppCompatTextView) findViewById(R.id.remind_title_actv);
        remindTv = (AppCompatTextView) findViewById(R.id.remind_tv);
        remindTitleTypeActv = (AppCompatTextView) findViewById(R.id.remind_title_type_actv);
        remindTypeTv = (AppCompatTextView) findViewById(R.id.remind_type_tv);
        llyMessageReminder = (ConstraintLayout) findViewById(R.id.lly_message_reminder);
        resetSb = (SuperButton) findViewById(R.id.reset_sb);
        confirmSb = (SuperButton) findViewById(R.id.confirm_sb);
        //设置语言
        toolbarTvCenter.setText(R.string.s_market_monitoring);
        toolbarTvRight.setText(R.string.s_my_monitor_2);
        nowvPriceTv.setText(symbol);
        priceCnyActv.setText(name);
        snsymbolnameTv.setText(nowv);
        updownPriceTv.setText(updownrate);
        // The name line is shown only when `SetManager.isZh()` is true and is otherwise removed
        // from layout.
        priceCnyActv.setVisibility(SetManager.isZh() ? View.VISIBLE : View.GONE);
        //设置其他
        StatusBarUtil.setTransparentForImageViewInFragment(SetTradeRemindActivity.this, null);
        // Pads the toolbar by the status bar height, because the status bar was just made
        // transparent over the content.
        StatusBarUtil.setPaddingSmart(mContext, setTradeRemindToolbar);
        toolbarTvCenter.setTextColor(getAppColor(R.color.c_ffffff));
        toolbarTvRight.setTextColor(getAppColor(R.color.c_ffffff));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_dack));
        //点击事件
        toolbarTvRight.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving for the monitor list so it does not stay open
                // over the next screen.
                IMEUtils.hideSoftInput(mContext);
                MyMonitorListActivity.start(mContext, new HashMap<>());
            }
        }));
        // Watcher types 1 and 2 limit decimals to `point`, and types 3 and 4 limit them to 2.
        quotationUpEt.addTextChangedListener(getWatcher(1, quotationUpEt));
        quotationDownEt.addTextChangedListener(getWatcher(2, quotationDownEt));
        quotationDayUpEt.addTextChangedListener(getWatcher(3, quotationDayUpEt));
        quotationDayDownEt.addTextChangedListener(getWatcher(4, quotationDayDownEt));

        // With an empty field the switch follows focus: tapping in turns it on, and leaving while
        // still empty turns it off. Once the field holds text, the switch stays on whatever the
        // focus.
        quotationUpEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(quotationUpEt.getText())) {
                    quotationUpSwitchbtn.setImageResource(hasFocus ? R.mipmap.switch_yes : R.mipmap.switch_no);
                    risingpriceisopen = hasFocus ? 1 : 0;
                } else {
                    quotationUpSwitchbtn.setImageResource(R.mipmap.switch_yes);
                    risingpriceisopen = 1;
                }
            }
        });
        quotationDownEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(quotationDownEt.getText())) {
                    quotationDownSwitchbtn.setImageResource(hasFocus ? R.mipmap.switch_yes : R.mipmap.switch_no);
                    fallpriceisopen = hasFocus ? 1 : 0;
                } else {
                    quotationDownSwitchbtn.setImageResource(R.mipmap.switch_yes);
                    fallpriceisopen = 1;
                }
            }
        });
        quotationDayUpEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(quotationDayUpEt.getText())) {
                    quotationDayUpSwitchbtn.setImageResource(hasFocus ? R.mipmap.switch_yes : R.mipmap.switch_no);
                    dailygainexceedisopen = hasFocus ? 1 : 0;
                } else {
                    quotationDayUpSwitchbtn.setImageResource(R.mipmap.switch_yes);
                    dailygainexceedisopen = 1;
                }
            }
        });
        quotationDayDownEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(quotationDayDownEt.getText())) {
                    quotationDayDownSwitchbtn.setImageResource(hasFocus ? R.mipmap.switch_yes : R.mipmap.switch_no);
                    dailydeclineexceedisopen = hasFocus ? 1 : 0;
                } else {
                    quotationDayDownSwitchbtn.setImageResource(R.mipmap.switch_yes);
                    dailydeclineexceedisopen = 1;
                }
            }
        });
        // Turning the switch on empties the field, focuses it and opens the keyboard; the focus
        // listener then sees an empty, focused field and keeps the flag at 1. Turning it off
        // empties the field and drops focus, which leaves the flag at 0.
        quotationUpSwitchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (risingpriceisopen == 0) {
                    switchRisingpriceBtn(1, "");
                    quotationUpEt.requestFocus();
                    IMEUtils.showSoftInput(mContext);
                } else {
                    switchRisingpriceBtn(0, "");
                    quotationUpEt.clearFocus();
                }
            }
        });
        // Same on/off behavior as the rise switch, applied to the fall price field and
        // `fallpriceisopen`.
        quotationDownSwitchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fallpriceisopen == 0) {
                    switchFallpriceBtn(1, "");
                    quotationDownEt.requestFocus();
                    IMEUtils.showSoftInput(mContext);
                } else {
                    switchFallpriceBtn(0, "");
                    quotationDownEt.clearFocus();
                }
            }
        });
        // Same on/off behavior, applied to the daily gain field and `dailygainexceedisopen`.
        quotationDayUpSwitchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dailygainexceedisopen == 0) {
                    switchDailygainexceedBtn(1, "");
                    quotationDayUpEt.requestFocus();
                    IMEUtils.showSoftInput(mContext);
                } else {
                    switchDailygainexceedBtn(0, "");
                    quotationDayUpEt.clearFocus();
                }
            }
        });
        // Same on/off behavior, applied to the daily decline field and `dailydeclineexceedisopen`.
        quotationDayDownSwitchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dailydeclineexceedisopen == 0) {
                    switchDailydeclineexceedBtn(1, "");
                    quotationDayDownEt.requestFocus();
                    IMEUtils.showSoftInput(mContext);
                } else {
                    switchDailydeclineexceedBtn(0, "");
                    quotationDayDownEt.clearFocus();
                }
            }
        });
        // Opens the frequency picker at the bottom with the current `alertrate` preselected; the
        // picked type goes to `switchRemind`, which updates both `alertrate` and the label.
        remindTv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetTradeRemindTimesDialog.create()
                        .setType(alertrate)
                        .setOnBackClickListener(new SetTradeRemindTimesDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v, SetTradeRemindTimesDialog dialog, int type) {
                                switchRemind(type);
                                dialog.dismiss();
                            }
                        })
                        .setmDialogWidthRate(-1.0f)
                        .setmDialogHeightRate(0.0f)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.BOTTOM)
                        .setmCancelOutside(true)
                        .showDialogFragment(getSupportFragmentManager());
            }
        }));
        // Reset turns all four switches off and sets the frequency back to 1.
        resetSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        // Checks run in order, and the first failure shakes the field, shows a toast and sends
        // nothing. The daily gain and decline values are sent without any check.
        confirmSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("symbol", symbol);
                risingprice = quotationUpEt.getText().toString();
                // The rise price is checked only when its switch is on and the field has text, and
                // it must be strictly above `nowv`. With nowv "100.5", an entry of "100.5" fails
                // (100.5 <= 100.5) and "100.6" passes.
                if (risingpriceisopen == 1 &&
                        !TextUtils.isEmpty(risingprice) &&
                        ConvertUtil.convertToDouble(risingprice) <= ConvertUtil.convertToDouble(nowv)) {
                    IMEUtils.startShakeAnimation(quotationUpEt);
                    showToast(getString(R.string.s_the_increased_price_cannot_be_lower_than_higher_than_the_latest_price));
                    return;
                }
                params.put("risingprice", risingprice);
                params.put("risingpriceisopen", risingpriceisopen + "");
                fallprice = quotationDownEt.getText().toString();
                // Mirror of the rise check: an enabled, non-empty fall price must be strictly
                // below `nowv`, so with nowv "100.5" an entry of "100.5" fails.
                if (fallpriceisopen == 1 &&
                        !TextUtils.isEmpty(fallprice) &&
                        ConvertUtil.convertToDouble(fallprice) >= ConvertUtil.convertToDouble(nowv)) {
                    IMEUtils.startShakeAnimation(quotationDownEt);
                    showToast(getString(R.string.s_the_decreased_price_cannot_be_higher_than_higher_than_the_latest_price));
                    return;
                }
                params.put("fallprice", fallprice);
                params.put("fallpriceisopen", fallpriceisopen + "");
                // The assignment inside the call keeps the stored string equal to what is sent.
                params.put("dailygainexceed", dailygainexceed = quotationDayUpEt.getText().toString());
                params.put("dailygainexceedisopen", dailygainexceedisopen + "");
                params.put("dailydeclineexceed", dailydeclineexceed = quotationDayDownEt.getText().toString());
                params.put("dailydeclineexceedisopen", dailydeclineexceedisopen + "");
                // Flags and frequency go out as text, for example "1"/"0" and "1"–"3".
                params.put("alertrate", alertrate + "");
                // This overload takes the full map and submits the settings; `refreshData` uses
                // the `String` overload instead.
                getPresenter().requestGetMktdataAlert(params);
            }
        }));
        //初始化信息
        switchRisingpriceBtn(risingpriceisopen, risingprice);
        switchFallpriceBtn(fallpriceisopen, fallprice);
        switchDailygainexceedBtn(dailygainexceedisopen, dailygainexceed);
        switchDailydeclineexceedBtn(dailydeclineexceedisopen, dailydeclineexceed);
        refreshData();
    }

    /**
     * Fires two requests for `symbol`, one for candle-line data and one for the saved alert
     * settings; both run again after `onNewIntent`.
     */
    @Override
    public void refreshData() {
        getPresenter().requestCandleLines(symbol);
        getPresenter().requestGetMktdataAlert(symbol);
    }

    /**
     * Stores any value, but the label changes only for 1, 2 or 3; any other number updates
     * `alertrate` and leaves the old text.
     */
    private void switchRemind(int alertrate1) {
        alertrate = alertrate1;
        if (alertrate1 == 1) {
            remindTv.setText(R.string.s_monitor_once);//仅提警一次
        } else if (alertrate1 == 2) {
            remindTv.setText(R.string.s_day_monitor);//当日提警
        } else if (alertrate1 == 3) {
            remindTv.setText(R.string.s_every_time_monitor);//每次提警
        }
    }

    /**
     * Single place that sets flag, stored value, icon and field together. Off always empties the
     * field, whatever `number` is. On writes `number` into the field, which runs the watcher so
     * the text is trimmed to the decimal rule. A value other than 0 or 1 shows the off icon and
     * leaves the field untouched.
     */
    private void switchRisingpriceBtn(int isOpen, String number) {
        risingpriceisopen = isOpen;
        risingprice = number;
        quotationUpSwitchbtn.setImageResource(isOpen == 1 ? R.mipmap.switch_yes : R.mipmap.switch_no);
        if (isOpen == 0) {
            quotationUpEt.setText("");
            quotationUpEt.clearFocus();
        } else if (isOpen == 1) {
            quotationUpEt.setText(number);
        }
    }

    /**
     * Same contract as `switchRisingpriceBtn`, applied to the fall price field.
     */
    private void switchFallpriceBtn(int isOpen, String number) {
        fallpriceisopen = isOpen;
        fallprice = number;
        quotationDownSwitchbtn.setImageResource(isOpen == 1 ? R.mipmap.switch_yes : R.mipmap.switch_no);
        if (isOpen == 0) {
            quotationDownEt.setText("");
            quotationDownEt.clearFocus();
        } else if (isOpen == 1) {
            quotationDownEt.setText(number);
        }
    }

    /**
     * Same contract as `switchRisingpriceBtn`, applied to the daily gain field.
     */
    private void switchDailygainexceedBtn(int isOpen, String number) {
        dailygainexceedisopen = isOpen;
        dailygainexceed = number;
        quotationDayUpSwitchbtn.setImageResource(isOpen == 1 ? R.mipmap.switch_yes : R.mipmap.switch_no);
        if (isOpen == 0) {
            quotationDayUpEt.setText("");
            quotationDayUpEt.clearFocus();
        } else if (isOpen == 1) {
            quotationDayUpEt.setText(number);
        }
    }

    /**
     * Same contract as `switchRisingpriceBtn`, applied to the daily decline field.
     */
    private void switchDailydeclineexceedBtn(int isOpen, String number) {
        dailydeclineexceedisopen = isOpen;
        dailydeclineexceed = number;
        quotationDayDownSwitchbtn.setImageResource(isOpen == 1 ? R.mipmap.switch_yes : R.mipmap.switch_no);
        if (isOpen == 0) {
            quotationDayDownEt.setText("");
            quotationDayDownEt.clearFocus();
        } else if (isOpen == 1) {
            quotationDayDownEt.setText(number);
        }
    }

    /**
     * Leaves every alert off with an empty field, the frequency at 1 ("once") and the keyboard
     * hidden.
     */
    private void reset() {
        switchRisingpriceBtn(0, "");
        switchFallpriceBtn(0, "");
        switchDailygainexceedBtn(0, "");
        switchDailydeclineexceedBtn(0, "");
        quotationUpEt.clearFocus();
        quotationDownEt.clearFocus();
        quotationDayUpEt.clearFocus();
        quotationDayDownEt.clearFocus();
        switchRemind(1);
        IMEUtils.hideSoftInput(mContext);
    }

    /**
     * Each field gets its own watcher that enforces number format in `onTextChanged`. Every
     * `setText` inside it re-enters `onTextChanged` with the new text, so each rule runs again on
     * the corrected value.
     */
    private TextWatcher getWatcher(int type, EditText et) {
        return new TextWatcher() {
            private EditText editText = et;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // `point` is read on each keystroke, so a decimal count updated after a quote
                // arrives applies at once.
                int point1 = 2;
                if (type == 1 || type == 2) {
                    point1 = point;
                } else {
                    point1 = 2;
                }
                String string = s.toString();
                if (string.contains(".")) {
                    // Cuts extra decimals. With point1 = 2, "1.234" has 5 - 1 - 1 = 3 decimals,
                    // which is more than 2, so it becomes substring(0, 1 + 2 + 1) = "1.23" and the
                    // cursor moves to the end.
                    if (string.length() - 1 - string.indexOf(".") > point1) {
                        string = string.substring(0, string.indexOf(".") + point1 + 1);
                        editText.setText(string);
                        // The selection call is wrapped so a cursor position that does not fit the
                        // new text cannot crash the screen.
                        try {
                            editText.setSelection(string.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (string.trim().equals(".")) {
                    string = "0" + string;
                    editText.setText(string);
                    try {
                        editText.setSelection(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A leading zero must be followed by "."; "00" or "07" collapses to "0", while
                // "0.5" is kept.
                if (string.startsWith("0") && string.trim().length() > 1) {
                    if (!string.substring(1, 2).equals(".")) {
                        editText.setText("0");
                        try {
                            editText.setSelection(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * A null response, null data, a status other than "1" or an id of 0 all count as no saved
     * alert. In those cases only the frequency resets to 1 and the switches are left as they are.
     */
    public void showGetMktdataAlertEntity(GetMktdataAlertEntity getMktdataAlertEntity) {
        if (null == getMktdataAlertEntity) {
            switchRemind(1);
            return;
        }
        if (null == getMktdataAlertEntity.getData()) {
            switchRemind(1);
            return;
        }
        if (!getMktdataAlertEntity.getStatus().equals("1")) {
            switchRemind(1);
            return;
        }
        //data有数据，里面的id不为0才是有拿到值
        if (getMktdataAlertEntity.getData().getId() == 0) {
            switchRemind(1);
            return;
        }
        // Saved settings are copied into the fields before any view is updated, so each
        // `switchXxxBtn` call receives the server values.
        alertrate = getMktdataAlertEntity.getData().getAlertrate();

        dailydeclineexceed = ConvertUtil.formatString(getMktdataAlertEntity.getData().getDailydeclineexceed());
        dailydeclineexceedisopen = getMktdataAlertEntity.getData().getDailydeclineexceedisopen();

        dailygainexceed = ConvertUtil.formatString(getMktdataAlertEntity.getData().getDailygainexceed());
        dailygainexceedisopen = getMktdataAlertEntity.getData().getDailygainexceedisopen();

        fallprice = ConvertUtil.formatString(getMktdataAlertEntity.getData().getFallprice());
        fallpriceisopen = getMktdataAlertEntity.getData().getFallpriceisopen();

        risingprice = ConvertUtil.formatString(getMktdataAlertEntity.getData().getRisingprice());
        risingpriceisopen = getMktdataAlertEntity.getData().getRisingpriceisopen();

        switchRemind(alertrate);
        // Each switch is set before its field is focused, so the saved text is already present
        // when the cursor moves to its end. Because the fields are focused in turn, the last
        // enabled one keeps focus with the keyboard open. Focusing a field with text keeps its
        // flag at 1 through the focus listener.
        switchRisingpriceBtn(risingpriceisopen, risingprice);
        if (risingpriceisopen == 1) {
            quotationUpEt.requestFocus();
            quotationUpEt.setSelection(quotationUpEt.getText().length());
            IMEUtils.showSoftInput(mContext);
        }
        switchFallpriceBtn(fallpriceisopen, fallprice);
        if (fallpriceisopen == 1) {
            quotationDownEt.requestFocus();
            quotationDownEt.setSelection(quotationDownEt.getText().length());
            IMEUtils.showSoftInput(mContext);
        }
        switchDailygainexceedBtn(dailygainexceedisopen, dailygainexceed);
        if (dailygainexceedisopen == 1) {
            quotationDayUpEt.requestFocus();
            quotationDayUpEt.setSelection(quotationDayUpEt.getText().length());
            IMEUtils.showSoftInput(mContext);
        }
        switchDailydeclineexceedBtn(dailydeclineexceedisopen, dailydeclineexceed);
        if (dailydeclineexceedisopen == 1) {
            quotationDayDownEt.requestFocus();
            quotationDayDownEt.setSelection(quotationDayDownEt.getText().length());
            IMEUtils.showSoftInput(mContext);
        }
    }

    /**
     * Null responses or null data are ignored. Otherwise the header, `nowv` and `point` are
     * rebuilt from the quote, and any exception leaves whatever was set before it.
     */
    public void showCandleLinesEntitiy(CandleLinesEntitiy candleLinesEntitiy) {
        if (null == candleLinesEntitiy) {
            return;
        }
        if (null == candleLinesEntitiy.getData()) {
            return;
        }
        try {
            symbol = ConvertUtil.formatString(candleLinesEntitiy.getData().getSymbol());
            name = ConvertUtil.formatString(candleLinesEntitiy.getData().getContractName());
            // `decimalPlace` falls back to "1" when missing, and its integer value sets the
            // precision of the sum below.
            String decimalPlace = ConvertUtil.formatString(candleLinesEntitiy.getData().getDecimalPlace(), "1");
            String askForDiffer = ConvertUtil.formatString(candleLinesEntitiy.getData().getAskForDiffer());
            // The shown price is ask price plus `askForDiffer`, computed at `decimalPlace`
            // precision; confirm later compares against this value.
            nowv = ExactNumUtils.add(candleLinesEntitiy.getData().getAskPrice(), askForDiffer, ConvertUtil.convertToInt(decimalPlace));
            updownrate = ConvertUtil.formatString(candleLinesEntitiy.getData().getUpDownRate());
            // Recomputed from the new price so the rise and fall fields follow the instrument's
            // precision.
            point = ExactNumUtils.getPoint(nowv);
            nowvPriceTv.setText(symbol);
            priceCnyActv.setText(name);
            snsymbolnameTv.setText(nowv);
            updownPriceTv.setText(updownrate);
            //涨跌用颜色
            upDown = candleLinesEntitiy.getData().getUpDown();
            // Zero counts as up, so an unchanged instrument gets the up color.
            if (ConvertUtil.convertToDouble(upDown) >= 0) {
                snsymbolnameTv.setTextColor(SetManager.getUpColorRes(mContext));
                updownPriceTv.setTextColor(SetManager.getUpColorRes(mContext));
            } else {
                snsymbolnameTv.setTextColor(SetManager.getDownColorRes(mContext));
                updownPriceTv.setTextColor(SetManager.getDownColorRes(mContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null reply is ignored. A status other than "1" shows the server message and keeps the
     * screen open so the user can correct and resubmit.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (null == baseEntity) {
            return;
        }
        if (!baseEntity.getStatus().equals("1")) {
            showToast(baseEntity.getMessage());
            return;
        }
        // On success with notifications disabled, a dialog asks the user to turn them on;
        // otherwise the screen closes and shows the server message.
        if (!AndroidUtils.isNotificationEnabled(mContext)) {
            CommonTypeTwoDialog.create()
                    .setTitle(getString(R.string.s_set_trade_remind_success))//设置提醒成功
                    .setDes(getString(R.string.s_set_trade_remind_success_tip))
                    .setLeft(getString(R.string.s_confirm))//确定
                    .setRight(getString(R.string.s_go_open))//去开启
                    .setOnBackClickListener(new CommonTypeTwoDialog.OnBackClickListener() {
                        @Override
                        public void backClick(View v, CommonTypeTwoDialog dialog) {
                            // Both buttons close the dialog and the screen; the right button also
                            // opens settings through `AndroidUtils.goToSet`.
                            if (v.getId() == R.id.left_actv) {
                                dialog.dismiss();
                                finish();
                            } else if (v.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                finish();
                                AndroidUtils.goToSet(mContext);
                            }
                        }
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.00f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            finish();
            showToast(baseEntity.getMessage());
        }
    }
}
