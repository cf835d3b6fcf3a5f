/*
 * Declares the Retrofit endpoints for deposits, withdrawals, exchange rates, bank and
 * payment-channel lookups and transfers. Each one returns an RxJava Observable that sends its HTTP
 * request when subscribed and emits the parsed response. Reads are GETs with single query values
 * or query maps. Writes go as a raw RequestBody, as form fields, or as one form field named param.
 * Some methods wrap their payload in BaseEntity and others return an entity directly, so the
 * response shape follows each declared type.
 */
package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.BankCardCurrencyEntity;
import com.melmero.advance.mvp.model.entity.BankInfoEntity;
import com.melmero.advance.mvp.model.entity.BlockChainEntity;
import com.melmero.advance.mvp.model.entity.DepositOTCPayingOrderEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelPageEntity;
import com.melmero.advance.mvp.model.entity.DepositRecentlyChainInOrderEntity;
import com.melmero.advance.mvp.model.entity.DepositTelegraphicTransferInfoEntity;
import com.melmero.advance.mvp.model.entity.DepositWithdrawGetPayTypeEntity;
import com.melmero.advance.mvp.model.entity.ExchangerateEntity;
import com.melmero.advance.mvp.model.entity.FairPayCountryEntity;
import com.melmero.advance.mvp.model.entity.FairPayMethodEntity;
import com.melmero.advance.mvp.model.entity.InterBankEntity;
import com.melmero.advance.mvp.model.entity.OnlineBankEntity;
import com.melmero.advance.mvp.model.entity.OtcEntity;
import com.melmero.advance.mvp.model.entity.PayCurrencyListEntity;
import com.melmero.advance.mvp.model.entity.PayermoBankPerCurrenyEntity;
import com.melmero.advance.mvp.model.entity.TransferConfigEntity;
import com.melmero.advance.mvp.model.entity.WalletrquestEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelEntity;
import com.melmero.advance.mvp.model.entity.WithdrawPayOutChannelPageEntity;
import com.melmero.advance.mvp.model.entity.WithdrawRecentlyChainOutOrderEntity;
import com.melmero.advance.mvp.model.entity.WithdrawRecentlyRoutineOutOrderEntity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PayApis {
    /**
     * Joins the three format arguments into an https address ending in /v2/api/. The trailing
     * slash matters when this is used as a Retrofit base URL: a relative path such as
     * Bank/CurrencyBank is then appended after api/ instead of replacing that segment.
     */
    String HOST = String.format("https://%s%s.%s/v2/api/", "pay", "", "company.example");

    @GET("Bank/CurrencyBank")
    Observable<BaseEntity<BankCardCurrencyEntity>> requestBankCardBank(@Query("currency") String currencyCategoryName);

    /**
     * The primitive int is always sent, written in decimal, for example type=2. It can never be
     * left out the way a null String query value is.
     */
    @GET("Bank/GetPayCurrencyCategoryList")
    Observable<BaseEntity<PayCurrencyListEntity>> requestGetPayCurrencyCategoryList(@Query("type") int tradeType);

    /**
     * Shares its response class with the Withdraw/GetPayType call, so deposit and withdrawal pay
     * types are read into the same shape.
     */
    @GET("Deposit/GetPayType")
    Observable<DepositWithdrawGetPayTypeEntity> requestDepositGetPayType(@Query("currencyCategoryId") int currencyCategoryId);

    @GET("Deposit/PayermoBankPerCurreny")
    Observable<PayermoBankPerCurrenyEntity> requestPayermoBankPerCurreny();

    /**
     * The cardId argument is sent under the query name payId, the same name PayInChannelPage uses.
     */
    @GET("Deposit/TelegraphicTransferInfo")
    Observable<DepositTelegraphicTransferInfoEntity> requestDepositTelegraphicTransferInfo(@Query("payId") String cardId);

    @GET("Deposit/PayInChannelPage")
    Observable<DepositPayInChannelPageEntity> requestDepositPayInChannelPage(@Query("payId") String cardId);

    @GET("Deposit/FairPayMethod")
    Observable<FairPayMethodEntity> requestFairPayMethod(@Query("isocode") String currencyName);

    @GET("Deposit/FairPayCountry")
    Observable<FairPayCountryEntity> requestFairPayCountry();

    /**
     * Each map entry becomes one query parameter, and an empty map adds none. Retrofit throws
     * IllegalArgumentException while building the request if any key or value is null.
     */
    @GET("ExchangeRate/GetExchangeRate")
    Observable<ExchangerateEntity> requestExchangerate(@QueryMap Map<String, String> map);

    @GET("Deposit/PayInChannel")
    Observable<DepositPayInChannelEntity> requestDepositPayInChannel(@QueryMap Map<String, Object> maps);

    /**
     * The RequestBody is sent as given, and its own media type sets the Content-Type header, so
     * the caller chooses the encoding.
     */
    @POST("Withdraw/wireWalletRquest")
    Observable<BaseEntity<Object>> requestWireWalletRquest(@Body RequestBody body);

    @POST("Withdraw/walletRquestChain")
    Observable<BaseEntity<Object>> requestWalletRquestChain(@Body RequestBody body);

    /**
     * The map entries go into the form-encoded body, while channellogo is appended to the URL as
     * the fundTerminal query parameter. FormUrlEncoded is required for FieldMap to be accepted.
     */
    @FormUrlEncoded
    @POST("Deposit/telegraphictransferpaid/filedata")
    Observable<BaseEntity<Object>> requestTelegraphictransferpaidFiledata(@FieldMap Map<String, String> map, @Query("fundTerminal") String channellogo);

    @GET("Deposit/blockchain")
    Observable<BlockChainEntity> requestBlockChain(@QueryMap Map<String, Object> maps);

    @GET("Deposit/OTCPayingOrder")
    Observable<DepositOTCPayingOrderEntity> requestDepositOTCPayingOrder(@QueryMap Map<String, Object> offsetMape);

    /**
     * The whole payload travels as one form field named param, URL-encoded by Retrofit. A null
     * string leaves the field out.
     */
    @FormUrlEncoded
    @POST("Deposit/OTCOrderConfirm")
    Observable<BaseEntity<Object>> requestDepositOTCOrderConfirm(@Field("param") String bytes);

    @FormUrlEncoded
    @POST("Deposit/OTCOrderCancel")
    Observable<BaseEntity<Object>> requestDepositOTCOrderCancel(@Field("param") String bytes);

    @GET("Deposit/RecentlyChainInOrder")
    Observable<DepositRecentlyChainInOrderEntity> requestDepositRecentlyChainInOrder(@QueryMap Map<String, Object> offsetMape);

    /**
     * 提幣
     */
    @GET("Withdraw/GetPayType")
    Observable<DepositWithdrawGetPayTypeEntity> requestWithdrawGetPayType(@Query("currencyCategoryId") int currencyCategoryId);

    /**
     * Returns WalletrquestEntity directly, the same type as OnlineBankPayoutForApp. This differs
     * from the BaseEntity<Object> results of the two wallet request calls above.
     */
    @POST("Withdraw/walletrquest")
    Observable<WalletrquestEntity> requestWalletrquest(@Body RequestBody body);

    @GET("Withdraw/OnlineBankInfoForApp")
    Observable<BaseEntity<OnlineBankEntity>> requestWithdrawOnlineBank(@QueryMap Map<String, String> map);

    @GET("Withdraw/LatestOnlineBankInfo")
    Observable<BaseEntity<BankInfoEntity>> requestWithdrawLatestOnlineBankInfo(@QueryMap Map<String, String> map);

    @POST("Withdraw/OnlineBankPayoutForApp")
    Observable<WalletrquestEntity> requestWithdrawOnlineBankPayOut(@Body RequestBody body);

    @GET("Withdraw/RecentlyRoutineOutOrder")
    Observable<WithdrawRecentlyRoutineOutOrderEntity> requestWithdrawRecentlyRoutineOutOrder(@QueryMap Map<String, Object> maps);

    @GET("Withdraw/RecentlyChainOutOrder")
    Observable<WithdrawRecentlyChainOutOrderEntity> requestWithdrawRecentlyChainOutOrder(@QueryMap Map<String, Object> maps);

    @GET("Withdraw/PayOutChannel")
    Observable<WithdrawPayOutChannelEntity> requestWithdrawPayOutChannel(@QueryMap Map<String, Object> maps);

    @GET("Withdraw/PayOutChannelPage")
    Observable<WithdrawPayOutChannelPageEntity> requestWithdrawPayOutChannelPage(@Query("payId") String payId);

    /**
     * The annotation has no path, so the Url argument supplies the address. An absolute URL
     * replaces the base URL entirely, while a relative string is still resolved against it.
     */
    @GET
    Observable<OtcEntity> otcPay(@Url String Url);

    @GET
    Observable<InterBankEntity> interBankPay(@Url String Url);

    @POST("Withdraw/AddWithdrawReason")
    Observable<BaseEntity<Object>> requestAddWithdrawReason(@Query("reason") String reason);

    @FormUrlEncoded
    @POST("Withdraw/CancelWithdrawOrder")
    Observable<BaseEntity<Object>> requestCancelWithdrawOrder(@Field("param") String params);

    @GET("Transfer/Config")
    Observable<TransferConfigEntity> requestTransferConfig();

    @FormUrlEncoded
    @POST("Transfer/Apply")
    Observable<BaseEntity<Object>> requestTransferApply(@FieldMap Map<String, String> map);

}
