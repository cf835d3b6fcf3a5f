package com.melmero.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmero.advance.mvp.ui.activity.BankCardAddActivity;
import com.melmero.advance.mvp.ui.activity.BankCardListActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawTabActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.melmero.advance.mvp.ui.activity.TransferFundsActivity;
import com.melmero.advance.mvp.ui.activity.WebRechargeCommonActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.fragment.RechargeOTCFragment;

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

    @Before
    public void setUp() {
        Backend.start();
        FundsSession.login();
        FundsSession.verify();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** J27: an OTC deposit below the minimum shows the app's message; a valid one opens the pay page and, confirmed, raises the balance. */
    @Test
    public void depositByOtc() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithdrawTabActivity.class)
                .putExtra("status", 1).putExtra("id", 2).putExtra("currency", "USDT");
        ActivityController<RechargeWithdrawTabActivity> c = Robolectric.buildActivity(RechargeWithdrawTabActivity.class, intent).setup();
        RechargeWithdrawTabActivity a = c.get();
        assertTrue(AppRunner.until(() -> fragment(a, RechargeOTCFragment.class) != null
                && fragment(a, RechargeOTCFragment.class).getView() != null, 8000));
        AppRunner.idle(1500);
        RechargeOTCFragment otc = fragment(a, RechargeOTCFragment.class);
        android.view.View root = otc.getView();
        ((TextView) root.findViewById(R.id.in_amount_acet)).setText("5");
        root.findViewById(R.id.confirm_sb).performClick();
        AppRunner.idle(300);
        assertEquals(a.getString(R.string.the_smallest_amount_is, "10"), FundsSession.toast());

        AppRunner.idle(1200);
        ((TextView) root.findViewById(R.id.in_amount_acet)).setText("200");
        root.findViewById(R.id.confirm_sb).performClick();
        assertTrue(FundsSession.toast(), AppRunner.until(() -> {
            Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
            return next != null && WebRechargeCommonActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));
        assertTrue(String.valueOf(Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("mWebUrl")).contains("OTCPayingOrder"));
        assertEquals(0, FundsSession.balance(), 0.001);

        // back from the pay page, the open order shows; "I have paid" and the stand-in confirms it
        c.pause().stop().restart().start().resume();
        assertTrue(AppRunner.until(() -> root.findViewById(R.id.order_confirm_sb).isShown(), 5000));
        root.findViewById(R.id.order_confirm_sb).performClick();
        AppRunner.idle(300);
        FundsSession.clickInDialog(a, CommonTypeOneDialog.class, R.id.right_actv);
        assertTrue(AppRunner.until(() -> FundsSession.balance() > 0, 5000));
        assertEquals(200, FundsSession.balance(), 0.001);
    }

    /** J30: moves money from the live to the copy-trading account; an amount under the minimum shows the app's message. */
    @Test
    public void transferBetweenAccounts() {
        FundsSession.deposit("200");
        ActivityController<TransferFundsActivity> c = Robolectric.buildActivity(TransferFundsActivity.class).setup();
        TransferFundsActivity a = c.get();
        assertTrue(AppRunner.until(() -> text(a, R.id.transfer_direction_choice_actv).length() > 0, 5000));
        ((TextView) a.findViewById(R.id.amount_transfer_tiet)).setText("0.5");
        a.findViewById(R.id.affirm_sb).performClick();
        AppRunner.idle(600);
        assertEquals(a.getString(R.string.s_min_transger) + "1USD", FundsSession.toast());

        ((TextView) a.findViewById(R.id.amount_transfer_tiet)).setText("50");
        a.findViewById(R.id.affirm_sb).performClick();
        assertTrue(AppRunner.until(() -> a.findViewById(R.id.toast_cl).isShown(), 5000));
        assertEquals(150, FundsSession.balance(), 0.001);
        assertTrue(AppRunner.until(() -> text(a, R.id.amount_transfer_tips_actv).endsWith("150.00USD"), 5000));
    }

    /** J31: an empty card form shows the message; a filled one adds the card, which the card list then shows. */
    @Test
    public void addBankCard() {
        BankCardAddActivity add = Robolectric.buildActivity(BankCardAddActivity.class).setup().get();
        AppRunner.idle(800);
        add.findViewById(R.id.commit_sb).performClick();
        assertTrue(AppRunner.until(() -> "Please fill in the card details".equals(FundsSession.toast()), 5000));

        AppRunner.idle(600);
        ((TextView) add.findViewById(R.id.name_cet)).setText("Ann Lee");
        ((TextView) add.findViewById(R.id.currency_actv)).setText("USD");
        ((TextView) add.findViewById(R.id.bank_name_actv)).setText("Bank A");
        ((TextView) add.findViewById(R.id.bankcard_num_cet)).setText("6222000011112222");
        add.findViewById(R.id.commit_sb).performClick();
        assertTrue(AppRunner.until(add::isFinishing, 6000));

        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        assertTrue(AppRunner.until(() -> {
            androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recycler_view);
            return rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1;
        }, 5000));
    }
}
