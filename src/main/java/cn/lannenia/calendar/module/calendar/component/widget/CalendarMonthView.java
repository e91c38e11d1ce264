/*
 * Pages through months as a ViewPager, with page position p standing for the month (1901 + p / 12,
 * p % 12 + 1), and turns date requests and day clicks into selections on the shown MonthView. A
 * selection is reported to one MonthViewListener through onDaySelected. setDate, onDayClick and
 * refreshMonthViews all map year and month to a position with the same formula, and
 * mCurrentPosition, which this class only reads, marks the page treated as current. The adapter
 * and a MonthPageChangeListener that holds this view are attached in the two-argument constructor.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.widget.WeViewPager;
import cn.lannenia.calendar.module.calendar.component.adapter.MonthPagerAdapter;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

/**
 * 日历页面月度操作条
 *
 */
public class CalendarMonthView extends WeViewPager implements MonthPagerAdapter.DayClickListener {
    private MonthPagerAdapter adapter;
    MonthViewListener changeListener;
    /**
     * Set by onDayClick to the day of month clicked on an adjacent month's page just before the
     * animated page switch; -1 until then.
     */
    int pendingDay = -1;
    /**
     * When true, the next applyDate call still updates the page's selection but skips the listener
     * once and resets the flag.
     */
    private boolean suppressCallback;
    /**
     * Position of the page treated as current; refreshMonthViews and setDate compare against it,
     * and -1 matches no page.
     */
    int mCurrentPosition = -1;

    public CalendarMonthView(Context context) {
        this(context, null);
    }

    /**
     * Recomputes each attached MonthView from its tag, then reports the current page's selected
     * day so listeners pick up refreshed data.
     */
    public void refreshMonthViews() {
        for (int v = 0; v < getChildCount(); v++) {
            if (!(getChildAt(v) instanceof MonthView)) {
                continue;
            }
            MonthView monthView = (MonthView) getChildAt(v);
            if (monthView != null) {
                // Relies on each MonthView being tagged with its Integer page position; a missing
                // tag fails the unboxing cast.
                int position = (int) monthView.getTag();
                // Inverse of the position formula in setDate: position 13 gives year 1901 + 1 =
                // 1902 and month 13 % 12 + 1 = 2.
                int year = position / 12 + 1901;
                int month = position % 12 + 1;
                monthView.setViewDate(year, month);
                if (position == mCurrentPosition) {
                    CnDayBean day = CalendarDataManager.getInstance().getDay(monthView.getSelectYear(), monthView.getSelectMonth(), monthView.getSelectDay());
                    if (changeListener != null) {
                        changeListener.onDaySelected(day);
                    }
                }
            }
        }
    }

    int selectedYear, selectedMonth, selectedDay;

    public void setDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // Months since January 1901, zero-based: year 1902, month 2 gives 1 * 12 + 2 - 1 = 13.
        int position = (year - 1901) * 12 + month - 1;
        Logger.d("Month view : year=" + year + " month=" + month + " day=" + day + " position=" + position);
        // Same page: the selection is set directly on the already-attached MonthView found by its
        // tag.
        if (mCurrentPosition == position) {
            applyDate((MonthView) findViewWithTag(position), selectedYear, selectedMonth, selectedDay);
        } else {
            // 非当前Page页说明有跳转动作
            setCurrentItem(position, false);
            // After a page jump the target MonthView may not be found yet, so null is passed and
            // only the listener is told of the date.
            applyDate(null, selectedYear, selectedMonth, selectedDay);
        }
    }

    public void setChangeListener(MonthViewListener changeListener) {
        this.changeListener = changeListener;
    }

    public CalendarMonthView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // 设置页面适配器
        adapter = new MonthPagerAdapter(context);
        adapter.setDayClickListener(this);
        setAdapter(adapter);

        // 设置选择页面跳转监听器
        addOnPageChangeListener(new MonthPageChangeListener(this));
    }

    /**
     * 当获取选择的日期发生变化时，执行事件分发
     *
     * @param monthView 选择日期的月历视图
     * @param dayBean   选择的日期
     */
    @Override
    public void onDayClick(MonthView monthView, CnDayBean dayBean) {
        if (monthView != null) {
            int year = dayBean.normalYear;
            int month = dayBean.normalMonth;
            int date = dayBean.normalDate;
            // The click falls in the month this page shows, so the selection can be set on it
            // without changing pages.
            if (year == monthView.getViewYear() && month == monthView.getViewMonth()) {
                // 当选中的是在当前日历下时，直接进行赋值
                monthView.setSelectDate(year, month, date);
            } else {
                // 当前未在同一日历下则进行页面间的跳转，设置当前选择的日期后，再显示页面
                int position = (year - 1901) * 12 + month - 1;
                // Kept so the day can be selected once the new page is shown; the page switch
                // itself is animated.
                pendingDay = date;
                setCurrentItem(position, true);
            }
            // The listener is told of the click in both branches, before any page switch has
            // finished.
            if (changeListener != null) {
                changeListener.onDaySelected(dayBean);
            }
        }
    }

    /**
     * 应用新选择的日期
     *
     * @param monthView 月历视图
     * @param year      选择的日期年
     * @param month     选择的日期月
     * @param day       选择的日期日
     */
    final void applyDate(MonthView monthView, int year, int month, int day) {
        // A null view skips the on-page selection but still lets the listener run.
        if (monthView != null) {
            monthView.setSelectDate(year, month, day);
        }
        if (suppressCallback) {
            suppressCallback = false;
            return;
        }
        if (null != changeListener) {
            // If the data cache has no entry for this date, a minimal bean is built from the solar
            // date, with isLeapMonth set from element 6 of solarToLunar being 1.
            CnDayBean dayBean = CalendarDataManager.getInstance().getDay(year, month, day);
            if (null == dayBean) {
                dayBean = new CnDayBean();
                dayBean.normalYear = year;
                dayBean.normalMonth = month;
                dayBean.normalDate = day;
                dayBean.isLeapMonth = new LunarCalendar().solarToLunar(year, month, day)[6] == 1;
            }
            changeListener.onDaySelected(dayBean);
        }

    }

    /**
     * onMonthChanged carries a 1-based month; onDaySelected receives the bean for the newly
     * selected day.
     */
    public interface MonthViewListener {
        void onMonthChanged(int year, int month);

        void onDaySelected(CnDayBean dayBean);
    }
}
