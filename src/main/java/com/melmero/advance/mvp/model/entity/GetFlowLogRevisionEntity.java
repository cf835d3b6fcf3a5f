/*
 * Returns one page of money records with a total given as a String. Each ListBean records a flow
 * id and description, an int status and an int actualStatus, a status text, a pay type and
 * transfer type, the business time in two forms, the amount and pay amount, the currency type, a
 * pay address and paytimeout. Every field is read-only except paytimeout.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * One page of deposit, withdrawal, transfer or commission records.
 */
public class GetFlowLogRevisionEntity extends BaseEntity<GetFlowLogRevisionEntity.DataBean> {
    public static class DataBean {
        private String total;
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int flowId;
            private String flowDesc;
            /**
             * status and actualStatus are separate ints with no link in this class, so reading one
             * tells nothing about the other. Both read 0 when absent.
             */
            private int status;
            private int actualStatus;
            private String statusDesc;
            private int payType;
            private String transferType;
            private String bizTime;
            private String bizTimeStr;
            private String amount;
            private String payAmount;
            private String currentType;
            private String payAddress;
            private int paytimeout;

            public int getFlowId() {
                return flowId;
            }

            public String getFlowDesc() {
                return flowDesc;
            }

            public int getStatus() {
                return status;
            }

            public int getActualStatus() {
                return actualStatus;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public int getPayType() {
                return payType;
            }

            public String getTransferType() {
                return transferType;
            }

            public String getBizTime() {
                return bizTime;
            }

            public String getBizTimeStr() {
                return bizTimeStr;
            }

            public String getAmount() {
                return amount;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public String getCurrentType() {
                return currentType;
            }

            public String getPayAddress() {
                return payAddress;
            }

            public int getPaytimeout() {
                return paytimeout;
            }

            /**
             * The only setter in the class, so paytimeout is the one value a caller can rewrite
             * after the page is loaded. No range check is applied, so negative values are kept as
             * given.
             */
            public void setPaytimeout(int paytimeout) {
                this.paytimeout = paytimeout;
            }
        }
    }
}
