/*
 * Checks how Gson maps sample server answers onto the app's entity classes: the quote list, the
 * tick push, trader positions, user info and login. It also covers the failure flag and message of
 * an error answer. The last test writes a user bean and an app-info entity into SpUtils and reads
 * them back through casts. That confirms the objects come back with their fields intact. Prices
 * and amounts stay strings exactly as sent, while status-like fields such as openStatus, ostatus
 * and the contract type are ints.
 */
package com.melmero.advance.mvp.model.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AppUtils;
import com.module.common.util.SpUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server answers as Gson reads them for the quote list, the tick push, the positions and the user info screens,
 * and the user info and app info kept in SpUtils across launches.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerParsingTest {

    /**
     * A single Gson instance is shared by all tests; it keeps no state between fromJson calls.
     */
    private final Gson gson = new Gson();

    @Test
    public void quoteListAndTickPush() {
        QuoteProductEntity quote = gson.fromJson("{\"status\":\"1\",\"message\":\"ok\",\"data\":{\"productList\":[{"
                + "\"symbol\":\"XAUUSD\",\"contractName\":\"Gold\",\"contractId\":\"7\",\"openStatus\":1,"
                + "\"askPrice\":\"1900.50\",\"bidPrice\":\"1900.10\",\"askForDiffer\":\"0.2\",\"bidForDiffer\":\"-0.2\","
                + "\"prevClose\":\"1890.00\",\"upDown\":\"10.50\",\"upDownRate\":\"0.55%\",\"high\":\"1905\",\"low\":\"1888\"}]}}",
                QuoteProductEntity.class);
        // Status "1" is what makes isSuccess true in this answer.
        assertTrue(quote.isSuccess());
        QuoteProductEntity.DataBean.ProductListBean gold = quote.getData().getProductList().get(0);
        assertEquals("XAUUSD", gold.getSymbol());
        assertEquals("Gold", gold.getContractName());
        // openStatus arrives as a JSON number and is read as an int, unlike the price strings.
        assertEquals(1, gold.getOpenStatus());
        assertEquals("1900.50", gold.getAskPrice());
        assertEquals("-0.2", gold.getBidForDiffer());
        assertEquals("0.55%", gold.getUpDownRate());

        // the tick push keys keep their case: S is the symbol, a/b/c ask, bid and last
        TickdataWebSocketEntitiy tick = gson.fromJson(
                "{\"S\":\"XAUUSD\",\"a\":\"1900.60\",\"b\":\"1900.20\",\"c\":\"1900.40\",\"h\":\"1906\",\"l\":\"1888\"}",
                TickdataWebSocketEntitiy.class);
        // The getter names follow the single-letter keys.
        assertEquals("XAUUSD", tick.getS());
        assertEquals("1900.60", tick.geta());
        assertEquals("1900.20", tick.getb());
        assertEquals("1906", tick.getH());
    }

    @Test
    public void traderPositionList() {
        // The anonymous TypeToken subclass keeps the generic argument, so data is parsed as
        // TraderPositionListEntity rather than a plain map.
        BaseEntity<TraderPositionListEntity> answer = gson.fromJson("{\"status\":\"1\",\"data\":{\"posList\":[{"
                        + "\"symbol\":\"EURUSD\",\"contractName\":\"Euro\",\"bsType\":\"1\",\"quantity\":\"0.10\","
                        + "\"openPrice\":\"1.0850\",\"marketPrice\":\"1.0870\",\"profit\":\"20.00\",\"posTime\":\"2024-01-02 10:00\"}]}}",
                new TypeToken<BaseEntity<TraderPositionListEntity>>() { }.getType());
        List<TraderPositionListEntity.TraderPositionEntity> list = answer.getData().getPosList();
        assertEquals(1, list.size());
        TraderPositionListEntity.TraderPositionEntity pos = list.get(0);
        assertEquals("EURUSD", pos.getSymbol());
        // bsType stays the string "1"; it is not converted to a number.
        assertEquals("1", pos.getBsType());
        assertEquals("0.10", pos.getQuantity());
        assertEquals("1.0870", pos.getMarketPrice());
        assertEquals("20.00", pos.getProfit());
    }

    @Test
    public void userInfoAndItsFailure() {
        GetUserInfoEntity info = gson.fromJson("{\"status\":\"1\",\"data\":{\"userId\":\"42\",\"nickname\":\"Ann\","
                + "\"email\":\"ann@example.com\",\"mobileAreaCode\":\"86\",\"phone\":\"13800000000\",\"ostatus\":2,"
                + "\"headpicUrl\":\"https://img.example.com/a.png\",\"mt4logId\":\"1001\",\"mt5logId\":\"2001\"}}",
                GetUserInfoEntity.class);
        // With status "1", isFailed is false.
        assertFalse(info.isFailed());
        GetUserInfoEntity.DataBean user = info.getData();
        assertEquals("Ann", user.getNickname());
        assertEquals("ann@example.com", user.getEmail());
        assertEquals(2, user.getOstatus());
        assertEquals("1001", user.getMt4logId());

        // the login answer carries the same user bean
        LoginEntity login = gson.fromJson("{\"status\":\"1\",\"data\":{\"userToken\":\"t\",\"userInfo\":{\"nickname\":\"Ann\"}}}",
                LoginEntity.class);
        assertEquals("Ann", login.getData().getUserInfo().getNickname());

        // An error answer has status "-1" and no data: isFailed turns true, the server message is
        // kept and getData is null.
        GetUserInfoEntity expired = gson.fromJson("{\"status\":\"-1\",\"message\":\"token expired\"}", GetUserInfoEntity.class);
        assertTrue(expired.isFailed());
        assertEquals("token expired", expired.getMessage());
        assertNull(expired.getData());
    }

    @Test
    public void userInfoAndAppInfoSurviveTheCache() {
        // The guard initialises AppUtils only if no context was set earlier in the same process,
        // so an existing one is kept.
        if (AppUtils.getAppContext() == null) {
            AppUtils.init(RuntimeEnvironment.getApplication());
        }
        GetUserInfoEntity.DataBean user = gson.fromJson("{\"userId\":\"42\",\"nickname\":\"Ann\",\"ostatus\":2}",
                GetUserInfoEntity.DataBean.class);
        SpUtils.put("userinfo", user);
        // SpUtils.get without a default returns an Object, so the stored type must be known and
        // cast.
        GetUserInfoEntity.DataBean cachedUser = (GetUserInfoEntity.DataBean) SpUtils.get("userinfo");
        assertEquals("Ann", cachedUser.getNickname());
        assertEquals(2, cachedUser.getOstatus());

        AppInfoEntity app = gson.fromJson("{\"status\":\"1\",\"data\":{\"contract\":{\"type\":2,\"contactNumber\":\"service01\"},"
                + "\"link\":[{\"key\":\"About_Us\",\"name\":\"About\",\"value\":\"https://www.example.com/about\"}]}}",
                AppInfoEntity.class);
        // A nested entity with a list is stored the same way, to check that its inner objects come
        // back too.
        SpUtils.put("app_info", app);
        AppInfoEntity cachedApp = (AppInfoEntity) SpUtils.get("app_info");
        // The contract type survives as the int 2 and the link list keeps its first element's
        // value.
        assertEquals(2, cachedApp.getData().getContract().getType());
        assertEquals("service01", cachedApp.getData().getContract().getContactNumber());
        assertEquals("https://www.example.com/about", cachedApp.getData().getLink().get(0).getValue());
    }
}
