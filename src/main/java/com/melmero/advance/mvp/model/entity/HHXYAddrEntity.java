/*
 * Plain holder outside BaseEntity with an int status, an image url and a live url, exposed through
 * getters only.
 */
package com.melmero.advance.mvp.model.entity;

/**
 * Live-stream floating entry; status 1 shows it.
 */
public class HHXYAddrEntity {
    private int status;
    private String imgUrl;
    private String liveUrl;

    public int getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }
}
