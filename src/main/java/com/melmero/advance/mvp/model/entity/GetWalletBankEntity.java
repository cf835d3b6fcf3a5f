/*
 * Carries the user's bank cards as a list of ListWiretransferInfoBean rows. Each row has a bank
 * name, account, last digits, holder name, address, SWIFT code, currency type, a default flag and
 * a ConfigBean of colour strings and currency icons. Rows, their ConfigBean and its CurrencyBean
 * entries all implement Serializable, so these nested objects do not block Java serialization of a
 * row. A row can also be built in code from its type alone.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Bank cards of the user; the card type -1 is the add entry of the list.
 */
public class GetWalletBankEntity extends BaseEntity<GetWalletBankEntity.DataBean> {
    public static class DataBean {
        private List<ListWiretransferInfoBean> listWiretransferInfo;

        public List<ListWiretransferInfoBean> getListWiretransferInfo() {
            return listWiretransferInfo;
        }

        /**
         * Serializable while the enclosing DataBean is not, so a single row can be serialized but
         * the list holder cannot.
         */
        public static class ListWiretransferInfoBean implements Serializable {
            private int type;
            private String walletbankId;
            private String bankTypeName;
            private String bankAccount;
            private String lastNumber;
            private String firstName;
            private String bankaddress;
            private String swiftCode;
            private String currentType;
            /**
             * An int flag, 0 when unassigned.
             */
            private int isDefault;
            private ConfigBean config;

            /**
             * The only constructor, so Java supplies no no-argument one. A row built here has just
             * its type set, with every other field null or 0. For example, new
             * ListWiretransferInfoBean(-1) yields a row with no account, no bank name and no
             * config.
             */
            public ListWiretransferInfoBean(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public String getWalletbankId() {
                return walletbankId;
            }

            public String getBankTypeName() {
                return bankTypeName;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public String getLastNumber() {
                return lastNumber;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getBankaddress() {
                return bankaddress;
            }

            public String getSwiftCode() {
                return swiftCode;
            }

            public String getCurrentType() {
                return currentType;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public ConfigBean getConfig() {
                return config;
            }

            public static class ConfigBean implements Serializable {
                /**
                 * A list of colour strings, not one colour; its length and format are whatever the
                 * data holds.
                 */
                private List<String> backgroundColor;
                private List<CurrencyBean> currencyList;

                public List<String> getBackgroundColor() {
                    return backgroundColor;
                }

                public List<CurrencyBean> getCurrencyList() {
                    return currencyList;
                }

                public static class CurrencyBean implements Serializable {
                    private String icon;

                    public String getIcon() {
                        return icon;
                    }
                }
            }
        }
    }
}
