/*
 * Sets multi-paragraph text on a TextView. Paragraph gaps are widened by inserting a character
 * after each newline and turning it into a drawable 1 px wide, with the requested spacing as its
 * height.
 */
package com.module.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SpannableStringUtils {

    /**
     * 显示多段文字: 行距加 lineSpacingExtra (dp), 段与段之间 (每个换行后) 再空出
     * paragraphSpacing (dp) 高的 drawable 占位
     */
    public static void setParagraphSpacing(Context context, TextView textView, String content,
                                           int paragraphSpacing, int lineSpacingExtra, int drawableRes) {
        textView.setLineSpacing(DimenUtils.dpToPxInt(lineSpacingExtra), 1f);
        if (!content.contains("\n")) {
            textView.setText(content);
            return;
        }
        // Each "\n" becomes "\n\r", and the span covers the added "\r". For example, "ab\ncd"
        // becomes "ab\n\rcd", with a span over indices 3 to 4.
        String text = content.replace("\n", "\n\r");
        SpannableString span = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // One Drawable is shared by every span. Its pixel height raises the height of the line
        // each span starts.
        drawable.setBounds(0, 0, 1, DimenUtils.dpToPxInt(paragraphSpacing));
        // The next search starts at i + 2 to skip the pair just found.
        for (int i = text.indexOf("\n\r"); i >= 0; i = text.indexOf("\n\r", i + 2)) {
            span.setSpan(new ImageSpan(drawable), i + 1, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
