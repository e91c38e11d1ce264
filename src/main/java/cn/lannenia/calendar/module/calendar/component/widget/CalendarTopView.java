/*
 * Draws the row of seven weekday names above the month grid, one name centred in each seventh of
 * the view's width. The paint is built once in init from dimension and colour resources, and its
 * font metrics are cached there for computing the text baseline. setWeekFirstDay picks whether the
 * row starts on Sunday or Monday and redraws only when the value changes.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.calendar.R;

/**
 * 日历页面顶部星期显示控件
 */

public class CalendarTopView extends View {
    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;
    /**
     * 0:星期天为第一天，1：星期一为第一天
     */
    private int weekFirstDay = 0;
    /**
     * Kept for resource lookups in init and onDraw.
     */
    private Context mContext;

    public CalendarTopView(Context context) {
        this(context, null);
    }

    /**
     * Must run after mContext is set, since it reads resources from it.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.calendar_top_week_txt_size));
        paint.setColor(ContextCompat.getColor(mContext, R.color.color_top_week_day));
        // Metrics are read after the text size is set so they match the drawn size; setting the
        // size later would leave them stale.
        fontMetrics = paint.getFontMetricsInt();
        // Centre alignment makes the x passed to drawText the middle of the text, so each name can
        // use its column's centerX.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only src.bottom, the measured height, is used, to anchor the baseline.
        Rect src = new Rect(getLeft(), getPaddingTop(), getRight(), getMeasuredHeight());
        // 屏幕被分成7分
        final int stepSize = getMeasuredWidth() / 7;
        // Subtracting the font's bottom extent lifts the baseline so descenders stay inside the
        // view.
        final int baseY = src.bottom - fontMetrics.bottom;
        // Only centerX of each column rect is used, so the vertical bounds of these rects have no
        // effect on drawing.
        Rect column1 = new Rect(0, getPaddingTop(), stepSize, getBottom());
        Rect column2 = new Rect(stepSize, getPaddingTop(), stepSize * 2, getBottom());
        Rect column3 = new Rect(stepSize * 2, getPaddingTop(), stepSize * 3, getBottom());
        Rect column4 = new Rect(stepSize * 3, getPaddingTop(), stepSize * 4, getBottom());
        Rect column5 = new Rect(stepSize * 4, getPaddingTop(), stepSize * 5, getBottom());
        Rect column6 = new Rect(stepSize * 5, getPaddingTop(), stepSize * 6, getBottom());
        Rect column7 = new Rect(stepSize * 6, getPaddingTop(), stepSize * 7, getBottom());
        // Any value other than 0 gives the Monday-first order.
        if (weekFirstDay == 0) {
            canvas.drawText(mContext.getResources().getString(R.string.sunday), column1.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.monday), column2.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.tuesday), column3.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.wednesday), column4.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.thursday), column5.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.friday), column6.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.saturday), column7.centerX(), baseY, paint);
        } else {
            // 以周一为第一天开始时
            canvas.drawText(mContext.getResources().getString(R.string.monday), column1.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.tuesday), column2.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.wednesday), column3.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.thursday), column4.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.friday), column5.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.saturday), column6.centerX(), baseY, paint);
            canvas.drawText(mContext.getResources().getString(R.string.sunday), column7.centerX(), baseY, paint);
        }
    }

    /**
     * Redraws only on an actual change; repeated calls with the same value do nothing.
     */
    public void setWeekFirstDay(int weekFirstDay) {
        if (this.weekFirstDay != weekFirstDay) {
            this.weekFirstDay = weekFirstDay;
            invalidate();
        }
    }

    public CalendarTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * mContext is assigned before init because init reads resources through it.
     */
    public CalendarTopView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        this.mContext = context;
        init();
    }
}
