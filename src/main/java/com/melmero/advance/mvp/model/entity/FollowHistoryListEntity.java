/*
 * Holds the traders a user followed before, each with a unique code, name, head picture, total
 * profit and start and end times, all as Strings. It does not extend BaseEntity, so it carries the
 * list directly with no wrapper fields.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Traders the user followed before.
 */
public class FollowHistoryListEntity {
    private List<FollowHistoryEntity> list;

    public List<FollowHistoryEntity> getList() {
        return list;
    }

    public static class FollowHistoryEntity {
        private String uniqueCode;
        private String name;
        private String headPic;
        private String totalProfit;
        private String startTime;
        private String endTime;

        public String getUniqueCode() {
            return uniqueCode;
        }

        public String getName() {
            return name;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
