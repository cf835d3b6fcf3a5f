/*
 * Robolectric tests that drive the app's deposit, withdrawal, transfer, bank-card,
 * withdrawal-address and record screens against the in-process Backend, and check the toasts,
 * started intents and account balance that result. Every test first runs setUp, which starts the
 * backend and logs in and verifies a session. Most tests then put money in place with FundsSession
 * helpers (deposit, approveKyc, addCard, withdraw) before they open a screen. Screens are built
 * with Robolectric.buildActivity, and each move to the next screen is followed by taking the
 * intent the shadow activity recorded and building that activity from it, or by passing a result
 * back with receiveResult. The private helpers find fragments, list rows and texts, and
 * AppRunner.until polls for views and data that load asynchronously.
 */
package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmero.advance.mvp.ui.activity.BankCardAddActivity;
import com.melmero.advance.mvp.ui.activity.BankCardListActivity;
import com.melmero.advance.mvp.ui.activity.PayCurrencyListActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeThreeDialog;
import com.melmero.advance.mvp.ui.fragment.RechargeOnChainDetailFragment;
import com.melmero.advance.mvp.ui.fragment.RechargeWireTransferAisleDetailFragment;
import com.zhihu.matisse.ui.MatisseActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.melmero.advance.mvp.ui.activity.TransferFundsActivity;
import com.melmero.advance.mvp.ui.activity.WebRechargeCommonActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFiveDialog;
import com.melmero.advance.mvp.ui.activity.RealNameUploadHandActivity;
import com.melmero.advance.mvp.ui.fragment.RechargeOTCFragment;
import com.melmero.advance.mvp.ui.fragment.RechargeInterBankDetailFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawOTCFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawOnlineBankFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawWireTransferAisleDetailFragment;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordDetailActivity;
import com.melmero.advance.mvp.ui.fragment.RechargeRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.TransferRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.WithgoldRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.CommissionRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawRecordListFragment;
import com.melmero.advance.http.NetWorkCfdManager;
import java.util.HashMap;
import java.util.Map;
import com.melmero.advance.mvp.ui.fragment.WithdrawOnChainDetailFragment;
import com.melmero.advance.mvp.ui.activity.WithdrawalAddressManagementActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawalAddressManagementListActivity;
import com.melmero.advance.mvp.ui.activity.WithdrawalCurrencyTypeAddressManagementListActivity;
import com.melmero.advance.mvp.ui.dialog.CurrencyAddressListDialog;
import com.melmero.advance.mvp.ui.dialog.SmsSafetyVerifyDialog;
import com.melmero.advance.mvp.ui.popup.RechargeWithdrawRecordPopupView;
import com.melmero.advance.mvp.ui.activity.WithdrawSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Deposit, withdraw, records, transfer, bank cards and the address book against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FundsJobsTest {

    /**
     * Runs before each test, so each one begins logged in and verified, with whatever the backend
     * keeps from earlier calls.
     */
    @Before
    public void setUp() {
        // The backend must be running before login, because login and verify go to it; later tests
        // call Backend.start() again to reach the same backend for its test hooks.
        Backend.start();
        FundsSession.login();
        FundsSession.verify();
    }

    /**
     * Reads the text of a view in an activity; the cast fails with ClassCastException if the view
     * is not a TextView, and the call throws NullPointerException if the id is not in the layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of the given class among the activity's top-level support
     * fragments, or null while none has been attached; dialogs shown in a fragment's child manager
     * are not found here, which is why the tests search getChildFragmentManager for those.
     */
    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** An OTC deposit below the minimum shows the app's message; a valid one opens the pay page and, confirmed, raises the balance. */
    @Test
    public void depositByOtc() {
        // Opens the combined deposit/withdrawal screen; with status 1, id 2 and USDT the OTC
        // deposit fragment is the one the test waits for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawTabActivity.class)
                .putExtra("status", 1).putExtra("id", 2).putExtra("currency", "USDT");
        // setup() drives the activity through create, start and resume; the controller is kept so
        // the test can later take it through pause, stop and restart.
        ActivityController<RechargeWithdrawTabActivity> c = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup();
        RechargeWithdrawTabActivity a = c.get();
        // The fragment and its view are created after setup returns, so the test polls for both
        // before it touches any view.
        assertTrue(AppRunner.until(() -> fragment(a, RechargeOTCFragment.class) != null
                && fragment(a, RechargeOTCFragment.class).getView() != null, 8000));
        // Waits a little longer after the view appears so the channel data the fragment loads
        // (such as the minimum used below) is in place before the amount is entered.
        AppRunner.idle(1500);
        RechargeOTCFragment otc = fragment(a, RechargeOTCFragment.class);
        android.view.View root = otc.getView();
        ((TextView) root.findViewById(R.id.in_amount_acet)).setText("5");
        root.findViewById(R.id.confirm_sb).performClick();
        AppRunner.idle(300);
        // An amount of 5 is below the channel's minimum of 10, so the submit is refused with the
        // formatted minimum message and nothing is sent.
        assertEquals(a.getString(R.string.the_smallest_amount_is, "10"), FundsSession.toast());

        AppRunner.idle(1200);
        ((TextView) root.findViewById(R.id.in_amount_acet)).setText("200");
        // the estimated payment: the 200 USD in the legal currency the channel is paid in
        assertEquals(a.getString(R.string.s_expected_to_turn, "CNY"), ((TextView) root.findViewById(R.id.pay_amount_title_actv)).getText().toString());
        // The converted figure for the 200 entered is 1440.00, a ratio of 7.2, and it updates as
        // the amount field changes, with no submit needed.
        assertEquals("1440.00", ((TextView) root.findViewById(R.id.pay_amount_acet)).getText().toString());
        root.findViewById(R.id.confirm_sb).performClick();
        // The two-argument assertTrue uses the last toast as its failure message, so a server
        // refusal appears in the report instead of a bare timeout; peek leaves the intent in the
        // queue for the next read.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> {
            Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
            return next != null && WebRechargeCommonActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
        // The web screen is opened with the OTC paying-order address in its mWebUrl extra, and
        // opening it moves no money yet.
        assertTrue(String.valueOf(Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("mWebUrl")).contains("OTCPayingOrder"));
        assertEquals(0, FundsSession.balance(), 0.001);

        // back from the pay page, the open order shows; "I have paid" and the stand-in confirms it
        c.pause().stop().restart().resume();
        // Taking the screen through pause, stop, restart and resume acts as the return from the
        // pay page; the fragment then reloads the open order and shows its confirm button.
        assertTrue(AppRunner.until(() -> root.findViewById(R.id.order_confirm_sb).isShown(), 5000));
        root.findViewById(R.id.order_confirm_sb).performClick();
        AppRunner.idle(300);
        FundsSession.clickInDialog(a, CommonTypeOneDialog.class, R.id.right_actv);
        assertTrue(AppRunner.until(() -> FundsSession.balance() > 0, 5000));
        // The balance is polled above zero first, because the confirmation is handled
        // asynchronously; then it must equal exactly the 200 deposited.
        assertEquals(200, FundsSession.balance(), 0.001);

        // a second visit shows the deposit guide at the records button; "Next" closes it
        android.view.View decor = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup().get().getWindow().getDecorView();
        // On this second screen instance the deposit guide is added to the window's decor view,
        // not the layout, so it is looked up there.
        assertTrue(AppRunner.until(() -> decor.findViewById(R.id.next_sb) != null && decor.findViewById(R.id.next_sb).isShown(), 5000));
        decor.findViewById(R.id.next_sb).performClick();
        // After Next the guide's view has been removed from the decor view, so the lookup returns
        // null.
        assertEquals(null, decor.findViewById(R.id.next_sb));
    }

    /** A pending OTC deposit with two receiving accounts: its detail shows the number and payee of the first, the one marked selected. */
    @Test
    public void otcDepositDetailShowsTheSelectedAccount() {
        // Opens the record detail as a deposit (type 1) paid by OTC (payType 1); the order shown
        // is then fed in directly instead of waiting for it to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawRecordDetailActivity.class)
                .putExtra("type", 1).putExtra("payType", 1).putExtra("payId", 1);
        RechargeWithdrawRecordDetailActivity detail = Robolectric.buildActivity(RechargeWithdrawRecordDetailActivity.class, intent).setup().get();
        AppRunner.idle(1500);
        // The order is parsed from inline JSON by Gson and handed to the view callback, so the
        // test controls the exact receivables: two accounts, the first being the one the detail
        // must display.
        detail.showDepositOTCPayingOrderEntity(new com.google.gson.Gson().fromJson("{\"status\":\"1\",\"data\":{\"orderId\":\"OTC9\",\"status\":0,\"validTime\":900,"
                + "\"receivables\":[{\"name\":\"Ann\",\"num\":\"6222001\",\"mode\":\"Bank\"},{\"name\":\"Bob\",\"num\":\"6222002\",\"mode\":\"Alipay\"}]}}",
                com.melmero.advance.mvp.model.entity.DepositOTCPayingOrderEntity.class));
        // The number and payee come from the first receivable in the list, not the second.
        assertEquals("6222001", text(detail, R.id.shroff_account_number_actv));
        assertEquals("Ann", text(detail, R.id.payee_actv));
    }

    /** Deposit by online bank: no amount shows the app's message; an amount opens the provider's pay page: paid there it leads to the app's success address and raises the balance, cancelled to its fail address with no money. */
    @Test
    public void depositByOnlineBank() throws Exception {
        // The same tab screen with status 1 and id 1 in USD, where the pager holds the deposit
        // channels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawTabActivity.class)
                .putExtra("status", 1).putExtra("id", 1).putExtra("currency", "USD");
        RechargeWithdrawTabActivity a = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup().get();
        // The pager's adapter is set once the channel list arrives, so the test waits for it
        // before it switches pages.
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.hvp);
        assertTrue(AppRunner.until(() -> pager.getAdapter() != null, 5000));
        // Page 1 of this pager holds the online-bank deposit fragment.
        pager.setCurrentItem(1);
        assertTrue(AppRunner.until(() -> fragment(a, RechargeInterBankDetailFragment.class) != null && fragment(a, RechargeInterBankDetailFragment.class).getView() != null, 8000));
        AppRunner.idle(1500);
        android.view.View bank = fragment(a, RechargeInterBankDetailFragment.class).getView();
        ((TextView) bank.findViewById(R.id.input_in_acet)).setText("");
        // The helper click from the login tests is used instead of performClick on the button.
        LoginJobsTest.click(bank.findViewById(R.id.confirm_submit_sb));
        // With an empty amount the submit is refused with the "please enter any amount" message.
        assertEquals(a.getString(R.string.s_please_enter_any_amount), FundsSession.toast());
        ((TextView) bank.findViewById(R.id.input_in_acet)).setText("120");
        AppRunner.idle(600);
        LoginJobsTest.click(bank.findViewById(R.id.confirm_submit_sb));
        // A valid amount of 120 leads to the app's web screen; the last toast is used as the
        // failure message if it does not open.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> {
            Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
            return next != null && WebRechargeCommonActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
        // the provider's page opens in the app's web screen; the deposit waits for its payment
        WebRechargeCommonActivity web = Robolectric.buildActivity(WebRechargeCommonActivity.class, Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // Reads the page the web screen loaded; it must show the amount as 120.00 USD, and the
        // balance is still 0 until the payment is made there.
        String page = FundsSession.page(web);
        assertTrue(page, page.contains("120.00 USD"));
        assertEquals(0, FundsSession.balance(), 0.001);
        // paid, it leads to the success address: the app closes the page and the balance rose
        assertTrue(FundsSession.follow(web, page, "pay").startsWith("https://funding.broker.example/success"));
        // Reaching the success address makes the web screen finish itself.
        assertTrue(web.isFinishing());
        // Only the paid 120 is credited.
        assertEquals(120, FundsSession.balance(), 0.001);

        // a second one cancelled on its page leads to the fail address: the page closes, no money
        ((TextView) bank.findViewById(R.id.input_in_acet)).setText("50");
        AppRunner.idle(600);
        LoginJobsTest.click(bank.findViewById(R.id.confirm_submit_sb));
        // The second deposit of 50 is followed the same way; here any started activity is taken as
        // the web screen.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null, 5000));
        web = Robolectric.buildActivity(WebRechargeCommonActivity.class, Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // Cancelling on the provider's page leads to the fail address and also closes the screen.
        assertTrue(FundsSession.follow(web, FundsSession.page(web), "cancel").startsWith("https://funding.broker.example/fail"));
        assertTrue(web.isFinishing());
        // The cancelled 50 adds nothing, so the balance stays at the 120 from the first payment.
        assertEquals(120, FundsSession.balance(), 0.001);
    }

    /** Deposit by wire transfer and on chain, from the currency list: a wire deposit with its receipt picked in the gallery and the deposit sent to the address the app shows are recorded pending; once the stand-in confirms them, the app shows the raised balance. */
    @Test
    public void depositByWireTransferAndOnChain() throws Exception {
        // Storage and camera permissions are granted first, so the receipt picker opens without a
        // permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        PayCurrencyListActivity currencies = Robolectric.buildActivity(PayCurrencyListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = currencies.findViewById(R.id.recycler_view);
        // The currency list loads two entries; the first row is the one used below.
        assertTrue(AppRunner.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2, 5000));
        // The click goes to the parent of the row's currency text, the view that holds the row's
        // click listener.
        LoginJobsTest.click((android.view.View) row(list, 0, R.id.currency_actv).getParent());
        // The currency list starts the deposit tab screen, and its intent, with currency USD, is
        // reused to build that screen.
        Intent intent = Shadows.shadowOf(currencies).getNextStartedActivity();
        assertEquals("USD", intent.getStringExtra("currency"));
        RechargeWithdrawTabActivity a = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.hvp);
        assertTrue(AppRunner.until(() -> pager.getAdapter() != null, 5000));
        // Page 2 of the deposit pager holds the wire-transfer fragment.
        pager.setCurrentItem(2);
        // The wait includes the payee name, because the fragment fills its receiving account
        // asynchronously after its view exists.
        assertTrue(AppRunner.until(() -> fragment(a, RechargeWireTransferAisleDetailFragment.class) != null && fragment(a, RechargeWireTransferAisleDetailFragment.class).getView() != null
                && "Client funds account".equals(((TextView) fragment(a, RechargeWireTransferAisleDetailFragment.class).getView().findViewById(R.id.name_of_payee_actv)).getText().toString()), 8000));
        RechargeWireTransferAisleDetailFragment wire = fragment(a, RechargeWireTransferAisleDetailFragment.class);
        android.view.View root = wire.getView();
        ((TextView) root.findViewById(R.id.bank_cet)).setText("Bank A");
        ((TextView) root.findViewById(R.id.amount_cet)).setText("5");
        // With a bank and an amount entered but no receipt picked, submit stays disabled.
        assertTrue(!root.findViewById(R.id.confirm_submit_sb).isEnabled());
        // The receipt button starts the picker for a result; the shadow records that request so it
        // can be answered by hand.
        LoginJobsTest.click(root.findViewById(R.id.receipt_voucher_sb));
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = Shadows.shadowOf(a).getNextStartedActivityForResult();
        // A real 8 by 8 PNG is written to the cache directory, so the picker hands over an image
        // file that exists.
        java.io.File png = java.io.File.createTempFile("receipt", ".png", a.getCacheDir());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is set on the picker before it is built, so the picker returns it as the
        // selected image.
        MatisseActivity.handOver = java.util.Collections.singletonList(png.getPath());
        // The picker is built from the recorded request intent, and its result code and data are
        // then passed back to the tab activity as the answer to that request.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, gallery.intent).setup().get();
        Shadows.shadowOf(a).receiveResult(gallery.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // Once the receipt arrives its preview shows and submit becomes enabled.
        assertTrue(root.findViewById(R.id.receipt_voucher_aciv).isShown() && root.findViewById(R.id.confirm_submit_sb).isEnabled());
        LoginJobsTest.click(root.findViewById(R.id.confirm_submit_sb));
        // Submit is enabled, but the amount of 5 is still checked against the minimum of 10 when
        // it is pressed.
        assertEquals(a.getString(R.string.the_smallest_amount_is, "10"), FundsSession.toast());
        ((TextView) root.findViewById(R.id.amount_cet)).setText("150");
        AppRunner.idle(600);
        LoginJobsTest.click(root.findViewById(R.id.confirm_submit_sb));
        // A valid wire deposit of 150 ends with a CommonTypeThreeDialog in the fragment's child
        // manager, not a new screen.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> wire.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonTypeThreeDialog), 8000));
        // After the submit the form is reset: the receipt button is back and the preview is
        // hidden.
        assertTrue(root.findViewById(R.id.receipt_voucher_sb).isShown() && !root.findViewById(R.id.receipt_voucher_aciv).isShown());

        // on chain: the address shown and copied is where the coins go
        pager.setCurrentItem(3);
        // The on-chain page is ready only when the deposit address text is non-empty, because the
        // address arrives from the backend.
        assertTrue(AppRunner.until(() -> fragment(a, RechargeOnChainDetailFragment.class) != null && fragment(a, RechargeOnChainDetailFragment.class).getView() != null
                && ((TextView) fragment(a, RechargeOnChainDetailFragment.class).getView().findViewById(R.id.chain_address_actv)).length() > 0, 8000));
        android.view.View chain = fragment(a, RechargeOnChainDetailFragment.class).getView();
        // The address is also shown as an image (a drawable is set), next to the text.
        assertTrue(((android.widget.ImageView) chain.findViewById(R.id.chain_address_aciv)).getDrawable() != null);
        // Copy puts the address on the system clipboard, and the test reads it back from there.
        LoginJobsTest.click(chain.findViewById(R.id.copy_sb));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The address used for the transfer below is what the clipboard holds, so a copy that
        // differs from the shown text fails the next assert.
        String address = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(((TextView) chain.findViewById(R.id.chain_address_actv)).getText().toString(), address);
        // The backend records an on-chain transfer of 80 to that address, as if the coins had been
        // sent.
        Backend.start().chainTransfer(address, 80);

        // both show pending in the deposit records the screen opens; the stand-in confirms them
        LoginJobsTest.click(a.findViewById(R.id.toolbar_tv_right));
        // The records button on the toolbar starts the records screen, built here from that
        // intent.
        RechargeWithdrawRecordActivity records = Robolectric.buildActivity(RechargeWithdrawRecordActivity.class, Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // rows() gives -1 until the list exists, so this waits for exactly the two pending
        // deposits.
        assertTrue(AppRunner.until(() -> rows(fragment(records, RechargeRecordListFragment.class)) == 2, 8000));
        androidx.recyclerview.widget.RecyclerView deposits = fragment(records, RechargeRecordListFragment.class).getView().findViewById(R.id.recycler_view);
        // With two data items the rows at positions 1 and 2 are read, so the adapter places one
        // row ahead of the data.
        assertEquals("Processing", ((TextView) row(deposits, 1, R.id.type_actv)).getText().toString());
        assertEquals("Processing", ((TextView) row(deposits, 2, R.id.type_actv)).getText().toString());
        // Pending deposits do not count toward the balance.
        assertEquals(0, FundsSession.balance(), 0.001);
        // After the backend confirms both deposits, the transfer screen shows 150 plus 80, which
        // is 230.00USD, as the available amount.
        Backend.start().confirmDeposits(FundsSession.phone);
        TransferFundsActivity transfer = Robolectric.buildActivity(TransferFundsActivity.class).setup().get();
        // The balance is read from the transfer screen's tip text, which ends with the amount and
        // currency with no space between them.
        assertTrue(AppRunner.until(() -> text(transfer, R.id.amount_transfer_tips_actv).endsWith("230.00USD"), 5000));
    }

    /** Moves money from the live to the copy-trading account; an amount under the minimum shows the app's message. */
    @Test
    public void transferBetweenAccounts() {
        // The 200 deposited here is the money the transfer draws on.
        FundsSession.deposit("200");
        ActivityController<TransferFundsActivity> c = Robolectric.buildActivity(TransferFundsActivity.class).setup();
        TransferFundsActivity a = c.get();
        // The direction text fills in once the accounts load, and the form is used only after
        // that.
        assertTrue(AppRunner.until(() -> text(a, R.id.transfer_direction_choice_actv).length() > 0, 5000));
        ((TextView) a.findViewById(R.id.amount_transfer_tiet)).setText("0.5");
        a.findViewById(R.id.affirm_sb).performClick();
        AppRunner.idle(600);
        // 0.5 is below the minimum of 1, and the message is the string resource followed by
        // "1USD".
        assertEquals(a.getString(R.string.s_min_transger) + "1USD", FundsSession.toast());

        ((TextView) a.findViewById(R.id.amount_transfer_tiet)).setText("50");
        a.findViewById(R.id.affirm_sb).performClick();
        // A successful transfer shows the app's own toast layout in the activity, not a system
        // toast.
        assertTrue(AppRunner.until(() -> a.findViewById(R.id.toast_cl).isShown(), 5000));
        // 200 minus the 50 moved leaves 150 in the balance that FundsSession reads, and the
        // screen's tip updates to match.
        assertEquals(150, FundsSession.balance(), 0.001);
        assertTrue(AppRunner.until(() -> text(a, R.id.amount_transfer_tips_actv).endsWith("150.00USD"), 5000));
    }

    /** An empty card form shows the message; a filled one that cannot reach the server says so; then it adds the card, which the card list then shows and unbinds. */
    @Test
    public void addBankCard() throws Exception {
        // The add-card form is opened with no extras.
        BankCardAddActivity add = Robolectric.buildActivity(BankCardAddActivity.class).setup().get();
        AppRunner.idle(800);
        add.findViewById(R.id.commit_sb).performClick();
        // An empty form is refused with the fill-in message.
        assertTrue(AppRunner.until(() -> "Please fill in the card details".equals(FundsSession.toast()), 5000));

        AppRunner.idle(600);
        ((TextView) add.findViewById(R.id.name_cet)).setText("Ann Lee");
        // the pickers: USD, then one of the banks that take USD cards
        LoginJobsTest.click(add.findViewById(R.id.currency_actv));
        // Tapping the currency field shows a currency list dialog as a top-level fragment; its
        // first row is picked and the dialog is then closed with its cancel text.
        android.view.View currencies = fragment(add, com.melmero.advance.mvp.ui.dialog.CurrencySelectListDialog.class).getView();
        // The first currency row is USD, as the next assert confirms.
        LoginJobsTest.click((android.view.View) row(currencies.findViewById(R.id.rv), 0, R.id.actv).getParent());
        LoginJobsTest.click(currencies.findViewById(R.id.cancel_actv));
        assertEquals("USD", text(add, R.id.currency_actv));
        // performClick returns true only while a click listener is set, and the bank list dialog
        // appears only after the banks for the chosen currency are available, so both are polled
        // together.
        assertTrue(AppRunner.until(() -> add.findViewById(R.id.bank_name_actv).performClick()
                && fragment(add, com.melmero.advance.mvp.ui.dialog.SelectListDialog.class) != null, 5000));
        androidx.recyclerview.widget.RecyclerView banks = fragment(add, com.melmero.advance.mvp.ui.dialog.SelectListDialog.class).getView().findViewById(R.id.rv);
        // The bank list for USD is the two banks plus a last entry for entering another bank.
        assertEquals(java.util.Arrays.asList("Bank A", "Bank B", add.getString(R.string.s_input_other_bank)), ((BaseQuickAdapter<?, ?>) banks.getAdapter()).getData());
        LoginJobsTest.click((android.view.View) row(banks, 0, R.id.actv).getParent());
        assertEquals("Bank A", text(add, R.id.bank_name_actv));
        ((TextView) add.findViewById(R.id.bankcard_num_cet)).setText("6222000011112222");
        // a card that cannot reach the server says the network failed, and the screen stays
        FundsSession.offline(() -> {
            // Inside the offline block the submit cannot reach the server, and the network-error
            // message is awaited.
            add.findViewById(R.id.commit_sb).performClick();
            assertTrue(AppRunner.until(() -> add.getString(R.string.s_network_error_go_setting).equals(FundsSession.toast()), 10000));
        });
        // After the failed submit the form is still open, so it can be submitted again.
        assertFalse(add.isFinishing());
        AppRunner.idle(1000);
        // The same submit, back online, adds the card and finishes the screen.
        add.findViewById(R.id.commit_sb).performClick();
        assertTrue(AppRunner.until(add::isFinishing, 6000));

        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The card list shows exactly the one added card.
        assertTrue(AppRunner.until(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1, 5000));

        // unbinding after the confirmation leaves no card
        LoginJobsTest.click(row(rv, 0, R.id.unbind_actv));
        // Unbind asks for confirmation first, and the card is removed only after the dialog's
        // right button is pressed.
        FundsSession.clickInDialog(list, CommonTypeOneDialog.class, R.id.right_actv);
        assertTrue(AppRunner.until(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty(), 5000));
    }

    /** A withdrawal to the added bank card; an amount under the minimum or none shows the app's message, a valid one lowers the balance and opens the result. */
    @Test
    public void withdrawToBankCard() throws Exception {
        // 200 deposited and KYC approved in the backend before the withdrawal.
        FundsSession.deposit("200");
        Backend.start().approveKyc(FundsSession.phone);
        // Adds a card ending 2222, which the withdrawal fragment shows as its target.
        FundsSession.addCard("6222000011112222");
        // status 2 opens the withdrawal side of the tab screen, and id 1 in USD yields the
        // bank-card withdrawal fragment waited for below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawTabActivity.class)
                .putExtra("status", 2).putExtra("id", 1).putExtra("currency", "USD");
        RechargeWithdrawTabActivity a = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup().get();
        // The wait ends when the fragment shows the added card's last four digits in brackets.
        assertTrue(AppRunner.until(() -> fragment(a, WithdrawOTCFragment.class) != null && fragment(a, WithdrawOTCFragment.class).getView() != null
                && ((TextView) fragment(a, WithdrawOTCFragment.class).getView().findViewById(R.id.bankcard_actv)).getText().toString().endsWith("(2222)"), 8000));
        android.view.View root = fragment(a, WithdrawOTCFragment.class).getView();
        root.findViewById(R.id.confirm_sb).performClick();
        AppRunner.idle(600);
        // With no amount the submit is refused with the input-amount message.
        assertEquals(a.getString(R.string.s_please_input_amount), FundsSession.toast());
        ((TextView) root.findViewById(R.id.withdraw_amount_acet)).setText("5");
        root.findViewById(R.id.confirm_sb).performClick();
        AppRunner.idle(600);
        // 5 is below the withdrawal minimum of 10.
        assertEquals(a.getString(R.string.withdraw_amount_cannot_less_than, "10"), FundsSession.toast());

        ((TextView) root.findViewById(R.id.withdraw_amount_acet)).setText("50");
        // A valid amount enables confirm.
        assertTrue(root.findViewById(R.id.confirm_sb).isEnabled());
        root.findViewById(R.id.confirm_sb).performClick();
        // A successful withdrawal starts the result screen and lowers the balance from 200 to 150.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> {
            Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
            return next != null && WithdrawSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
        assertEquals(150, FundsSession.balance(), 0.001);
        // the result asks the reason once: a reason sent closes it, and the next result no longer asks
        Intent result = Shadows.shadowOf(a).getNextStartedActivity();
        // The result screen is built from the intent the tab screen started; the same intent is
        // used again below.
        WithdrawSuccessActivity done = Robolectric.buildActivity(WithdrawSuccessActivity.class, result).setup().get();
        assertTrue(AppRunner.until(() -> done.findViewById(R.id.fb_layout).isShown(), 5000));
        // On the first result the feedback section shows and the left button is hidden until a
        // reason is sent.
        assertTrue(!done.findViewById(R.id.left_sb).isShown());
        // Picks the first reason row and sends it; sending finishes the screen.
        LoginJobsTest.click((android.view.View) row(done.findViewById(R.id.fb_rv), 0, R.id.actv).getParent());
        LoginJobsTest.click(done.findViewById(R.id.fb_right_sb));
        assertTrue(AppRunner.until(done::isFinishing, 5000));
        // A second result screen from the same intent no longer asks for a reason, and shows the
        // left button instead.
        WithdrawSuccessActivity again = Robolectric.buildActivity(WithdrawSuccessActivity.class, result).setup().get();
        AppRunner.idle(1500);
        assertTrue(again.findViewById(R.id.left_sb).isShown() && !again.findViewById(R.id.fb_layout).isShown());
    }

    /** The view of that id in the list's row at that position, the list laid out as on screen. */
    private static android.view.View row(androidx.recyclerview.widget.RecyclerView rv, int position, int id) {
        // Measures the list at a fixed 1080 by 1920 screen size, because under Robolectric a list
        // that was never measured has no children and no view holders.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        // Layout creates the view holders for the visible rows; only those can be found by adapter
        // position.
        rv.layout(0, 0, 1080, 1920);
        // Returns null for a position that is not laid out, and the call throws there.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Address book and on-chain withdrawal: an address added in the address book is listed, picked in the on-chain withdrawal and paid out after the SMS code;
     *  above the limit without a hand-held ID photo the server's 196 leads to its upload; deleted, the address leaves the list. */
    @Test
    public void addressBookFeedsOnChainWithdraw() throws Exception {
        // 12000 deposited, so the account has enough for both the refused and the accepted
        // withdrawal below.
        FundsSession.deposit("12000");
        Backend.start().approveKyc(FundsSession.phone);
        // The currency-type list of the address book must show two types; the first one opens its
        // address list.
        WithdrawalCurrencyTypeAddressManagementListActivity types = Robolectric.buildActivity(WithdrawalCurrencyTypeAddressManagementListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView typeList = types.findViewById(R.id.recycler_view);
        assertTrue(AppRunner.until(() -> ((BaseQuickAdapter<?, ?>) typeList.getAdapter()).getData().size() == 2, 5000));
        // The row's cl view is the one that holds the click listener.
        LoginJobsTest.click(row(typeList, 0, R.id.cl));
        WithdrawalAddressManagementListActivity list = Robolectric.buildActivity(WithdrawalAddressManagementListActivity.class,
                Shadows.shadowOf(types).getNextStartedActivity()).setup().get();
        assertTrue(AppRunner.until(() -> list.findViewById(R.id.add_address_sb).isShown(), 5000));
        LoginJobsTest.click(list.findViewById(R.id.add_address_sb));
        // The add button starts the add form with the currency of the chosen type.
        Intent addIntent = Shadows.shadowOf(list).getNextStartedActivity();
        // The first type is USDT-TRC20, and its addresses are the ones the on-chain withdrawal
        // offers later.
        assertEquals("USDT-TRC20", addIntent.getStringExtra("currency"));
        WithdrawalAddressManagementActivity add = Robolectric.buildActivity(WithdrawalAddressManagementActivity.class, addIntent).setup().get();
        // An invalid address with a remark is refused with the "not valid" message, and the form
        // stays open.
        LoginJobsTest.type(add, R.id.address_cet, "bad");
        LoginJobsTest.type(add, R.id.remark_cet, "Cold wallet");
        LoginJobsTest.click(add, R.id.submit_sb);
        // The message comes from the backend's answer, so it is awaited, not read at once.
        assertTrue(AppRunner.until(() -> "The address is not valid".equals(FundsSession.toast()), 5000));
        String address = "TQ1234567890abcdefghijklmnopqrstuv";
        LoginJobsTest.type(add, R.id.address_cet, address);
        LoginJobsTest.click(add, R.id.submit_sb);
        // A well-formed address saves and finishes the form.
        assertTrue(AppRunner.until(add::isFinishing, 6000));
        // The form's result is passed back to the list as the answer to its add request, which
        // makes the list load again.
        Shadows.shadowOf(list).receiveResult(addIntent, android.app.Activity.RESULT_OK, Shadows.shadowOf(add).getResultIntent());
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The list now holds exactly the new address.
        assertTrue(AppRunner.until(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1, 5000));
        assertEquals(address, ((TextView) row(rows, 0, R.id.address_actv)).getText().toString());
        // a tap on the row opens it for editing
        LoginJobsTest.click(row(rows, 0, R.id.bg));
        // Tapping the row opens the form for editing; isCompile "2" marks edit mode and the
        // address is passed with it.
        Intent edit = Shadows.shadowOf(list).getNextStartedActivity();
        // The offline test below opens the same form with isCompile "1" and "2".
        assertEquals("2", edit.getStringExtra("isCompile"));
        assertEquals(address, edit.getStringExtra("address"));

        // Withdrawal side (status 2) with id 2 in USDT, where the pager holds the on-chain
        // channel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawTabActivity.class)
                .putExtra("status", 2).putExtra("id", 2).putExtra("currency", "USDT");
        RechargeWithdrawTabActivity a = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.hvp);
        assertTrue(AppRunner.until(() -> pager.getAdapter() != null, 5000));   // the tabs come with the pay types
        // Page 2 of this withdrawal pager holds the on-chain fragment.
        pager.setCurrentItem(2);
        // The fragment is ready when it shows the full 12000.00 USDT as the amount available to
        // withdraw.
        assertTrue(AppRunner.until(() -> fragment(a, WithdrawOnChainDetailFragment.class) != null && fragment(a, WithdrawOnChainDetailFragment.class).getView() != null
                && "12000.00 USDT".equals(((TextView) fragment(a, WithdrawOnChainDetailFragment.class).getView().findViewById(R.id.can_mention_amount_actv)).getText().toString()), 8000));
        WithdrawOnChainDetailFragment chain = fragment(a, WithdrawOnChainDetailFragment.class);
        android.view.View root = chain.getView();
        AppRunner.idle(1000);
        LoginJobsTest.click(root.findViewById(R.id.withdrawal_address_aciv));
        // The address picker is a dialog in the fragment's child manager and lists the saved
        // address; picking it fills the address field.
        CurrencyAddressListDialog picker = (CurrencyAddressListDialog) chain.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CurrencyAddressListDialog).findFirst().get();
        LoginJobsTest.click(row(picker.getView().findViewById(R.id.rv), 0, R.id.cl));
        assertEquals(address, ((TextView) root.findViewById(R.id.full_address_acet)).getText().toString());
        ((TextView) root.findViewById(R.id.input_in_acet)).setText("20000");
        // 20000 is more than the 12000 available, so it is refused on the spot with the maximum
        // message, with no SMS step.
        LoginJobsTest.click(root.findViewById(R.id.confirm_submit_sb));
        // This message is read at once, with no wait.
        assertEquals(a.getString(R.string.s_chain_withdraw_can_not_more_than_max), FundsSession.toast());

        ((TextView) root.findViewById(R.id.input_in_acet)).setText("11000");
        // 11000 passes the local checks and goes through the SMS check to the server.
        smsAndSubmit(a, chain);
        // The server refuses it with a dialog that asks for a handheld ID photo.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> chain.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonTypeFiveDialog), 5000));
        CommonTypeFiveDialog refused = (CommonTypeFiveDialog) chain.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CommonTypeFiveDialog).findFirst().get();
        // The dialog's text is the server's message.
        assertEquals("Please upload a handheld ID photo to continue", ((TextView) refused.getView().findViewById(R.id.actv)).getText().toString());
        // The dialog's left button starts the handheld-photo upload screen.
        LoginJobsTest.click(refused.getView().findViewById(R.id.left_actv));
        assertEquals(RealNameUploadHandActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The refused withdrawal does not change the balance.
        assertEquals(12000, FundsSession.balance(), 0.001);

        // Approves KYC in the backend again before the next attempt.
        Backend.start().approveKyc(FundsSession.phone);
        ((TextView) root.findViewById(R.id.input_in_acet)).setText("80");
        // 80 goes through: the result screen opens and the balance is 12000 minus 80, which is
        // 11920.
        smsAndSubmit(a, chain);
        assertTrue(FundsSession.toast(), AppRunner.until(() -> {
            Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
            return next != null && WithdrawSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
        // Only the 80 is taken; the refused 11000 had taken nothing.
        assertEquals(11920, FundsSession.balance(), 0.001);

        // deleted after the confirmation, the address is gone from the list the stand-in sends again
        LoginJobsTest.click(row(rows, 0, R.id.del_actv));
        // The address list activity is still alive from the start of the test; delete asks for
        // confirmation and the list then loads again with nothing in it.
        FundsSession.clickInDialog(list, CommonTypeOneDialog.class, R.id.right_actv);
        assertTrue(AppRunner.until(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty(), 5000));
    }

    /** Adding or editing an address that cannot reach the server says the network failed and keeps the form open. */
    @Test
    public void addressSaveThatCannotReachTheServerSaysTheNetworkFailed() throws Exception {
        // The message is read before the offline block, because each pass compares the toast to
        // it.
        String message = RuntimeEnvironment.getApplication().getString(R.string.s_network_error_go_setting);
        // The same form is tried in add mode ("1") and edit mode ("2"), and both must behave the
        // same offline.
        for (String isCompile : new String[]{"1", "2"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalAddressManagementActivity.class)
                    .putExtra("currency", "USDT-TRC20").putExtra("isCompile", isCompile).putExtra("id", "1");
            WithdrawalAddressManagementActivity add = Robolectric.buildActivity(WithdrawalAddressManagementActivity.class, intent).setup().get();
            LoginJobsTest.type(add, R.id.address_cet, "TQ1234567890abcdefghijklmnopqrstuv");
            LoginJobsTest.type(add, R.id.remark_cet, "Cold wallet");
            // The count of toasts is taken before the submit, so a toast with the same message
            // from the earlier pass cannot satisfy the wait.
            int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
            // Inside offline the save cannot reach the server, and a new toast with the
            // network-error text must appear.
            FundsSession.offline(() -> {
                LoginJobsTest.click(add, R.id.submit_sb);
                assertTrue(AppRunner.until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown && message.equals(FundsSession.toast()), 10000));
            });
            // The form is still open after the failed save.
            assertFalse(add.isFinishing());
        }
    }

    /** Submits the on-chain withdrawal with the SMS code sent after the captcha. */
    private static void smsAndSubmit(RechargeWithdrawTabActivity a, WithdrawOnChainDetailFragment chain) throws Exception {
        // Waits for earlier work on the form to settle before the submit.
        AppRunner.idle(600);
        LoginJobsTest.click(chain.getView().findViewById(R.id.confirm_submit_sb));
        // The submit opens the SMS dialog in the fragment's child manager; findFirst().get()
        // throws if it did not appear.
        SmsSafetyVerifyDialog sms = (SmsSafetyVerifyDialog) chain.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SmsSafetyVerifyDialog).findFirst().get();
        LoginJobsTest.click(sms.getView().findViewById(R.id.get_sms_actv));
        // Asking for the code opens the captcha, and handing it a success result with a ticket is
        // what lets the SMS request go to the backend.
        LoginJobsTest.captcha(a).getData("{\"ret\":0,\"ticket\":\"t\",\"randstr\":\"r\",\"errorCode\":0}");
        // The code exists only after the backend has handled the SMS request, so the test waits
        // for it and then types that same code.
        AppRunner.await(() -> Backend.start().lastCode(FundsSession.phone) != null);
        ((TextView) sms.getView().findViewById(R.id.sms_input_acet)).setText(Backend.start().lastCode(FundsSession.phone));
        // Submitting the dialog sends the withdrawal, and the caller checks the outcome.
        LoginJobsTest.click(sms.getView().findViewById(R.id.submit_sb));
    }

    /**
     * Counts the items of a fragment's list for polling.
     */
    private static int rows(Fragment f) {
        // Gives null while the fragment, its view or the list does not exist yet, so polling never
        // throws.
        androidx.recyclerview.widget.RecyclerView rv = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler_view);
        // Returns -1 until the adapter is set, so a real count of 0 (as for the empty tabs) is not
        // confused with "not loaded yet".
        return rv == null || rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The records show the deposit, the withdrawals and the transfer (and no bonus or commission); a withdrawal's detail shows it and cancels it, which gives the money back; the status filter then lists the cancelled one alone. */
    @Test
    public void recordsAndDetail() throws Exception {
        // Money in and out: 200 deposited, then withdrawals of 50 and 20 to the card.
        FundsSession.deposit("200");
        Backend.start().approveKyc(FundsSession.phone);
        FundsSession.addCard("6222000011113333");
        FundsSession.withdraw("50");
        FundsSession.withdraw("20");
        // The transfer of 30 is applied through the API, not a screen; blockingFirst waits for the
        // answer, so the balance is already settled at the next line.
        Map<String, String> transfer = new HashMap<>();
        transfer.put("applicantId", "1");
        transfer.put("receiverId", "2");
        transfer.put("amount", "30");
        NetWorkCfdManager.getNetWorkCfdManager().getPayApis().requestTransferApply(transfer).blockingFirst();
        // 200 minus 50, 20 and 30 leaves 100.
        assertEquals(100, FundsSession.balance(), 0.001);

        // tabIndex 1 opens the records on the withdrawals tab, which the pager's current item
        // confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawRecordActivity.class).putExtra("tabIndex", 1);
        RechargeWithdrawRecordActivity a = Robolectric.buildActivity(RechargeWithdrawRecordActivity.class, intent).setup().get();
        assertTrue(AppRunner.until(() -> rows(fragment(a, WithdrawRecordListFragment.class)) == 2, 8000));
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.hvp);
        // The tab screen honours tabIndex by starting on page 1.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(AppRunner.until(() -> rows(fragment(a, RechargeRecordListFragment.class)) == 1, 5000));
        pager.setCurrentItem(2);
        // Pages 2 and 3 must load with zero rows; rows() gives -1 until then, so the waits cannot
        // pass before loading.
        assertTrue(AppRunner.until(() -> rows(fragment(a, WithgoldRecordListFragment.class)) == 0, 5000));
        pager.setCurrentItem(3);
        assertTrue(AppRunner.until(() -> rows(fragment(a, CommissionRecordListFragment.class)) == 0, 5000));
        pager.setCurrentItem(4);
        // The transfer tab lists the one transfer of 30.
        assertTrue(AppRunner.until(() -> rows(fragment(a, TransferRecordListFragment.class)) == 1, 5000));
        pager.setCurrentItem(1);

        android.view.View withdrawals = fragment(a, WithdrawRecordListFragment.class).getView();
        // Position 1 is the first data row, and its detail shows the 20 withdrawal, so the newest
        // withdrawal is listed first.
        LoginJobsTest.click(row(withdrawals.findViewById(R.id.recycler_view), 1, R.id.cl));
        RechargeWithdrawRecordDetailActivity detail = Robolectric.buildActivity(RechargeWithdrawRecordDetailActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // The detail must show the amount, the card's bank and the cancel control together, all
        // loaded asynchronously.
        assertTrue(AppRunner.until(() -> text(detail, R.id.in_amont_actv).equals("20.00 USD") && text(detail, R.id.pay_type_actv).equals("Bank A")
                && detail.findViewById(R.id.transfer_actv).isShown(), 5000));
        LoginJobsTest.click(detail.findViewById(R.id.transfer_actv));
        FundsSession.clickInDialog(detail, CommonTypeOneDialog.class, R.id.right_actv);
        // After confirming, the status reads Cancelled.
        assertTrue(AppRunner.until(() -> "Cancelled".equals(text(detail, R.id.type_actv)), 5000));
        // The cancelled 20 comes back: 100 plus 20 is 120.
        assertEquals(120, FundsSession.balance(), 0.001);

        // The filter button opens a popup; FundsSession.shown finds it on the activity.
        LoginJobsTest.click(withdrawals.findViewById(R.id.filter_actv));
        RechargeWithdrawRecordPopupView filter = FundsSession.shown(a, RechargeWithdrawRecordPopupView.class);
        // Row 3 of the order-type list is chosen, and after confirm the list holds only the
        // cancelled withdrawal.
        LoginJobsTest.click(row(filter.findViewById(R.id.order_type_rv), 3, R.id.sb));
        filter.findViewById(R.id.confirm_sb).performClick();
        assertTrue(AppRunner.until(() -> rows(fragment(a, WithdrawRecordListFragment.class)) == 1, 5000));
        // The one row left, at position 1, is the cancelled one.
        assertEquals("Cancelled", ((TextView) row(withdrawals.findViewById(R.id.recycler_view), 1, R.id.type_actv)).getText().toString());
    }

    /** A withdrawal whose cancellation cannot reach the server: the list and the detail say the network failed and the money stays withdrawn. */
    @Test
    public void withdrawalCancelThatCannotReachTheServerSaysTheNetworkFailed() throws Exception {
        // 200 in and 50 withdrawn, so 150 is the balance that must survive both failed cancels.
        FundsSession.deposit("200");
        Backend.start().approveKyc(FundsSession.phone);
        FundsSession.addCard("6222000011115555");
        FundsSession.withdraw("50");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawRecordActivity.class).putExtra("tabIndex", 1);
        RechargeWithdrawRecordActivity a = Robolectric.buildActivity(RechargeWithdrawRecordActivity.class, intent).setup().get();
        // The withdrawals tab lists the one withdrawal.
        assertTrue(AppRunner.until(() -> rows(fragment(a, WithdrawRecordListFragment.class)) == 1, 8000));
        WithdrawRecordListFragment list = fragment(a, WithdrawRecordListFragment.class);
        LoginJobsTest.click(row(list.getView().findViewById(R.id.recycler_view), 1, R.id.transfer_actv));
        // The row's cancel control opens a confirmation dialog in the list fragment's child
        // manager, and its right button sends the cancel.
        CommonTypeOneDialog confirm = (CommonTypeOneDialog) list.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonTypeOneDialog).findFirst().get();
        String message = a.getString(R.string.s_network_error_go_setting);
        // Offline, the cancel fails with the network-error message.
        FundsSession.offline(() -> {
            confirm.getView().findViewById(R.id.right_actv).performClick();
            assertTrue(AppRunner.until(() -> message.equals(FundsSession.toast()), 10000));
        });
        // the same cancellation from the withdrawal's detail says so too
        LoginJobsTest.click(row(list.getView().findViewById(R.id.recycler_view), 1, R.id.cl));
        // The detail is opened from the same row's cl view.
        RechargeWithdrawRecordDetailActivity detail = Robolectric.buildActivity(RechargeWithdrawRecordDetailActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(AppRunner.until(() -> detail.findViewById(R.id.transfer_actv).isShown(), 5000));
        LoginJobsTest.click(detail.findViewById(R.id.transfer_actv));
        // The same message was already shown by the list attempt, so the toast count is taken
        // first and a new toast is required.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        FundsSession.offline(() -> {
            FundsSession.clickInDialog(detail, CommonTypeOneDialog.class, R.id.right_actv);
            assertTrue(AppRunner.until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown && message.equals(FundsSession.toast()), 10000));
        });
        // Neither cancel reached the server, so the 50 stays withdrawn and the balance is 150.
        assertEquals(150, FundsSession.balance(), 0.001);
    }

    /** Withdrawal by wire and by online bank: each pays the added card, lowers the balance and opens the result. */
    @Test
    public void withdrawByWireAndOnlineBank() throws Exception {
        // 300 deposited, KYC approved and a card added, for a wire withdrawal of 100 and an
        // online-bank withdrawal of 50.
        FundsSession.deposit("300");
        Backend.start().approveKyc(FundsSession.phone);
        FundsSession.addCard("6222000011114444");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawTabActivity.class)
                .putExtra("status", 2).putExtra("id", 1).putExtra("currency", "USD");
        RechargeWithdrawTabActivity a = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.hvp);
        // The withdrawal pager for id 1 in USD is filled once its channels load.
        assertTrue(AppRunner.until(() -> pager.getAdapter() != null, 5000));
        pager.setCurrentItem(1);
        // Page 1 is the wire withdrawal; it is ready when it shows the card number and an amount
        // starting with 300.
        assertTrue(AppRunner.until(() -> fragment(a, WithdrawWireTransferAisleDetailFragment.class) != null && fragment(a, WithdrawWireTransferAisleDetailFragment.class).getView() != null
                && "6222000011114444".equals(((TextView) fragment(a, WithdrawWireTransferAisleDetailFragment.class).getView().findViewById(R.id.bankcard_num_actv)).getText().toString())
                && ((TextView) fragment(a, WithdrawWireTransferAisleDetailFragment.class).getView().findViewById(R.id.buy_amount_actv)).getText().toString().startsWith("300"), 8000));
        android.view.View wire = fragment(a, WithdrawWireTransferAisleDetailFragment.class).getView();
        android.view.View confirm = wire.findViewById(R.id.confirm_submit_sb);
        // Typing and then clearing an amount leaves confirm disabled, so the button follows the
        // field's current content.
        assertFalse(confirm.isEnabled());   // off until an amount is typed, and again once it is cleared
        ((TextView) wire.findViewById(R.id.input_in_acet)).setText("1");
        ((TextView) wire.findViewById(R.id.input_in_acet)).setText("");
        assertFalse(confirm.isEnabled());
        ((TextView) wire.findViewById(R.id.input_in_acet)).setText("100");
        // 100 leads to the result screen and a balance of 200.
        LoginJobsTest.click(confirm);
        // getNextStartedActivity takes each intent from the queue while polling, so the check on
        // page 3 starts from an empty queue.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> {
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            return next != null && WithdrawSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
        assertEquals(200, FundsSession.balance(), 0.001);

        pager.setCurrentItem(3);
        // Page 3 is the online-bank withdrawal; it shows the card's bank and 200 available, which
        // confirms the earlier withdrawal was taken into account.
        assertTrue(AppRunner.until(() -> fragment(a, WithdrawOnlineBankFragment.class) != null && fragment(a, WithdrawOnlineBankFragment.class).getView() != null
                && "Bank A".equals(((TextView) fragment(a, WithdrawOnlineBankFragment.class).getView().findViewById(R.id.bank_name_actv)).getText().toString())
                && "200".equals(((TextView) fragment(a, WithdrawOnlineBankFragment.class).getView().findViewById(R.id.can_withdraw_actv)).getText().toString()), 8000));
        android.view.View bank = fragment(a, WithdrawOnlineBankFragment.class).getView();
        // Waits before typing so the fragment has loaded its data.
        AppRunner.idle(1000);
        ((TextView) bank.findViewById(R.id.amount_acet)).setText("50");
        LoginJobsTest.click(bank.findViewById(R.id.commit_sb));
        // 50 leads to the result screen, and 200 minus 50 is 150.
        assertTrue(FundsSession.toast(), AppRunner.until(() -> {
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            return next != null && WithdrawSuccessActivity.class.getName().equals(next.getComponent().getClassName());
        }, 8000));
        assertEquals(150, FundsSession.balance(), 0.001);
    }

    /** A bank card added from the withdrawal's dialog that cannot reach the server: the dialog says the network failed. */
    @Test
    public void addBankDialogThatCannotReachTheServerSaysTheNetworkFailed() throws Exception {
        // A bare AppCompatActivity hosts the dialog, so the test covers the dialog alone and not
        // the withdrawal screen.
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The dialog is created for USD and shown in the host's support fragment manager.
        com.melmero.advance.mvp.ui.dialog.AddAvailableBankDialog add = com.melmero.advance.mvp.ui.dialog.AddAvailableBankDialog.create().setCurrency("USD");
        add.showDialogFragment(host.getSupportFragmentManager());
        AppRunner.idle(300);
        // Every field of the form gets the same text, so that the save has something in each
        // field.
        int[] fields = {R.id.account_name_acet, R.id.bank_name_actv, R.id.bank_num_acet, R.id.swift_code_acet, R.id.bank_address_acet};
        for (int field : fields) ((TextView) add.getView().findViewById(field)).setText("Bank A 6222000011115555");
        // The message is read from the host before the offline block.
        String message = host.getString(R.string.s_network_error_go_setting);
        FundsSession.offline(() -> {
            add.getView().findViewById(R.id.save_sb).performClick();
            // The wait's result is not asserted here; the check after the block asserts that the
            // message is the last toast.
            AppRunner.until(() -> message.equals(LoginJobsTest.lastToast()), 10000);
        });
        // The last toast is read through the login tests' helper.
        assertEquals(message, LoginJobsTest.lastToast());
    }
}
