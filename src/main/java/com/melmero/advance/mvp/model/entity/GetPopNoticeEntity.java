/*
 * Models a notice response whose DataBean holds a list of ListBean notices. Each notice has a
 * title, content, image, jump type and link, plus an optional ParamBean that names a symbol and
 * its display name. Readers go from getList() to each ListBean, and from a ListBean to its
 * ParamBean.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Pop-up notices; type 1 is text, 2 an image.
 */
public class GetPopNoticeEntity extends BaseEntity<GetPopNoticeEntity.DataBean> {
    public static class DataBean {
        /**
         * Null if nothing assigns it, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int type;
            private String title;
            private String content;
            private String img;
            /**
             * Held as a String, unlike the int type field, so comparisons against it must use
             * string equality, not ==.
             */
            private String jumpType;
            private String link;
            /**
             * Null unless the data carries a param object; only then can symbol and symbolName be
             * read.
             */
            private ParamBean param;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public String getJumpType() {
                return jumpType;
            }

            public String getLink() {
                return link;
            }

            public ParamBean getParam() {
                return param;
            }

            public static class ParamBean {
                private String symbol;
                private String symbolName;

                public String getSymbol() {
                    return symbol;
                }

                public String getSymbolName() {
                    return symbolName;
                }
            }
        }
    }
}
