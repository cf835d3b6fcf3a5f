/*
 * Keeps the signed-in user's profile, tokens, contact data and verification flags in static fields
 * backed by persistent storage, and maps an integer account status to screens, dialogs, tip
 * strings and icons. initData loads the fields from SpUtils (the trade token from ACache) and
 * should run before the getters are trusted. Each save method sets its static field and then
 * writes the store; the string setters remove the key instead when given null or empty. The
 * token-taking isLogin records a login and fires follow-up requests, while loginOut clears the
 * state and posts an event. The deposit and withdrawal entry points read the current status from
 * SetManager and route through the check methods.
 */
package com.melmero.advance.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.ui.activity.PayCurrencyListActivity;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.melmero.advance.mvp.ui.activity.RealNameUploadAddrActivity;
import com.melmero.advance.mvp.ui.activity.RealNameUploadHandActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeNineDialog;
import com.melmero.advance.mvp.ui.dialog.OnDialogClickListener;
import com.melmero.advance.mvp.ui.dialog.RemindTitleContentCPNDialog;
import com.module.common.rxbus.RxBus;
import com.module.common.toast.ToastUtils;
import com.module.common.util.ACache;
import com.module.common.util.AndroidUtils;
import com.module.common.util.DateUtils;
import com.module.common.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the fields are process-wide state shared by every caller and the
 * class is never instantiated here.
 */
public class UserInfoManager {
    /**
     * Sent as packType by getCommonParameters.
     */
    public static final String PACKTYPE = "4";
    /**
     * Sent as version in every common parameter map, and written by initData as the install
     * version when none is stored.
     */
    public static final String VERSION = "1.5.5";
    public static final String PROXYID = "366";
    public static final String S = "official";
    public static final String APPID = "YOUR_APP_ID";
    public static final String APPKEY = "YOUR_APP_KEY";

    /**
     * Cached profile kept in step with the "userinfo" key by saveUserInfo; null after logout or
     * before any profile has been saved.
     */
    public static GetUserInfoEntity.DataBean userInfoEntity;
    public static String userId = "";
    public static String userToken = "";
    /**
     * Kept in ACache rather than SpUtils so it can carry a lifetime; getTradeToken rereads the
     * cache, so read it through that method rather than through this field.
     */
    public static String tradeToken = "";
    /**
     * Derived, not set directly by saveUserInfo: saveRealName sets it to true for a non-empty name
     * and false otherwise.
     */
    public static boolean isRealnameVerify = false;
    public static String realName = "";
    public static String idCardNo = "";
    /**
     * Derived the same way from saveBankAccount: a non-empty account sets it to true, an empty one
     * sets it to false.
     */
    public static boolean isHaveBankCard = false;
    public static String bankAccount = "";
    public static String bankTypeName = "";
    public static String ccode = "";
    public static String countryId = "";
    public static String phoneNumber = "";
    public static String email = "";
    /**
     * Set to true on every token login; nothing in this class sets it back to false, and
     * cleanStatus leaves it alone.
     */
    public static boolean isFirstLoginRegister = false;

    public static String firstInstallVersion = "";
    /**
     * Seeded with VERSION by initData only when empty, so it keeps whatever version was stored on
     * the first run that wrote it.
     */
    public static String installVersion = "";

    /**
     * Must run before the getters are used, or they return the empty and false defaults above. Any
     * key that is missing falls back to an empty string or false.
     */
    public static void initData() {
        userInfoEntity = (GetUserInfoEntity.DataBean) SpUtils.get("userinfo");
        userId = SpUtils.get("userId", "");
        userToken = SpUtils.get("usertoken", "");
        // Can yield an empty or null result once the cached entry is gone. getTradeToken maps that
        // case to an empty string.
        tradeToken = ACache.get(App.getInstance()).getAsString("trade_token");
        isRealnameVerify = SpUtils.get("is_real_verify", false);
        realName = SpUtils.get("record_real_name", "");
        idCardNo = SpUtils.get("record_real_idcardno", "");
        isHaveBankCard = SpUtils.get("is_have_bank_card", false);
        bankAccount = SpUtils.get("record_bank_account", "");
        bankTypeName = SpUtils.get("record_bank_type_name", "");
        phoneNumber = SpUtils.get("record_phone_number", "");
        email = SpUtils.get("record_user_email", "");
        ccode = SpUtils.get("ccode", "");
        countryId = SpUtils.get("countryId", "");
        isFirstLoginRegister = SpUtils.get("user_first_login_register", false);

        firstInstallVersion = SpUtils.get("user_app_first_install_version", "");
        installVersion = SpUtils.get("user_app_install_version", "");
        // On the first launch nothing is stored, so "1.5.5" is saved. Later launches find a
        // non-empty value and skip this step, even if VERSION has since changed.
        if (TextUtils.isEmpty(installVersion)) {
            saveInstallVersion(VERSION);
        }
        // SetManager's stored state is loaded last, so both managers are ready once this returns.
        SetManager.initData();
    }

    /**
     * Builds a new map on each call, so a caller can add request-specific keys without affecting
     * other callers. The lang value comes from SetManager, and gps is read at call time.
     */
    public static HashMap<String, String> getCommonParameters() {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", VERSION);
        map.put("packType", PACKTYPE);
        map.put("proxyId", PROXYID);
        map.put("s", S);
        map.put("lang", SetManager.lang);
        map.put("gps", AndroidUtils.getmLocation());
        map.put("clientType", "app");
        return map;
    }

    /**
     * A smaller set that carries only the location and client type, with no version, pack, proxy,
     * source or language keys.
     */
    public static HashMap<String, String> getUserCommonParameters() {
        HashMap<String, String> map = new HashMap<>();
        map.put("gps", AndroidUtils.getmLocation());
        map.put("clientType", "app");
        return map;
    }

    /**
     * Returns the cached entity or null, so callers must handle null before they read fields from
     * it.
     */
    public static GetUserInfoEntity.DataBean getUserInfo() {
        return userInfoEntity == null ? null : userInfoEntity;
    }

    /**
     * A null profile removes the stored object and resets SetManager status, but it leaves the
     * userId, token and contact fields untouched. A non-null profile is stored whole and then
     * split across the individual setters. The bank type name and country id are not taken from
     * the profile.
     */
    public static void saveUserInfo(GetUserInfoEntity.DataBean userInfoe) {
        userInfoEntity = userInfoe;
        if (userInfoe == null) {
            SpUtils.remove("userinfo");
            SetManager.cleanStatus();
        } else {
            SpUtils.put("userinfo", userInfoe);
            // Each setter below writes its own key. An empty name or bank account from the profile
            // also turns the matching verified or bank-card flag to false.
            saveUserId(userInfoe.getUserId());
            SetManager.saveOstatus(userInfoe.getOstatus());
            saveRealName(userInfoe.getName());
            savePhoneNumber(userInfoe.getPhone());
            saveEmail(userInfoe.getEmail());
            saveIdCardNo(userInfoe.getIdCardNo());
            saveBankAccount(userInfoe.getBankAccount());
            saveCcode(userInfoe.getMobileAreaCode());
        }
    }

    public static String getCcode() {
        return ccode;
    }

    /**
     * The field takes the argument even when the key is removed, so after saveCcode(null) getCcode
     * returns null, not an empty string.
     */
    public static void saveCcode(String ccodex) {
        ccode = ccodex;
        if (TextUtils.isEmpty(ccodex)) {
            SpUtils.remove("ccode");
        } else {
            SpUtils.put("ccode", ccodex);
        }
    }

    public static String getCountryId() {
        return countryId;
    }

    /**
     * Same pattern as saveCcode: the field keeps the raw argument, and the stored key exists only
     * for a non-empty value.
     */
    public static void saveCountryId(String _countryId) {
        countryId = _countryId;
        if (TextUtils.isEmpty(countryId)) {
            SpUtils.remove("countryId");
        } else {
            SpUtils.put("countryId", _countryId);
        }
    }

    /**
     * Maps a null or empty id to an empty string, so callers never receive null from this getter.
     */
    public static String getUserId() {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public static void saveUserId(String userr) {
        userId = userr;
        if (TextUtils.isEmpty(userId)) {
            SpUtils.remove("userId");
        } else {
            SpUtils.put("userId", userr);
        }
    }

    /**
     * Login state depends only on a non-empty token; a stored userId without a token still counts
     * as logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(userToken);
    }

    public static String getUserToken() {
        return TextUtils.isEmpty(userToken) ? "" : userToken;
    }

    /**
     * Passing an empty or null token removes the stored key, which is how logout makes isLogin()
     * return false.
     */
    public static void saveUserToken(String tokenx) {
        userToken = tokenx;
        if (TextUtils.isEmpty(userToken)) {
            SpUtils.remove("usertoken");
        } else {
            SpUtils.put("usertoken", userToken);
        }
    }

    /**
     * The field is refreshed from the cache on every call, so an entry that has lapsed in ACache
     * shows up here as an empty string.
     */
    public static String getTradeToken() {
        tradeToken = ACache.get(App.getInstance()).getAsString("trade_token");
        return TextUtils.isEmpty(tradeToken) ? "" : tradeToken;
    }

    public static void saveTradeToken(String tokenx) {
        tradeToken = tokenx;
        if (TextUtils.isEmpty(tradeToken)) {
            ACache.get(App.getInstance()).remove("trade_token");
        } else {
            // The entry is stored with the lifetime returned by
            // DateUtils.getTodayHasTimesSecond(), after which the cache no longer returns it.
            ACache.get(App.getInstance()).put("trade_token", tradeToken, DateUtils.getTodayHasTimesSecond());
        }
    }

    public static boolean isIsRealnameVerify() {
        return isRealnameVerify;
    }

    /**
     * Booleans are always written, never removed, so false is stored explicitly.
     */
    public static void saveIsRealnameVerify(boolean _isRealnameVerify) {
        isRealnameVerify = _isRealnameVerify;
        SpUtils.put("is_real_verify", _isRealnameVerify);
    }

    public static String getRealName() {
        return realName;
    }

    /**
     * Ties the name to the verified flag. For example, saveRealName("") removes the name and
     * stores false, while saveRealName("A") stores true and then the name.
     */
    public static void saveRealName(String _realName) {
        realName = _realName;
        if (TextUtils.isEmpty(realName)) {
            SpUtils.remove("record_real_name");
            saveIsRealnameVerify(false);
        } else {
            saveIsRealnameVerify(true);
            SpUtils.put("record_real_name", _realName);
        }
    }

    public static String getIdCardNo() {
        return idCardNo;
    }

    /**
     * Null or empty removes the stored id number; otherwise it is written under
     * record_real_idcardno.
     */
    public static void saveIdCardNo(String _idCardNo) {
        idCardNo = _idCardNo;
        if (TextUtils.isEmpty(idCardNo)) {
            SpUtils.remove("record_real_idcardno");
        } else {
            SpUtils.put("record_real_idcardno", _idCardNo);
        }
    }

    public static boolean isIsHaveBankCard() {
        return isHaveBankCard;
    }

    public static void saveIsHaveBankCard(boolean _isHaveBankCard) {
        isHaveBankCard = _isHaveBankCard;
        SpUtils.put("is_have_bank_card", _isHaveBankCard);
    }

    public static String getBankAccount() {
        return bankAccount;
    }

    /**
     * Like saveRealName, this also updates isHaveBankCard, so callers should not set that flag
     * separately after saving an account.
     */
    public static void saveBankAccount(String _bankAccount) {
        bankAccount = _bankAccount;
        if (TextUtils.isEmpty(bankAccount)) {
            SpUtils.remove("record_bank_account");
            saveIsHaveBankCard(false);
        } else {
            saveIsHaveBankCard(true);
            SpUtils.put("record_bank_account", _bankAccount);
        }
    }

    public static String getBankTypeName() {
        return bankTypeName;
    }

    /**
     * Only cleanStatus in this class calls this, and it passes an empty string, so the stored bank
     * type name is cleared on logout.
     */
    public static void saveBankTypeName(String _bankTypeName) {
        bankTypeName = _bankTypeName;
        if (TextUtils.isEmpty(bankTypeName)) {
            SpUtils.remove("record_bank_type_name");
        } else {
            SpUtils.put("record_bank_type_name", _bankTypeName);
        }
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Null or empty removes the stored phone number.
     */
    public static void savePhoneNumber(String _phoneNumber) {
        phoneNumber = _phoneNumber;
        if (TextUtils.isEmpty(phoneNumber)) {
            SpUtils.remove("record_phone_number");
        } else {
            SpUtils.put("record_phone_number", _phoneNumber);
        }
    }

    public static String getEmail() {
        return email;
    }

    /**
     * Null or empty removes the stored email.
     */
    public static void saveEmail(String _email) {
        email = _email;
        if (TextUtils.isEmpty(email)) {
            SpUtils.remove("record_user_email");
        } else {
            SpUtils.put("record_user_email", _email);
        }
    }

    public static boolean isIsFirstLoginRegister() {
        return isFirstLoginRegister;
    }

    /**
     * Writes the flag to storage whenever it is called, so the value survives a restart.
     */
    public static void saveIsFirstLoginRegister(boolean _isFirstLoginRegister) {
        isFirstLoginRegister = _isFirstLoginRegister;
        SpUtils.put("user_first_login_register", _isFirstLoginRegister);
    }

    public static String getFirstInstallVersion() {
        return firstInstallVersion;
    }

    /**
     * The file writes this key only from cleanStatus, which passes back the current value.
     */
    public static void saveFirstInstallVersion(String _firstInstallVersion) {
        firstInstallVersion = _firstInstallVersion;
        if (TextUtils.isEmpty(firstInstallVersion)) {
            SpUtils.remove("user_app_first_install_version");
        } else {
            SpUtils.put("user_app_first_install_version", _firstInstallVersion);
        }
    }

    public static String getInstallVersion() {
        return installVersion;
    }

    /**
     * Called by initData with VERSION when no install version is stored, and by cleanStatus with
     * the current value.
     */
    public static void saveInstallVersion(String _installVersion) {
        installVersion = _installVersion;
        if (TextUtils.isEmpty(installVersion)) {
            SpUtils.remove("user_app_install_version");
        } else {
            SpUtils.put("user_app_install_version", _installVersion);
        }
    }

    /**
     * Despite sharing a name with the token check, this performs a login. It stores the token
     * before issuing any of the requests below, and it reads the quick flag from SpUtils using the
     * token string itself as the key, defaulting to false.
     */
    public static void isLogin(String token, int logtype, boolean isRegistLast) {
        saveIsFirstLoginRegister(true);
        saveUserToken(token);
        SetManager.saveIsQuick((boolean) SpUtils.get(token, false));
        RxBus.getDefault().post("login_h5", "user_statue");
        PublicRequestManager.requestSetDevice();
        PublicRequestManager.isRegist = isRegistLast;
        // login type decides the common request flags
        switch (logtype) {
            case 0:
            case 1:
                PublicRequestManager.requestCommon(true, true);
                break;
            case 2:
            case 3:
                PublicRequestManager.requestCommon(false, true);
                break;
        }
        // The registration event is logged only when this login completes a registration.
        if (isRegistLast) {
            App.appsflyerLog("af_complete_registration");
        }
        // Uses the userId field as it was already stored, because this method does not update it.
        // If the install referrer is available, the match request is sent now. Otherwise a pending
        // flag is set for this user, so a later login retries the match. With isRegistLast false
        // and no pending flag, nothing is sent.
        if (isRegistLast || SetManager.isWaitUploadInstallReferrer(userId)) {
            if (SetManager.isGetInstallReferrer()) {
                PublicRequestManager.requestAdMatching(userId);
            } else {
                SetManager.setIsWaitUploadInstallReferrer(userId, true);
            }
        }
        // The language request is sent last, after every other login step above.
        PublicRequestManager.requestSetLang();
    }

    /**
     * The user and SetManager state are cleared before the logout event is posted, so listeners
     * reading state on that event find it already cleared.
     */
    public static void loginOut() {
        cleanStatus();
        SetManager.cleanStatus();
        RxBus.getDefault().post("logout", "user_statue");
    }

    /**
     * saveUserInfo(null) also resets SetManager status, and the empty name and bank account reset
     * the verified and bank-card flags as a side effect.
     */
    public static void cleanStatus() {
        saveUserInfo(null);
        saveUserId("");
        saveUserToken("");
        saveTradeToken("");
        saveRealName("");
        saveIdCardNo("");
        saveBankAccount("");
        saveBankTypeName("");
        // These values are saved back unchanged, so the country code, country id, phone, email and
        // version keys survive logout. A field that is already empty has its key removed instead.
        saveCcode(ccode);
        saveCountryId(countryId);
        savePhoneNumber(phoneNumber);
        saveEmail(email);

        saveFirstInstallVersion(firstInstallVersion);
        saveInstallVersion(installVersion);
    }

    /**
     * Passes toWhere to RealNameAuthenticationActivity under the key "status".
     */
    public static void toRealName(Context context, int toWhere) {
        Map<String, Integer> map = new HashMap<>();
        map.put("status", toWhere);
        RealNameAuthenticationActivity.start(context, map);
    }

    /**
     * Maps status to a screen: 5, 12 and 13 go to 2; 11, 16 and 17 go to 1; 14 and 15 open the
     * hand-held upload; 0, 1, 4, 6 and 7 go to 0; and 2 goes to 3. Any other status, such as 3,
     * opens nothing, but the authentication flag is still reset.
     */
    public static void openAccount(Context context, int ostatus) {
        switch (ostatus) {
            case 5:
                toRealName(context, 2);
                break;
            case 11:
            case 16:
            case 17:
                toRealName(context, 1);
                break;
            case 12:
            case 13:
                toRealName(context, 2);
                break;
            case 14:
            case 15:
                RealNameUploadHandActivity.start(context, null);
                break;
            case 6:
            case 7:
            case 4:
            case 1:
            case 0:
                toRealName(context, 0);
                break;
            case 2:
                toRealName(context, 3);
                break;
        }
        LoginHelperManager.isGoAuthentication = false;
    }

    /**
     * Routes the same way as openAccount, except status 2 shows the waiting toast instead of
     * opening the screen.
     */
    public static void openAccountToast(Context context, int ostatus) {
        switch (ostatus) {
            case 5:
                toRealName(context, 2);
                break;
            case 11:
            case 16:
            case 17:
                toRealName(context, 1);
                break;
            case 12:
            case 13:
                toRealName(context, 2);
                break;
            case 14:
            case 15:
                RealNameUploadHandActivity.start(context, null);
                break;
            case 6:
            case 7:
            case 4:
            case 1:
            case 0:
                toRealName(context, 0);
                break;
            case 2:
                ToastUtils.showToastBlackStyle(App.getInstance().getString(R.string.s_wait_auth));
                break;
        }
        LoginHelperManager.isGoAuthentication = false;
    }

    /**
     * Statuses 1 and 4 open the address upload screen and 2 shows the waiting toast; any other
     * value does nothing.
     */
    public static void toAddrProof(Context context, int addressStatus) {
        switch (addressStatus) {
            case 1:
            case 4:
                RealNameUploadAddrActivity.start(context, null);
                break;
            case 2:
                ToastUtils.showToastBlackStyle(App.getInstance().getString(R.string.s_wait_auth));
                break;
        }
    }

    /**
     * The boolean from onChecking matters only in checkVerified, where returning true suppresses
     * the default waiting toast; the two check methods below ignore it.
     */
    public interface CheckVerifiedListener {
        void onVerified();
        boolean onChecking();
    }

    /**
     * Only status 3 counts as verified; every other value, including 2, calls onChecking. A null
     * listener makes the call a no-op.
     */
    public static void checkVerifiedOrNo(int ostatus, CheckVerifiedListener listener) {
        if (ostatus == 3) {
            if (listener != null) {
                listener.onVerified();
            }
        } else {
            if (listener != null) {
                listener.onChecking();
            }
        }
    }

    /**
     * A looser check in which status 2 counts as verified along with 3.
     */
    public static void checkUnVerifiedOrNo(int ostatus, CheckVerifiedListener listener) {
        if (ostatus == 3 || ostatus == 2) {
            if (listener != null) {
                listener.onVerified();
            }
        } else {
            if (listener != null) {
                listener.onChecking();
            }
        }
    }

    /**
     * Statuses 0, 1, 4, 5, 6, 7 and 11 to 17 show a cancel/confirm dialog whose confirm button
     * routes the same way as openAccount. Status 2 and 3 use the listener, and any unlisted value
     * does nothing.
     */
    public static void checkVerified(AppCompatActivity context, int ostatus, CheckVerifiedListener listener) {
        switch (ostatus) {
            case 0://去认证
            case 1:
            case 4:
            case 6:
            case 7:
                // Status 4 uses the "again" text and the others in this group use the "first"
                // text. The dialog takes 75% of the width, has no fixed height rate, uses 0.5 dim,
                // is centred and can be cancelled by touching outside.
                CommonTypeNineDialog.create()
                        .setDes(context.getString(ostatus == 4 ? R.string.s_plz_auth_again : R.string.s_plz_auth_first))
                        .setLeft(context.getString(R.string.s_cancel))
                        .setRight(context.getString(R.string.s_confirm))
                        .setOnBackClickListener((v, dialog) -> {
                            // Both buttons dismiss the dialog; only the right button continues to
                            // the verification screen.
                            if (v.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (v.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                toRealName(context, 0);
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true)
                        .showDialogFragment(context.getSupportFragmentManager());
                break;
            case 5://签名问题去上传签名
            case 12:
            case 13:
                // Status 5 asks for the signature upload, while 12 and 13 use the
                // first-verification text. All three confirm into screen 2.
                CommonTypeNineDialog.create()
                        .setDes(context.getString(ostatus == 5 ? R.string.s_plz_upload_sign_first : R.string.s_plz_auth_first))
                        .setLeft(context.getString(R.string.s_cancel))
                        .setRight(context.getString(R.string.s_confirm))
                        .setOnBackClickListener((v, dialog) -> {
                            if (v.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (v.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                toRealName(context, 2);
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true)
                        .showDialogFragment(context.getSupportFragmentManager());
                break;
            case 11:
            case 16:
            case 17:
                // Status 11 uses the "first" text, while 16 and 17 use "again". Confirm goes to
                // screen 1.
                CommonTypeNineDialog.create()
                        .setDes(context.getString(ostatus == 11 ? R.string.s_plz_auth_first : R.string.s_plz_auth_again))
                        .setLeft(context.getString(R.string.s_cancel))
                        .setRight(context.getString(R.string.s_confirm))
                        .setOnBackClickListener((v, dialog) -> {
                            if (v.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (v.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                toRealName(context, 1);
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true)
                        .showDialogFragment(context.getSupportFragmentManager());
                break;
            case 14://强制去上传手持证件
            case 15:
                // Status 14 and 15 differ only in text; both confirm straight into the hand-held
                // upload screen.
                CommonTypeNineDialog.create()
                        .setDes(context.getString(ostatus == 14 ? R.string.s_need_upload_hold_photo_first : R.string.s_plz_upload_hold_photo_first))
                        .setLeft(context.getString(R.string.s_cancel))
                        .setRight(context.getString(R.string.s_confirm))
                        .setOnBackClickListener((v, dialog) -> {
                            if (v.getId() == R.id.left_actv) {
                                dialog.dismiss();
                            } else if (v.getId() == R.id.right_actv) {
                                dialog.dismiss();
                                RealNameUploadHandActivity.start(context, null);
                            }
                        })
                        .setmDialogWidthRate(0.75f)
                        .setmDialogHeightRate(0)
                        .setmDimAmount(0.5f)
                        .setmGravity(Gravity.CENTER)
                        .setmCancelOutside(true)
                        .showDialogFragment(context.getSupportFragmentManager());
                break;
            case 2://待审核
                // The toast appears when the listener is absent or its onChecking returns false.
                if (listener != null && listener.onChecking()) {
                    break;
                }
                ToastUtils.showToastBlackStyle(App.getInstance().getString(R.string.s_wait_auth));
                break;
            case 3://已通过认证
                if (listener != null) {
                    listener.onVerified();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Statuses 0, 1, 12 and 13, like any unlisted value, fall through to the not-verified text.
     */
    public static String getHomeAuthenticationTips(AppCompatActivity context, int ostatus) {
        switch (ostatus) {
            case 7:
                return context.getString(R.string.s_login_address_error);
            case 15:
                return context.getString(R.string.s_login_hold_error);
            case 14:
                return context.getString(R.string.s_login_upload_hold);
            case 5://sign 签名
                return context.getString(R.string.s_login_sign_error);
            case 4:
            case 16:
            case 17:
                return context.getString(R.string.s_login_id_error);
            case 2://待审核
                return context.getString(R.string.s_login_auth_wait);
            case 3:
                return context.getString(R.string.s_login_auth);
            case 6:
            case 11:
            default:
                return context.getString(R.string.s_login_no_auth);
        }
    }

    /**
     * Status 2 returns an empty string rather than a label, and every status not listed gets the
     * open-account label.
     */
    public static String getHomeAuthenticationBtnText(AppCompatActivity context, int ostatus) {
        switch (ostatus) {
            case 5:
            case 4:
            case 7:
            case 15:
            case 14:
            case 16:
            case 17:
                return context.getString(R.string.s_recommit);
            case 2:
                return "";
            case 3://去入金
                return context.getString(R.string.s_deposit_trade);
            default:
                return context.getString(R.string.s_auth_open_account);
        }
    }

    /**
     * Any status other than 1, 2 or 4 returns an empty string.
     */
    public static String getHomeAddressStatusTips(AppCompatActivity context, int ostatus) {
        switch (ostatus) {
            case 4://地址审核不通过
                return context.getString(R.string.s_your_address_no_pass_plz_resubmit);
            case 2://待审核
                return context.getString(R.string.s_address_proof_under_review);
            case 1://需要添加
                return context.getString(R.string.s_according_to_rule_need_to_add_address);
            default:
                return "";
        }
    }

    /**
     * Status 2 has no button text here, unlike in getHomeAddressStatusTips, so it falls to the
     * empty default.
     */
    public static String getHomeAddressStatusBtnText(AppCompatActivity context, int ostatus) {
        switch (ostatus) {
            case 4://地址审核不通过
                return context.getString(R.string.s_recommit);
            case 1://需要添加
                return context.getString(R.string.s_add_profile);
            default:
                return "";
        }
    }

    /**
     * Statuses 2 and 3 open the deposit list directly. For other statuses a dialog lets the user
     * deposit anyway or go to verification, and the status is reread from SetManager at click
     * time.
     */
    public static void startDepositForCheck(AppCompatActivity context) {
        UserInfoManager.checkUnVerifiedOrNo(SetManager.getOstatus(), new UserInfoManager.CheckVerifiedListener() {

            @Override
            public void onVerified() {
                PayCurrencyListActivity.start(context, null);
            }

            @Override
            public boolean onChecking() {
                RemindTitleContentCPNDialog.create()
                        .setTitle(context.getString(R.string.s_attention))
                        .setContent(context.getString(R.string.s_no_auth_only_chain_deposit))
                        .setPositiveText(context.getString(R.string.s_continue_to_deposit))
                        .setNegatvieText(context.getString(R.string.s_real_name_verify))
                        .setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialog) {
                                dialog.dismiss();
                                PayCurrencyListActivity.start(context, null);
                            }

                            @Override
                            public void onNegativeClick(DialogFragment dialog) {
                                dialog.dismiss();
                                UserInfoManager.openAccount(context, SetManager.getOstatus());
                            }
                        }).showDialogFragment(context.getSupportFragmentManager());
                // checkUnVerifiedOrNo ignores this return value; it is returned only to satisfy
                // the interface.
                return true;
            }
        });
    }

    /**
     * Only status 3 reaches the withdrawal list, opened with status 2 in its extras; any other
     * status gets a dialog. Here the positive button leads to verification and the negative one
     * only dismisses, the reverse of the deposit dialog.
     */
    public static void startWithdrawForCheck(AppCompatActivity context) {
        UserInfoManager.checkVerifiedOrNo(SetManager.getOstatus(), new UserInfoManager.CheckVerifiedListener() {

            @Override
            public void onVerified() {
                Map<String, Integer> map = new HashMap<>();
                map.put("status", 2);
                PayCurrencyListActivity.start(context, map);
            }

            @Override
            public boolean onChecking() {
                RemindTitleContentCPNDialog.create()
                        .setTitle(context.getString(R.string.s_attention))
                        .setContent(context.getString(R.string.s_no_auth_no_withdrawal))
                        .setPositiveText(context.getString(R.string.s_real_name_verify))
                        .setNegatvieText(context.getString(R.string.s_not_yet_auth))
                        .setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogFragment dialog) {
                                dialog.dismiss();
                                UserInfoManager.openAccount(context, SetManager.getOstatus());
                            }

                            @Override
                            public void onNegativeClick(DialogFragment dialog) {
                                dialog.dismiss();
                            }
                        }).showDialogFragment(context.getSupportFragmentManager());
                return true;
            }
        });
    }

    /**
     * Statuses 6, 11, 12 and 13, along with any unlisted value, fall back to the generic icon
     * rather than the failure icon.
     */
    public static int getHomeAuthenticationIcon(int ostatus) {
        switch (ostatus) {
            case 17:
            case 4:
            case 7:
            case 5:
            case 14:
            case 15:
            case 16:
                return R.mipmap.home_icon_pop_fail;
            case 2://待审核
                return R.mipmap.home_icon_pop_audit;
            case 3:
                return R.mipmap.home_icon_pop_success;
            default:
                return R.mipmap.icon_pop;
        }
    }

    /**
     * Statuses 1 and 2 share the audit icon. Every other value returns -1, so callers need to test
     * for -1 before using the result as a resource.
     */
    public static int getHomeAddressStatusIcon(int addressStatus) {
        switch (addressStatus) {
            case 4://地址审核不通过
                return R.mipmap.home_icon_pop_del;
            case 1:
            case 2://待审核
                return R.mipmap.home_icon_pop_audit;
            default:
                return -1;
        }
    }

}
