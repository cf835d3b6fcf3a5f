/*
 * Hosts three follow-order pages in a view pager that is kept in step with a tab strip: a position
 * list, a trader list and a history trader list. mPosition is the shared selected index. The tab
 * and page listeners each update it and return early when it already matches, so a change made by
 * one widget is not pushed back from the other. Events on "tag_trade" jump straight to the first
 * or third page. pnlChange passes a value up to a TradeFragment parent.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.ui.adapter.TradeOrderPagerAdapter;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.fragmentation.ISupportFragment;
import com.module.mvp.presenter.RxPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易-跟单
 */
public class TradeFollowFragment extends BaseFragment<RxPresenter> {

    protected FollowPositionListFragment followPositionListFragment;
    protected FollowTraderListFragment followTraderListFragment;
    protected HistoryFollowTraderListFragment historyFollowTraderListFragment;

    protected CommonTabLayout commontablayout;
    protected HackyViewPager hackyviewpager;

    /**
     * Selected page index. initViewCreated reads it for the first page, so a value set with
     * setPosition before the view is created picks the starting tab.
     */
    private int mPosition = 0;


    public static TradeFollowFragment newInstance() {
        return new TradeFollowFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_follow;
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        commontablayout = rootView.findViewById(R.id.commontablayout);
        hackyviewpager = rootView.findViewById(R.id.hackyviewpager);

        // initLanguageUI uses commontablayout, so it must run after the lookup above.
        initLanguageUI();

        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        // One tab is made per string in follow_order_titles. Tab indexes are used directly as
        // pager indexes.
        String[] tabs = getResources().getStringArray(R.array.follow_order_titles);
        for (String tab : tabs) {
            mTabEntities.add(new TabEntity(tab, 0, 0));
        }
        commontablayout.setTabData(mTabEntities);

        followPositionListFragment = FollowPositionListFragment.newInstanceForAccount();
        followTraderListFragment = FollowTraderListFragment.newInstance();
        historyFollowTraderListFragment = HistoryFollowTraderListFragment.newInstance();
        Fragment[] fragments = new Fragment[]{followPositionListFragment,followTraderListFragment,historyFollowTraderListFragment};

        hackyviewpager.setIsAnimation(true);
        TradeOrderPagerAdapter adapter = new TradeOrderPagerAdapter(getChildFragmentManager(), fragments, mContext);
        hackyviewpager.setAdapter(adapter);
        // The offscreen limit equals the page count, so all three pages are kept alive rather than
        // rebuilt when switching.
        hackyviewpager.setOffscreenPageLimit(adapter.getCount());
        hackyviewpager.setCurrentItem(mPosition);

        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Returns early when the tab is already the current page, which also stops a
                // feedback loop with onPageSelected.
                if (mPosition == position) return;
                hackyviewpager.setCurrentItem(position);
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        hackyviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab strip. The equality check stops a tab-triggered page
                // change from reapplying itself.
                if (mPosition == position) return;
                commontablayout.setCurrentTab(position);
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        commontablayout.setCurrentTab(mPosition);
        RxBus.getDefault().subscribe(this, "tag_trade", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // "event_order_position_follow" opens page 0 and "event_order_history_list_follow"
                // opens page 2. Any other string is ignored.
                switch (s){
                    case "event_order_position_follow":
                        commontablayout.setCurrentTab(0);
                        hackyviewpager.setCurrentItem(0);
                        break;
                    case "event_order_history_list_follow":
                        commontablayout.setCurrentTab(2);
                        hackyviewpager.setCurrentItem(2);
                        break;
                 default:break;
                }
            }

        });
    }

    private void initLanguageUI() {
        ViewGroup.LayoutParams layoutParams = commontablayout.getLayoutParams();
        // Chinese uses a 44dp single-line strip. Other languages get 60dp and multi-line labels so
        // that longer titles can wrap.
        if (SetManager.isZh()) {
            layoutParams.height = DensityUtil.dp2px(44);
            commontablayout.setSingleLine(true);
        } else {
            layoutParams.height = DensityUtil.dp2px(60);
            commontablayout.setSingleLine(false);
        }
        commontablayout.setLayoutParams(layoutParams);
    }

    /**
     * The value is dropped if the parent is not a TradeFragment.
     */
    public void pnlChange(String pnl){
        if (getParentFragment() instanceof TradeFragment) {
            ((TradeFragment) getParentFragment()).followPnlChange(pnl);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        // Each child is cast to ISupportFragment, so every child added to this manager must
        // implement it.
        if (fragmentList.isEmpty()) return;
        for (Fragment fragment : fragmentList) {
            ISupportFragment iSupportFragment = (ISupportFragment) fragment;
            iSupportFragment.onSupportInvisible();
        }
    }

    /**
     * Only stores the index. Once the view exists, this does not move the pager or the tabs.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

}
