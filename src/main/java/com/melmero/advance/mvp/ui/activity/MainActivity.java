/*
 * Hosts a five-tab bottom navigation that switches among five root fragments held in one array,
 * with the visible index kept in tabPosition and saved across recreation under the keys
 * "fragment0" to "fragment4" and "position". Launch intents from push, launch screen and guide
 * screens, in-app RxBus events and floatingIntent calls pick a tab or open another activity, often
 * switching tab and then, one second later on the main thread, refreshing that fragment or posting
 * a follow-up event. A privacy dialog gates intent and update handling on first launch, and a
 * delayed install-referrer lookup stores a referrer id and records that the lookup ran. Back
 * returns to the first tab, then needs a second press within two seconds to quit.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melmero.advance.R;
import com.melmero.advance.jpush.PushHandlerActivity;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UpdateManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.LaunchScreenEntity;
import com.melmero.advance.mvp.presenter.MainPresenter;
import com.melmero.advance.mvp.ui.dialog.OnDialogClickListener;
import com.melmero.advance.mvp.ui.dialog.PrivacyPolicyDialog;
import com.melmero.advance.mvp.ui.fragment.FollowFragment;
import com.melmero.advance.mvp.ui.fragment.HomeFragment;
import com.melmero.advance.mvp.ui.fragment.MarketFragment;
import com.melmero.advance.mvp.ui.fragment.MineFragment;
import com.melmero.advance.mvp.ui.fragment.TradeFragment;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerLib;
import com.baidu.mobstat.StatService;
import com.google.android.material.snackbar.Snackbar;
import com.module.base.activity.BaseActivity;
import com.module.common.rxbus.RxBus;
import com.module.common.uimode.UIModeUtil;
import com.module.common.util.ActivityManager;
import com.module.common.util.AppUtils;
import com.module.common.util.LogUtils;
import com.module.common.util.StatusBarUtil;
import com.module.common.widget.guide.HighLight;
import com.module.common.widget.guide.position.OnBaseCallback;
import com.module.common.widget.guide.shape.RectLightShape;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.round.RoundTextView;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.fragmentation.ISupportFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The presenter type named here is what getPresenter() returns below; every one-second timer
 * subscription in this class is handed to its add().
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> {
    /**
     * Copies each map entry into the intent as a String extra, so the handlers read keys such as
     * "splash", "jumpType", "link" and "login" with getStringExtra. A null map starts the activity
     * with no extras.
     */
    public static void start(AppCompatActivity context, Map<String, String> map) {
        Intent intent = new Intent(context, MainActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    /**
     * NEW_TASK allows a launch from a non-activity flow, and CLEAR_TOP finishes any activities
     * stacked above an existing instance of this activity. Only String, Integer and Boolean values
     * are copied; entries of any other type are dropped without notice. An Integer under "index"
     * suits handlePushIntent, which reads it with getIntExtra, e.g. 3 selects the trade tab.
     */
    public static void startForPush(AppCompatActivity context, Map<String, Object> map) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof String) {
                    intent.putExtra(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
                }
            }
        }
        context.startActivity(intent);
    }

    /**
     * The entity goes in as a Serializable extra under "launchScreen"; handleLaunchScrrenIntent
     * casts it back and dispatches on its jump type.
     */
    public static void startFromLaunchScreen(AppCompatActivity context, LaunchScreenEntity.DataBean launchScreenEntityData) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("launchScreen", launchScreenEntityData);
        context.startActivity(intent);
    }

    /**
     * Same extra copying as start(); handleGuideIntent then reads "jumpType" and, for "99",
     * "link".
     */
    public static void startFromGuide(AppCompatActivity context, Map<String, String> map) {
        Intent intent = new Intent(context, MainActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    /**
     * Anchor view for the exit Snackbar and the view used to post the delayed referrer lookup and
     * follow guide.
     */
    protected ConstraintLayout bottomLayout;
    /**
     * Filled in initView in TAB_TITLE_IDS order, so index i here is the same tab as mFragments[i].
     */
    protected AppCompatTextView[] tabTitles;
    protected AppCompatImageView[] tabIcons;
    /**
     * Badge on the mine tab, shown or hidden by the "tag_unread_num" event.
     */
    protected RoundTextView tabMineDotV;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint instead of quitting.
     */
    private long mExitTime;
    /**
     * The four tab arrays are parallel: index 0 home, 1 market, 2 follow, 3 trade, 4 mine,
     * matching mFragments and every number passed to setCurrentTab.
     */
    private static final int[] TAB_TITLE_IDS = {R.id.tab_home_actv, R.id.tab_market_actv,
            R.id.tab_follow_actv, R.id.tab_trade_actv, R.id.tab_mine_actv};
    private static final int[] TAB_ICON_IDS = {R.id.tab_home_aciv, R.id.tab_market_aciv,
            R.id.tab_follow_aciv, R.id.tab_trade_aciv, R.id.tab_mine_aciv};
    private static final int[] TAB_NORMAL_RES_IDS = {
            R.mipmap.tabbar_icon_home_light, R.mipmap.tabbar_icon_market_light,
            R.mipmap.tabbar_icon_follow_light, R.mipmap.tabbar_icon_trade_light, R.mipmap.tabbar_icon_mine_light};
    private static final int[] TAB_SELECTED_RES_IDS = {
            R.mipmap.tabbar_icon_home_yellow, R.mipmap.tabbar_icon_market_yellow,
            R.mipmap.tabbar_icon_follow_yellow, R.mipmap.tabbar_icon_trade_yellow, R.mipmap.tabbar_icon_mine_yellow};
    /**
     * Built on the first lookup and reused by the listener for getInstallReferrer and
     * endConnection.
     */
    private InstallReferrerClient referrerClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean skinChange() {
        return true;
    }

    /**
     * Index of the tab currently shown; setCurrentTab hides mFragments at this index before
     * updating it.
     */
    private int tabPosition = 0;
    /**
     * Slot order follows the tab arrays; setCurrentTab indexes it directly, so every slot has to
     * hold a fragment before a tab is switched.
     */
    private final ISupportFragment[] mFragments = new ISupportFragment[5];
    /**
     * This eager instance is overwritten in initView, either by newInstance() or by the fragment
     * fetched from the saved state.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private MarketFragment marketFragment;

    private FollowFragment followFragment;

    private TradeFragment tradeFragment;
    private MineFragment mineFragment;

    /**
     * Fetches each fragment that onSave stored by its "fragmentN" key; a key that is absent from
     * the bundle leaves that slot null.
     */
    @Override
    protected void onRestore(Bundle outState) {
        super.onRestore(outState);
        mFragments[0] = homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(outState, "fragment0");
        mFragments[1] = marketFragment = (MarketFragment) getSupportFragmentManager().getFragment(outState, "fragment1");
        mFragments[2] = followFragment = (FollowFragment) getSupportFragmentManager().getFragment(outState, "fragment2");
        mFragments[3] = tradeFragment = (TradeFragment) getSupportFragmentManager().getFragment(outState, "fragment3");
        mFragments[4] = mineFragment = (MineFragment) getSupportFragmentManager().getFragment(outState, "fragment4");
        // Falls back to the home tab when no position was saved.
        tabPosition = outState.getInt("position", 0);
    }

    /**
     * Stores each non-null fragment under its index key so that recreation reuses the same
     * instances rather than adding a second set; null slots are skipped and simply have no key.
     */
    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        if (homeFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment0", homeFragment);
        }
        if (marketFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment1", marketFragment);
        }
        if (followFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment2", followFragment);
        }
        if (tradeFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment3", tradeFragment);
        }
        if (mineFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment4", mineFragment);
        }
        outState.putInt("position", tabPosition);
    }

    /**
     * Builds the tab bar, creates or recovers the five fragments, subscribes to tab and badge
     * events, then runs either the privacy dialog or the intent handlers before selecting the
     * starting tab.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContext.getWindow().setNavigationBarColor(getAppColor(R.color.bg2));
        }
        bottomLayout = findViewById(R.id.bottom_layout);
        tabMineDotV = findViewById(R.id.tab_mine_dot_v);
        // The string array has to hold at least five titles, one per tab id, or the loop below
        // throws an index error.
        String[] titles = getResources().getStringArray(R.array.app_tab);
        tabTitles = new AppCompatTextView[TAB_TITLE_IDS.length];
        tabIcons = new AppCompatImageView[TAB_TITLE_IDS.length];
        for (int i = 0; i < TAB_TITLE_IDS.length; i++) {
            tabTitles[i] = findViewById(TAB_TITLE_IDS[i]);
            tabTitles[i].setText(titles[i]);
            // The lambdas need an effectively final copy of the loop index, so each click listener
            // keeps its own tab number.
            final int index = i;
            tabTitles[i].setOnClickListener(view -> setCurrentTab(index));
            tabIcons[i] = findViewById(TAB_ICON_IDS[i]);
            tabIcons[i].setImageResource(TAB_NORMAL_RES_IDS[i]);
            tabIcons[i].setOnClickListener(view -> setCurrentTab(index));
        }
        // An extra view over the mine tab also selects index 4.
        findViewById(R.id.tab_mine_faker_v).setOnClickListener(view -> setCurrentTab(4));
        // On a fresh start all five fragments are created and added to the same container, with
        // the one at tabPosition (0 here) as the one to show.
        if (savedInstanceState == null) {
            mFragments[0] = homeFragment = HomeFragment.newInstance();
            mFragments[1] = marketFragment = MarketFragment.newInstance();
            mFragments[2] = followFragment = FollowFragment.newInstance();
            mFragments[3] = tradeFragment = TradeFragment.newInstance();
            mFragments[4] = mineFragment = MineFragment.newInstance();
            loadMultipleRootFragment(R.id.framelayout, tabPosition, mFragments);
        } else {
            mFragments[0] = homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment0");
            mFragments[1] = marketFragment = (MarketFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment1");
            mFragments[2] = followFragment = (FollowFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment2");
            mFragments[3] = tradeFragment = (TradeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment3");
            mFragments[4] = mineFragment = (MineFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment4");
            tabPosition = savedInstanceState.getInt("position", 0);
        }

        // Only the two market values switch to the market tab; any other string on this tag is
        // ignored.
        RxBus.getDefault().subscribe(this, "market_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (s.equals("market_common") || s.equals("market_senior")) {
                    setCurrentTab(1);
                }
            }
        });
        RxBus.getDefault().subscribe(this, "tag_follow", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                setCurrentTab(2);
            }
        });
        RxBus.getDefault().subscribe(this, "tag_trade", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                setCurrentTab(3);
            }
        });
        RxBus.getDefault().subscribe(this, "mine_statue", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                setCurrentTab(4);
            }
        });
        // Hides the badge for an empty string or "0" and shows it for any other text, e.g. "3"
        // makes it visible.
        RxBus.getDefault().subscribe(this, "tag_unread_num", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.isEmpty(s)) {
                    tabMineDotV.setVisibility(View.GONE);
                } else {
                    if (s.equals("0")) {
                        tabMineDotV.setVisibility(View.GONE);
                    } else {
                        tabMineDotV.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Until the policy is accepted, the dialog is shown and the intent handlers are skipped;
        // the dialog's accept button runs the update check but not these handlers.
        if (!SetManager.isShowPrivacyPolicy()) {
            showPrivacyDialog();
        } else {
            handlePushIntent(getIntent());
            handleLaunchScrrenIntent(getIntent());
            handleGuideIntent(getIntent());
            UpdateManager.getInstance().checkUpdate(true);
        }
        // Starts the referrer lookup three seconds after setup; the method returns at once if it
        // has already run.
        bottomLayout.postDelayed(MainActivity.this::getGooglePlayInstallReferrer, 3000);
        // When the referrer was fetched on an earlier launch, this makes the same upload check
        // that the lookup's callback makes.
        if (SetManager.isGetInstallReferrer()) {
            PublicRequestManager.checkWaitUploadInstallReferrer();
        }
        // Forced because tabPosition already equals the target, which would otherwise make
        // setCurrentTab return without applying the tab styling.
        setCurrentTab(tabPosition, true);
    }

    /**
     * Ignores a tap on the tab that is already selected.
     */
    private void setCurrentTab(int newPosition) {
        setCurrentTab(newPosition, false);
    }

    /**
     * Shows the target fragment, hides the current one and recolors every tab. Example: from tab 2
     * to tab 0, mFragments[0] is shown, mFragments[2] hidden, tab 0 gets the theme color and
     * yellow icon, and tabs 1 to 4 get grey text and light icons. With focus true the same-tab
     * check is skipped.
     */
    private void setCurrentTab(int newPosition, boolean focus) {
        if (!focus) {
            if (newPosition == tabPosition) {
                return;
            }
        }
        // The status bar icon mode is set again on each switch to follow the current night-mode
        // setting.
        if (UIModeUtil.isNightMode(mContext)) {
            StatusBarUtil.setDarkMode(mContext);
        } else {
            StatusBarUtil.setLightMode(mContext);
        }
        showHideFragment(mFragments[newPosition], mFragments[tabPosition]);
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == newPosition) {
                tabTitles[i].setTextColor(getAppColor(R.color.theme));
                tabIcons[i].setImageResource(TAB_SELECTED_RES_IDS[i]);
                continue;
            }
            tabTitles[i].setTextColor(getAppColor(R.color.c_979dab));
            tabIcons[i].setImageResource(TAB_NORMAL_RES_IDS[i]);
        }
        // Updated last, because showHideFragment above needs the old index to know which fragment
        // to hide.
        tabPosition = newPosition;
    }

    /**
     * Decline stores false and exits the whole app. Accept stores true, enables the statistics
     * service and AppsFlyer collection and start-up, then runs the update check with true, the
     * same call initView makes when the policy was already accepted.
     */
    private void showPrivacyDialog() {
        PrivacyPolicyDialog.create().setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                SetManager.setShowPrivacyPolicy(false);
                ActivityManager.exitApplication();
            }

            @Override
            public void onPositiveClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                SetManager.setShowPrivacyPolicy(true);
                StatService.setAuthorizedState(AppUtils.getAppContext(), true);
                AppsFlyerLib.getInstance().setCollectAndroidID(true);
                AppsFlyerLib.getInstance().start(mContext);
                UpdateManager.getInstance().checkUpdate(true);
            }
        }).showDialogFragment(getSupportFragmentManager());
    }

    /**
     * Runs the same three intent handlers as initView, without the privacy check, for intents
     * delivered to an existing instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
        handleLaunchScrrenIntent(intent);
        handleGuideIntent(intent);
    }

    /**
     * After the first resume the follow guide is shown 800 ms later if SetManager asks for it, and
     * the update check runs with false, unlike the true passed in initView and the dialog.
     */
    @Override
    protected void firstResumed() {
        super.firstResumed();
        if (SetManager.showFollowGuide()) {
            bottomLayout.postDelayed(MainActivity.this::showHightLight, 800);
        }
        if (SetManager.isShowPrivacyPolicy()) {
            UpdateManager.getInstance().checkUpdate(false);
        }

    }

    /**
     * The push check runs on each start once the policy is accepted, and is passed this class's
     * simple name.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (SetManager.isShowPrivacyPolicy()) {
            PushHandlerActivity.checkPush(this.getClass().getSimpleName(), mContext);
        }
    }

    /**
     * In landscape every key goes to the default handling. Otherwise back on a non-home tab
     * switches to home and returns false without calling super; back on home goes to exit().
     * Example: on tab 3, back shows home, a second back shows the hint, a third within two seconds
     * quits.
     */
    public boolean onKeyDown(int key, KeyEvent event) {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return super.onKeyDown(key, event);
        }
        if (KeyEvent.KEYCODE_BACK == key) {
            if (tabPosition != 0) {
                setCurrentTab(0);
                return false;
            }
            exit();
            return true;
        }
        return super.onKeyDown(key, event);
    }


    /**
     * Held in a field so that the click listeners inside the guide can remove the overlay they
     * belong to.
     */
    private HighLight mHighLight;

    /**
     * Builds an overlay that highlights R.id.holder_v with the guide_follow_item_one layout. The
     * skip button and the animation view in that layout both remove the overlay and call
     * SetManager.updateFollowGuide.
     */
    private void showHightLight() {
        mHighLight = new HighLight(mContext).autoRemove(false).intercept(true).enableNext()
                .setOnNextCallback((v, bottomNext, rightNext) -> {
                    v.findViewById(R.id.skip_sb).setOnClickListener(view -> {
                        mHighLight.remove();
                        SetManager.updateFollowGuide();
                    });
                    v.findViewById(R.id.lottie_view_1).setOnClickListener(view -> {
                        mHighLight.remove();
                        SetManager.updateFollowGuide();
                    });
                })
                .addHighLight(R.id.holder_v, R.layout.guide_follow_item_one, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Places the guide layout with no right margin and a bottom margin of 9 dp
                        // converted to pixels.
                        marginInfo.rightMargin = 0;
                        marginInfo.bottomMargin = DensityUtil.dp2px(9);
                    }
                }, new RectLightShape(0, 0, 0, 0, 0));

        mHighLight.show();
    }

    /**
     * Two-press exit with a 2000 ms window. Example: first press at t=10000 with mExitTime 0 shows
     * the hint and stores 10000; a press at 11500 (1500 ms later) exits; a press at 12500 instead
     * shows the hint again and restarts the window.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Snackbar snackbar = Snackbar.make(bottomLayout, R.string.s_app_finish, Snackbar.LENGTH_LONG).setAction("Action", null);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getAppColor(R.color.theme));
            snackbar.setActionTextColor(getAppColor(R.color.c_ffffff));
            snackbar.show();
            mExitTime = System.currentTimeMillis();
        } else {
            ActivityManager.exitApplication();
        }
    }

    /**
     * Forwards each result to every non-null fragment in the manager, so each fragment gets
     * results from all request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * An "index" from 0 to 4 selects that tab; a missing extra reads as -1 and, like any value out
     * of range, changes nothing. Any non-empty "login" value triggers the login helper. Exceptions
     * are printed and swallowed so a malformed intent cannot stop startup.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            int errorCode = intent.getIntExtra("index", -1);
            if (errorCode >= 0 && errorCode <= 4) {
                setCurrentTab(errorCode);
            }
            String isPush = intent.getStringExtra("login");

            if (!TextUtils.isEmpty(isPush)) {
                LoginHelperManager.isGoLogin(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "splash" equal to "1" goes to the login helper and ends handling. Otherwise the
     * launch-screen entity's jump type picks an action; a missing entity, an empty jump type or an
     * unlisted type does nothing.
     */
    private void handleLaunchScrrenIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String guide = intent.getStringExtra("splash");
            if (!TextUtils.isEmpty(guide) && TextUtils.equals(guide, "1")) {
                LoginHelperManager.isGoLogin(mContext);
                return;
            }
            LaunchScreenEntity.DataBean launchScreenEntityData = (LaunchScreenEntity.DataBean) intent.getSerializableExtra("launchScreen");
            if (launchScreenEntityData == null) {
                return;
            }
            String jumpType = launchScreenEntityData.getJumpType();
            if (TextUtils.isEmpty(jumpType)) {
                return;
            }
            // Cases 1 and 2 switch to the trade tab and, one second later on the main thread,
            // refresh it and post a chart or position event under "tag_trade". Cases 6, 7 and 11
            // need a login and otherwise fall back to the home tab; 13, 14 and 15 do nothing when
            // logged out.
            switch (jumpType) {
                case "1":
                    setCurrentTab(3);
                    // The timer is observed on the main thread because its callback touches a
                    // fragment and posts a UI event; the disposable is handed to the presenter.
                    Disposable d1 = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                tradeFragment.onSupportVisible();
                                RxBus.getDefault().post("event_chart", "tag_trade");
                            });
                    getPresenter().add(d1);
                    break;
                case "2":
                    setCurrentTab(3);
                    Disposable d2 = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                tradeFragment.onSupportVisible();
                                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                            });
                    getPresenter().add(d2);
                    break;
                case "3":
                    DiscoverActivity.start(mContext);
                    break;
                case "6":
                    if (UserInfoManager.isLogin()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("index", "0");
                        NotificationsActivity.start(mContext, map);
                    } else {
                        setCurrentTab(0);
                        Disposable d3 = Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    homeFragment.onSupportVisible();
                                });
                        getPresenter().add(d3);
                    }
                    break;
                case "7":
                    if (UserInfoManager.isLogin()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("index", "1");
                        NotificationsActivity.start(mContext, map);
                    } else {
                        setCurrentTab(0);
                        Disposable d4 = Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    homeFragment.onSupportVisible();
                                });
                        getPresenter().add(d4);
                    }
                    break;
                case "9":
                    setCurrentTab(0);
                    Disposable d5 = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                homeFragment.onSupportVisible();
                            });
                    getPresenter().add(d5);
                    break;
                case "11":
                    if (UserInfoManager.isLogin()) {
                        UserInfoManager.startDepositForCheck(mContext);
                    } else {
                        setCurrentTab(0);
                        Disposable d6 = Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    homeFragment.onSupportVisible();
                                });
                        getPresenter().add(d6);
                    }
                    break;
                case "13":
                    if (UserInfoManager.isLogin()) {
                        UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                    }
                    break;
                case "14":
                    if (UserInfoManager.isLogin()) {
                        UserInfoManager.startWithdrawForCheck(mContext);
                    }
                    break;
                case "15":
                    if (UserInfoManager.isLogin()) {
                        Map<String, Integer> map = new HashMap<>();
                        map.put("tabIndex", 0);
                        RechargeWithdrawRecordActivity.start(mContext, map);
                    }
                    break;
                case "17":
                    LoginHelperManager.isGoLogin(mContext);
                    break;
                case "16":
                    setCurrentTab(4);
                    Disposable d7 = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                mineFragment.onSupportVisible();
                            });
                    getPresenter().add(d7);
                    break;
                // Opens the quotation screen with the symbol and display name from the entity's
                // params; null params end handling with no action.
                case "8":
                    LaunchScreenEntity.DataBean.Params params = launchScreenEntityData.getParams();
                    if (params == null) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("symbol", params.getSymbol());
                    map.put("symbolName", params.getSymbolName());
                    QuotationDetailsActivity.startForPush(mContext, map);
                    break;
                // Opens the entity's URL through PublicRequestManager.toWeb with an empty title;
                // an empty URL does nothing.
                case "99":
                    String link = launchScreenEntityData.getUrl();
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    PublicRequestManager.toWeb(mContext, "", link);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jump type "99" opens the "link" URL in WebCommonActivity only when
     * LoginHelperManager.isGoLogin returns true and the link is not empty; any other non-empty
     * jump type just calls isGoLogin.
     */
    private void handleGuideIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String jumpType = intent.getStringExtra("jumpType");
            if (TextUtils.isEmpty(jumpType)) {
                return;
            }
            if (TextUtils.equals(jumpType,"99")) {
                String url = intent.getStringExtra("link");
                if (LoginHelperManager.isGoLogin(mContext)) {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    // The raw link is passed through ApiManager.getHtmlName with an empty second
                    // argument before being used as the page URL.
                    map.put("mWebUrl", ApiManager.getHtmlName(url, ""));
                    WebCommonActivity.start(mContext, map);
                }
            } else {
                LoginHelperManager.isGoLogin(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer version of the launch-screen dispatch: states 1, 2, 3, 6, 7, 9, 11, 13, 14, 15 and
     * 17 act as the matching string cases above. State 8 is not handled here, and 99 opens
     * WebCommonActivity with an empty "mTitle" and a getHtmlName-wrapped URL instead of calling
     * toWeb. The url argument is read only for 99, and selectNum is not read at all.
     */
    public void floatingIntent(int intentState, String url, int selectNum) {
        try {
            if (intentState == 1) {
                setCurrentTab(3);
                Disposable d1 = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            tradeFragment.onSupportVisible();
                            RxBus.getDefault().post("event_chart", "tag_trade");
                        });
                getPresenter().add(d1);
            } else if (intentState == 2) {
                setCurrentTab(3);
                Disposable d2 = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            tradeFragment.onSupportVisible();
                            RxBus.getDefault().post("event_order_position_live", "tag_trade");
                        });
                getPresenter().add(d2);
            } else if (intentState == 3) {
                DiscoverActivity.start(mContext);
            } else if (intentState == 6) {
                if (UserInfoManager.isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("index", "0");
                    NotificationsActivity.start(mContext, map);
                } else {
                    setCurrentTab(0);
                    Disposable d3 = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                homeFragment.onSupportVisible();
                            });
                    getPresenter().add(d3);
                }
            } else if (intentState == 7) {
                if (UserInfoManager.isLogin()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("index", "1");
                    NotificationsActivity.start(mContext, map);
                } else {
                    setCurrentTab(0);
                    Disposable d4 = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                homeFragment.onSupportVisible();
                            });
                    getPresenter().add(d4);
                }
            } else if (intentState == 9) {
                setCurrentTab(0);
                Disposable d5 = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            homeFragment.onSupportVisible();
                        });
                getPresenter().add(d5);
            } else if (intentState == 11) {
                if (UserInfoManager.isLogin()) {
                    UserInfoManager.startDepositForCheck(mContext);
                } else {
                    setCurrentTab(0);
                    Disposable d6 = Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                homeFragment.onSupportVisible();
                            });
                    getPresenter().add(d6);
                }
            } else if (intentState == 13) {
                if (UserInfoManager.isLogin()) {
                    UserInfoManager.openAccount(mContext, SetManager.getOstatus());
                }
            } else if (intentState == 14) {
                if (UserInfoManager.isLogin()) {
                    UserInfoManager.startWithdrawForCheck(mContext);
                }
            } else if (intentState == 15) {
                if (UserInfoManager.isLogin()) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("tabIndex", 0);
                    RechargeWithdrawRecordActivity.start(mContext, map);
                }
            } else if (intentState == 17) {
                LoginHelperManager.isGoLogin(mContext);
            } else if (intentState == 99) {
                // An empty URL for state 99 ends the call without opening anything.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("mTitle", "");
                map.put("mWebUrl", ApiManager.getHtmlName(url, ""));
                WebCommonActivity.start(mContext, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the Play install referrer at most until a setup result arrives: the callback sets
     * the flag first for every response code, so the guard at the top skips later lookups even
     * after FEATURE_NOT_SUPPORTED or SERVICE_UNAVAILABLE. A disconnect alone does not set the
     * flag.
     */
    private void getGooglePlayInstallReferrer() {
        if (SetManager.isGetInstallReferrer()) {
            return;
        }
        if (referrerClient == null) {
            referrerClient = InstallReferrerClient.newBuilder(this).build();
        }
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                SetManager.setIsGetInstallReferrer(true);
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            LogUtils.d("InstallReferrer", "Get install referrer url: " + referrerUrl);
                            // Splits the referrer query on '&' and keeps the first part containing
                            // "utm_content=", with that text removed. Example:
                            // "utm_source=ads&utm_content=abc123" stores "abc123"; a referrer
                            // without utm_content stores nothing.
                            String[] referrerDetails = referrerUrl.split("&");
                            for (String referrerDetail : referrerDetails) {
                                if (referrerDetail.contains("utm_content=")) {
                                    SetManager.setInstallReferrerId(referrerDetail.replace("utm_content=", ""));
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            LogUtils.d("InstallReferrer", "Get install referrer error, " + e.toString());
                        } finally {
                            // The connection is closed in a finally block so that a failed read
                            // still releases it; a failure to close is only logged.
                            try {
                                referrerClient.endConnection();
                            } catch (Exception e) {
                                LogUtils.d("InstallReferrer", "End Connection error, " + e.toString());
                            }
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        LogUtils.d("InstallReferrer", "Start connection error (FEATURE_NOT_SUPPORTED), API not available on the current Play Store app.");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        LogUtils.d("InstallReferrer", "Start connection error (SERVICE_UNAVAILABLE), Connection couldn't be established.");
                        break;
                }
                // Runs after every response code, including the failures, so the upload check is
                // tried whether or not an id was stored.
                PublicRequestManager.checkWaitUploadInstallReferrer();
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
                LogUtils.d("InstallReferrer", "Start connection error (installReferrerServiceDisconnected)");
            }
        });
    }
}
