/*
 * Accumulates text in one SpannableStringBuilder. append records where the newest part starts, so
 * the colour and click setters span exactly that part. create returns the builder itself, so later
 * calls still change text already handed out.
 */
package cn.lannenia.calendar.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text part by part: setForegroundColor and setClickSpan style the part appended
 * last.
 */
public class SpanTextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private int lastStart;

    /**
     * Read when appendHighlight runs, so set it first; spans already created keep their colour.
     */
    private int highlightColor;

    public SpanTextBuilder append(CharSequence text) {
        lastStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpanTextBuilder setForegroundColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanTextBuilder setClickSpan(ClickableSpan span) {
        builder.setSpan(span, lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanTextBuilder setHighlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    /**
     * Appends text with every occurrence of keyword in the highlight colour.
     */
    public SpanTextBuilder appendHighlight(String text, String keyword) {
        if (text == null) {
            return this;
        }
        int start = builder.length();
        // append also moves lastStart, so a later setForegroundColor covers the whole highlighted
        // text.
        append(text);
        if (keyword != null && keyword.length() > 0) {
            int index = text.indexOf(keyword);
            while (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(highlightColor), start + index,
                        start + index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match. Example: "abab" with keyword "ab", after 3
                // existing characters, gives spans 3–5 and 5–7; "aa" in "aaa" is coloured only
                // once.
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        return this;
    }

    public CharSequence create() {
        return builder;
    }
}
