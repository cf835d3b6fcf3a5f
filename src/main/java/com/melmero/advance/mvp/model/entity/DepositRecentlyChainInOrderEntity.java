/*
 * Response model for a single deposit order, with a DataBean payload carrying an order id, two
 * amounts each with its own currency, an int status with its text form, two time strings, and an
 * address and a transaction id each paired with a link string. Every value except status is a
 * String, so callers parse amounts and times when they need them.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 获取最近一条区块链充值接口返回
 */
public class DepositRecentlyChainInOrderEntity extends BaseEntity<DepositRecentlyChainInOrderEntity.DataBean> implements Serializable {

    public static class DataBean implements Serializable {

        private String orderId;
        /**
         * amount and digiccyAmount each come with their own currency field, so the two figures can
         * be in different units, and neither is converted here.
         */
        private String amount;
        private String amountCurrency;
        private String digiccyAmount;
        private String digiccyAmountCurrency;
        /**
         * status is the numeric code and statusStr its display text. Both are set separately, and
         * nothing here keeps them in step.
         */
        private int status;
        private String statusStr;
        /**
         * orderTime and factTime are plain strings, and this class enforces no format on them.
         */
        private String orderTime;
        private String factTime;
        /**
         * Each identifier has a separate link string that is stored as given, not built from the
         * identifier, so a null link may sit beside a present id.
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

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getFactTime() {
            return factTime;
        }

        public void setFactTime(String factTime) {
            this.factTime = factTime;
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
