/*
 * A text span that takes up a fixed width and draws nothing, so it shows as blank space inside
 * styled text.
 */
package cn.lannenia.calendar.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * @des Redefined ReplacementSpan as a margin
 */
class MarginReplacementSpan extends ReplacementSpan {

    private final int margin;

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // The width is only the margin given to the constructor. Text, range and paint are
        // ignored, and fm is left untouched, so the line height follows the surrounding text.
        return margin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Make invisible as a margin
    }

    MarginReplacementSpan(int margin) {
        this.margin = margin;
    }
}
