package com.melmero.advance.mvp.model.entity;

/**
 * A K-line period: its label and the period code sent to the server.
 */
public class Interval {
    /**
     * Both are fixed at construction; no setters exist.
     */
    private String text;
    private String type;

    public Interval(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
