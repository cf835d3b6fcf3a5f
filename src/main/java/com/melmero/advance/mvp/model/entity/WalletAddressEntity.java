/*
 * Holds the withdrawal addresses as a list of entries with id, type, address, remark, currency and
 * icon. Its only constructor takes a type, so code can build an entry locally, such as the add
 * entry, that has no server data.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Withdrawal addresses; the type -1 is the add entry of the list.
 */
public class WalletAddressEntity extends BaseEntity<WalletAddressEntity.DataBean> {
    public static class DataBean {
        private List<ListWalletAddressBean> listWalletAddress;

        public List<ListWalletAddressBean> getListWalletAddress() {
            return listWalletAddress;
        }

        public static class ListWalletAddressBean {
            private String id;
            private int type;
            private String address;
            private String remark;
            private String currency;
            private String icon;

            /**
             * Declaring this constructor removes Java's implicit no-argument one, and an entry
             * built here has every field but type left null.
             */
            public ListWalletAddressBean(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getAddress() {
                return address;
            }

            public String getRemark() {
                return remark;
            }

            public String getCurrency() {
                return currency;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
