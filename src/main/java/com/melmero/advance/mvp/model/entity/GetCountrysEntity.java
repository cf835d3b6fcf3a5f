/*
 * Groups country entries under letters. DataBean holds a default entry, a list of often used
 * entries, and the letter groups; all three use InsideListBean, so the same kind of row serves
 * every section. InsideListBean keeps a letter, name, code and countryid. Its letter is set by the
 * constructor or by setLetter and is the only writable field.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Country calling codes, grouped by letter, with the often used ones and the default.
 */
public class GetCountrysEntity extends BaseEntity<GetCountrysEntity.DataBean> {
    public static class DataBean {
        private ListBean.InsideListBean defaultCountry;
        private List<ListBean.InsideListBean> oftenList;
        private List<ListBean> list;

        public ListBean.InsideListBean getDefaultCountry() {
            return defaultCountry;
        }

        public List<ListBean.InsideListBean> getOftenList() {
            return oftenList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String letter;
            private List<InsideListBean> list;

            public String getLetter() {
                return letter;
            }

            public List<InsideListBean> getList() {
                return list;
            }

            public static class InsideListBean {
                private String letter;
                private String name;
                private String code;
                private String countryid;

                /**
                 * The only constructor, so any code that builds an entry must pass a letter. Name,
                 * code and countryid stay null for entries built this way.
                 */
                public InsideListBean(String letter) {
                    this.letter = letter;
                }

                public String getLetter() {
                    return letter;
                }

                public void setLetter(String letter) {
                    this.letter = letter;
                }

                public String getName() {
                    return name;
                }

                public String getCode() {
                    return code;
                }

                public String getCountryid() {
                    return countryid;
                }
            }
        }
    }
}
