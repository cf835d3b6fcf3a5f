/*
 * Holds a response's status, message and data, with getters only; isSuccess calls equals on the
 * constant, so a null or missing status counts as failure, and isFailed is its exact negation.
 */
package com.module.base.entity;

import java.io.Serializable;

/**
 * 接口统一返回: status 为 "1" 表示成功, message 为提示, data 为内容
 */
public class BaseEntity<T> implements Serializable {
    public static final String STATUS_SUCCESS = "1";

    private String status;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(status);
    }

    public boolean isFailed() {
        return !isSuccess();
    }
}
