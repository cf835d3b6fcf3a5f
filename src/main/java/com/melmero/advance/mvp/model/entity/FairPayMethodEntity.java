/*
 * Lists the FairPay pay methods, each with a uid, a name and the country it belongs to.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Pay methods of the FairPay channel in one country.
 */
public class FairPayMethodEntity extends BaseEntity<FairPayMethodEntity.DataBean> {
    public static class DataBean {
        private List<PaymethodBean> paymethod;

        public List<PaymethodBean> getPaymethod() {
            return paymethod;
        }

        public static class PaymethodBean {
            /**
             * Each method keeps a uid string beside its name and country. None of the three is
             * checked for null.
             */
            private String uid;
            private String name;
            private String country;

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getCountry() {
                return country;
            }
        }
    }
}
