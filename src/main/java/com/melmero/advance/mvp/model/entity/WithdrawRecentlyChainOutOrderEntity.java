/*
 * Describes one withdrawal order through a nested DataBean used as BaseEntity's type argument.
 * Each amount sits beside its own currency field, a numeric status sits beside a status text, and
 * the destination address and transaction id each sit beside a separate link field. Fields are
 * stored exactly as set, with no checks or derivation between them, so keeping a record consistent
 * is up to whoever fills it.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 最近的提币订单
 */
public class WithdrawRecentlyChainOutOrderEntity extends BaseEntity<WithdrawRecentlyChainOutOrderEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {
        private String orderId;
        /**
         * amount and digiccyAmount are held as text with separate currency fields; nothing here
         * converts one into the other, so both must be set for a complete record.
         */
        private String amount;
        private String amountCurrency;
        private String digiccyAmount;
        private String digiccyAmountCurrency;
        /**
         * Fee text with no currency field of its own in this bean.
         */
        private String walletfee;
        /**
         * Primitive int that reads 0 when unset; statusStr is not derived from it, so changing one
         * through its setter leaves the other as it was.
         */
        private int status;
        private String statusStr;
        private String withdrawtime;
        /**
         * outCashAddressLink and txIdLink are kept apart from outCashAddress and txId; setting an
         * address or id does not build or update its link.
         */
        private String outCashAddress;
        private String outCashAddressLink;
        private String txId;
        private String txIdLink;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmountCurrency() {
            return amountCurrency;
        }

        public void setAmountCurrency(String amountCurrency) {
            this.amountCurrency = amountCurrency;
        }

        public String getDigiccyAmount() {
            return digiccyAmount;
        }

        public void setDigiccyAmount(String digiccyAmount) {
            this.digiccyAmount = digiccyAmount;
        }

        public String getDigiccyAmountCurrency() {
            return digiccyAmountCurrency;
        }

        public void setDigiccyAmountCurrency(String digiccyAmountCurrency) {
            this.digiccyAmountCurrency = digiccyAmountCurrency;
        }

        public String getWalletfee() {
            return walletfee;
        }

        public void setWalletfee(String walletfee) {
            this.walletfee = walletfee;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getWithdrawtime() {
            return withdrawtime;
        }

        public void setWithdrawtime(String withdrawtime) {
            this.withdrawtime = withdrawtime;
        }

        public String getOutCashAddress() {
            return outCashAddress;
        }

        public void setOutCashAddress(String outCashAddress) {
            this.outCashAddress = outCashAddress;
        }

        public String getOutCashAddressLink() {
            return outCashAddressLink;
        }

        public void setOutCashAddressLink(String outCashAddressLink) {
            this.outCashAddressLink = outCashAddressLink;
        }

        public String getTxId() {
            return txId;
        }

        public void setTxId(String txId) {
            this.txId = txId;
        }

        public String getTxIdLink() {
            return txIdLink;
        }

        public void setTxIdLink(String txIdLink) {
            this.txIdLink = txIdLink;
        }
    }
}
