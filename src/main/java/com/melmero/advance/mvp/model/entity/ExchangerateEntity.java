/*
 * Holds a list of exchange rate entries, each a single rate kept as a String.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Exchange rates for a currency pair.
 */
public class ExchangerateEntity extends BaseEntity<ExchangerateEntity.DataBean> {
    public static class DataBean {
        private List<ExchangeRatesBean> exchangeRates;

        public List<ExchangeRatesBean> getExchangeRates() {
            return exchangeRates;
        }

        public static class ExchangeRatesBean {
            /**
             * Kept as text, so it must be parsed before use in any calculation.
             */
            private String exchangerate;

            public String getExchangerate() {
                return exchangerate;
            }
        }
    }
}
