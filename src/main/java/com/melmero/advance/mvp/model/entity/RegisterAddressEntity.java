package com.melmero.advance.mvp.model.entity;

public class RegisterAddressEntity {
    private String address;

    public String getAddress() {
        return address;
    }
}
