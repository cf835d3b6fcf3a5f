/*
 * Hands a push message over from a click on a notification to the app's normal startup, and later
 * turns it into navigation. `start` launches this short-lived activity with the message as JSON.
 * `handlerPushOpen` stores the message in shared preferences under `PUSH_MSG`, finishes, and
 * launches `SplashActivity`. Each later screen calls `checkPush` with its own simple class name.
 * Any screen except the splash reads the stored message, clears it, parses it into
 * `NoticeEntity.Info` with Gson and passes it to `openNotification`. That method reports receipt
 * and then switches on the path code to open a screen, or only brings the app forward when the
 * code is empty.
 */
package com.melmero.advance.jpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.melmero.advance.App;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.model.entity.NoticeEntity;
import com.melmero.advance.mvp.ui.activity.CouponActivity;
import com.melmero.advance.mvp.ui.activity.DiscoverActivity;
import com.melmero.advance.mvp.ui.activity.FollowDetailActivity;
import com.melmero.advance.mvp.ui.activity.MainActivity;
import com.melmero.advance.mvp.ui.activity.NotificationsActivity;
import com.melmero.advance.mvp.ui.activity.PayCurrencyListActivity;
import com.melmero.advance.mvp.ui.activity.QuotationDetailsActivity;
import com.melmero.advance.mvp.ui.activity.RechargeWithdrawRecordActivity;
import com.melmero.advance.mvp.ui.activity.SetTradeRemindActivity;
import com.melmero.advance.mvp.ui.activity.SplashActivity;
import com.google.gson.Gson;
import com.module.common.rxbus.RxBus;
import com.module.common.util.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushHandlerActivity extends Activity {

    /**
     * One key serves two stores: it names the intent extra set in `start` and the preference entry
     * written in `handlerPushOpen` and read in `checkPush`.
     */
    public static final String PUSH_MSG = "pushMsg";

    /**
     * `openNotification` often calls this with an empty string. `handlerPushOpen` then finishes at
     * once without saving anything or launching the splash, so the net effect is that no screen
     * opens.
     */
    public static void start(Context context, String pushMsg) {
        Intent intent = new Intent(context, PushHandlerActivity.class);
        intent.putExtra(PUSH_MSG, pushMsg);
        // `NEW_TASK` lets the method start the activity from any `Context`. `onNewIntent` covers
        // the case where an existing instance receives the intent instead of a new one being
        // created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handles the intent that created the activity.
        Intent intent = getIntent();
        handlerPushOpen(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the same logic for an intent delivered to an already running instance, so a second
        // notification click is not ignored.
        handlerPushOpen(intent);
    }

    /**
     * 保存推送跳转信息，然后拉起启动页，由后续页面进行跳转
     *
     * @param intent
     */
    private void handlerPushOpen(Intent intent) {
        String pushMsg = null;
        // A missing extra leaves `pushMsg` null, which the emptiness check below treats the same
        // as an empty string.
        if (intent.hasExtra(PUSH_MSG)) {
            pushMsg = intent.getStringExtra(PUSH_MSG);
        }

        // Nothing is saved on this path, so a message stored earlier and not yet consumed stays in
        // preferences.
        if (TextUtils.isEmpty(pushMsg)) {
            finish();
            return;
        }

        // The message must be stored before the splash starts so that a later `checkPush` on the
        // next screen can find it.
        SpUtils.put(PUSH_MSG, pushMsg);
        // `finish` only marks this activity to close, so the `startActivity` call after it in the
        // same method still runs.
        finish();

        //切换到启动页
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        // `ACTION_MAIN` with `CATEGORY_LAUNCHER` and `RESET_TASK_IF_NEEDED` builds the same kind
        // of intent a home-screen launcher sends, aimed explicitly at `SplashActivity`.
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(new ComponentName(getPackageName(), SplashActivity.class.getCanonicalName()));
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
    }

    private static boolean isHandler(String claName) {
        // Example: "SplashActivity" returns false and "MainActivity" returns true. The splash
        // therefore never consumes the stored message, and a later screen handles it.
        if (TextUtils.isEmpty(claName)) return false;
        return !claName.equals(SplashActivity.class.getSimpleName());
    }

    /**
     * `claName` is expected to be the caller's simple class name. An empty or null name makes the
     * call do nothing.
     */
    public static void checkPush(String claName, AppCompatActivity mContext) {
        if (!isHandler(claName)) return;

        checkPush(mContext);
    }

    private static void checkPush(AppCompatActivity mContext) {
        // With no activity to start screens from, the stored message is left in place for a later
        // caller.
        if (mContext == null) return;

        try {
            // The default "" makes a missing entry behave like an empty one.
            String pushMsg = SpUtils.get(PUSH_MSG, "");
            if (TextUtils.isEmpty(pushMsg)) return;
            // The entry is cleared before parsing and navigation. Even a malformed message that
            // throws below is therefore consumed once rather than retried by every following
            // screen.
            SpUtils.put(PUSH_MSG, "");

            //跳转推送
            NoticeEntity.Info info = new Gson().fromJson(pushMsg, NoticeEntity.Info.class);
            openNotification(mContext, info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects non-null `info` and a non-null path object. The receipt report with the message's
     * cid is sent before any branch, including unknown codes.
     */
    public static void openNotification(AppCompatActivity context, NoticeEntity.Info info) {
        //接收到推送的记录上报
        PublicRequestManager.requestReceivePush(info.getCid());

        NoticeEntity.Path path = info.getPathObj();

        String num = path.getPath();
        // An empty code means there is no destination. The app's task is brought forward only when
        // the app is not already in the foreground.
        if (TextUtils.isEmpty(num)) {
            if (!App.getInstance().isApplicationInForeground()) {
                setTopApp(context);
            }
            return;
        }
        // Codes are compared as strings, so "08" or " 8" would not match "8". Unmatched codes
        // reach `default` and open nothing.
        switch (num) {
            case "1":
                //交易界面-图表
                Map<String, Object> marketMap = new HashMap<>();
                // Cases 1, 2, 18 and 21 all open `MainActivity` at index 3. They differ only in
                // the `RxBus` event posted right after it, each with tag "tag_trade".
                marketMap.put("index", 3);
                MainActivity.startForPush(context, marketMap);

                RxBus.getDefault().post("event_chart", "tag_trade");
                break;
            case "2":
                //交易界面-持仓
                Map<String, Object> positionMap = new HashMap<>();
                positionMap.put("index", 3);
                MainActivity.startForPush(context, positionMap);

                RxBus.getDefault().post("event_order_position_live", "tag_trade");
                break;
            case "3":
                //发现
                DiscoverActivity.start(context);
                break;
            case "9":
                //相当于点击底部行情
                Map<String, Object> map1 = new HashMap<>();
                // Index 0, unlike index 3 used by the trade cases and index 4 used by case 16.
                map1.put("index", 0);
                MainActivity.startForPush(context, map1);
                break;
            case "8":
                //行情-详情
                try {
                    if (TextUtils.isEmpty(path.getParams())) {
                        // With no params there is no symbol to show. The `start` call with "" ends
                        // in no screen, and `return` leaves the method directly.
                        start(context, "");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(path.getParams());
                    Map<String, String> map = new HashMap<>();
                    // `getString` throws `JSONException` when "symbol" or "symbolName" is absent.
                    // The catch below then skips opening the details screen.
                    map.put("symbol", jsonObject.getString("symbol"));
                    map.put("symbolName", jsonObject.getString("symbolName"));
                    QuotationDetailsActivity.startForPush(context, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "11":
                if (UserInfoManager.isLogin()) {
                    //币种列表-充值
                    PayCurrencyListActivity.start(context, null);
                } else {
                    // Logged-out users get no screen for this code; the same pattern repeats in
                    // cases 12 to 15, 6 and 7.
                    start(context, "");
                }
                break;
            case "13":
                if (UserInfoManager.isLogin()) {
                    try {
                        // Status 3 leads to no screen here, while case 14 opens only when the
                        // status is 3. The two codes therefore never both open a screen for the
                        // same status.
                        if (SetManager.getOstatus() == 3) {
                            start(context, "");
                        } else {
                            if (TextUtils.isEmpty(path.getParams())) {
                                UserInfoManager.openAccount(context, SetManager.getOstatus());
                            } else {
                                // If params exist but lack an integer "Status", `getInt` throws
                                // and the catch skips `openAccount`. Otherwise the current stored
                                // status, not the pushed one, is passed on.
                                new JSONObject(path.getParams()).getInt("Status");
                                UserInfoManager.openAccount(context, SetManager.getOstatus());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    start(context, "");
                }
                break;
            case "14":
                if (UserInfoManager.isLogin()) {
                    if (SetManager.getOstatus() == 3) {
                        Map<String, Integer> mapVip = new HashMap<>();
                        // Puts "status" = 2 into the arguments for the currency list, whereas case
                        // 11 passes null.
                        mapVip.put("status", 2);
                        PayCurrencyListActivity.start(context, mapVip);
                    } else {
                        start(context, "");
                    }
                } else {
                    start(context, "");
                }
                break;
            case "12":
                if (UserInfoManager.isLogin()) {
                    try {
                        if (TextUtils.isEmpty(path.getParams())) {
                            start(context, "");
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(path.getParams());
                        Map<String, String> map = new HashMap<>();
                        map.put("symbol", jsonObject.getString("symbol"));
                        map.put("symbolName", jsonObject.getString("symbolName"));
                        SetTradeRemindActivity.start(context,map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    start(context, "");
                }
                break;
            case "16":
                //相当于点击我的
                Map<String, Object> map2 = new HashMap<>();
                map2.put("index", 4);
                MainActivity.startForPush(context, map2);

                // The event name and the tag are both "mine_statue".
                RxBus.getDefault().post("mine_statue", "mine_statue");
                break;
            case "17":
                if (UserInfoManager.isLogin()) {
                    // Unlike other codes, a logged-in user gets no screen here, and only a
                    // logged-out user is sent into the login helper.
                    start(context, "");
                } else {
                    LoginHelperManager.isGoLogin(context);
                }
                break;
            case "15":
                if (UserInfoManager.isLogin()) {
                    Map<String, Integer> map4 = new HashMap<>();
                    map4.put("tabIndex", 0);
                    RechargeWithdrawRecordActivity.start(context, map4);
                } else {
                    start(context, "");
                }
                break;
            case "6":
                if (UserInfoManager.isLogin()) {
                    Map<String, String> map5 = new HashMap<>();
                    map5.put("index", "0");
                    NotificationsActivity.start(context, map5);
                } else {
                    start(context, "");
                }
                break;
            case "22":
                // The coupon screen opens only when `isGoLogin` returns true. Codes 19, 23, 18, 21
                // and 20 use the same gate instead of `isLogin`.
                if (LoginHelperManager.isGoLogin(context)) {
                    //我的-奖金券
                    CouponActivity.start(context, null);
                }
                break;
            case "7":
                if (UserInfoManager.isLogin()) {
                    //我的-消息列表
                    Map<String, String> map6 = new HashMap<>();
                    map6.put("index", "1");
                    NotificationsActivity.start(context, map6);
                } else {
                    start(context, "");
                }
                break;
            case "19":
                if (LoginHelperManager.isGoLogin(context)) {
                    try {
                        if (TextUtils.isEmpty(path.getParams())) {
                            start(context, "");
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(path.getParams());
                        Map<String, Object> map = new HashMap<>();
                        map.put("strategyId", jsonObject.getString("strategyId"));
                        map.put("uniqueCode", jsonObject.getString("uniqueCode"));
                        FollowDetailActivity.start(context, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "23":
                if (LoginHelperManager.isGoLogin(context)) {
                    try {
                        if (TextUtils.isEmpty(path.getParams())) {
                            start(context, "");
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(path.getParams());
                        Map<String, Object> map = new HashMap<>();
                        map.put("strategyId", jsonObject.getString("strategyId"));
                        map.put("uniqueCode", jsonObject.getString("uniqueCode"));
                        // The `addFund` flag set to true is the only difference between code 23
                        // and code 19.
                        map.put("addFund", true);
                        FollowDetailActivity.start(context, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "18":
                if (LoginHelperManager.isGoLogin(context)) {
                    Map<String, Object> order = new HashMap<>();
                    order.put("index", 3);
                    MainActivity.startForPush(context, order);

                    RxBus.getDefault().post("event_order_history_list_follow", "tag_trade");
                }
                break;
            case "21":
                if (LoginHelperManager.isGoLogin(context)) {
                    Map<String, Object> position = new HashMap<>();
                    position.put("index", 3);
                    MainActivity.startForPush(context, position);

                    RxBus.getDefault().post("event_order_position_follow", "tag_trade");
                }
                break;
            case "20":
                if (LoginHelperManager.isGoLogin(context))
                    UserInfoManager.toAddrProof(context, SetManager.getAddressStatus());
                break;
            case "99":
                //打开网页
                String url = path.getUrl();
                // With no URL there is nothing to open, and the method returns without starting a
                // screen.
                if (TextUtils.isEmpty(url)) return;
                PublicRequestManager.toWeb(context, "", url);
                break;
            default:
                break;
        }
    }

    /**
     * 把应用所在的任务切换至前台
     *
     * @param context
     */
    private static void setTopApp(Context context) {
        /**获取ActivityManager*/
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        /**获得当前运行的task(任务)*/
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);

        // Scans at most 100 tasks and moves the first one whose top activity belongs to this
        // package to the front. Top activities whose class name contains "jpush" are skipped,
        // which excludes this class, `com.melmero.advance.jpush.PushHandlerActivity`.
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            String packageName = taskInfo.topActivity.getPackageName();
            String className = taskInfo.topActivity.getClassName();

            if (packageName.equals(context.getPackageName()) && !className.contains("jpush")) {
                /**如果找到了,则把它切换至前台*/
                activityManager.moveTaskToFront(taskInfo.id, 0);
                // Stops after the first match, so at most one task is moved.
                break;
            }
        }
    }
}
