package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Banner image urls of the trade screen for guests.
 */
public class GetTransBannerEntity extends BaseEntity<GetTransBannerEntity.DataBean> {
    public static class DataBean {
        /**
         * May be null or empty when no banner is sent.
         */
        private List<String> banner;

        public List<String> getBanner() {
            return banner;
        }
    }
}
