/*
 * Response model of the latest release: version number, download link, update notes and an
 * isForced flag. Every field has a getter only.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Newest app version and its download link; isForced 1 forbids skipping the update.
 */
public class AppVersionEntity extends BaseEntity<AppVersionEntity.DataBean> {
    public static class DataBean {
        /**
         * Kept as a string; nothing here compares it with the installed version.
         */
        private String versionNo;
        private String downloadLink;
        private String updateContent;
        /**
         * Defaults to 0 when the response leaves it out.
         */
        private int isForced;

        public String getVersionNo() {
            return versionNo;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public int getIsForced() {
            return isForced;
        }
    }
}
