/*
 * Runs a four-page identity-verification flow inside a pager that cannot be swiped, and draws a
 * three-step progress bar above it. The `status` field holds the current page index. It starts
 * from the "status" intent extra and is updated by the page listener. It drives both the step bar
 * (`changeTab`) and the back-button behaviour. The presenter is asked for a banner and for basic
 * auth info, and the public show methods take those responses. Other code can move between pages
 * through `changeStatus` and the two result launchers exposed by getters.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.melmero.advance.face.FaceManager;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.model.entity.AuthBasicInfoEntity;
import com.melmero.advance.mvp.model.entity.IdentityBannerEntity;
import com.melmero.advance.mvp.presenter.RealNameAuthenticationPresenter;
import com.melmero.advance.mvp.ui.adapter.CommonPagerAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationFinishFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationSubmitSignatureFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadIdCardFragment;
import com.melmero.advance.mvp.ui.fragment.RealNameAuthenticationUploadInfoFragment;
import com.melmero.advance.proxy.ClickProxy;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.view.HackyViewPager;
import com.module.mvp.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the verification pages. The presenter given in the annotation performs the banner and
 * basic-info requests.
 */
@RequiresPresenter(RealNameAuthenticationPresenter.class)
public class RealNameAuthenticationActivity extends BaseToolbarActivity<RealNameAuthenticationPresenter> {

    protected AppCompatImageView bannerAciv;
    protected Toolbar toolbar;
    protected AppBarLayout tradeAppbarlayout;
    protected HackyViewPager hvp;
    protected AppCompatButton oneAcb;
    protected View leftView;
    protected AppCompatButton twoAcb;
    protected View rightView;
    protected AppCompatButton threeAcb;
    protected AppCompatImageView leftAciv;
    protected AppCompatImageView rightAciv;
    protected AppCompatTextView toolbarTvCenter;
    protected RealNameAuthenticationUploadInfoFragment realNameAuthenticationUploadInfoFragment;
    protected RealNameAuthenticationUploadIdCardFragment realNameAuthenticationUploadIdCardFragment;
    protected RealNameAuthenticationSubmitSignatureFragment realNameAuthenticationSubmitSignatureFragment;
    protected RealNameAuthenticationFinishFragment realNameAuthenticationFinishFragment;
    /**
     * Index of the page on screen, from 0 to 3. `changeTab` and `onBackPressedSupport` only act on
     * these four values.
     */
    private int status;
    /**
     * Starts empty rather than null, so `isCN` and `isVN` return false until a real area code
     * arrives.
     */
    private String mobileAreaCode = "";
    private ActivityResultLauncher<Intent> overAgeLauncher;
    private ActivityResultLauncher<Intent> checkVideoLauncher;

    /**
     * Copies each map entry into the intent as an Integer extra. A null map starts the activity
     * with no extras. For example, {"status": 2} opens the flow on page index 2, the signature
     * page.
     */
    public static void start(Context context, Map<String, Integer> map) {
        Intent intent = new Intent(context, RealNameAuthenticationActivity.class);
        if (map != null) {
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        status = OptionalManager.getIntentIntegerExtra(mContext, "status");

        // Result launchers must be registered before the activity is started, so both are created
        // here during setup rather than when they are needed.
        overAgeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                // On success, stores the current area code again, moves to page 1 (ID-card upload)
                // and refreshes the common data.
                setMobileAreaCode(mobileAreaCode);
                changeStatus(1);
                PublicRequestManager.requestCommon(false, false);
            }
        });

        // Only a RESULT_OK result moves the flow on to page 2. Any other result leaves the current
        // page as it is.
        checkVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                changeStatus(2);
            }
        });

        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbar = findViewById(R.id.toolbar);
        tradeAppbarlayout = findViewById(R.id.trade_appbarlayout);
        hvp = findViewById(R.id.hvp);
        oneAcb = findViewById(R.id.one_acb);
        leftView = findViewById(R.id.left_view);
        twoAcb = findViewById(R.id.two_acb);
        rightView = findViewById(R.id.right_view);
        threeAcb = findViewById(R.id.three_acb);
        leftAciv = findViewById(R.id.left_aciv);
        rightAciv = findViewById(R.id.right_aciv);
        bannerAciv = findViewById(R.id.banner_aciv);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_real_name_authentication);

        // Draws the step bar for the initial status now. The listener is added only after
        // `setCurrentItem` below, so it will not fire for the first page.
        changeTab();

        realNameAuthenticationUploadInfoFragment = RealNameAuthenticationUploadInfoFragment.newInstance();
        realNameAuthenticationUploadIdCardFragment = RealNameAuthenticationUploadIdCardFragment.newInstance();
        realNameAuthenticationSubmitSignatureFragment = RealNameAuthenticationSubmitSignatureFragment.newInstance();
        realNameAuthenticationFinishFragment = RealNameAuthenticationFinishFragment.newInstance();
        Fragment[] fragments = {realNameAuthenticationUploadInfoFragment, realNameAuthenticationUploadIdCardFragment, realNameAuthenticationSubmitSignatureFragment, realNameAuthenticationFinishFragment};
        // Titles line up with the fragments by index. Pages 1 and 2 share the same title, and this
        // order must match the status values that `changeTab` handles.
        String[] titles = {getString(R.string.s_base_info), getString(R.string.s_authentication), getString(R.string.s_authentication), getString(R.string.s_agreement_signed)};
        // Swiping is turned off, so the page only changes through `setCurrentItem` calls such as
        // `changeStatus`.
        hvp.setIsScrollable(false);
        hvp.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles));

        hvp.setCurrentItem(status);

        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps `status` matched to the page actually shown, so the step bar and back
                // handling follow each move.
                status = position;
                changeTab();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both requests run on every setup. Their results reach `showIdentityBannerEntity` and
        // `showAuthBasicInfo`.
        getPresenter().requestBanner();
        getPresenter().requestAuthBasicInfo();

        // Sets up the face SDK licence for the verification pages. `onDestroy` releases the SDK
        // again.
        FaceManager.initLicense(mContext);

        App.appsflyerLog("app_enter_user_verify_page");
    }

    /**
     * Paints three step buttons, two connector views and two marker images from `status`. Page 0
     * lights step one only and shows the left marker. Page 1 lights steps one and two, colours the
     * first connector and shows the right marker. Pages 2 and 3 light everything. Any other value
     * leaves the views unchanged.
     */
    private void changeTab() {
        if (status == 0) {
            oneAcb.setBackgroundResource(R.drawable.step_light_bg);
            leftView.setBackgroundColor(getAppColor(R.color.input_border));
            leftAciv.setVisibility(View.VISIBLE);
            twoAcb.setBackgroundResource(R.drawable.step_grey_bg);
            rightView.setBackgroundColor(getAppColor(R.color.input_border));
            rightAciv.setVisibility(View.GONE);
            threeAcb.setBackgroundResource(R.drawable.step_grey_bg);
        } else if (status == 1) {
            oneAcb.setBackgroundResource(R.drawable.step_light_bg);
            leftView.setBackgroundColor(getAppColor(R.color.theme));
            leftAciv.setVisibility(View.GONE);
            twoAcb.setBackgroundResource(R.drawable.step_light_bg);
            rightView.setBackgroundColor(getAppColor(R.color.input_border));
            rightAciv.setVisibility(View.VISIBLE);
            threeAcb.setBackgroundResource(R.drawable.step_grey_bg);
        } else if (status == 2) {
            oneAcb.setBackgroundResource(R.drawable.step_light_bg);
            leftView.setBackgroundColor(getAppColor(R.color.theme));
            leftAciv.setVisibility(View.GONE);
            twoAcb.setBackgroundResource(R.drawable.step_light_bg);
            rightView.setBackgroundColor(getAppColor(R.color.theme));
            rightAciv.setVisibility(View.GONE);
            threeAcb.setBackgroundResource(R.drawable.step_light_bg);
        } else if (status == 3) {
            oneAcb.setBackgroundResource(R.drawable.step_light_bg);
            leftView.setBackgroundColor(getAppColor(R.color.theme));
            leftAciv.setVisibility(View.GONE);
            twoAcb.setBackgroundResource(R.drawable.step_light_bg);
            rightView.setBackgroundColor(getAppColor(R.color.theme));
            rightAciv.setVisibility(View.GONE);
            threeAcb.setBackgroundResource(R.drawable.step_light_bg);
        }
    }

    public void setMobileAreaCode(String mobileAreaCode) {
        this.mobileAreaCode = mobileAreaCode;
    }

    /**
     * Removes every "+" before comparing, so both "+86" and "86" give true, while "0086" gives
     * false. A null code throws inside the try and returns false.
     */
    public boolean isCN() {
        try {
            return TextUtils.equals("86", mobileAreaCode.replace("+", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Works like `isCN` but checks for 84. For example, "+84" becomes "84" and returns true.
     */
    public boolean isVN() {
        try {
            return TextUtils.equals("84", mobileAreaCode.replace("+", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only moves the pager. The listener then updates `status` and the step bar. If the page is
     * already on screen, ViewPager does not call the listener again.
     */
    public void changeStatus(int status) {
        hvp.setCurrentItem(status);
    }

    /**
     * The banner is shown only when the entity, its data and its image URL are all present.
     * Otherwise its visibility is left untouched. A click handler is added only when a link is
     * also present.
     */
    public void showIdentityBannerEntity(IdentityBannerEntity identityBannerEntity) {
        if (null != identityBannerEntity && null != identityBannerEntity.getData() && !TextUtils.isEmpty(identityBannerEntity.getData().getImg())) {
            bannerAciv.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, identityBannerEntity.getData().getImg(), bannerAciv);
            if (!TextUtils.isEmpty(identityBannerEntity.getData().getLink())) {
                bannerAciv.setOnClickListener(new ClickProxy(v -> {
                    // Builds the page address from the formatted link and opens it in the web
                    // activity with an empty title.
                    String webUrl = ApiManager.getHtmlName(ConvertUtil.formatString(identityBannerEntity.getData().getLink()), "");

                    Map<String, String> map = new HashMap<>();
                    map.put("mTitle", "");
                    map.put("mWebUrl", webUrl);
                    WebCommonActivity.start(mContext, map);
                }));
            }
        }
    }

    /**
     * Passes the response to the info page whether or not it succeeded. The rest runs only on
     * success.
     */
    public void showAuthBasicInfo(BaseEntity<AuthBasicInfoEntity> baseEntity) {
        if (null != realNameAuthenticationUploadInfoFragment) {
            realNameAuthenticationUploadInfoFragment.showAuthBasicInfo(baseEntity);
        }

        if (baseEntity.isSuccess()) {
            AuthBasicInfoEntity authBasicInfoEntity = baseEntity.getData();

            // An empty area code in the response does not overwrite the one already stored.
            if (!TextUtils.isEmpty(authBasicInfoEntity.getMobileAreaCode())) {
                setMobileAreaCode(authBasicInfoEntity.getMobileAreaCode());
            }

            // Tells subscribers on "tag_auth" that the area code may have changed, so they can
            // check `isCN` again.
            RxBus.getDefault().post("event_is_cn", "tag_auth");
        }
    }

    /**
     * On pages 0 and 1, a confirmation dialog appears, and page 2 uses a different title. In both
     * dialogs the left button closes the dialog and finishes the activity, while the right button
     * only closes the dialog. Page 3 finishes at once, and any other status ignores the back
     * press.
     */
    @Override
    public void onBackPressedSupport() {
        if (status == 0 || status == 1) {
            CommonTypeOneDialog.create().setTitle(getString(R.string.s_are_you_sure_authentication)).setLeft(getString(R.string.s_cruel_refused)).setRight(getString(R.string.s_continue_authentication)).setOnBackClickListener((v, dialog) -> {
                if (v.getId() == R.id.left_actv) {
                    dialog.dismiss();
                    finish();
                } else if (v.getId() == R.id.right_actv) {
                    dialog.dismiss();
                }
            }).setmDialogWidthRate(0.7f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true).showDialogFragment(getSupportFragmentManager());
        } else if (status == 2) {
            CommonTypeOneDialog.create().setTitle(getString(R.string.s_are_you_sure_authentication_end)).setLeft(getString(R.string.s_cruel_refused)).setRight(getString(R.string.s_continue_authentication)).setOnBackClickListener((v, dialog) -> {
                if (v.getId() == R.id.left_actv) {
                    dialog.dismiss();
                    finish();
                } else if (v.getId() == R.id.right_actv) {
                    dialog.dismiss();
                }
            }).setmDialogWidthRate(0.7f).setmDialogHeightRate(0).setmDimAmount(0.5f).setmGravity(Gravity.CENTER).setmCancelOutside(true).showDialogFragment(getSupportFragmentManager());
        } else if (status == 3) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Refreshes the common data again after leaving, then releases the face SDK set up in
        // `initView`.
        super.onDestroy();
        PublicRequestManager.requestCommon(false, false);

        FaceSDKManager.getInstance().release();
    }

    /**
     * Collapses the app bar, including the banner, with animation.
     */
    public void collapsed() {
        tradeAppbarlayout.setExpanded(false, true);
    }

    /**
     * Gives other code the launcher whose OK result moves the flow to page 1.
     */
    public ActivityResultLauncher<Intent> getOverAgeLauncher() {
        return overAgeLauncher;
    }

    /**
     * Gives other code the launcher whose OK result moves the flow to page 2.
     */
    public ActivityResultLauncher<Intent> getCheckVideoLauncher() {
        return checkVideoLauncher;
    }
}
