/*
 * Drives the market tab screen: a toolbar, an image banner, a tab strip bound to a pager of market
 * list child fragments, and a login prompt for signed-out users. The presenter fetches data, and
 * results come back through the public show methods, which fill the banner, rebuild the pager, or
 * queue and show dialogs. RxBus events reload data, start the guide highlight, or ask for the
 * popup notice. Visibility changes are passed on to the child page at mPosition. Dialogs that
 * arrive while the fragment is hidden are held in flags until onSupportVisible runs.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AppBannerEntity;
import com.melmero.advance.mvp.model.entity.ContractTypeEntity;
import com.melmero.advance.mvp.model.entity.GetPopNoticeEntity;
import com.melmero.advance.mvp.model.entity.QuoteStatusEntity;
import com.melmero.advance.mvp.presenter.MarketFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.EditorOptionalActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.adapter.MarketFragmentPagerAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeTwoDialog;
import com.melmero.advance.mvp.ui.dialog.EventPopupDialog;
import com.melmero.advance.mvp.ui.dialog.NotificationPopupDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.fragment.BaseFragment;
import com.module.common.banner.Banner;
import com.module.common.banner.adapter.BannerImageAdapter;
import com.module.common.banner.holder.BannerImageHolder;
import com.module.common.banner.indicator.CircleIndicator;
import com.module.common.glide.ImageLoader;
import com.module.common.glide.listener.IGetBitmapListener;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StatusBarUtil;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.guide.HighLight;
import com.module.common.widget.guide.position.OnBaseCallback;
import com.module.common.widget.guide.shape.RectLightShape;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.fragmentation.ISupportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter is bound through the annotation, and getPresenter() returns it in every request
 * and callback below.
 */
@RequiresPresenter(MarketFragmentPresenter.class)
public class MarketFragment extends BaseFragment<MarketFragmentPresenter> {


    protected RelativeLayout toolbarRl;
    protected AppCompatTextView titleActv;
    protected AppCompatImageView serviceAciv;

    protected Banner<AppBannerEntity.DataBean.ListBean, BannerImageAdapter<AppBannerEntity.DataBean.ListBean>> bannerMzbv;
    protected SlidingTabLayout slidingtablayout;
    protected HackyViewPager hackyviewpager;

    protected ConstraintLayout loginCl;
    protected RoundTextView loginRtv;
    protected AppCompatTextView loginTipsActv;
    /**
     * Index of the selected page, written by both the pager and tab listeners. It picks the child
     * that gets visibility callbacks and is restored when the pager adapter is rebuilt.
     */
    private int mPosition;

    /**
     * Set from the quote status response and cleared inside showMarketTipDialog, so one received
     * status shows the dialog at most once.
     */
    private boolean needAlter;//是否显示弹框

    /**
     * Only assigned for a response with status "1" and non-null data, so onSupportVisible can
     * rebuild the dialog from it later.
     */
    private QuoteStatusEntity quoteStatusEntity;//保存获取到的数据，回来之后需要当前页面显示才弹框
    private boolean toRequestPopup = false;//页面可见时是否需要请求弹窗数据
    /**
     * Set to true in checkRequestPopup and never reset in this class, so the popup notice is
     * requested at most once per fragment instance.
     */
    private boolean isRequestPopup = false;//请求一次即可

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market;
    }


    /**
     * All view lookups happen here, before any presenter callback can touch the views. The popup
     * event subscription is also registered here, unlike the ones in initLazyInitView.
     */
    @Override
    protected void initViewCreated(View mRootView, Bundle savedInstanceState) {
        super.initViewCreated(mRootView, savedInstanceState);
        toolbarRl = mRootView.findViewById(R.id.toolbar_rl);
        titleActv = mRootView.findViewById(R.id.title_actv);
        serviceAciv = mRootView.findViewById(R.id.service_aciv);
        bannerMzbv = (Banner<AppBannerEntity.DataBean.ListBean, BannerImageAdapter<AppBannerEntity.DataBean.ListBean>>) mRootView.findViewById(R.id.banner_mzbv);
        slidingtablayout = mRootView.findViewById(R.id.slidingtablayout);
        hackyviewpager = mRootView.findViewById(R.id.hackyviewpager);
        loginCl = mRootView.findViewById(R.id.login_cl);
        loginTipsActv = mRootView.findViewById(R.id.login_tips_actv);
        loginRtv = mRootView.findViewById(R.id.login_rtv);

        StatusBarUtil.setMargin(mContext, toolbarRl);


        //banner
        bannerMzbv.setAdapter(new BannerImageAdapter<AppBannerEntity.DataBean.ListBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, AppBannerEntity.DataBean.ListBean data, int position, int size) {
                // FIT_XY together with adjusted view bounds stretches every cover image to fill
                // the banner slot, whatever its aspect ratio.
                holder.imageView.setAdjustViewBounds(true);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.displayImage(mContext, ConvertUtil.formatString(data.getCoverImg()), holder.imageView);
            }
        }).addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(mContext));


        //事件点击
        bannerMzbv.setOnBannerListener((data, position) -> {
            AppBannerEntity.DataBean.ListBean entity = data;
            if (entity.getUserStatus() == 1) {//需要登录才能查看
                if (!LoginHelperManager.isGoLogin(mContext)) {
                    return;
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("mTitle", entity.getTitle());
            // The web URL is passed through ApiManager.getHtmlName with an empty second argument
            // before WebCommonActivity receives it under the "mWebUrl" key.
            map.put("mWebUrl", ApiManager.getHtmlName(entity.getWebUrl(), ""));
            if (entity.getIsLive() == 1) {//lievnewsのときのみ、x5に行く
                WebCommonActivity.start(mContext, map);
            } else {
                WebCommonActivity.start(mContext, map);
            }

        });

        titleActv.setText(getString(R.string.s_advanced_mode));
        hackyviewpager.setIsAnimation(false);
        // Both this listener and the tab listener write mPosition, so the index stays correct
        // whether the user swipes or taps a tab.
        hackyviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        slidingtablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        //自选搜索
        serviceAciv.setOnClickListener(new ClickProxy(v -> {
            if (LoginHelperManager.isGoLogin(mContext)) {
                EditorOptionalActivity.start(mContext, null);
            }
        }));
        //去开户
        loginRtv.setOnClickListener(new ClickProxy(v -> {
            // This login check passes false as its extra argument, and the account opening flow
            // then gets the stored ostatus value.
            if (LoginHelperManager.isGoLogin(mContext, false)) {
                UserInfoManager.openAccount(mContext, SetManager.getOstatus());
            }
        }));


        //监听弹窗请求事件
        RxBus.getDefault().subscribe(this, "tag_main_tab_page_getpopup", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String data) {
                //当前页面可见则直接请求，否则等页面可见时再请求
                if (isSupportVisible()) {
                    toRequestPopup = false;
                    checkRequestPopup();
                } else {
                    toRequestPopup = true;
                }
            }
        });

    }


    //需要延迟
    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        // Registers three event subscriptions and then loads data once. refreshData itself does
        // nothing until isInited is true.
        super.initLazyInitView(savedInstanceState);
        //登录状态变化，重新加载
        RxBus.getDefault().subscribe(this, "user_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String data) {
                // Only the "login" and "logout" payloads reload the screen. Any other payload on
                // the same tag is ignored.
                if (TextUtils.equals(data, "login") || TextUtils.equals(data, "logout")) {
                    refreshData();
                }
            }
        });
        //涨跌颜色变化，重新加载
        RxBus.getDefault().subscribe(this, "tag_quotation_set", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String data) {
                if (TextUtils.equals(data, "event_up_down_color_change")) {
                    refreshData();
                }
            }
        });
        //高亮
        RxBus.getDefault().subscribe(this, "tag_guide", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String data) {
                // Guide step one shows the highlight. Step two is posted from the highlight's next
                // button on the same tag.
                if (TextUtils.equals(data, "event_market_guide_1")) {
                    showHightLight();
                }
            }
        });

        refreshData();
    }

    //切换高级行情模式，并通知子页面
    public void switchSeniorMarket() {
        // Flips the stored flag first, then calls isSeniorMarket on every child whose class is
        // exactly one of the two list fragments. getClass().equals does not match subclasses.
        SetManager.setIsSeniorMarket(!SetManager.isIsSeniorMarket());
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.getClass().equals(OptionalMarketListFragment.class)) {
                ((OptionalMarketListFragment) fragment).isSeniorMarket();

            } else if (fragment.getClass().equals(MarketListFragment.class)) {
                ((MarketListFragment) fragment).isSeniorMarket();
            }
        }
    }

    //检查是否去请求弹窗信息
    private void checkRequestPopup() {
        // Works together with toRequestPopup: the event may arrive many times, but only the first
        // call reaches the presenter.
        if (isRequestPopup) {//只请求一次
            return;
        }
        isRequestPopup = true;
        //获取弹窗通知
        getPresenter().requestGetPopNotice();
    }

    @Override
    public void refreshData() {
        // Callbacks from RxBus can fire before the base class marks the fragment initialised. In
        // that case nothing is requested and the views are left alone.
        if (!isInited) {
            return;
        }
        // Asks the presenter to run requests 7, 11 and 98. Their results come back through the
        // show methods below.
        getPresenter().start(7);
        getPresenter().start(11);
        getPresenter().start(98);
        // The tip text comes from a chain of getters. If any step returns null, the
        // NullPointerException is caught and the default login tip string is shown instead.
        try {
            loginTipsActv.setText(ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getLoginFloatAlter().getText()));
        } catch (Exception e) {
            loginTipsActv.setText(R.string.s_default_login_tips);
        }
        // The login panel is shown only for signed-out users, so it follows login and logout
        // events through refreshData.
        loginCl.setVisibility(UserInfoManager.isLogin() ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //通知当前子页面可见
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // The size check skips forwarding while the pager has fewer children than mPosition needs,
        // such as before showContractTypeEntity has run. The cast assumes the child implements
        // ISupportFragment.
        if (fragments.size() > mPosition) {
            ((ISupportFragment) (fragments.get(mPosition))).onSupportVisible();
        }
        // Example: a status with needAlter arrives while another tab is showing, so only the flag
        // is stored. On return here the dialog opens, and showMarketTipDialog clears the flag.
        if (needAlter) {
            showMarketTipDialog(quoteStatusEntity);
        }
        getPresenter().start(98);


        //是否需要去请求弹窗信息
        if (toRequestPopup) {
            toRequestPopup = false;
            checkRequestPopup();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() > mPosition) {
            ((ISupportFragment) (fragments.get(mPosition))).onSupportInvisible();
        }
    }

    private HighLight mHighLight;

    //显示行情页引导高亮
    private void showHightLight() {
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(tag -> {
                    SetManager.updateMarketGuide();
                })
                .addHighLight(R.id.hightlight_holder_v, R.layout.guide_market_item_one, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        //根据高亮区域调整引导布局的位置
                        marginInfo.rightMargin = rightMargin - DensityUtil.dp2px(22);
                        marginInfo.topMargin = rectF.top + rectF.height() - DensityUtil.dp2px(22);

                    }
                }, new RectLightShape(0, 0, 0, 0, 0))

                .show();
        //找到其中的跳过和下一步点击事件
        mHighLight.getHightLightView().findViewById(R.id.skip_sb).setOnClickListener(v -> {
            mHighLight.remove();
        });
        mHighLight.getHightLightView().findViewById(R.id.next_sb).setOnClickListener(v -> {
            mHighLight.remove();
            //通知显示下一步引导
            RxBus.getDefault().post("event_market_guide_2", "tag_guide");
        });

    }


    public void showAppBannerEntity(AppBannerEntity appBannerEntity) {
        // A null response, null data, null list or empty list each hides the banner, so
        // isBannerVisible returns false in all four cases.
        if (appBannerEntity == null) {
            bannerMzbv.setVisibility(View.GONE);
            return;
        }
        if (appBannerEntity.getData() == null) {
            bannerMzbv.setVisibility(View.GONE);
            return;
        }
        if (appBannerEntity.getData().getList() == null) {
            bannerMzbv.setVisibility(View.GONE);
            return;
        }
        if (appBannerEntity.getData().getList().size() == 0) {
            bannerMzbv.setVisibility(View.GONE);
            return;
        }
        bannerMzbv.setVisibility(View.VISIBLE);
        bannerMzbv.setDatas(appBannerEntity.getData().getList());

    }

    public void showContractTypeEntity(ContractTypeEntity contractTypeEntity) {
        // Incomplete or empty responses return without touching the pager, so the tabs already
        // shown stay in place.
        if (contractTypeEntity == null) {
            return;
        }
        if (contractTypeEntity.getData() == null) {
            return;
        }
        if (contractTypeEntity.getData().getContractTypeList() == null) {
            return;
        }
        if (contractTypeEntity.getData().getContractTypeList().size() == 0) {
            return;
        }


        // The titles and fragments lists are built in parallel and must keep the same order. Index
        // 0 is the optional page, and index i+1 is contract type i. Example: three types give four
        // tabs and four pages.
        List<Fragment> fragments = new ArrayList<>();
        List<ContractTypeEntity.DataBean.ContractTypeListBean> titles = new ArrayList<>();
        //选择的第一项为自选
        ContractTypeEntity.DataBean.ContractTypeListBean optional = new ContractTypeEntity.DataBean.ContractTypeListBean();
        optional.setContractTypeName(getString(R.string.s_optional));
        titles.add(optional);
        titles.addAll(contractTypeEntity.getData().getContractTypeList());

        fragments.add(OptionalMarketListFragment.newInstance());
        for (ContractTypeEntity.DataBean.ContractTypeListBean item : contractTypeEntity.getData().getContractTypeList()) {
            fragments.add(MarketListFragment.newInstance(item.getContractTypeId(), item.getContractTypeName()));
        }

        MarketFragmentPagerAdapter mAdapter = new MarketFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        hackyviewpager.setAdapter(mAdapter);
        // The offscreen limit is set to the page count, so every page stays alive and no page is
        // torn down while swiping.
        hackyviewpager.setOffscreenPageLimit(mAdapter.getCount());

        slidingtablayout.setViewPager(hackyviewpager);
        // Reapplies the previous selection after a rebuild, so a reload keeps the user on the same
        // tab index.
        hackyviewpager.setCurrentItem(mPosition);
    }

    /**
     * Ignored unless data is present and status is exactly "1". The dialog shows at once only when
     * the fragment is visible, otherwise onSupportVisible shows it later.
     */
    public void showQuoteStatusEntity(QuoteStatusEntity quoteStatusEntity) {
        if (quoteStatusEntity == null) {
            return;
        }
        if (quoteStatusEntity.getData() == null) {
            return;
        }
        if (!quoteStatusEntity.getStatus().equals("1")) {
            return;
        }
        this.quoteStatusEntity = quoteStatusEntity;
        needAlter = quoteStatusEntity.getData().isNeedAlter();
        if (needAlter && isSupportVisible()) {
            showMarketTipDialog(quoteStatusEntity);
        }

    }

    private void showMarketTipDialog(QuoteStatusEntity quoteStatusEntity) {
        // The flag is cleared before anything else, so a later onSupportVisible does not open a
        // second dialog for the same status.
        needAlter = false;
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        // Sends request 119 with type "3" each time the dialog is shown. The remaining arguments
        // are null.
        getPresenter().start(119, params, null, null, null);


        CommonTypeTwoDialog.create()
                .setTitle(ConvertUtil.formatString(quoteStatusEntity.getData().getAlterTitle()))
                .setDes(ConvertUtil.formatString(quoteStatusEntity.getData().getMsg()))
                .setLeft(getString(R.string.s_later_to_say_again))
                .setRight(getString(R.string.s_to_upgrade))
                .setOnBackClickListener((view, dialog) -> {//upgradeversion
                    // The left button only dismisses. The right button opens the link value
                    // through WebCommonActivity and then dismisses.
                    if (view.getId() == R.id.left_actv) {
                        dialog.dismiss();
                    } else if (view.getId() == R.id.right_actv) {
                        //升级版本
                        Map<String, String> map = new HashMap<>();
                        map.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(quoteStatusEntity.getData().getLinkValue()), ""));
                        WebCommonActivity.start(mContext, map);

                        dialog.dismiss();
                    }
                })
                .setmDialogWidthRate(0.75f)
                .setmDialogHeightRate(0f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.CENTER)
                .setmCancelOutside(true)
                .showDialogFragment(getChildFragmentManager());


    }


    //显示弹窗通知
    public void showGetPopNoticeEntity(GetPopNoticeEntity getPopNoticeEntity) {
        // Only the first notice in the list is used. Type 1 opens a text dialog, type 2 an image
        // dialog, and any other type shows nothing. Both dialogs have outside cancel and the back
        // key flag set to false, and both are shown on the activity's fragment manager.
        if (getPopNoticeEntity == null) {
            return;
        }
        if (getPopNoticeEntity.getData() == null) {
            return;
        }
        if (getPopNoticeEntity.getData().getList() == null) {
            return;
        }
        if (getPopNoticeEntity.getData().getList().size() == 0) {
            return;
        }
        GetPopNoticeEntity.DataBean.ListBean dataBean = getPopNoticeEntity.getData().getList().get(0);
        if (dataBean.getType() == 1) {//文字通知
            NotificationPopupDialog.create()
                    .setGetPopupEntityData(dataBean)

                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(false)
                    .setmKeycodeBack(false)
                    .showDialogFragment(mContext.getSupportFragmentManager());
        } else if (dataBean.getType() == 2) {
            //相当于图片
            //加载图片，然后在弹窗
            ImageLoader.getBitmap(mContext, ConvertUtil.formatString(dataBean.getImg()), new IGetBitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    EventPopupDialog.create()
                            .setGetPopupEntityData(dataBean)
                            .setBitmap(bitmap)
                            .setmDialogWidthRate(-1.f)
                            .setmDialogHeightRate(0f)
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

    //是否banner显示
    public boolean isBannerVisible() {
        return bannerMzbv.getVisibility() == View.VISIBLE;
    }

}
