/*
 * Routes every setText call through toVertical, so the text stored and shown is the rewritten
 * one-character-per-line string rather than what the caller passed.
 */
package cn.lannenia.calendar.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that writes its text top to bottom, one character per line.
 */
public class PlumbTextView extends TextView {

    public PlumbTextView(Context context) {
        this(context, null);
    }

    public PlumbTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlumbTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spans on the given text are dropped, because toVertical returns a plain String.
        super.setText(toVertical(text), type);
    }

    /**
     * Existing newlines are removed and one is put between each pair of remaining characters.
     * Example: "ab", a newline, then "c" becomes a, b and c on three lines; null gives an empty
     * string.
     */
    static String toVertical(CharSequence text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                continue;
            }
            // Checking the builder, not i, keeps a separator from leading when the text starts
            // with a newline.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
