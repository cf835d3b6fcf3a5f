/*
 * Turns every occurrence of each registered link phrase into a clickable span and installs the
 * result on a TextView. It starts from the view's current text unless setText replaces it. Nothing
 * is applied until build, which also sets the movement method that lets the spans receive taps.
 */
package com.module.common.widget.textview;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 把文字中出现的每个 {@link Link} 文字做成可点击的链接，设到TextView上
 */
public class LinkBuilder {
    private final TextView textView;
    private CharSequence text;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
        this.text = textView.getText();
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public void build() {
        // Null text becomes an empty string, so no link matches.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String plain = spannable.toString();
        for (Link link : links) {
            String word = link.getText();
            // A null or empty phrase is skipped; an empty one would match at the same index again
            // and never advance.
            if (word == null || word.isEmpty()) {
                continue;
            }
            int start = plain.indexOf(word);
            while (start >= 0) {
                spannable.setSpan(new LinkSpan(link), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so overlapping occurrences are not linked:
                // "aa" in "aaa" is linked only at index 0.
                start = plain.indexOf(word, start + word.length());
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash over a tapped
        // link.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static class LinkSpan extends ClickableSpan {
        private final Link link;

        LinkSpan(Link link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            if (link.getClickListener() != null) {
                link.getClickListener().onClick(link.getText());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colour 0 falls back to the link colour already held in the paint.
            ds.setColor(link.getTextColor() != 0 ? link.getTextColor() : ds.linkColor);
            ds.setUnderlineText(link.isUnderlined());
        }
    }
}
