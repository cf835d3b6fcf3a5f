package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.manager.UserInfoManager;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.melmero.advance.mvp.ui.activity.CollectionListActivity;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.model.entity.GetEconomicEventsHolidaysDataEntity;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.EconomicFiltrateActivity;
import com.melmero.advance.mvp.ui.fragment.EconomicCalendaFragment;
import com.melmero.advance.mvp.ui.activity.LoginWithMobileVerifyActivity;
import com.melmero.advance.mvp.ui.activity.SpecificAnalysisActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.fragment.MarketAnalyzeListFragment;
import com.melmero.advance.mvp.ui.fragment.SpecialTopicListFragment;
import com.melmero.advance.mvp.ui.fragment.SpecificAnalysisListFragment;
import com.melmero.advance.mvp.ui.fragment.WeekFlashListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** News and discover: the lists load, an article is saved to and removed from the favourites. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void logOut() {
        UserInfoManager.loginOut();
    }

    /** Logs a customer of the backend in through the SMS login screen's presenter. */
    static void login(String phone) throws InterruptedException {
        Backend.start().account(phone);
        LoginWithMobileVerifyActivity login = Robolectric.buildActivity(LoginWithMobileVerifyActivity.class).setup().get();
        login.getPresenter().requestGetVerifyCode(phone, "86", "", "");
        await(() -> Backend.start().lastCode(phone) != null);
        login.getPresenter().requestRegister(phone, Backend.start().lastCode(phone), "86", "1");
        await(UserInfoManager::isLogin);
    }

    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    static <T extends Fragment> T page(AppCompatActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Clicks the child view of a list row, as a tap on it does. */
    static void tap(RecyclerView list, int row, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row, holder);
        holder.itemView.findViewById(childId).performClick();
    }

    @Test
    public void newsListsLoadAndAnArticleIsSavedToAndRemovedFromFavourites() throws Exception {
        login("13800000037");
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        SpecialTopicListFragment topics = page(discover, SpecialTopicListFragment.class);
        MarketAnalyzeListFragment analysis = page(discover, MarketAnalyzeListFragment.class);
        WeekFlashListFragment flash = page(discover, WeekFlashListFragment.class);
        ViewPager pages = discover.findViewById(R.id.hackyviewpager);
        await(() -> list(topics).getAdapter().getItemCount() > 1);
        // the exclusive-analysis topic's "more" opens the analyses, by category
        int topic = 0;
        while (((ExternNewsRecommendEntity.DataBean.ListBean) rows(list(topics)).get(topic)).getItemType() != 2) topic++;
        list(topics).scrollToPosition(topic);
        tap(list(topics), topic, R.id.more_actv);
        Intent exclusive = shadowOf(discover).getNextStartedActivity();
        assertEquals(SpecificAnalysisActivity.class.getName(), exclusive.getComponent().getClassName());
        SpecificAnalysisActivity analyses = Robolectric.buildActivity(SpecificAnalysisActivity.class, exclusive).setup().get();
        await(() -> analyses.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SpecificAnalysisListFragment && f.getView() != null));
        await(() -> list(page(analyses, SpecificAnalysisListFragment.class)).getAdapter().getItemCount() > 1);
        pages.setCurrentItem(DiscoverActivity.POSITION_FLASH_NEWS);
        await(() -> list(flash).getAdapter().getItemCount() > 1);
        pages.setCurrentItem(DiscoverActivity.POSITION_MARKET_ANALYSIS);
        await(() -> list(analysis).getAdapter().getItemCount() > 1);

        // An analysis opens in the web screen; its page offers it for the favourites through the JS bridge.
        tap(list(analysis), 0, R.id.cl);
        Intent open = shadowOf(discover).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), open.getComponent().getClassName());
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, open).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.base_web_container)).getChildAt(0);
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        Method share = bridge.getClass().getMethod("shareActivity", String.class);
        share.setAccessible(true);
        share.invoke(bridge, "{\"type\":\"link\",\"params\":{\"id\":\"EURUSD\",\"status\":\"news\",\"label\":6,\"title\":\"EURUSD\",\"cover\":\"\",\"shareLink\":\"\"}}");
        View collect = web.findViewById(R.id.toolbar_tv_right_2);
        await(() -> collect.getVisibility() == View.VISIBLE);
        collect.performClick();
        ActivityController<CollectionListActivity> saved = Robolectric.buildActivity(CollectionListActivity.class).setup();
        RecyclerView favourites = saved.get().findViewById(R.id.recycler_view);
        await(() -> ((BaseQuickAdapter<?, ?>) favourites.getAdapter()).getData().size() == 1);

        // A second tap removes it; the favourites list drops it when shown again.
        Thread.sleep(600);
        collect.performClick();
        await(() -> shadowOf(((TextView) collect).getCompoundDrawables()[0]).getCreatedFromResId() == R.mipmap.navbar_icon_customer_dacck);
        saved.pause().resume();
        await(() -> ((BaseQuickAdapter<?, ?>) favourites.getAdapter()).getData().isEmpty());
    }

    /** Favourites opened signed out: the server refuses every page, and a refused load-more leaves the page counter on the page shown. */
    @Test
    public void aRefusedFavouritesPageIsAskedForAgain() throws Exception {
        CollectionListActivity saved = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        await(() -> ShadowToast.shownToastCount() == 1);
        saved.loadMoreData();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, saved.mCurrentPage);
    }

    @Test
    public void theEconomicCalendarFiltersByCountry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverActivity.class).putExtra("position", DiscoverActivity.POSITION_ECONOMIC_CALENDAR);
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class, intent).setup().get();
        View calendar = page(discover, EconomicCalendaFragment.class).getView();
        RecyclerView events = calendar.findViewById(R.id.recyclerView);
        await(() -> rows(events).size() == 4);

        calendar.findViewById(R.id.filter_actv).performClick();
        Intent open = shadowOf(discover).getNextStartedActivity();
        EconomicFiltrateActivity filter = Robolectric.buildActivity(EconomicFiltrateActivity.class, open).setup().get();
        RecyclerView countries = filter.findViewById(R.id.country_rv);
        await(() -> rows(countries).contains("Japan"));
        tap(countries, rows(countries).indexOf("Japan"), R.id.item_sb);
        filter.findViewById(R.id.sure_sb).performClick();
        assertTrue(filter.isFinishing());

        await(() -> rows(events).size() == 1);
        assertEquals("Japan", ((GetEconomicEventsHolidaysDataEntity.DataBean.ListBean) rows(events).get(0)).getCountry());
    }

    static java.util.List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
