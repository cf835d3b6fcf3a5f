/*
 * Shows an MT4 or MT5 account number, taken from the "mtlogId" extra, with a button to reset that
 * account's password. The variant comes from the "mt4" extra and sets the title, the account label
 * and the button text. Tapping the button checks SetManager's reset flag for the variant. If the
 * flag is set, only a toast appears. Otherwise MtAccountPasswordResetActivity opens, and it sets
 * that flag after a successful reset.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.widget.superview.SuperButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MtAccountShowActivity extends BaseToolbarActivity<RxBasePresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;

    protected AppCompatTextView accountActv;
    protected SuperButton resetSb;

    /**
     * Only String, Integer and Boolean values are copied into the intent, each with the matching
     * putExtra overload. Values of any other type, and null values, are skipped without error.
     */
    public static void start(Context mContext, Map<String, Object> map) {
        Intent intent = new Intent(mContext, MtAccountShowActivity.class);
        if (map != null) {
            Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
            Map.Entry<String, Object> entry;
            while (entries.hasNext()) {
                entry = entries.next();
                if (entry.getValue() instanceof String) {
                    intent.putExtra(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    intent.putExtra(entry.getKey(), (int) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (boolean) entry.getValue());
                }
            }
        }
        mContext.startActivity(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String mtlogId = OptionalManager.getIntentStringExtra(mContext, "mtlogId");
        // As on the reset screen, the account is treated as MT5 unless the "mt4" extra is true.
        boolean isMT5 = !OptionalManager.getIntentBooleanExtra(mContext, "mt4");
        toolbar = findViewById(R.id.toolbar);
        toolbarTvCenter = findViewById(R.id.toolbar_tv_center);
        accountActv = findViewById(R.id.account_actv);
        resetSb = findViewById(R.id.reset_sb);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(isMT5 ? R.string.s_mt5_amount : R.string.s_mt4_amount);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // The text is the variant's account label, a full-width colon, then the login id, for
        // example "label：12345".
        accountActv.setText(String.format("%s：%s", getString(isMT5 ? R.string.s_mt5_amount : R.string.s_mt4_amount), mtlogId));
        resetSb.setText(isMT5 ? R.string.s_reset_mt5_password : R.string.s_reset_mt4_password);
        resetSb.setOnClickListener(new ClickProxy(v -> {
            // The flag was saved by the reset screen's showResetPassword. Nothing in this screen
            // clears it, so while SetManager keeps it set, every tap only shows the toast.
            if (isMT5 ? SetManager.isRstMT5Pwd() : SetManager.isRstMT4Pwd()) {
                showToast(getString(isMT5 ? R.string.s_password_reset_once_per_day_mt5 : R.string.s_password_reset_once_per_day_mt4));
            } else {
                HashMap<String, Boolean> hashMap = new HashMap<>();
                // Both keys are sent, but the reset screen reads only "mt4" to choose its variant.
                hashMap.put("mt4", !isMT5);
                hashMap.put("mt5", isMT5);
                MtAccountPasswordResetActivity.start(mContext, hashMap);
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mt_account_show;
    }
}
