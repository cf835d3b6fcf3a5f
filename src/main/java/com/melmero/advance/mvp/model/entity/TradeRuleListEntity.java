/*
 * Lists the symbols whose rules can be shown, each with its symbol code, contract name and minimum
 * trade size, all held under the payload's valList.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Symbols whose trade rules can be shown.
 */
public class TradeRuleListEntity extends BaseEntity<TradeRuleListEntity.DataBean> {
    public static class DataBean {
        private List<ValListBean> valList;

        public List<ValListBean> getValList() {
            return valList;
        }

        public static class ValListBean {
            private String symbol;
            private String contractName;
            /**
             * The minimum trade size arrives as a string, so any numeric check against it needs
             * parsing first.
             */
            private String minTradeSize;

            public String getSymbol() {
                return symbol;
            }

            public String getContractName() {
                return contractName;
            }

            public String getMinTradeSize() {
                return minTradeSize;
            }
        }
    }
}
