/*
 * Lists the deposit channels for a pay type. Each ListBean gives a payId, a name, its currency and
 * an ico string.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Deposit channels of one pay type.
 */
public class DepositPayInChannelEntity extends BaseEntity<DepositPayInChannelEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Null when absent, like every field here; the class sets no defaults.
             */
            private String payId;
            private String name;
            private String currency;
            private String ico;

            public String getPayId() {
                return payId;
            }

            public String getName() {
                return name;
            }

            public String getCurrency() {
                return currency;
            }

            public String getIco() {
                return ico;
            }
        }
    }
}
