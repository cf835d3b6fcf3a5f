/*
 * Drives the signed-in user's notification flow against the Backend started before each test. The
 * unread count is requested through PublicRequestManager and observed as strings posted on the
 * RxBus tag "tag_unread_num". The messages screen is then opened and its first row checked, the
 * count is requested again, and finally the announcements screen is loaded. Opening the messages
 * list is what moves the count from "1" to "0", so these steps must run in this order.
 */
package com.melmero.advance;

import static com.melmero.advance.AppRunner.await;
import static com.melmero.advance.NewsJobsTest.login;
import static com.melmero.advance.NewsJobsTest.page;
import static com.melmero.advance.NewsJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.GetPushNotificationListEntity;
import com.melmero.advance.mvp.ui.activity.NoticeListActivity;
import com.melmero.advance.mvp.ui.activity.NotificationsActivity;
import com.melmero.advance.mvp.ui.fragment.NotificationsListFragment;
import com.module.common.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Messages and announcements: the lists load, and reading a message lowers the unread count. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    @Before
    public void setUp() {
        // A fresh Backend for each test means the unread count and both lists always start from
        // the same state.
        Backend.start();
    }

    @After
    public void logOut() {
        // Signing out after each test stops the login from carrying into the next test run in the
        // same process.
        UserInfoManager.loginOut();
    }

    @Test
    public void readingTheMessagesLowersTheUnreadCountAndAnnouncementsList() throws Exception {
        login("13800000039");
        // Collects every count posted on the bus, because the callback may fire more than once and
        // await only needs the wanted value to be among them.
        List<String> counts = new ArrayList<>();
        RxBus.getDefault().subscribe(this, "tag_unread_num", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String count) {
                counts.add(count);
            }
        });
        // The count arrives asynchronously, so await polls until "1" has been posted.
        PublicRequestManager.requestNotificationUnReadNum(false, false);
        await(() -> counts.contains("1"));

        NotificationsActivity messages = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = page(messages, NotificationsListFragment.class).getView().findViewById(R.id.recycler_view);
        // The list fills asynchronously, so wait for rows before reading the first one.
        await(() -> !rows(list).isEmpty());
        assertEquals("Welcome", ((GetPushNotificationListEntity.DataBean) rows(list).get(0)).getTitle());

        // Cleared so the next await can pass only on a count posted after the messages list was
        // shown, not on the earlier "1".
        counts.clear();
        PublicRequestManager.requestNotificationUnReadNum(false, false);
        await(() -> counts.contains("0"));

        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView announcements = notices.findViewById(R.id.recycler_view);
        await(() -> rows(announcements).size() > 1);
        // Releases the subscription registered under this test object.
        RxBus.getDefault().unregister(this);
    }
}
