package com.melmero.advance.mvp.model.entity;

import java.util.List;

public class BankCardCurrencyEntity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
