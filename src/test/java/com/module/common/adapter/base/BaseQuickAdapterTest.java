/*
 * Puts LanguageChangeListAdapter, a BaseQuickAdapter over three language codes, into a
 * RecyclerView inside a plain activity. The tests check how header, empty and load-more rows shift
 * positions. Adapter positions count those extra rows, while getItem and the click listeners take
 * data positions. layout() measures and lays out the list at 1080 by 1920, then idles the main
 * looper so binding and posted load-more calls have run before anything is counted.
 */
package com.module.common.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.ui.adapter.LanguageChangeListAdapter;
import com.module.common.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** List rows report clicks with the data position, past a header, and page through load-more. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    private RecyclerView recyclerView;
    private LanguageChangeListAdapter adapter;

    @Before
    public void setUp() {
        // AppUtils keeps a single context, so it is set only when none is held yet.
        if (AppUtils.getAppContext() == null) {
            AppUtils.init(RuntimeEnvironment.getApplication());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(1080, 1920));
        adapter = new LanguageChangeListAdapter(new ArrayList<>(Arrays.asList("en", "cn", "mb")));
    }

    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        // Idling runs the work posted during layout.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void itemAndChildClicksGiveTheDataPositionBelowAHeader() {
        List<Object> clicks = new ArrayList<>();
        adapter.setHeaderView(new TextView(recyclerView.getContext()));
        adapter.setOnItemClickListener((a, view, position) -> clicks.add(a.getItem(position)));
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add(view.getId() + ":" + a.getItem(position)));
        recyclerView.setAdapter(adapter);
        layout();

        // One header plus three items.
        assertEquals(4, adapter.getItemCount());
        // row 2 is the second language, behind the header in row 0
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A child click on row 3's title_actv reports the view id together with the data at
        // position 2, mb.
        recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title_actv).performClick();

        assertEquals(Arrays.asList("cn", R.id.title_actv + ":mb"), clicks);
    }

    @Test
    public void emptyViewShowsWithTheHeaderOnlyWhenAskedFor() {
        // With no data, a header and an empty view, only the empty row is counted until
        // setHeaderAndEmpty(true) puts the header in front of it.
        adapter.setNewData(null);
        adapter.setHeaderView(new TextView(recyclerView.getContext()));
        adapter.setEmptyView(new TextView(recyclerView.getContext()));
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));

        adapter.setHeaderAndEmpty(true);
        assertEquals(2, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(1));

        // Adding data drops the empty row: header plus one item gives 2, and getItem(0) is the
        // data's first entry, not the header.
        adapter.addData("cn");
        assertEquals(2, adapter.getItemCount());
        assertEquals("cn", adapter.getItem(0));
    }

    @Test
    public void loadMoreAsksOncePerPageAndStopsWhenDisabled() {
        int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> requests[0]++, recyclerView);
        recyclerView.setAdapter(adapter);
        layout();
        // the load-more row at the end is on screen: one request
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, requests[0]);

        // Calling loadMoreComplete before adding the page lets the row ask again once it is back
        // on screen, which makes the second request.
        adapter.loadMoreComplete();
        adapter.addData(Arrays.asList("en", "cn"));
        layout();
        assertEquals(2, requests[0]);

        // the last page: the row goes away and nothing more is asked for
        adapter.loadMoreComplete();
        // With load more off after the last page, there are five items and no loading row, and the
        // request count stays at 2.
        adapter.setEnableLoadMore(false);
        layout();
        assertEquals(5, adapter.getItemCount());
        assertFalse(adapter.getItemViewType(4) == BaseQuickAdapter.LOADING_VIEW);
        assertEquals(2, requests[0]);
    }
}
