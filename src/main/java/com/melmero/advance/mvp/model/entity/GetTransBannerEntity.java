package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class GetTransBannerEntity extends BaseEntity<GetTransBannerEntity.DataBean> {
    public static class DataBean {
        private String banner;

        public String getBanner() {
            return banner;
        }
    }
}
