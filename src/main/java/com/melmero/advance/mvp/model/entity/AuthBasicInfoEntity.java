/*
 * Plain holder of eight real-name fields, all strings with getters only, so values come only from
 * deserialization.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * Real-name data already submitted, used to prefill the upload form.
 */
public class AuthBasicInfoEntity {
    private String mobileAreaCode;
    private String firstname;
    private String lastname;
    private String countryName;
    /**
     * countryId is a string and countryName is the readable name; both are kept exactly as
     * received.
     */
    private String countryId;
    /**
     * Stored as received; this class applies no date format or parsing.
     */
    private String birthday;
    private String idCardNo;
    private String address;

    public String getMobileAreaCode() {
        return mobileAreaCode;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getAddress() {
        return address;
    }
}
