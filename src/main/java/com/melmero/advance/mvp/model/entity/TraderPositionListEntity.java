/*
 * Carries a trader's open positions as one list. Each entry holds symbol, contract name, bsType,
 * quantity, open and market price, profit and position time, all as strings, and the class stands
 * alone rather than extending BaseEntity.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Open positions of a trader.
 */
public class TraderPositionListEntity {
    private List<TraderPositionEntity> posList;

    public List<TraderPositionEntity> getPosList() {
        return posList;
    }

    public static class TraderPositionEntity {
        private String symbol;
        private String contractName;
        /**
         * bsType is a plain string, and no constants for its values are defined here, so readers
         * compare it against whatever codes the payload uses.
         */
        private String bsType;
        private String quantity;
        private String openPrice;
        private String marketPrice;
        private String profit;
        private String posTime;

        public String getSymbol() {
            return symbol;
        }

        public String getContractName() {
            return contractName;
        }

        public String getBsType() {
            return bsType;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getOpenPrice() {
            return openPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getProfit() {
            return profit;
        }

        public String getPosTime() {
            return posTime;
        }
    }
}
