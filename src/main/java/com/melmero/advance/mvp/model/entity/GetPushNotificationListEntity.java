/*
 * Uses a list of notification rows directly as the BaseEntity payload, with no DataBean holding
 * the list. Each row reports its own itemType through MultiItemEntity, so a multi-type adapter can
 * pick its layout. A row may also carry a PathObjBean with a title, path, url, symbol and params
 * string for where it leads.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Notification list; itemType picks the row layout.
 */
public class GetPushNotificationListEntity extends BaseEntity<List<GetPushNotificationListEntity.DataBean>> {
    public static class DataBean implements MultiItemEntity {
        /**
         * Has no setter, so the row layout is decided by whatever fills this field; it is 0 if
         * left unassigned.
         */
        private int itemType;
        private String title;
        private String content;
        private String bizContent;
        /**
         * Kept as raw text; nothing here parses it into a date.
         */
        private String createTime;
        private PathObjBean pathObj;

        public int getItemType() {
            return itemType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBizContent() {
            return bizContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public PathObjBean getPathObj() {
            return pathObj;
        }

        public static class PathObjBean {
            private String title;
            private String path;
            private String url;
            private String symbol;
            /**
             * A single String, not a map, so any structure inside it must be parsed by the reader.
             */
            private String params;

            public String getTitle() {
                return title;
            }

            public String getPath() {
                return path;
            }

            public String getUrl() {
                return url;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getParams() {
                return params;
            }
        }
    }
}
