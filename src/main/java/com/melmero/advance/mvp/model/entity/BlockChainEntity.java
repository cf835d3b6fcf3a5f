/*
 * Response model whose data part carries one deposit address string, which is null when the
 * response omits it.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Deposit address of the chosen chain.
 */
public class BlockChainEntity extends BaseEntity<BlockChainEntity.DataBean> {
    public static class DataBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
