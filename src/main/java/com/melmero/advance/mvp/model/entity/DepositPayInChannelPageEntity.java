/*
 * Describes the deposit page of one channel: the pay URL and currency, a fee rate, a legal
 * currency, minimum and maximum limits, and three lists. The lists hold tip texts, exchange rates
 * by currency pair, and chain protocols, each protocol pairing an int value with a name. All
 * amounts and rates are Strings, so any check against the limits needs parsing first.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Deposit page of one channel: limits, tips, rates and chain protocols.
 */
public class DepositPayInChannelPageEntity extends BaseEntity<DepositPayInChannelPageEntity.DataBean> {
    public static class DataBean {
        private String payId;
        private String payUrl;
        private String payCurrency;
        private String feerate;
        private String legalCurrency;
        /**
         * Both limits are text. Compared as Strings, "100" sorts before "20", so convert them to
         * numbers before testing an amount against them.
         */
        private String minDepositLimit;
        private String maxDepositLimit;
        private List<ArrayTipsBean> arrayTips;
        private List<ExchangeRateInfoBean> exchangeRateInfo;
        private List<ProtocolBean> protocol;

        public String getPayId() {
            return payId;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getPayCurrency() {
            return payCurrency;
        }

        public String getFeerate() {
            return feerate;
        }

        public String getLegalCurrency() {
            return legalCurrency;
        }

        public String getMinDepositLimit() {
            return minDepositLimit;
        }

        public String getMaxDepositLimit() {
            return maxDepositLimit;
        }

        public List<ArrayTipsBean> getArrayTips() {
            return arrayTips;
        }

        public List<ExchangeRateInfoBean> getExchangeRateInfo() {
            return exchangeRateInfo;
        }

        public List<ProtocolBean> getProtocol() {
            return protocol;
        }

        public static class ArrayTipsBean {
            private String tips;

            public String getTips() {
                return tips;
            }
        }

        public static class ExchangeRateInfoBean {
            private String exchangeRate;
            private String currencyPair;

            public String getExchangeRate() {
                return exchangeRate;
            }

            public String getCurrencyPair() {
                return currencyPair;
            }
        }

        /**
         * value is an int, so a protocol whose value is absent reads as 0 and cannot be told apart
         * from one sent as 0.
         */
        public static class ProtocolBean {
            private int value;
            private String name;

            public int getValue() {
                return value;
            }

            public String getName() {
                return name;
            }
        }
    }
}
