/*
 * Drives the app under Robolectric against the local Backend to check the home ranking panels and
 * the rebate screens. Each test first writes server data into the shared State, such as a contest
 * id, rank-result notices or commissions. It then moves through the app with AppRunner and
 * StartPath and compares what the views show with what the same APIs return when the test calls
 * them itself through NetWorkCfdManager. The private helpers find child fragments, count adapter
 * data and read row text, so the tests stay short. setUp starts the backend, and tearDown undoes
 * the contest id and the login so the next test starts from neither.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.TradeAnalysisSpeculationEntity;
import com.melmero.advance.mvp.model.entity.TradeWeekRankListEntity;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.RebateActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.dialog.RemindTitleContentPNDialog;
import com.melmero.advance.mvp.ui.dialog.RemindTradingRankDialog;
import com.melmero.advance.mvp.ui.fragment.CommissionRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.FriendRebateRecordListFragment;
import com.melmero.advance.mvp.ui.fragment.HomeFragment;
import com.melmero.advance.mvp.ui.fragment.LiveTradeRankFragment;
import com.melmero.advance.mvp.ui.fragment.SpeculationRankFragment;
import com.module.common.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.State;

/** Home rankings (live contest, movers, rank reward) and rebates with their records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RankAndRebateJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so the backend is up before any login or screen makes a request.
        Backend.start();
    }

    @After
    public void tearDown() {
        // State is shared across tests, so the contest id that the first test sets must be undone
        // here. loginOut drops the session that NewsJobsTest.login created.
        Backend.start().state.competitionId = "";
        UserInfoManager.loginOut();
    }

    /** With a contest running, home shows its week rank and the movers' long/short rows as served, and the newest rank result pops up with its reward. */
    @Test
    public void homeRanksShowTheServersContestAndMoversAndTheRankReward() throws Exception {
        // Each test logs in with its own number, and all the data it seeds is keyed by that phone.
        String phone = "13800000081";
        NewsJobsTest.login(phone);
        State st = Backend.start().state;
        st.competitionId = "7";
        // Two notices of the same type 20 are queued. Only the later one, which carries a reward
        // of 12.5, is expected to pop up, and the earlier id must still end in pushReceipts.
        String older = st.popupNotice(phone, 20, "Last week's rank", "3", "{\"rewardAmount\":0}");
        String cid = st.popupNotice(phone, 20, "Weekly rank", "3", "{\"rewardAmount\":12.5}");
        // Accepting privacy on the opened main screen is what lets the queued notices start
        // showing.
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        MainActivity main = (MainActivity) runner.top();

        // A dialog fragment is found before its view exists, so the wait checks both; getView()
        // stays null until the view is created.
        await(() -> StartPath.dialog(main, RemindTradingRankDialog.class) != null && StartPath.dialog(main, RemindTradingRankDialog.class).getView() != null);
        View reward = StartPath.dialog(main, RemindTradingRankDialog.class).getView();
        // The reward of 12.5 is shown with two decimals, as "12.50".
        assertEquals("12.50", ((TextView) reward.findViewById(R.id.reward_actv)).getText().toString());
        reward.findViewById(R.id.detail_sb).performClick();
        // The dialog's detail button leads to DiscoverActivity, and the receipt for the shown
        // notice is written asynchronously, so the test waits for it.
        runner.runUntil(DiscoverActivity.class, 5_000);
        await(() -> st.pushReceipts.contains(cid));
        assertTrue(st.pushReceipts.contains(older));   // of two rank results only the newest shows; the other is marked read
        // Finishing Discover returns to the main screen, which then shows the next queued notice.
        runner.top().finish();
        runner.runUntil(MainActivity.class, 2_000);
        // the next queued message, the welcome notice
        await(() -> StartPath.dialog(main, RemindTitleContentPNDialog.class) != null && StartPath.dialog(main, RemindTitleContentPNDialog.class).getView() != null);
        // Closes the welcome notice with its negative button so the home panels below can be read.
        StartPath.dialog(main, RemindTitleContentPNDialog.class).getView().findViewById(R.id.negative_actv).performClick();

        // StartPath.dialog finds any fragment by class, here the home tab itself.
        HomeFragment home = StartPath.dialog(main, HomeFragment.class);
        // The activityId must match competitionId "7", so the test fetches the same week rank the
        // home panel asked for. blockingFirst waits for the first emission and gives the expected
        // rows.
        Map<String, Object> week = new HashMap<>();
        week.put("activityId", "7");
        List<TradeWeekRankListEntity.TradeWeekRankEntity> served = NetWorkCfdManager.getNetWorkCfdManager().getActivityApis()
                .requestCurrentWeekRank(week).blockingFirst().getData().getList();
        View contest = child(home, LiveTradeRankFragment.class).getView();
        // AppRunner.until returns false on timeout instead of throwing, so the result is wrapped
        // in assertTrue.
        assertTrue(AppRunner.until(() -> rows(contest.findViewById(R.id.trader_rv)) == served.size(), 5_000));
        // Lets the RecyclerView lay out its children; getChildAt(0) is null until the first row is
        // bound.
        runner.runFor(300);
        // The first row must hold the served user name and the reward prefixed with "$", built by
        // string concatenation from the served value.
        shows(((RecyclerView) contest.findViewById(R.id.trader_rv)).getChildAt(0), served.get(0).getUserName(), "$" + served.get(0).getRewardAmount());

        List<TradeAnalysisSpeculationEntity.DataBean.UpDownAnalysisListBean> movers = NetWorkCfdManager.getNetWorkCfdManager().getNewsApis()
                .requestTradeAnalysisSpeculation().blockingFirst().getData().getAnalysisList();
        ((ViewPager) home.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        // The speculation panel is on page 2 of the home pager. Choosing rb3 switches it to the
        // long/short list, which hides ranking_rv.
        View speculation = child(home, SpeculationRankFragment.class).getView();
        speculation.findViewById(R.id.rb3).performClick();
        runner.runFor(300);
        assertEquals(View.GONE, speculation.findViewById(R.id.ranking_rv).getVisibility());
        assertEquals(movers.size(), rows(speculation.findViewById(R.id.longshort_rv)));
        // Each long/short label is the localized word, a space and the lot count, so the expected
        // text is built with the same getString calls.
        shows(((RecyclerView) speculation.findViewById(R.id.longshort_rv)).getChildAt(0), movers.get(0).getSymbol(), movers.get(0).getContractName(),
                main.getString(R.string.s_long_s) + " " + movers.get(0).getLonglots(), main.getString(R.string.s_short_s) + " " + movers.get(0).getShortlots());
        // gainers again; the rate label explains itself in a pop-up
        speculation.findViewById(R.id.rb1).performClick();
        // rb1 brings the gainers list back before the rate label is tapped, so the check below
        // sees ranking_rv visible again.
        speculation.findViewById(R.id.ranking_rate_actv).performClick();
        runner.runFor(300);
        assertEquals(View.VISIBLE, speculation.findViewById(R.id.ranking_rv).getVisibility());
        // The whole window text is the failure message, so a missing hint shows what was on screen
        // instead.
        assertTrue(StartPath.textOf(main.getWindow().getDecorView()), StartPath.textOf(main.getWindow().getDecorView()).contains(main.getString(R.string.s_misc_up_down_info)));
    }

    /** Commissions paid on the server show on the open rebate page; its card opens the records, whose commission and friend-rebate tabs list them. */
    @Test
    public void rebatePageShowsTheCommissionsAndTheRecordsListThem() throws Exception {
        String phone = "13800000082";
        NewsJobsTest.login(phone);
        State st = Backend.start().state;
        // Built directly with Robolectric instead of through navigation; the login above is
        // already in place when it first loads.
        RebateActivity rebate = Robolectric.buildActivity(RebateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RebateActivity.class)).setup().get();
        // none yet: the hint shows and, with no invite activity, the friends' card is hidden
        await(() -> rebate.findViewById(R.id.friend_trade_reate_bg_actv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, rebate.findViewById(R.id.personal_trade_reate_tips_actv).getVisibility());

        // The false record feeds the personal figure and the true record feeds the friends'
        // figure, as the two assertions below read them: 12.5 shows as "12.50" and 3.2 shows as
        // "3.20".
        st.commission(phone, false, "EURUSD", 2, 12.5);
        st.commission(phone, true, "XAUUSD", 0.5, 3.2);
        TextView personal = rebate.findViewById(R.id.personal_trade_reate_actv);
        await(() -> "12.50".equals(personal.getText().toString()));   // the page polls
        assertEquals(View.VISIBLE, rebate.findViewById(R.id.friend_trade_reate_bg_actv).getVisibility());
        assertEquals(View.GONE, rebate.findViewById(R.id.personal_trade_reate_tips_actv).getVisibility());
        assertEquals("3.20", ((TextView) rebate.findViewById(R.id.friend_trade_reate_actv)).getText().toString());
        assertEquals(View.VISIBLE, rebate.findViewById(R.id.friend_trade_reate_actv).getVisibility());

        // Robolectric records the started intent but does not run it, so the records screen is
        // built from getNextStartedActivity.
        rebate.findViewById(R.id.personal_trade_reate_bg_actv).performClick();
        RechargeWithdrawRecordActivity records = Robolectric.buildActivity(RechargeWithdrawRecordActivity.class,
                shadowOf(rebate).getNextStartedActivity()).setup().get();
        ViewPager pager = records.findViewById(R.id.hvp);
        // The pager's adapter is set after a delay, and the card opens it on page 3, the
        // commission list.
        await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 3);
        RecyclerView commission = list(records, CommissionRecordListFragment.class);
        await(() -> rows(commission) == 1);
        assertEquals("12.50", text(commission, 0, R.id.out_amont_actv));
        // Page 5 holds the friend-rebate list.
        pager.setCurrentItem(5);
        RecyclerView friends = list(records, FriendRebateRecordListFragment.class);
        await(() -> rows(friends) == 1);
        assertEquals("3.20", text(friends, 0, R.id.out_amont_actv));
        // In a friend-rebate row the date_actv view carries the symbol, here "XAUUSD".
        assertEquals("XAUUSD", text(friends, 0, R.id.date_actv));
        assertTrue(StartPath.textOf(friends).contains("3.20 USD"));
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        // Only the parent's direct child fragments are searched, and the first instance of the
        // class wins. An AssertionError names the missing class instead of returning null.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The row on screen shows each of the texts. */
    private static void shows(View row, String... texts) {
        // StartPath.texts gives the row's text views, and every expected text must equal one of
        // them exactly. The failure message lists what was found.
        List<String> shown = new java.util.ArrayList<>();
        for (View v : StartPath.texts(row)) shown.add(((TextView) v).getText().toString());
        for (String t : texts) assertTrue(t + " in " + shown, shown.contains(t));
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data list, not the laid-out children, so it works before layout and
        // never counts header views; the adapter must be a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static RecyclerView list(RechargeWithdrawRecordActivity a, Class<? extends Fragment> cls) {
        // The record fragments are looked up inside the activity and each keeps its list under
        // R.id.recycler_view.
        return StartPath.dialog(a, cls).getView().findViewById(R.id.recycler_view);
    }

    /** The text of a view in a data row (after the list's header), the list laid out as on a phone screen. */
    private static String text(RecyclerView list, int row, int id) {
        // A detached list has no view holders until it is measured and laid out. The 1080 by 4000
        // box is large enough that the first rows get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Header views take the first adapter positions. With one header, data row 0 is adapter
        // position 1.
        int position = row + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
