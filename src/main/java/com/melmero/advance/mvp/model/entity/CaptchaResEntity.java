package com.melmero.advance.mvp.model.entity;

/**
 * Result the captcha page hands back; ret 0 with a ticket passes, 2 cancels.
 */
public class CaptchaResEntity {
    /**
     * An absent ret also reads as 0, so a pass must check the ticket as well.
     */
    private int ret;
    private String ticket;
    private String randstr;
    private int errorCode;

    public int getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
