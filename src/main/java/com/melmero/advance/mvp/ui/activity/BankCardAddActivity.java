/*
 * Collects bank card details in a form whose fields depend on the chosen currency, and submits
 * them through BankCardAddPresenter. At startup refreshData asks the presenter for currencies.
 * showBankCardCurrencyEntity and showBankCardBankEntity store the lists that the currency and bank
 * pickers later show; a picker tapped before its list has arrived sends the request instead of
 * opening. Choosing CNY, VND or any other currency decides which fields are visible, and the same
 * three-way split drives both the submit-button check in afterTextChanged and the values sent on
 * commit. On a successful add the activity returns RESULT_OK to its launcher after a delay, and a
 * keyboard height observer attached between onResume and onPause pads a bottom spacer so the
 * address and code fields stay above the keyboard.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.melmero.advance.R;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AddBankEntity;
import com.melmero.advance.mvp.model.entity.BankCardCurrencyEntity;
import com.melmero.advance.mvp.presenter.BankCardAddPresenter;
import com.melmero.advance.mvp.ui.dialog.CurrencySelectListDialog;
import com.melmero.advance.mvp.ui.dialog.SelectListDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.textfield.TextInputEditText;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.IMEUtils;
import com.module.common.util.keyboard.KeyboardHeightObserver;
import com.module.common.util.keyboard.KeyboardHeightProvider;
import com.module.common.view.ClearEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.List;
import java.util.Map;

/**
 * 添加银行卡界面
 */
@RequiresPresenter(BankCardAddPresenter.class)
public class BankCardAddActivity extends BaseToolbarActivity<BankCardAddPresenter> implements KeyboardHeightObserver, TextWatcher {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected NestedScrollView nestedScrollView;
    protected AppCompatTextView nameTitleActv;
    protected TextInputEditText nameCet;
    protected AppCompatTextView currencyActv;
    protected AppCompatTextView bankNameActv;
    protected ClearEditText bankcardNumCet;
    protected ClearEditText bankAddressCet;
    protected ClearEditText bankCodeCet;
    protected ClearEditText cnBankNameCet;
    protected ClearEditText cnBankCardNumCet;
    protected Group cnGroup;
    protected Group foreignGroup;
    protected SuperButton commitSb;
    protected View holderV;

    private KeyboardHeightProvider mKeyboardHeightProvider;

    /**
     * Last non-positive height the keyboard provider reported; its magnitude is added to later
     * positive readings, so a stored -48 and a reading of 800 give 848.
     */
    private int keyBoardDefaultHeight = 0;
    /**
     * Filled by showBankCardCurrencyEntity and null until a successful response; while it is null,
     * the currency picker refetches instead of opening.
     */
    private List<String> currencyList;
    /**
     * Banks for the currently chosen currency, filled by showBankCardBankEntity; the bank picker
     * appends otherBank to this same list before showing it.
     */
    private List<String> bankList;
    /**
     * Label of the extra picker entry that lets the user type a bank name; loaded from resources
     * at the start of initView so it can be compared with the picker's choice.
     */
    private String otherBank = "";
    /**
     * True while the typed name in bankNameAcet is used instead of a listed bank; reset on every
     * currency change.
     */
    boolean isOtherBank = false;
    protected AppCompatEditText bankNameAcet;
    protected ClearEditText vndBankNameCet;

    /**
     * Copies each map entry into the intent as a string extra, then launches through the caller's
     * launcher so the RESULT_OK set in showAddBankEntity reaches the caller's callback.
     */
    public static void start(AppCompatActivity mActivity, Map<String, String> map, ActivityResultLauncher<Intent> registerForActivityResult) {
        Intent intent = new Intent(mActivity, BankCardAddActivity.class);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        registerForActivityResult.launch(intent);
    }


    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        otherBank = getString(R.string.s_input_other_bank);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTvCenter = (AppCompatTextView) findViewById(R.id.toolbar_tv_center);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        nameTitleActv = (AppCompatTextView) findViewById(R.id.name_title_actv);
        nameCet = (TextInputEditText) findViewById(R.id.name_cet);
        currencyActv = (AppCompatTextView) findViewById(R.id.currency_actv);
        bankNameActv = (AppCompatTextView) findViewById(R.id.bank_name_actv);
        bankNameAcet = (AppCompatEditText) findViewById(R.id.bank_name_acet);
        vndBankNameCet = (ClearEditText) findViewById(R.id.vnd_bank_name_cet);
        bankcardNumCet = (ClearEditText) findViewById(R.id.bankcard_num_cet);
        bankAddressCet = (ClearEditText) findViewById(R.id.bank_address_cet);
        bankCodeCet = (ClearEditText) findViewById(R.id.bank_code_cet);
        cnBankNameCet = (ClearEditText) findViewById(R.id.cn_bank_name_cet);
        cnBankCardNumCet = (ClearEditText) findViewById(R.id.cn_bankcard_num_cet);
        cnGroup = (Group) findViewById(R.id.cn_group);
        foreignGroup = (Group) findViewById(R.id.foreign_group);
        commitSb = (SuperButton) findViewById(R.id.commit_sb);
        holderV = findViewById(R.id.holder_v);

        mKeyboardHeightProvider = new KeyboardHeightProvider(mContext);
        // Started in a post so it runs after the view has been laid out; onDestroy closes it.
        nestedScrollView.post(() -> mKeyboardHeightProvider.start());
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarTvCenter.setText(R.string.s_add_bank_card);
        commitSb.setText(R.string.s_save);

        // Prefilled with the stored real name; every watcher added below is this activity, whose
        // afterTextChanged re-evaluates the submit button after any field changes.
        nameCet.setText(UserInfoManager.getRealName());
        nameCet.addTextChangedListener(this);
        currencyActv.addTextChangedListener(this);
        bankNameActv.addTextChangedListener(this);
        vndBankNameCet.addTextChangedListener(this);
        bankcardNumCet.addTextChangedListener(this);
        bankAddressCet.addTextChangedListener(this);
        bankCodeCet.addTextChangedListener(this);
        cnBankNameCet.addTextChangedListener(this);
        cnBankCardNumCet.addTextChangedListener(this);

        currencyActv.setOnClickListener(new ClickProxy(v -> {
            // No currency list yet: fetch it and wait for another tap rather than open an empty
            // dialog.
            if (currencyList == null) {
                refreshData();
            } else {
                CurrencySelectListDialog.create()
                        .setTitle(getString(R.string.s_select_currency_type))
                        .setCurrentList(currencyActv.getText().toString())
                        .setDataList(currencyList)
                        .setOnSelectListener(s -> {
                            // A new currency drops any typed bank name; clearing bankNameAcet also
                            // clears bankNameActv through the mirror watcher below.
                            isOtherBank = false;
                            currencyActv.setText(s);
                            // CNY shows the domestic group and hides both free-text bank name
                            // fields.
                            if (isCN()) {
                                cnGroup.setVisibility(View.VISIBLE);
                                foreignGroup.setVisibility(View.GONE);
                                nameTitleActv.setText(R.string.s_bankcard_name_cn);
                                bankNameAcet.setVisibility(View.GONE);
                                bankNameAcet.setText("");
                                vndBankNameCet.setVisibility(View.GONE);
                            } else if (isVND()) {
                                cnGroup.setVisibility(View.GONE);
                                foreignGroup.setVisibility(View.VISIBLE);
                                nameTitleActv.setText(R.string.s_bankcard_name);
                                bankNameAcet.setVisibility(View.GONE);
                                bankNameAcet.setText("");
                                bankNameActv.setVisibility(View.GONE);
                                vndBankNameCet.setVisibility(View.VISIBLE);
                            } else {
                                cnGroup.setVisibility(View.GONE);
                                foreignGroup.setVisibility(View.VISIBLE);
                                nameTitleActv.setText(R.string.s_bankcard_name);
                                bankNameAcet.setVisibility(View.GONE);
                                bankNameAcet.setText("");
                                vndBankNameCet.setVisibility(View.GONE);
                                bankNameActv.setVisibility(View.VISIBLE);
                                // Any other currency uses the bank picker, so the bank list for
                                // that currency is requested as soon as it is chosen.
                                getPresenter().requestBank(s);
                            }
                        }).showDialogFragment(getSupportFragmentManager());
            }
        }));

        bankNameActv.setOnClickListener(new ClickProxy(v -> {
            // Banks depend on the currency, so a currency must be chosen first; the currency list
            // is also fetched if it is still missing.
            if (TextUtils.isEmpty(currencyActv.getText())) {
                showToast(getString(R.string.s_plz_select_currency_first));
                if (currencyList == null) {
                    refreshData();
                }
            } else {
                // Bank list not loaded yet: request it for the current currency and wait for
                // another tap.
                if (bankList == null) {
                    getPresenter().requestBank(currencyActv.getText().toString());
                } else {
                    // Added only once, at the end of the stored list, so the picker always offers
                    // the typed-name entry.
                    if (!bankList.contains(otherBank)) {
                        bankList.add(otherBank);
                    }
                    // When a typed name is in use, bankNameActv holds that name, which is not in
                    // the list, so the other entry is marked as current instead.
                    SelectListDialog.create()
                            .setTitle(getString(R.string.s_plz_select_bank))
                            .setCurrentData(isOtherBank ? otherBank : bankNameActv.getText().toString())
                            .setDataList(bankList)
                            .setMultiple(false)
                            .setOnSelectListener(s -> {
                                // Choosing the other entry reveals an empty input; because its
                                // watcher mirrors into bankNameActv, clearing it also blanks the
                                // shown name and keeps submit disabled until a name is typed.
                                if (TextUtils.equals(s, otherBank)) {
                                    isOtherBank = true;
                                    bankNameAcet.setVisibility(View.VISIBLE);
                                    bankNameAcet.setText("");
                                } else {
                                    isOtherBank = false;
                                    // Cleared before setting s, since the mirror watcher would
                                    // otherwise overwrite the chosen bank name with an empty
                                    // string.
                                    bankNameAcet.setText("");
                                    bankNameAcet.setVisibility(View.GONE);
                                    bankNameActv.setText(s);
                                }
                            })
                            .setmCallback(new BaseDialogFragment.OnDialogCallback() {
                                @Override
                                public void onCreat(BaseDialogFragment dialogFragment, View contentView) {
                                }

                                @Override
                                public void onDestory(BaseDialogFragment dialogFragment) {
                                    // Focus and keyboard are requested only after the dialog has
                                    // closed, so the typed-name field actually receives the input.
                                    if (isOtherBank) {
                                        bankNameAcet.requestFocus();
                                        IMEUtils.showSoftInput(mContext);
                                    }
                                }
                            }).showDialogFragment(getSupportFragmentManager());
                }
            }
        }));

        bankNameAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the typed name into bankNameActv, which is what the default branch of
                // the submit handler sends and what afterTextChanged checks.
                bankNameActv.setText(editable.toString());
            }
        });

        commitSb.setOnClickListener(new ClickProxy(v -> {
            // All three branches pass name, bank name, card number, address, code and currency in
            // that order; CNY has no address or code fields and sends empty strings in their
            // place.
            if (isCN()) {
                getPresenter().requestAddBank(nameCet.getText().toString(),
                        cnBankNameCet.getText().toString(),
                        cnBankCardNumCet.getText().toString(),
                        "",
                        "",
                        currencyActv.getText().toString());
            } else if (isVND()) {
                getPresenter().requestAddBank(nameCet.getText().toString(),
                        vndBankNameCet.getText().toString(),
                        bankcardNumCet.getText().toString(),
                        bankAddressCet.getText().toString(),
                        bankCodeCet.getText().toString(),
                        currencyActv.getText().toString());
            } else {
                getPresenter().requestAddBank(nameCet.getText().toString(),
                        bankNameActv.getText().toString(),
                        bankcardNumCet.getText().toString(),
                        bankAddressCet.getText().toString(),
                        bankCodeCet.getText().toString(),
                        currencyActv.getText().toString());
            }
        }));

        // Fetches the currency list as soon as the form is built.
        refreshData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }


    @Override
    public void refreshData() {
        getPresenter().requestCurrency();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Detached while paused so keyboard changes are not handled for a hidden screen; onResume
        // attaches it again.
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKeyboardHeightProvider.close();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Submit is enabled only when every field shown for the current currency is non-empty: for
        // CNY that is name, currency, bank name and card number, while the other two cases also
        // need address and code.
        if (isCN()) {
            commitSb.setEnabled(TextUtils.isEmpty(nameCet.getText()) ||
                    TextUtils.isEmpty(currencyActv.getText()) ||
                    TextUtils.isEmpty(cnBankNameCet.getText()) ||
                    TextUtils.isEmpty(cnBankCardNumCet.getText()) ? false : true);
        } else if (isVND()) {
            commitSb.setEnabled(TextUtils.isEmpty(nameCet.getText()) ||
                    TextUtils.isEmpty(currencyActv.getText()) ||
                    TextUtils.isEmpty(vndBankNameCet.getText()) ||
                    TextUtils.isEmpty(bankcardNumCet.getText()) ||
                    TextUtils.isEmpty(bankAddressCet.getText()) ||
                    TextUtils.isEmpty(bankCodeCet.getText()) ? false : true);
        } else {
            commitSb.setEnabled(TextUtils.isEmpty(nameCet.getText()) ||
                    TextUtils.isEmpty(currencyActv.getText()) ||
                    TextUtils.isEmpty(bankNameActv.getText()) ||
                    TextUtils.isEmpty(bankcardNumCet.getText()) ||
                    TextUtils.isEmpty(bankAddressCet.getText()) ||
                    TextUtils.isEmpty(bankCodeCet.getText()) ? false : true);
        }
    }

    private boolean isCN() {
        // Case-insensitive match on the displayed currency text, so the result follows whatever
        // the currency picker last wrote there.
        return "CNY".equalsIgnoreCase(currencyActv.getText().toString());
    }

    private boolean isVND() {
        return "VND".equalsIgnoreCase(currencyActv.getText().toString());
    }

    public void showBankCardCurrencyEntity(BaseEntity<BankCardCurrencyEntity> data) {
        // Only a successful response replaces the list; on failure it stays null and the next
        // picker tap asks again.
        if (data.isSuccess()) {
            currencyList = data.getData().getList();
        }
    }

    public void showBankCardBankEntity(BaseEntity<BankCardCurrencyEntity> data) {
        if (data.isSuccess()) {
            // Only a successful response replaces the list; a failure leaves any earlier list in
            // place.
            bankList = data.getData().getList();
        }
    }

    public void showAddBankEntity(AddBankEntity data) {
        if (data == null) return;
        // Status "1" counts as success: the message is shown and, 2000 ms later, RESULT_OK is
        // returned to the launcher, which on the card list screen reloads the cards; any other
        // status only shows the message.
        if (data.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(data.getMessage()));
            AppUtils.runOnUIDelayed(() -> {
                setResult(RESULT_OK, new Intent());
                finish();
            }, 2000);
        } else {
            showToast(ConvertUtil.formatString(data.getMessage()));
        }
    }



    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A positive height means the keyboard is open; only the address and code fields get extra
        // scroll room.
        if (height > 0) {
            int keyBoardRealHeight = height + Math.abs(keyBoardDefaultHeight);
            if (bankAddressCet.isFocused()) {
                addScrollHeight(bankAddressCet, keyBoardRealHeight);
            } else if (bankCodeCet.isFocused()) {
                addScrollHeight(bankCodeCet, keyBoardRealHeight);
            }
        } else {
            // A non-positive reading is kept as the baseline offset, and the spacer collapses back
            // to zero height.
            keyBoardDefaultHeight = height;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holderV.getLayoutParams();
            layoutParams.height = 0;
            holderV.setLayoutParams(layoutParams);
        }
    }


    private void addScrollHeight(AppCompatEditText et, int keyBoardRealHeight) {
        // Space below the field inside the scroll view, and cha is how much the keyboard overlaps
        // it; for example, scroll height 1600 and field bottom 1200 leave 400, so a keyboard of
        // 848 gives cha 448.
        int shangfen = nestedScrollView.getHeight() - et.getBottom();
        int cha = keyBoardRealHeight - shangfen;
        if (cha > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holderV.getLayoutParams();
            // Spacer fills the gap under the submit button plus the overlap; with the numbers
            // above and a button bottom of 1400, height is 200 + 448 = 648.
            layoutParams.height = nestedScrollView.getHeight() - commitSb.getBottom() + cha;
            holderV.setLayoutParams(layoutParams);
            // Scroll is delayed 100 ms so it runs after the new spacer height is laid out, then
            // moves toward the end of the content.
            nestedScrollView.postDelayed(() -> {
                nestedScrollView.scrollTo(0, nestedScrollView.getHeight());
            }, 100);
        }
    }

}
