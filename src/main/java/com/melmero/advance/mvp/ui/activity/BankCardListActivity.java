/*
 * Lists the user's saved bank cards in a refreshable list, either as a management screen where
 * cards can be unbound or, when opened through startForSelect, as a picker that returns the tapped
 * card. Both flags come from intent extras read at the start of initView. Loading goes from
 * refreshData, or from the add screen's RESULT_OK, to BankCardListPresenter.requestGetWalletBank,
 * and results come back through showGetWalletBankEntity into the adapter. Unbinding goes through a
 * confirmation dialog and the presenter to showBaseEntity, which reloads the list after a
 * successful reply.
 */
package com.melmero.advance.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.melmero.advance.mvp.presenter.BankCardListPresenter;
import com.melmero.advance.mvp.ui.adapter.BankCardListAdapter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseRecyclerActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ConvertUtil;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Map;

/**
 * 我的银行卡界面
 */
@RequiresPresenter(BankCardListPresenter.class)
public class BankCardListActivity extends BaseRecyclerActivity<BankCardListPresenter> {

    private static final String PARAM_FOR_SELECT = "param_for_select";//是否选择银行卡后返回
    private static final String PARAM_SHOW_ADD = "param_show_add";//是否显示添加按钮

    private BankCardListAdapter bankCardListAdapter;
    private boolean forSelect = false;
    private boolean showAdd = true;
    /**
     * Registered in initView and handed to the add screen so that its RESULT_OK reloads this list.
     */
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Opens in management mode: the map's entries become string extras, not the boolean flags
     * initView reads, so forSelect stays false and showAdd stays true.
     */
    public static void start(Context mContext, Map<String, String> map) {
        Intent intent = new Intent(mContext, BankCardListActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mContext.startActivity(intent);
    }


    /**
     * Picker mode: the caller's launcher receives RESULT_OK with the chosen card under the "data"
     * extra.
     */
    public static void startForSelect(Activity mContext, boolean showAdd, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(mContext, BankCardListActivity.class);
        intent.putExtra(PARAM_FOR_SELECT, true);
        intent.putExtra(PARAM_SHOW_ADD, showAdd);
        launcher.launch(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Read before super.initView so the flags are already set when the base setup runs;
            // setUpAdapter passes forSelect to the adapter.
            forSelect = getIntent().getBooleanExtra(PARAM_FOR_SELECT, false);
            showAdd = getIntent().getBooleanExtra(PARAM_SHOW_ADD, true);
        }

        super.initView(savedInstanceState);

        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a successful return from the add screen reloads the list; a cancelled
                    // add leaves it as it is.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        getPresenter().requestGetWalletBank();
                    }
                }
        );

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        if (!forSelect) {
            toolbarTvCenter.setText(R.string.s_bank_card_management);
        } else {
            toolbarTvCenter.setText(R.string.s_please_select_bank);
        }

        // The add action is shown only when requested; start sets no flag, so it defaults to true.
        if (showAdd) {
            toolbarTvRight.setText(R.string.s_add);
            toolbarTvRight.setTextColor(getAppColor(R.color.text1));
            toolbarTvRight.setOnClickListener(new ClickProxy(v -> {
                BankCardAddActivity.start(mContext, null, launcher);
            }));
        }
    }


    @Override
    protected void initRefreshHeaderFooter() {
        RefreshManager.transparentHeaderBg(mContext, mRefreshLayout);
    }

    @Override
    protected boolean getRefresh() {
        return true;
    }

    @Override
    protected BaseQuickAdapter setUpAdapter() {
        bankCardListAdapter = new BankCardListAdapter(forSelect);
        // The loading view is the empty view until the first response arrives.
        bankCardListAdapter.setEmptyView(loadingView);
        bankCardListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetWalletBankEntity.DataBean.ListWiretransferInfoBean itemChildBean = bankCardListAdapter.getItem(position);
            // Clicks whose position yields no item are ignored.
            if (itemChildBean == null) return;
            int id = view.getId();
            if (id == R.id.unbind_actv) {
                // Unbinding is disabled in picker mode.
                if (forSelect) return;
                //解绑
                String bankAccount = ConvertUtil.formatString(itemChildBean.getBankAccount());
                // The title shows only the last four characters of the account, so 6222001234
                // gives 1234; an account of four characters or fewer is shown whole.
                CommonTypeOneDialog.create()
                        .setTitle(getString(R.string.s_is_sure_unbind_band_card,
                                bankAccount.length() > 4 ? bankAccount.substring(bankAccount.length() - 4) : bankAccount,
                                ConvertUtil.formatString(itemChildBean.getBankTypeName())))
                        .setLeft(getString(R.string.s_cancel))
                        .setRight(getString(R.string.s_determine_solution))
                        .setOnBackClickListener((view1, dialogFragment) -> {
                            if (view1.getId() == R.id.left_actv) {
                                dialogFragment.dismiss();
                            } else if (view1.getId() == R.id.right_actv) {
                                dialogFragment.dismiss();
                                // Confirm closes the dialog first and then asks the presenter to
                                // unbind by wallet bank id; showBaseEntity handles the reply.
                                getPresenter().requestUnbindbank(ConvertUtil.formatString(itemChildBean.getWalletbankId()));
                            }
                        })
                        .setmDialogWidthRate(0.7f)//宽度按比例
                        .setmDialogHeightRate(0f)//高度自适应
                        .setmDimAmount(0.5f)//遮罩层透明度
                        .setmGravity(Gravity.CENTER)//设置中间居中显示
                        .setmCancelOutside(true)//设置点击外部可取消
                        .showDialogFragment(getSupportFragmentManager());
            } else if (id == R.id.bg_aciv) {
                // Tapping a card returns it only in picker mode; in management mode the tap does
                // nothing.
                if (!forSelect) return;
                Intent intent = new Intent();
                intent.putExtra("data", itemChildBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        return bankCardListAdapter;
    }

    @Override
    public View getLoadingView() {
        return PlaceholderViewManager.getTopLoadingView(mContext, mRecyclerView);
    }

    @Override
    public View getNotDataView() {
        return PlaceholderViewManager.getTopNoDataView(mContext, mRecyclerView);
    }

    @Override
    public View getErrorView() {
        return PlaceholderViewManager.getTopErrorView(mContext, mRecyclerView);
    }


    @Override
    public void refreshData() {
        getPresenter().requestGetWalletBank();
    }

    public void showGetWalletBankEntity(GetWalletBankEntity getWalletBankEntity) {
        // A null at any level or an empty list switches the empty view to the no-data view and
        // clears the adapter; that empty view stays in place for later loads.
        if (getWalletBankEntity == null || getWalletBankEntity.getData() == null || getWalletBankEntity.getData().getListWiretransferInfo() == null || getWalletBankEntity.getData().getListWiretransferInfo().size() == 0) {
            bankCardListAdapter.setEmptyView(notDataView);
            bankCardListAdapter.setNewData(null);
        } else {
            bankCardListAdapter.setNewData(getWalletBankEntity.getData().getListWiretransferInfo());
        }
    }

    public void showBaseEntity(BaseEntity<Object> data) {
        if (data == null) return;
        // Status "1" is treated as success: the message is shown and the list reloads 800 ms
        // later; any other status only shows the message.
        if (data.getStatus().equals("1")) {

            showToast(ConvertUtil.formatString(data.getMessage()));
            toolbar.postDelayed(() -> {
                // 刷新数据
                getPresenter().requestGetWalletBank();
            }, 800);

        } else {
            showToast(ConvertUtil.formatString(data.getMessage()));
        }
    }

}
