/*
 * Combines the month pager with a title, a jump-to-today button and a line for either festivals or
 * date details into the calendar's month screen. Day selections come back from CalendarMonthView
 * through onDaySelected, which records the bean, toggles the today button and calls
 * refreshDayInfo. refreshDayInfo forwards the day to the DayChangeListener and shows either
 * festival chips or a week, weekday and relative-day summary. The today fields are only filled by
 * resetToToday, and both the today button and the relative-day text compare against them, so that
 * method should run before relying on either.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.common.utils.CalendarUtils;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.module.calendar.component.dialog.DatePickerDialog;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.module.calendar.ui.FestivalDetailActivity;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;

import java.util.Calendar;
import java.util.List;

/**
 * 日历主页面
 *
 */

public class CalendarView extends WeAdConstraintLayout implements CalendarMonthView.MonthViewListener {
    @BindView(R.id.calendar_date_info_txt)
    TextView mCalendarDateInfoTxt;
    @BindView(R.id.calendar_jump_today_txt)
    ImageView mCalendarJumpTodayTxt;
    @BindView(R.id.calendar_fes_layout)
    LinearLayout mCalendarFesLayout;
    @BindView(R.id.calendar_main_view)
    CalendarMonthView mCalendarMonthView;
    @BindView(R.id.calendar_month_title_txt)
    TextView mCalendarMonthTxt;
    /**
     * Stay 0 until resetToToday runs; the jump-to-today button and the relative-day text both read
     * them.
     */
    int todayYear;
    int todayMonth;
    int todayDay;

    private Context mContext;
    /**
     * Last selected day; the date picker opens on it and does nothing while it is null.
     */
    private CnDayBean selectedBean;
    private DayChangeListener changeListener;
    /**
     * Created on first use and kept, so later openings reuse the same dialog and listener.
     */
    private DatePickerDialog datePickerDialog;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_month_calendar_view, this, true);
        // The layout must be inflated and bound before the month view's listener is set, as
        // mCalendarMonthView is a bound field.
        ButterKnife.bind(this, view);
        mCalendarMonthView.setChangeListener(this);
        bind(-101L, 2,"task","month_calendar");
    }

    /**
     * Opens only after some day has been selected, and casts the context to Activity, so the view
     * must sit in an Activity context.
     */
    private void showDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(mContext);
            datePickerDialog.setListener(new CalendarDialogListener(this));
        }
        if (null != selectedBean) {
            datePickerDialog.initDate(true, selectedBean.normalYear, selectedBean.normalMonth, selectedBean.normalDate, 0);
            datePickerDialog.showIfAlive((Activity) mContext);
        }
    }

    /**
     * Builds the text as week of year, then short weekday name, then, for days other than today, a
     * before or after day count from the format resources.
     */
    private void showDateInfo(CnDayBean dayBean) {
        int selectWeekOfYear = getWeekOfYear(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate);
        StringBuilder dateInfoBuilder = new StringBuilder();
        dateInfoBuilder.append(mContext.getString(R.string.config_month_of_year, String.valueOf(selectWeekOfYear)));
        dateInfoBuilder.append(" ");
        dateInfoBuilder.append(CalendarUtils.getShortWeekdayName(mContext, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate, true));
        dateInfoBuilder.append(" ");
        // The relative part is skipped when the selected day equals the stored today.
        if (todayYear != dayBean.normalYear || todayMonth != dayBean.normalMonth || todayDay != dayBean.normalDate) {
            // Both times come from the same instance, so the time-of-day fields left by set are
            // identical and the difference covers only the dates.
            Calendar dateToDay = Calendar.getInstance();
            dateToDay.set(todayYear, todayMonth - 1, todayDay);
            long dateTodayTime = dateToDay.getTimeInMillis();
            dateToDay.set(dayBean.normalYear, dayBean.normalMonth - 1, dayBean.normalDate);
            long selectTime = dateToDay.getTimeInMillis();
            // Both branches pass the later time first, so the count is taken the same way
            // whichever side of today the day lies.
            if (selectTime > dateTodayTime) {
                int between = DateUtils.daysBetween(selectTime, dateTodayTime);
                if (between != 0) {
                    dateInfoBuilder.append(mContext.getString(R.string.config_after_day, String.valueOf(between)));
                }
            } else {
                int between = DateUtils.daysBetween(dateTodayTime, selectTime);
                if (between != 0) {
                    dateInfoBuilder.append(mContext.getString(R.string.config_before_day, String.valueOf(between)));
                }
            }
        }
        mCalendarDateInfoTxt.setText(dateInfoBuilder.toString());
    }

    private void showFestivals(List<Festival> festivals) {
        // An empty list returns before clearing, leaving the previous chips; refreshDayInfo only
        // calls this with a non-empty list.
        if (festivals == null || festivals.isEmpty()) {
            return;
        }
        // 清空以前的节日
        mCalendarFesLayout.removeAllViews();
        for (Festival festival : festivals) {
            // Inflated with no parent, so the layout params are set explicitly when the chip is
            // added below.
            TextView festivalText = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_calendar_festival_item, null);
            festivalText.setText(festival.name);
            // The lambda captures this loop's festival, so each chip opens its own festival's
            // details.
            festivalText.setOnClickListener(view -> FestivalDetailActivity.start(mContext, festival.name,
                    String.valueOf(festival.fesType), "month_calendar"));
            mCalendarFesLayout.addView(festivalText, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The listener is told first, then exactly one of the date line and the festival row is made
     * visible and filled.
     */
    private void refreshDayInfo(CnDayBean dayBean) {
        if (null != changeListener) {
            changeListener.onDayChanged(dayBean);
        }
        List<Festival> festivals = CalendarDataManager.getInstance().getDayFestivals(dayBean);
        if (festivals == null || festivals.isEmpty()) {
            mCalendarDateInfoTxt.setVisibility(VISIBLE);
            mCalendarFesLayout.setVisibility(GONE);
            showDateInfo(dayBean);
        } else {
            mCalendarDateInfoTxt.setVisibility(GONE);
            mCalendarFesLayout.setVisibility(VISIBLE);
            showFestivals(festivals);
        }
    }

    /**
     * With Sunday as first day and one minimal day, the week holding January 1 is week 1; any
     * exception yields 0.
     */
    private int getWeekOfYear(int year, int month, int date) {
        int weekOfYear = 0;
        try {
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
            dayCalendar.setMinimalDaysInFirstWeek(1);
            dayCalendar.set(year, month - 1, date);
            weekOfYear = dayCalendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekOfYear;
    }

    /**
     * 跳转到今日
     */
    public void resetToToday() {
        Calendar calendar = Calendar.getInstance();
        this.todayYear = calendar.get(Calendar.YEAR);
        this.todayMonth = calendar.get(Calendar.MONTH) + 1;
        this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        setDate(todayYear, todayMonth, todayDay);
    }

    /**
     * The cache is cleared and the current month preloaded before the pages redraw, so they read
     * the new data.
     */
    public void refreshAll() {
        CalendarDataManager.getInstance().clearCache();
        CalendarDataManager.getInstance().preloadCurrentMonth();
        mCalendarMonthView.refreshMonthViews();
    }

    public void setDate(int year, int month, int date) {
        mCalendarMonthView.setDate(year, month, date);
    }

    @Override
    public void onMonthChanged(int year, int month) {
        mCalendarMonthTxt.setText(mContext.getString(R.string.config_month_title_format,
                String.valueOf(year), String.valueOf(month)));
    }

    @OnClick({R.id.calendar_month_title_txt, R.id.calendar_jump_today_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_month_title_txt:
                showDatePicker();
                EventTracker.trackClick(mContext, -1012L, 2);
                break;
            case R.id.calendar_jump_today_txt:
                // Uses the stored today fields, so this returns to the day last set by
                // resetToToday rather than re-reading the clock.
                setDate(todayYear, todayMonth, todayDay);
                break;
        }
    }

    public void setChangeListener(DayChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onDaySelected(CnDayBean dayBean) {
        int year = dayBean.normalYear;
        int month = dayBean.normalMonth;
        int day = dayBean.normalDate;
        selectedBean = dayBean;
        Logger.d("on calendar month day selected, year=" + year + " month=" + month + " day=" + day
                + " leap=" + dayBean.isLeapMonth);
        mCalendarJumpTodayTxt.setVisibility((year == todayYear && month == todayMonth && day == todayDay) ? GONE : VISIBLE);
        refreshDayInfo(selectedBean);
    }

    /**
     * Receives each newly selected day from refreshDayInfo, before the date or festival text is
     * updated.
     */
    public interface DayChangeListener {
        void onDayChanged(CnDayBean dayBean);
    }
}
