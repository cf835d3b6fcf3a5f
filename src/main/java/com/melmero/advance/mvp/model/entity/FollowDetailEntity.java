/*
 * Plain holder that splits a follow record into two nested parts. InfoEntity holds identity
 * strings, follow dates and a tag list, and DataEntity holds profit, margin, balance and rate
 * figures. The outer object only keeps references to the two parts, so either is null if never
 * set, and callers check before reading through getData or getInfo. Every value inside is a String
 * except the tags list.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

public class FollowDetailEntity {


    private DataEntity data;

    private InfoEntity info;

    public DataEntity getData() {

        return data;

    }

    public void setData(DataEntity data) {

        this.data = data;

    }

    public InfoEntity getInfo() {

        return info;

    }

    public void setInfo(InfoEntity info) {

        this.info = info;

    }

    /**
     * Identity part with id, name and headPic strings, first and exit follow dates as strings, and
     * a tag list; no date format is enforced here.
     */
    public static class InfoEntity {

        private String firstFollowDate;

        /**
         * exitFollowDate is independent of firstFollowDate, and nothing here checks that it comes
         * after.
         */
        private String exitFollowDate;

        private String headPic;

        private String name;

        private String id;

        /**
         * getTags returns this same list, so adding to it changes the bean; a list that was never
         * set stays null.
         */
        private List<String> tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {

            return name;

        }

        public void setName(String name) {

            this.name = name;

        }

        public List<String> getTags() {

            return tags;

        }

        public void setTags(List<String> tags) {

            this.tags = tags;

        }

        public String getFirstFollowDate() {

            return firstFollowDate;

        }

        public void setFirstFollowDate(String firstFollowDate) {

            this.firstFollowDate = firstFollowDate;

        }

        public String getExitFollowDate() {

            return exitFollowDate;

        }

        public void setExitFollowDate(String exitFollowDate) {

            this.exitFollowDate = exitFollowDate;

        }

        public String getHeadPic() {

            return headPic;

        }

        public void setHeadPic(String headPic) {

            this.headPic = headPic;

        }

    }

    /**
     * Figures part made of eight strings covering profit, margin, balance and rates; none is
     * computed from another in this class.
     */
    public static class DataEntity {



        private String dynamicProfit;
        private String margin;
        /**
         * marginRate is stored separately from margin and balance and is not derived from them
         * here.
         */
        private String marginRate;
        private String balance;

        private String closeProfit;

        private String initialAmount;

        /**
         * profitRate is text, so a value such as "12.5" must be parsed before comparing;
         * Double.parseDouble("12.5") gives 12.5.
         */
        private String profitRate;

        private String closingRate;

        public String getDynamicProfit() {
            return dynamicProfit;
        }

        public void setDynamicProfit(String dynamicProfit) {
            this.dynamicProfit = dynamicProfit;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getMarginRate() {
            return marginRate;
        }

        public void setMarginRate(String marginRate) {
            this.marginRate = marginRate;
        }

        public String getBalance() {

            return balance;

        }

        public void setBalance(String balance) {

            this.balance = balance;

        }

        public String getCloseProfit() {

            return closeProfit;

        }

        public void setCloseProfit(String closeProfit) {

            this.closeProfit = closeProfit;

        }

        public String getInitialAmount() {

            return initialAmount;

        }

        public void setInitialAmount(String initialAmount) {

            this.initialAmount = initialAmount;

        }

        public String getProfitRate() {

            return profitRate;

        }

        public void setProfitRate(String profitRate) {

            this.profitRate = profitRate;

        }

        public String getClosingRate() {

            return closingRate;

        }

        public void setClosingRate(String closingRate) {

            this.closingRate = closingRate;

        }

    }
}
