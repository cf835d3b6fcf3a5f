/*
 * Wraps one activity object holding an id and a normal flag, and does not extend BaseEntity.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * The trading activity now running.
 */
public class TradeActivityInfoEntity {
    private ActivityInfoBean activityInfo;

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public static class ActivityInfoBean {
        private String id;
        /**
         * When the key is absent, this primitive keeps Java's default of false.
         */
        private boolean normal;

        public String getId() {
            return id;
        }

        public boolean isNormal() {
            return normal;
        }
    }
}
