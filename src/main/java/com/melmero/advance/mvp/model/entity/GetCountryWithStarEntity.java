/*
 * Gives the filter choices for the economic calendar as two plain lists of Strings, countries and
 * stars. Nothing links an entry in one list to an entry in the other.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Countries and importance stars of the economic calendar filter.
 */
public class GetCountryWithStarEntity extends BaseEntity<GetCountryWithStarEntity.DataBean> {
    public static class DataBean {
        private List<String> country;
        private List<String> star;

        public List<String> getCountry() {
            return country;
        }

        public List<String> getStar() {
            return star;
        }
    }
}
