/*
 * Declares the Retrofit endpoints for order placement and cancellation, position queries and
 * closing, stop-price settings and balances on the strade host. Each call returns an RxJava
 * Observable that sends its request on subscription. Reads pass query values or maps, and every
 * write is a form POST of one param field. The same paths and signatures also appear in TradeApis,
 * so for these calls the two interfaces differ only in their HOST.
 */
package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.BuyPageEntity;
import com.melmero.advance.mvp.model.entity.ClosePositionEntity;
import com.melmero.advance.mvp.model.entity.CloseTradeEntry;
import com.melmero.advance.mvp.model.entity.CloseTradeStatsEntity;
import com.melmero.advance.mvp.model.entity.GetTransferSymbolAndPriceEntity;
import com.melmero.advance.mvp.model.entity.GetUserBalanceEntity;
import com.melmero.advance.mvp.model.entity.QueryCancelledOrderEntry;
import com.melmero.advance.mvp.model.entity.QueryOrderEntry;
import com.melmero.advance.mvp.model.entity.QueryPosistionByPageEntity;
import com.melmero.advance.mvp.model.entity.QuerySinglePositionEntity;
import com.melmero.advance.mvp.model.entity.ShowSetsltpEntity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface StradeApis {
    /**
     * Built the same way as the other API hosts, with strade as the host prefix and a trailing
     * slash, so the relative paths below append after /v2/api/.
     */
    String HOST = String.format("https://%s%s.%s/v2/api/", "strade", "", "company.example");

    @GET("Order/buyPage")
    Observable<BuyPageEntity> requestBuyPage(@QueryMap Map<String, Object> maps);

    @GET("order/getTransferSymbolAndPrice")
    Observable<GetTransferSymbolAndPriceEntity> requestSymbolAndPrice(@QueryMap Map<String, Object> maps);

    /**
     * Object values in the map are written as their toString text; for example, an Integer 20 is
     * sent as 20.
     */
    @GET("Trade/closeTrade")
    Observable<CloseTradeEntry> requestCloseTrade(@QueryMap Map<String, Object> maps);

    /**
     * Takes a String-valued map, unlike the Object maps of its neighbours, so callers convert
     * numbers to text first.
     */
    @GET("Trade/closeTradeStats")
    Observable<CloseTradeStatsEntity> requestCloseTradeStats(@QueryMap Map<String, String> maps);

    @GET("Order/queryCancelledOrder")
    Observable<QueryCancelledOrderEntry> requestQueryCancelledOrder(@QueryMap Map<String, Object> maps);

    @GET("Order/queryOrder")
    Observable<QueryOrderEntry> requestQueryOrder();

    /**
     * A null posId drops the parameter from the query string.
     */
    @GET("Position/querySinglePosition")
    Observable<QuerySinglePositionEntity> requestQuerySinglePosition(@Query("posId") String posId);

    @GET("Position/queryPosistionByPage")
    Observable<QueryPosistionByPageEntity> requestQueryPosistionByPage(@QueryMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("Common/getUserBalance")
    Observable<GetUserBalanceEntity> requestGetUserBalance(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Trade/showSetsltp")
    Observable<ShowSetsltpEntity> requestShowSetsltp(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Trade/setStopPrice")
    Observable<BaseEntity<Object>> requestSetStopPrice(@Field("param") String bytes);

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
     * Only this close call declares a typed payload, ClosePositionEntity. closeAllPos and
     * oneClickReversePos return BaseEntity<Object>.
     */
    @FormUrlEncoded
    @POST("Position/closePos")
    Observable<BaseEntity<ClosePositionEntity>> requestClosepos(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Position/closeAllPos")
    Observable<BaseEntity<Object>> requestCloseAllPos(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Position/oneClickReversePos")
    Observable<BaseEntity<Object>> requestOneClickReversePos(@Field("param") String bytes);
}
