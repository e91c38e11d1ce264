/*
 * A horizontally paged week strip. A WeekPagerAdapter supplies the pages, this view registers
 * itself as the adapter's day-click listener, and a CalendarWeekPageListener is attached for page
 * changes. A selected day reaches the optional WeekChangeListener by one of two paths. onDayClick
 * handles a tapped day, which already carries its CnDayBean. selectDate builds the bean itself,
 * from the cached calendar data or, when that has nothing, from a fresh lunar conversion.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.common.widget.WeViewPager;
import cn.lannenia.calendar.module.calendar.component.adapter.WeekPagerAdapter;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.almanac.LunarCalendar;

public class CalendarWeekView extends WeViewPager implements WeekPagerAdapter.WeekDayClickListener {
    private WeekPagerAdapter weekAdapter;
    int mCurrentPosition;
    /**
     * The pending year, month and day start at -1, which is outside any valid date.
     */
    int pendingDay = -1;
    int pendingMonth = -1;
    int pendingYear = -1;
    int todayDay;
    int todayYear;
    int todayMonth;
    private WeekChangeListener weekChangeListener;
    /**
     * When true, the next selectDate still highlights the date but skips the listener callback
     * once, then resets the flag.
     */
    private boolean ignoreNextChange;

    public void setWeekChangeListener(WeekChangeListener weekChangeListener) {
        this.weekChangeListener = weekChangeListener;
    }

    public CalendarWeekView(Context context) {
        this(context, null);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.weekAdapter = new WeekPagerAdapter(context);
        // The adapter reports day taps back through onDayClick below.
        this.weekAdapter.setDayClickListener(this);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFAFAFA));
        this.setAdapter(this.weekAdapter);
        addOnPageChangeListener(new CalendarWeekPageListener(this));
    }

    @Override
    public void onDayClick(WeekView view, CnDayBean item) {
        // A null page skips both the highlight and the callback, so such a click never notifies
        // the listener.
        if (view != null) {
            view.setSelectDate(item.normalYear, item.normalMonth, item.normalDate);
            if (weekChangeListener != null) {
                weekChangeListener.onDaySelected(item);
            }
        }

    }

    /**
     * Unlike onDayClick, this path still notifies when view is null; only the highlight is
     * skipped.
     */
    final void selectDate(WeekView view, int year, int month, int day) {
        if (view != null) {
            view.setSelectDate(year, month, day);
        }

        if (ignoreNextChange) {
            ignoreNextChange = false;
        } else {
            if (weekChangeListener != null) {
                CnDayBean item = CalendarDataManager.getInstance().getDay(year, month, day);
                // On a cache miss a minimal bean is built that holds only the solar date and the
                // leap-month flag; every other field keeps its default.
                if (item == null) {
                    item = new CnDayBean();
                    item.normalYear = year;
                    item.normalMonth = month;
                    item.normalDate = day;
                    LunarCalendar calendar = new LunarCalendar();
                    long[] lunarDate = calendar.solarToLunar(year, month, day);
                    // The code reads element 6 of the conversion result as the leap-month flag,
                    // set when it equals 1.
                    item.isLeapMonth = lunarDate[6] == 1L;
                }
                weekChangeListener.onDaySelected(item);
            }
        }

    }

    public interface WeekChangeListener {
        /**
         * @param day 获取选中日期的数据
         */
        void onDaySelected(CnDayBean day);
    }

}
