/*
 * Mutable bean of one bank account with six string fields. Unlike the read-only entities, each
 * field has a setter, so code can fill or change an instance as well as read one from a response.
 * No setter validates its input.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * The bank account last used for an online-bank withdrawal.
 */
public class BankInfoEntity {
    /**
     * The name walletbankid is used as it stands; like the other fields it may be null when unset.
     */
    private String walletbankid;
    private String bankName;
    private String bankAddress;
    private String bankNum;
    private String userName;
    /**
     * Stored as plain text; the setter does not check its format.
     */
    private String swiftCode;

    public String getWalletbankid() {
        return walletbankid;
    }

    public void setWalletbankid(String walletbankid) {
        this.walletbankid = walletbankid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }
}
