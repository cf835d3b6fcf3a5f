/*
 * Carries this week's rank as a flat list of entries holding user name, head picture, quantity,
 * profit rate and reward amount. Unlike most entities in this package, it does not extend
 * BaseEntity.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Live trading rank of this week.
 */
public class TradeWeekRankListEntity {
    /**
     * This field is never assigned in this class, so it stays null when the key is missing and a
     * caller must check it before iterating.
     */
    private List<TradeWeekRankEntity> list;

    public List<TradeWeekRankEntity> getList() {
        return list;
    }

    public static class TradeWeekRankEntity {
        private String userName;
        private String headPic;
        private String quantity;
        private String profitRate;
        private String rewardAmount;

        public String getUserName() {
            return userName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getProfitRate() {
            return profitRate;
        }

        public String getRewardAmount() {
            return rewardAmount;
        }
    }
}
