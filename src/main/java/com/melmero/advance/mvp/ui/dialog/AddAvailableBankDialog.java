/*
 * A centred dialog fragment for adding a bank account for one currency. Callers supply the
 * currency and the list of selectable banks through chained setters. The account name is prefilled
 * from the stored user profile, and the bank is picked from a nested list dialog. A shared text
 * watcher re-checks after every edit that all fields are filled and enables the save button only
 * then. Save passes the fields to the presenter, whose result comes back through
 * showAddBankEntity: on status "1" it posts an RxBus event and closes, and in every case it shows
 * the returned message.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.AddBankEntity;
import com.melmero.advance.mvp.model.entity.OnlineBankEntity;
import com.melmero.advance.mvp.presenter.AddAvailableBankPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(AddAvailableBankPresenter.class)
public class AddAvailableBankDialog extends BaseDialogFragment<AddAvailableBankPresenter, AddAvailableBankDialog> {


    protected AppCompatTextView currencyActv;
    protected AppCompatEditText bankNumAcet;
    protected AppCompatEditText swiftCodeAcet;
    protected AppCompatEditText bankAddressAcet;
    protected SuperButton cancelSb;
    protected SuperButton saveSb;
    protected AppCompatTextView bankNameActv;
    /**
     * Empty defaults keep the TextUtils checks and the bank-picker call working when the setters
     * are not used.
     */
    private String currency = "";
    protected AppCompatEditText accountNameAcet;
    private List<OnlineBankEntity.BankEntity> bankList;
    private String currentBankName = "";

    /**
     * The view shows this value only once, in initViewCreated, so it has to be set before the
     * dialog's view is created.
     */
    public AddAvailableBankDialog setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public AddAvailableBankDialog setBankList(List<OnlineBankEntity.BankEntity> bankList) {
        this.bankList = bankList;
        return this;
    }

    public static AddAvailableBankDialog create() {
        return new AddAvailableBankDialog();
    }


    @Override
    public void onStart() {
        // Window settings are assigned before super.onStart() is called; outside touches do not
        // cancel the dialog.
        mDialogWidthRate = 0.85f;
        mDialogHeightRate = 0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_add_available_bank;
    }


    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        accountNameAcet = (AppCompatEditText) view.findViewById(R.id.account_name_acet);
        currencyActv = (AppCompatTextView) view.findViewById(R.id.currency_actv);
        bankNameActv = (AppCompatTextView) view.findViewById(R.id.bank_name_actv);
        bankNumAcet = (AppCompatEditText) view.findViewById(R.id.bank_num_acet);
        swiftCodeAcet = (AppCompatEditText) view.findViewById(R.id.swift_code_acet);
        bankAddressAcet = (AppCompatEditText) view.findViewById(R.id.bank_address_acet);
        cancelSb = (SuperButton) view.findViewById(R.id.cancel_sb);
        saveSb = (SuperButton) view.findViewById(R.id.save_sb);
        bankNameActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selection is passed to the picker. The callback keeps the raw name
                // for the next picker launch, and its setText fires the watchers registered on
                // bankNameActv.
                CurrenyBankListDialog.create().setCurrentSelectedBank(currentBankName).setBankList(bankList).setOnCurrenybankSelectListener(bankName -> {
                    currentBankName = bankName;
                    bankNameActv.setText(ConvertUtil.formatString(bankName));
                }).showDialogFragment(getChildFragmentManager());
            }
        }));
        // A single watcher is shared by all five text fields; currency is not watched because it
        // is fixed by the caller.
        TextWatcher statusWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkStatus();
            }
        };
        accountNameAcet.addTextChangedListener(statusWatcher);
        bankNameActv.addTextChangedListener(statusWatcher);
        bankNumAcet.addTextChangedListener(statusWatcher);
        swiftCodeAcet.addTextChangedListener(statusWatcher);
        bankAddressAcet.addTextChangedListener(statusWatcher);

        accountNameAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(accountNameAcet));
        // Bank name text is fake-bolded while non-empty and drawn normally when empty.
        bankNameActv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    bankNameActv.getPaint().setFakeBoldText(false);
                } else if (charSequence.length() != 0) {
                    bankNameActv.getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        bankNumAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(bankNumAcet));
        swiftCodeAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(swiftCodeAcet));
        bankAddressAcet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(bankAddressAcet));
        cancelSb.setOnClickListener(view1 -> dismiss());
        saveSb.setOnClickListener(new ClickProxy(view12 -> addBank()));
        // The watchers are registered before this setText, so checkStatus runs here and sets the
        // save button's initial state.
        accountNameAcet.setText(UserInfoManager.getRealName());
        currencyActv.setText(currency);

    }

    private void checkStatus() {
        // Currency is checked from the field, not from currencyActv.
        boolean canSubmit = !TextUtils.isEmpty(accountNameAcet.getText())
                && !TextUtils.isEmpty(currency)
                && !TextUtils.isEmpty(bankNameActv.getText())
                && !TextUtils.isEmpty(bankNumAcet.getText())
                && !TextUtils.isEmpty(swiftCodeAcet.getText())
                && !TextUtils.isEmpty(bankAddressAcet.getText());
        saveSb.setEnabled(canSubmit);
    }

    private void addBank() {
        String accountName = accountNameAcet.getText().toString();
        String bankName = bankNameActv.getText().toString();
        String bankCardNo = bankNumAcet.getText().toString();
        String swiftCode = swiftCodeAcet.getText().toString();
        String bankAddress = bankAddressAcet.getText().toString();
        // Bank address is passed before the swift code, unlike the order the values are read
        // above.
        getPresenter().requestAddBank(accountName, bankName, bankCardNo, bankAddress, swiftCode, currency);
    }

    /**
     * Receives the presenter's result; a null result is ignored. Status is compared with the
     * literal "1". On success, the event is posted under the "tag_withdraw" tag before the dialog
     * dismisses itself.
     */
    public void showAddBankEntity(AddBankEntity addBankEntity) {
        if (addBankEntity == null) {
            return;
        }
        if (addBankEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(addBankEntity.getMessage()));
            RxBus.getDefault().post("event_add_bank_card", "tag_withdraw");
            dismiss();
        } else {
            showToast(ConvertUtil.formatString(addBankEntity.getMessage()));
        }
    }
}
