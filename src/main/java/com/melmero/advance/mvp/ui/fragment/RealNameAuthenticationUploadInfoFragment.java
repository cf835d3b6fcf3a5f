/*
 * Collects a user's real-name details and shows one of three form variants, chosen by the mobile
 * area code: "86" (names plus ID number, with birthday and age derived from the ID), "84" (names,
 * ID number and a picked birthday) or any other code (names, address and a picked birthday).
 * initViewCreated binds the views and wires text, focus and click listeners, and afterTextChanged
 * re-decides whether submit is enabled for the active variant after each edit. A country picked in
 * another activity updates the area code, and switchUI then swaps layouts and carries names
 * across. On submit, an age of 60 or more opens RealNameOverageActivity and any lower age goes to
 * the presenter, whose reply arrives in showBaseEntity. Keyboard-height callbacks resize a spacer
 * view so the focused field stays above the keyboard.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.model.entity.AuthBasicInfoEntity;
import com.melmero.advance.mvp.presenter.RealNameAuthenticationUploadInfoFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.LoginWithCountryCodeActivity;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.melmero.advance.mvp.ui.activity.RealNameOverageActivity;
import com.melmero.advance.proxy.ClickProxy;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.util.keyboard.KeyboardHeightObserver;
import com.module.common.util.keyboard.KeyboardHeightProvider;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Ties this fragment to its presenter type, which getPresenter() returns when the basic info is
 * submitted.
 */
@RequiresPresenter(RealNameAuthenticationUploadInfoFragmentPresenter.class)
public class RealNameAuthenticationUploadInfoFragment
        extends BaseFragment<RealNameAuthenticationUploadInfoFragmentPresenter> implements KeyboardHeightObserver, TextWatcher, View.OnFocusChangeListener {

    private NestedScrollView nestedScrollView;
    private AppCompatTextView countryActv;
    private ConstraintLayout commonLayout;
    private AppCompatEditText firstNameAcet;
    private AppCompatEditText lastNameAcet;
    private AppCompatTextView dateBirthActv;
    private AppCompatEditText fullAddressAcet;
    private ConstraintLayout cnLayout;
    private AppCompatEditText cnFirstNameAcet;
    private AppCompatEditText cnLastNameAcet;
    private AppCompatEditText cnIdNumAcet;
    private ConstraintLayout vnLayout;
    private AppCompatEditText vnIdNumAcet;
    private AppCompatEditText vnFirstNameAcet;
    private AppCompatEditText vnLastNameAcet;
    private AppCompatTextView vnDateBirthActv;
    private SuperButton confirmSubmitSb;
    private View holderV;
    /**
     * Every editable field in all three variants, used to attach the shared listeners and to find
     * the focused field when the keyboard height changes.
     */
    private AppCompatEditText[] editTexts;
    /**
     * Registered in initViewCreated and passed to LoginWithCountryCodeActivity so the chosen
     * country comes back through the result callback.
     */
    private ActivityResultLauncher<Intent> countryCodeLauncher;

    public static RealNameAuthenticationUploadInfoFragment newInstance() {
        RealNameAuthenticationUploadInfoFragment fragment = new RealNameAuthenticationUploadInfoFragment();
        return fragment;
    }

    private String countryName = "";

    private String countryid = "";

    /**
     * Drives isCN and isVN; it starts empty, so the default variant applies until the server or
     * the country picker sets it.
     */
    private String mobileAreaCode = "";

    /**
     * Held as "yyyy-MM-dd" and set by the picker, by the server data, or on submit from the ID
     * number in the "86" variant.
     */
    private String birthday = "";

    /**
     * Built lazily on the first showTimeDialog call and reused afterwards, so the picker keeps its
     * last position.
     */
    private TimePickerView timePickerView;

    @Override
    protected void initViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            Intent intent = result.getData();
                            // The previous code is saved before it is overwritten, so switchUI can
                            // copy values out of the variant being left.
                            String  preAreaCode = mobileAreaCode;
                            mobileAreaCode = intent.getStringExtra("country");
                            countryName = intent.getStringExtra("countryName");
                            countryid = intent.getStringExtra("countryid");
                            // countryid is assigned before this setText, so the afterTextChanged
                            // it triggers already sees the new country when deciding on submit.
                            countryActv.setText(countryName);
                            switchUI(preAreaCode);
                        }
                    }
                });
        nestedScrollView = contentView.findViewById(R.id.nestedscrollview);
        countryActv = contentView.findViewById(R.id.country_actv);
        commonLayout = contentView.findViewById(R.id.common_layout);
        firstNameAcet = contentView.findViewById(R.id.first_name_acet);
        lastNameAcet = contentView.findViewById(R.id.last_name_acet);
        dateBirthActv = contentView.findViewById(R.id.date_birth_actv);
        fullAddressAcet = contentView.findViewById(R.id.full_address_acet);
        cnLayout = contentView.findViewById(R.id.cn_layout);
        cnFirstNameAcet = contentView.findViewById(R.id.cn_first_name_acet);
        cnLastNameAcet = contentView.findViewById(R.id.cn_last_name_acet);
        cnIdNumAcet = contentView.findViewById(R.id.cn_id_num_acet);
        vnLayout = contentView.findViewById(R.id.vn_layout);
        vnIdNumAcet = contentView.findViewById(R.id.vn_id_num_acet);
        vnFirstNameAcet = contentView.findViewById(R.id.vn_first_name_acet);
        vnLastNameAcet = contentView.findViewById(R.id.vn_last_name_acet);
        vnDateBirthActv = contentView.findViewById(R.id.vn_date_birth_actv);
        confirmSubmitSb = contentView.findViewById(R.id.confirm_submit_sb);
        holderV = contentView.findViewById(R.id.holder_v);
        // When several fields could be focused, onKeyboardHeightChanged acts on the first focused
        // one in this order.
        editTexts = new AppCompatEditText[]{
                firstNameAcet,
                lastNameAcet,
                fullAddressAcet,
                cnFirstNameAcet,
                cnLastNameAcet,
                cnIdNumAcet,
                vnIdNumAcet,
                vnFirstNameAcet,
                vnLastNameAcet,
        };
        mKeyboardHeightProvider = new KeyboardHeightProvider(mContext);
        // Starting the provider is posted to the scroll view, so it runs after the current layout
        // pass instead of inside initViewCreated.
        nestedScrollView.post(() -> {
            mKeyboardHeightProvider.start();
        });
        // The country and birthday text views are watched too, because picking a country or a date
        // changes their text and must re-evaluate the submit button.
        countryActv.addTextChangedListener(this);
        dateBirthActv.addTextChangedListener(this);
        vnDateBirthActv.addTextChangedListener(this);
        for (AppCompatEditText editText : editTexts) {
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
        }
        countryActv.setOnClickListener(new ClickProxy((View.OnClickListener) v -> {
            LoginWithCountryCodeActivity.start(mContext, null,countryCodeLauncher);
        }));
        dateBirthActv.setOnClickListener(new ClickProxy((View.OnClickListener) v -> {
            showTimeDialog();
        }));
        vnDateBirthActv.setOnClickListener(new ClickProxy((View.OnClickListener) v -> {
            showTimeDialog();
        }));
        // Only the fields of the visible variant are read; address and ID number stay "" for
        // variants that lack them and are still sent.
        confirmSubmitSb.setOnClickListener(new ClickProxy((View.OnClickListener) v -> {
            String firstName;
            String lastName;
            String fullAddress = "";
            String idCardNum = "";
            int age = 0;
            // In the "86" variant age and birthday come from the ID number and replace any
            // birthday picked earlier.
            if (isCN()) {
                firstName = cnFirstNameAcet.getText().toString();
                lastName = cnLastNameAcet.getText().toString();
                idCardNum = cnIdNumAcet.getText().toString();
                age = DateUtils.getAgeFromIdNumber(idCardNum);
                birthday = DateUtils.getBirthdayFromIdNumber(idCardNum);
            } else if (isVN()) {
                firstName = vnFirstNameAcet.getText().toString();
                lastName = vnLastNameAcet.getText().toString();
                idCardNum = vnIdNumAcet.getText().toString();
                age = DateUtils.getAgeFromBirthday(birthday);
            } else {
                firstName = firstNameAcet.getText().toString();
                lastName = lastNameAcet.getText().toString();
                fullAddress = fullAddressAcet.getText().toString();
                age = DateUtils.getAgeFromBirthday(birthday);
            }
            // A result of 60 or more diverts to the overage screen with the same values as a map;
            // mContext must be a RealNameAuthenticationActivity for the cast to succeed.
            if (age >= 60) {
                Map<String, String> params = new HashMap<>();
                params.put("firstName", firstName);
                params.put("lastName", lastName);
                params.put("countryId", countryid);
                params.put("birthday", birthday);
                params.put("address", fullAddress);
                params.put("idCardNo", idCardNum);
                RealNameOverageActivity.start(mContext, params, ((RealNameAuthenticationActivity) mContext).getOverAgeLauncher());
            } else {
                // Below 60 the values go straight to the presenter; its reply is shown through
                // showBaseEntity or showError.
                getPresenter().reequestSetBasicInfo(firstName, lastName, countryid, birthday, fullAddress, idCardNum);
            }
        }));
    }

    /**
     * Shows exactly one of the three layouts for the current area code, then copies names and ID
     * out of the variant given by preAreaCode.
     */
    private void switchUI(String preAreaCode) {
        if (isCN()) {
            cnLayout.setVisibility(View.VISIBLE);
            commonLayout.setVisibility(View.GONE);
            vnLayout.setVisibility(View.GONE);
        } else if (isVN()) {
            cnLayout.setVisibility(View.GONE);
            commonLayout.setVisibility(View.GONE);
            vnLayout.setVisibility(View.VISIBLE);
        } else {
            cnLayout.setVisibility(View.GONE);
            commonLayout.setVisibility(View.VISIBLE);
            vnLayout.setVisibility(View.GONE);
        }
        // Leaving "86" swaps name order: with cn first "A" and last "B", the "84" and default
        // forms get first "B" and last "A"; the ID is copied only to the "84" form.
        if (TextUtils.equals("86", preAreaCode.replace("+", ""))) {
            vnFirstNameAcet.setText(cnLastNameAcet.getText());
            vnLastNameAcet.setText(cnFirstNameAcet.getText());
            vnIdNumAcet.setText(cnIdNumAcet.getText());
            firstNameAcet.setText(cnLastNameAcet.getText());
            lastNameAcet.setText(cnFirstNameAcet.getText());
        } else if (TextUtils.equals("84", preAreaCode.replace("+", ""))) {
            cnFirstNameAcet.setText(vnLastNameAcet.getText());
            cnLastNameAcet.setText(vnFirstNameAcet.getText());
            cnIdNumAcet.setText(vnIdNumAcet.getText());
            firstNameAcet.setText(vnFirstNameAcet.getText());
            lastNameAcet.setText(vnLastNameAcet.getText());
        } else {
            // An empty previous code (the initial call from showAuthBasicInfo) copies nothing, so
            // server-filled values are left as they are.
            if (!TextUtils.isEmpty(preAreaCode)) {
                cnFirstNameAcet.setText(lastNameAcet.getText());
                cnLastNameAcet.setText(firstNameAcet.getText());
                vnFirstNameAcet.setText(firstNameAcet.getText());
                vnLastNameAcet.setText(lastNameAcet.getText());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_name_authentication_upload_info;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The changed text is ignored; the whole active variant is re-checked. "86" needs no birthday
     * because it comes from the ID number, while the other two require one.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (isCN()) {
            confirmSubmitSb.setEnabled(
                    !TextUtils.isEmpty(cnFirstNameAcet.getText())
                            && !TextUtils.isEmpty(cnLastNameAcet.getText())
                            && !TextUtils.isEmpty(cnIdNumAcet.getText())
                            && !TextUtils.isEmpty(countryid));
        } else if (isVN()) {
            confirmSubmitSb.setEnabled(
                    !TextUtils.isEmpty(vnFirstNameAcet.getText())
                            && !TextUtils.isEmpty(vnLastNameAcet.getText())
                            && !TextUtils.isEmpty(vnIdNumAcet.getText())
                            && !TextUtils.isEmpty(countryid)
                            && !TextUtils.isEmpty(birthday));
        } else {
            confirmSubmitSb.setEnabled(
                    !TextUtils.isEmpty(firstNameAcet.getText())
                            && !TextUtils.isEmpty(lastNameAcet.getText())
                            && !TextUtils.isEmpty(fullAddressAcet.getText())
                            && !TextUtils.isEmpty(countryid)
                            && !TextUtils.isEmpty(birthday));
        }
    }

    //软键盘处理
    private int keyBoardDefaultHeight = 0;
    /**
     * keyBoardDefaultHeight keeps the last non-positive height reported, and its absolute value is
     * added to later positive heights to give keyBoardRealHeight.
     */
    private int keyBoardRealHeight = 0;
    private KeyboardHeightProvider mKeyboardHeightProvider;

    /**
     * Only the fields in editTexts register this listener, so the cast holds.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            checkHeight((AppCompatEditText) v);
        }
    }

    /**
     * The observer is detached while paused so keyboard callbacks stop touching the layout, and it
     * is reattached in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    /**
     * Closes the provider started in initViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mKeyboardHeightProvider.close();
    }

    /**
     * For example, a reported -50 while closed followed by 700 while open gives a real height of
     * 750; zero or a negative value collapses the spacer to 0.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (height > 0) {
            keyBoardRealHeight = height + Math.abs(keyBoardDefaultHeight);
            for (AppCompatEditText editText : editTexts) {
                if (editText.isFocused()) {
                    checkHeight(editText);
                    break;
                }
            }
        } else {
            keyBoardDefaultHeight = height;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holderV.getLayoutParams();
            layoutParams.height = 0;
            holderV.setLayoutParams(layoutParams);
        }
    }

    /**
     * Overlap is the keyboard height minus the room between the field's bottom and the scroll
     * view's height; only a positive overlap grows the spacer.
     */
    private void checkHeight(AppCompatEditText editText) {
        int height = keyBoardRealHeight
                - (nestedScrollView.getHeight() - editText.getBottom());
        if (height > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holderV.getLayoutParams();
            // With a real height 750, scroll height 1800, field bottom 1200 and button bottom
            // 1600, the overlap is 150 and the spacer becomes 1800 - 1600 + 150 = 350.
            layoutParams.height = nestedScrollView.getHeight() - confirmSubmitSb.getBottom() + height;
            holderV.setLayoutParams(layoutParams);
        }
        // The 100 ms delay lets the new spacer height take effect before scrolling to the bottom
        // and asking the host activity to collapse.
        nestedScrollView.postDelayed(() -> {
            nestedScrollView.scrollTo(0, nestedScrollView.getHeight());
            if (getActivity() != null && getActivity() instanceof RealNameAuthenticationActivity) {
                ((RealNameAuthenticationActivity) getActivity()).collapsed();
            }
        }, 100);
    }

    private void showTimeDialog() {
        if (timePickerView == null) {
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day columns are shown; hours, minutes and seconds are off.
            boolean[] selectTypes = {true, true, true, false, false, false};
            timePickerView = new TimePickerBuilder(mContext, (date, view) -> {
                // birthday is stored before the text views change, so the afterTextChanged they
                // trigger sees it; both date views share the same display text.
                birthday = DateUtils.format(date, "yyyy-MM-dd");
                String birth = DateUtils.format(date, getString(R.string.s_date_format_2));
                dateBirthActv.setText(birth);
                vnDateBirthActv.setText(birth);
            }).setType(selectTypes)
                    .setCancelText(getString(R.string.s_cancel))
                    .setSubmitText(getString(R.string.s_confirm))
                    .setTitleText(getString(R.string.s_date_title))
                    .setContentTextSize(14)
                    .setSubCalSize(14)
                    .setTitleSize(17)
                    .setOutSideCancelable(false)
                    .isCyclic(true)
                    .setDividerColor(getAppColor(R.color.div1))
                    .setSubmitColor(getAppColor(R.color.theme))
                    .setCancelColor(getAppColor(R.color.theme))
                    .setTitleColor(getAppColor(R.color.text1))
                    .setTextColorCenter(getAppColor(R.color.text1))
                    .setTitleBgColor(getAppColor(R.color.select_bg))
                    .setBgColor(getAppColor(R.color.bg2))
                    .setDate(calendar)
                    .setLabel("", "", "", "", "", "")
                    .isDialog(true)
                    .setItemVisibleCount(7)
                    .setLineSpacingMultiplier(2f)
                    .isAlphaGradient(true)
                    .build();
            // The dialog is made full width along the bottom with the given slide animation and no
            // dimming of the screen behind it.
            Dialog dialog = timePickerView.getDialog();
            if (null != dialog) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                timePickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = dialog.getWindow();
                if (null != dialogWindow) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    dialogWindow.setDimAmount(0f);
                }
            }
        }
        timePickerView.show();
    }

    /**
     * On a failed response nothing changes. Area code, country and birthday are replaced only by
     * non-empty values, and mobileAreaCode is set first so isCN and isVN below use the server's
     * code.
     */
    public void showAuthBasicInfo(BaseEntity<AuthBasicInfoEntity> model) {
        if (model.isSuccess()) {
            AuthBasicInfoEntity authBasicInfoEntity = model.getData();
            if (!TextUtils.isEmpty(authBasicInfoEntity.getMobileAreaCode())) {
                mobileAreaCode = authBasicInfoEntity.getMobileAreaCode();
            }
            if (!TextUtils.isEmpty(authBasicInfoEntity.getCountryName()) && !TextUtils.isEmpty(authBasicInfoEntity.getCountryId())) {
                countryName = authBasicInfoEntity.getCountryName();
                countryid = authBasicInfoEntity.getCountryId();
                countryActv.setText(countryName);
            }
            if (!TextUtils.isEmpty(authBasicInfoEntity.getBirthday())) {
                birthday = authBasicInfoEntity.getBirthday();
                String birth = DateUtils.formatDateStr(birthday, "yyyy-MM-dd", getString(R.string.s_date_format_2));
                dateBirthActv.setText(birth);
                vnDateBirthActv.setText(birth);
            }
            // Names go into all three variants so whichever layout switchUI shows already holds
            // them.
            firstNameAcet.setText(authBasicInfoEntity.getFirstname());
            cnFirstNameAcet.setText(authBasicInfoEntity.getFirstname());
            vnFirstNameAcet.setText(authBasicInfoEntity.getFirstname());
            lastNameAcet.setText(authBasicInfoEntity.getLastname());
            cnLastNameAcet.setText(authBasicInfoEntity.getLastname());
            vnLastNameAcet.setText(authBasicInfoEntity.getLastname());
            // The ID number fills both ID fields for "86" or "84", and any other code fills the
            // address instead.
            if (isCN() || isVN()) {
                cnIdNumAcet.setText(authBasicInfoEntity.getIdCardNo());
                vnIdNumAcet.setText(authBasicInfoEntity.getIdCardNo());
            } else {
                fullAddressAcet.setText(authBasicInfoEntity.getAddress());
            }
            // An empty previous code makes switchUI show the right layout without copying between
            // variants.
            switchUI("");
        }

    }

    /**
     * The response message is shown as a toast whether or not the request succeeded.
     */
    public void showBaseEntity(BaseEntity<Object> model) {
        showToast(ConvertUtil.formatString(model.getMessage()));
        if (model.isSuccess()) {
            ((RealNameAuthenticationActivity) mContext).setMobileAreaCode(mobileAreaCode);
            ((RealNameAuthenticationActivity) mContext).changeStatus(1);
            PublicRequestManager.requestCommon(false, false);
        }
    }

    public void showError() {
        showToast(getString(R.string.s_network_error_go_setting));

    }

    /**
     * The "+" is stripped so "+86" and "86" both match; a null mobileAreaCode throws inside the
     * try and yields false, selecting the default variant.
     */
    private boolean isCN() {
        try {
            return TextUtils.equals("86", mobileAreaCode.replace("+", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same test as isCN for the code "84", with the same "+" handling and null fallback.
     */
    private boolean isVN() {
        try {
            return TextUtils.equals("84", mobileAreaCode.replace("+", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
