/*
 * Lists news rows as the BaseEntity payload. Each ListBean has content, a formatted time, a
 * publish time description, detail and plain links, and an optional SymbolBean naming a related
 * symbol, its contract name and change. Rows implement MultiItemEntity, so a multi-type adapter
 * reads their layout kind from getItemType.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Flash news rows; the list screen sets type to tell day headers from rows.
 */
public class ReadExternNewsLetterListEntity extends BaseEntity<ReadExternNewsLetterListEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements MultiItemEntity {
            private String content;
            private String formartTime;
            private String publishTimeDesc;
            private String detailLink;
            private String link;
            /**
             * Null for rows with no related symbol, so check it before reading its fields.
             */
            private SymbolBean symbol;
            /**
             * Public and without a setter, so it is assigned directly; it is 0 until something
             * assigns it.
             */
            public int type;

            /**
             * Returns type unchanged, so the value assigned to the field picks the row layout, and
             * an unset row reports 0.
             */
            @Override
            public int getItemType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getFormartTime() {
                return formartTime;
            }

            public String getPublishTimeDesc() {
                return publishTimeDesc;
            }

            public String getDetailLink() {
                return detailLink;
            }

            public String getLink() {
                return link;
            }

            public SymbolBean getSymbol() {
                return symbol;
            }

            public static class SymbolBean {
                private String symbol;
                private String contractName;
                private String upDown;

                public String getSymbol() {
                    return symbol;
                }

                public String getContractName() {
                    return contractName;
                }

                public String getUpDown() {
                    return upDown;
                }
            }
        }
    }
}
