/*
 * Keeps app-wide settings and account status in static fields that mirror keys in SpUtils storage,
 * and turns the chosen up/down color scheme into colors, backgrounds, icons and styled labels.
 * initData loads the persisted fields into memory. After that, getters read the in-memory copy,
 * and each save/set method updates the field and writes the same key, so the two stay in step.
 * Some values skip this cache: isRestart and the two account types live only in memory, and the
 * privacy, referrer, per-user and follow-remind flags are read straight from storage on each call.
 * saveUserStatus copies a server status object into the fields, and cleanStatus puts the account
 * fields back to their defaults.
 */
package com.melmero.advance.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.module.common.rxbus.RxBus;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.LocaleUtils;
import com.module.common.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so this state is process-wide and shared by every caller; there is no
 * instance to create or pass around.
 */
public class SetManager {

    /**
     * Each constant is the latest version of one guide. A guide shows while its stored version is
     * below the constant, so raising a constant shows that guide again to users who had already
     * dismissed it.
     */
    private static final int QUOTATION_DETAIL_GUIDE_LASTEST = 1;//商品详情
    private static final int MARKET_GUIDE_LASTEST = 1;//行情
    private static final int MINE_GUIDE_LASTEST = 4;//我的
    private static final int DEPOSIT_GUIDE_LASTEST = 1;//充值方式
    private static final int ONLINE_BANK_DEPOSIT_GUIDE_LASTEST = 1;//法币支付引导
    private static final int FOLLOW_GUIDE_LASTEST = 1;//跟单

    /**
     * Read once when the class loads; setLang keeps this field and LocaleUtils matching
     * afterwards.
     */
    public static String lang = LocaleUtils.getUserLocale();//switch language

    private static boolean isShowPushDialog = false;//是否显示推送弹窗
    private static boolean isShowOpenPushRemind = false;//是否显示开启推送提示
    public static boolean isFailRepeat = false;//是否失败重试
    public static boolean isRestart = false;//是否重启App
    private static int colorPosition = 1;//0-red and green, DEFAULT 1-green and red, 2-blue and red
    private static int chartSelectView = 0;//图表选择样式 0 png 图表 1 图标
    private static int tradeBtnPosition = 0;//交易区域图标位置
    private static boolean isSeniorMarketShowDialog = false;//是否显示过高级行情界面弹窗
    private static boolean isSeniorMarket = false;//高级行情
    public static boolean isQuick = false;//是否极速下单
    private static int stradeStatus = 0;//开户状态  1:可交易 0:模拟账号 -1:禁止交易
    private static String stradeStatusContent = "";//禁止交易描述
    private static boolean hasRecharge = false;//是否已充值
    private static boolean hasDeposited = false;//是否已充值相关
    private static boolean allowBuy = true;//允许交易   true:允许     false:1:密码错误导致禁止交易 2:模拟账号不允许交易
    private static boolean hasMT5Live = false;//是否开通MT5实盘
    private static boolean rstMT5Pwd = false;//是否是重置密码
    private static boolean rstMT4Pwd = false;//是否是重置密码-MT4
    private static boolean hasPos = false;//是否有交易记录
    private static boolean hasCredit = false;
    private static boolean needPerfect = true;//是否需要完善资料
    private static boolean modifyPwd = false;//是否需要修改密码
    private static boolean hasTradePwd = false;//hasTradePwd,是否已开通交易密码
    private static boolean tradePwdLocked = false;//是否交易密码锁住
    private static int ostatus = 0;// ostatus 0，初始状态1，has I PAID,2 待审核，3 审核通过，4 被拉黑5 审核驳回(可重审),7 信息修改（可重审，有时限）,信息修改状态，时限过去后，自动转成审核驳回''，
    private static int addressStatus = 0;//用户是否填写了收货地址，0：初始, 1：已有收货地址, 2：已发货, 3：不要邮费, 4：放弃
    private static int status = 1; //用户审核状态 0=不通过 1=通过 2=待审核
    private static boolean isSimulationDue = false;//模拟过期
    private static boolean isSimulationDueShowDialog = false;//模拟过期是否显示弹窗
    private static boolean isAutoAddToWatch = false;//开户后是否自动添加自选
    private static boolean isShowPosLine = true;//是否展示仓位线
    private static boolean isShowStopLine = true;//是否展示止盈止损线
    private static int mainIndexType = 2;//主指标类型
    private static int mainIndexType2 = 0;//主指标类型(副图)
    private static String indexDrawType = "";//副图展示图形
    private static String indexDrawType2 = "";//副图展示图形

    private static String guideVersion = "";//更新版本号

    /**
     * Stored guide versions, 0 until initData reads them. Every latest constant is at least 1, so
     * before loading every guide reports that it should show.
     */
    private static int quotationDetailGuideVersion = 0;
    private static int marketGuideVersion = 0;
    private static int mineGuideVersion = 0;
    private static int depositGuideVersion = 0;
    private static int onlineBankDepositGuideVersion = 0;
    private static int followGuideVersion = 0;

    /**
     * Memory only: initData never reads these two, and cleanStatus sets both back to 0.
     */
    private static int detailAccountType = 0;//商品模块 - 账户身份：0=真实账户 1=模拟交易账户
    private static int orderAccountType = 0;//下单模块 - 账户身份：0=真实账户 1=模拟交易账户

    /**
     * Until this runs, each field holds its declared default, not the saved value. Each key and
     * default here must match the key its setter writes, or a saved value is lost on the next
     * launch.
     */
    public static void initData() {
        isShowPushDialog = SpUtils.get("is_show_push_dialog", false);
        isShowOpenPushRemind = SpUtils.get("is_show_open_push_remind", false);
        isFailRepeat = SpUtils.get("is_fail_repeat", false);
        colorPosition = SpUtils.getInt("global_color", 1);
        chartSelectView = SpUtils.getInt("chart_select_view", 0);
        tradeBtnPosition = SpUtils.getInt("trade_btn_pos", 0);
        isSeniorMarketShowDialog = SpUtils.get("is_senior_market_show_dialog", false);
        isSeniorMarket = SpUtils.get("is_senior_market", false);
        isQuick = SpUtils.get("is_quick", false);
        stradeStatus = SpUtils.getInt("strade_status", 0);
        stradeStatusContent = SpUtils.get("strade_status_content", "");
        hasRecharge = SpUtils.get("hasRecharge", false);
        hasDeposited = SpUtils.get("hasDeposited", false);
        allowBuy = SpUtils.get("allowBuy", true);
        hasPos = SpUtils.get("hasPos", false);
        hasMT5Live = SpUtils.get("hasMT5Live", false);
        rstMT5Pwd = SpUtils.get("rstMT5Pwd", false);
        rstMT4Pwd = SpUtils.get("rstMT4Pwd", false);
        hasCredit = SpUtils.get("hasCredit", false);
        needPerfect = SpUtils.get("needPerfect", true);
        modifyPwd = SpUtils.get("modifyPwd", false);
        // These two flags are stored as int 0/1 (see saveHasTradePwd), so any non-zero stored
        // value reads as true.
        hasTradePwd = SpUtils.getInt("hasTradePwd", 0) != 0;
        tradePwdLocked = SpUtils.getInt("tradePwdLocked", 0) != 0;
        ostatus = SpUtils.getInt("ostatus", 0);
        addressStatus = SpUtils.getInt("addressStatus", 0);
        status = SpUtils.getInt("status", 1);
        isSimulationDue = SpUtils.get("isSimulationDue", false);
        isSimulationDueShowDialog = SpUtils.get("isSimulationDueShowDialog", false);
        isAutoAddToWatch = SpUtils.get("isAutoAddToWatch", false);
        isShowPosLine = SpUtils.get("isShowPosLine", true);
        isShowStopLine = SpUtils.get("isShowStopLine", true);
        mainIndexType = SpUtils.getInt("mainIndexType", 2);
        mainIndexType2 = SpUtils.getInt("mainIndexType2", 0);
        // The declared defaults are empty strings, but here a missing key yields MACD and KDJ, so
        // the draw types differ before and after initData.
        indexDrawType = SpUtils.get("indexDrawType", "MACD");
        indexDrawType2 = SpUtils.get("indexDrawType2", "KDJ");

        guideVersion = SpUtils.get("guideVersion", "");

        quotationDetailGuideVersion = SpUtils.getInt("quotation_detail_guide_version", 0);
        marketGuideVersion = SpUtils.getInt("market_guide_version", 0);
        mineGuideVersion = SpUtils.getInt("mine_guide_version", 0);
        depositGuideVersion = SpUtils.getInt("deposit_guide_version", 0);
        onlineBankDepositGuideVersion = SpUtils.getInt("online_bank_deposit_guide_version", 0);
        followGuideVersion = SpUtils.getInt("follow_guide_version", 0);
    }


    /**
     * @return language
     */
    public static String getLang() {
        return lang;
    }


    /**
     * LocaleUtils is updated first, so the stored locale and lang agree once this returns.
     */
    public static void setLang(String language) {
        LocaleUtils.setUserLocale(language);
        lang = language;
    }

    /**
     * Compares against the short codes held in lang; a null lang matches none of the three checks.
     */
    public static boolean isEn() {
        return TextUtils.equals(lang, "en");
    }

    public static boolean isZh() {
        return TextUtils.equals(lang, "cn");
    }

    public static boolean isMs() {
        return TextUtils.equals(lang, "mb");
    }


    public static boolean isIsShowPushDialog() {
        return isShowPushDialog;
    }

    /**
     * False removes the key instead of writing false. initData reads a missing key as false, so
     * the result on reload is the same.
     */
    public static void setIsShowPushDialog(boolean isShowPushDialog) {
        SetManager.isShowPushDialog = isShowPushDialog;
        if (!isShowPushDialog) {
            SpUtils.remove("is_show_push_dialog");
        } else {
            SpUtils.put("is_show_push_dialog", isShowPushDialog);
        }
    }


    public static boolean isIsShowOpenPushRemind() {
        return isShowOpenPushRemind;
    }

    /**
     * Same remove-on-false rule as setIsShowPushDialog; the missing key reloads as false.
     */
    public static void setIsShowOpenPushRemind(boolean isShowOpenPushRemind) {
        SetManager.isShowOpenPushRemind = isShowOpenPushRemind;
        if (!isShowOpenPushRemind) {
            SpUtils.remove("is_show_open_push_remind");
        } else {
            SpUtils.put("is_show_open_push_remind", isShowOpenPushRemind);
        }
    }

    public static boolean isIsFailRepeat() {
        return isFailRepeat;
    }

    public static void saveIsFailRepeat(boolean isFailRepeat) {
        SetManager.isFailRepeat = isFailRepeat;
        SpUtils.put("is_fail_repeat", isFailRepeat);
    }


    public static int getColorPosition() {
        return colorPosition;
    }

    public static void setColorPosition(int colorPosition) {
        SetManager.colorPosition = colorPosition;
        SpUtils.putInt("global_color", colorPosition);
    }


    public static int getChartSelectView() {
        return chartSelectView;
    }

    public static void setChartSelectView(int chartSelectView) {
        SetManager.chartSelectView = chartSelectView;
        SpUtils.putInt("chart_select_view", chartSelectView);
    }

    public static int getTradeBtnPosition() {
        return tradeBtnPosition;
    }

    public static void setTradeBtnPosition(int tradeBtnPosition) {
        SetManager.tradeBtnPosition = tradeBtnPosition;
        SpUtils.putInt("trade_btn_pos", tradeBtnPosition);
    }


    public static boolean isIsSeniorMarketShowDialog() {
        return isSeniorMarketShowDialog;
    }

    /**
     * Remove-on-false again; this key's initData default is also false.
     */
    public static void setIsSeniorMarketShowDialog(boolean isSeniorMarketShowDialog) {
        SetManager.isSeniorMarketShowDialog = isSeniorMarketShowDialog;
        if (!isSeniorMarketShowDialog) {
            SpUtils.remove("is_senior_market_show_dialog");
        } else {
            SpUtils.put("is_senior_market_show_dialog", isSeniorMarketShowDialog);
        }
    }

    public static boolean isIsSeniorMarket() {
        return isSeniorMarket;
    }

    /**
     * Remove-on-false; cleanStatus relies on this to drop the key.
     */
    public static void setIsSeniorMarket(boolean isSeniorMarket) {
        SetManager.isSeniorMarket = isSeniorMarket;
        if (!isSeniorMarket) {
            SpUtils.remove("is_senior_market");
        } else {
            SpUtils.put("is_senior_market", isSeniorMarket);
        }
    }

    public static boolean isIsQuick() {
        return isQuick;
    }

    public static void saveIsQuick(boolean isQuick) {
        SetManager.isQuick = isQuick;
        SpUtils.put("is_quick", isQuick);
    }

    /**
     * Writes the current quick-order flag under a key equal to the user token, so each logged-in
     * user keeps their own choice. With an empty or null token nothing is written. In this class
     * only cleanStatus calls it.
     */
    public static void saveUserIsQuick(boolean isQuick) {
        if (TextUtils.isEmpty(UserInfoManager.getUserToken())) {
            return;
        }
        SpUtils.put(UserInfoManager.getUserToken(), isQuick);
    }


    public static int getStradeStatus() {
        return stradeStatus;
    }

    /**
     * Side effect: any status other than 1 also sets isSimulationDue. For example, 0 or -1 makes
     * it true, and 1 makes it false.
     */
    public static void saveStradeStatus(int stradeStatus) {
        SetManager.stradeStatus = stradeStatus;
        SpUtils.putInt("strade_status", stradeStatus);
        saveIsSimulationDue(stradeStatus != 1);
    }

    /**
     * Returns "" instead of null when the saved content is null or empty.
     */
    public static String getStradeStatusContent() {
        if (TextUtils.isEmpty(stradeStatusContent)) {
            return "";
        }
        return stradeStatusContent;
    }

    /**
     * Null or empty removes the key, which initData then reads back as "".
     */
    public static void saveStradeStatusContent(String stradeStatusContent) {
        SetManager.stradeStatusContent = stradeStatusContent;
        if (TextUtils.isEmpty(stradeStatusContent)) {
            SpUtils.remove("strade_status_content");
        } else {
            SpUtils.put("strade_status_content", stradeStatusContent);
        }
    }

    public static boolean isHasRecharge() {
        return hasRecharge;
    }

    public static void saveHasRecharge(boolean hasRecharge) {
        SetManager.hasRecharge = hasRecharge;
        SpUtils.put("hasRecharge", hasRecharge);
    }

    public static boolean isHasDeposited() {
        return hasDeposited;
    }

    public static void saveHasDeposited(boolean hasDeposited) {
        SetManager.hasDeposited = hasDeposited;
        SpUtils.put("hasDeposited", hasDeposited);
    }

    public static boolean isAllowBuy() {
        return allowBuy;
    }

    public static void saveAllowBuy(boolean allowBuy) {
        SetManager.allowBuy = allowBuy;
        SpUtils.put("allowBuy", allowBuy);
    }

    public static boolean isHasMT5Live() {
        return hasMT5Live;
    }

    public static void saveHasMT5Live(boolean hasMT5Live) {
        SetManager.hasMT5Live = hasMT5Live;
        SpUtils.put("hasMT5Live", hasMT5Live);
    }


    public static boolean isRstMT5Pwd() {
        return rstMT5Pwd;
    }

    public static void saveRstMT5Pwd(boolean rstMT5Pwd) {
        SetManager.rstMT5Pwd = rstMT5Pwd;
        SpUtils.put("rstMT5Pwd", rstMT5Pwd);
    }

    public static boolean isRstMT4Pwd() {
        return rstMT4Pwd;
    }

    public static void saveRstMT4Pwd(boolean rstMT4Pwd) {
        SetManager.rstMT4Pwd = rstMT4Pwd;
        SpUtils.put("rstMT4Pwd", rstMT4Pwd);
    }

    public static boolean isHasPos() {
        return hasPos;
    }

    public static void saveHasPos(boolean hasPos) {
        SetManager.hasPos = hasPos;
        SpUtils.put("hasPos", hasPos);
    }

    public static boolean isHasCredit() {
        return hasCredit;
    }

    public static void saveHasCredit(boolean hasCredit) {
        SetManager.hasCredit = hasCredit;
        SpUtils.put("hasCredit", hasCredit);
    }


    public static boolean isNeedPerfect() {
        return needPerfect;
    }

    public static void saveNeedPerfect(boolean needPerfect) {
        SetManager.needPerfect = needPerfect;
        SpUtils.put("needPerfect", needPerfect);
    }

    public static boolean isModifyPwd() {
        return modifyPwd;
    }

    public static void saveModifyPwd(boolean modifyPwd) {
        SetManager.modifyPwd = modifyPwd;
        SpUtils.put("modifyPwd", modifyPwd);
    }

    /**
     * Kept as a boolean in memory but persisted as an int; see the reads in initData.
     */
    public static boolean getHasTradePwd() {
        return hasTradePwd;
    }

    public static void saveHasTradePwd(boolean hasTradePwd) {
        SetManager.hasTradePwd = hasTradePwd;
        SpUtils.putInt("hasTradePwd", hasTradePwd ? 1 : 0);
    }

    public static boolean getTradePwdLocked() {
        return tradePwdLocked;
    }

    public static void saveTradePwdLocked(boolean tradePwdLocked) {
        SetManager.tradePwdLocked = tradePwdLocked;
        SpUtils.putInt("tradePwdLocked", tradePwdLocked ? 1 : 0);
    }

    public static int getOstatus() {
        return ostatus;
    }

    public static void saveOstatus(int ostatus) {
        SetManager.ostatus = ostatus;
        SpUtils.putInt("ostatus", ostatus);
    }

    public static int getAddressStatus() {
        return addressStatus;
    }

    public static void saveAddressStatus(int addressStatus) {
        SetManager.addressStatus = addressStatus;
        SpUtils.putInt("addressStatus", addressStatus);
    }

    /**
     * True only for ostatus 3.
     */
    public static boolean isAuth() {
        return ostatus == 3;
    }

    /**
     * Seven codes count as rejected: 4, 5, 6, 7, 14, 15 and 17. Any other value, including 2 and
     * 3, returns false.
     */
    public static boolean isRejected() {
        return ostatus == 4 || ostatus == 5 || ostatus == 6 || ostatus == 7 || ostatus == 14
                || ostatus == 15 || ostatus == 17;
    }

    public static int getStatus() {
        return status;
    }

    public static void saveStatus(int status) {
        SetManager.status = status;
        SpUtils.putInt("status", status);
    }

    public static boolean isIsSimulationDue() {
        return isSimulationDue;
    }

    public static void saveIsSimulationDue(boolean isSimulationDue) {
        SetManager.isSimulationDue = isSimulationDue;
        SpUtils.put("isSimulationDue", isSimulationDue);
    }

    public static boolean isIsSimulationDueShowDialog() {
        return isSimulationDueShowDialog;
    }

    public static void saveIsSimulationDueShowDialog(boolean isSimulationDueShowDialog) {
        SetManager.isSimulationDueShowDialog = isSimulationDueShowDialog;
        SpUtils.put("isSimulationDueShowDialog", isSimulationDueShowDialog);
    }


    public static boolean isIsAutoAddToWatch() {
        return isAutoAddToWatch;
    }

    public static void saveIsAutoAddToWatch(boolean isAutoAddToWatch) {
        SetManager.isAutoAddToWatch = isAutoAddToWatch;
    }


    public static boolean isIsShowPosLine() {
        return isShowPosLine;
    }

    public static void saveIsShowPosLine(boolean isShowPosLine) {
        SetManager.isShowPosLine = isShowPosLine;
        SpUtils.put("isShowPosLine", isShowPosLine);
    }

    public static boolean isIsShowStopLine() {
        return isShowStopLine;
    }

    public static void saveIsShowStopLine(boolean isShowStopLine) {
        SetManager.isShowStopLine = isShowStopLine;
        SpUtils.put("isShowStopLine", isShowStopLine);
    }

    public static int getMainIndexType() {
        return mainIndexType;
    }

    /**
     * Stored as given; nothing here checks the range of the index type.
     */
    public static void saveMainIndexType(int index) {
        SetManager.mainIndexType = index;
        SpUtils.putInt("mainIndexType", index);
    }


    public static int getMainIndexType2() {
        return mainIndexType2;
    }

    public static void saveMainIndexType2(int index) {
        SetManager.mainIndexType2 = index;
        SpUtils.putInt("mainIndexType2", index);
    }

    public static String getIndexDrawType() {
        return indexDrawType;
    }

    /**
     * The string is stored as given, so a null or empty value replaces the MACD default until
     * another is saved.
     */
    public static void saveIndexDrawType(String indexType) {
        SetManager.indexDrawType = indexType;
        SpUtils.put("indexDrawType", indexType);
    }

    public static String getIndexDrawType2() {
        return indexDrawType2;
    }

    public static void saveIndexDrawType2(String indexType) {
        SetManager.indexDrawType2 = indexType;
        SpUtils.put("indexDrawType2", indexType);
    }


    public static String getGuideVersion() {
        return guideVersion;
    }

    /**
     * Stored as given; nothing in this class compares it against anything.
     */
    public static void setGuideVersion(String guideVersion) {
        SetManager.guideVersion = guideVersion;
        SpUtils.put("guideVersion", guideVersion);
    }


    /**
     * Example: MINE_GUIDE_LASTEST is 4, so a stored mine version of 3 makes showMineGuide true.
     * After updateMineGuide stores 4, it returns false.
     */
    public static boolean showQuotationDetailGuide() {
        return quotationDetailGuideVersion < QUOTATION_DETAIL_GUIDE_LASTEST;
    }

    /**
     * Stores the latest constant, not the stored value plus one, so one call dismisses a guide
     * however far behind its stored version was.
     */
    public static void updateQuotationDetailGuide() {
        SetManager.quotationDetailGuideVersion = QUOTATION_DETAIL_GUIDE_LASTEST;
        SpUtils.putInt("quotation_detail_guide_version", QUOTATION_DETAIL_GUIDE_LASTEST);
    }

    public static boolean showMarketGuide() {
        return marketGuideVersion < MARKET_GUIDE_LASTEST;
    }

    public static void updateMarketGuide() {
        SetManager.marketGuideVersion = MARKET_GUIDE_LASTEST;
        SpUtils.putInt("market_guide_version", MARKET_GUIDE_LASTEST);
    }

    public static boolean showMineGuide() {
        return mineGuideVersion < MINE_GUIDE_LASTEST;
    }

    public static void updateMineGuide() {
        SetManager.mineGuideVersion = MINE_GUIDE_LASTEST;
        SpUtils.putInt("mine_guide_version", MINE_GUIDE_LASTEST);
    }

    public static boolean showDepositGuide() {
        return depositGuideVersion < DEPOSIT_GUIDE_LASTEST;
    }

    public static void updateDepositGuide() {
        SetManager.depositGuideVersion = DEPOSIT_GUIDE_LASTEST;
        SpUtils.putInt("deposit_guide_version", DEPOSIT_GUIDE_LASTEST);
    }

    public static boolean showOnlineBankDepositGuide() {
        return onlineBankDepositGuideVersion < ONLINE_BANK_DEPOSIT_GUIDE_LASTEST;
    }

    public static void updateOnlineBankDepositGuide() {
        SetManager.onlineBankDepositGuideVersion = ONLINE_BANK_DEPOSIT_GUIDE_LASTEST;
        SpUtils.putInt("online_bank_deposit_guide_version", ONLINE_BANK_DEPOSIT_GUIDE_LASTEST);
    }

    public static boolean showFollowGuide() {
        return followGuideVersion < FOLLOW_GUIDE_LASTEST;
    }

    public static void updateFollowGuide() {
        SetManager.followGuideVersion = FOLLOW_GUIDE_LASTEST;
        SpUtils.putInt("follow_guide_version", FOLLOW_GUIDE_LASTEST);
    }

    public static boolean isIsRestart() {
        return isRestart;
    }

    /**
     * Memory only: never saved or loaded, so it is false again in a new process.
     */
    public static void saveIsRestart(boolean isRestart) {
        SetManager.isRestart = isRestart;
    }

    /**
     * 是否显示隐私弹窗
     */
    public static boolean isShowPrivacyPolicy() {
        // Read from storage on every call instead of a cached field, so it works without initData.
        return SpUtils.get("show_privacy_policy", false);
    }

    public static void setShowPrivacyPolicy(boolean show) {
        SpUtils.put("show_privacy_policy", show);
    }

    /**
     * Like the privacy flag, it goes straight to storage with a false default.
     */
    public static boolean isGetInstallReferrer() {
        return SpUtils.get("is_get_install_referrer", false);
    }

    public static void setIsGetInstallReferrer(boolean is) {
        SpUtils.put("is_get_install_referrer", is);
    }

    public static String getInstallReferrerId() {
        return SpUtils.get("install_referrer_id", "");
    }

    public static void setInstallReferrerId(String id) {
        SpUtils.put("install_referrer_id", id);
    }

    /**
     * Kept per user by appending userId to the key; string concatenation turns a null userId into
     * the text null.
     */
    public static boolean isWaitUploadInstallReferrer(String userId) {
        return SpUtils.get("is_wait_upload_install_referrer_" + userId, false);
    }

    public static void setIsWaitUploadInstallReferrer(String userId, boolean is) {
        SpUtils.put("is_wait_upload_install_referrer_" + userId, is);
    }

    /**
     * 应用激活到充值优惠券
     */
    public static boolean isShowHomeActivatedToDeposit(String userId) {
        return SpUtils.get("show_home_activated_to_deposit_" + userId, false);
    }

    /**
     * Per-user key built the same way as the install referrer flag.
     */
    public static void updateShowHomeActivatedToDeposit(String userId, boolean show) {
        SpUtils.put("show_home_activated_to_deposit_" + userId, show);

    }

    /**
     * Per-user flag with a false default until set.
     */
    public static boolean getUserFirstPopForSimTradeActivity(String userId) {
        return SpUtils.get("userFirstPopForSimTradeActivity_" + userId, false);
    }

    public static void setUserFirstPopForSimTradeActivity(String userId, boolean is) {
        SpUtils.put("userFirstPopForSimTradeActivity_" + userId, is);
    }

    /**
     * 获取商品模块 - 账户身份
     */
    public static int getDetailAccountType() {
        return detailAccountType;
    }

    /**
     * 设置商品模块 - 账户身份，然后广播通知，同步值给与下单模块
     */
    public static void setDetailAccountType(int accountType) {
        // Also copies the value to the order module and posts an RxBus event with the given tag,
        // so listeners learn that the order account type changed.
        detailAccountType = accountType;
        orderAccountType = accountType;
        RxBus.getDefault().post("event_order_account_type", "tag_trade_silence");
    }

    /**
     * 获取下单模块 - 账户身份
     */
    public static int getOrderAccountType() {
        return orderAccountType;
    }

    /**
     * 设置下单模块 - 账户身份，如果是真实或模拟账号（0 或 1），需要同步切换值给到商品模块；跟单账号（2）不同步
     */
    public static void setOrderAccountType(int accountType) {
        // Unlike setDetailAccountType, posts no event. For example, 1 sets both types to 1, while
        // 2 changes only orderAccountType.
        orderAccountType = accountType;
        if (accountType != 2) {//真实或模拟账户，跟单（2）除外
            detailAccountType = accountType;
        }
    }

    /**
     * 是否提醒自己设置止盈止损提示
     */
    public static boolean isRemindFollowSetLossTips() {
        // Defaults to true, so the reminder shows until false is saved.
        return SpUtils.get("follow_set_loss_remind", true);
    }

    public static void setRemindFollowSetLossTips(boolean is) {
        SpUtils.put("follow_set_loss_remind", is);
    }

    /**
     * 跟单 - 买涨买跌停盈停损后提醒的商品类型
     */
    public static String getLiveTradeRemind() {
        // This default list applies only until a value is saved here.
        return SpUtils.get("live_trade_remind", "#5,#7,#8,#6,#2,#3,");
    }

    public static void setLiveTradeRemind(String value) {
        SpUtils.put("live_trade_remind", value);
    }

    /**
     * 跟单 - 追随者买涨买跌停盈停损后提醒的商品类型
     */
    public static String getFollowTradeRemind() {
        return SpUtils.get("follow_trade_remind", "#15,#18,#12,#13,");
    }

    public static void setFollowTradeRemind(String value) {
        SpUtils.put("follow_trade_remind", value);
    }


    /**
     * Resets account state to its defaults while keeping display preferences such as color, chart
     * and index settings. Order matters: saveUserIsQuick must read isQuick before
     * saveIsQuick(false) clears it. saveStradeStatus(0) sets isSimulationDue to true, which the
     * later saveIsSimulationDue(false) undoes.
     */
    public static void cleanStatus() {
        saveIsFailRepeat(false);
        setIsSeniorMarket(false);
        setIsSeniorMarketShowDialog(false);
        saveUserIsQuick(isIsQuick());
        saveIsQuick(false);
        saveStradeStatus(0);
        saveStradeStatusContent("");
        saveHasRecharge(false);
        saveHasDeposited(false);
        // Resets to false, while initData's default for a missing allowBuy key is true.
        saveAllowBuy(false);
        saveHasMT5Live(false);
        saveRstMT5Pwd(false);
        saveRstMT4Pwd(false);
        saveHasPos(false);
        saveNeedPerfect(true);
        saveModifyPwd(false);
        saveHasTradePwd(false);
        saveTradePwdLocked(false);
        saveOstatus(0);
        saveAddressStatus(0);
        saveStatus(1);
        saveIsSimulationDue(false);
        saveIsSimulationDueShowDialog(false);
        saveIsAutoAddToWatch(false);

        // Assigned directly, so no RxBus event is posted here as setDetailAccountType would post.
        detailAccountType = 0;
        orderAccountType = 0;
    }


    /**
     * 更新用户开户状态
     */
    public static void saveUserStatus(UserStatusEntity.DataBean data) {
        // Each server field goes through its saver, so memory and storage update together.
        // saveStradeStatus also recomputes isSimulationDue from sTradeStatus.
        // isSimulationDueShowDialog is not touched.
        saveStatus(data.getStatus());
        saveOstatus(data.getOstatus());
        saveAddressStatus(data.getAddressStatus());
        saveStradeStatus(data.getsTradeStatus());
        saveStradeStatusContent(data.getsTradeStatusContent());
        saveAllowBuy(data.isAllowBuy());
        saveNeedPerfect(data.isNeedAddtlMaterial());
        saveModifyPwd(data.isModifyPwd());
        saveHasRecharge(data.isHasRecharge());
        saveHasDeposited(data.isHasDeposited());
        saveHasTradePwd(data.isHasTradePwd());
        saveTradePwdLocked(data.isTradePwdLocked());
        saveHasPos(data.isHasPos());
        saveHasMT5Live(data.isHasMT5Live());
        saveRstMT5Pwd(data.isRstMT5Pwd());
        saveRstMT4Pwd(data.isRstMT4Pwd());
        saveIsAutoAddToWatch(data.isAutoAddWatchList());

    }


    /**
     * getUpDownColor
     */
    public static int getUpDownColor(Context mContext, String value, int defaultColor) {
        // An empty or null value gives the default color without trying to parse it.
        if (TextUtils.isEmpty(value)) {
            return ContextCompat.getColor(mContext, defaultColor);
        }

        try {
            // Positive means up: red for scheme 0, green for scheme 1, blue for any other. For
            // example, "-0.5" with scheme 1 takes the negative branch and gives red, and "0" gives
            // defaultColor.
            if (ConvertUtil.convertToDouble(value) > 0) {
                if (getColorPosition() == 0) {
                    return ContextCompat.getColor(mContext, R.color.red);
                } else if (getColorPosition() == 1) {
                    return ContextCompat.getColor(mContext, R.color.green);
                }
                return ContextCompat.getColor(mContext, R.color.blue);
            } else if (ConvertUtil.convertToDouble(value) < 0) {
                // Negative means down: green only for scheme 0, red for scheme 1 and for any other
                // scheme.
                if (getColorPosition() == 0) {
                    return ContextCompat.getColor(mContext, R.color.green);
                } else if (getColorPosition() == 1) {
                    return ContextCompat.getColor(mContext, R.color.red);
                }
                return ContextCompat.getColor(mContext, R.color.red);
            } else {
                return ContextCompat.getColor(mContext, defaultColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ContextCompat.getColor(mContext, defaultColor);
    }


    /**
     * getUpDownColor Big Decimal
     */
    public static int getUpDownColor(Context mContext, String value, String compareValue, int defaultColor) {
        // Either string empty gives the default color without comparing.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(compareValue)) {
            return ContextCompat.getColor(mContext, defaultColor);
        }

        try {
            // Only a result of exactly 1 or -1 gets an up or down color. Any other result, such as
            // the one for equal values, gives defaultColor. The scheme mapping matches the
            // single-value overload.
            int compareResult = ExactNumUtils.compareResult(value, compareValue);
            if (compareResult == 1) {
                if (getColorPosition() == 0) {
                    return ContextCompat.getColor(mContext, R.color.red);
                } else if (getColorPosition() == 1) {
                    return ContextCompat.getColor(mContext, R.color.green);
                }
                return ContextCompat.getColor(mContext, R.color.blue);
            } else if (compareResult == -1) {
                if (getColorPosition() == 0) {
                    return ContextCompat.getColor(mContext, R.color.green);
                } else if (getColorPosition() == 1) {
                    return ContextCompat.getColor(mContext, R.color.red);
                }
                return ContextCompat.getColor(mContext, R.color.red);
            } else {
                return ContextCompat.getColor(mContext, defaultColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ContextCompat.getColor(mContext, defaultColor);
    }


    /**
     * Shorthand that uses R.color.text1 as the neutral color.
     */
    public static int getUpDownColor(Context mContext, String value) {
        return getUpDownColor(mContext, value, R.color.text1);
    }

    /**
     * Same mapping as the up branch of getUpDownColor: red, green or blue by scheme. The down
     * helpers below give red for every scheme except 0.
     */
    public static int getUpColorRes(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.red);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.green);
        }
        return ContextCompat.getColor(mContext, R.color.blue);
    }

    /**
     * getDownColorRes
     */
    public static int getDownColorRes(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.green);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.red);
        }
        return ContextCompat.getColor(mContext, R.color.red);
    }


    /**
     * getUpShareColorRes
     */
    public static int getUpShareColorRes(Context mContext) {
        // Share variants use their own color resources but follow the same scheme rules as
        // getUpColorRes and getDownColorRes.
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.c_ef383c);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.c_0d9172);
        }
        return ContextCompat.getColor(mContext, R.color.c_0c64e6);
    }

    /**
     * getDownShareColorRes
     */
    public static int getDownShareColorRes(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.c_0d9172);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.c_ef383c);
        }
        return ContextCompat.getColor(mContext, R.color.c_ef383c);
    }


    /**
     * 60 variants follow the same up/down scheme rules with their own resources.
     */
    public static int getUp60ColorRes(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.red_60);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.green_60);
        }
        return ContextCompat.getColor(mContext, R.color.blue_60);
    }

    /**
     * getDown60ColorRes
     */
    public static int getDown60ColorRes(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.green_60);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.red_60);
        }
        return ContextCompat.getColor(mContext, R.color.red_60);
    }

    /**
     * Market List Bg
     */
    public static int getUpMarketListBgRes() {
        // Returns a drawable resource id, not a resolved color, so no Context is needed.
        if (SetManager.getColorPosition() == 0) {
            return R.drawable.item_market_list_red_bg;
        } else if (SetManager.getColorPosition() == 1) {
            return R.drawable.item_market_list_green_bg;
        }
        return R.drawable.item_market_list_blue_bg;
    }

    /**
     * Only scheme 0 gives green; 1, 2 and any other value give red, like the other down helpers.
     */
    public static int getDownMarketListBgRes() {
        if (SetManager.getColorPosition() == 0) {
            return R.drawable.item_market_list_green_bg;
        }
        return R.drawable.item_market_list_red_bg;
    }


    /**
     * Home background colors use the same up/down scheme mapping.
     */
    public static int getHomeUpBgColor(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.red_bg);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.green_bg);
        }
        return ContextCompat.getColor(mContext, R.color.blue_bg);
    }

    public static int getHomeDownBgColor(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getColor(mContext, R.color.green_bg);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getColor(mContext, R.color.red_bg);
        }
        return ContextCompat.getColor(mContext, R.color.red_bg);

    }


    /**
     * Returns the icon drawable for the current scheme, with the same red/green/blue choice as the
     * up colors.
     */
    public static Drawable getUpModifyIcon(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getDrawable(mContext, R.mipmap.icon_td_red);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getDrawable(mContext, R.mipmap.icon_td_green);
        }
        return ContextCompat.getDrawable(mContext, R.mipmap.icon_td_blue);
    }

    public static Drawable getDownModifyIcon(Context mContext) {
        if (SetManager.getColorPosition() == 0) {
            return ContextCompat.getDrawable(mContext, R.mipmap.icon_td_green);
        } else if (SetManager.getColorPosition() == 1) {
            return ContextCompat.getDrawable(mContext, R.mipmap.icon_td_red);
        }
        return ContextCompat.getDrawable(mContext, R.mipmap.icon_td_red);
    }


    /**
     * 返回市场颜色文案多语言
     */
    public static List<SpannableString> getUpDownColorText(Context context) {
        // Builds one two-colored label per entry of market_color_arrays. Entry i uses row i of
        // colors, so the array must have at most three entries, in scheme order 0, 1, 2.
        List<SpannableString> list = new ArrayList<>();
        int redColor = ContextCompat.getColor(context, R.color.red);
        int greenColor = ContextCompat.getColor(context, R.color.green);
        int blueColor = ContextCompat.getColor(context, R.color.blue);
        int[][] colors = {{redColor, greenColor}, {greenColor, redColor}, {blueColor, redColor}};
        String[] arrays = context.getResources().getStringArray(R.array.market_color_arrays);
        for (int i = 0; i < arrays.length; i++) {
            String text = arrays[i];
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(colors[i][0]);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(colors[i][1]);
            // In Chinese the first two characters take the first color. The text must be at least
            // two characters long, or setSpan rejects the range.
            if (isZh()) {
                spannableString.setSpan(greenSpan, 0, 2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(redSpan, 2, text.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Otherwise the split falls just after the first comma, so the comma takes the
                // first color. With no comma, indexOf gives -1: the first span is empty and the
                // whole text takes the second color.
                int index = text.indexOf(",");
                spannableString.setSpan(greenSpan, 0, index + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(redSpan, index + 1, text.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            list.add(spannableString);
        }
        return list;
    }

    /**
     * Only "1" maps to the buy text; any other value, null included, maps to sell.
     */
    public static String getBsTypeText(String bsType) {
        return SetManager.getString(TextUtils.equals(bsType, "1")
                ? R.string.s_buy_draw_text
                : R.string.s_sell_draw_text);//购买 或 出售
    }

    /**
     * get app color
     */
    public static int getAppColor(int color) {
        // Resolves against the application context, so callers need no Context of their own.
        return ContextCompat.getColor(AppUtils.getAppContext(), color);
    }

    /**
     * 获得资源下字符串
     */
    public static String getString(int stringRsd) {
        // Same application context as getAppColor, so the string follows that context's resources.
        return AppUtils.getAppContext().getResources().getString(stringRsd);
    }


}
