/*
 * Holds one floating home-screen entry as an id, an image string, a jump type code and a link,
 * carried as the DataBean payload of BaseEntity. It has getters only.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Floating entry of the home screen.
 */
public class GetHoverDockEntity extends BaseEntity<GetHoverDockEntity.DataBean> {
    public static class DataBean {
        private int id;
        private String img;
        /**
         * Held as an int here, while several other entities in this package hold their jump type
         * as a String.
         */
        private int jumpType;
        private String link;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getLink() {
            return link;
        }
    }
}
