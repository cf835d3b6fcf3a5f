package com.melmero.advance.mvp.model.entity;

/**
 * Invite address to share.
 */
public class RegisterAddressEntity {
    /**
     * Null when not sent.
     */
    private String address;

    public String getAddress() {
        return address;
    }
}
