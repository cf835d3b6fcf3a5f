/*
 * Declares the user service's HTTP endpoints as a Retrofit interface, covering wallet, login,
 * verification, profile, notification, copy-trading, flow and coupon calls. Each abstract method
 * pairs a verb annotation and a relative path with parameter annotations. Retrofit's generated
 * proxy turns a call into a request, resolved against the base URL of the Retrofit instance that
 * created it, and hands it back as the Observable the method returns. Inputs travel as a prebuilt
 * RequestBody or MultipartBody, as form fields from a map or from single @Field values, as query
 * parameters, or as a path segment. The return type tells the converter what to parse the response
 * into: a BaseEntity wrapper around a payload, or a standalone entity class. The methods share no
 * state; the only field, HOST, is an interface constant and so is implicitly public, static and
 * final.
 */
package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.AddBankEntity;
import com.melmero.advance.mvp.model.entity.AuthBasicInfoEntity;
import com.melmero.advance.mvp.model.entity.BankCardCurrencyEntity;
import com.melmero.advance.mvp.model.entity.CommissionAmountsEntity;
import com.melmero.advance.mvp.model.entity.CouponCountEntity;
import com.melmero.advance.mvp.model.entity.CouponListEntity;
import com.melmero.advance.mvp.model.entity.CurrencyTypeEntity;
import com.melmero.advance.mvp.model.entity.FollowFlowEntity;
import com.melmero.advance.mvp.model.entity.FollowHasPosEntity;
import com.melmero.advance.mvp.model.entity.FollowModifyRuleEntity;
import com.melmero.advance.mvp.model.entity.FollowRuleEntity;
import com.melmero.advance.mvp.model.entity.FundFlowEntity;
import com.melmero.advance.mvp.model.entity.GetCommissionFlowLogEntity;
import com.melmero.advance.mvp.model.entity.GetCountrysEntity;
import com.melmero.advance.mvp.model.entity.GetFeddbackListEntity;
import com.melmero.advance.mvp.model.entity.GetFeedBackTypeEntity;
import com.melmero.advance.mvp.model.entity.GetFlowFilteringEntity;
import com.melmero.advance.mvp.model.entity.GetFlowFilteringRevisionEntity;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.melmero.advance.mvp.model.entity.GetLeverageGroupsEntity;
import com.melmero.advance.mvp.model.entity.GetPushNotificationListEntity;
import com.melmero.advance.mvp.model.entity.GetRechargeRangeEntity;
import com.melmero.advance.mvp.model.entity.GetUserInfoEntity;
import com.melmero.advance.mvp.model.entity.GetWalletBankEntity;
import com.melmero.advance.mvp.model.entity.IdentityBannerEntity;
import com.melmero.advance.mvp.model.entity.JudgeHavePosEntity;
import com.melmero.advance.mvp.model.entity.LoginEntity;
import com.melmero.advance.mvp.model.entity.NeedCaptchaEntity;
import com.melmero.advance.mvp.model.entity.PersonalDataEntity;
import com.melmero.advance.mvp.model.entity.QuoteStatusEntity;
import com.melmero.advance.mvp.model.entity.RankMemberCenterItemEntity;
import com.melmero.advance.mvp.model.entity.SetOrResetPasswordEntity;
import com.melmero.advance.mvp.model.entity.SwitchQuoteInfoEntity;
import com.melmero.advance.mvp.model.entity.TradeCommissionEntity;
import com.melmero.advance.mvp.model.entity.TradePasswordSetEntity;
import com.melmero.advance.mvp.model.entity.TradePasswordVaildPwdEntity;
import com.melmero.advance.mvp.model.entity.TraderDetailEntity;
import com.melmero.advance.mvp.model.entity.TraderInfoListEntity;
import com.melmero.advance.mvp.model.entity.UnReadNumEntity;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.melmero.advance.mvp.model.entity.WalletAddressEntity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 用户模块
 */
public interface UserApis {

    /**
     * 默认host
     */
    String HOST = String.format("https://%s%s.%s/", "user", "", "backend.example");

    /**
     * 获取银行卡信息
     */
    @POST("v2/api/WalletBank/GetWalletBank")
    Observable<GetWalletBankEntity> requestGetWalletBank(@Body RequestBody body);

    /**
     * 添加银行卡
     */

    @Headers({"CONNECT_TIMEOUT:10000", "READ_TIMEOUT:30000", "WRITE_TIMEOUT:30000"})
    @POST("v2/api/WalletBank/AddBankWire")
    Observable<AddBankEntity> requestAddBank(@Body RequestBody body);

    /**
     * 解绑定银行卡
     */
    @POST("v2/api/WalletBank/Unbindbank")
    Observable<BaseEntity<Object>> requestUnbindbank(@Body RequestBody body);

    /**
     * 地址获取
     *
     * @param currency 币种
     */
    @GET("v2/api/WalletAddress/WalletAddress")
    Observable<WalletAddressEntity> requestWalletAddress(@Query("currency") String currency);

    /**
     * 交易密码检测
     */
    @FormUrlEncoded
    @POST("v2/api/TradePassword/VaildPwd")
    Observable<TradePasswordVaildPwdEntity> requestTradePasswordVaildPwd(@FieldMap Map<String, Object> map);

    /**
     * 设置交易密码
     */
    @FormUrlEncoded
    @POST("v2/api/TradePassword/Set")
    Observable<TradePasswordSetEntity> requestTradePasswordSet(@FieldMap Map<String, Object> map);

    /**
     * 获取币种类型
     */
    @GET("v2/api/WalletAddress/CurrencyType")
    Observable<CurrencyTypeEntity> requestCurrencyType();


    /**
     * 获取转账充值范围
     */
    @GET("v2/api/Wallet/GetRechargeRange")
    Observable<GetRechargeRangeEntity> requestGetRechargeRange();

    /**
     * 获取推送通知列表
     */
    @POST("v2/api/Notification/GetPushNotificationList")
    Observable<GetPushNotificationListEntity> requestGetPushNotificationList(@Body MultipartBody body);

    /**
     * 获取未读消息数
     */
    @POST("v2/api/Notification/UnReadNum")
    Observable<BaseEntity<UnReadNumEntity>> requestNotificationUnReadNum();

    /**
     * 获取用户信息
     */
    @GET("v2/api/User/UserInformation")
    Observable<GetUserInfoEntity> requestGetUserInfo();

    /**
     * 获取公告列表
     */
    @POST("v2/api/Notification/GetAnnoucementList")
    Observable<GetPushNotificationListEntity> requestGetAnnoucementList(@Body MultipartBody body);


    /**
     * 推送接收否开关
     */
    @FormUrlEncoded
    @POST("v2/api/Notification/ReceivePush")
    Observable<BaseEntity<Object>> requestReceivePush(@FieldMap Map<String, String> map);

    /**
     * 获取反馈列表
     */
    @FormUrlEncoded
    @POST("v2/api/Notification/GetFeddbackList")
    Observable<GetFeddbackListEntity> requestGetFeddbackList(@FieldMap Map<String, Object> map);

    /**
     * 发送反馈信息
     */
    @FormUrlEncoded
    @POST("v2/api/Setting/FeedBack")
    Observable<BaseEntity<Object>> requestFeedBack(@FieldMap Map<String, Object> map);


    /**
     * 获取反馈类型
     */
    @GET("v2/api/Setting/GetFeedBackType")
    Observable<GetFeedBackTypeEntity> requestGetFeedBackType();

    /**
     * 退出登录
     */
    @GET("v2/api/Login/SignOut")
    Observable<BaseEntity<Object>> requestSignOut();



    /**
     * 获取杠杆组
     */
    @GET("v2/api/Setting/getLeverageGroups")
    Observable<GetLeverageGroupsEntity> requestGetLeverageGroups();

    /**
     * 获取个人资料
     */
    @GET("v2/api/PersonalData/PersonalData")
    Observable<PersonalDataEntity> requestPersonalData();

    /**
     * 提交个人资料
     */

    @FormUrlEncoded
    @POST("v2/api/PersonalData/PersonalData")
    Observable<BaseEntity<Object>> requestPersonalData(@FieldMap Map<String, Object> map);

    /**
     * 删除地址
     */
    @DELETE("v2/api/WalletAddress/WalletAddress/{id}")
    Observable<BaseEntity<Object>> requestPersonalDataWalletAddress(@Path("id") String id);

    /**
     * 地址绑定
     *
     * @param currency
     * @param address
     * @param remark
     */
    @FormUrlEncoded
    @POST("v2/api/WalletAddress/WalletAddress")
    Observable<BaseEntity<Object>> requestWalletAddress(
            @Field(value = "currency") String currency,
            @Field(value = "address") String address,
            @Field(value = "remark") String remark
    );

    /**
     * 修改地址
     */
    @FormUrlEncoded
    @PATCH("v2/api/WalletAddress/WalletAddress")
    Observable<BaseEntity<Object>> requestWalletAddress(
            @Field(value = "currency") String currency,
            @Field(value = "address") String address,
            @Field(value = "remark") String remark,
            @Field("id") String id
    );

    /**
     * 获取认证基础信息
     */
    @GET("v2/api/Account/GetBasicInfoOverSeas")
    Observable<BaseEntity<AuthBasicInfoEntity>> requestGetAuthBasicInfo();

    /**
     * 设置基础信息
     */
    @Headers({"CONNECT_TIMEOUT:10000", "READ_TIMEOUT:30000", "WRITE_TIMEOUT:30000"})
    @FormUrlEncoded
    @POST("v2/api/Account/SetBasicInfoOverSeasNew")
    Observable<BaseEntity<Object>> requestSetBasicInfoOverSeasNew(@FieldMap Map<String, Object> map);

    /**
     * 获取行情切换信息
     */

    @GET("v2/api/Quote/SwitchQuoteInfo")
    Observable<SwitchQuoteInfoEntity> requestSwitchQuoteInfo();

    /**
     * 获取行情状态
     */
    @GET("v2/api/Quote/QuoteStatusV2")
    Observable<QuoteStatusEntity> requestQuoteStatus();

    /**
     * 检测账号
     */
    @FormUrlEncoded
    @POST("v2/api/User/CheckAccount")
    Observable<BaseEntity<String>> requestCheckAccount(@FieldMap Map<String, String> map);

    /**
     * 设置密码
     */
    @POST("v2/api/User/SetPassword")
    Observable<SetOrResetPasswordEntity> requestSetPassword(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("v2/api/User/ModifyPassword")
    Observable<BaseEntity<Object>> requestModifyPassword(@Body RequestBody body);

    /**
     * 修改真实资料认证
     */
    @Headers({"CONNECT_TIMEOUT:10000", "READ_TIMEOUT:40000", "WRITE_TIMEOUT:40000"})
    @POST("v2/api/Account/ReSetAddressPic")
    Observable<BaseEntity<Object>> requestReSetAddressPic(@Body RequestBody body);

    /**
     * 上传或者重传 视频认证
     */
    @POST("v2/api/Account/SetCertificatesVideo")
    Observable<BaseEntity<Object>> requestSetCertificatesVideo(@Body RequestBody body);

    /**
     * 上传或者重传 证件照及地址证明
     */
    @Headers({"CONNECT_TIMEOUT:10000", "READ_TIMEOUT:40000", "WRITE_TIMEOUT:40000"})
    @POST("v2/api/Account/SetIdPhotoAndAddressPic")
    Observable<BaseEntity<Object>> requestSetCertificatesFile(@Body RequestBody body);

    /**
     * 重置密码
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("v2/api/User/ResetPassword")
    Observable<SetOrResetPasswordEntity> requestResetPassword(@Body RequestBody body);


    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("v2/api/VerifyCode/GetByMobile")
    Observable<BaseEntity<Object>> requestGetVerifyCode(@FieldMap Map<String, String> map);

    /**
     * Requests a verification code by email, the email counterpart of the mobile-code call just
     * above, which uses the same form-encoded POST with a String-to-String map. Each map entry
     * becomes one form field, URL-encoded by Retrofit, so the caller alone decides which keys the
     * server receives. A null key or null value in the map makes Retrofit throw
     * IllegalArgumentException while building the request, before anything is sent. An empty map
     * is accepted and produces a POST whose form body carries no fields. The reply is parsed as
     * BaseEntity<Object>, so callers can read only the wrapper's fields and get no typed payload.
     */
    @FormUrlEncoded
    @POST("v2/api/VerifyCode/GetByEmail")
    Observable<BaseEntity<Object>> requestGetVerifyCodeEmail(@FieldMap Map<String, String> map);

    /**
     * 判断是否需要验证码
     */

    @FormUrlEncoded
    @POST("v2/api/User/NeedCaptcha")
    Observable<NeedCaptchaEntity> requestNeedCaptcha(@FieldMap Map<String, String> map);

    /**
     * 需要进行签约
     */
    @GET("v2/api/Account/ProtocolVerification")
    Observable<BaseEntity<Object>> requestProtocolVerification();


    /**
     * 获取认证提示横幅
     */
    @GET("v2/api/Account/IdentityBanner")
    Observable<IdentityBannerEntity> requestAccountIdentityBanner();

    /**
     * 设置邮箱
     */
    @FormUrlEncoded
    @POST("v2/api/User/SetEmail")
    Observable<BaseEntity<Object>> requestSetEmail(@FieldMap Map<String, Object> map);

    /**
     * 解绑邮箱
     */
    @GET("v2/api/User/UnbindEmail")
    Observable<BaseEntity<Object>> requestUnbindEmail();

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("v2/api/User/CheckVerifyCode")
    Observable<BaseEntity<Object>> requestCheckVerifyCode(@FieldMap Map<String, String> map);

    /**
     * 重置MT5交易密码
     */
    @FormUrlEncoded
    @POST("v2/api/User/ResetMt5AccountPwd")
    Observable<BaseEntity<Object>> requestResetMt5AccountPwd(@Field("code") String code);

    /**
     * 重置MT4交易密码
     */
    @FormUrlEncoded
    @POST("v2/api/User/ResetMt4AccountPwd")
    Observable<BaseEntity<Object>> requestResetMt4AccountPwd(@Field("code") String code);

    /**
     * 设置规则组
     */
    @FormUrlEncoded
    @POST("v2/api/Setting/setRulesGroups")
    Observable<BaseEntity<Object>> requestSetRulesGroups(@Field("rulesGroupId") int type);

    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("v2/api/User/AlterNickName")
    Observable<BaseEntity<Object>> requestAlterNickName(@FieldMap Map<String, String> map);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v2/api/Login/Login")
    Observable<LoginEntity> requestLogin(@FieldMap Map<String, String> map);

    /**
     * 验证码一键登录
     */
    @FormUrlEncoded
    @POST("v2/api/Login/OneKeyLoginVcode")
    Observable<LoginEntity> requestLoginVcode(@FieldMap Map<String, String> map);

    /**
     * 设置完成
     */
    @FormUrlEncoded
    @POST("v2/api/Setting/SetDone")
    Observable<BaseEntity<Object>> requestSettingSetDone(@FieldMap Map<String, Object> map);


    /**
     * @des 设置头像
     */
    @FormUrlEncoded
    @POST("v2/api/User/SetHeadpic")
    Observable<BaseEntity<Object>> requestSetHeadpic(@FieldMap Map<String, String> map);

    /**
     * @des 上传手持照片
     */
    @FormUrlEncoded
    @POST("v2/api/Account/SetHoldPhoto")
    Observable<BaseEntity<Object>> requestSetHoldPhoto(@FieldMap Map<String, String> map);

    /**
     * @des 上传设备信息
     */
    @POST("v2/api/Device/SetDevice")
    Observable<BaseEntity> requestSetDevice(@Body RequestBody body);

    /**
     * @des 删除推送token
     */
    @FormUrlEncoded
    @POST("v2/api/Device/DeleteJPushToken")
    Observable<BaseEntity> requestDeleteJPushToken(@FieldMap Map<String, Object> map);

    /**
     * @des 使用代理
     */
    @FormUrlEncoded
    @POST("v2/api/User/SetProxy")
    Observable<BaseEntity<Object>> requestSetProxy(@FieldMap Map<String, String> map);

    /**
     * @des 跟随平仓
     */
    @FormUrlEncoded
    @POST("v2/api/StrategyInfo/SetClosingRate")
    Observable<BaseEntity<Object>> requestSetFollowClosingRate(@FieldMap Map<String, Object> map);

    /**
     * 停止跟单
     */
    @FormUrlEncoded
    @POST("v2/api/StrategyInfo/StopFollow")
    Observable<BaseEntity<Object>> requestPauseFollow(@FieldMap Map<String, Object> map);

    /**
     * 重新开始跟单
     */
    @FormUrlEncoded
    @POST("v2/api/StrategyInfo/ReStartFollow")
    Observable<BaseEntity<Object>> requestRestartFollow(@FieldMap Map<String, Object> map);

    /**
     * 解除跟单
     */
    @FormUrlEncoded
    @POST("v2/api/StrategyInfo/RelieveFollow")
    Observable<BaseEntity<Object>> requestRelieveFollow(@FieldMap Map<String, Object> map);

    /**
     * 开始跟单
     */
    @FormUrlEncoded
    @POST("v2/api/StrategyInfo/StartFollow")
    Observable<BaseEntity<Object>> requestStartFollow(@FieldMap Map<String, Object> map);

    /**
     * 修改跟单数据
     */
    @FormUrlEncoded
    @POST("v2/api/StrategyInfo/ModifyFollowAmt")
    Observable<BaseEntity<Object>> requestModifyFollow(@FieldMap Map<String, Object> map);

    /**
     * 获取跟随表单信息
     */
    @GET("v2/api/StrategyInfo/GetFollowRule")
    Observable<BaseEntity<FollowRuleEntity>> requestGetFollowRule(@Query("strategyId") String strategyId);

    /**
     * 获取修改表单信息
     */
    @GET("v2/api/StrategyInfo/GetModifyFollowRule")
    Observable<BaseEntity<FollowModifyRuleEntity>> requestGetFollowModifyRule(@Query("strategyId") String strategyId);

    /**
     * 判断是否有持仓
     */
    @GET("v2/api/StrategyInfo/JudgeHasPos")
    Observable<BaseEntity<FollowHasPosEntity>> requestGetFollowJudgeHasPos(@Query("strategyId") String strategyId);

    /**
     * 获取跟随日志
     */
    @FormUrlEncoded
    @POST("v2/api/FollowFlow/GetFollowLog")
    Observable<BaseEntity<List<FollowFlowEntity.FollowFlowLogEntity>>> requestGetFollowLog(@FieldMap Map<String, Object> map);

    /**
     * 获取全部跟随日志
     */
    @FormUrlEncoded
    @POST("v2/api/FollowFlow/GetFollowAllLog")
    Observable<BaseEntity<FollowFlowEntity>> requestGetFollowAllLog(@FieldMap Map<String, Object> map);

    /**
     * 获取资金流水
     */
    @FormUrlEncoded
    @POST("v2/api/Flow/GetFundFlow")
    Observable<BaseEntity<FundFlowEntity>> requestGetFundFlow(@FieldMap Map<String, Object> map);

    /**
     * 获取佣金金额
     */
    @GET("v2/api/TradeCoomission/CommissionAmounts")
    Observable<BaseEntity<CommissionAmountsEntity>> requestCommissionAmounts();

    /**
     * 按交易号获取佣金
     */
    @GET("v2/api/TradeCoomission/GetTradeComissionByTransId")
    Observable<BaseEntity<TradeCommissionEntity>> requestGetTradeCommission(@Query("transid") String transid);

    /**
     * 获取跟随金额流水细节
     */

    @FormUrlEncoded
    @POST("v2/api/Flow/GetFlowLogRevision")
    Observable<GetFlowLogRevisionEntity> requestGetFlowLogRevision(@FieldMap Map<String, Object> map);

    /**
     * 获取跟随金额流水类型
     */

    @GET("v2/api/Flow/GetFlowFiltering")
    Observable<GetFlowFilteringEntity> requestGetFlowFiltering();

    /**
     * 获取佣金流水log
     */
    @FormUrlEncoded
    @POST("v2/api/Flow/GetCommissionFlowLog")
    Observable<GetCommissionFlowLogEntity> requestGetCommissionFlowLog(@FieldMap Map<String, Object> map);

    /**
     * 用户状态信息
     */
    @GET("v2/api/User/UserStatus")
    Observable<UserStatusEntity> requestUserStatus();

    /**
     * 获取流水筛选项(修订版)
     */

    @GET("v2/api/Flow/GetFlowFilteringRevision")
    Observable<GetFlowFilteringRevisionEntity> requestGetFlowFilteringRevision();

    /**
     * 获取策略员详情界面数据
     */
    @GET("v2/api/MasterInfo/GetById")
    Observable<BaseEntity<TraderDetailEntity>> reqeustGetTraderDetail(@Query("strategyId") String strategyId);

    /**
     * @des 获取策略员分页列表
     */
    @FormUrlEncoded
    @POST("v2/api/MasterInfo/GetListByPage")
    Observable<BaseEntity<TraderInfoListEntity>> requestGetTraderList(@FieldMap Map<String, Object> map);


    /**
     * @des 获取差别化rank等级描述
     */
    @GET("v2/api/Rank/MemberCenterItem")
    Observable<RankMemberCenterItemEntity> requestRankMemberCenterItem();

    /**
     * Takes no arguments, so this GET carries neither a query string nor a body. Whatever the
     * server uses to decide the language cannot come from this declaration, because it sets no
     * language value and adds no header of its own. The reply is BaseEntity<Object>, which gives
     * the caller the wrapper's own fields but no typed result, so success has to be judged from
     * that wrapper.
     */
    @GET("v2/api/User/SetLang")
    Observable<BaseEntity<Object>> requestSetLang();

    @POST("v2/api/MasterInfo/GetStarList")
    Observable<BaseEntity<TraderInfoListEntity>> requestGetStarList();

    /**
     * Asks whether positions exist through a parameterless GET and parses the reply straight into
     * JudgeHavePosEntity, with no BaseEntity wrapper. The per-strategy position check,
     * requestGetFollowJudgeHasPos, differs in both respects: it needs a strategyId query and
     * returns BaseEntity<FollowHasPosEntity>. The two therefore cannot stand in for each other,
     * since they differ in input and in response type.
     */
    @GET("v2/api/Wallet/JudgeHavePos")
    Observable<JudgeHavePosEntity> requestJudgeHavePos();

    /**
     * Changes a user setting through a GET, carrying the new value in the query string rather than
     * in a body. Retrofit turns the boolean parameter into its string form, so passing true
     * produces the URL v2/api/User/SetAutoAddWatchList?autoAddWatchList=true and passing false
     * produces autoAddWatchList=false. Because the parameter is a primitive boolean it can never
     * be null, so the query parameter is present on every call.
     */
    @GET("v2/api/User/SetAutoAddWatchList")
    Observable<BaseEntity<Object>> requestSetAutoAddWatchList(@Query("autoAddWatchList") boolean autoAddWatchList);


    /**
     * 获取银行卡币种
     */
    @GET("v2/api/WalletBank/BankCardCurrency")
    Observable<BaseEntity<BankCardCurrencyEntity>> requestBankCardCurrency();

    /**
     * Fetches the follow-coupon list with a form-encoded POST. The map is declared as Map<String,
     * Object>, so Retrofit turns each value into text through its string converter; with the
     * default converter an Integer 1 is sent as the field value "1". A null key or null value in
     * the map throws IllegalArgumentException while the request is being built. The payload is
     * parsed into CouponListEntity inside a BaseEntity wrapper.
     */
    @FormUrlEncoded
    @POST("v2/api/FollowCoupon/GetList")
    Observable<BaseEntity<CouponListEntity>> requestGetCouponList(@FieldMap Map<String, Object> map);

    /**
     * 获取国家列表
     */
    @GET("v2/api/Common/GetCountrys")
    Observable<GetCountrysEntity> requestGetCountrys(@QueryMap Map<String, String> map);

    /**
     * Counts the usable follow coupons with a GET whose parameters all come from the QueryMap.
     * Each entry is appended to the URL as key=value, with the value turned into a string by
     * Retrofit's converter and then URL-encoded, because the map is not marked as already encoded.
     * Parameters appear in the map's iteration order, so a LinkedHashMap keeps insertion order
     * while a HashMap gives no fixed order. A null key or null value throws
     * IllegalArgumentException. An empty map sends the bare path with no query string at all.
     */
    @GET("v2/api/FollowCoupon/GetCanUseCount")
    Observable<BaseEntity<CouponCountEntity>> requestGetCouponCount(@QueryMap Map<String, Object> map);
}
