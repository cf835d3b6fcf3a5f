package com.melmero.advance;

import static com.melmero.advance.PendingOrderJobsTest.click;
import static com.melmero.advance.PendingOrderJobsTest.dialog;
import static com.melmero.advance.PendingOrderJobsTest.login;
import static com.melmero.advance.PendingOrderJobsTest.open;
import static com.melmero.advance.PendingOrderJobsTest.toast;
import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.AppRunner.idle;
import static com.melmero.advance.LoginJobsTest.captcha;
import static com.melmero.advance.LoginJobsTest.click;
import static com.melmero.advance.LoginJobsTest.lastToast;
import static com.melmero.advance.LoginJobsTest.smsLogin;
import static com.melmero.advance.LoginJobsTest.type;
import static com.melmero.advance.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import com.melmero.advance.manager.DialogOrderManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.NoticeEntity;
import com.melmero.advance.mvp.ui.activity.FollowTradeRemindActivity;
import com.melmero.advance.mvp.ui.activity.LeverageAdjustActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.LiveTradeRemindActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.QuotationEntryOrdersActivity;
import com.melmero.advance.mvp.ui.activity.SetChangeTradePasswordActivity;
import com.melmero.advance.mvp.ui.activity.SetForgetTradePasswordActivity;
import com.melmero.advance.mvp.ui.activity.TradeBtnPosActivity;
import com.melmero.advance.mvp.ui.activity.TradeSetActivity;
import com.melmero.advance.mvp.ui.fragment.EntrustListFragment;
import com.melmero.advance.mvp.ui.fragment.TradeFragment;
import com.melmero.advance.mvp.ui.fragment.TradeSimFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

/** The first live order sets the trade password, which is then changed, asked, locked by wrong tries and reset; trade settings; leverage. */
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

        // the live account's lots are bounded by its own 5000.00: 5 lots are refused with the app's message
        TextView lots = a.findViewById(R.id.trading_number_actv);
        lots.setText("5");
        until(() -> ShadowToast.getLatestToast() != null, 3000);
        assertTrue(toast(), toast().matches(a.getString(R.string.s_max_trade_num, "4\\.\\d+")));
        lots.setText("0.01");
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

    /** The network fails as the user confirms an order: the order screen says so and points to the network settings. */
    @Test
    public void anOrderThatCannotReachTheServerSaysTheNetworkFailed() throws Exception {
        Backend b = Backend.start();
        String token = login(b, "13800000026");
        QuotationEntryOrdersActivity a = open("1", "EURUSD");
        ((TextView) a.findViewById(R.id.entry_order_actv)).setText("1.05000");
        click(a, R.id.order_sb);
        DialogFragment confirm = dialog(a, "TradeOrderConfirmationDialog");
        FundsSession.offline(() -> {   // no fallback proxy brings the network back
            click(confirm, R.id.submit_sb);
            String message = a.getString(R.string.s_network_error_go_setting);
            until(() -> message.equals(lastToast()), 10000);
            assertEquals(message, lastToast());
            assertEquals(0, b.state.pendingOrders(b.state.account(token, true)));
        });
    }

    /** The order screen's account and symbol switches carry the free margin, limits and the order; its "view order" shows it in the trade tab. */
    @Test
    public void orderScreenSwitchesAccountAndSymbolAndTheTradeTabListsTheOrder() throws Exception {
        Backend b = Backend.start();
        String token = login(b, "13800000025");
        State.Account live = b.state.account(token, false), sim = b.state.account(token, true);
        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        MainActivity main = (MainActivity) app.top();
        main.findViewById(R.id.tab_trade_actv).performClick();
        TextView balance = main.findViewById(R.id.live_balance_actv), equity = main.findViewById(R.id.live_networth_actv);
        await(() -> "5000.00".contentEquals(balance.getText()) && "5000.00".contentEquals(equity.getText()));

        QuotationEntryOrdersActivity a = open("0", "EURUSD");
        TextView free = a.findViewById(R.id.trading_number_available_actv), margin = a.findViewById(R.id.trading_number_take_up_actv);
        await(() -> free.getText().toString().endsWith("5000.00"));
        // the simulated account from the account pop-up: its 100000.00 and its lot limit follow
        View decor = a.getWindow().getDecorView();
        for (int i = 0; i < 10 && decor.findViewById(R.id.sim_layout) == null; i++) {
            click(a, R.id.trade_market_choice_actv);   // until the accounts' figures have come, a tap only asks for them: tap again
            until(() -> decor.findViewById(R.id.sim_layout) != null, 3000);
        }
        LoginJobsTest.click(decor.findViewById(R.id.sim_layout));
        await(() -> free.getText().toString().endsWith("100000.00"));
        TextView lots = a.findViewById(R.id.trading_number_actv);
        await(() -> {   // once its buy page has come, 5 lots (past what the live 5000.00 allows) stay
            lots.setText("5");
            return "5".contentEquals(lots.getText());
        });

        // GBPUSD from the symbol drawer: the margin of its 0.01 lots at 1:100 (1000 units at its price)
        click(a, R.id.symbol_switch_aciv);
        await(() -> decor.findViewById(R.id.right_rv) != null && ((RecyclerView) decor.findViewById(R.id.right_rv)).getChildCount() > 1);
        ((RecyclerView) decor.findViewById(R.id.right_rv)).getChildAt(1).performClick();
        TextView price = a.findViewById(R.id.nowv_actv);
        await(() -> "GBPUSD".contentEquals(((TextView) a.findViewById(R.id.symbol_actv)).getText()) && price.length() > 0
                && Math.abs(amount(margin) / (10 * Double.parseDouble(price.getText().toString())) - 1) < 0.01);

        ((TextView) a.findViewById(R.id.entry_order_actv)).setText("1.05000");
        click(a, R.id.order_sb);
        click(dialog(a, "TradeOrderConfirmationDialog"), R.id.submit_sb);
        await(() -> b.state.pendingOrders(sim) == 1);
        assertEquals("GBPUSD", b.state.orderSymbol(sim));
        assertEquals(0, b.state.pendingOrders(live));

        // "view order": the trade tab's simulated page lists it
        await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("CommonTypeSixDialog")));
        click(dialog(a, "CommonTypeSixDialog"), R.id.left_actv);
        assertTrue(a.isFinishing());
        Fragment trade = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TradeFragment).findFirst().get();
        Fragment page = trade.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof TradeSimFragment).findFirst().get();
        ViewPager lists = page.requireView().findViewById(R.id.hackyviewpager);
        await(() -> lists.getCurrentItem() == 1);   // the pending orders page
        Fragment orders = page.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof EntrustListFragment).findFirst().get();
        RecyclerView rv = orders.requireView().findViewById(R.id.recycler_view);
        await(() -> rv.findViewById(R.id.symbol_actv) != null && "GBPUSD".contentEquals(((TextView) rv.findViewById(R.id.symbol_actv)).getText()));
    }

    /** The two-second notice of the account switch closes itself also when the screen went to the background before. */
    @Test
    public void accountSwitchNoticeClosesAfterTheScreenWentToTheBackground() throws Exception {
        login(Backend.start(), "13800000027");
        QuotationEntryOrdersActivity a = open("0", "EURUSD");
        View decor = a.getWindow().getDecorView();
        for (int i = 0; i < 10 && decor.findViewById(R.id.sim_layout) == null; i++) {
            click(a, R.id.trade_market_choice_actv);
            until(() -> decor.findViewById(R.id.sim_layout) != null, 3000);
        }
        LoginJobsTest.click(decor.findViewById(R.id.sim_layout));
        DialogFragment notice = dialog(a, "CommonTypeSevenDialog");
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, new Bundle());
        assertTrue(until(() -> !notice.isAdded(), 4000));
    }

    @Test
    public void tradePasswordIsChangedAskedBeforeAnOrderLockedByWrongTriesAndReset() throws Exception {
        String phone = "13800000022";
        Backend b = Backend.start();
        b.state.signIn(phone, 5000);   // a deposit on the live account
        smsLogin(phone);
        String token = UserInfoManager.getUserToken();
        State.Account live = b.state.account(token, false);

        // change: SMS code, then the new password twice; an ordered one is refused
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SetChangeTradePasswordActivity.class).putExtra("alertStatus", 1);
        SetChangeTradePasswordActivity c = Robolectric.buildActivity(SetChangeTradePasswordActivity.class, i).setup().get();
        ViewPager pages = c.findViewById(R.id.hvp);
        click(c, R.id.setPasswordInputCode_second_actv);
        captcha(c).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> b.lastCode(phone) != null);
        type(c, R.id.setPasswordInputCode_code_cet, b.lastCode(phone));
        await(() -> pages.getCurrentItem() == 1);
        type(c, R.id.setPasswordFinish_trade_password_cet, "123456");
        assertEquals(c.getString(R.string.s_password_isnot_succession), lastToast());
        type(c, R.id.setPasswordFinish_trade_password_cet, "135790");
        type(c, R.id.setPasswordFinish_trade_password_cet, "135790");
        await(c::isFinishing);
        assertEquals("135790", b.state.tradePassword(token));

        // an order asks for it: a wrong one is refused with the server's word, the new one places the order
        await(() -> SetManager.getHasTradePwd() && SetManager.isHasRecharge());
        QuotationEntryOrdersActivity a = open("0", "EURUSD");
        ((TextView) a.findViewById(R.id.entry_order_actv)).setText("1.05000");
        click(a, R.id.order_sb);
        DialogFragment ask = dialog(a, "TradeInputPasswordDialog");
        TextView pwd = ask.getDialog().findViewById(R.id.password_cet), des = ask.getDialog().findViewById(R.id.des_actv);
        pwd.setText("246801");
        await(() -> des.length() > 0 && pwd.length() == 0);
        assertEquals(0, b.state.pendingOrders(live));
        pwd.setText("135790");
        await(() -> b.state.pendingOrders(live) == 1);

        // forgotten: the prompt's link opens the reset screen
        click(a, R.id.order_sb);
        click(dialog(a, "TradeInputPasswordDialog").getDialog().findViewById(R.id.forget_actv));
        assertEquals(SetForgetTradePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // locked: the fifth wrong try closes the prompt with the server's word and the way to reset; then orders stop before the prompt
        click(a, R.id.order_sb);
        TextView again = dialog(a, "TradeInputPasswordDialog").getDialog().findViewById(R.id.password_cet);
        for (int n = 1; n < 5; n++) {
            again.setText("246801");
            await(() -> again.length() == 0);
        }
        again.setText("246801");
        await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(x -> x.getClass().getSimpleName().equals("CommonTypeThreeDialog")));
        assertTrue(((TextView) dialog(a, "CommonTypeThreeDialog").getDialog().findViewById(R.id.title_actv)).length() > 0);
        click(dialog(a, "CommonTypeThreeDialog"), R.id.go_sb);
        assertEquals(SetForgetTradePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        await(SetManager::getTradePwdLocked);
        click(a, R.id.order_sb);
        DialogFragment locked = dialog(a, "CommonTypeThreeDialog");
        assertEquals(a.getString(R.string.s_trading_password_locked), ((TextView) locked.getDialog().findViewById(R.id.title_actv)).getText().toString());
        assertEquals(1, b.state.pendingOrders(live));

        // its way out: the stored phone gets a code, then a new password, a fresh token, and orders go through again
        click(locked, R.id.go_sb);
        SetForgetTradePasswordActivity f = Robolectric.buildActivity(SetForgetTradePasswordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ViewPager steps = f.findViewById(R.id.hvp);
        click(f, R.id.setForgetPasswordInputAccount_send_sb);
        captcha(f).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        await(() -> steps.getCurrentItem() == 1);
        type(f, R.id.setForgetPasswordInputCode_code_cet, b.lastCode(phone));
        await(() -> steps.getCurrentItem() == 2);
        type(f, R.id.setForgetPasswordFinish_trade_password_cet, "246801");
        type(f, R.id.setForgetPasswordFinish_trade_password_cet, "246801");
        click(f, R.id.setForgetPasswordFinish_confirm_trade_password_cet);
        await(f::isFinishing);
        assertEquals("246801", b.state.tradePassword(token));
        assertEquals(b.state.tradeToken(token), UserInfoManager.getTradeToken());
        await(() -> !SetManager.getTradePwdLocked());
        click(a, R.id.order_sb);
        click(dialog(a, "TradeOrderConfirmationDialog"), R.id.submit_sb);
        await(() -> b.state.pendingOrders(live) == 2);
    }

    @Test
    public void leverageBeyondTheMemberLevelOffersTheUpgradeAndAHigherOneHalvesTheMargin() throws Exception {
        Backend b = Backend.start();
        login(b, "13800000023", 500);
        QuotationEntryOrdersActivity a = open("0", "EURUSD");
        TextView margin = a.findViewById(R.id.trading_number_take_up_actv);
        double before = amount(margin);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeverageAdjustActivity.class).putExtra("jumpState", 1);
        LeverageAdjustActivity l = Robolectric.buildActivity(LeverageAdjustActivity.class, i).setup().get();
        RecyclerView groups = l.findViewById(R.id.lever_rv);
        await(() -> groups.getChildCount() == 3);

        // 1:500 needs a higher member level than a 500.00 deposit gives: the app offers the upgrade page
        groups.getChildAt(2).findViewById(R.id.cl).performClick();
        click(l, R.id.lever_submit_sb);
        click(dialog(l, "CommonTypeOneDialog"), R.id.right_actv);
        String upgrade = l.getString(R.string.s_to_upgrade);
        await(() -> l.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment
                && ((DialogFragment) f).getDialog() != null && upgrade.contentEquals(((TextView) ((DialogFragment) f).getDialog().findViewById(R.id.right_actv)).getText())));
        click(dialog(l, "CommonTypeOneDialog"), R.id.right_actv);
        assertTrue(shadowOf(l).getNextStartedActivity().getStringExtra("mWebUrl").contains("MemberCenter_Rank_JumpPath"));

        groups.getChildAt(1).findViewById(R.id.cl).performClick();   // 1:200 in place of 1:100
        click(l, R.id.lever_submit_sb);
        click(dialog(l, "CommonTypeOneDialog"), R.id.right_actv);
        await(l::isFinishing);
        await(() -> Math.abs(amount(margin) / before - 0.5) < 0.05);   // about half, as the price moves on
    }

    @Test
    public void tradeSettingsTakeEffectWhereTheAppReadsThem() throws Exception {
        Backend b = Backend.start();
        login(b, "13800000024");
        ActivityController<TradeSetActivity> set = Robolectric.buildActivity(TradeSetActivity.class).setup();
        TradeSetActivity s = set.get();

        // quick trade on: the symbol screen offers its lots for one-tap orders
        click(s, R.id.trade_aciv);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuotationDetailsActivity.class)
                .putExtra("symbol", "EURUSD").putExtra("symbolName", "EURUSD");
        QuotationDetailsActivity d = Robolectric.buildActivity(QuotationDetailsActivity.class, i).setup().get();
        assertEquals(View.VISIBLE, d.findViewById(R.id.input_sb).getVisibility());

        // the trade buttons go to the right, as the settings screen shows on return
        click(s, R.id.trade_btn_title_actv);
        TradeBtnPosActivity pos = Robolectric.buildActivity(TradeBtnPosActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        click(pos, R.id.right_actv);
        set.pause().resume();
        assertEquals(s.getString(R.string.s_to_right), ((TextView) s.findViewById(R.id.trade_btn_actv)).getText().toString());

        // a live and a copy-trade notice type turned off are dropped from the pop-ups, the others stay
        LiveTradeRemindActivity remind = Robolectric.buildActivity(LiveTradeRemindActivity.class).setup().get();
        ((CompoundButton) remind.findViewById(R.id.stop_loss_price_liquidation_cb)).setChecked(false);
        FollowTradeRemindActivity follow = Robolectric.buildActivity(FollowTradeRemindActivity.class).setup().get();
        ((CompoundButton) follow.findViewById(R.id.stop_loss_alert_cb)).setChecked(false);
        List<NoticeEntity.Info> notices = new ArrayList<>();
        for (int type : new int[]{3, 12, 2}) {
            notices.add(new Gson().fromJson("{\"id\":\"" + type + "\",\"cid\":\"" + type + "\",\"bizType\":" + type + ",\"needPopup\":true}", NoticeEntity.Info.class));
        }
        DialogOrderManager.getInstance().setDialogList(notices);
        assertNull(notices.get(0));
        assertNull(notices.get(1));
        assertEquals(2, notices.get(2).getBizType());
    }

    /** Choosing "right" in the trade settings, opened from a symbol's screen, moves that screen's sell/buy bar to the right; "left" moves it back. */
    @Test
    public void tradeButtonsMoveToTheSideChosenInTheTradeSettings() throws Exception {
        Backend.start();
        AppRunner app = StartPath.toMain(0);
        StartPath.privacy(app, true);
        RecyclerView symbols = app.top().findViewById(R.id.market_rv);
        await(() -> symbols.getAdapter() != null && symbols.getAdapter().getItemCount() > 0);
        QuotesJobsTest.tapRow(symbols, 0, 0);
        app.runUntil(QuotationDetailsActivity.class, 3000);
        QuotationDetailsActivity detail = (QuotationDetailsActivity) app.top();
        View bar = detail.findViewById(R.id.bottom_layout);
        assertEquals(-1, side(bar));
        click(detail, R.id.setting_aciv);
        click(dialog(detail, "QuotationSettingDialog").getDialog().findViewById(R.id.trade_setting_actv));
        app.runUntil(TradeSetActivity.class, 3000);
        click(app.top(), R.id.trade_btn_title_actv);
        app.runUntil(TradeBtnPosActivity.class, 3000);
        click(app.top(), R.id.right_actv);
        assertEquals(1, side(bar));
        click(app.top(), R.id.left_actv);
        assertEquals(-1, side(bar));
    }

    /** The first trade password cannot reach the server: its dialog says the network failed. */
    @Test
    public void aTradePasswordThatCannotReachTheServerSaysTheNetworkFailed() throws Exception {
        login(Backend.start(), "13800000029");
        QuotationEntryOrdersActivity a = open("0", "EURUSD");
        ((TextView) a.findViewById(R.id.entry_order_actv)).setText("1.05000");
        a.findViewById(R.id.order_sb).performClick();
        idle(300);
        EditText pwd = dialog(a, "TradeSetPasswordDialog").getDialog().findViewById(R.id.password_cet);
        String message = a.getString(R.string.s_network_error_go_setting);
        FundsSession.offline(() -> {
            pwd.setText("135790");
            pwd.setText("135790");
            until(() -> message.equals(lastToast()), 10000);
        });
        assertEquals(message, lastToast());
    }

    /** Lays the bar out and tells on which side its buttons sit: -1 left, 1 right, 0 neither. */
    private static int side(View bar) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(168, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 168);
        return Integer.signum(bar.findViewById(R.id.sell_sb).getLeft() + bar.findViewById(R.id.buy_sb).getRight() - 1080);
    }

    /** The amount at the end of a text such as "Estimated margin $10.85". */
    private static double amount(TextView v) {
        String t = v.getText().toString().replaceAll(".*?([0-9.]+)$", "$1");
        return Double.parseDouble(t);
    }
}
