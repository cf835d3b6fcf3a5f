package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Currencies, or the banks of one currency, offered when adding a bank card.
 */
public class BankCardCurrencyEntity {
    /**
     * One class serves both currency and bank lists. The list is null when the key is absent.
     */
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
