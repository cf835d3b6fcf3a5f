/*
 * Declares the Retrofit endpoints for the trade host. It repeats every StradeApis call path for
 * path, and adds a getUserAllBalance call and follow variants of the three stop-loss calls. It
 * also covers follow balance, list, position, history and detail queries, trader and user
 * statistics, trade-rule settings and follow position closing. Each method returns an RxJava
 * Observable whose request runs on subscription. Reads use query values or maps, all writes are
 * form POSTs of one param field, and responses come either wrapped in BaseEntity or as bare
 * entities.
 */
package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.BuyPageEntity;
import com.melmero.advance.mvp.model.entity.ClosePositionEntity;
import com.melmero.advance.mvp.model.entity.CloseTradeEntry;
import com.melmero.advance.mvp.model.entity.CloseTradeStatsEntity;
import com.melmero.advance.mvp.model.entity.FollowBalanceEntity;
import com.melmero.advance.mvp.model.entity.FollowChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.FollowDataStatisticsEntity;
import com.melmero.advance.mvp.model.entity.FollowDetailEntity;
import com.melmero.advance.mvp.model.entity.FollowHistoryListEntity;
import com.melmero.advance.mvp.model.entity.FollowHistoryTradeListEntity;
import com.melmero.advance.mvp.model.entity.FollowPositionListEntity;
import com.melmero.advance.mvp.model.entity.FollowingListEntity;
import com.melmero.advance.mvp.model.entity.GetTransferSymbolAndPriceEntity;
import com.melmero.advance.mvp.model.entity.GetUserBalanceEntity;
import com.melmero.advance.mvp.model.entity.QueryCancelledOrderEntry;
import com.melmero.advance.mvp.model.entity.QueryOrderEntry;
import com.melmero.advance.mvp.model.entity.QueryPosistionByPageEntity;
import com.melmero.advance.mvp.model.entity.QuerySinglePositionEntity;
import com.melmero.advance.mvp.model.entity.ShowSetsltpEntity;
import com.melmero.advance.mvp.model.entity.TradeRuleEntity;
import com.melmero.advance.mvp.model.entity.TradeRuleListEntity;
import com.melmero.advance.mvp.model.entity.TraderChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.TraderPositionListEntity;
import com.melmero.advance.mvp.model.entity.TraderStatisticsEntity;
import com.melmero.advance.mvp.model.entity.UserTradeChartStatisticsEntity;
import com.melmero.advance.mvp.model.entity.UserTradeDataStatisticsEntity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * docs 跟单接口
 */
public interface TradeApis {
    /**
     * Base address for the trade host, built like the pay and strade hosts. It ends in a slash so
     * the relative paths below append after /v2/api/.
     */
    String HOST = String.format("https://%s%s.%s/v2/api/", "trade", "", "company.example");

    /**
     * Object values from the map are converted with toString. A null key or value makes Retrofit
     * throw IllegalArgumentException before any request is sent.
     */
    @GET("Order/buyPage")
    Observable<BuyPageEntity> requestBuyPage(@QueryMap Map<String, Object> maps);

    /**
     * The path keeps its lowercase order segment exactly as written, since Retrofit sends path
     * text without changing its case.
     */
    @GET("order/getTransferSymbolAndPrice")
    Observable<GetTransferSymbolAndPriceEntity> requestSymbolAndPrice(@QueryMap Map<String, Object> maps);

    /**
     * Returns CloseTradeEntry as a bare type rather than inside BaseEntity, as do the other read
     * calls in this first group.
     */
    @GET("Trade/closeTrade")
    Observable<CloseTradeEntry> requestCloseTrade(@QueryMap Map<String, Object> maps);

    /**
     * Takes a String map, as the follow closeTradeStats call does, while the neighbouring queries
     * take Object maps.
     */
    @GET("Trade/closeTradeStats")
    Observable<CloseTradeStatsEntity> requestCloseTradeStats(@QueryMap Map<String, String> maps);

    @GET("Order/queryCancelledOrder")
    Observable<QueryCancelledOrderEntry> requestQueryCancelledOrder(@QueryMap Map<String, Object> maps);

    /**
     * Declares no parameters, so this GET carries no query string.
     */
    @GET("Order/queryOrder")
    Observable<QueryOrderEntry> requestQueryOrder();

    /**
     * A null posId drops the query parameter, and the request then goes out without a position id.
     */
    @GET("Position/querySinglePosition")
    Observable<QuerySinglePositionEntity> requestQuerySinglePosition(@Query("posId") String posId);

    /**
     * Paged variant of the position lookup: page and filter values come from the map rather than a
     * single posId.
     */
    @GET("Position/queryPosistionByPage")
    Observable<QueryPosistionByPageEntity> requestQueryPosistionByPage(@QueryMap Map<String, Object> maps);

    /**
     * Same response class and param form field as getUserBalance below; the two differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("Common/getUserAllBalance")
    Observable<GetUserBalanceEntity> requestGetUserAllBalance(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Common/getUserBalance")
    Observable<GetUserBalanceEntity> requestGetUserBalance(@Field("param") String bytes);

    /**
     * Returns ShowSetsltpEntity directly, as does its follow variant, so both are read into the
     * same class.
     */
    @FormUrlEncoded
    @POST("Trade/showSetsltp")
    Observable<ShowSetsltpEntity> requestShowSetsltp(@Field("param") String bytes);

    /**
     * Each write sends its data as one form field named param, URL-encoded into the body. A null
     * value leaves the field out.
     */
    @FormUrlEncoded
    @POST("Trade/setStopPrice")
    Observable<BaseEntity<Object>> requestSetStopPrice(@Field("param") String bytes);

    /**
     * Order placement, together with the modify and cancel calls that follow, returns only
     * BaseEntity<Object> with no typed payload.
     */
    @FormUrlEncoded
    @POST("Order/simplifyOrder")
    Observable<BaseEntity<Object>> requestOrder(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Order/modifyPendingOrder")
    Observable<BaseEntity<Object>> requestModifyPendingOrder(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Order/cancel")
    Observable<BaseEntity<Object>> requestOrderCancel(@Field("param") String bytes);

    /**
     * The one close call with a typed result, ClosePositionEntity. closeFollowPos returns the same
     * type for follow positions.
     */
    @FormUrlEncoded
    @POST("Position/closePos")
    Observable<BaseEntity<ClosePositionEntity>> requestClosepos(@Field("param") String bytes);

    /**
     * Closing all positions returns BaseEntity<Object>, matching closeAllFollowPos for follow
     * positions.
     */
    @FormUrlEncoded
    @POST("Position/closeAllPos")
    Observable<BaseEntity<Object>> requestCloseAllPos(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Position/oneClickReversePos")
    Observable<BaseEntity<Object>> requestOneClickReversePos(@Field("param") String bytes);

    /**
     * 合单止盈止损
     */
    @GET("FollowTrade/closeTradeStats")
    Observable<CloseTradeStatsEntity> requestFollowCloseTradeStats(@QueryMap Map<String, String> maps);

    /**
     * 单笔设置止盈止损
     */
    @FormUrlEncoded
    @POST("FollowTrade/showSetsltp")
    Observable<ShowSetsltpEntity> requestFollowShowSetsltp(@Field("param") String bytes);

    /**
     * Follow counterpart of setStopPrice, with the same param form body and return type but a path
     * under FollowTrade instead of Trade.
     */
    @FormUrlEncoded
    @POST("FollowTrade/setStopPrice")
    Observable<BaseEntity<Object>> requestFollowSetStopPrice(@Field("param") String bytes);

    /**
     * 获取跟单余额
     */
    @GET("FollowsStrategy/getFollowBlance")
    Observable<BaseEntity<FollowBalanceEntity>> reqeustGetFollowBalance();

    /**
     * 获取跟单列表
     */
    @GET("FollowsStrategy/followingList")
    Observable<BaseEntity<FollowingListEntity>> reqeustGetFollowingList(@QueryMap Map<String, Object> maps);

    /**
     * 获取跟单追随者持仓列表
     */
    @GET("FollowPosition/followQueryAllPosistionByPage")
    Observable<BaseEntity<FollowPositionListEntity>> requestGetFollowQueryAllPositionByPage(@QueryMap Map<String, Object> maps);

    /**
     * 获取当前跟单持仓列表
     */
    @GET("FollowPosition/followQueryPosistionByPage")
    Observable<BaseEntity<FollowPositionListEntity>> requestGetFollowQueryPositionByPage(@QueryMap Map<String, Object> maps);

    /**
     * 根据单号获取追随者详情
     */
    @GET("FollowTrade/querySingleFollowTransInfo")
    Observable<BaseEntity<FollowHistoryTradeListEntity.FollowHistoryTradeEntity>> reqeustQuerySingleFollowTransInfo(@QueryMap Map<String, Object> maps);

    /**
     * 获取跟单追随者平仓历史列表
     */
    @GET("FollowTrade/followerAllCloseTrade")
    Observable<BaseEntity<FollowHistoryTradeListEntity>> reqeustGetFollowAllCloseTrade(@QueryMap Map<String, Object> maps);

    /**
     * 获取当前跟单平仓历史列表
     */
    @GET("FollowTrade/followerCloseTrade")
    Observable<BaseEntity<FollowHistoryTradeListEntity>> reqeustGetFollowCloseTrade(@QueryMap Map<String, Object> maps);

    /**
     * 获取历史跟单列表
     */
    @GET("FollowsStrategy/followHistoryList")
    Observable<BaseEntity<FollowHistoryListEntity>> reqeustGetFollowHistoryList(@QueryMap Map<String, Object> maps);

    /**
     * 获取跟单详情
     */
    @GET("FollowCommon/followStrategyDetail")
    Observable<BaseEntity<FollowDetailEntity>> reqeustGetFollowDetail(@Query("uniqueCode") String uniqueCode);

    /**
     * 获取历史跟单详情
     */
    @GET("FollowCommon/followStrategyDetailHis")
    Observable<BaseEntity<FollowDetailEntity>> reqeustGetFollowHistoryDetail(@Query("uniqueCode") String uniqueCode);

    /**
     * 跟单图表统计信息
     */
    @GET("FollowCommon/followerChartStatistics")
    Observable<BaseEntity<FollowChartStatisticsEntity>> reqeustGetFollowChartStatistics(@QueryMap Map<String, String> maps);

    /**
     * 跟单数据统计
     */
    @GET("FollowCommon/followerDataStatistics")
    Observable<BaseEntity<FollowDataStatisticsEntity>> reqeustGetFollowDataStatistics(@QueryMap Map<String, String> maps);

    /**
     * 获取被跟人平仓列表
     */
    @GET("FollowTrade/traderCloseTrade")
    Observable<BaseEntity<FollowHistoryTradeListEntity>> reqeustGetTraderCloseTrade(@QueryMap Map<String, Object> maps);

    /**
     * 获取被跟人信息统计
     */
    @GET("FollowCommon/followTraderStatistics")
    Observable<BaseEntity<TraderStatisticsEntity>> reqeustGetTraderStatistics(@QueryMap Map<String, Object> maps);

    /**
     * 获取被跟人持仓列表
     */
    @GET("FollowPosition/traderQueryPosistionByPage")
    Observable<BaseEntity<TraderPositionListEntity>> reqeustGetTraderQueryPositionByPage(@QueryMap Map<String, Object> maps);

    /**
     * 被跟人图表统计信息
     */
    @GET("FollowCommon/followTraderChartStatistics")
    Observable<BaseEntity<TraderChartStatisticsEntity>> reqeustGetTraderChartStatistics(@QueryMap Map<String, Object> maps);

    /**
     * 追单策略列表
     */
    @GET("Trade/tradeRulesList")
    Observable<TradeRuleListEntity> requestTraderuleslist();

    /**
     * 追单策略设置
     */
    @GET("Trade/tradeRule")
    Observable<TradeRuleEntity> requestTradeRule(@QueryMap Map<String, Object> maps);

    /**
     * /docs 获取用户数据统计信息
     */
    @GET("Common/userTradeDataStatistics")
    Observable<UserTradeDataStatisticsEntity> requestUserTradeDataStatistics(@QueryMap Map<String, String> maps);

    /**
     * docs 获取用户图表数据统计信息
     */
    @GET("Common/userTradeChartStatistics")
    Observable<UserTradeChartStatisticsEntity> requestUserTradeChartStatistics(@QueryMap Map<String, String> maps);

    /**
     * docs 合单平仓
     */
    @FormUrlEncoded
    @POST("FollowPosition/closeAllFollowPos")
    Observable<BaseEntity<Object>> requestCloseAllFollowPos(@Field("param") String bytes);

    /**
     * docs 追单平仓
     */
    @FormUrlEncoded
    @POST("FollowPosition/closeFollowPos")
    Observable<BaseEntity<ClosePositionEntity>> requestCloseFollowPos(@Field("param") String bytes);
}
