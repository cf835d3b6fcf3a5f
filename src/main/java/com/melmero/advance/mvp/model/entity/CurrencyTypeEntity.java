/*
 * Wraps a list of currency entries, each with a name, a currency value and an image string, as the
 * data type of a BaseEntity response.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Currencies that can hold withdrawal addresses.
 */
public class CurrencyTypeEntity extends BaseEntity<CurrencyTypeEntity.DataBean> {
    public static class DataBean {
        private List<ListCurrencyTypeBean> listCurrencyType;

        public List<ListCurrencyTypeBean> getListCurrencyType() {
            return listCurrencyType;
        }

        /**
         * Every field is a String with a getter only, so the class gives callers no way to change
         * a value once the object is filled.
         */
        public static class ListCurrencyTypeBean {
            private String name;
            private String currency;
            private String image;

            public String getName() {
                return name;
            }

            public String getCurrency() {
                return currency;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
