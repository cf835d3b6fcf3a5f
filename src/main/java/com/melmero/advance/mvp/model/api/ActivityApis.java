/*
 * Declares the activity-service HTTP endpoints as a Retrofit interface, where each method maps one
 * GET or POST path to an RxJava Observable of the parsed response. Most responses come wrapped in
 * the generic BaseEntity envelope, while a few map straight to their own entity type, so callers
 * read results differently per method. Each subscription to a returned Observable issues the
 * request, and nothing is sent before that.
 */
package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.GetOpenAccountActivityEntity;
import com.melmero.advance.mvp.model.entity.GetPopNoticeEntity;
import com.melmero.advance.mvp.model.entity.GetTransBannerEntity;
import com.melmero.advance.mvp.model.entity.InviteBenefitEntity;
import com.melmero.advance.mvp.model.entity.MyPointsEntity;
import com.melmero.advance.mvp.model.entity.PointsEarnEntity;
import com.melmero.advance.mvp.model.entity.RechargeButtonTipsEntity;
import com.melmero.advance.mvp.model.entity.RegisterAddressEntity;
import com.melmero.advance.mvp.model.entity.SimTradeActivityButtonEntity;
import com.melmero.advance.mvp.model.entity.SimTradeLossInfoEntity;
import com.melmero.advance.mvp.model.entity.TradeActivityInfoEntity;
import com.melmero.advance.mvp.model.entity.TradeWeekRankListEntity;
import com.melmero.advance.mvp.ui.activity.WebCommonActivity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ActivityApis {

    /**
     * Built by inserting the service subdomain and the domain into a fixed template ending in
     * /v2/api/. The value keeps the trailing slash Retrofit demands of a base URL, after which the
     * relative paths below resolve.
     */
    String HOST = String.format(
            "https://%s%s.%s/v2/api/"
            , "activity", ""
            , "trade-platform.example");

    /**
     * 获取活动信息接口
     */
    @GET("Activity/GetOpenAccountActivity")
    Observable<GetOpenAccountActivityEntity> requestGetOpenAccountActivity();

    /**
     * 获取我的积分接口
     */
    @GET("Points/My")
    Observable<BaseEntity<MyPointsEntity>> requestMyPoints();

    /**
     * 获取积分接口
     *
     * @param typeId 类型
     */
    @POST("Points/Earn")
    @FormUrlEncoded
    Observable<PointsEarnEntity> requestPointsEarn(@Field("type") int typeId);

    /**
     * 注册地址
     */
    @GET("InviteFriends/RegisterAddress")
    Observable<BaseEntity<RegisterAddressEntity>> requestRegisterAddress();

    /**
     * 再来一次
     */
    @GET("SimulateTrade/ResetSimulate")
    Observable<BaseEntity<Object>> requestResetSimulate();

    /**
     * 查詢普通用戶模擬失敗提示框入口
     */
    @GET("SimulateTrade/ActivityButton")
    Observable<BaseEntity<SimTradeActivityButtonEntity>> requestSimTradeActivityButton();

    /**
     * 查詢普通用戶模擬賬戶辦理入金窗口彈窗提示
     */
    @GET("SimulateTrade/GetLossInfo")
    Observable<BaseEntity<SimTradeLossInfoEntity>> requestSimTradeLossInfo();

    /**
     * 获取交易赛活动介绍项目和概述
     */
    @GET("TradeCompetition/TradeCompetitionActivityInfo")
    Observable<BaseEntity<TradeActivityInfoEntity>> requestTradeActivityInfo();

    /**
     * 获取当前周排行
     */
    @GET("TradeCompetition/GetCurrentWeekRank")
    Observable<BaseEntity<TradeWeekRankListEntity>> requestCurrentWeekRank(@QueryMap Map<String, Object> map);

    /**
     * 世界杯数据接口
     */
    @GET("WorldCup/GetCountryTeam")
    Observable<BaseEntity<WebCommonActivity.WorldCupCountryEntity>> requestWorldCupGetCountryTeam();

    /**
     * 广告点击与用户匹配接口(上报广告点击)
     *
     * @param advertisingId 广告素材id
     * @param userId        用户id
     * @return 接口回调
     */
    @GET("Advertising/Matching")
    Observable<BaseEntity<Object>> requestAdMatching(@Query("advertisingId") String advertisingId
            , @Query("userId") String userId);

    /**
     * Returns the banner entity itself rather than a BaseEntity envelope, like the open-account
     * activity and points-earn calls.
     */
    @GET("Banner/GetTransBanner")
    Observable<GetTransBannerEntity> requestGetTransBanner();

    /**
     * position goes out as an integer query parameter; for example, 2 is appended as position=2.
     */
    @GET("PopUp/GetPopNotice")
    Observable<GetPopNoticeEntity> requestGetPopNotice(@Query("position") int position);

    /**
     * Takes no parameters, and the tips come back inside BaseEntity, so the payload is read from
     * the envelope.
     */
    @GET("Activity/GetRechargeButtonTips")
    Observable<BaseEntity<RechargeButtonTipsEntity>> requestGetRechargeButtonTips();

    /**
     * 好友邀请解锁人数列表及资产
     *
     * @return 列表
     */
    @GET("InviteFriends/GetUnLockBenefits")
    Observable<BaseEntity<InviteBenefitEntity>> requestInviteUnlockBenefits();
}
