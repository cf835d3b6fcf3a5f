package com.melmero.advance.mvp.model.entity;

/**
 * Commission of a closed trade, with a note and link.
 */
public class TradeCommissionEntity {
    /**
     * The amount is text, so parse it before any arithmetic.
     */
    private String tradeComissionAmount;
    private String text;
    private String link;

    public String getTradeComissionAmount() {
        return tradeComissionAmount;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
