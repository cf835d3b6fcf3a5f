package com.melmero.advance;

import static com.melmero.advance.PendingOrderJobsTest.click;
import static com.melmero.advance.PendingOrderJobsTest.dialog;
import static com.melmero.advance.PendingOrderJobsTest.login;
import static com.melmero.advance.PendingOrderJobsTest.open;
import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.ui.activity.QuotationEntryOrdersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.State;

/** J19 / J20 on the live account: the first order asks for a new trade password, then trades with its token. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /** Quick trade and the account choice outlive the test in the app's settings: put them back. */
    @After
    public void resetSettings() {
        SetManager.saveIsQuick(false);
        UserInfoManager.loginOut();
    }

    @Test
    public void firstLiveOrderSetsTheTradePasswordThenTradesWithItsToken() throws Exception {
        Backend b = Backend.start();
        String token = login(b, "13800000021");
        State.Account live = b.state.account(token, false);
        QuotationEntryOrdersActivity a = open("0", "EURUSD");

        ((android.widget.TextView) a.findViewById(R.id.entry_order_actv)).setText("1.05000");   // a buy limit well below the market
        a.findViewById(R.id.order_sb).performClick();
        idle(300);
        DialogFragment set = dialog(a, "TradeSetPasswordDialog");
        EditText pwd = set.getDialog().findViewById(R.id.password_cet);
        pwd.setText("135790");
        pwd.setText("135790");
        until(() -> UserInfoManager.getTradeToken().length() > 0, 5000);
        assertTrue(UserInfoManager.getTradeToken().length() > 0);
        click(dialog(a, "TradeOrderConfirmationDialog"), R.id.submit_sb);
        until(() -> b.state.pendingOrders(live) == 1, 5000);
        assertEquals(1, b.state.pendingOrders(live));
    }
}
