/*
 * Builds a vertical, top-centred column of white text lines from one string split on '&'. Each
 * call to setTexts replaces all the children, and setTextView does the same with a fixed size
 * taken from a resource.
 */
package cn.lannenia.calendar.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.util.StringUtils;

/**
 * @desc 横向多行文字显示view
 */
public class HorMultiLineTxtView extends LinearLayout{

    private final Context mContext;

    public HorMultiLineTxtView(Context context) {
        this(context, null);
    }

    public HorMultiLineTxtView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorMultiLineTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 设置文字标签，文字用&分割来显示
     */
    public void setTexts(String value,float size) {
        // Old lines go first, so a value that StringUtils.isNull accepts leaves the column empty.
        removeAllViews();
        if (StringUtils.isNull(value)) {
            return;
        }
        // split drops trailing empty pieces, so "a&b&" gives two pieces.
        String[] strTxts = value.split("&");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.space_3);
        if (strTxts.length > 0) {
            // Pieces are added last first, so "a&b&c" shows c at the top and a at the bottom. The
            // single LayoutParams is shared by every line, each with a space_3 gap below.
            for (int i = strTxts.length - 1; i >= 0; i--) {
                TextView view = new TextView(mContext);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.c_ffffff));
                view.setTypeface(FontHelper.getTypeface(mContext));
                view.setText(strTxts[i].trim());
                // size is in pixels, which is why setTextView passes getDimensionPixelSize.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                addView(view, lp);
            }
        }
    }

    public void setTextView(String value) {
        setTexts(value, mContext.getResources().getDimensionPixelSize(R.dimen.font_size_10));
    }
}
