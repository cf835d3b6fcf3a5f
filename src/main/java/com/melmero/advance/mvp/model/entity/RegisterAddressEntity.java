package com.melmero.advance.mvp.model.entity;

public class RegisterAddressEntity {
}
