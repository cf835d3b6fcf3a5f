/*
 * Fetches app and user data from the server, caches the results in static fields and SpUtils, and
 * opens web pages from the cached link table. Every request builds an Rx chain from
 * NetWorkCfdManager, applies the ioMain transformer, and subscribes with handlers that store
 * results, post RxBus events, or show dialogs and toasts. The static fields are shared state
 * across the app. initData restores linkMap and appInfoEntity from storage, requestAppInfo
 * refreshes them, and the link readers and toXxx navigation methods read them. shareType is set
 * before a share and then consumed by requestPointsEarn. The registration flag is read by
 * checkshowSetPwd and cleared by showSetPwdDialog.
 */
package com.melmero.advance.manager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.melmero.advance.App;
import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.http.TripleDesUtil;
import com.melmero.advance.mvp.model.entity.AppInfoEntity;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.model.entity.JudgeHavePosEntity;
import com.melmero.advance.mvp.model.entity.NoticeEntity;
import com.melmero.advance.mvp.model.entity.PointsEarnEntity;
import com.melmero.advance.mvp.model.entity.ProxyEntity;
import com.melmero.advance.mvp.model.entity.RegisterAddressEntity;
import com.melmero.advance.mvp.model.entity.UnReadNumEntity;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.melmero.advance.mvp.ui.activity.SetChangePasswordActivity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.melmero.advance.mvp.ui.activity.WebProtogenesisActivity;
import com.melmero.advance.mvp.ui.dialog.CommonTypeOneDialog;
import com.melmero.advance.mvp.ui.dialog.NewsFlashShareSuccessDialog;
import com.module.base.entity.BaseEntity;
import com.module.common.http.RetryWithDelay;
import com.module.common.rxbus.RxBus;
import com.module.common.toast.ToastUtils;
import com.module.common.util.ActivityManager;
import com.module.common.util.AndroidUtils;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/*
公用请求
*/
public class PublicRequestManager {
    public static boolean isRegist = false;//是否上一次操作了注册
    /**
     * Read by checkshowSetPwd and reset to false by showSetPwdDialog, so the set-password prompt
     * appears at most once each time something sets this flag to true.
     */
    public static boolean isShowSetPwdAfterRegist = false;//是否需要显示注册后的设置安全密码弹窗

    /**
     * The outer key is the server-supplied link key. When requestAppInfo builds the map, each
     * inner map holds exactly one display-name to URL entry. The map is persisted under
     * "html_uri".
     */
    private static Map<String, Map<String, String>> linkMap = new HashMap<>();//链接数据{key:{name:链接}}
    /**
     * Stays null until initData finds a stored copy or setAppInfoEntity is called.
     * getAppInfoEntity hides the null from callers.
     */
    private static AppInfoEntity appInfoEntity = null;//App信息

    /**
     * Set through setShareType before a share is reported. requestPointsEarn resets it to 0 on
     * every outcome it handles, so each share is reported once.
     */
    public static int shareType = 0;//分享类型，0表示无待上报的分享，104新闻快讯分享

    /**
     * Restores both caches from SpUtils. A missing stored value leaves the current in-memory value
     * unchanged, so calling this before any save keeps the empty default map and the null app
     * info.
     */
    public static void initData() {
        Object oLinkMap = SpUtils.get("html_uri");
        // Unchecked cast. It only holds because saveLinkMap is what writes this key, and it always
        // writes the same nested map shape.
        if (oLinkMap != null)
            linkMap = (Map<String, Map<String, String>>) oLinkMap;

        Object oAppInfoEntity = SpUtils.get("app_info");
        if (oAppInfoEntity != null)
            appInfoEntity = (AppInfoEntity) oAppInfoEntity;
    }

    /**
     * Always returns a non-null map, so callers can call get on it directly. A missing key then
     * yields null rather than an exception.
     */
    public static Map<String, Map<String, String>> getLinkMap() {
        if (linkMap == null)
            linkMap = new HashMap<>();

        return linkMap;
    }

    /**
     * Replaces the whole in-memory map rather than merging into it. An empty map deletes the
     * stored copy instead of saving an empty one. A null argument would throw at size(), so
     * callers must pass a map.
     */
    public static void saveLinkMap(Map<String, Map<String, String>> linkMapTemp) {
        linkMap = linkMapTemp;

        if (linkMap.size() == 0)
            SpUtils.remove("html_uri");//存储数据
        else
            SpUtils.put("html_uri", linkMap);//存储数据
    }

    public static boolean existLink(String type) {
        try {
            Map<String, String> map = getLinkMap().get(type);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String strValue = ConvertUtil.formatString(entry.getValue());
                    return !TextUtils.isEmpty(strValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same lookup as existLink, but returns the first inner value itself. It returns "" when the
     * key is missing, the inner map is empty, or an exception is caught.
     */
    public static String getLink(String type) {
        try {
            Map<String, String> map = getLinkMap().get(type);
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String strValue = ConvertUtil.formatString(entry.getValue());
                    return strValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Never returns null. Without a cached entity it creates a new empty AppInfoEntity on every
     * call, and that instance is not stored.
     */
    public static AppInfoEntity getAppInfoEntity() {
        return appInfoEntity == null ? new AppInfoEntity() : appInfoEntity;
    }

    /**
     * Updates memory and persists under "app_info" in one step, so the next initData restores this
     * same value.
     */
    public static void setAppInfoEntity(AppInfoEntity appConfig) {
        appInfoEntity = appConfig;

        SpUtils.put("app_info", appInfoEntity);//存储数据
    }

    //获取App信息
    public static void requestAppInfo() {

        // Retries through RetryWithDelay with a 2000 ms delay. The error handler below is empty,
        // so a final failure leaves both caches as they were.
        NetWorkCfdManager.getNetWorkCfdManager().getNewsApis().requestAppInfo()
                //retry
                .retryWhen(new RetryWithDelay(-3, 2 * 1000))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<AppInfoEntity>() {
                    @Override
                    public void accept(AppInfoEntity appInfo) throws Exception {
                        if (appInfo == null)
                            return;

                        if (appInfo.getData() == null)
                            return;

                        // The entity is cached before the link checks, so app info is saved even
                        // when the response carries no links.
                        setAppInfoEntity(appInfo);

                        // A null or empty link list returns here without touching linkMap, so the
                        // previously stored links stay in effect.
                        if (appInfo.getData().getLink() == null)
                            return;

                        if (appInfo.getData().getLink().size() == 0)
                            return;

                        // Builds a fresh map that fully replaces the old one. Keys absent from
                        // this response are dropped. If two beans share a key, the later bean
                        // overwrites the earlier one: keys "a","a" with values "x","y" leave {"a":
                        // {name: "y"}}.
                        Map<String, Map<String, String>> mapLinkMap = new HashMap<>();
                        //处理无效数据
                        for (AppInfoEntity.DataBean.LinkBean bean : appInfo.getData().getLink()) {
                            Map<String, String> map = new HashMap<>();
                            map.put(ConvertUtil.formatString(bean.getName()), ConvertUtil.formatString(bean.getValue()));
                            mapLinkMap.put(ConvertUtil.formatString(bean.getKey()), map);
                        }
                        saveLinkMap(mapLinkMap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //获取用户信息
    public static void requestGetUserInfo(final boolean isLogin) {

        // User info is saved only when data is present. The "login" event on tag "user_statue" is
        // still posted whenever isLogin is true and any response arrives, even with null data. On
        // a final error nothing is saved or posted.
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestGetUserInfo()
                //retry
                .retryWhen(new RetryWithDelay(-3, 2 * 1000))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<GetUserInfoEntity>() {
                    @Override
                    public void accept(GetUserInfoEntity baseEntity) throws Exception {
                        if (baseEntity != null && baseEntity.getData() != null) {
                            UserInfoManager.saveUserInfo(baseEntity.getData());
                        }

                        //登录
                        if (isLogin)
                            RxBus.getDefault().post("login", "user_statue");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 获取用户状态
     */
    public static void requestUserStatus(final boolean postEvent) {

        // Mirrors requestGetUserInfo. Status is stored through SetManager when present, and
        // "userstatus" is posted on the same "user_statue" tag whenever postEvent is true and a
        // response arrives.
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestUserStatus()
                //retry
                .retryWhen(new RetryWithDelay(-3, 2 * 1000))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<UserStatusEntity>() {
                    @Override
                    public void accept(UserStatusEntity baseEntity) throws Exception {
                        if (baseEntity != null && baseEntity.getData() != null) {
                            SetManager.saveUserStatus(baseEntity.getData());
                        }

                        //通知用户状态更新
                        if (postEvent) {
                            RxBus.getDefault().post("userstatus", "user_statue");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //检测是否显示设置密码
    public static void checkshowSetPwd() {
        // The flag is checked only at call time. If it is true, the dialog opens 1500 ms later on
        // the main thread, using whichever activity is current at that moment.
        if (isShowSetPwdAfterRegist) {
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        showSetPwdDialog();
                    });
        }
    }

    //显示设置密码弹窗
    public static void showSetPwdDialog() {
        // The flag is cleared before the dialog is built, so a second checkshowSetPwd in the
        // meantime finds it false and does not schedule another dialog.
        isShowSetPwdAfterRegist = false;
        CommonTypeOneDialog commonDialog = DialogShowManager.getCommonTypeOneDialog(SetManager.getString(R.string.s_safe_with_set_password), SetManager.getString(R.string.s_without_end), SetManager.getString(R.string.s_go_setting), new CommonTypeOneDialog.OnBackClickListener() {
            @Override
            public void backClick(View commitView, CommonTypeOneDialog commonDialog) {
                // The left button only dismisses the dialog. The right button dismisses it and
                // then opens SetChangePasswordActivity with status=1.
                if (commitView.getId() == R.id.left_actv) {
                    commonDialog.dismiss();
                } else if (commitView.getId() == R.id.right_actv) {
                    commonDialog.dismiss();

                    Map<String, Integer> params = new HashMap<>();
                    params.put("status", 1);
                    SetChangePasswordActivity.start(ActivityManager.getmCurrentActivity(), params);
                }
            }
        }, null);
        // Requires the current activity to be an AppCompatActivity, because the dialog is attached
        // through its support FragmentManager.
        commonDialog.showDialogFragment(((AppCompatActivity) ActivityManager.getmCurrentActivity()).getSupportFragmentManager());
    }

    //判断用户是否已经有过持仓
    public static void requestJudgeHavePos() {

        // Stores two independent flags from one response. A null response or null data leaves both
        // stored values unchanged.
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestJudgeHavePos()
                //retry
                .retryWhen(new RetryWithDelay(-3, 2 * 1000))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<JudgeHavePosEntity>() {
                    @Override
                    public void accept(JudgeHavePosEntity baseEntity) throws Exception {
                        if (baseEntity == null)
                            return;

                        if (baseEntity.getData() == null)
                            return;

                        //存储
                        SetManager.saveHasPos(baseEntity.getData().isHasPos());
                        SetManager.saveHasCredit(baseEntity.getData().isHasCredit());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public static void setShareType(int shareType) {
        PublicRequestManager.shareType = shareType;
    }

    //分享赚送
    public static void requestPointsEarn() {
        // A value of 0 means no share is waiting, so no request is sent. Unlike the fetches above,
        // this chain has no retryWhen, so each report is tried once.
        if (shareType == 0)
            return;

        NetWorkCfdManager.getNetWorkCfdManager().getActivityApis().requestPointsEarn(shareType)
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<PointsEarnEntity>() {
                    @Override
                    public void accept(PointsEarnEntity pointsEarnEntity) throws Exception {
                        // A null response or null data resets the pending type and shows nothing.
                        if (pointsEarnEntity == null) {
                            shareType = 0;
                            return;
                        }

                        if (pointsEarnEntity.getData() == null) {
                            shareType = 0;
                            return;
                        }

                        // For type 104, an empty points value shows the generic share-success
                        // toast and ends handling. Otherwise the points dialog opens, and control
                        // continues to the status check below.
                        if (shareType == 104) {
                            if (TextUtils.isEmpty(pointsEarnEntity.getData().getPoints())) {
                                ToastUtils.showToastBlackStyle(AppUtils.getAppContext().getString(R.string.s_share_success));//恭喜您分享成功
                                shareType = 0;
                                return;
                            } else {
                                // The width is 0.61 of the screen and the dim amount is 0.5. A tap
                                // outside the dialog cancels it. The dialog is attached to the
                                // current activity, which must be an AppCompatActivity.
                                NewsFlashShareSuccessDialog.create()
                                        .setPoint(ConvertUtil.formatString(pointsEarnEntity.getData().getPoints()))
                                        .setmDialogWidthRate(0.61f)
                                        .setmDialogHeightRate(0)
                                        .setmDimAmount(0.5f)
                                        .setmGravity(Gravity.CENTER)
                                        .setmCancelOutside(true)
                                        .showDialogFragment(((AppCompatActivity) ActivityManager.getmCurrentActivity()).getSupportFragmentManager());
                            }
                        }

                        // Any type except 101, including 104 after its dialog, toasts the server
                        // message. A status of "1" also calls LoginHelperManager.finishAll. Type
                        // 101 skips both and only resets.
                        if (shareType != 101) {
                            if (pointsEarnEntity.getStatus().equals("1")) {
                                ToastUtils.showToastBlackStyle(ConvertUtil.formatString(pointsEarnEntity.getMessage()));
                                LoginHelperManager.finishAll();
                            } else {
                                ToastUtils.showToastBlackStyle(ConvertUtil.formatString(pointsEarnEntity.getMessage()));
                            }
                        }
                        shareType = 0;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors also reset the type, so a failed report is dropped rather than
                        // retried on the next call.
                        shareType = 0;
                    }
                });
    }

    //退出登录接口
    public static void requestSignOut() {

        // Sends the request once and ignores both the result and any error. No local login state
        // is changed here.
        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSignOut()
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<BaseEntity<Object>>() {
                    @Override
                    public void accept(BaseEntity<Object> objectBaseEntity) throws Exception {


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    //设置设备信息
    public static void requestSetDevice() {
        // Returns without sending anything when the user is not logged in.
        if (!UserInfoManager.isLogin())
            return;

        // Device fields are sent as form fields. "os" is the fixed value "2", and jpushToken is
        // the push SDK registration ID for this app instance.
        Map<String, String> map = new HashMap<>();
        map.put("mobileName", AndroidUtils.getDeviceBrand());
        map.put("deviceId", AndroidUtils.getDeviceId());
        map.put("jpushToken", JPushInterface.getRegistrationID(App.getInstance()));
        map.put("os", "2");

        // The map is turned into a parameter string by ApiManager.urlParameters and then encrypted
        // by TripleDesUtil. The ciphertext becomes the entire form-encoded body.
        String params = TripleDesUtil.encryptMode(ApiManager.urlParameters(map));

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), params);

        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestSetDevice(body)
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity baseEntity) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //删除JPushToken
    public static void requestDeleteJPushToken() {

        // Unlike requestSetDevice, this has no login check and sends the map unencrypted. The
        // outcome is ignored.
        Map<String, Object> map = new HashMap<>();
        map.put("jpushToken", JPushInterface.getRegistrationID(App.getInstance()));

        NetWorkCfdManager.getNetWorkCfdManager().getUserApis().requestDeleteJPushToken(map)
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity baseEntity) throws Exception {


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 常用请求
     */
    public static void requestCommon(boolean isShowDialog, boolean isLogin) {
        //获取App信息
        requestAppInfo();

        // App info is requested on every call. The three user requests run only when logged in,
        // and they are not ordered relative to each other. isLogin is passed both as the
        // login-event flag and as the status-event flag.
        if (UserInfoManager.isLogin()) {
            //获取用户信息
            requestGetUserInfo(isLogin);

            //获取用户状态
            requestUserStatus(isLogin);

            //获取用户是否有持仓
            requestJudgeHavePos();
        }
    }

    /**
     * 发送APP内部操作记录
     *
     * @param oprtName     name指定内容
     */
    public static void requestAppOprt(String oprtName) {

        // Fire-and-forget reporting. Retries use RetryWithDelay(4, 500), and a final error is only
        // printed.
        NetWorkCfdManager.getNetWorkCfdManager()
                .getNewsApis()
                .requestAppOprt(oprtName)
                // retry
                .retryWhen(new RetryWithDelay(4, 500))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(appOprtEntity -> {

                }, Throwable::printStackTrace);
    }

    /**
     * 筛选出socks5/http/https协议的代理，统一在NetWorkCfdManager进行setProxyList
     */
    public static void requestWebProxy() {

        NetWorkCfdManager.getNetWorkCfdManager()
                .getCustomApis()
                .requestWebProxy()
                // retry
                .retryWhen(new RetryWithDelay(4, 500))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(proxyListEntity -> {
                    // An unsuccessful response leaves NetWorkCfdManager's current proxy list
                    // unchanged. A successful one always replaces it.
                    if (proxyListEntity.isSuccess()) {
                        ArrayList<ProxyEntity> tempProxy = new ArrayList<>();
                        for (ProxyEntity entity :
                                proxyListEntity.getData()) {
                            // TextUtils.equals is exact and case-sensitive, so a protocol such as
                            // "SOCKS5" or "HTTP" is filtered out.
                            if (TextUtils.equals("socks5", entity.getProxyProtocol()) ||
                                    TextUtils.equals("http", entity.getProxyProtocol()) ||
                                    TextUtils.equals("https", entity.getProxyProtocol()) ) {
                                tempProxy.add(entity);
                            }
                        }
                        // Called even when no entry matched, in which case it passes an empty
                        // list.
                        NetWorkCfdManager.getNetWorkCfdManager().setProxyList(tempProxy);
                    }
                }, Throwable::printStackTrace);
    }

    public static void initSettings() {
        // Both initializers run inside Observable.create, so they execute on whatever scheduler
        // ioMain subscribes on. IndexManager runs before IntervalManager. The emitted 1 only
        // signals completion and is ignored.
        Observable.create(e -> {
                    IndexManager.initIndexSettings();
                    IntervalManager.init();
                    e.onNext(1);
                    e.onComplete();
                })
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(o -> {
                    // Nothing to do...
                });
    }

    //跳转到app信息的相关页面
    public static void toAppInfoWeb(AppCompatActivity activity, String linkKey) {
        // Uses only the first inner entry of the link. A missing linkKey makes map null, the loop
        // throws, and the catch prints the error, so no page opens.
        try {
            String strKey = "";
            String strValue = "";
            Map<String, String> map = getLinkMap().get(linkKey);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                strKey = ConvertUtil.formatString(entry.getKey());
                strValue = ConvertUtil.formatString(entry.getValue());
                break;
            }

            Map<String, String> params = new HashMap<>();
            // The stored URL goes through ApiManager.getHtmlName with an empty second argument
            // before WebCommonActivity receives it as "mWebUrl".
            params.put("mWebUrl", ApiManager.getHtmlName(strValue, ""));

            WebCommonActivity.start(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转到客服的相关页面
    public static void toCustomServiceWeb(AppCompatActivity activity) {
        // The service URL comes from the cached app info's contract section. This lookup sits
        // outside the try, so it runs before any exception handling.
        String strValue = PublicRequestManager.getAppInfoEntity().getData().getContract().getOnlineService();

        try {
            Map<String, String> params = new HashMap<>();
            params.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(strValue), ""));

            // startAsCustomService receives only the URL and no title, unlike toWeb.
            WebCommonActivity.startAsCustomService(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an arbitrary URL with a title. Both strings pass through ConvertUtil.formatString, and
     * the URL also goes through getHtmlName.
     */
    public static void toWeb(AppCompatActivity activity, String title, String url) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("mTitle", ConvertUtil.formatString(title));
            params.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(url), ""));

            WebCommonActivity.start(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same params as toWeb but launched through startWithCustomService. Any exception is caught
     * and printed.
     */
    public static void toWebWithCustomService(AppCompatActivity activity, String title, String url) {

        try {
            Map<String, String> params = new HashMap<>();
            params.put("mTitle", ConvertUtil.formatString(title));
            params.put("mWebUrl", ApiManager.getHtmlName(ConvertUtil.formatString(url), ""));

            WebCommonActivity.startWithCustomService(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转到原生PDF的相关页面
    public static void toPDFWeb(AppCompatActivity activity, String title, String linkKey) {
        // Takes the first inner value of the link, as toAppInfoWeb does. A missing key throws
        // inside the try and opens nothing.
        try {
            String strValue = "";
            Map<String, String> map = getLinkMap().get(linkKey);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                strValue = ConvertUtil.formatString(entry.getValue());
                break;
            }

            Map<String, String> params = new HashMap<>();
            params.put("mTitle", title);
            params.put("mWebUrl", "file:///android_asset/index.html?" + strValue);

            WebProtogenesisActivity.start(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置语言到后台
    public static void requestSetLang() {
        // Only sent when logged in. The request carries no arguments from this method, and both
        // result and error are ignored.
        if (UserInfoManager.isLogin()) {
            NetWorkCfdManager.getNetWorkCfdManager()
                    .getUserApis()
                    .requestSetLang()
                    .compose(NetWorkCfdManager.ioMain())
                    .subscribe(entity -> {

                    }, e -> {

                    });
        }
    }

    /**
     * Sets the per-user pending-upload flag. It is cleared when there is no referrer id or the
     * server reports success, and set on failure or error. checkWaitUploadInstallReferrer later
     * retries users whose flag is set.
     */
    public static void requestAdMatching(String userId) {
        String installReferrerId = SetManager.getInstallReferrerId();
        if (!TextUtils.isEmpty(installReferrerId)) {
            NetWorkCfdManager.getNetWorkCfdManager()
                    .getActivityApis()
                    .requestAdMatching(installReferrerId, userId)
                    .compose(NetWorkCfdManager.ioMain())
                    .subscribe(entity -> {
                        if (entity.isSuccess()) {
                            SetManager.setIsWaitUploadInstallReferrer(userId, false);
                        } else {
                            SetManager.setIsWaitUploadInstallReferrer(userId, true);
                        }
                    }, e -> {
                        SetManager.setIsWaitUploadInstallReferrer(userId, true);
                    });
        } else {
            SetManager.setIsWaitUploadInstallReferrer(userId, false);
        }
    }

    /**
     * Retries only when the user is logged in, the userId is non-empty, and that user's pending
     * flag is set. An empty userId skips the check entirely.
     */
    public static void checkWaitUploadInstallReferrer() {
        if (UserInfoManager.isLogin() && !TextUtils.isEmpty(UserInfoManager.userId)
                && SetManager.isWaitUploadInstallReferrer(UserInfoManager.userId)) {
            PublicRequestManager.requestAdMatching(UserInfoManager.userId);
        }
    }

    /**
     * Every path, including not logged in, null data and error, posts exactly one "tag_unread_num"
     * event. When postMainTabPageGetPopup is true, every path also posts exactly one
     * "tag_main_tab_page_getpopup" event.
     */
    public static void requestNotificationUnReadNum(boolean checkUnReadMsgList, boolean postMainTabPageGetPopup) {
        if (!UserInfoManager.isLogin()) {
            RxBus.getDefault().post("0", "tag_unread_num");
            if (postMainTabPageGetPopup) {
                RxBus.getDefault().post("", "tag_main_tab_page_getpopup");
            }
            return;
        }
        NetWorkCfdManager.getNetWorkCfdManager()
                .getUserApis()
                .requestNotificationUnReadNum()
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(entity -> {
                    if (entity == null || entity.getData() == null) {
                        RxBus.getDefault().post("0", "tag_unread_num");
                        if (postMainTabPageGetPopup) {
                            RxBus.getDefault().post("", "tag_main_tab_page_getpopup");
                        }
                        return;
                    }

                    // Only positive counts are posted as their number. Example: 3 posts "3", while
                    // 0 or a negative count posts "0".
                    if (entity.getData().getUnreadCount() > 0) {
                        RxBus.getDefault().post(entity.getData().getUnreadCount() + "", "tag_unread_num");
                    } else {
                        RxBus.getDefault().post("0", "tag_unread_num");
                    }


                    if (checkUnReadMsgList) {

                        final List<NoticeEntity.Info> infoList = entity.getData().getUnReadList();

                        // With no unread items, the popup event is posted here and the method
                        // returns, so the post at the end is skipped and the event is not sent
                        // twice.
                        if (infoList == null || infoList.isEmpty()) {
                            if (postMainTabPageGetPopup) {
                                RxBus.getDefault().post("", "tag_main_tab_page_getpopup");
                            }
                            return;
                        }

                        final AppCompatActivity activity =
                                (AppCompatActivity) ActivityManager.getmCurrentActivity();

                        // Keeps server order and includes only items flagged for popup, so
                        // DialogOrderManager shows them in that order starting with the first.
                        List<NoticeEntity.Info> needPopupInfoList = new ArrayList<>();
                        for (NoticeEntity.Info info :infoList) {
                            if (info.isNeedPopup()) {
                                needPopupInfoList.add(info);
                            }
                        }

                        if (!needPopupInfoList.isEmpty()) {
                            DialogOrderManager.getInstance()
                                    .setActivity(activity)
                                    .setDialogList(needPopupInfoList)
                                    .showFirst();
                        }

                    }
                    // Posted right after showFirst is called, without waiting for the popup
                    // dialogs to be closed.
                    if (postMainTabPageGetPopup) {
                        RxBus.getDefault().post("", "tag_main_tab_page_getpopup");
                    }
                }, e -> {
                    RxBus.getDefault().post("0", "tag_unread_num");
                    if (postMainTabPageGetPopup) {
                        RxBus.getDefault().post("", "tag_main_tab_page_getpopup");
                    }
                });
    }

    /**
     * 上报推送ID到后台
     */
    public static void requestReceivePush(String cid) {
        // An empty or null cid returns without sending anything. Otherwise the cid is sent once
        // and any error is only printed.
        if (TextUtils.isEmpty(cid)) return;

        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        NetWorkCfdManager.getNetWorkCfdManager()
                .userApis
                .requestReceivePush(map)
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(commonStringEntity -> {

                }, Throwable::printStackTrace);
    }

    /**
     * Retries through RetryWithDelay(-1, 2000). On success, a non-empty address is posted on
     * "tag_share_invite". An empty address or an unsuccessful response posts nothing.
     */
    public static void requestRegisterAddress() {
        NetWorkCfdManager.getNetWorkCfdManager()
                .getActivityApis()
                .requestRegisterAddress()
                .retryWhen(new RetryWithDelay(-1, 2 * 1000))
                .compose(NetWorkCfdManager.ioMain())
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        String address = entity.getData().getAddress();

                        if (TextUtils.isEmpty(address)) return;

                        RxBus.getDefault().post(address, "tag_share_invite");
                    }

                }, Throwable::printStackTrace);
    }

}
