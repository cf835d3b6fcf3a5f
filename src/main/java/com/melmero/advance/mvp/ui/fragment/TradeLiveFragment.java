/*
 * Hosts the position and entrust list pages in a view pager kept in step with a tab strip, and
 * shows a close-all button only on the position page when positions exist. hasPos holds the last
 * status given to positionChange, and every page switch runs positionChange again with it so the
 * button follows the page. Close-all asks for confirmation and then calls the presenter's
 * requestCloseAllPos. Responses handed to showBaseEntity are shown as a dialog for status "406"
 * and as an icon toast dialog otherwise.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.mvp.presenter.TradeLivePresenter;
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

/**
 * 交易 - 实时
 */
@RequiresPresenter(TradeLivePresenter.class)
public class TradeLiveFragment extends BaseFragment<TradeLivePresenter> {

    /**
     * The last status passed to positionChange: 0 means no positions, and any other value means
     * there are positions.
     */
    private int hasPos = 0;

    private PositionListFragment positionListFragment;
    private EntrustListFragment entrustListFragment;

    protected CommonTabLayout commontablayout;
    protected HackyViewPager hackyviewpager;
    protected SuperButton clossAllOrderSb;

    private int mPosition = 0;

    public static TradeLiveFragment newInstance() {
        return new TradeLiveFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_live_sim;
    }

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        commontablayout = rootView.findViewById(R.id.commontablayout);
        hackyviewpager = rootView.findViewById(R.id.hackyviewpager);
        clossAllOrderSb = rootView.findViewById(R.id.closs_all_order_sb);

        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        String[] tabs = getResources().getStringArray(R.array.order_tab);
        for (String tab : tabs) {
            mTabEntities.add(new TabEntity(tab, 0, 0));
        }
        commontablayout.setTabData(mTabEntities);

        // Page 0 is positions and page 1 is entrusts. Event handling and positionChange rely on
        // these indexes.
        positionListFragment = PositionListFragment.newInstance(0);
        entrustListFragment = EntrustListFragment.newInstance(0);
        Fragment[] fragments = new Fragment[]{positionListFragment, entrustListFragment};

        hackyviewpager.setIsAnimation(true);
        TradeOrderPagerAdapter adapter = new TradeOrderPagerAdapter(getChildFragmentManager(), fragments, mContext);
        hackyviewpager.setAdapter(adapter);
        // The limit equals the page count, so both pages stay alive across switches.
        hackyviewpager.setOffscreenPageLimit(adapter.getCount());
        hackyviewpager.setCurrentItem(mPosition);

        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (mPosition == position) return;
                hackyviewpager.setCurrentItem(position);
                mPosition = position;
                // The button depends on the page, so it is recomputed with the stored hasPos after
                // each tab switch.
                positionChange(hasPos);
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
                if (mPosition == position) return;
                commontablayout.setCurrentTab(position);
                mPosition = position;
                // Swiping has to refresh the button the same way a tab tap does.
                positionChange(hasPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The left button only dismisses the dialog. The right button asks the presenter to close
        // all positions and then dismisses it. Tapping outside also cancels.
        clossAllOrderSb.setOnClickListener(new ClickProxy(view -> CommonTypeOneDialog.create()
                .setTitle(getString(R.string.s_are_you_sure_close_all_order))
                .setLeft(getString(R.string.s_cancel))
                .setRight(getString(R.string.s_confirm))
                .setOnBackClickListener((vieww, dialog) -> {
                    int id = vieww.getId();
                    if (id == R.id.left_actv) {
                        dialog.dismiss();
                    } else if (id == R.id.right_actv) {
                        getPresenter().requestCloseAllPos();
                        dialog.dismiss();
                    }
                })
                .setmDialogWidthRate(0.7f)
                .setmDialogHeightRate(0.f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getChildFragmentManager())));

        commontablayout.setCurrentTab(mPosition);
        RxBus.getDefault().subscribe(this, "tag_trade", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // Both entrust event names switch to page 1 and refresh that list, and both
                // position names switch to page 0. Other strings are ignored.
                switch (s) {
                    case "event_order_entrust":
                    case "event_order_entrust_live":
                        commontablayout.setCurrentTab(1);
                        hackyviewpager.setCurrentItem(1);
                        if (entrustListFragment != null) {
                            entrustListFragment.refreshData();
                        }
                        break;
                    case "event_order_position":
                    case "event_order_position_live":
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
     * 持仓
     *
     * @param status 0 没有持单   1 有持单
     */
    public void positionChange(int status) {
        // Visible only when the position page is showing and status is not 0. For example, page 0
        // with status 1 shows the button, while page 1 hides it whatever the status is.
        this.hasPos = status;
        if (mPosition == 0) {
            if (status == 0) {
                clossAllOrderSb.setVisibility(View.GONE);
            } else {
                clossAllOrderSb.setVisibility(View.VISIBLE);
            }
        } else {
            clossAllOrderSb.setVisibility(View.GONE);
        }
    }

    public void pnlChange(String pnl) {
        if (getParentFragment() instanceof TradeFragment) {
            ((TradeFragment) getParentFragment()).livePnlChange(pnl);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The cast requires every child fragment to implement ISupportFragment. An empty list
        // simply skips the loop.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            ISupportFragment iSupportFragment = (ISupportFragment) fragment;
            iSupportFragment.onSupportInvisible();
        }
    }


    public void showBaseEntity(BaseEntity<Object> entity) {
        // A null entity is ignored. Status "406" gets a dialog that shows the message with a
        // single OK button.
        if (entity == null) return;
        if (entity.getStatus().equals("406")) {
            CommonTypeFiveDialog.create()
                    .setTitle(entity.getMessage())
                    .setLeft(getString(R.string.s_ok))
                    .setOnBackClickListener((view, dialog) -> {
                        dialog.dismiss();
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getChildFragmentManager());
        } else {
            showToast(entity.getMessage(), entity.getStatus());
        }

    }

    private void showToast(String tips, String status) {
        CommonTypeSevenDialog.create()
                .setTitle(tips)
                .setIconRes(status.equals("1") ? R.mipmap.successful_transfer : R.mipmap.fail_transfer)
                .setmDialogWidthRate(0.65f)
                .setmDialogHeightRate(0.f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getChildFragmentManager());
    }

    /**
     * Only stores the index. After the view is created, it changes neither the pager nor the
     * button.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

}
