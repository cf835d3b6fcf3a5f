/*
 * Gathers the data for one channel's withdrawal page into one payload. Scalar fields carry the
 * current type, the withdrawable amount, the min and max limits, a fee rate, a minimum fee, a fee
 * and the legal currency. Five lists carry tips, exchange rates, chain protocols, currencies and
 * extra name-value fields. All amounts and rates are strings, so any limit or fee arithmetic
 * happens in callers after parsing.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Withdrawal page of one channel: limits, fees, tips and chain protocols.
 */
public class WithdrawPayOutChannelPageEntity extends BaseEntity<WithdrawPayOutChannelPageEntity.DataBean> {
    public static class DataBean {
        private String currentType;
        /**
         * Each ProtocolBean carries its own canDrawAmount and fee alongside these page-level
         * fields, and this class never reconciles the two sets.
         */
        private String canDrawAmount;
        private String minWithdrawLimit;
        private String maxWithdrawLimit;
        /**
         * A fee rate, a minimum fee and a plain fee all arrive separately; nothing here combines
         * them, so any rule linking them is applied by the caller.
         */
        private String payChannelWalletFeeRate;
        private String payChannelMinWalletfee;
        private String walletfee;
        private String legalCurrency;
        private List<ArrayTipsBean> arrayTips;
        private List<ExchangeRateInfoBean> exchangeRateInfo;
        private List<ProtocolBean> protocol;
        private List<CurrencyBean> currency;
        private List<AddInfoBean> addInfo;

        public String getCurrentType() {
            return currentType;
        }

        public String getCanDrawAmount() {
            return canDrawAmount;
        }

        public String getMinWithdrawLimit() {
            return minWithdrawLimit;
        }

        public String getMaxWithdrawLimit() {
            return maxWithdrawLimit;
        }

        public String getPayChannelWalletFeeRate() {
            return payChannelWalletFeeRate;
        }

        public String getPayChannelMinWalletfee() {
            return payChannelMinWalletfee;
        }

        public String getWalletfee() {
            return walletfee;
        }

        public String getLegalCurrency() {
            return legalCurrency;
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

        public List<CurrencyBean> getCurrency() {
            return currency;
        }

        public List<AddInfoBean> getAddInfo() {
            return addInfo;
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

        public static class ProtocolBean {
            /**
             * value is the only int in the nested beans, and a missing key leaves it at 0, which
             * cannot be told apart from a real 0.
             */
            private int value;
            private String name;
            private String fee;
            private String canDrawAmount;

            public int getValue() {
                return value;
            }

            public String getName() {
                return name;
            }

            public String getFee() {
                return fee;
            }

            public String getCanDrawAmount() {
                return canDrawAmount;
            }
        }

        /**
         * Each currency is wrapped in an object with one value field rather than given as a plain
         * string, so the list items are objects carrying a value key.
         */
        public static class CurrencyBean {
            private String value;

            public String getValue() {
                return value;
            }
        }

        /**
         * Extra name-value pairs kept in the order the list was received.
         */
        public static class AddInfoBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
