/*
 * Lists the pay types for the deposit or withdrawal tabs, each as an int code with a name.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Pay types offered on the deposit or withdrawal tabs.
 */
public class DepositWithdrawGetPayTypeEntity extends BaseEntity<DepositWithdrawGetPayTypeEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int code that reads as 0 when absent, so 0 cannot mark "no type" apart from a
             * real type 0.
             */
            private int payType;
            private String name;

            public int getPayType() {
                return payType;
            }

            public String getName() {
                return name;
            }
        }
    }
}
