/*
 * Verification listener that, once verified, starts LeverageAdjustActivity with jumpState set to
 * 1; onChecking always returns false.
 */
package com.melmero.advance.mvp.ui.activity;

import com.melmero.advance.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

class QuotationDetailsVerifyListener implements UserInfoManager.CheckVerifiedListener {


    final QuotationDetailsActivity activity;


    QuotationDetailsVerifyListener(final QuotationDetailsActivity activityArgu) {
        activity = activityArgu;
    }


    @Override
    public void onVerified() {
        Map<String, Integer> paramsMap = new HashMap<>();
        paramsMap.put("jumpState", 1);
        LeverageAdjustActivity.start(activity.getContext(), paramsMap);
    }

    @Override
    public boolean onChecking() {
        return false;
    }
}
