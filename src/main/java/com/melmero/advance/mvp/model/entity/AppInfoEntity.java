/*
 * Response model of app-wide settings. DataBean groups contact details, alert texts, a list of
 * key/name/value links, two text-only notices, an about-us pair and a download URL. Every class
 * here implements Serializable, which is needed to store the tree in a Bundle or Intent, since
 * each nested object must be Serializable too. No field has a setter, so values come only from
 * deserialization. Absent objects read as null.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * App settings from the server: customer service contact, alert texts and named links.
 */
public class AppInfoEntity extends BaseEntity<AppInfoEntity.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * Null when the response leaves out the contract object, and the same holds for each
         * nested bean field below.
         */
        private ContractBean contract;
        private AlterInfoBean alterInfo;
        /**
         * Entries are kept in response order, and nothing here enforces unique keys.
         */
        private List<LinkBean> link;
        /**
         * tradeInfo and loginFloatAlter share TradeInfoBean, which holds only one text string.
         */
        private TradeInfoBean tradeInfo;
        private TradeInfoBean loginFloatAlter;
        private AboutUsBean aboutUs;
        /**
         * Kept as a raw string; it is not checked here.
         */
        private String appDownUrl;

        public ContractBean getContract() {
            return contract;
        }

        public AlterInfoBean getAlterInfo() {
            return alterInfo;
        }

        public List<LinkBean> getLink() {
            return link;
        }

        public TradeInfoBean getTradeInfo() {
            return tradeInfo;
        }

        public TradeInfoBean getLoginFloatAlter() {
            return loginFloatAlter;
        }

        public AboutUsBean getAboutUs() {
            return aboutUs;
        }

        public String getAppDownUrl() {
            return appDownUrl;
        }

        /**
         * Contact block: type is a raw int code, and every other field is a plain string.
         */
        public static class ContractBean implements Serializable {
            /**
             * Defaults to 0 when the response omits it.
             */
            private int type;
            private String contractNo;
            private String contactNumber;
            private String alter;
            private String email;
            private String format;
            private String info;
            private String onlineService;

            public int getType() {
                return type;
            }

            public String getContractNo() {
                return contractNo;
            }

            public String getContactNumber() {
                return contactNumber;
            }

            public String getAlter() {
                return alter;
            }

            public String getEmail() {
                return email;
            }

            public String getFormat() {
                return format;
            }

            public String getInfo() {
                return info;
            }

            public String getOnlineService() {
                return onlineService;
            }
        }

        /**
         * Wraps a nested StreamerAlterBean together with one real-name alert string.
         */
        public static class AlterInfoBean implements Serializable {
            private StreamerAlterBean streamerAlter;
            private String realNameAlterInfo;

            public StreamerAlterBean getStreamerAlter() {
                return streamerAlter;
            }

            public String getRealNameAlterInfo() {
                return realNameAlterInfo;
            }

            /**
             * Holds two alert texts, openAccount and demoTrans, both as strings.
             */
            public static class StreamerAlterBean implements Serializable {
                private String openAccount;
                private String demoTrans;

                public String getOpenAccount() {
                    return openAccount;
                }

                public String getDemoTrans() {
                    return demoTrans;
                }
            }
        }

        public static class TradeInfoBean implements Serializable {
            private String text;

            public String getText() {
                return text;
            }
        }

        /**
         * serviceNum and dealSum are strings and are not parsed into numbers here.
         */
        public static class AboutUsBean implements Serializable {
            private String serviceNum;
            private String dealSum;

            public String getServiceNum() {
                return serviceNum;
            }

            public String getDealSum() {
                return dealSum;
            }
        }

        /**
         * One link entry: key identifies it, name is its label and value holds the content.
         */
        public static class LinkBean implements Serializable {
            private String name;
            private String value;
            private String key;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getKey() {
                return key;
            }
        }
    }
}
