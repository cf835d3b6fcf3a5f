/*
 * Lets the user move funds between two accounts. It loads a list of transfer directions through
 * the presenter, shows the chosen direction's name, hint and available amount, checks the typed
 * amount against that direction's minimum, and submits it. showTransferConfigEntity fills mData
 * and, through selectInit, rebinds the All, affirmSb and amount-field handlers to the selected
 * entry. The index in status survives each reload, so the same direction stays selected. Picking a
 * direction in the bottom dialog, and every submit result in showBaseEntity, calls refreshData
 * again, so the config is reloaded after each change. A submit result with status "1" swaps the
 * form for a result panel.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.model.entity.TransferConfigEntity;
import com.melmero.advance.mvp.presenter.TransferFundsPresenter;
import com.melmero.advance.mvp.ui.dialog.TransferFundsDirectionListDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.textfield.TextInputEditText;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(value = {TransferFundsPresenter.class})
public class TransferFundsActivity extends BaseToolbarActivity<TransferFundsPresenter> {

    private Toolbar toolbar;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private AppCompatTextView toolbarTvRight2;

    private AppCompatTextView transferDirectionChoiceActv;
    private TextInputEditText amountTransferTiet;
    private AppCompatTextView allActv;
    private AppCompatTextView amountTransferTipsActv;
    private SuperButton affirmSb;

    private ConstraintLayout dataPresentationCl;
    private AppCompatTextView tipsActv;
    private SuperButton backSb;

    private ConstraintLayout toastCl;

    private List<TransferConfigEntity.DataBean.ListBean> mData = new ArrayList<>();

    // Index into mData of the selected direction. It is kept across reloads so
    // showTransferConfigEntity reselects the same entry, and it is reset to 0 when only one entry
    // arrives; a value of -1 skips the automatic selection.
    private int status = 0;

    // Ids of the selected direction's source and target, sent as applicantId and receiverId on
    // submit. While either is empty, the amount watcher keeps affirmSb disabled.
    private String fromId = "";
    private String toId = "";

    // Copies each map entry into the intent as a String extra; a null map starts the screen with
    // no extras.
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, TransferFundsActivity.class);

        if (map != null) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> s : set) {
                intent.putExtra(s.getKey(), s.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = findViewById(R.id.toolbar_tv_right);
        toolbarTvRight2 = findViewById(R.id.toolbar_tv_right_2);
        toolbar = findViewById(R.id.toolbar);
        transferDirectionChoiceActv = findViewById(R.id.transfer_direction_choice_actv);
        amountTransferTiet = findViewById(R.id.amount_transfer_tiet);
        allActv = findViewById(R.id.all_actv);
        amountTransferTipsActv = findViewById(R.id.amount_transfer_tips_actv);
        affirmSb = findViewById(R.id.affirm_sb);
        dataPresentationCl = findViewById(R.id.data_presentation_cl);
        tipsActv = findViewById(R.id.tips_actv);
        backSb = findViewById(R.id.back_sb);
        toastCl = findViewById(R.id.toast_cl);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_transfer_funds);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.navbar_icon_record_light, 0);
        toolbarTvRight.setOnClickListener(new ClickProxy(view -> {
            Map<String, Integer> map = new HashMap<>();
            map.put("type", 5);
            RechargeWithdrawRecordActivity.start(mContext, map);
        }));
        toolbarTvRight2.setVisibility(View.VISIBLE);
        toolbarTvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.navbar_icon_customer_light, 0);
        toolbarTvRight2.setOnClickListener(new ClickProxy(view -> PublicRequestManager.toCustomServiceWeb(mContext)));

        // Loads the direction config as soon as the views are bound; the response arrives in
        // showTransferConfigEntity.
        refreshData();
    }

    @Override
    public void refreshData() {
        // Request code 174 asks the presenter for the transfer config. This also runs after each
        // direction change and after each submit result.
        getPresenter().start(174);
    }

    public void showTransferConfigEntity(TransferConfigEntity entity) {
        // Cleared before any check, so a null or empty response leaves no stale directions for the
        // dialog.
        mData.clear();
        if (entity == null) {
            // Without usable data the direction field loses its listener and arrow icon, so it
            // can't be tapped. fromId, toId and status keep their earlier values.
            transferDirectionChoiceActv.setOnClickListener(null);
            transferDirectionChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        if (entity.getData() == null) {
            transferDirectionChoiceActv.setOnClickListener(null);
            transferDirectionChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        if (entity.getData().getList() == null) {
            transferDirectionChoiceActv.setOnClickListener(null);
            transferDirectionChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        if (entity.getData().getList().size() == 0) {
            transferDirectionChoiceActv.setOnClickListener(null);
            transferDirectionChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        mData.addAll(entity.getData().getList());
        // With a single direction there is nothing to choose: it is selected at index 0 and the
        // field stays without arrow or listener.
        if (mData.size() < 2) {
            transferDirectionChoiceActv.setOnClickListener(null);
            transferDirectionChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            status = 0;
            selectInit(mData.get(status));
            return;
        }
        transferDirectionChoiceActv.setCompoundDrawablesWithIntrinsicBounds(null, null, getAppDrawable(R.mipmap.icon_jump_gray), null);
        // Reselects the previous index after a reload. If the new list is shorter (for example
        // status 3 with 2 entries), no entry is selected and the old bindings stay.
        if (status != -1) {
            if (mData.size() > status) {
                selectInit(mData.get(status));
            }
        }
        transferDirectionChoiceActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives status to mark the current entry, and it reports the tapped
                // item and its index back through backData.
                TransferFundsDirectionListDialog.create().setData(mData).setStatus(status).setOnBackItemData(new TransferFundsDirectionListDialog.OnBackItemData() {
                    @Override
                    public void backData(TransferConfigEntity.DataBean.ListBean item, int pos) {
                        fromId = ConvertUtil.formatString(item.getId());
                        toId = ConvertUtil.formatString(item.getToId());
                        transferDirectionChoiceActv.setText(ConvertUtil.formatString(item.getName()));
                        selectInit(item);
                        // Choosing a different direction clears the typed amount. Choosing the
                        // same one writes the text back and moves the caret to its end, keeping
                        // the amount.
                        if (status != pos) {
                            amountTransferTiet.setText(null);
                        } else {
                            amountTransferTiet.setText(amountTransferTiet.getText());
                            amountTransferTiet.setSelection(amountTransferTiet.getText().length());
                        }
                        // Stored before refreshData so that the reloaded list reselects this
                        // index.
                        status = pos;
                        refreshData();
                    }
                }).setmDialogWidthRate(1.0f).setmDialogHeightRate(0f).setmDimAmount(0.5f).setmGravity(Gravity.BOTTOM).setmCancelOutside(true).showDialogFragment(getSupportFragmentManager());
            }
        }));
    }

    // Shows the entry's name, hint and available amount, records its ids, and rebinds the All,
    // affirmSb and amount-field handlers. The listeners capture this entry's amount and
    // limitAmount, so each call changes the values they check.
    private void selectInit(TransferConfigEntity.DataBean.ListBean entity) {
        String amount = ConvertUtil.formatString(entity.getAmount());
        String limitAmount = ConvertUtil.formatString(entity.getLimitAmount());
        String placeholder = ConvertUtil.formatString(entity.getPlaceholder());
        fromId = ConvertUtil.formatString(entity.getId());
        toId = ConvertUtil.formatString(entity.getToId());
        transferDirectionChoiceActv.setText(ConvertUtil.formatString(entity.getName()));
        amountTransferTiet.setHint(placeholder);
        // The text is the prefix string followed by the amount and USD; for example, amount "50"
        // gives the prefix plus "50USD".
        amountTransferTipsActv.setText(getString(R.string.s_amount_transferred_dot) + amount + "USD");
        allActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the field with the full available amount only when that amount is above
                // zero.
                if (ConvertUtil.convertToDouble(amount) > 0) {
                    amountTransferTiet.setText(amount);
                    amountTransferTiet.setSelection(amount.length());
                }
            }
        });
        affirmSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amounts = amountTransferTiet.getText().toString();
                // First check: if the available amount is below the minimum, no transfer is
                // possible. For example, amount 5 with limitAmount 10 shows the insufficient
                // message whatever was typed.
                if (ConvertUtil.convertToDouble(amount) < ConvertUtil.convertToDouble(limitAmount)) {
                    showToast(getString(R.string.s_amount_transferred_insufficient));
                    return;
                }
                // Second check: the typed amount must reach the minimum. For example, typed 8 with
                // limitAmount 10 shows the minimum message ending in 10USD, while typed 20 passes
                // and is submitted.
                if (ConvertUtil.convertToDouble(amounts) < ConvertUtil.convertToDouble(limitAmount)) {
                    showToast(getString(R.string.s_min_transger) + limitAmount + "USD");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("applicantId", fromId);
                map.put("receiverId", toId);
                map.put("amount", amounts);
                // Request code 175 submits the transfer; its result comes back in showBaseEntity.
                getPresenter().start(175, map, null, null, null);
            }
        }));
        amountTransferTiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables affirmSb only while the field has text and both ids are set.
                if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(fromId) && !TextUtils.isEmpty(toId)) {
                    affirmSb.setEnabled(true);
                } else {
                    affirmSb.setEnabled(false);
                }
            }
        });
    }

    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        // Reloads the config before reading the result, so the shown amounts refresh even when
        // baseEntity is null.
        refreshData();
        if (baseEntity == null) {
            return;
        }
        // Status "1" replaces the form with a result panel that shows the server message; any
        // other status only shows the message as a toast.
        if (baseEntity.getStatus().equals("1")) {
            dataPresentationCl.setVisibility(View.GONE);
            toastCl.setVisibility(View.VISIBLE);
            tipsActv.setText(ConvertUtil.formatString(baseEntity.getMessage()));
            backSb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Going back restores the form and clears the amount, which also disables
                    // affirmSb through the text watcher.
                    dataPresentationCl.setVisibility(View.VISIBLE);
                    toastCl.setVisibility(View.GONE);
                    amountTransferTiet.setText(null);
                }
            });
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_funds;
    }
}
