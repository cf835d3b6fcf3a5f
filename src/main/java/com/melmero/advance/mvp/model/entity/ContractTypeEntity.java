/*
 * Response model whose DataBean payload holds a list of contract types, each with a string id, a
 * string name and an int sort value. Items can be built empty and filled by setters, or created
 * with just an id and a name.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 分类查询交易列表开关接口返回
 */
public class ContractTypeEntity extends BaseEntity<ContractTypeEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        private List<ContractTypeListBean> contractTypeList;

        public List<ContractTypeListBean> getContractTypeList() {
            return contractTypeList;
        }

        public void setContractTypeList(List<ContractTypeListBean> contractTypeList) {
            this.contractTypeList = contractTypeList;
        }

        public static class ContractTypeListBean implements Serializable {

            private String contractTypeId;
            private String contractTypeName;
            /**
             * Ordering value held on each item. Nothing in this class sorts the list by it, and
             * items built with the two-argument constructor start at 0.
             */
            private int sort;

            /**
             * The explicit no-argument constructor is needed because declaring any constructor
             * removes Java's implicit default one.
             */
            public ContractTypeListBean() {
            }

            public ContractTypeListBean(String contractTypeId, String contractTypeName) {
                this.contractTypeId = contractTypeId;
                this.contractTypeName = contractTypeName;
            }

            public String getContractTypeId() {
                return contractTypeId;
            }

            public void setContractTypeId(String contractTypeId) {
                this.contractTypeId = contractTypeId;
            }

            public String getContractTypeName() {
                return contractTypeName;
            }

            public void setContractTypeName(String contractTypeName) {
                this.contractTypeName = contractTypeName;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
