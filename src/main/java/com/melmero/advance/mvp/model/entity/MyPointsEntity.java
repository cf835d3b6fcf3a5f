/*
 * Plain holder outside BaseEntity that pairs the user's points string with a nested LevelEntity
 * naming the current level and its icon; both are read-only.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * Points of the user and the member level reached.
 */
public class MyPointsEntity {
    private String point;
    /**
     * Null when no level object is present, so check it before reading name and icon.
     */
    private LevelEntity nowLevelEntity;

    public String getPoint() {
        return point;
    }

    public LevelEntity getNowLevelEntity() {
        return nowLevelEntity;
    }

    public static class LevelEntity {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
