package com.melmero.advance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.LoginEntity;
import com.melmero.advance.util.MyBase64;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** A user logged in as the SMS-code login screen does it (a new number registers), for the history and funds jobs. */
final class FundsSession {
    private static int seq;

    static void login() {
        Backend backend = Backend.start();
        String phone = "1390000" + String.format("%04d", ++seq) + (System.nanoTime() % 1000);
        Map<String, String> map = new HashMap<>();
        map.put("phone", String.valueOf(MyBase64.encode(phone.getBytes())));
        map.put("smsType", "31");
        map.put("mobileAreaCode", "86");
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetVerifyCode(map).blockingFirst();
        map.remove("smsType");
        map.put("vcode", backend.lastCode(phone));
        map.put("countryId", "1");
        LoginEntity login = NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestLoginVcode(map).blockingFirst();
        UserInfoManager.saveUserInfo(login.getData().getUserInfo());
        UserInfoManager.isLogin(login.getData().getUserToken(), 1, login.getData().getIsRegist() == 1);
        idle(300);
    }

    /** Basic real-name information, as the authentication screen sends it. */
    static void verify() {
        Map<String, Object> map = new HashMap<>();
        map.put("firstname", "Ann");
        map.put("lastname", "Lee");
        map.put("idCardNo", "A1234567");
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetBasicInfoOverSeasNew(map).blockingFirst();
    }

    /** Lets the main looper and the Rx io threads run for a while. */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) step();
    }

    /** Runs until the condition holds (at most maxMillis). */
    static boolean until(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
