/*
 * Holds one image string and one link string as the BaseEntity payload, readable only through
 * getters; either is null if nothing assigns it.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Banner of the real-name screen.
 */
public class IdentityBannerEntity extends BaseEntity<IdentityBannerEntity.DataBean> {
    public static class DataBean {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
