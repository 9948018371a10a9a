package com.fenlazo.finder.android.core.util;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A link drawn in a given color without underline, which passes its click to another span.
 */
public class URLSpanNoUnderline extends ClickableSpan {

    private final ClickableSpan target;
    private final int color;

    /**
     * Private, so instances come only from spanText.
     */
    private URLSpanNoUnderline(ClickableSpan target, int color) {
        this.target = target;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        target.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The given color replaces the theme's link color, and the underline is turned off.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    /**
     * Sets the text on the view with each part in square brackets made a link: the n-th bracketed
     * part runs linkSpans[n] (a part without a span stays plain text); the brackets are dropped.
     * For example "Read the [Privacy Policy] and [Terms]." with two spans. The view's text is
     * left as an editable SpannableStringBuilder, so more spans can be added to it.
     *
     * @param movementMethod how the view handles taps on the links; null for LinkMovementMethod
     */
    public static void spanText(TextView view, String text, @Nullable MovementMethod movementMethod, Activity activity,
                                ClickableSpan[] linkSpans, int linkColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int link = 0;
        int position = 0;
        int open = text.indexOf('[');
        // The search for ']' starts at the '[', so a ']' before any '[' stays plain text.
        int close = open < 0 ? -1 : text.indexOf(']', open);
        // Runs only while a '[' has a later ']'. An unmatched '[' ends the loop, and the rest is
        // appended as is. A second '[' inside brackets stays in the link text.
        while (close > open) {
            builder.append(text, position, open);
            // The span starts after the preceding plain text, so it covers only the bracketed
            // words. For example, "Read the [Privacy Policy] and [Terms]." gives spans 9-23 and
            // 28-33 in a 34-character text.
            int start = builder.length();
            builder.append(text, open + 1, close);
            if (link < linkSpans.length) {
                // With exclusive edges, text typed next to a link does not join it.
                builder.setSpan(new URLSpanNoUnderline(linkSpans[link], linkColor), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Counts every bracketed part, even one without a span, so the n-th part always pairs
            // with linkSpans[n].
            link++;
            position = close + 1;
            open = text.indexOf('[', position);
            close = open < 0 ? -1 : text.indexOf(']', open);
        }
        builder.append(text, position, text.length());
        // ClickableSpans get taps only through a movement method such as LinkMovementMethod.
        view.setMovementMethod(movementMethod != null ? movementMethod : LinkMovementMethod.getInstance());
        view.setText(builder, TextView.BufferType.EDITABLE);
    }
}
