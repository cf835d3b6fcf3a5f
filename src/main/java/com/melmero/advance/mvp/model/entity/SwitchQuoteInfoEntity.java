/*
 * Gives the same Bean shape for three accounts, live, demo and follow, as the BaseEntity payload.
 * Each Bean has an int status and balance, equity and dynamic profit as Strings.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Balances of the live, demo and follow accounts.
 */
public class SwitchQuoteInfoEntity extends BaseEntity<SwitchQuoteInfoEntity.DataBean> {
    public static class DataBean {
        /**
         * Any of the three may be null if the data lacks that account, so check each one before
         * reading.
         */
        private Bean live;
        private Bean demo;
        private Bean follow;

        public Bean getLive() {
            return live;
        }

        public Bean getDemo() {
            return demo;
        }

        public Bean getFollow() {
            return follow;
        }

        /**
         * One shared type for all three accounts, so a change here changes the shape of every
         * account.
         */
        public static class Bean {
            private int status;
            private String balance;
            private String equity;
            private String dynamicProfit;

            public int getStatus() {
                return status;
            }

            public String getBalance() {
                return balance;
            }

            public String getEquity() {
                return equity;
            }

            public String getDynamicProfit() {
                return dynamicProfit;
            }
        }
    }
}
