/*
 * Plain holder of a list of banks, each known only by name and read through getters; the list is
 * null if nothing fills it.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Banks that take online-bank withdrawals.
 */
public class OnlineBankEntity {
    private List<BankEntity> list;

    public List<BankEntity> getList() {
        return list;
    }

    public static class BankEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
