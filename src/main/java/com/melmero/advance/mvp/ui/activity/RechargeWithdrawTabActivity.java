/*
 * Shows the deposit or withdrawal channels for one currency as swipeable tabs. The page mode
 * (status), currency id and currency name come from the launching intent. refreshData asks the
 * presenter for the pay types, and showDepositWithdrawGetPayTypeEntity turns each recognised type
 * into a fragment, a title and a code kept in parallel lists behind a pager adapter. Keyboard
 * height changes reach the current withdrawal fragment only between onResume and onPause. In
 * deposit mode a first-time guide overlay may run once the tabs are built, and in withdrawal mode
 * a position check runs between onResume and onPause.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.DepositWithdrawGetPayTypeEntity;
import com.melmero.advance.mvp.model.entity.JudgeHavePosEntity;
import com.melmero.advance.mvp.presenter.RechargeWithdrawTabPresenter;
import com.melmero.advance.mvp.ui.fragment.RechargeInterBankDetailFragment;
import com.melmero.advance.mvp.ui.fragment.RechargeOTCFragment;
import com.melmero.advance.mvp.ui.fragment.RechargeOnChainDetailFragment;
import com.melmero.advance.mvp.ui.fragment.RechargeWireTransferAisleDetailFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawOTCFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawOnChainDetailFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawOnlineBankFragment;
import com.melmero.advance.mvp.ui.fragment.WithdrawWireTransferAisleDetailFragment;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.keyboard.KeyboardHeightObserver;
import com.module.common.util.keyboard.KeyboardHeightProvider;
import com.module.common.view.HackyViewPager;
import com.module.common.widget.guide.HighLight;
import com.module.common.widget.guide.position.OnBaseCallback;
import com.module.common.widget.guide.shape.RectLightShape;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.tablayout.SlidingTabLayout;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter type is given through the annotation, and getPresenter() gives access to it. The
 * public show methods below take the entities that match requestGetPayType and requestJudgeHasPos.
 */
@RequiresPresenter(RechargeWithdrawTabPresenter.class)
public class RechargeWithdrawTabActivity extends BaseToolbarActivity<RechargeWithdrawTabPresenter> implements KeyboardHeightObserver {

    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;
    protected AppCompatTextView toolbarTvRight2;
    protected Toolbar toolbar;
    protected SlidingTabLayout tabLayout;
    protected AppCompatTextView titleActv;
    protected HackyViewPager hvp;
    protected FrameLayout loadingLayout;
    protected LinearLayout emptyLayout;
    protected AppCompatTextView emptyActv;
    /**
     * Created in initView and started inside a posted runnable after layout. It has an observer
     * only between onResume and onPause and is closed in onDestroy.
     */
    private KeyboardHeightProvider mKeyboardHeightProvider;
    /**
     * Holds the overlay now showing, so its button listeners can remove it; each show method
     * replaces it.
     */
    private HighLight mHighLight;

    /**
     * Copies only Integer and String values into the intent and drops every other type without
     * notice. The keys read here are "status", "id" and "currency". For example, {"status": 2,
     * "id": 5, "currency": "ABC"} opens the withdrawal page for currency 5.
     */
    public static void start(Context context, Map<String, Object> params) {
        Intent intent = new Intent(context, RechargeWithdrawTabActivity.class);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    intent.putExtra(entry.getKey(), (String) entry.getValue());
                }
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_withdraw_tab;
    }

    @NonNull
    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int sysBarColor() {
        return 3;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            status = intent.getIntExtra("status", 1);
            currencyId = getIntent().getIntExtra("id", 0);
            currency = getIntent().getStringExtra("currency");
            // A null or empty name becomes "", so the title format never receives null.
            if (TextUtils.isEmpty(currency)) {
                currency = "";
            }
            if (status == 1) {
                toolbarTvCenter.setText(getString(R.string.s_recharge_1, currency));
            } else if (status == 2) {
                toolbarTvCenter.setText(getString(R.string.s_withdraw_1, currency));
            }
            refreshData();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Extras are read before the views are bound because the title text below depends on
        // status.
        if (getIntent() != null) {
            status = getIntent().getIntExtra("status", 1);
            currencyId = getIntent().getIntExtra("id", 0);
            currency = getIntent().getStringExtra("currency");
            if (TextUtils.isEmpty(currency)) {
                currency = "";
            }
        }

        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        toolbarTvRight2 = findViewById(R.id.toolbar_tv_right_2);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        titleActv = findViewById(R.id.title_actv);
        hvp = findViewById(R.id.hvp);
        loadingLayout = findViewById(R.id.loading_fl);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyActv = findViewById(R.id.empty_actv);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // A status other than 1 or 2 leaves the center title without text.
        if (status == 1) {
            toolbarTvCenter.setText(getString(R.string.s_recharge_1, currency));
        } else if (status == 2) {
            toolbarTvCenter.setText(getString(R.string.s_withdraw_1, currency));
        }
        //记录
        toolbarTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.navbar_icon_record_light, 0);
        toolbarTvRight.setOnClickListener(new ClickProxy(v -> {
            Map<String, Integer> params = new HashMap<>();
            // The record page opens on tab 0 for deposits and on tab 1 for any other status.
            params.put("tabIndex", status == 1 ? 0 : 1);
            RechargeWithdrawRecordActivity.start(mContext, params);
        }));
        //客服
        toolbarTvRight2.setVisibility(View.VISIBLE);
        toolbarTvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.navbar_icon_customer_light, 0);
        toolbarTvRight2.setOnClickListener(new ClickProxy(v -> PublicRequestManager.toCustomServiceWeb(mContext)));

        mKeyboardHeightProvider = new KeyboardHeightProvider(mContext);
        // Runs after the first layout pass, so getLeft on the second right icon returns a measured
        // position. The same margin on both sides keeps the center title centered and clear of
        // both right icons. For example, a 1080 px width, a left edge of 900 and 6 dp at density 3
        // (18 px) give 198 px per side.
        hvp.post(() -> {
            mKeyboardHeightProvider.start();
            int margin = DensityUtil.getWidth(mContext) - toolbarTvRight2.getLeft() + DensityUtil.dp2px(6);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarTvCenter.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            toolbarTvCenter.setLayoutParams(layoutParams);
        });
        initLanguageUI();
        refreshData();
    }

    /**
     * Uses a 30 dp tab strip for Chinese and 44 dp otherwise. showDepositWithdrawGetPayTypeEntity
     * raises it to 44 dp when there are more than three tabs.
     */
    private void initLanguageUI() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
        if (SetManager.isZh()) {
            layoutParams.height = DimenUtils.dpToPxInt(30);
        } else {
            layoutParams.height = DimenUtils.dpToPxInt(44);
        }
        tabLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void refreshData() {
        // Asks for the channels of the current mode and currency. The result arrives later through
        // showDepositWithdrawGetPayTypeEntity or showPayTypeListError.
        getPresenter().requestGetPayType(status, currencyId);
    }

    /**
     * status:1-充值 2-提现
     */
    private int status = 1;
    /**
     * 0 when the intent carries no "id".
     */
    private int currencyId = 0;
    private String currency = "";
    /**
     * Filled by showJudgeHavePosEntity. They keep their last values when a later response fails.
     */
    private boolean JudgeHavePos = false;
    private boolean JudgeHaveCredit = false;
    private String JudgeHavePosTips = "";
    /**
     * fragments and payTypes are parallel lists: index i holds the page and pay type code of tab
     * i. The current adapter holds this same list object, so clearing it also changes what the
     * adapter reports.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Integer> payTypes = new ArrayList<>();

    /**
     * Guide for a deposit page whose first tab is the online bank type. Touches are intercepted
     * and the overlay stays until a button removes it. Showing it marks the online-bank guide as
     * seen. Skip also marks the deposit guide as seen. Next chains to showHightLight while the
     * deposit guide is still pending.
     */
    private void showOnlineBankDepositHighlight() {
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(rootView -> {
                    //更新第一次进入标识
                    SetManager.updateOnlineBankDepositGuide();
                    rootView.findViewById(R.id.skip_sb).setOnClickListener(v -> {
                        mHighLight.remove();
                        //更新第一次进入标识
                        if (SetManager.showDepositGuide()) {
                            SetManager.updateDepositGuide();
                        }
                    });
                    rootView.findViewById(R.id.next_sb).setOnClickListener(v -> {
                        mHighLight.remove();
                        if (SetManager.showDepositGuide()) {
                            showHightLight();
                        }
                    });
                })
                .addHighLight(R.id.highlight_tab_holder_v, R.layout.guide_deposit_online_bank, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0;
                        // Sets the tip top 15 dp above the middle of the anchor. For example, a
                        // rect top of 200 and height of 100 at density 3 give 200 + 50 - 45 = 205.
                        marginInfo.topMargin = rectF.top + rectF.height() / 2 - DensityUtil.dp2px(15);
                    }
                }, new RectLightShape(0, 0, 0, 0, 0))
                .show();
    }

    /**
     * Same flow as the online-bank guide with the credit-card layout. It also marks the
     * online-bank guide flag as seen, so that single flag governs all three first-tab guides.
     */
    private void showCreditCardDepositHighlight() {
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(rootView -> {
                    //更新第一次进入标识
                    SetManager.updateOnlineBankDepositGuide();
                    rootView.findViewById(R.id.skip_sb).setOnClickListener(v -> {
                        mHighLight.remove();
                        //更新第一次进入标识
                        if (SetManager.showDepositGuide()) {
                            SetManager.updateDepositGuide();
                        }
                    });
                    rootView.findViewById(R.id.next_sb).setOnClickListener(v -> {
                        mHighLight.remove();
                        if (SetManager.showDepositGuide()) {
                            showHightLight();
                        }
                    });
                })
                .addHighLight(R.id.highlight_tab_holder_v, R.layout.guide_deposit_credit_card, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0;
                        marginInfo.topMargin = rectF.top + rectF.height() / 2 - DensityUtil.dp2px(15);
                    }
                }, new RectLightShape(0, 0, 0, 0, 0))
                .show();
    }

    /**
     * Same flow again with the OTC layout, and it also sets the online-bank guide flag.
     */
    private void showOTCDepositHighlight() {
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(rootView -> {
                    //更新第一次进入标识
                    SetManager.updateOnlineBankDepositGuide();
                    rootView.findViewById(R.id.skip_sb).setOnClickListener(v -> {
                        mHighLight.remove();
                        //更新第一次进入标识
                        if (SetManager.showDepositGuide()) {
                            SetManager.updateDepositGuide();
                        }
                    });
                    rootView.findViewById(R.id.next_sb).setOnClickListener(v -> {
                        mHighLight.remove();
                        if (SetManager.showDepositGuide()) {
                            showHightLight();
                        }
                    });
                })
                .addHighLight(R.id.highlight_tab_holder_v, R.layout.guide_deposit_otc, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = 0;
                        marginInfo.topMargin = rectF.top + rectF.height() / 2 - DensityUtil.dp2px(15);
                    }
                }, new RectLightShape(0, 0, 0, 0, 0))
                .show();
    }

    /**
     * Second-step guide anchored to the order holder view. Showing it marks the deposit guide as
     * seen, so it appears at most once, and Next only removes it.
     */
    private void showHightLight() {
        mHighLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true)
                .setOnShowCallback(rootView -> {
                    //更新第一次进入标识
                    SetManager.updateDepositGuide();
                    rootView.findViewById(R.id.next_sb).setOnClickListener(v -> mHighLight.remove());
                    LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.lottie_view_2);
                    lottieAnimationView.enableMergePathsForKitKatAndAbove(true);
                    ViewGroup.LayoutParams layoutParams = lottieAnimationView.getLayoutParams();
                    // The animation takes 250/375 of the screen width, and its height keeps a
                    // 250:155 ratio. For example, a 1080 px width gives 720 x 446, since 720 * 155
                    // / 250 = 446.4 is truncated.
                    layoutParams.width = (int) (DensityUtil.getWidth(mContext) * 250f / 375f);
                    layoutParams.height = layoutParams.width * 155 / 250;
                    lottieAnimationView.setLayoutParams(layoutParams);
                })
                .addHighLight(R.id.highlight_order_holder_v, R.layout.guide_deposit_item_two, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = DensityUtil.dp2px(4);
                        // Places the tip top 24 dp above the anchor's middle, 4 dp from the right
                        // edge.
                        marginInfo.topMargin = rectF.top + rectF.height() / 2 - DensityUtil.dp2px(24);
                    }
                }, new RectLightShape(0, 0, 0, 0, 0))
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is attached again on each resume and cleared in onPause, so no keyboard
        // callbacks reach a paused page.
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);

        // The position check exists only on the withdrawal page. It is started here and stopped in
        // onPause with the same status test.
        if (status == 2) {
            //是否存在持仓-提现页面用
            getPresenter().requestJudgeHasPos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);

        if (status == 2) {
            //是否存在持仓-提现页面用,停止
            getPresenter().stopJudgeHasPos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Safe to call without a null check because initView always creates the provider.
        mKeyboardHeightProvider.close();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Only withdrawal pages react. The height goes to the fragment of the selected tab when it
        // is one of the three withdrawal types that accept it. The OTC withdrawal fragment
        // receives nothing.
        if (status == 2) {
            int index = tabLayout.getCurrentTab();
            // Guards against a tab index with no fragment, for example when the list is empty
            // after a response with no known pay types.
            if (fragments.size() > index) {
                Fragment fragment = fragments.get(index);
                if (fragment instanceof WithdrawOnlineBankFragment) {
                    ((WithdrawOnlineBankFragment) fragment).onKeyboardHeightChanged(height);
                } else if (fragment instanceof WithdrawWireTransferAisleDetailFragment) {
                    ((WithdrawWireTransferAisleDetailFragment) fragment).onKeyboardHeightChanged(height);
                } else if (fragment instanceof WithdrawOnChainDetailFragment) {
                    ((WithdrawOnChainDetailFragment) fragment).onKeyboardHeightChanged(height);
                }
            }
        }
    }

    public void showJudgeHavePosEntity(JudgeHavePosEntity entity) {
        // Null or failed responses are ignored, so earlier values and the stored flags stay as
        // they were.
        if (entity != null && entity.getData() != null && entity.isSuccess()) {
            JudgeHavePos = entity.getData().isHasPos();
            JudgeHaveCredit = entity.getData().isHasCredit();
            JudgeHavePosTips = ConvertUtil.formatString(entity.getData().getTips());
            // Both flags are also saved through SetManager, besides the fields read by the getters
            // below.
            SetManager.saveHasPos(JudgeHavePos);
            SetManager.saveHasCredit(JudgeHaveCredit);
        }
    }

    /**
     * Maps a pay type code to a new fragment that receives the code and the current currency id.
     * Deposit codes are 1, 2, 3, 4 and 7, and withdrawal codes are 50 to 53. Any other code
     * returns null, and the caller then drops that entry.
     */
    private Fragment getFragment(int payType) {
        switch (payType) {
            case 1:
                // OTC
                return RechargeOTCFragment.newInstance(payType, currencyId);
            // Case 2 has no return and falls through to case 7, so both build the interbank
            // fragment, each with its own payType.
            case 2:
                // 线上银行
            case 7:
                // 信用卡
                return RechargeInterBankDetailFragment.newInstance(payType, currencyId);
            case 3:
                // 电汇通道
                return RechargeWireTransferAisleDetailFragment.newInstance(payType, currencyId);
            case 4:
                // 链上充值
                return RechargeOnChainDetailFragment.newInstance(payType, currencyId);
            case 50:
                // OTC-提现
                return WithdrawOTCFragment.newInstance(payType, currencyId);
            case 51:
                // 电汇通道-提现
                return WithdrawWireTransferAisleDetailFragment.newInstance(payType, currencyId);
            case 52:
                // 链上通道-提现
                return WithdrawOnChainDetailFragment.newInstance(payType, currencyId);
            case 53:
                // 线上通道-提现
                return WithdrawOnlineBankFragment.newInstance(payType, currencyId);
        }
        return null;
    }

    /**
     * Rebuilds every tab from a successful response, and a failed one goes to
     * showPayTypeListError. For example, a list with types 1, 9 and 3 drops 9 and gives two tabs
     * named after entries 1 and 3, with payTypes [1, 3].
     */
    public void showDepositWithdrawGetPayTypeEntity(DepositWithdrawGetPayTypeEntity entity) {
        if (entity.isSuccess()) {
            loadingLayout.setVisibility(View.GONE);
            List<DepositWithdrawGetPayTypeEntity.DataBean.ListBean> list = entity.getData().getList();
            // An empty list shows the empty view and returns before the lists or the adapter are
            // touched, so the old pages stay in place behind it.
            if (list.isEmpty()) {
                showEmptyView(true);
                return;
            }

            List<String> titles = new ArrayList<>();
            // Clears the lists that the current adapter also holds, then refills them with only
            // the recognised types.
            fragments.clear();
            payTypes.clear();
            for (DepositWithdrawGetPayTypeEntity.DataBean.ListBean listBean : list) {
                int payType = listBean.getPayType();
                Fragment fragment = getFragment(payType);
                if (fragment != null) {
                    titles.add(listBean.getName());
                    fragments.add(fragment);
                    payTypes.add(payType);
                }
            }

            if (fragments.isEmpty()) {
                // When no type is recognised, the adapter's shared list is now empty. Notifying it
                // makes the pager drop the old pages.
                if (hvp.getAdapter() != null) {
                    hvp.getAdapter().notifyDataSetChanged();
                }
                showEmptyView(true);
            } else {
                showEmptyView(false);
                // Creates a new adapter on each response. Its getItemPosition returns
                // POSITION_NONE, so pages from an earlier adapter are not reused.
                RechargeTabPagerAdapter adapter = new RechargeTabPagerAdapter(getSupportFragmentManager(), fragments, titles);
                hvp.setAdapter(adapter);
                // With the limit equal to the page count, every tab stays loaded, and its input
                // survives switching between tabs.
                hvp.setOffscreenPageLimit(adapter.getCount());
                tabLayout.setViewPager(hvp);

                // A single channel hides the tab strip and shows its name as a plain title
                // instead.
                if (fragments.size() == 1) {
                    tabLayout.setVisibility(View.GONE);
                    titleActv.setVisibility(View.VISIBLE);
                    titleActv.setText(titles.get(0));
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    titleActv.setVisibility(View.GONE);
                    titleActv.setText("");
                }

                if (fragments.size() > 3) {
                    // More than three tabs force the strip to 44 dp, overriding the 30 dp set by
                    // initLanguageUI.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
                    layoutParams.height = DimenUtils.dpToPxInt(44);
                    tabLayout.setLayoutParams(layoutParams);
                }

                // Guides appear only in deposit mode, and the first tab's pay type chooses which
                // one. For example, a first type of 3 matches none of the first three branches and
                // shows the second-step guide if the deposit guide is pending. Each guide is
                // posted 500 ms later on the tab strip, after the new pager and tabs are set.
                if (status == 1) {
                    if (payTypes.get(0) == 2 && SetManager.showOnlineBankDepositGuide()) {//线上银行
                        RechargeWithdrawTabActivity activity = RechargeWithdrawTabActivity.this;
                        tabLayout.postDelayed(activity::showOnlineBankDepositHighlight, 500);
                    } else if (payTypes.get(0) == 7 && SetManager.showOnlineBankDepositGuide()) {//信用卡
                        RechargeWithdrawTabActivity activity = RechargeWithdrawTabActivity.this;
                        tabLayout.postDelayed(activity::showCreditCardDepositHighlight, 500);
                    } else if (payTypes.get(0) == 1 && SetManager.showOnlineBankDepositGuide()) {//OTC
                        RechargeWithdrawTabActivity activity = RechargeWithdrawTabActivity.this;
                        tabLayout.postDelayed(activity::showOTCDepositHighlight, 500);
                    } else if (SetManager.showDepositGuide()) {
                        RechargeWithdrawTabActivity activity = RechargeWithdrawTabActivity.this;
                        tabLayout.postDelayed(activity::showHightLight, 500);
                    }
                }
            }
        } else {
            showPayTypeListError(entity.getMessage());
        }
    }

    public void showPayTypeListError(String msg) {
        loadingLayout.setVisibility(View.GONE);
        // TextUtils.isEmpty treats null as empty, so a null or blank message shows the
        // network-error string.
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.s_network_error_go_setting) : msg);
        // On error the empty view is hidden rather than shown, and only the toast reports the
        // failure.
        showEmptyView(false);
    }

    /**
     * The empty-view text depends on status. Any other status keeps whatever text the view already
     * had.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            if (status == 1) {
                emptyActv.setText(R.string.s_no_recharge_channels);
            } else if (status == 2) {
                emptyActv.setText(R.string.s_no_withdraw_channels);
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public boolean isJudgeHavePos() {
        return JudgeHavePos;
    }

    public boolean isJudgeHaveCredit() {
        return JudgeHaveCredit;
    }

    public String getJudgeHavePosTips() {
        return JudgeHavePosTips;
    }

    /**
     * Holds the activity's own fragments and titles lists, not copies, so getCount follows any
     * change made to them. The behavior flag makes the base class use setUserVisibleHint to mark
     * the selected page.
     */
    static class RechargeTabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Caches the fragment returned for each position, so repeated getItem calls for a position
         * return the same instance.
         */
        private final SparseArray<Fragment> sparseArray = new SparseArray<>();
        private final List<Fragment> fragments;
        private final List<String> titles;

        public RechargeTabPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = sparseArray.get(position);
            // When a position has no entry in the list, a blank Fragment is returned to meet the
            // @NonNull contract.
            if (fragment == null) {
                if (fragments != null && fragments.size() > position) {
                    fragment = fragments.get(position);
                } else {
                    fragment = new Fragment();
                }
                sparseArray.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat all current pages as removed,
            // so they are rebuilt from getItem.
            return POSITION_NONE;
        }
    }
}
