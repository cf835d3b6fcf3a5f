/*
 * Carries two independent series in one payload: assets holds dated points of balance, equity and
 * profit-loss, and symbol holds one share rate per symbol, every value a string.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Equity, profit and symbol share charts of the user's trading.
 */
public class UserTradeChartStatisticsEntity extends BaseEntity<UserTradeChartStatisticsEntity.DataBean> {
    public static class DataBean {
        /**
         * The two lists are read independently, and either one stays null when its key is missing
         * from the payload.
         */
        private List<AssetsBean> assets;
        private List<SymbolBean> symbol;

        public List<AssetsBean> getAssets() {
            return assets;
        }

        public List<SymbolBean> getSymbol() {
            return symbol;
        }

        public static class AssetsBean {
            private String date;
            private String specdate;
            private String balance;
            private String equity;
            private String profitloss;

            public String getDate() {
                return date;
            }

            public String getSpecdate() {
                return specdate;
            }

            public String getBalance() {
                return balance;
            }

            public String getEquity() {
                return equity;
            }

            public String getProfitloss() {
                return profitloss;
            }
        }

        public static class SymbolBean {
            private String symbol;
            /**
             * rate is a string, so a caller drawing a share chart parses each rate; nothing here
             * checks that the rates add up to any total.
             */
            private String rate;

            public String getSymbol() {
                return symbol;
            }

            public String getRate() {
                return rate;
            }
        }
    }
}
