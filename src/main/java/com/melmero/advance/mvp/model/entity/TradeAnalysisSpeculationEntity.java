/*
 * Carries, as BaseEntity's type argument, a DataBean with three lists that all use the same row
 * type, UpDownAnalysisListBean. Rows store prices, changes, margin and lot values as Strings plus
 * one int type, so the bean does no arithmetic and callers parse any number they need. Lists are
 * held and returned by reference without copies, and each is null until set.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class TradeAnalysisSpeculationEntity extends BaseEntity<TradeAnalysisSpeculationEntity.DataBean> implements Serializable {


    public static class DataBean implements Serializable {
        /**
         * Because all three lists share one element type, the same row object can be placed in
         * more than one list, and a change made through one list then shows in the others.
         */
        private List<UpDownAnalysisListBean> analysisList;
        private List<UpDownAnalysisListBean> upList;
        private List<UpDownAnalysisListBean> downList;


        /**
         * Returns the stored list itself, so sorting or filtering it in place reorders the bean's
         * data for every later reader.
         */
        public List<UpDownAnalysisListBean> getAnalysisList() {
            return analysisList;
        }

        public void setAnalysisList(List<UpDownAnalysisListBean> analysisList) {
            this.analysisList = analysisList;
        }

        public List<UpDownAnalysisListBean> getUpList() {
            return upList;
        }

        public void setUpList(List<UpDownAnalysisListBean> upList) {
            this.upList = upList;
        }

        public List<UpDownAnalysisListBean> getDownList() {
            return downList;
        }

        public void setDownList(List<UpDownAnalysisListBean> downList) {
            this.downList = downList;
        }

        /**
         * Serializable only if every list holding these rows is a serializable implementation. The
         * row itself holds only Strings and an int.
         */
        public static class UpDownAnalysisListBean implements Serializable {

            private String contractName;
            /**
             * lastPrice, askPrice and prevClose are Strings, so comparing them without parsing is
             * a text comparison, where "10.0" sorts before "9.5".
             */
            private String lastPrice;
            private String askPrice;
            private String symbol;
            private String upDown;
            /**
             * upDown and updownAbs differ in capitalisation, and so do their accessors, getUpDown
             * and getUpdownAbs. Any name-based mapping must match each spelling exactly.
             */
            private String updownAbs;
            private String upDownRate;
            private String prevClose;
            /**
             * marginRate is kept as given; the bean converts no unit or percentage form.
             */
            private String marginRate;
            /**
             * longlots and shortlots keep their lowercase spelling in the accessor names
             * getLonglots and getShortlots.
             */
            private String longlots;
            private String shortlots;
            /**
             * scale is also a String; the bean applies it to no other field and leaves any use of
             * it to callers.
             */
            private String scale;
            /**
             * type is the only int field and defaults to 0 when unset. No set of values is defined
             * for it here.
             */
            private int type;


            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getLastPrice() {
                return lastPrice;
            }

            public void setLastPrice(String lastPrice) {
                this.lastPrice = lastPrice;
            }

            public String getAskPrice() {
                return askPrice;
            }

            public void setAskPrice(String askPrice) {
                this.askPrice = askPrice;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getUpDown() {
                return upDown;
            }

            public void setUpDown(String upDown) {
                this.upDown = upDown;
            }

            public String getUpdownAbs() {
                return updownAbs;
            }

            public void setUpdownAbs(String updownAbs) {
                this.updownAbs = updownAbs;
            }

            public String getUpDownRate() {
                return upDownRate;
            }

            public void setUpDownRate(String upDownRate) {
                this.upDownRate = upDownRate;
            }

            public String getPrevClose() {
                return prevClose;
            }

            public void setPrevClose(String prevClose) {
                this.prevClose = prevClose;
            }

            public String getMarginRate() {
                return marginRate;
            }

            public void setMarginRate(String marginRate) {
                this.marginRate = marginRate;
            }

            public String getLonglots() {
                return longlots;
            }

            public void setLonglots(String longlots) {
                this.longlots = longlots;
            }

            public String getShortlots() {
                return shortlots;
            }

            public void setShortlots(String shortlots) {
                this.shortlots = shortlots;
            }

            public String getContractName() {
                return contractName;
            }

            public void setContractName(String contractName) {
                this.contractName = contractName;
            }

            public String getScale() {
                return scale;
            }

            public void setScale(String scale) {
                this.scale = scale;
            }
        }
    }
}
