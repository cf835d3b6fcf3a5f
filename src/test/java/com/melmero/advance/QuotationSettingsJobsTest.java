package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.QuotesJobsTest.rows;
import static com.melmero.advance.QuotesJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.GetMktdataAlertListEntity;
import com.melmero.advance.mvp.model.entity.TradeRuleListEntity;
import com.melmero.advance.mvp.ui.activity.MarketSetActivity;
import com.melmero.advance.mvp.ui.activity.MyMonitorListActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.SetTradeRemindActivity;
import com.melmero.advance.mvp.ui.activity.UpDownChangeListActivity;
import com.melmero.advance.mvp.ui.activity.VarietyRulesDetailListActivity;
import com.melmero.advance.mvp.ui.activity.VarietyRulesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/** J41 price alerts, J45 quotation settings, J48 contract rules, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuotationSettingsJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** J41: a rising-price alert set above the latest price is listed among the user's alerts. */
    @Test
    public void priceAlertIsListed() throws Exception {
        LoginJobsTest.smsLogin("13800000041");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetTradeRemindActivity.class).putExtra("symbol", "XAUUSD");
        SetTradeRemindActivity remind = Robolectric.buildActivity(SetTradeRemindActivity.class, intent).setup().get();
        TextView now = remind.findViewById(R.id.snsymbolname_tv); // the screen shows the price here
        await(() -> now.getText().length() > 0);
        String target = String.valueOf((int) Double.parseDouble(now.getText().toString()) + 100);
        remind.findViewById(R.id.quotation_up_switchbtn).performClick();
        ((TextView) remind.findViewById(R.id.quotation_up_et)).setText(target);
        idle(600);
        assertTrue(remind.findViewById(R.id.confirm_sb).performClick());
        idle(2000);

        MyMonitorListActivity list = Robolectric.buildActivity(MyMonitorListActivity.class).setup().get();
        RecyclerView alerts = list.findViewById(R.id.recycler_view);
        await(() -> !rows(alerts).isEmpty());
        List<GetMktdataAlertListEntity.DataBean.ListBean> rows = rows(alerts);
        assertEquals(1, rows.size());
        assertEquals("XAUUSD", rows.get(0).getSymbol());
    }

    /** J45: picking the red-rising scheme shows it in the settings, and a symbol's price is then shown in its colours. */
    @Test
    public void upDownColourChoiceChangesColours() throws Exception {
        MarketSetActivity set = Robolectric.buildActivity(MarketSetActivity.class).setup().get();
        idle(600);
        set.findViewById(R.id.up_down_actv).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        UpDownChangeListActivity list = Robolectric.buildActivity(UpDownChangeListActivity.class, pick).setup().get();
        tapRow(list.findViewById(R.id.recycler_view), 0, R.id.title_actv);
        assertTrue(list.isFinishing());
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent());
        idle(200);
        assertEquals(SetManager.getUpDownColorText(set).get(0).toString(),
                ((TextView) set.findViewById(R.id.up_down_actv)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationDetailsActivity.class).putExtra("symbol", "XAUUSD");
        QuotationDetailsActivity detail = Robolectric.buildActivity(QuotationDetailsActivity.class, intent).setup().get();
        TextView updown = detail.findViewById(R.id.updown_actv);
        await(() -> updown.getText().length() > 0);
        int rising = ContextCompat.getColor(detail, R.color.red), falling = ContextCompat.getColor(detail, R.color.green);
        assertEquals(updown.getText().toString().startsWith("+") ? rising : falling,
                ((TextView) detail.findViewById(R.id.nowv_actv)).getCurrentTextColor());
    }

    /** J48: the rules list names the symbols, and a symbol's row opens its trading rules. */
    @Test
    public void contractRulesOfASymbol() throws Exception {
        VarietyRulesListActivity rules = Robolectric.buildActivity(VarietyRulesListActivity.class).setup().get();
        RecyclerView list = rules.findViewById(R.id.recycler_view);
        await(() -> !rows(list).isEmpty());
        List<TradeRuleListEntity.DataBean.ValListBean> symbols = rows(list);
        assertFalse(symbols.isEmpty());
        tapRow(list, 0, R.id.cl);
        Intent detailIntent = shadowOf(rules).getNextStartedActivity();
        assertEquals(symbols.get(0).getSymbol(), detailIntent.getStringExtra("symbol"));

        VarietyRulesDetailListActivity detail = Robolectric.buildActivity(VarietyRulesDetailListActivity.class, detailIntent).setup().get();
        RecyclerView lines = detail.findViewById(R.id.recycler_view);
        await(() -> !rows(lines).isEmpty());
        assertFalse(rows(lines).isEmpty());
    }
}
