/*
 * Lists the countries offered by the FairPay channel, each as a country name with its isocode
 * string.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Countries served by the FairPay channel.
 */
public class FairPayCountryEntity extends BaseEntity<FairPayCountryEntity.DataBean> {
    public static class DataBean {
        private List<CountryBean> country;

        public List<CountryBean> getCountry() {
            return country;
        }

        /**
         * The name country appears twice: DataBean's getCountry returns the whole list, while
         * getCountry here returns a single String.
         */
        public static class CountryBean {
            private String country;
            private String isocode;

            public String getCountry() {
                return country;
            }

            public String getIsocode() {
                return isocode;
            }
        }
    }
}
