/*
 * Shows a discovery screen with a banner carousel over four tabbed list pages, a prompt to turn on
 * push notifications, and a one-time popup notice. initView binds the views and sets up the banner
 * adapter and click handling. It keeps mPosition in step with both tab taps and page swipes,
 * builds the four page fragments, and subscribes to three RxBus tags. Each onResume updates the
 * notification prompt and may request points after a trip to system settings. It also forwards
 * visibility to the child fragments, asks the presenter for the popup once and reloads screen
 * data. showAppBannerEntity, showError and showGetPopNoticeEntity turn result entities into banner
 * or dialog UI.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.AppBannerEntity;
import com.melmero.advance.mvp.model.entity.GetPopNoticeEntity;
import com.melmero.advance.mvp.presenter.DiscoverPresenter;
import com.melmero.advance.mvp.ui.adapter.DiscoverPagerAdapter;
import com.melmero.advance.mvp.ui.dialog.EventPopupDialog;
import com.melmero.advance.mvp.ui.dialog.NotificationPopupDialog;
import com.melmero.advance.mvp.ui.fragment.EconomicCalendaFragment;
import com.melmero.advance.mvp.ui.fragment.MarketAnalyzeListFragment;
import com.melmero.advance.mvp.ui.fragment.SpecialTopicListFragment;
import com.melmero.advance.mvp.ui.fragment.WeekFlashListFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.banner.Banner;
import com.module.common.banner.adapter.BannerImageAdapter;
import com.module.common.banner.holder.BannerImageHolder;
import com.module.common.banner.indicator.RectangleIndicator;
import com.module.common.glide.ImageLoader;
import com.module.common.glide.listener.IGetBitmapListener;
import com.module.common.rxbus.RxBus;
import com.module.common.util.AndroidUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.tablayout.ScrollTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.fragmentation.ISupportFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(DiscoverPresenter.class)
public class DiscoverActivity extends BaseToolbarActivity<DiscoverPresenter> implements OnRefreshListener {
    /**
     * Page indices; they match the order of the fragments array built in initView, which is also
     * what the literal 0 to 3 cases in refreshChild and the tag_discover handler rely on.
     */
    public static final int POSITION_RECOMMAND=0;
    public static final int POSITION_MARKET_ANALYSIS =1;
    public static final int POSITION_FLASH_NEWS=2;
    public static final int POSITION_ECONOMIC_CALENDAR=3;
    /**
     * Index of the page currently shown. It is seeded from the "position" extra, updated by tab
     * selection and page selection, and read by refreshChild and the tag_discover handler to
     * choose or skip a page.
     */
    private int mPosition=0;
    /**
     * Set when the user taps the prompt text to open notification settings, and consumed by the
     * next onResume so the points request only follows that settings trip.
     */
    private boolean openNotificationToGetPoint =false;
    //跳转到发现界面
    public static void start(AppCompatActivity context){
        context.startActivity(new Intent(context ,DiscoverActivity.class));
    }
    //跳转到发现界面

    public static void start(AppCompatActivity context,int position){
        Intent intent=new Intent(context ,DiscoverActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }
    protected Toolbar toolbar;

    /**
     * Returns the toolbar that initView looks up, so it is null until initView has run.
     */
    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }
    protected AppCompatTextView toolbarTvCenter;
    protected SmartRefreshLayout refreshLayout;
    protected AppCompatImageView bannerAciv;
    protected Banner<AppBannerEntity.DataBean.ListBean, BannerImageAdapter<AppBannerEntity.DataBean.ListBean>> bannerMzbv;
    protected ScrollTabLayout scrollTabLayout;
    protected AppBarLayout tradeAppbarlayout;
    protected HackyViewPager hackyviewpager;
    protected  AppCompatTextView pushDesActv;
    protected  AppCompatImageView pushDesAciv;
    protected ConstraintLayout pushDesCl;
    /**
     * Guards the popup request so it is made once per activity instance, even though onResume runs
     * on every return to the screen.
     */
    private boolean hasRequestPopup=false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before the pager is built so setCurrentItem further down opens on the requested
        // page.
        if (getIntent()!=null){
            mPosition=getIntent().getIntExtra("position",0);
        }
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        refreshLayout = findViewById(R.id.refreshLayout);
        bannerAciv = findViewById(R.id.banner_aciv);
        bannerMzbv = findViewById(R.id.banner_mzbv);
        scrollTabLayout = findViewById(R.id.scroll_tablayout);
        tradeAppbarlayout = findViewById(R.id.trade_appbarlayout);
        hackyviewpager=findViewById(R.id.hackyviewpager);
        pushDesActv=findViewById(R.id.push_des_actv);
        pushDesAciv=findViewById(R.id.push_des_aciv);
        pushDesCl=findViewById(R.id.push_des_cl);

        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_discover);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));

        RefreshManager.transparentDayNightHeaderBg(mContext, refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // The adapter starts with no items; showAppBannerEntity supplies the list once banner data
        // arrives.
        bannerMzbv.setAdapter(new BannerImageAdapter<AppBannerEntity.DataBean.ListBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, AppBannerEntity.DataBean.ListBean data, int position, int size) {
                //图片加载自己实现
                holder.imageView.setAdjustViewBounds(true);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Cover image URL goes through ConvertUtil.formatString before loading into the
                // holder's image view.
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(data.getCoverImg()), holder.imageView);
            }
        })
                .addBannerLifecycleObserver(this)
                .setIndicator(new RectangleIndicator(mContext))
                .setOnBannerListener((o, i) -> {
                    AppBannerEntity.DataBean.ListBean bean=o;
                    // A banner whose userStatus is 1 needs a logged-in user; when
                    // LoginHelperManager.isGoLogin returns false the click is dropped and nothing
                    // opens.
                    if(bean.getUserStatus()==1&&!LoginHelperManager.isGoLogin(mContext)){
                        return;
                    }
                    Map<String,String> map=new HashMap<>();
                    map.put("mTitle",bean.getTitle());
                    // WebCommonActivity receives the title and the page address built by
                    // ApiManager.getHtmlName under the keys mTitle and mWebUrl.
                    map.put("mWebUrl",ApiManager.getHtmlName(bean.getWebUrl(),""));
                    if(bean.getIsLive()==1){
                        WebCommonActivity.start(mContext,map);
                    }else {
                        WebCommonActivity.start(mContext,map);
                    }
                });

        // Both this listener and the page listener below write mPosition, so it stays right
        // whether the page changes by tapping a tab or by swiping.
        scrollTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPosition=position;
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
                mPosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        specialTopicListFragment=SpecialTopicListFragment.newInstance();
        marketAnalyzeListFragment=MarketAnalyzeListFragment.newInstance();
        weekFlashListFragment=WeekFlashListFragment.newInstance();
        economicCalendaFragment=EconomicCalendaFragment.newInstance();
        // Array order fixes each page's index: 0 special topics, 1 market analysis, 2 weekly
        // flash, 3 economic calendar.
        Fragment[] fragments=new Fragment[]{
                specialTopicListFragment,
                marketAnalyzeListFragment,
                weekFlashListFragment,
                economicCalendaFragment
        };
        hackyviewpager.setIsAnimation(true);
        DiscoverPagerAdapter discoverPagerAdapter=new DiscoverPagerAdapter(getSupportFragmentManager(), fragments, mContext);
        hackyviewpager.setAdapter(discoverPagerAdapter);
        // A limit equal to the page count keeps every page's fragment attached rather than letting
        // off-screen pages be torn down, so all four can be refreshed and notified of visibility
        // at any time.
        hackyviewpager.setOffscreenPageLimit(discoverPagerAdapter.getCount());
        scrollTabLayout.setViewPager(hackyviewpager);

        hackyviewpager.setCurrentItem(mPosition);

        // Maps each event string to a page index and switches only when that page is not already
        // shown; unknown strings fall through and do nothing.
        RxBus.getDefault().subscribe(this, "tag_discover", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                switch (o) {
                    case "discover_recommand":
                        if (mPosition != 0) {
                            hackyviewpager.setCurrentItem(0);
                        }
                        break;
                    case "discover_market_analysis":
                        if (mPosition != 1) {
                            hackyviewpager.setCurrentItem(1);
                        }
                        break;
                    case "discover_flash_news":
                        if (mPosition != 2) {
                            hackyviewpager.setCurrentItem(2);
                        }
                        break;
                    case "discover_economic_calendar":
                        if (mPosition != 3) {
                            hackyviewpager.setCurrentItem(3);
                        }
                        break;
                }
            }
        });
        // On an up/down colour change every page is refreshed, not only the visible one, so pages
        // reached later do not show old colours.
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String events) {
                if (TextUtils.equals(events, "event_up_down_color_change")) {
                    getPresenter().start(-3);
                    getPresenter().start(-4);
                    if (specialTopicListFragment != null) {
                        specialTopicListFragment.refreshData();
                    }
                    if (marketAnalyzeListFragment != null) {
                        marketAnalyzeListFragment.refreshData();
                    }
                    if (weekFlashListFragment != null) {
                        weekFlashListFragment.refreshData();
                    }
                    if (economicCalendaFragment != null) {
                        economicCalendaFragment.refreshData();
                    }
                }
            }
        });
        // Login or logout reloads the screen's own data and then only the page currently shown,
        // through refreshChild.
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String events) {
                if (events.equals("login") || events.equals("logout")) {
                    DiscoverActivity.this.refreshData();
                    refreshChild();
                }
            }
        });

    }
    /**
     * Assigned in initView; the null checks in the handlers and refreshChild cover calls that
     * arrive before that.
     */
    private SpecialTopicListFragment specialTopicListFragment;
    private MarketAnalyzeListFragment marketAnalyzeListFragment;
    private WeekFlashListFragment weekFlashListFragment;
    private EconomicCalendaFragment economicCalendaFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt shows only while notifications are off and the user has not dismissed it. The
        // click listeners are set again on every resume while it is visible.
        if (!AndroidUtils.isNotificationEnabled(mContext) && !SetManager.isIsShowPushDialog()) {
            pushDesCl.setVisibility(View.VISIBLE);
            pushDesAciv.setOnClickListener(view -> {
                pushDesCl.setVisibility(View.GONE);
                // The dismissal is stored through SetManager, so later resumes take the else
                // branch and keep the prompt hidden.
                SetManager.setIsShowPushDialog(true);
            });
            pushDesActv.setOnClickListener(view -> {
                // Marks that the user left for settings, so the next onResume can check whether
                // notifications were turned on.
                openNotificationToGetPoint=true;
                AndroidUtils.goToSet(mContext);
            });
        } else {
            pushDesCl.setVisibility(View.GONE);
        }
        if (openNotificationToGetPoint) {
            // The flag is cleared before the check, so points are requested at most once per
            // settings trip and only if notifications are now enabled.
            openNotificationToGetPoint=false;
            if (AndroidUtils.isNotificationEnabled(mContext)) {
                PublicRequestManager.setShareType(101);
                PublicRequestManager.requestPointsEarn();
            }
        }

        // Forwards the activity's visibility to every attached ISupportFragment, which with all
        // pages kept alive includes the pages that are off screen.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
                if (fragment instanceof ISupportFragment) {
                    ((ISupportFragment) fragment).onSupportVisible();
                }
            }
        if(!hasRequestPopup){
            hasRequestPopup=true;
            getPresenter().requestGetPopNotice();
        }
        // Screen data is reloaded through the presenter on every resume, not only the first.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume so the child fragments are told they are hidden when the activity
        // pauses.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ISupportFragment) {
                ((ISupportFragment) fragment).onSupportInvisible();
            }
        }
    }

    @Override
    public void refreshData() {
        getPresenter().start(7);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // After a 500 ms delay the refresh header is closed first, and then the screen data and
        // the visible page are reloaded; the header does not wait for those loads to finish.
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.finishRefresh();
            refreshData();
            refreshChild();
        }, 500);
    }

    public void refreshChild() {
        // Only the page matching mPosition is refreshed, e.g. with mPosition 2 only the weekly
        // flash page reloads; a value outside 0 to 3 refreshes nothing.
        switch (mPosition) {
            case 0:
                if (specialTopicListFragment != null) {
                    specialTopicListFragment.refreshData();
                }
                break;
            case 1:
                if (marketAnalyzeListFragment != null) {
                    marketAnalyzeListFragment.refreshData();
                }
                break;
            case 2:
                if (weekFlashListFragment != null) {
                    weekFlashListFragment.refreshData();
                }
                break;
            case 3:
                if (economicCalendaFragment != null) {
                    economicCalendaFragment.refreshData();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 显示数据
     */
    public void showAppBannerEntity(AppBannerEntity appBannerEntity) {
        // A failed result or an empty list shows the placeholder image instead of the banner.
        if (!appBannerEntity.isSuccess()||appBannerEntity.getData().getList().isEmpty()) {
            showError();
        }else {
            bannerMzbv.setDatas(appBannerEntity.getData().getList());
            // INVISIBLE hides the placeholder but keeps the space it takes in the layout.
            bannerAciv.setVisibility(View.INVISIBLE);
            //有多张图时再循环
            if(appBannerEntity.getData().getList().size()>1){
                bannerMzbv.start();
            }
        }
    }
    /**
     * 展示错误
     */
    public void showError() {
        // Only the placeholder is shown; whatever the banner held before is left as it was.
        bannerAciv.setVisibility(View.VISIBLE);
    }
    public void showGetPopNoticeEntity(GetPopNoticeEntity getPopNoticeEntity){
        // A missing entity, data block or list, or an empty list, means there is no popup, so the
        // method returns without showing anything.
        if(getPopNoticeEntity==null||getPopNoticeEntity.getData()==null||getPopNoticeEntity.getData().getList()==null||getPopNoticeEntity.getData().getList().size()==0){
            return;
        }
        // Only the first notice in the list is shown.
        GetPopNoticeEntity.DataBean.ListBean dataBean=getPopNoticeEntity.getData().getList().get(0);
        // Type 1 opens a centred text dialog at 75% of the width. Type 2 opens an image dialog.
        // Any other type shows nothing.
        if(dataBean.getType()==1){
            NotificationPopupDialog.create()
                    .setGetPopupEntityData(dataBean)
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.0f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(false)
                    .setmKeycodeBack(false)
                    .showDialogFragment(mContext.getSupportFragmentManager());
        }else if(dataBean.getType()==2){
            // The image is fetched first and the dialog is built only inside onBitmap, so a failed
            // load ends in onFailed and no popup appears.
            ImageLoader.getBitmap(mContext, ConvertUtil.formatString(dataBean.getImg()), new IGetBitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    EventPopupDialog.create()
                            .setGetPopupEntityData(dataBean)
                            .setBitmap(bitmap)
                            .setmDialogWidthRate(-1.0f)
                            .setmDialogHeightRate(0.0f)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(false)
                            .setmKeycodeBack(false)
                            .showDialogFragment(mContext.getSupportFragmentManager());
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }
}
