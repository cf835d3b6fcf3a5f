/*
 * Groups two nested types and holds no state of its own. Info describes one message with two ids,
 * an int biz type, a title, content and a popup flag, and points to a Path. Path carries the
 * target path, url, params string and button text.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * Push and notice messages shown in dialogs.
 */
public class NoticeEntity {
    public static class Info {
        private String id;
        private String cid;
        private int bizType;
        private String title;
        private String content;
        /**
         * A boolean that is false when unassigned.
         */
        private boolean needPopup;
        private Path pathObj;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public int getBizType() {
            return bizType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isNeedPopup() {
            return needPopup;
        }

        public Path getPathObj() {
            return pathObj;
        }
    }

    /**
     * A static nested class of NoticeEntity, not inside Info, so it can exist without an Info or a
     * NoticeEntity instance.
     */
    public static class Path {
        private String path;
        private String url;
        private String params;
        private String btnText;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public String getParams() {
            return params;
        }

        public String getBtnText() {
            return btnText;
        }
    }
}
