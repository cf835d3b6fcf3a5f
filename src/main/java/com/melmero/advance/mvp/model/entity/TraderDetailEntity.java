package com.melmero.advance.mvp.model.entity;

/**
 * Detail of a trader; status is the state of the user's follow.
 */
public class TraderDetailEntity extends TraderInfoListEntity.TraderInfoEntity {
    /**
     * Every trader info field is inherited, so a detail can be passed wherever TraderInfoEntity is
     * expected.
     */
    private int status;
    private String uniqueCode;
    private String separateProfit;

    public int getStatus() {
        return status;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public String getSeparateProfit() {
        return separateProfit;
    }
}
