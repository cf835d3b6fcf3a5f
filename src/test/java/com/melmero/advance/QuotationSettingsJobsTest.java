/*
 * Drives the app's screens under Robolectric against the in-process Backend and checks that price
 * alerts, quotation settings, contract rules and RSI periods reach what the user sees or what the
 * server stores. Each test builds activities directly, types into and taps their views, and waits
 * with await, idle or until for the asynchronous answers. It then reads the result from view text,
 * text drawn on a canvas, adapter rows or Backend state. Several checks open a setting screen
 * while a detail screen is already live, so the order of steps matters: the detail screen must
 * exist before the setting changes to prove a live screen follows it.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.LoginJobsTest.click;
import static com.melmero.advance.QuotesJobsTest.rows;
import static com.melmero.advance.QuotesJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.GetMktdataAlertListEntity;
import com.melmero.advance.mvp.model.entity.TradeRuleEntity;
import com.melmero.advance.mvp.model.entity.TradeRuleListEntity;
import com.melmero.advance.mvp.ui.activity.ChartSelectViewActivity;
import com.melmero.advance.mvp.ui.activity.MarketSetActivity;
import com.melmero.advance.mvp.ui.activity.MyMonitorListActivity;
import com.melmero.advance.mvp.ui.activity.QuotationIndexSettingActivity;
import com.melmero.advance.mvp.ui.activity.QuotationIndexSettingListActivty;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.SetTradeRemindActivity;
import com.melmero.advance.mvp.ui.activity.TimezoneActivity;
import com.melmero.advance.mvp.ui.activity.UpDownChangeListActivity;
import com.melmero.advance.mvp.ui.activity.VarietyRulesDetailListActivity;
import com.melmero.advance.mvp.ui.activity.VarietyRulesListActivity;
import com.melmero.advance.mvp.ui.popup.ChartSelectViewPopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.calculator.RSI;
import com.module.chart.view.KLineChartView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend;
import backend.State;

/** Price alerts, quotation settings and contract rules, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuotationSettingsJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so that each screen built afterwards has a server to answer its
        // requests.
        Backend.start();
    }

    /** A rising-price alert set above the latest price is listed among the user's alerts; in Malay its row's buttons read Malay. */
    @Test
    public void priceAlertIsListed() throws Exception {
        // The single-row count checked below assumes this account has no alerts other than the one
        // made here.
        LoginJobsTest.smsLogin("13800000041");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetTradeRemindActivity.class).putExtra("symbol", "XAUUSD");
        SetTradeRemindActivity remind = Robolectric.buildActivity(SetTradeRemindActivity.class, intent).setup().get();
        TextView now = remind.findViewById(R.id.snsymbolname_tv); // the screen shows the price here
        await(() -> now.getText().length() > 0);
        // The cast applies to the parsed price before the addition, so a shown price of "2345.67"
        // becomes 2345, then 2445, a whole number above the latest price as a rising alert needs.
        String target = String.valueOf((int) Double.parseDouble(now.getText().toString()) + 100);
        remind.findViewById(R.id.quotation_up_switchbtn).performClick();
        ((TextView) remind.findViewById(R.id.quotation_up_et)).setText(target);
        // Gives the screen time to take the typed price before confirm reads it.
        idle(600);
        // performClick returns true only when a click listener ran, so this also fails if confirm
        // has no handler.
        assertTrue(remind.findViewById(R.id.confirm_sb).performClick());
        // Lets the save request finish before the list screen asks the server for alerts.
        idle(2000);

        SetManager.setLang("mb"); // Malay, saved as the language list saves it; the list screen takes it as it opens
        MyMonitorListActivity list = Robolectric.buildActivity(MyMonitorListActivity.class).setup().get();
        SetManager.setLang("en"); // back to English for the tests after; the open screen keeps Malay
        RecyclerView alerts = list.findViewById(R.id.recycler_view);
        // Both conditions are needed because the button texts are read from a bound row view, and
        // the data can arrive before any view holder is bound.
        await(() -> !rows(alerts).isEmpty() && alerts.findViewHolderForAdapterPosition(0) != null);
        List<GetMktdataAlertListEntity.DataBean.ListBean> rows = rows(alerts);
        assertEquals(1, rows.size());
        assertEquals("XAUUSD", rows.get(0).getSymbol());
        View row = alerts.findViewHolderForAdapterPosition(0).itemView;
        // Joining both labels gives one failure message that shows each button's text.
        assertEquals("Sunting Padam", text(row, R.id.edit_sb) + " " + text(row, R.id.delect_sb));
    }

    /**
     * The red-rising scheme colours a symbol's price, the Beijing time zone moves the K-line's times to GMT+8
     * and back, the top-float style shows a chart selection in a popup, the auto-add switch reaches the server,
     * which the app follows, and the position-line switch takes a position's line off the chart.
     */
    @Test
    public void quotationSettingsTakeEffect() throws Exception {
        // Kept so the server's stored auto-add flag can be looked up for this account later.
        String phone = "13800000045";
        LoginJobsTest.smsLogin(phone);
        ActivityController<MarketSetActivity> setScreen = Robolectric.buildActivity(MarketSetActivity.class).setup();
        MarketSetActivity set = setScreen.get();
        idle(600);
        set.findViewById(R.id.up_down_actv).performClick();
        // The scheme picker is started for a result; it is built from that same intent so the
        // result can be routed back to it.
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        UpDownChangeListActivity list = Robolectric.buildActivity(UpDownChangeListActivity.class, pick).setup().get();
        tapRow(list.findViewById(R.id.recycler_view), 0, R.id.title_actv);
        // Robolectric does not deliver the result by itself, so the next line hands RESULT_OK back
        // by hand with no extras, which means the label has to come from the saved setting rather
        // than from the result.
        assertTrue(list.isFinishing());
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent());
        idle(200);
        // Row 0 was tapped, so the label must equal the first entry of the scheme texts.
        assertEquals(SetManager.getUpDownColorText(set).get(0).toString(),
                ((TextView) set.findViewById(R.id.up_down_actv)).getText().toString());

        // Set before the detail screen is built, because the buy near the end of this test relies
        // on them.
        SetManager.saveIsQuick(true); // trade settings: one-tap orders on the simulated account
        SetManager.setDetailAccountType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationDetailsActivity.class).putExtra("symbol", "XAUUSD");
        ActivityController<QuotationDetailsActivity> detailScreen = Robolectric.buildActivity(QuotationDetailsActivity.class, intent).setup();
        QuotationDetailsActivity detail = detailScreen.get();
        TextView updown = detail.findViewById(R.id.updown_actv);
        await(() -> updown.getText().length() > 0);
        // The expected colour is chosen by the sign of the change text: "+1.20" expects red,
        // anything else, such as "-0.50", expects green.
        int rising = ContextCompat.getColor(detail, R.color.red), falling = ContextCompat.getColor(detail, R.color.green);
        assertEquals(updown.getText().toString().startsWith("+") ? rising : falling,
                ((TextView) detail.findViewById(R.id.nowv_actv)).getCurrentTextColor());

        click(set, R.id.timezone_actv);
        // The zone screen is built from the intent the setting screen started, the same way a real
        // tap would open it.
        TimezoneActivity zones = Robolectric.buildActivity(TimezoneActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        KLineChartView chart = detail.findViewById(R.id.chart);
        click(zones, R.id.beijing_actv);
        // Date(0) is the epoch, so under GMT+8 it must read 08:00 on 1970/01/01; the chart checked
        // is on the detail screen opened earlier, so this proves a live chart follows the zone
        // without being rebuilt.
        assertEquals("1970/01/01 08:00", chart.getLongDateTimeFormatter().format(new Date(0)));
        // Pausing and resuming the setting screen makes it show the zone label it rereads on
        // resume.
        setScreen.pause().resume();
        assertEquals(set.getString(R.string.s_beijing_timezone), ((TextView) set.findViewById(R.id.timezone_actv)).getText().toString());
        click(zones, R.id.market_actv);
        // Market time is checked against the device's default zone, using the same pattern the
        // chart's formatter gives.
        SimpleDateFormat device = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        assertEquals(device.format(new Date(0)), chart.getLongDateTimeFormatter().format(new Date(0)));

        // With the default style, a long press must not add a popup to the detail window.
        longPress(chart);
        assertNull(popup(detail, ChartSelectViewPopupView.class)); // the float window: the chart draws the selection itself
        click(set, R.id.chart_select_view_actv);
        ChartSelectViewActivity style = Robolectric.buildActivity(ChartSelectViewActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        click(style, R.id.top_float_View_actv);
        longPress(chart);
        assertNotNull(popup(detail, ChartSelectViewPopupView.class));

        // Reaches the server's stored settings to compare them with the app's local flag.
        State st = Backend.start().state;
        // Two toggles check both the off and on directions and leave the setting as it began.
        for (int i = 0; i < 2; i++) {
            boolean was = SetManager.isIsAutoAddToWatch();
            click(set, R.id.auto_add_aciv);
            // The local flag changes only after the server has answered, so waiting on it keeps
            // the server check from racing the request.
            await(() -> SetManager.isIsAutoAddToWatch() != was);
            assertEquals(!was, st.autoAddWatchList(phone));
        }

        View lines = detail.findViewById(R.id.order_line_view);
        TextView lots = detail.findViewById(R.id.input_sb);
        await(() -> lots.getText().length() > 0);
        detail.findViewById(R.id.buy_sb).performClick();
        idle(1500);
        // Pausing and resuming the detail screen makes it reload positions, so the new position's
        // line can be drawn.
        detailScreen.pause().resume();
        await(() -> drawnTexts(lines).stream().anyMatch(t -> t.startsWith("#"))); // the position's line
        // Turning the position-line switch off must leave the line overlay drawing no text at all
        // once the detail screen reloads.
        click(set, R.id.pos_line_aciv);
        detailScreen.pause().resume();
        idle(1500);
        assertTrue(drawnTexts(lines).isEmpty());
    }

    /** A symbol's row opens its rules, and they show what the server sets for it: sizes, margin and trading days. */
    @Test
    @SuppressWarnings("unchecked")
    public void contractRulesOfASymbol() throws Exception {
        VarietyRulesListActivity rules = Robolectric.buildActivity(VarietyRulesListActivity.class).setup().get();
        RecyclerView list = rules.findViewById(R.id.recycler_view);
        await(() -> !rows(list).isEmpty());
        List<TradeRuleListEntity.DataBean.ValListBean> symbols = rows(list);
        // Linear scan for the BTCUSD row; it runs past the list's end and throws if the server
        // sends no such symbol.
        int btc = 0;
        while (!"BTCUSD".equals(symbols.get(btc).getSymbol())) btc++;
        tapRow(list, btc, R.id.cl);
        Intent detailIntent = shadowOf(rules).getNextStartedActivity();
        assertEquals("BTCUSD", detailIntent.getStringExtra("symbol"));

        VarietyRulesDetailListActivity detail = Robolectric.buildActivity(VarietyRulesDetailListActivity.class, detailIntent).setup().get();
        RecyclerView lines = detail.findViewById(R.id.recycler_view);
        await(() -> !rows(lines).isEmpty());
        // The expected lines are built from the server's own rule map, so the test follows
        // whatever rules the server holds.
        Map<String, Object> served = Backend.start().state.tradeRule("BTCUSD");
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (Map<String, Object> r : (List<Map<String, Object>>) served.get("list")) expected.add(r.get("key") + " " + r.get("val"));
        // Each day contributes one line, "day quoteStart-quoteEnd tradeStart-tradeEnd", using only
        // its first quote window and first trade window.
        for (Map<String, Object> d : (List<Map<String, Object>>) served.get("time")) {
            Map<String, Object> quote = ((List<Map<String, Object>>) d.get("quote")).get(0), trade = ((List<Map<String, Object>>) d.get("trade")).get(0);
            expected.add(d.get("day") + " " + quote.get("startime") + "-" + quote.get("endtime") + " " + trade.get("startime") + "-" + trade.get("endtime"));
        }
        // Each row is scrolled to and laid out at 1080x1920 before it is read, so its view holder
        // exists even for rows below the first screen.
        for (int i = 0; i < rows(lines).size(); i++) {
            lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            lines.scrollToPosition(i);
            lines.layout(0, 0, 1080, 1920);
            View row = lines.findViewHolderForAdapterPosition(i).itemView;
            // Item type 0 rows are key and value pairs of two fields; every other type is a
            // trading-day row with three columns.
            shown.add(((TradeRuleEntity.DataBean.ListBean) rows(lines).get(i)).getItemType() == 0
                    ? text(row, R.id.symbol_actv) + " " + text(row, R.id.point_actv)
                    : text(row, R.id.left_sb) + " " + text(row, R.id.center_sb) + " " + text(row, R.id.right_sb));
        }
        // Both order and content must match, so a missing, extra or reordered rule fails here.
        assertEquals(expected, shown);
        assertTrue(shown.get(shown.size() - 1).startsWith("Sunday")); // crypto trades all week
    }

    /**
     * RSI periods changed on the indicator settings screen and kept by leaving it are the ones the RSI line takes
     * on the next start of the app.
     */
    @Test
    public void savedRsiPeriodsHoldOnTheNextStart() throws Exception {
        QuotationIndexSettingListActivty indexes = Robolectric.buildActivity(QuotationIndexSettingListActivty.class).setup().get();
        RecyclerView list = indexes.findViewById(R.id.quotation_index_setting_rv);
        // The row is found by the position of RSI in the adapter's data, so the test does not
        // depend on the order of the indicators.
        tapRow(list, QuotesJobsTest.<IndexStatus>rows(list).indexOf(IndexStatus.RSI), R.id.edit_actv);
        QuotationIndexSettingActivity rsi = Robolectric.buildActivity(QuotationIndexSettingActivity.class,
                shadowOf(indexes).getNextStartedActivity()).setup().get();
        ((TextView) rsi.findViewById(R.id.title_one_num_tiet)).setText("7");
        ((TextView) rsi.findViewById(R.id.title_two_num_tiet)).setText("14");
        ((TextView) rsi.findViewById(R.id.title_three_num_tiet)).setText("21");
        // Leaving the screen with back is what saves the typed periods; the finishing check
        // confirms the screen accepted them.
        rsi.onBackPressed();
        assertTrue(rsi.isFinishing());
        RSI.initIndexData(RSI.indexNumberOne, RSI.indexNumberTwo, RSI.indexNumberThree); // a new process starts from the defaults
        // Starts the app from its launch screen, which is where the saved periods are read.
        StartPath.toMain(0);
        AppRunner.until(() -> RSI.indexNumberOneChange == 7, 5000);   // the start reads the settings on the io thread
        // All three periods are joined into one string, so a single failure message shows each of
        // them.
        assertEquals("7 14 21", RSI.indexNumberOneChange + " " + RSI.indexNumberTwoChange + " " + RSI.indexNumberThreeChange);
    }

    /** A tap (which clears an earlier selection), then a press held past the long-press time. */
    private static void longPress(View v) {
        // The first pass uses a hold of 0 as a plain tap; the second holds 100 ms past the
        // system's long-press timeout so the view's long-press callback fires.
        for (int hold : new int[]{0, ViewConfiguration.getLongPressTimeout() + 100}) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            // idleFor advances the main looper's clock, which is what runs the long-press callback
            // posted on ACTION_DOWN.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
            t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Draws the view onto a recording Canvas and returns every string passed to drawText(String,
     * float, float, Paint), in the order drawn; text drawn through other drawText overloads is not
     * recorded.
     */
    private static List<String> drawnTexts(View v) {
        List<String> texts = new ArrayList<>();
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view is drawn on a
        // 1x1 bitmap instead.
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /**
     * Looks only at the direct children of the activity's decor view and returns the first one of
     * the given class, or null when there is none.
     */
    private static <T extends View> T popup(Activity a, Class<T> cls) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) if (cls.isInstance(decor.getChildAt(i))) return cls.cast(decor.getChildAt(i));
        return null;
    }

    private static String text(View row, int id) {
        // Throws if the row has no view with that id, so a wrong layout fails loudly rather than
        // matching an empty string.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
