/*
 * Runs a two-page screen for simulated-trading orders, with a tab strip and a swipeable pager that
 * show a position list and an entrust list. Both widgets stay in step through the shared index
 * mPosition. Tab taps and page swipes update mPosition and then call positionChange with the last
 * known count hasPos, so the close-all button shows only on page 0 while that count is nonzero.
 * The close-all button asks for confirmation before it calls the presenter, and showBaseEntity
 * reports results in a dialog. Events posted on tag_trade through RxBus switch the page and
 * refresh the matching child list.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.mvp.presenter.TradeSimPresenter;
import com.melmero.advance.mvp.ui.adapter.TradeOrderPagerAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFiveDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.CommonTypeSevenDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.superview.SuperButton;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.fragmentation.ISupportFragment;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(TradeSimPresenter.class)
public class TradeSimFragment extends BaseFragment<TradeSimPresenter> {
    protected CommonTabLayout commontablayout;
    protected HackyViewPager hackyviewpager;
    protected SuperButton clossAllOrderSb;
    private PositionListFragment positionListFragment;
    private EntrustListFragment entrustListFragment;
    /**
     * Index of the page on screen, 0 for positions and 1 for entrusts. initViewCreated reads it,
     * so a call to setPosition before the view is built picks the starting page.
     */
    private int mPosition;
    /**
     * Last count passed to positionChange. A page switch reuses it to redo the close-all button's
     * visibility without waiting for a new count.
     */
    private int hasPos;


    public static TradeSimFragment newInstance() {
        return new TradeSimFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_live_sim;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        commontablayout = view.findViewById(R.id.commontablayout);
        hackyviewpager = view.findViewById(R.id.hackyviewpager);
        clossAllOrderSb = view.findViewById(R.id.closs_all_order_sb);
        // One tab per title in R.array.order_tab, each with no icons (0, 0). The pager below
        // always holds exactly two fragments, whatever the number of titles.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        String[] tabTitles = getResources().getStringArray(R.array.order_tab);
        for (String tabTitle : tabTitles) {
            TabEntity tabEntity = new TabEntity(tabTitle, 0, 0);
            mTabEntities.add(tabEntity);
        }
        commontablayout.setTabData(mTabEntities);
        // Both lists are created with the argument 1. They are kept in fields so the RxBus handler
        // can call refreshData on them directly.
        positionListFragment = PositionListFragment.newInstance(1);
        entrustListFragment = EntrustListFragment.newInstance(1);
        Fragment[] baseListFragment = {positionListFragment, entrustListFragment};
        hackyviewpager.setIsAnimation(true);
        TradeOrderPagerAdapter mAdapter = new TradeOrderPagerAdapter(getChildFragmentManager(), baseListFragment, mContext);
        hackyviewpager.setAdapter(mAdapter);
        // An offscreen limit equal to the page count keeps both child lists alive while the user
        // switches between them.
        hackyviewpager.setOffscreenPageLimit(mAdapter.getCount());
        // Starts on whatever mPosition already holds, which defaults to 0 unless setPosition ran
        // earlier.
        hackyviewpager.setCurrentItem(mPosition);
        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // On a real change of tab, move the pager and store the index. Then redo the
                // close-all button from the stored count, because the button depends on which page
                // is shown.
                if (mPosition != position) {
                    hackyviewpager.setCurrentItem(position);
                    mPosition = position;
                    positionChange(hasPos);
                }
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
                // A swipe updates the tab highlight and the close-all button the same way a tab
                // tap does.
                if (mPosition != position) {
                    commontablayout.setCurrentTab(position);
                    mPosition = position;
                    positionChange(hasPos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ClickProxy wraps the click. In the dialog only right_actv, the confirm button, sends
        // requestCloseAllPos, and left_actv just dismisses.
        clossAllOrderSb.setOnClickListener(new ClickProxy(view1 -> {
            CommonTypeOneDialog.create()
                    .setTitle(getString(R.string.s_are_you_sure_close_all_order))
                    .setLeft(getString(R.string.s_cancel))
                    .setRight(getString(R.string.s_confirm))
                    .setOnBackClickListener((view2, dialog) -> {
                        if (view2.getId() == R.id.left_actv) {
                            dialog.dismiss();
                        } else if (view2.getId() == R.id.right_actv) {
                            getPresenter().requestCloseAllPos();
                            // The dialog is dismissed straight after the request is sent, without
                            // waiting for its outcome.
                            dialog.dismiss();
                        }
                    })
                    .setmDialogWidthRate(0.7f)
                    .setmDialogHeightRate(0.0f)
                    .setmDimAmount(0.5f)
                    .setmGravity(17)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        }));
        // The pager was positioned before the listeners existed, so the tab highlight is set to
        // the starting page here.
        commontablayout.setCurrentTab(mPosition);

        // Handles string events on tag_trade, subscribed against this fragment. Each known event
        // jumps to its page and reloads that list, and any other string does nothing.
        RxBus.getDefault().subscribe(this, "tag_trade", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String result) {
                switch (result) {
                    case "event_order_entrust_sim":
                        // When the page actually changes, setCurrentItem also fires
                        // onPageSelected, which updates mPosition and the close-all button.
                        commontablayout.setCurrentTab(1);
                        hackyviewpager.setCurrentItem(1);
                        if (entrustListFragment != null) {
                            entrustListFragment.refreshData();
                        }
                        break;
                    case "event_order_position_sim":
                        commontablayout.setCurrentTab(0);
                        hackyviewpager.setCurrentItem(0);
                        if (positionListFragment != null) {
                            positionListFragment.refreshData();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Stores the count and shows the close-all button only when page 0 is selected and the count
     * is nonzero. For example, size 3 on page 1 hides it, and a later switch to page 0 shows it
     * again through hasPos.
     */
    public void positionChange(int size) {
        hasPos = size;
        if (mPosition == 0) {
            if (size == 0) {
                clossAllOrderSb.setVisibility(View.GONE);
            } else {
                clossAllOrderSb.setVisibility(View.VISIBLE);
            }
        } else {
            clossAllOrderSb.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the pnl string to simPnlChange only when the parent is a TradeFragment. With any
     * other parent, or none, the value is dropped.
     */
    public void pnlChange(String pnl) {
        if (getParentFragment() instanceof TradeFragment) {
            ((TradeFragment) getParentFragment()).simPnlChange(pnl);
        }
    }

    /**
     * Passes the invisible callback on to every child fragment, casting each one to
     * ISupportFragment.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            ((ISupportFragment) fragment).onSupportInvisible();
        }
    }

    /**
     * A null result is ignored. Status "406" shows the message in a dialog with one OK button, and
     * every other status goes to showToast.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity == null) {
            return;
        }

        if (baseEntity.getStatus().equals("406")) {
            CommonTypeFiveDialog.create()
                    .setTitle(baseEntity.getMessage())
                    .setLeft(getString(R.string.s_ok))
                    .setOnBackClickListener((view, dialog) -> {
                        dialog.dismiss();
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.0f)
                    .setmDimAmount(0.5f)
                    .setmGravity(17)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        } else {
            showToast(baseEntity.getMessage(), baseEntity.getStatus());
        }
    }

    /**
     * Shows the message in a dialog without buttons. Status "1" picks the success icon, and every
     * other status picks the failure icon.
     */
    private void showToast(String message, String status) {
        CommonTypeSevenDialog.create()
                .setTitle(message)
                .setIconRes(status.equals("1") ? R.mipmap.successful_transfer : R.mipmap.fail_transfer)
                .setmDialogWidthRate(0.65f)
                .setmDialogHeightRate(0.0f)
                .setmDimAmount(0.5f)
                .setmGravity(17)
                .setmCancelOutside(true)
                .showDialogFragment(getChildFragmentManager());

    }

    /**
     * Only sets the field, without moving the tabs or pager. It affects the starting page only
     * when it runs before initViewCreated.
     */
    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getPosition() {
        return mPosition;
    }
}
