package com.melmero.advance;

import static com.melmero.advance.AppRunner.idle;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.LoginEntity;
import com.melmero.advance.util.MyBase64;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** A user logged in as the SMS-code login screen does it, and time passing for the settings jobs. */
final class SettingsSession {
    private static int seq;

    /** Registers a new number and logs it in as a returning user; returns it. */
    static String login() {
        Backend backend = Backend.start();
        String phone = "1370420" + String.format("%04d", ++seq);
        LoginEntity login = null;
        // The first SMS login registers the number; the user then logs in again as a returning user.
        for (int i = 0; i < 2; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("phone", String.valueOf(MyBase64.encode(phone.getBytes())));
            map.put("smsType", "31");
            map.put("mobileAreaCode", "86");
            NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(map).blockingFirst();
            map.remove("smsType");
            map.put("vcode", backend.lastCode(phone));
            map.put("countryId", "1");
            login = NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestLoginVcode(map).blockingFirst();
        }
        UserInfoManager.saveUserInfo(login.getData().getUserInfo());
        UserInfoManager.isLogin(login.getData().getUserToken(), 1, login.getData().getIsRegist() == 1);
        idle(300);
        return phone;
    }

}
