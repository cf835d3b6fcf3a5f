/*
 * Opening screen that hides the system bars, fires the startup requests through the presenter and
 * PublicRequestManager, and then sends the user to MainActivity or GuideActivity. A fallback
 * timer, 2 s after the first-run language dialog or 3 s otherwise, opens MainActivity unless
 * another path has already claimed navigation. The presenter reports results to the show methods,
 * and those set isNormalJump to take over navigation. The guide path, the countdown path and the
 * tap-to-jump path all use that flag to stop the timer from starting a second navigation.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AppGuideEntity;
import com.melmero.advance.mvp.model.entity.LaunchScreenEntity;
import com.melmero.advance.mvp.presenter.SplashPresenter;
import com.melmero.advance.mvp.ui.dialog.LanguageFirstSelectDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.module.base.activity.BaseActivity;
import com.module.common.glide.GlideApp;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(SplashPresenter.class)
public class SplashActivity extends BaseActivity<SplashPresenter> {
    protected AppCompatImageView launchScreenIv;
    protected SuperButton jumpOverSb;
    private AppCompatImageView logoAciv;

    /**
     * Set to true only when the fallback timer fires; showLaunchScreenEntityError uses it to tell
     * whether the timer has already passed.
     */
    private boolean isCountDownOver = false;//默认开屏界面超时未显示
    /**
     * Set to true when the guide, a launch-screen countdown or a launch-screen tap takes over
     * navigation; while it stays false, the fallback timer opens MainActivity.
     */
    private boolean isNormalJump = false;//默认没开屏界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive flags are applied to the decor view before the base class sets up the
        // layout.
        hideBottomUIMenu();
        super.onCreate(savedInstanceState);
    }

    protected void hideBottomUIMenu() {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Below KITKAT, the visibility is first set to View.GONE and then to the full flag set; on
        // newer versions only the flag set is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View view = this.getWindow().getDecorView();
            view.setSystemUiVisibility(View.GONE);
            view.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When the app task already exists and the launcher icon starts this activity again, it
        // finishes at once. No views are bound and no requests are sent, so a running task does
        // not get a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        launchScreenIv = findViewById(R.id.launch_screen_iv);
        jumpOverSb = findViewById(R.id.jump_over_sb);
        logoAciv = findViewById(R.id.logo_aciv);

        // An empty stored first-install version marks a first run. In that case the language
        // dialog must be dismissed before any request or timer starts.
        if (TextUtils.isEmpty(UserInfoManager.getFirstInstallVersion())) {
            LanguageFirstSelectDialog.create()
                    .setOnBackClickListener(new LanguageFirstSelectDialog.OnBackClickListener() {
                        @Override
                        public void backClick(View v, LanguageFirstSelectDialog dialog) {
                            dialog.dismiss();
                            // A fixed version string is saved, so later launches skip the dialog
                            // and take the else branch.
                            UserInfoManager.saveFirstInstallVersion("1.5.5");
                            getPresenter().requestSplashData();
                            launchRequest();
                            // This first-run timer is 2 s, shorter than the normal 3 s, because
                            // the user has already waited on the dialog.
                            Disposable disposable =
                                    Observable.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    // Opens MainActivity only if neither the guide, a
                                                    // countdown nor a tap has set isNormalJump first.
                                                    isCountDownOver = true;
                                                    if (!isNormalJump)
                                                        startMainActivity(0, null);
                                                }
                                            });
                            // The subscription is registered with the presenter, so it is tracked
                            // together with the presenter's other subscriptions.
                            getPresenter().add(disposable);
                        }
                    })
                    .setmDialogWidthRate(0.6f)
                    .setmDialogHeightRate(0f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(false)
                    .setmKeycodeBack(false)
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            getPresenter().requestSplashData();
            launchRequest();
            Disposable disposable =
                    Observable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    isCountDownOver = true;
                                    if (!isNormalJump)
                                        startMainActivity(0, null);
                                }
                            });
            getPresenter().add(disposable);
        }
    }

    @Override
    protected boolean normalPage() {
        return false;
    }

    /**
     * Each call here starts independently of the splash flow, and none of them changes the
     * navigation flags. The app-start report is sent only for a logged-in user.
     */
    private void launchRequest() {
        //网页代理转换
        PublicRequestManager.requestWebProxy();

        //基础公共参数
        PublicRequestManager.requestCommon(false, false);

        //上报设备信息
        PublicRequestManager.requestSetDevice();

        //app启动
        if (UserInfoManager.isLogin())
            PublicRequestManager.requestAppOprt("appStart");

        //初始化一些设置
        PublicRequestManager.initSettings();
    }

    /**
     * Shows the guide only when the list is non-empty and its version differs from the stored
     * guide version. Any null or empty level returns early and leaves navigation to the timer.
     */
    public void showAppGuideEntity(AppGuideEntity appGuideEntity) {
        if (null == appGuideEntity) return;
        if (null == appGuideEntity.getData()) return;
        if (null == appGuideEntity.getData().getList()) return;
        if (appGuideEntity.getData().getList().isEmpty()) return;
        //若无更新，不显示引导页
        if (appGuideEntity.getData().getVersion().equals(SetManager.getGuideVersion())) return;
        // The flag is set before finish() so the pending timer does not also open MainActivity.
        // Storing the version means the same guide is shown once.
        isNormalJump = true;
        SetManager.setGuideVersion(appGuideEntity.getData().getVersion());
        GuideActivity.start(mContext,
                appGuideEntity.getData().getList(),
                appGuideEntity.getData().getBtnList());
        finish();
    }

    /**
     * Returns early if the entity or its data is null. Otherwise it shows the logo and the image,
     * and optionally starts a countdown and binds a tap target.
     */
    public void showLaunchScreenEntity(LaunchScreenEntity launchScreenEntity) {
        if (null == launchScreenEntity) return;
        if (null == launchScreenEntity.getData()) return;
        logoAciv.setVisibility(View.VISIBLE);
        launchScreenIv.setVisibility(View.VISIBLE);
        //显示倒计时
        final int countdown = launchScreenEntity.getData().getCountdown();
        // With countdown 0 or below, isNormalJump is not set here, so the fallback timer still
        // navigates.
        if (countdown > 0) {
            isNormalJump = true;
            // The interval emits 0, 1, 2… starting at once, and take(countdown) stops it after
            // countdown ticks. For example, countdown 3 shows 3, 2, 1 at 0 s, 1 s and 2 s, then
            // completes and opens MainActivity right after the third tick.
            Disposable disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .take(countdown)
                    .map(l -> countdown - l)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(l -> {
                        jumpOverSb.setText(getString(R.string.s_jump_over, l));
                        jumpOverSb.setVisibility(View.VISIBLE);
                    })
                    .doOnComplete(() -> startMainActivity(0, null))
                    .subscribe();
            getPresenter().add(disposable);
            jumpOverSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disposing first stops the countdown, so its completion cannot open
                    // MainActivity a second time after the skip.
                    disposable.dispose();
                    jumpOverSb.setVisibility(View.GONE);
                    startMainActivity(0, null);
                }
            }));
        }
        //加载图片
        if (!TextUtils.isEmpty(launchScreenEntity.getData().getImg())) {
            GlideApp.with(mContext)
                    .load(ConvertUtil.formatString(launchScreenEntity.getData().getImg()))
                    .transition(DrawableTransitionOptions.withCrossFade())//渐变动画
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原始数据和加载的数据
                    .into(launchScreenIv);
        }

        //点击跳转
        if (!TextUtils.equals("0", launchScreenEntity.getData().getJumpType())) {
            launchScreenIv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNormalJump = true;
                    startMainActivity(1, launchScreenEntity.getData());
                }
            }));
        }
    }

    /**
     * If the timer has not fired yet, nothing happens and the timer still navigates later. After
     * the timer has fired, the error itself marks navigation and opens MainActivity.
     */
    public void showLaunchScreenEntityError() {
        if (!isCountDownOver) return;
        isNormalJump = true;
        startMainActivity(0, null);
    }

    /**
     * Changes no flag, so after a guide failure the timer or the launch-screen result still
     * decides navigation.
     */
    public void showAppGuideEntityError() {
    }

    /**
     * Type 0 passes the extra splash=1; any other type hands the launch-screen data to
     * startFromLaunchScreen. Both cases finish this activity.
     */
    private void startMainActivity(int type, LaunchScreenEntity.DataBean data) {
        if (type == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("splash", "1");//标记启动页开启
            MainActivity.start(mContext, map);//正常启动
        } else {
            MainActivity.startFromLaunchScreen(mContext, data);
        }
        finish();
    }
}
