/*
 * Shows the leverage groups the server offers, lets the user pick one, and submits the choice
 * after a confirmation dialog. initView binds the views, sets up the list adapter and
 * pull-to-refresh, then calls refreshData. refreshData starts presenter requests whose results
 * arrive in showAppInfoEntity, showGetLeverageGroupsEntity and showBaseEntity. The current choice
 * lives in three fields: rulesGroupId, leverage and leverageNum. Row taps, the group loader and
 * the submit button all write or read these fields, and the adapter's convert reads rulesGroupId
 * to draw each row's check mark.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.AppInfoEntity;
import com.melmero.advance.mvp.model.entity.GetLeverageGroupsEntity;
import com.melmero.advance.mvp.presenter.LeverageAdjustPresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ActivityManager;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调整杠杆 页面
 */
@RequiresPresenter(LeverageAdjustPresenter.class)
public class LeverageAdjustActivity extends BaseToolbarActivity<LeverageAdjustPresenter> {

    /**
     * Filled from the "jumpState" intent extra in initView.
     */
    private int jumpState = 0;//跳转状态

    private View leverageAdjustInclude;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppBarLayout appbarlayout;
    private RecyclerView leverRv;
    private AppCompatTextView leverTitleActv;
    private AppCompatTextView leverContentActv;
    private AppCompatImageView leverContentAciv;
    private SuperButton leverSubmitSb;
    private LinearLayout hasLeverLly;
    private SuperButton onlineSb;
    private LinearLayout noLeverLly;
    private SmartRefreshLayout refreshLayout;
    private LeverageAdjustAdapter leverageAdjustAdapter;
    /**
     * Initial backing list handed to the adapter; later loads replace the data through setNewData.
     */
    private List<GetLeverageGroupsEntity.DataBean.GroupsBean> mDatas = new ArrayList<>();
    /**
     * -1 means nothing is chosen locally. In that state the adapter shows the server's isSelect
     * flag instead, and submit shows a "please select" toast.
     */
    private int rulesGroupId = -1;
    /**
     * Leverage text of the chosen group in "a:b" form; changeLever parses it into leverageNum.
     */
    private String leverage = "";
    /**
     * Product of the two parts of leverage, shown in the confirmation dialog; for example, "1:100"
     * gives 100.
     */
    private int leverageNum = 0;


    /**
     * Each map entry becomes an int extra; initView reads the "jumpState" one.
     */
    public static void start(Context context, Map<String, Integer> tags) {
        Intent intent = new Intent(context, LeverageAdjustActivity.class);
        if (tags != null) {
            for (Map.Entry<String, Integer> integerEntry : tags.entrySet()) {
                intent.putExtra(integerEntry.getKey(), integerEntry.getValue());
            }
        }
        context.startActivity(intent);
    }


    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leverage_adjust;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        jumpState = OptionalManager.getIntentIntegerExtra(mContext, "jumpState");

        // The toolbar widgets are looked up inside the included toolbar layout, not the activity
        // root.
        leverageAdjustInclude = findViewById(R.id.leverage_adjust_include);
        toolbarTvLeft = leverageAdjustInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = leverageAdjustInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = leverageAdjustInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = leverageAdjustInclude.findViewById(R.id.toolbar);
        appbarlayout = leverageAdjustInclude.findViewById(R.id.appbarlayout);
        leverRv = findViewById(R.id.lever_rv);
        leverTitleActv = findViewById(R.id.lever_title_actv);
        leverContentActv = findViewById(R.id.lever_content_actv);
        leverContentAciv = findViewById(R.id.lever_content_aciv);
        leverSubmitSb = findViewById(R.id.lever_submit_sb);
        hasLeverLly = findViewById(R.id.has_lever_lly);
        onlineSb = findViewById(R.id.online_sb);
        noLeverLly = findViewById(R.id.no_lever_lly);
        refreshLayout = findViewById(R.id.refreshLayout);
        RefreshManager.transparentHeaderBg(mContext, refreshLayout);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_lever_change);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        leverageAdjustAdapter = new LeverageAdjustAdapter(mDatas);
        // Vertical scrolling is turned off so the list does not scroll on its own.
        leverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView的上下滑动
                return false;
            }
        });
        leverRv.setAdapter(leverageAdjustAdapter);
        leverageAdjustAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the row container (registered in convert) change the choice. The
                // whole list is redrawn so the check mark moves, then leverageNum is recomputed
                // for the dialog.
                if (view.getId() == R.id.cl) {
                    rulesGroupId = leverageAdjustAdapter.getItem(position).getRulesGroupId();
                    leverage = leverageAdjustAdapter.getItem(position).getLeverage();
                    leverageAdjustAdapter.notifyDataSetChanged();

                    changeLever();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Waits 500 ms, restarts the requests, then closes the header at once; it does not
                // wait for the responses.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });

        // First load when the screen opens.
        refreshData();
    }

    /**
     * Splits leverage on ':' and multiplies the first two parts: "10:5" gives 50. With fewer than
     * two parts (for example an empty string), leverageNum keeps its previous value. Non-numeric
     * parts or a null leverage throw inside the try, are printed and also leave it unchanged.
     */
    private void changeLever() {
        try {
            String[] split = leverage.split(":");
            if (split.length >= 2) {
                leverageNum = Integer.parseInt(split[0]) * Integer.parseInt(split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts three requests in a row; each result comes back through the presenter to the matching
     * show method, and nothing here orders the responses.
     */
    @Override
    public void refreshData() {
        getPresenter().start(91);

        PublicRequestManager.requestUserStatus(false);

        getPresenter().start(LeverageAdjustPresenter.REQUEST_GET_LEVERAGE_GROUPS);
    }


    /**
     * Stops at the first missing piece. The app info is stored before the link list is checked, so
     * it is saved even when there are no links.
     */
    public void showAppInfoEntity(AppInfoEntity appInfoEntity) {
        if (null == appInfoEntity) {
            return;
        }

        if (null == appInfoEntity.getData()) {
            return;
        }

        //保存appInfo信息
        PublicRequestManager.setAppInfoEntity(appInfoEntity);

        if (null == appInfoEntity.getData().getLink()) {
            return;
        }

        if (0 == appInfoEntity.getData().getLink().size()) {
            return;
        }

        // Builds key -> {name: value} from the links; a repeated key keeps only the last link's
        // pair.
        Map<String, Map<String, String>> linkMap = new HashMap<>();
        for (AppInfoEntity.DataBean.LinkBean link : appInfoEntity.getData().getLink()) {
            Map<String, String> linkSubMap = new HashMap<>();
            linkSubMap.put(ConvertUtil.formatString(link.getName()),
                    ConvertUtil.formatString(link.getValue()));
            linkMap.put(ConvertUtil.formatString(link.getKey()),
                    linkSubMap);

        }

        //保存link信息
        PublicRequestManager.saveLinkMap(linkMap);

        // The online customer-service button is wired only when contract data is present.
        if (null == appInfoEntity.getData().getContract()) {
            return;
        }

        onlineSb.setOnClickListener(new ClickProxy(view -> {
            //在线客服
            PublicRequestManager.toCustomServiceWeb(mContext);
        }));
    }

    /**
     * 查询调整项
     *
     * @param getLeverageGroupsEntity
     */
    public void showGetLeverageGroupsEntity(GetLeverageGroupsEntity getLeverageGroupsEntity) {

        // isLast becomes true once the loop settles on a group. lastRulesGroupId and lastLeverage
        // hold the last server-flagged group seen after a choice exists, used as the fallback.
        boolean isLast = false;
        int lastRulesGroupId = -1;
        String lastLeverage = "";

        // Each of the four empty cases shows the empty view, hides the list and submit button, and
        // clears the choice.
        if (null == getLeverageGroupsEntity) {
            hasLeverLly.setVisibility(View.GONE);
            noLeverLly.setVisibility(View.VISIBLE);
            leverSubmitSb.setVisibility(View.GONE);
            rulesGroupId = -1;
            leverage = "";
            return;
        }

        if (null == getLeverageGroupsEntity.getData()) {
            hasLeverLly.setVisibility(View.GONE);
            noLeverLly.setVisibility(View.VISIBLE);
            leverSubmitSb.setVisibility(View.GONE);
            rulesGroupId = -1;
            leverage = "";
            return;
        }

        if (null == getLeverageGroupsEntity.getData().getGroups()) {
            hasLeverLly.setVisibility(View.GONE);
            noLeverLly.setVisibility(View.VISIBLE);
            leverSubmitSb.setVisibility(View.GONE);
            rulesGroupId = -1;
            leverage = "";
            return;
        }

        if (0 == getLeverageGroupsEntity.getData().getGroups().size()) {
            hasLeverLly.setVisibility(View.GONE);
            noLeverLly.setVisibility(View.VISIBLE);
            leverSubmitSb.setVisibility(View.GONE);
            rulesGroupId = -1;
            leverage = "";
            return;
        }

        // Replaces the adapter's rows with the new groups before the choice is resolved below.
        leverageAdjustAdapter.setNewData(getLeverageGroupsEntity.getData().getGroups());

        hasLeverLly.setVisibility(View.VISIBLE);
        noLeverLly.setVisibility(View.GONE);
        leverSubmitSb.setVisibility(View.VISIBLE);

        //风险内容
        leverContentActv.setText(ConvertUtil.formatString(getLeverageGroupsEntity.getData().getRiskText()));
        ImageLoader.displayImage(mContext, ConvertUtil.formatString(getLeverageGroupsEntity.getData().getImg()), leverContentAciv);


        // With no choice yet, the first group flagged isSelect == 1 becomes the choice, and later
        // groups then take the else branch. With an existing choice (for example after a tap and a
        // refresh), the loop keeps it if that id is still listed. Example: chosen id 7, new list
        // has 3 (flagged) and 5, so nothing matches and the fallback below picks 3.
        for (GetLeverageGroupsEntity.DataBean.GroupsBean grp : getLeverageGroupsEntity.getData().getGroups()) {

            if (-1 == rulesGroupId) {

                if (1 == grp.getIsSelect()) {
                    //默认选中的项
                    rulesGroupId = grp.getRulesGroupId();
                    leverage = grp.getLeverage();
                    changeLever();
                } else {
                    continue;
                }

            } else {
                if (1 == grp.getIsSelect()) {
                    lastRulesGroupId = grp.getRulesGroupId();
                    lastLeverage = grp.getLeverage();
                }

                if (rulesGroupId == grp.getRulesGroupId()) {
                    rulesGroupId = grp.getRulesGroupId();
                    leverage = grp.getLeverage();
                    changeLever();
                } else {
                    continue;
                }
            }

            isLast = true;
        }

        // No match. The choice falls back to the last flagged group, or to -1 and "" if none was
        // recorded. In that case changeLever leaves leverageNum unchanged, since "" has only one
        // part.
        if (!isLast) {
            rulesGroupId = lastRulesGroupId;
            leverage = lastLeverage;
            changeLever();
            // Redraws the rows so the check marks follow the fallback choice.
            leverageAdjustAdapter.notifyDataSetChanged();
        }


        // Set again on every successful load, replacing the previous listener. It reads the fields
        // at click time, so the latest choice is used.
        leverSubmitSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (-1 == rulesGroupId) {
                    showToast(getString(R.string.s_please_select_lever));
                    return;
                }

                // When SetManager.isHasPos() is true, no change request is sent. The dialog's
                // right button posts the position event and finishes every activity except
                // MainActivity.
                if (SetManager.isHasPos()) {
                    CommonTypeOneDialog.create().setTitle(getString(R.string.s_bear_position_tips))
                            .setLeft(getString(R.string.s_cancel))
                            .setRight(getString(R.string.s_immediately_clear))
                            .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                                @Override
                                public void backClick(View v, CommonTypeOneDialog commonTypeOneDialog) {
                                    if (v.getId() == R.id.left_actv) {
                                        //左边取消
                                        commonTypeOneDialog.dismiss();
                                    } else if (v.getId() == R.id.right_actv) {
                                        //去处理
                                        commonTypeOneDialog.dismiss();
                                        //跳转到持仓
                                        RxBus.getDefault().post("event_order_position_live",
                                                "tag_trade");
                                        ActivityManager.finishAllExcept(MainActivity.class);
                                    }
                                }
                            })
                            .setmDialogWidthRate(0.7f)
                            .setmDialogHeightRate(0)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(true)
                            .showDialogFragment(getSupportFragmentManager());

                    return;
                }

                // The title is formatted with leverageNum. Only the right button sends
                // REQUEST_SET_RULES_GROUPS with the chosen rulesGroupId.
                CommonTypeOneDialog.create().setTitle(getString(R.string.s_change_lever_sure_tips,
                        String.valueOf(leverageNum)))
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_confirm))
                        .setOnBackClickListener(new CommonTypeOneDialog.OnBackClickListener() {
                            @Override
                            public void backClick(View v, CommonTypeOneDialog commonTypeOneDialog) {
                                if (v.getId() == R.id.left_actv) {
                                    //左边取消
                                    commonTypeOneDialog.dismiss();
                                } else if (v.getId() == R.id.right_actv) {
                                    //右边确定
                                    commonTypeOneDialog.dismiss();
                                    getPresenter().start(LeverageAdjustPresenter.REQUEST_SET_RULES_GROUPS,
                                            rulesGroupId, null, null, null);
                                }
                            }
                        })
                        .setmDialogWidthRate(0.7f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true)
                        .showDialogFragment(getSupportFragmentManager());

            }
        }));

    }

    /**
     * 设置杠杆
     *
     * @param baseEntity
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {

        // Status "1" shows the message and closes the screen. Status "1104" offers an upgrade
        // dialog that opens the "MemberCenter_Rank_JumpPath" web page. Any other status just shows
        // the message.
        if (null == baseEntity) {
            return;
        }

        if (baseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            finish();
        } else if (baseEntity.getStatus().equals("1104")) {
            CommonTypeOneDialog.create().setTitle(baseEntity.getMessage())
                    .setLeft(getString(R.string.s_cancel))
                    .setRight(getString(R.string.s_to_upgrade))
                    .setOnBackClickListener((view, commonTypeOneDialog) -> {
                        if (view.getId() == R.id.left_actv) {
                            //左边取消
                            commonTypeOneDialog.dismiss();
                        } else if (view.getId() == R.id.right_actv) {
                            //去处理
                            commonTypeOneDialog.dismiss();
                            //跳转到vip升级
                            PublicRequestManager.toAppInfoWeb(mContext, "MemberCenter_Rank_JumpPath");
                        }
                    })
                    .setmDialogWidthRate(0.7f)
                    .setmDialogHeightRate(0)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(true)
                    .showDialogFragment(getSupportFragmentManager());
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }
    }

    /**
     * Draws one row per group, with its leverage and remarks text and a check mark.
     */
    class LeverageAdjustAdapter extends BaseQuickAdapter<GetLeverageGroupsEntity.DataBean.GroupsBean, BaseViewHolder> {

        public LeverageAdjustAdapter(List<GetLeverageGroupsEntity.DataBean.GroupsBean> data) {
            super(R.layout.item_leverage_adjust_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetLeverageGroupsEntity.DataBean.GroupsBean item) {

            if (null == item) {
                return;
            }

            // Registering the row container here is what routes row taps to onItemChildClick in
            // initView.
            helper.setText(R.id.leverage_actv, ConvertUtil.formatString(item.getLeverage()))
                    .setText(R.id.remarks_actv, ConvertUtil.formatString(item.getRemarks()))
                    .addOnClickListener(R.id.cl);

            // With no local choice, the server's isSelect flag decides the mark; otherwise only
            // the row whose id equals rulesGroupId is marked.
            if (-1 == rulesGroupId) {

                if (1 == item.getIsSelect()) {
                    helper.setImageResource(R.id.select_aciv, R.mipmap.icon_sel_yes);
                } else {
                    helper.setImageResource(R.id.select_aciv, R.mipmap.icon_sel_no);
                }

            } else {

                if (rulesGroupId == item.getRulesGroupId()) {
                    helper.setImageResource(R.id.select_aciv, R.mipmap.icon_sel_yes);
                } else {
                    helper.setImageResource(R.id.select_aciv, R.mipmap.icon_sel_no);
                }

            }


        }
    }

}
