package com.melmero.advance.mvp.model.entity;

/**
 * One tick push message. Field names match the message keys (S symbol, a ask, b bid, c last).
 */
public class TickdataWebSocketEntitiy {
    /**
     * The field names must stay equal to the message keys, so do not rename them to longer names.
     */
    private String S;
    private String a;
    private String b;
    private String c;
    private String h;
    private String l;

    public String getS() {
        return S;
    }

    /**
     * The lower-case getter names follow the field names, unlike getS, getH and getL.
     */
    public String geta() {
        return a;
    }

    public String getb() {
        return b;
    }

    public String getc() {
        return c;
    }

    public String getH() {
        return h;
    }

    public String getL() {
        return l;
    }
}
