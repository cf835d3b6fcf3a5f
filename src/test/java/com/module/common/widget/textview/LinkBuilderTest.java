/*
 * Builds a TextView's text with LinkBuilder and checks the spans it leaves behind. Two occurrences
 * of one phrase must both be linked, and a link whose words never appear adds nothing. A
 * LinkMovementMethod must be set so the spans receive touches. Each span must carry the link's
 * click listener and its colour and underline settings.
 */
package com.module.common.widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every occurrence of a link's words becomes a clickable span that reports the words. */
@RunWith(RobolectricTestRunner.class)
public class LinkBuilderTest {

    @Test
    public void eachOccurrenceIsLinkedAndReportsItsText() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        List<String> clicked = new ArrayList<>();
        LinkBuilder.on(textView)
                .setText("Ask customer service, customer service answers")
                .addLink(new Link("customer service").setUnderlined(false).setTextColor(Color.RED)
                        .setOnClickListener(clicked::add))
                .addLink(new Link("nowhere"))
                .build();

        Spanned text = (Spanned) textView.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Two spans, not three: "nowhere" does not occur in the text, so that link adds none.
        assertEquals(2, spans.length);
        // Traced offsets: "Ask " is 4 characters, so the first occurrence starts at 4; adding
        // "customer service" (16) and ", " (2) gives 22 for the second.
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(22, text.getSpanStart(spans[1]));
        assertTrue(textView.getMovementMethod() instanceof LinkMovementMethod);

        // Clicking the second occurrence still reports the link's words, the same string for every
        // occurrence.
        spans[1].onClick(textView);
        assertEquals(1, clicked.size());
        assertEquals("customer service", clicked.get(0));

        TextPaint paint = new TextPaint();
        // Underline is switched on first so that the span turning it off in updateDrawState is
        // visible in the assertion.
        paint.setUnderlineText(true);
        spans[0].updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        assertFalse(paint.isUnderlineText());
    }
}
