/*
 * Draws a single row of days and turns taps into day clicks. Each cell shows its day number plus
 * either a festival title or its chinaDate_str text. setViewDate records the requested date,
 * resets today and the selection to the current date, and asks CalendarDataManager for that week's
 * days; the callback stores them, sets hasToday through markToday, and redraws. dispatchDraw
 * splits the width into seven cells of one row and drawDays paints them. A GestureDetector passes
 * single taps to onSingleTapUp, which maps the point to a cell and reports it to the
 * OnDayClickListener.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.util.Calendar;
import java.util.List;

public class WeekView extends RelativeLayout implements GestureDetector.OnGestureListener {

    private Context mContext;
    private Paint dayPaint;
    private Paint selectedPaint;
    private Paint festivalPaint;
    private Paint backgroundPaint;

    private GestureDetector mGestureDetector;
    /**
     * Selected date; setViewDate resets it to today and setSelectDate replaces it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Current date from Calendar with the month made 1-based, set in setViewDate.
     */
    private int todayDay;
    private int todayYear;
    private int todayMonth;

    private int horizontalPadding;
    private int padding;
    private int dayTopSpacing;
    private int festivalSpacing;
    private int chinaDateSpacing;
    private int dayTextSize;
    private int dayTextColor;
    private int selectedDayTextColor;

    private int festivalTextSize;
    private int festivalColor;
    private int firstFestivalColor;
    private int secondFestivalColor;
    private int selectedFestivalColor;

    private int cornerRadius;
    private int strokeWidth;

    /**
     * Cell size from dispatchDraw; it stays zero before the first draw, which onSingleTapUp
     * checks.
     */
    private float cellWidth;
    private float cellHeight;

    /**
     * Days of the requested week in display order; only the first seven are drawn.
     */
    private List<CnDayBean> days;
    private OnDayClickListener listener;

    /**
     * Date passed to setViewDate and returned by the getters; drawing works from the days list
     * instead.
     */
    private int viewYear;
    private int viewMonth;
    private int viewDay;

    /**
     * True when the loaded list contains today; cleared on each setViewDate and set by markToday
     * once data arrives.
     */
    private boolean hasToday;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mGestureDetector = new GestureDetector(mContext, this);
        initPaints();
    }

    /**
     * Loads dimensions and colours once. The horizontal margin and top padding come from the same
     * dimension, and the day's top spacing reuses the corner-radius dimension.
     */
    private void initPaints() {
        horizontalPadding = mContext.getResources().getDimensionPixelSize(R.dimen.main_content_margin);
        padding = mContext.getResources().getDimensionPixelSize(R.dimen.main_content_margin);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setAntiAlias(true);
        dayPaint.setFilterBitmap(true);
        dayPaint.setTextAlign(Paint.Align.LEFT);
        dayTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_number_little_size);
        dayTopSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_corner_aroundRadius);
        festivalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_festival_little_spacing);
        dayPaint.setTextSize(dayTextSize);
        dayTextColor = ContextCompat.getColor(mContext, R.color.c_cbcbcb);
        selectedDayTextColor = ContextCompat.getColor(mContext, R.color.c_ffffff);
        dayPaint.setColor(dayTextColor);

        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setTextAlign(Paint.Align.LEFT);
        festivalTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_festival_little_size);
        festivalPaint.setTextSize(festivalTextSize);
        festivalColor = ContextCompat.getColor(mContext, R.color.c_cbcbcb);
        selectedFestivalColor = ContextCompat.getColor(mContext, R.color.c_ffffff);
        firstFestivalColor = ContextCompat.getColor(mContext, R.color.c_1cbbb4);
        secondFestivalColor = ContextCompat.getColor(mContext, R.color.c_f36464);
        festivalPaint.setColor(dayTextColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ContextCompat.getColor(mContext, R.color.c_f7f7f7));

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(ContextCompat.getColor(mContext, R.color.week_view_selected));
        selectedPaint.setStrokeWidth(mContext.getResources().getDimensionPixelSize(R.dimen.main_content_margin));

        cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_corner_aroundRadius);
        strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.main_content_margin);

        chinaDateSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.calendar_chinadate_spacing);
    }

    /**
     * As in MonthView, per-character widths are added with a truncating int +=, so 10.6 and 10.6
     * give 20; a null text throws on length().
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

    /**
     * Paints the single row at padding below the top, taking cell i from days.get(i). An exception
     * is logged and stops the rest of the row; for example, a day with no festival title and a
     * null chinaDate_str throws inside measureTextWidth.
     */
    private void drawDays(Canvas canvas) {
        try {
            float cellTop = padding;
            for (int i = 0; i < 7; i++) {
                float cellLeft = horizontalPadding + i * cellWidth;
                if (i >= days.size()) {
                    return;
                }
                CnDayBean dayBean = days.get(i);
                // Entries with no day number leave their cell blank.
                if (dayBean.normalDate <= 0) {
                    continue;
                }
                boolean isSelectedDay = selectedYear == dayBean.normalYear && selectedMonth == dayBean.normalMonth
                        && selectedDay == dayBean.normalDate;
                // Today counts only while it is also selected, so once the selection moves
                // elsewhere, today draws like any other day with no box.
                boolean isToday = todayYear == dayBean.normalYear && todayMonth == dayBean.normalMonth && todayDay == dayBean.normalDate
                        && isSelectedDay;

                float startX, startY, stopX, stopY;
                // A selected today gets a filled box and any other selected day an outline; each
                // branch sets the shared paint's style because the previous cell may have changed
                // it. The box height follows cellWidth, not cellHeight.
                if (isToday) {
                    selectedPaint.setStyle(Paint.Style.FILL);
                    startX = cellLeft + strokeWidth;
                    startY = cellTop + strokeWidth;
                    stopX = cellLeft + cellWidth - strokeWidth;
                    stopY = cellTop + cellWidth;
                    canvas.drawRoundRect(startX, startY, stopX, stopY, cornerRadius, cornerRadius, selectedPaint);
                } else if (isSelectedDay) {
                    selectedPaint.setStyle(Paint.Style.STROKE);
                    startX = cellLeft + strokeWidth;
                    startY = cellTop + strokeWidth;
                    stopX = cellLeft + cellWidth - strokeWidth;
                    stopY = cellTop + cellWidth;
                    canvas.drawRoundRect(startX, startY, stopX, stopY, cornerRadius, cornerRadius, selectedPaint);
                }

                String text = String.valueOf(dayBean.normalDate);
                // Centred in its cell: cellWidth 100 and a text width of 24 put the number 38 px
                // right of cellLeft.
                float xAxis = (cellWidth - measureTextWidth(dayPaint, text)) * 1.0f / 2 + cellLeft;
                float yAxis = cellTop + dayTopSpacing + dayTextSize;
                dayPaint.setColor(isToday ? selectedDayTextColor : dayTextColor);
                festivalPaint.setColor(isToday ? selectedFestivalColor : festivalColor);
                canvas.drawText(text, xAxis, yAxis, dayPaint);


                // A festival title replaces the chinaDate_str text. FES_COLOR_IMPORTANT and
                // FES_COLOR_JQ titles keep their own colours even on a filled today box, while
                // other titles and the chinaDate_str text turn white there.
                if (!StringUtils.isNull(dayBean.festivalTitle)) {
                    if (dayBean.festivalColor == CnDayBean.FES_COLOR_IMPORTANT) {
                        festivalPaint.setColor(firstFestivalColor);
                    } else if (dayBean.festivalColor == CnDayBean.FES_COLOR_JQ) {
                        festivalPaint.setColor(secondFestivalColor);
                    } else {
                        festivalPaint.setColor(isToday ? selectedFestivalColor : festivalColor);
                    }
                    xAxis = cellLeft + ((cellWidth - measureTextWidth(festivalPaint, dayBean.festivalTitle)) * 1.0f / 2);
                    // The second line sits one festival text size plus festivalSpacing below the
                    // number's baseline, for titles and chinaDate_str alike.
                    yAxis = cellTop + dayTopSpacing + dayTextSize + festivalTextSize + festivalSpacing;
                    canvas.drawText(dayBean.festivalTitle, xAxis, yAxis, festivalPaint);
                } else {
                    xAxis = cellLeft + ((cellWidth - measureTextWidth(festivalPaint, dayBean.chinaDate_str)) * 1.0f / 2);
                    yAxis = cellTop + dayTopSpacing + dayTextSize + festivalTextSize + festivalSpacing;
                    festivalPaint.setColor(isToday ? selectedFestivalColor : festivalColor);
                    canvas.drawText(dayBean.chinaDate_str, xAxis, yAxis, festivalPaint);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Scans for an entry matching today's date and stops at the first hit; it only ever sets the
     * flag, which is why setViewDate clears it first.
     */
    private void markToday() {
        if (null == days || days.isEmpty()) {
            return;
        }
        for (CnDayBean day : days) {
            if (day.normalYear != todayYear || day.normalMonth != todayMonth || day.normalDate != todayDay) {
                continue;
            }
            hasToday = true;
            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first and the row paints over them; nothing is painted until days holds
        // data.
        super.dispatchDraw(canvas);
        if (null == days || days.isEmpty()) {
            return;
        }
        cellWidth = (getWidth() - horizontalPadding * 2) * 1.0f / 7;
        // The whole height minus top and bottom padding forms one row.
        cellHeight = (getHeight() - padding * 2) * 1.0f / 1;
        drawDays(canvas);
    }

    /**
     * Stores the date as given and redraws without reloading the list; the box appears only if
     * that date is in the list.
     */
    public void setSelectDate(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
        invalidate();
    }

    /**
     * Returns the first entry of the loaded list, or null before data arrives or when the list
     * came back empty.
     */
    public CnDayBean getFirstDayOfWeek() {
        if (days != null && !days.isEmpty()) {
            return days.get(0);
        }
        return null;
    }

    public int getViewDay() {
        return viewDay;
    }

    public int getViewMonth() {
        return viewMonth;
    }

    public int getViewYear() {
        return viewYear;
    }

    /**
     * Returning false does not stop later gestures, since onTouchEvent returns true and feeds
     * every event to the detector.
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
        // Before the first draw, or before data arrives, the tap is consumed without a click.
        if (cellWidth == 0 || cellHeight == 0 || days == null) {
            return true;
        }
        // 1-based column and row of the tapped cell, measured from the row's drawn left and top
        // edges
        int cols = (int) Math.ceil((x - horizontalPadding) / cellWidth);
        int rows = (int) Math.ceil((y - padding) / cellHeight);
        // Taps left of or above the row are dropped. A column past seven or a lower row gives an
        // index beyond the list when it holds seven days, and the size check drops it.
        if (cols <= 0 || rows <= 0) {
            return true;
        }
        // Row-major like the drawing: column 3 of row 1 gives index 3, which is days.get(2).
        int index = cols + (rows - 1) * 7;
        if (index >= 1 && index <= days.size() && null != listener) {
            CnDayBean day = days.get(index - 1);
            listener.onDayClick(this, day);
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
        // All events go to the detector, and true keeps the gesture coming to this view; the
        // detector's own result is not used.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public void setViewActListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call resets the selection to today and hasToday to false, so call setSelectDate
     * afterwards to select a different day. The old list stays in place until the callback runs,
     * and a null or empty answer is stored without a redraw.
     */
    public void setViewDate(final int vYear, final int vMonth, final int vDay) {
        this.viewYear = vYear;
        this.viewMonth = vMonth;
        this.viewDay = vDay;
        Calendar calendar = Calendar.getInstance();
        this.todayYear = calendar.get(Calendar.YEAR);
        this.todayMonth = calendar.get(Calendar.MONTH) + 1;
        this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.selectedYear = todayYear;
        this.selectedMonth = todayMonth;
        this.selectedDay = todayDay;
        hasToday = false;
        CalendarDataManager.getInstance().requestWeekDays(vYear, vMonth, vDay, data -> {
            WeekView.this.days = data;
            if (null != days && !days.isEmpty()) {
                markToday();
                invalidate();
            }
        });

    }

    /**
     * Meaningful only after the day request has answered; before that it reports false.
     */
    public boolean hasToday() {
        return hasToday;
    }

    /**
     * Called from onSingleTapUp with the tapped entry; unlike drawing, taps are not filtered by
     * day number.
     */
    public static interface OnDayClickListener {
        public void onDayClick(WeekView weekView, CnDayBean day);
    }

    public void onDestroy() {

    }
}
