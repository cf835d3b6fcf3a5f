/*
 * Lists the banks for one currency as the BaseEntity payload, each BanksBean pairing a code with a
 * display name. Readers go from getBanks() to each entry; the list is null if the field was never
 * filled.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

import java.util.List;

/**
 * Banks of the Payermo channel for one currency.
 */
public class PayermoBankPerCurrenyEntity extends BaseEntity<PayermoBankPerCurrenyEntity.DataBean> {
    public static class DataBean {
        private List<BanksBean> banks;

        public List<BanksBean> getBanks() {
            return banks;
        }

        public static class BanksBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
