/*
 * Adds or edits a withdrawal address for one currency, chosen by the isCompile extra: "1", the
 * default, means add, and any other value edits the address and remark passed in, sent with their
 * id. The address can be typed or filled in from a QR scanner, which is launched through an
 * activity-result launcher once the permissions are granted. Two text watchers keep the submit
 * button enabled only while both fields have text. Submit goes to the presenter, and
 * showBaseEntity reports the outcome; on success it returns RESULT_OK to the launcher the caller
 * passed to start.
 */
package com.melmero.advance.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.mvp.presenter.WithdrawalAddressManagementPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.view.ClearEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.Map;

@RequiresPresenter(WithdrawalAddressManagementPresenter.class)
public class WithdrawalAddressManagementActivity extends BaseToolbarActivity<WithdrawalAddressManagementPresenter> {

    private View withdrawalAddressManagementInclude;
    private AppBarLayout appbarlayout;
    private AppCompatTextView toolbarTvCenter;
    private AppCompatTextView toolbarTvRight;
    private Toolbar toolbar;
    private AppCompatTextView toolbarTvLeft;
    private AppCompatTextView addressTitleActv;
    private ClearEditText addressCet;
    private AppCompatImageView scanAciv;
    private AppCompatTextView remarkTitleActv;
    private ClearEditText remarkCet;
    private SuperButton submitSb;
    /**
     * Read from the intent, shown in the hint and title, and sent with each submit.
     */
    private String currency = "";
    private String address = "";
    private String remark = "";
    // 修改地址使用
    private String id = "";
    /**
     * "1" selects add mode; any other value selects edit mode, which prefills the fields and sends
     * id.
     */
    private String isCompile = "1";


    /**
     * 跳转
     *
     * @param ctx
     * @param mParam
     */
    public static void start(AppCompatActivity ctx, Map<String, String> mParam, ActivityResultLauncher<Intent> launcher) {
        // Copies each entry as a String extra and launches through the caller's launcher, so the
        // caller receives the RESULT_OK set in showBaseEntity.
        Intent intent = new Intent(ctx, WithdrawalAddressManagementActivity.class);
        if (mParam != null) {
            Iterator<Map.Entry<String, String>> iter = mParam.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        launcher.launch(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_address_management;
    }

    /**
     * Used only for the scanner: registered in initView and launched from the scan button after
     * the permission request succeeds.
     */
    ActivityResultLauncher<Intent> launcher;

    @Override
    protected void initView(Bundle savedInstanceState) {
        currency = OptionalManager.getIntentStringExtra(mContext, "currency");
        address = OptionalManager.getIntentStringExtra(mContext, "address");
        remark = OptionalManager.getIntentStringExtra(mContext, "remark");
        id = OptionalManager.getIntentStringExtra(mContext, "id");
        // A missing isCompile extra falls back to "1", which means add mode.
        isCompile = OptionalManager.getIntentStringDef(mContext, "isCompile", "1");
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled scan or a result with no data leaves the address unchanged;
                        // otherwise the codedContent extra replaces the field text, which also
                        // reruns the address watcher.
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            address = result.getData().getStringExtra("codedContent");
                            addressCet.setText(address);
                        }
                    }
                });
        withdrawalAddressManagementInclude = findViewById(R.id.withdrawal_address_management_include);
        toolbarTvLeft = (AppCompatTextView) withdrawalAddressManagementInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = (AppCompatTextView) withdrawalAddressManagementInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = (AppCompatTextView) withdrawalAddressManagementInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = (Toolbar) withdrawalAddressManagementInclude.findViewById(R.id.toolbar);
        appbarlayout = (AppBarLayout) withdrawalAddressManagementInclude.findViewById(R.id.appbarlayout);
        addressTitleActv = (AppCompatTextView) findViewById(R.id.address_title_actv);
        addressCet = (ClearEditText) findViewById(R.id.address_cet);
        scanAciv = (AppCompatImageView) findViewById(R.id.scan_aciv);
        remarkTitleActv = (AppCompatTextView) findViewById(R.id.remark_title_actv);
        remarkCet = (ClearEditText) findViewById(R.id.remark_cet);
        submitSb = (SuperButton) findViewById(R.id.submit_sb);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        scanAciv.setOnClickListener(new ClickProxy(v -> {
            RxPermissions rxPermissions = new RxPermissions(mContext);
            // The scanner opens only if every requested permission is granted (storage is asked
            // for only before Android 10); a denial or error does nothing.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? new String[]{Manifest.permission.CAMERA}
                    : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            rxPermissions.request(permissions)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                Intent intent = new Intent(mContext, CaptureActivity.class);
                                launcher.launch(intent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }));
        addressCet.setHint(String.format(getString(R.string.s_input_copy_address), currency));

        // Submit is enabled only while both address and remark are non-empty; each watcher checks
        // the other field because either one may be edited last. Example: clearing the remark
        // disables submit even when an address is present.
        addressCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    submitSb.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(remarkCet.getText())) {
                        submitSb.setEnabled(false);
                        return;
                    }
                    submitSb.setEnabled(true);
                }
            }
        });

        remarkCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    submitSb.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(addressCet.getText())) {
                        submitSb.setEnabled(false);
                        return;
                    }
                    submitSb.setEnabled(true);
                }
            }
        });

        // Edit mode sends id as a fourth argument; add mode leaves it out.
        submitSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCompile.equals("1")){
                    getPresenter().requestWalletAddress(currency, addressCet.getText().toString(), remarkCet.getText().toString(), id);
                }else {
                    getPresenter().requestWalletAddress(currency, addressCet.getText().toString(), remarkCet.getText().toString());
                }
            }
        }));

        // Runs after the watchers are attached, so the prefilled texts pass through them and
        // enable submit when both are non-empty.
        if (!isCompile.equals("1")){
            toolbarTvCenter.setText(String.format(getString(R.string.s_edit_address), currency));
            addressCet.setText(address);
            remarkCet.setText(remark);
        }else {
            toolbarTvCenter.setText(String.format(getString(R.string.s_add_address), currency));
        }
    }

    /**
     * A null entity is ignored. Status "1" counts as success: the message is shown as a toast and,
     * 2000 ms later, RESULT_OK with an empty intent is set before the screen finishes. Any other
     * status only shows the message and keeps the screen open.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) return;
        if (objectBaseEntity.getStatus().equals("1")){
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            AppUtils.runOnUIDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 2000);
        }else {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }
    }
}
