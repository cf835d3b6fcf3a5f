package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Answer to setting the trade password, with the trade token.
 */
public class TradePasswordSetEntity extends BaseEntity<TradePasswordSetEntity.DataBean> {
    public static class DataBean {
        /**
         * No setter or constructor sets the token; only the parsed answer fills it.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}
