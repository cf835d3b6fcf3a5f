/*
 * Declares the quote and watch-list endpoints of the market-data service as a Retrofit interface
 * returning RxJava Observables. Lookups send string key/value maps as query parameters, and
 * Retrofit throws when such a map holds a null key or value. Adding, removing and completing
 * watch-list entries post a caller-built okhttp RequestBody, so the caller chooses its media type
 * and encoding. Only those three POSTs use the BaseEntity envelope; the GETs map to their own
 * entity types.
 */
package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.CandleLinesEntitiy;
import com.melmero.advance.mvp.model.entity.CheckInWatchEntity;
import com.melmero.advance.mvp.model.entity.ContractTypeEntity;
import com.melmero.advance.mvp.model.entity.ETradeWatchListEntity;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 行情/交易 API服务
 */
public interface HqApis {

    /**
     * Uses the same template as the activity and news services with the market-data subdomain, so
     * the host differs only in that label and all paths below resolve after /v2/api/.
     */
    String HOST = String.format(
            "https://%s%s.%s/v2/api/"
            , "hq", ""
            , "trade-platform.example");


    /**
     * 获取产品详情
     */
    @GET("quote/product")
    Observable<QuoteProductEntity> requestQuoteProduct(@QueryMap Map<String, String> map);

    /**
     * 獲取分時價格接口
     * <p>
     * symbol[string]：產品edShapeName
     * <p>
     * simpleTrade[int]：是否模擬用戶 0：不是 1：是（默認0）
     */
    @GET("quote/candleLines")
    Observable<CandleLinesEntitiy> requestCandleLines(@QueryMap Map<String, String> map);


    /**
     * 獲取當前品種是否在自選内
     * <p>
     * symbol[string]：產品edShapeName
     */
    @GET("contract/checkInWatch")
    Observable<CheckInWatchEntity> requestCheckinwatch(@QueryMap Map<String, String> map);

    /***
     * 產品類型
     */
    @GET("contract/contractType")
    Observable<ContractTypeEntity> requestContracttype();

    /**
     * 自选
     *
     * @return 自选类表
     */
    @GET("contract/eTradeWatchList")
    Observable<ETradeWatchListEntity> requestWatchlist();

    /***
     *  取消自定义产品到自选
     */
    @POST("contract/removeWatchList")
    Observable<BaseEntity<Object>> requestRemoveWatchList(@Body RequestBody body);

    /***
     *  添加自定义产品到自选
     */
    @POST("contract/addWatchList")
    Observable<BaseEntity<Object>> requestAddWatchList(@Body RequestBody body);


    /***
     *  完成自选设置
     */
    @POST("contract/completeWatchList")
    Observable<BaseEntity<Object>> requestCompleteWatchList(@Body RequestBody body);

    /**
     * 交易详情自选品种
     *
     * @param limit 限制品种数目
     * @return 自选品种列表
     */
    @GET("contract/WatchList")
    Observable<ETradeWatchListEntity> requestWatchlistLimit(@Query("limit") int limit);

}
