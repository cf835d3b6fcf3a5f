/*
 * Declares the news-service endpoints as a Retrofit interface, covering app setup, symbol
 * analysis, news, favourites, the economic calendar and price alerts. Each method turns one GET or
 * POST into an RxJava Observable that sends the request when subscribed. Every POST is
 * form-encoded with @Field or @FieldMap, while setting and deleting price alerts go through GET
 * query parameters. Responses are split between BaseEntity envelopes and bare entity types, so
 * each caller must parse according to its method's declared type.
 */
package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.AppBannerEntity;
import com.melmero.advance.mvp.model.entity.AppGuideEntity;
import com.melmero.advance.mvp.model.entity.AppInfoEntity;
import com.melmero.advance.mvp.model.entity.AppModuleEntity;
import com.melmero.advance.mvp.model.entity.AppVersionEntity;
import com.melmero.advance.mvp.model.entity.CollectAddDelEntity;
import com.melmero.advance.mvp.model.entity.CollectGetEntity;
import com.melmero.advance.mvp.model.entity.CollectionEntity;
import com.melmero.advance.mvp.model.entity.DocGetDocEntity;
import com.melmero.advance.mvp.model.entity.ExternNewsRecommendEntity;
import com.melmero.advance.mvp.model.entity.ExternNewsTopicCategoryEntity;
import com.melmero.advance.mvp.model.entity.GetCountryWithStarEntity;
import com.melmero.advance.mvp.model.entity.GetDayStrategyBySymbolEntity;
import com.melmero.advance.mvp.model.entity.GetEconomicEventsHolidaysDataEntity;
import com.melmero.advance.mvp.model.entity.GetHoverDockEntity;
import com.melmero.advance.mvp.model.entity.GetMktdataAlertEntity;
import com.melmero.advance.mvp.model.entity.GetMktdataAlertListEntity;
import com.melmero.advance.mvp.model.entity.HHXYAddrEntity;
import com.melmero.advance.mvp.model.entity.LaunchScreenEntity;
import com.melmero.advance.mvp.model.entity.ReadExternNewsLetterListEntity;
import com.melmero.advance.mvp.model.entity.SymbolAnalysisEntity;
import com.melmero.advance.mvp.model.entity.SymbolHisEntity;
import com.melmero.advance.mvp.model.entity.SymbolShareInfoEntity;
import com.melmero.advance.mvp.model.entity.SymbolTrendsEntity;
import com.melmero.advance.mvp.model.entity.TradeAnalysisSpeculationEntity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 资讯 API服务
 */
public interface NewsApis {

    /**
     * Uses the same URL template as the activity and market-data services with the news subdomain,
     * keeping the trailing slash so that relative paths such as App/Version resolve after
     * /v2/api/.
     */
    String HOST = String.format(
            "https://%s%s.%s/v2/api/"
            , "news", ""
            , "trade-platform.example");

    /**
     * 用戶操作接口
     * 參數
     * oprtName[string]：操作名稱
     */
    @POST("App/Oprt")
    @FormUrlEncoded
    Observable<BaseEntity<Object>> requestAppOprt(@Field("oprtName") String oprtName);

    /**
     * 是否需要强制升级
     */
    @GET("App/Version")
    Observable<AppVersionEntity> requestAppVersion(
            @Query("source") String source
            , @Query("Id") String id);

    /**
     * 广告
     */
    @GET("App/Banner")
    Observable<AppBannerEntity> requestAppBanner(@QueryMap Map<String, Object> mapParams);

    /**
     * 获取模块信息
     *
     * @param type 模块位置
     */
    @GET("App/Module")
    Observable<AppModuleEntity> requestAppModule(@Query("position") String type);

    /**
     * 获取应用信息
     */
    @GET("App/AppInfo")
    Observable<AppInfoEntity> requestAppInfo();

    /**
     * 获取悬浮dock
     */
    @GET("App/GetHoverDock")
    Observable<GetHoverDockEntity> requestGetHoverDock();

    /**
     * 获取启动屏
     */
    @GET("App/GetLaunchScreen")
    Observable<LaunchScreenEntity> requestLaunchScreen();

    /**
     * 获取指导页
     */
    @GET("App/Guide")
    Observable<AppGuideEntity> requestAppGuide(@Query("width") int width, @Query("height") int height);

    /**
     * 设置悬浮dock
     */
    @POST("App/SetHoverDock")
    @FormUrlEncoded
    Observable<BaseEntity<Object>> requestSetHoverDock(
            @Field("id") String hoverDockId   // 浮动窗口类型
    );

    // 相关行情分析
    /**
     * 获取产品分时列表
     */
    @GET("Symbol/Trends")
    Observable<SymbolTrendsEntity> requestSymbolTrends(@QueryMap Map<String, Object> map);

    /**
     * 获取产品行情分析
     */
    @GET("Symbol/Analysis")
    Observable<SymbolAnalysisEntity> requestSymbolAnalysis(@QueryMap Map<String, Object> mapaParams);

    /**
     * 获取产品分享汇总信息
     */
    @GET("Symbol/ShareInfo")
    Observable<SymbolShareInfoEntity> requestSymbolShareInfo();

    /**
     * 获取用户历史分享数据
     */
    @GET("Symbol/His")
    Observable<SymbolHisEntity> requestSymbolHis(@Query("isLiveOrDemo") int isLiveOrDemo);


    /**
     * 获取推荐新闻快讯及产品
     */
    @GET("ExternNews/Recommend")
    Observable<ExternNewsRecommendEntity> requestExternNewsRecommend(@QueryMap Map<String, String> map);

    /**
     * 获取最新新闻快讯及专题
     */
    @GET("ExternNews/List")
    Observable<ExternNewsRecommendEntity> requestExternNewsList(@QueryMap Map<String, String> map);

    /**
     * 专题分类列表接口
     */
    @GET("ExternNews/TopicCategory")
    Observable<ExternNewsTopicCategoryEntity> requestExternNewsTopicCategory();

    /**
     * 批量已读滚动快讯
     */
    @POST("ExternNews/ReadExternNewsLetterList")
    @FormUrlEncoded
    Observable<ReadExternNewsLetterListEntity> requestReadExternNewsLetterList(@FieldMap Map<String, Object> params);

    /**
     * 获取收藏列表
     *
     * @return 列表类型
     */
    @GET("Collect/Get")
    Observable<CollectGetEntity> requestCollectGet(@QueryMap Map<String, Object> map);


    /**
     * 收藏
     *
     * @param params 参数
     */
    @POST("Collect/Add")
    @FormUrlEncoded
    Observable<CollectAddDelEntity> requestCollectAdd(@FieldMap Map<String, Object> params);

    /**
     * 删除收藏
     *
     * @param params 参数
     */
    @POST("Collect/Del")
    @FormUrlEncoded
    Observable<CollectAddDelEntity> requestCollectDel(@FieldMap Map<String, Object> params);

    /**
     * 获取经济事件
     */
    @POST("Economic/GetEconomicEvents")
    @FormUrlEncoded
    Observable<GetEconomicEventsHolidaysDataEntity> requestGetEconomicEvents(@Field("date") String date);

    /**
     * 經濟事件表信息
     */
    @POST("Economic/GetEconomicData")
    @FormUrlEncoded
    Observable<GetEconomicEventsHolidaysDataEntity> requestGetEconomicData(@Field("date") String date
            , @Field("country") String country, @Field("star") String star);

    /**
     * 获取节假日
     * 參數
     * date[string]：日期
     */
    @POST("Economic/GetEconomicHolidays")
    @FormUrlEncoded
    Observable<GetEconomicEventsHolidaysDataEntity> requestGetEconomicHolidays(@Field("date") String date);


    /**
     * 获取关注国家
     *
     * @return 数据列表
     */
    @GET("Economic/GetCountryWithStar")
    Observable<GetCountryWithStarEntity> requestGetCountryWithStar();

    /**
     * item_id	是	int	唯一标识价格提醒
     */
    @GET("Quote/DelMktdataAlert")
    Observable<BaseEntity<Object>> requestDelMktdataAlert(@Query("id") int item_id);

    /**
     * item_id	是	int	唯一标识传0
     * symbol	是	签名字符串	唯一标识产品
     * threshold_price	是	string	阈值价格
     * condition	是	int	1大于阈值价格提醒,2小于阈值价格提醒
     * device_id	是	string	device_id设备呈现
     *
     * @return 请求是否成功
     */
    @GET("Quote/SetMktdataAlert")
    Observable<BaseEntity<Object>> requestSetMktdataAlert(@QueryMap Map<String, String> map);

    /**
     * Reads the alert set for one symbol, sent as the symbol query parameter. The alert calls work
     * together: SetMktdataAlert creates one (its documented item_id is 0 for a new alert), this
     * call or the list call below reads alerts back, and DelMktdataAlert removes one by its
     * integer id.
     */
    @GET("Quote/GetMktdataAlert")
    Observable<GetMktdataAlertEntity> requestGetMktdataAlert(@Query("symbol") String symbol);

    /**
     * Takes no parameters, so unlike the symbol lookup above nothing narrows the result on the
     * client side. The response maps to its own list entity rather than a BaseEntity.
     */
    @GET("Quote/GetMktdataAlertList")
    Observable<GetMktdataAlertListEntity> requestGetMktdataAlertList();

    /**
     * 获取今日交易策略接口
     */
    @GET("TradeStrategyNews/GetDayStrategyBySymbol")
    Observable<GetDayStrategyBySymbolEntity> requestGetDayStrategyBySymbol(@QueryMap Map<String, String> map);

    /**
     * A parameterless GET whose response is parsed directly into its entity type, without the
     * BaseEntity envelope used when setting the hover dock or setting and deleting alerts.
     */
    @GET("TradeAnalysis/Speculation")
    Observable<TradeAnalysisSpeculationEntity> requestTradeAnalysisSpeculation();

    /**
     * Unlike the speculation and document lookups around it, the response is wrapped in
     * BaseEntity, so callers take the address entity out of the envelope.
     */
    @GET("Live/GetHuanhaixyAddressOverseas")
    Observable<BaseEntity<HHXYAddrEntity>> requestHHXYAddr();

    /**
     * 獲取文檔
     *
     * @param docKey 參數
     * @return 文檔
     */
    @GET("Doc/GetDoc")
    Observable<DocGetDocEntity> requestDocGetDoc(@Query("dicKey") String docKey);

    /**
     * Lists favourited news through Collect/GetNewsList, a separate path from Collect/Get that
     * maps to CollectionEntity instead of CollectGetEntity. Map values are sent as query
     * parameters in their string form, so an Integer 1 under key k becomes k=1, and Retrofit
     * rejects a map holding a null key or value.
     */
    @GET("Collect/GetNewsList")
    Observable<CollectionEntity> requestCollectNews(@QueryMap Map<String, Object> mapParams);
}
