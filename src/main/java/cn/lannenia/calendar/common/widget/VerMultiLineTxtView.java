/*
 * Lays text out as vertical columns. value is cut at each "&", each piece is cut again into chunks
 * of at most perColumn characters, and every chunk becomes a PlumbTextView in this horizontal,
 * right-aligned row. Each call first removes the old columns, so it can be called again with new
 * text.
 */
package cn.lannenia.calendar.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.util.StringUtils;

/**
 * @desc 竖向多行文字显示view: the vertical twin of HorMultiLineTxtView. Segments split by "&"
 * become columns read right to left; a segment taller than the maximum height wraps into further
 * columns.
 */
public class VerMultiLineTxtView extends LinearLayout {

    private final Context mContext;

    public VerMultiLineTxtView(Context context) {
        this(context, null);
    }

    public VerMultiLineTxtView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerMultiLineTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP | Gravity.RIGHT);
    }

    /**
     * Columns at most maxHeight px tall.
     */
    public void setMultiLineText(String value, int maxHeight) {
        removeAllViews();
        if (StringUtils.isNull(value)) {
            return;
        }
        float textSize = mContext.getResources().getDimensionPixelSize(R.dimen.font_size_10);
        // Each character takes about one line of the text size plus spacing.
        int perColumn = maxHeight > 0 ? Math.max(1, (int) (maxHeight / (textSize * 1.2f))) : Integer.MAX_VALUE;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every column, and its left margin spaces each
        // column from the one before it.
        lp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.space_3);
        // Columns are added last to first, so the first segment ends up rightmost.
        String[] segments = value.split("&");
        // split drops trailing empty pieces, and an empty inner piece gives 0 columns and no view.
        for (int i = segments.length - 1; i >= 0; i--) {
            String segment = segments[i].trim();
            // Ceiling division in long, so a perColumn of Integer.MAX_VALUE cannot overflow; a
            // 12-character segment with perColumn 5 gives 3 columns.
            int columns = (int) ((segment.length() + (long) perColumn - 1) / perColumn);
            // Chunks are added last to first (starts 10, 5, 0 in that example), so within a
            // segment the first chunk also ends up rightmost.
            for (int c = columns - 1; c >= 0; c--) {
                int start = c * perColumn;
                PlumbTextView view = new PlumbTextView(mContext);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.c_ffffff));
                view.setTypeface(FontHelper.getTypeface(mContext));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                view.setText(segment.substring(start, Math.min(segment.length(), start + perColumn)));
                addView(view, lp);
            }
        }
    }

    public void setTextView(String value) {
        setMultiLineText(value, 0);
    }
}
