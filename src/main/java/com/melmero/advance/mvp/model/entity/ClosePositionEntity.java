/*
 * Result model of one closed position: trade id, profit, open and close prices, swap and quantity.
 * All six are strings with getters only, so numbers must be parsed by the caller.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * Result of closing a position.
 */
public class ClosePositionEntity {
    private String transId;
    private String profit;
    private String openPrice;
    private String closePrice;
    private String swap;
    /**
     * A string like the other fields; it reads as null if the response omits it.
     */
    private String quantity;

    public String getTransId() {
        return transId;
    }

    public String getProfit() {
        return profit;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getSwap() {
        return swap;
    }

    public String getQuantity() {
        return quantity;
    }
}
