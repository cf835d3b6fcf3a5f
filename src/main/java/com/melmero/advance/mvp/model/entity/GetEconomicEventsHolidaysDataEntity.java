/*
 * Holds calendar rows that serve both economic data and holidays. The data fields and the holiday
 * fields (exchangename, holidayname, note) sit on the same ListBean. A row's layout does not come
 * from the row itself: every row returns the class-wide static type.
 */
package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Economic calendar rows; the static type tells data rows from holiday rows.
 */
public class GetEconomicEventsHolidaysDataEntity extends BaseEntity<GetEconomicEventsHolidaysDataEntity.DataBean> {
    /**
     * Static and shared by every instance in every list, so setting it changes the item type of
     * all rows at once. It must be set before a list is shown, and it defaults to 0.
     */
    public static int type;

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements MultiItemEntity {
            private String img;
            private String country;
            private String publictime;
            private String title;
            private String previous;
            private String consensus;
            private String actual;
            private int star;
            private String exchangename;
            private String holidayname;
            private String note;

            @Override
            public int getItemType() {
                // Reads the outer static field, so two rows never differ in item type at the same
                // moment.
                return type;
            }

            public String getImg() {
                return img;
            }

            public String getCountry() {
                return country;
            }

            public String getPublictime() {
                return publictime;
            }

            public String getTitle() {
                return title;
            }

            public String getPrevious() {
                return previous;
            }

            public String getConsensus() {
                return consensus;
            }

            public String getActual() {
                return actual;
            }

            public int getStar() {
                return star;
            }

            public String getExchangename() {
                return exchangename;
            }

            public String getHolidayname() {
                return holidayname;
            }

            public String getNote() {
                return note;
            }
        }
    }
}
