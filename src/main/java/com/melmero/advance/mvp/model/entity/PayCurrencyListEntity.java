/*
 * Plain holder of the payable currencies as a list of PayCurrencyEntity, each with an int id, a
 * name and an icon string; no setters exist.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Currencies the user can pay with.
 */
public class PayCurrencyListEntity {
    private List<PayCurrencyEntity> list;

    public List<PayCurrencyEntity> getList() {
        return list;
    }

    public static class PayCurrencyEntity {
        /**
         * 0 when unassigned.
         */
        private int id;
        private String name;
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
