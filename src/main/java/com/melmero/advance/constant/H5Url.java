package com.melmero.advance.constant;

/**
 * @Description : H5 与行情推送地址
 */
public class H5Url {

    /**
     * 行情 WebSocket 地址, 其后拼接 "tickdata?symbol=" 或 "kline?symbol=..."
     */
    public static String ws = String.format(
            "wss://%s%s.%s/"
            , "ws", ""
            , "trade-platform.example");
}
