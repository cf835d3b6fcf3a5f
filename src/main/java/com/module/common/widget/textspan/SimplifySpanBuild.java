/*
 * Builds one styled string by appending label units, each carrying its own span over exactly the
 * characters it added.
 */
package com.module.common.widget.textspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.module.common.widget.textspan.unit.SpecialLabelUnit;

/**
 * 拼接带样式的文字片段
 */
public class SimplifySpanBuild {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimplifySpanBuild append(SpecialLabelUnit unit) {
        int start = builder.length();
        builder.append(unit.getText());
        // Exclusive on both ends, so text appended later does not extend the previous span.
        builder.setSpan(unit.createSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
