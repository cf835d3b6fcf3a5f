/*
 * Holds a list of trader summary records, each a nested TraderInfoEntity with identity, display
 * text, tags, yes/no flags and performance figures. Every figure, including price, follower count,
 * rates and amounts, is kept as a String, so any arithmetic or formatting is left to the caller.
 * The outer class only wraps the list, and the nested class is static, so records can be created
 * without an outer instance. Accessors store and return exactly the references given, with no
 * checks or defaults.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

public class TraderInfoListEntity {
    /**
     * Null until setList is called; getList hands back this same reference, so changes a caller
     * makes to the returned list show up in this entity.
     */
    private List<TraderInfoEntity> list;

    public List<TraderInfoEntity> getList() {
        return list;
    }

    public void setList(List<TraderInfoEntity> list) {
        this.list = list;
    }

    public static class TraderInfoEntity {
        /**
         * Boxed Integer, so it stays null when never set; unboxing it into an int in calling code
         * would then throw a NullPointerException.
         */
        private Integer id;
        private String name;
        private String headPic;
        private String description;
        /**
         * getTags returns this stored list itself rather than a copy, so editing the result edits
         * the record.
         */
        private List<String> tags;
        /**
         * Like every Boolean flag in this class, boxed and possibly null. The accessors drop the
         * is prefix (getStar, setStar), so a JavaBeans property reader sees a property named star,
         * not isStar.
         */
        private Boolean isStar;
        private String price;
        private Boolean isAcceptNewSubscribe;
        /**
         * Underscored fields keep the underscore in their accessor names, e.g. getProfit_thirty,
         * so a rename has to change the field and both accessors together.
         */
        private String profit_thirty;
        private String totalFollowCount;
        private String winrate_thirty;

        private Boolean isFollow;
        private String strategyId;

        private String profit_Follower;

        private String totalInitialAmount;

        private String total_profit;

        private String minFollowAmt;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public Boolean getStar() {
            return isStar;
        }

        public void setStar(Boolean star) {
            isStar = star;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Boolean getAcceptNewSubscribe() {
            return isAcceptNewSubscribe;
        }

        public void setAcceptNewSubscribe(Boolean acceptNewSubscribe) {
            isAcceptNewSubscribe = acceptNewSubscribe;
        }

        public String getProfit_thirty() {
            return profit_thirty;
        }

        public void setProfit_thirty(String profit_thirty) {
            this.profit_thirty = profit_thirty;
        }

        public String getTotalFollowCount() {
            return totalFollowCount;
        }

        public void setTotalFollowCount(String totalFollowCount) {
            this.totalFollowCount = totalFollowCount;
        }

        public String getWinrate_thirty() {
            return winrate_thirty;
        }

        public void setWinrate_thirty(String winrate_thirty) {
            this.winrate_thirty = winrate_thirty;
        }

        public Boolean getFollow() {
            return isFollow;
        }

        public void setFollow(Boolean follow) {
            isFollow = follow;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public String getProfit_Follower() {
            return profit_Follower;
        }

        public void setProfit_Follower(String profit_Follower) {
            this.profit_Follower = profit_Follower;
        }

        public String getTotalInitialAmount() {
            return totalInitialAmount;
        }

        public void setTotalInitialAmount(String totalInitialAmount) {
            this.totalInitialAmount = totalInitialAmount;
        }

        public String getTotal_profit() {
            return total_profit;
        }

        public void setTotal_profit(String total_profit) {
            this.total_profit = total_profit;
        }

        public String getMinFollowAmt() {
            return minFollowAmt;
        }

        public void setMinFollowAmt(String minFollowAmt) {
            this.minFollowAmt = minFollowAmt;
        }

        public String getProfit_seven() {
            return profit_seven;
        }

        public void setProfit_seven(String profit_seven) {
            this.profit_seven = profit_seven;
        }

        /**
         * Declared after the methods that use it; a field's position has no effect on access in
         * Java, so it behaves like the other String fields.
         */
        private String profit_seven;
    }
}
