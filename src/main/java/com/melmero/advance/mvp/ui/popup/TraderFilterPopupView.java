/*
 * An attached popup listing the titles from trader_filter_titles as a divided list. Tapping a row
 * with a non-null title reports its position and text to OnFilterListener, and the popup does not
 * close itself.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmero.advance.R;
import com.melmero.advance.mvp.ui.adapter.TraderFilterListAdapter;
import com.module.common.widget.popup.core.AttachPopupView;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Arrays;
import java.util.List;

public class TraderFilterPopupView extends AttachPopupView {

    // RecyclerView
    protected RecyclerView recyclerView;

    /**
     * Public and also settable through setOnFilterListener; it is read each time a row is tapped,
     * so it can be changed while the popup is open.
     */
    public OnFilterListener onFilterListener;

    /**
     * 构造方法
     *
     * @param context
     */
    public TraderFilterPopupView(Context context) {
        super(context);

    }


    @Override
    protected void onCreate() {
        super.onCreate();

        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.trader_filter_titles));
        TraderFilterListAdapter adapter = new TraderFilterListAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            String title = (String) adapter1.getData().get(position);
            // A null title is ignored and the listener is not called.
            if (title == null)
                return;

            if (onFilterListener != null) {
                onFilterListener.onFilter(position, title);
            }
        });
        adapter.setNewData(titles);

        recyclerView = findViewById(R.id.recycler_view);

        // Change animations are turned off when an item animator is present; the cast requires
        // that animator to be a SimpleItemAnimator.
        if (recyclerView.getItemAnimator() != null)
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        // The dividers are 0.5dp thick in c_ffffff_10, with 4dp margins.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).size(DensityUtil.dp2px(0.5f)).colorResId(R.color.c_ffffff_10).margin(DensityUtil.dp2px(4)).build());
        recyclerView.setAdapter(adapter);

    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public interface OnFilterListener {
        void onFilter(int index, String title);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_trader_filter;
    }

    @Override
    protected int getPopupLayoutId() {
        // Replaces the default attach container layout with _xpopup_attach_popup_view_2.
        return R.layout._xpopup_attach_popup_view_2;
    }

    @Override
    protected boolean isShowLeft() {
        // Always true, so the popup is laid out to the left of its anchor.
        return true;
    }
}
