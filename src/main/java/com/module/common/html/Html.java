package com.module.common.html;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * HTML 文字转 Spanned (系统 Html, 旧版换行规则)
 */
public class Html {

    public static Spanned fromHtml(String source) {
        // Legacy mode separates block elements such as paragraphs with blank lines.
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
