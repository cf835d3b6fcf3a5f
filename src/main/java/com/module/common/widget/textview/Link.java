/*
 * Mutable description of one link phrase: the text to find, an optional colour, an underline flag
 * and a click callback, set through chained setters before it is given to LinkBuilder.
 */
package com.module.common.widget.textview;

/**
 * 文字中要做成可点击链接的一段文字及其样式
 */
public class Link {
    private final String text;
    /**
     * 0 means the link has no colour of its own, and LinkSpan then uses the paint's link colour.
     */
    private int textColor = 0;
    private boolean underlined = true;
    private OnClickListener clickListener;

    public Link(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface OnClickListener {
        /**
         * Receives the link's own text, which is the same for every occurrence.
         */
        void onClick(String clickedText);
    }
}
