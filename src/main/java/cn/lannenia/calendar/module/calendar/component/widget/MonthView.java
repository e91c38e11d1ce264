/*
 * Draws one month as a grid of day cells and turns taps into day clicks. setViewDate fixes the
 * month shown, resets today and the selection to the current date, and asks CalendarDataManager
 * for that month's day list; the callback stores the list and redraws. dispatchDraw sizes seven
 * columns and one row per started group of seven days, and drawWeek paints each cell with its box,
 * day number, festival title and rest or work flag. Touches go through a GestureDetector, so
 * single taps reach onSingleTapUp, which maps the point back to a cell and reports it to the
 * OnDayClickListener.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.util.Calendar;
import java.util.List;

public class MonthView extends RelativeLayout implements GestureDetector.OnGestureListener {

    private Context mContext;
    private Paint dayPaint;
    private Paint selectedPaint;
    private Paint festivalPaint;
    private Paint flagPaint;

    private GestureDetector mGestureDetector;
    /**
     * Selected date, drawn as a box; setViewDate resets it to today and setSelectDate replaces it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Year and month this page shows; list entries from other months are drawn dimmed.
     */
    private int viewYear;
    private int viewMonth;

    /**
     * Current date, read from Calendar in setViewDate with the month made 1-based.
     */
    private int todayDay;
    private int todayYear;
    private int todayMonth;

    private int horizontalPadding;
    private int padding;
    private int dayTopSpacing;
    private int festivalSpacing;
    private int dayTextSize;
    private int dayTextColor;
    private int selectedDayTextColor;

    private int festivalTextSize;
    private int festivalColor;
    private int selectedFestivalColor;
    private int specialFestivalColor;

    private int cornerRadius;
    private int strokeWidth;

    private int workFlagColor;
    private int restFlagColor;
    private String workText;
    private String restText;

    /**
     * Cell size in pixels, computed in dispatchDraw; it stays zero until the first draw, which
     * onSingleTapUp checks before mapping a tap.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * Day list from CalendarDataManager in row-major order, seven per row; null until the request
     * in setViewDate answers.
     */
    private List<CnDayBean> days;
    private OnDayClickListener listener;

    public MonthView(Context context) {
        super(context);
        this.mContext = context;
        mGestureDetector = new GestureDetector(mContext, this);
        initPaints();
    }

    /**
     * Reads dimensions, colours and strings from resources once per view; the day and festival
     * paint colours set here are overwritten per cell in drawWeek.
     */
    private void initPaints() {
        horizontalPadding = mContext.getResources().getDimensionPixelSize(R.dimen.main_small_margin);
        padding = mContext.getResources().getDimensionPixelSize(R.dimen.main_content_margin);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setAntiAlias(true);
        dayPaint.setFilterBitmap(true);
        dayPaint.setTextAlign(Paint.Align.LEFT);
        dayPaint.setTypeface(FontHelper.getTypeface(mContext));
        dayTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_number_size);
        dayTopSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_day_top_spacing);
        festivalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_festival_spacing);
        dayPaint.setTextSize(dayTextSize);
        dayTextColor = ContextCompat.getColor(mContext, R.color.c_cbcbcb);
        selectedDayTextColor = ContextCompat.getColor(mContext, R.color.c_ffffff);
        dayPaint.setColor(dayTextColor);

        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setTextAlign(Paint.Align.LEFT);
        festivalTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_festival_size);
        festivalPaint.setTextSize(festivalTextSize);
        festivalColor = ContextCompat.getColor(mContext, R.color.c_868686);
        selectedFestivalColor = ContextCompat.getColor(mContext, R.color.c_ffffff);
        specialFestivalColor = ContextCompat.getColor(mContext, R.color.c_f56a7f);
        festivalPaint.setColor(dayTextColor);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(ContextCompat.getColor(mContext, R.color.c_f56a7f));
        selectedPaint.setStrokeWidth(mContext.getResources().getDimensionPixelSize(R.dimen.main_content_margin));

        flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flagPaint.setAntiAlias(true);
        flagPaint.setFilterBitmap(true);
        flagPaint.setTextAlign(Paint.Align.LEFT);
        flagPaint.setTypeface(FontHelper.getTypeface(mContext));
        flagPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.calendar_festival_rest_size));
        workFlagColor = ContextCompat.getColor(mContext, R.color.c_f56a7f);
        restFlagColor = ContextCompat.getColor(mContext, R.color.c_52bb52);
        workText = mContext.getString(R.string.calendar_day_work);
        restText = mContext.getString(R.string.calendar_day_rest);

        cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_corner_aroundRadius);
        strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.main_content_margin);
    }

    /**
     * Paints row weekRow, taking cells from days at weekRow * 7 + column. Rows start padding * 2
     * below the top, so row 1 with cellHeight 120 and padding 8 begins at y 136. An exception is
     * logged and ends only this row, because dispatchDraw calls this once per row.
     */
    private void drawWeek(int weekRow, Canvas canvas) {
        try {
            float cellTop = padding * 2 + weekRow * cellHeight;
            for (int i = 0; i < 7; i++) {
                int index = weekRow * 7 + i;
                float cellLeft = horizontalPadding + i * cellWidth;
                // A short last row stops at the end of the list.
                if (index >= days.size()) {
                    return;
                }
                CnDayBean dayBean = days.get(index);
                // Cells with no day number, or with a year outside 1901 to 2100, are left blank.
                if (dayBean.normalDate <= 0 || dayBean.normalYear > 2100 || dayBean.normalYear < 1901) {
                    continue;
                }
                boolean isInViewMonth = viewYear == dayBean.normalYear && viewMonth == dayBean.normalMonth;
                boolean isSelectedDay = selectedYear == dayBean.normalYear && selectedMonth == dayBean.normalMonth
                        && selectedDay == dayBean.normalDate;
                boolean isToday = todayYear == dayBean.normalYear && todayMonth == dayBean.normalMonth && todayDay == dayBean.normalDate;

                float startX, startY, stopX, stopY;
                // Today gets a filled box, solid when it is also selected and at alpha 64
                // otherwise; any other selected day gets a solid outline. Both branches set style
                // and alpha because the shared paint keeps whatever the previous cell left.
                if (isToday) {
                    selectedPaint.setAlpha(isSelectedDay ? 255 : 64);
                    selectedPaint.setStyle(Paint.Style.FILL);
                    startX = cellLeft + strokeWidth;
                    startY = cellTop + strokeWidth;
                    stopX = cellLeft + cellWidth - strokeWidth;
                    // The box bottom is measured with cellWidth, so its height follows the column
                    // width rather than cellHeight.
                    stopY = cellTop + cellWidth;
                    canvas.drawRoundRect(startX, startY, stopX, stopY, cornerRadius, cornerRadius, selectedPaint);
                } else if (isSelectedDay) {
                    selectedPaint.setAlpha(255);
                    selectedPaint.setStyle(Paint.Style.STROKE);
                    startX = cellLeft + strokeWidth;
                    startY = cellTop + strokeWidth;
                    stopX = cellLeft + cellWidth - strokeWidth;
                    stopY = cellTop + cellWidth;
                    canvas.drawRoundRect(startX, startY, stopX, stopY, cornerRadius, cornerRadius, selectedPaint);
                }
                String text = String.valueOf(dayBean.normalDate);
                // Centres the number in its cell: with cellWidth 100 and a text width of 30, it
                // starts 35 px right of cellLeft; the baseline sits dayTextSize below the top
                // spacing.
                float xAxis = (cellWidth - measureTextWidth(dayPaint, text)) * 1.0f / 2 + cellLeft;
                float yAxis = cellTop + dayTopSpacing + dayTextSize;
                dayPaint.setColor(isToday ? selectedDayTextColor : dayTextColor);
                // Days outside the shown month draw at alpha 64 unless they are today.
                dayPaint.setAlpha(isToday || isInViewMonth ? 255 : 64);
                canvas.drawText(text, xAxis, yAxis, dayPaint);

                if (!StringUtils.isNull(dayBean.festivalTitle)) {
                    // Today's title is white on its filled box; FES_COLOR_IMPORTANT and
                    // FES_COLOR_JQ titles take the highlight colour, and all others take the plain
                    // festival colour.
                    if (isToday) {
                        festivalPaint.setColor(selectedFestivalColor);
                    } else if (dayBean.festivalColor == CnDayBean.FES_COLOR_IMPORTANT || dayBean.festivalColor == CnDayBean.FES_COLOR_JQ) {
                        festivalPaint.setColor(specialFestivalColor);
                    } else {
                        festivalPaint.setColor(festivalColor);
                    }
                    festivalPaint.setAlpha(isToday || isInViewMonth ? 255 : 64);
                    xAxis = (cellWidth - measureTextWidth(festivalPaint, dayBean.festivalTitle)) * 1.0f / 2 + cellLeft;
                    // The title baseline lies one festival text size plus festivalSpacing below
                    // the number's baseline.
                    yAxis = cellTop + dayTopSpacing + dayTextSize + festivalTextSize + festivalSpacing;
                    canvas.drawText(dayBean.festivalTitle, xAxis, yAxis, festivalPaint);
                }

                // Flags sit near the cell's top right, horizontalPadding * 3 from the right edge
                // and padding * 6 below the top. FES_FANG_JIA shows the rest text in the rest
                // colour, FES_JIA_BAN the work text, and any other value draws nothing. Flags dim
                // outside the shown month even when the day is today.
                if (dayBean.isOpenFesFlag()) {
                    if (dayBean.openFestivalFlag == CnDayBean.FES_FANG_JIA) {
                        flagPaint.setColor(restFlagColor);
                        flagPaint.setAlpha(isInViewMonth ? 255 : 64);
                        canvas.drawText(restText, cellLeft + cellWidth -
                                horizontalPadding * 3, cellTop + padding * 6, flagPaint);
                    } else if (dayBean.openFestivalFlag == CnDayBean.FES_JIA_BAN) {
                        flagPaint.setColor(workFlagColor);
                        flagPaint.setAlpha(isInViewMonth ? 255 : 64);
                        canvas.drawText(workText, cellLeft + cellWidth -
                                horizontalPadding * 3, cellTop + padding * 6, flagPaint);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Sums per-character widths from Paint.getTextWidths; the compound += truncates to int at each
     * step, so widths 10.6 and 10.6 give 10 and then 20. An empty string gives 0.
     */
    private int measureTextWidth(Paint paint, String text) {
        int width = 0;
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        for (float f : widths) {
            width += f;
        }
        return width;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the grid paints over them; nothing is painted while days is
        // null or empty.
        super.dispatchDraw(canvas);
        if (null == days || days.isEmpty()) {
            return;
        }
        // Rows are the list size divided by seven, rounded up: 35 days give 5 rows and 36 give 6.
        int weekCount = days.size() / 7 + (days.size() % 7 == 0 ? 0 : 1);
        if (weekCount <= 0) {
            return;
        }
        // Cell size is recomputed on every draw from the current size minus the margins, so a
        // resize takes effect on the next frame.
        cellWidth = (getWidth() - horizontalPadding * 2) * 1.0f / 7;
        cellHeight = (getHeight() - padding * 2) * 1.0f / weekCount;
        for (int i = 0; i < weekCount; i++) {
            drawWeek(i, canvas);
        }
    }

    /**
     * Stores the date as given and redraws; the day list is not reloaded.
     */
    public void setSelectDate(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        invalidate();
    }

    public int getSelectDay() {
        return this.selectedDay;
    }

    public int getSelectMonth() {
        return this.selectedMonth;
    }

    public int getSelectYear() {
        return this.selectedYear;
    }

    public int getViewMonth() {
        return viewMonth;
    }

    public int getViewYear() {
        return viewYear;
    }

    /**
     * Returning false here does not stop later gestures, because onTouchEvent returns true and
     * feeds every event to the detector itself.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Before the first draw, or before data arrives, the tap is consumed with no click.
        if (cellWidth == 0 || cellHeight == 0 || days == null) {
            return true;
        }
        // 1-based column and row of the tapped cell, measured from the grid's drawn left and top
        // edges; a tap in the margins beside the grid gives column 0 or 8 and is ignored.
        int cols = (int) Math.ceil((x - horizontalPadding) / cellWidth);
        int rows = (int) Math.ceil((y - padding * 2) / cellHeight);
        // Taps above the grid give row 0 or less and are dropped; rows below the last are caught
        // by the size check next.
        if (cols <= 0 || cols > 7 || rows <= 0) {
            return true;
        }
        // Row-major, 1-based: with cellWidth 100, x 250 past the left margin gives column 3, and
        // in row 2 the index is 3 + 7 = 10, which is days.get(9).
        int index = cols + (rows - 1) * 7;
        if (index >= 1 && index <= days.size() && null != listener) {
            CnDayBean dayBean = days.get(index - 1);
            // Cells outside 1901 to 2100 are drawn blank, so taps on them report nothing.
            if (dayBean.normalYear > 2100 || dayBean.normalYear < 1901) {
                return false;
            }
            listener.onDayClick(this, dayBean);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector, and true is returned so the view keeps receiving the
        // rest of each gesture; the detector's result and this callback's return values go unused.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The listener may be null, in which case taps do nothing.
     */
    public void setViewActListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call resets the selection to today, so to keep another day selected, call setSelectDate
     * afterwards.
     */
    public void setViewDate(final int vYear, final int vMonth) {
        this.viewYear = vYear;
        this.viewMonth = vMonth;
        Calendar calendar = Calendar.getInstance();
        this.todayYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the +1 to match the 1-based months compared in
        // drawWeek.
        this.todayMonth = calendar.get(Calendar.MONTH) + 1;
        this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);

        this.selectedYear = todayYear;
        this.selectedMonth = todayMonth;
        this.selectedDay = todayDay;
        // Days arrive through this callback, and until then the previous list stays in place. A
        // null or empty result is still stored but triggers no redraw.
        CalendarDataManager.getInstance().requestMonth(viewYear, viewMonth, data -> {
            MonthView.this.days = data;
            if (null != days && !days.isEmpty()) {
                invalidate();
            }
        });

    }

    /**
     * Called from onSingleTapUp with the tapped cell's day, only for years 1901 to 2100.
     */
    public static interface OnDayClickListener {
        public void onDayClick(MonthView view, CnDayBean dayBean);
    }

    public void onDestroy() {

    }
}
