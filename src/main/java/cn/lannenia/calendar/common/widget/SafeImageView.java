/*
 * Wraps the normal ImageView drawing so any RuntimeException is caught, its message logged and
 * that draw pass ended. The error is not rethrown, so the next invalidate draws again.
 */
package cn.lannenia.calendar.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.logger.Logger;

/**
 * ImageView that skips a frame instead of crashing when its bitmap cannot be drawn (e.g. a
 * recycled bitmap).
 */
public class SafeImageView extends ImageView {

    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // Only the message is logged, not the stack trace.
            Logger.e("SafeImageView draw error: " + e.getMessage());
        }
    }
}
