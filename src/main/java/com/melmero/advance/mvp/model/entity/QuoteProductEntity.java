/*
 * Lists products with their quote fields as the BaseEntity payload. The fields are identity, open
 * status, ask and bid prices, the two WithDiffer prices, spread, high, low, previous close and
 * change. Nine of the quote fields have setters, so one ProductListBean can be kept and updated in
 * place. Symbol, contract id, contract name, open status, the two ForDiffer values and previous
 * close have no setter and keep what they were first given.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Quotes of a product list; the setters take the live tick values.
 */
public class QuoteProductEntity extends BaseEntity<QuoteProductEntity.DataBean> {
    public static class DataBean {
        private List<ProductListBean> productList;

        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * A mutable row whose setters overwrite fields directly with no checks, so a null or
         * malformed string is stored as given.
         */
        public static class ProductListBean {
            private String symbol;
            private String contractId;
            private String contractName;
            /**
             * An int status, 0 when unassigned, with no setter.
             */
            private int openStatus;
            private String askPrice;
            private String bidPrice;
            private String askForDiffer;
            /**
             * askForDiffer and bidForDiffer have no setters, so they keep their first values while
             * the two WithDiffer prices can be replaced.
             */
            private String bidForDiffer;
            private String askPriceWithDiffer;
            private String bidPriceWithDiffer;
            private String spread;
            private String high;
            private String low;
            private String prevClose;
            private String upDown;
            private String upDownRate;

            public String getSymbol() {
                return symbol;
            }

            public String getContractId() {
                return contractId;
            }

            public String getContractName() {
                return contractName;
            }

            public int getOpenStatus() {
                return openStatus;
            }

            public String getAskPrice() {
                return askPrice;
            }

            /**
             * Replaces only askPrice and leaves every other quote field untouched, so each changed
             * value needs its own setter call.
             */
            public void setAskPrice(String askPrice) {
                this.askPrice = askPrice;
            }

            public String getBidPrice() {
                return bidPrice;
            }

            public void setBidPrice(String bidPrice) {
                this.bidPrice = bidPrice;
            }

            public String getAskForDiffer() {
                return askForDiffer;
            }

            public String getBidForDiffer() {
                return bidForDiffer;
            }

            public String getAskPriceWithDiffer() {
                return askPriceWithDiffer;
            }

            public void setAskPriceWithDiffer(String askPriceWithDiffer) {
                this.askPriceWithDiffer = askPriceWithDiffer;
            }

            public String getBidPriceWithDiffer() {
                return bidPriceWithDiffer;
            }

            public void setBidPriceWithDiffer(String bidPriceWithDiffer) {
                this.bidPriceWithDiffer = bidPriceWithDiffer;
            }

            public String getSpread() {
                return spread;
            }

            /**
             * spread is stored, not computed from ask and bid here, so it stays as last set even
             * after setAskPrice or setBidPrice.
             */
            public void setSpread(String spread) {
                this.spread = spread;
            }

            public String getHigh() {
                return high;
            }

            public void setHigh(String high) {
                this.high = high;
            }

            public String getLow() {
                return low;
            }

            public void setLow(String low) {
                this.low = low;
            }

            /**
             * Has no setter, so it keeps its first value while high, low and the change fields are
             * updated.
             */
            public String getPrevClose() {
                return prevClose;
            }

            public String getUpDown() {
                return upDown;
            }

            /**
             * upDown and upDownRate are set separately; nothing here keeps them consistent with
             * each other or with prevClose.
             */
            public void setUpDown(String upDown) {
                this.upDown = upDown;
            }

            public String getUpDownRate() {
                return upDownRate;
            }

            public void setUpDownRate(String upDownRate) {
                this.upDownRate = upDownRate;
            }
        }
    }
}
