package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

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
