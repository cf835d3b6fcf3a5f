/*
 * Response model whose payload, a DataBean, carries one int wallet bank id. The BaseEntity type
 * argument ties the wrapper to that payload type.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 绑定银行接口返回
 */
public class AddBankEntity extends BaseEntity<AddBankEntity.DataBean> implements Serializable {


    public static class DataBean implements Serializable {

        private int walletbankid;

        public int getWalletbankid() {
            return walletbankid;
        }

        public void setWalletbankid(int walletbankid) {
            this.walletbankid = walletbankid;
        }
    }
}
