package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class BlockChainEntity extends BaseEntity<BlockChainEntity.DataBean> {
    public static class DataBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
