package com.melmero.advance.mvp.model.entity;

public class Interval {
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
