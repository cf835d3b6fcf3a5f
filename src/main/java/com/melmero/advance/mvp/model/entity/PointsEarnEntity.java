/*
 * Holds one points value as the BaseEntity payload, kept as a String so its text passes on exactly
 * as received.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Points earned.
 */
public class PointsEarnEntity extends BaseEntity<PointsEarnEntity.DataBean> {
    public static class DataBean {
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
