/*
 * Holds past symbols as a two-level list: the payload carries a list of groups, and each group
 * carries product entries of the type defined in QuoteProductEntity, so a change to that type
 * changes these rows too.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Symbols traded before, grouped.
 */
public class SymbolHisEntity extends BaseEntity<SymbolHisEntity.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private List<QuoteProductEntity.DataBean.ProductListBean> list;

            public List<QuoteProductEntity.DataBean.ProductListBean> getList() {
                return list;
            }
        }
    }
}
