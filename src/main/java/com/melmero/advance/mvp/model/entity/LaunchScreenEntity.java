/*
 * Holds one launch ad as the BaseEntity payload: image, countdown, jump type, url and an optional
 * Params with a symbol and its name. DataBean and Params both implement Serializable, so the ad
 * can be written out with Java serialization.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * Launch screen ad with its countdown and target.
 */
public class LaunchScreenEntity extends BaseEntity<LaunchScreenEntity.DataBean> {
    public static class DataBean implements Serializable {
        private String img;
        /**
         * An int that is 0 when unassigned.
         */
        private int countdown;
        private String jumpType;
        private String url;
        private Params params;

        public String getImg() {
            return img;
        }

        public int getCountdown() {
            return countdown;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getUrl() {
            return url;
        }

        public Params getParams() {
            return params;
        }

        /**
         * Must stay Serializable because DataBean holds a Params field. Serializing DataBean
         * throws NotSerializableException if that referenced object is not serializable.
         */
        public static class Params implements Serializable {
            private String symbol;
            private String symbolName;

            public String getSymbol() {
                return symbol;
            }

            public String getSymbolName() {
                return symbolName;
            }
        }
    }
}
