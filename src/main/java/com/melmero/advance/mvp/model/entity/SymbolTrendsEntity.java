/*
 * Carries the payload as one list with one entry per platform, each holding its long and short
 * ratio as strings.
 */
package com.melmero.advance.mvp.model.entity;

import com.google.gson.annotations.SerializedName;
import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Long and short ratios of the platforms.
 */
public class SymbolTrendsEntity extends BaseEntity<SymbolTrendsEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String platform;
            /**
             * Java keywords cannot name fields, so Gson's SerializedName maps the JSON keys long
             * and short onto _long and _short; without the annotations Gson would look for keys
             * named _long and _short, and both fields would stay null.
             */
            @SerializedName("long")
            private String _long;
            @SerializedName("short")
            private String _short;

            public String getPlatform() {
                return platform;
            }

            public String get_long() {
                return _long;
            }

            public String get_short() {
                return _short;
            }
        }
    }
}
