/*
 * Shows year, month and day WheelViews in a dialog placed at the bottom of the screen at full
 * width. The year wheel is set up in the constructor, while the month and day wheels get their
 * adapters only in initDate, so initDate must run before the user scrolls. The package-private
 * fields are shared with YearWheelListener, MonthWheelListener, DayWheelListener and
 * LunarSwitchListener, which keep year, month, day and isLeapMonth in step as the wheels move. The
 * OK action converts a lunar pick with lunarToSolar before calling the listener.
 */
package cn.lannenia.calendar.module.calendar.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.utils.CalendarUtils;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.calendar.common.widget.wheel.NumericWheelAdapter;
import cn.lannenia.calendar.common.widget.wheel.WheelView;

/**
 * Year, month and day wheels that switch between Gregorian and lunar dates. OK hands the picked day,
 * as a Gregorian date, to the listener.
 */
public class DatePickerDialog extends BaseDialog {

    /**
     * The year wheel's item index is the year minus this value, so 2024 sits at index 123.
     */
    static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2100;

    int year;
    /**
     * 1-based: Gregorian 1 to 12, or the lunar month number, with isLeapMonth telling a leap month
     * apart.
     */
    int month;
    int day;
    /** 1 when the lunar month is a leap month. */
    int isLeapMonth;
    /** Entries of the lunar month wheel: 13 when the year has a leap month. */
    int monthCount = 12;
    /** Length of the lunar month shown before the last change. */
    int previousDayCount;
    /** True while the wheels show a Gregorian date. */
    boolean isGregorian = true;
    /** Set by a switch to Gregorian wheels until the next month change. */
    boolean switchedToGregorian;
    /**
     * These hold the first 30 and the first 29 of LunarCalendar.dayNames, and the day wheel shows
     * one of them according to the lunar month's length.
     */
    String[] thirtyDays;
    String[] twentyNineDays;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    /**
     * Used both for leap-month lookups and for the lunar-to-Gregorian conversion done on OK.
     */
    LunarCalendar lunarCalendar = new LunarCalendar();

    private final TextView titleTxt;
    private final TextView switchTxt;
    private DatePickerListener listener;

    public interface DatePickerListener {
        void onDateSelected(int year, int month, int day);

        void onBackToToday();
    }

    public DatePickerDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_date_picker);
        thirtyDays = new String[30];
        System.arraycopy(LunarCalendar.dayNames, 0, thirtyDays, 0, 30);
        twentyNineDays = new String[29];
        System.arraycopy(LunarCalendar.dayNames, 0, twentyNineDays, 0, 29);

        titleTxt = findViewById(R.id.date_picker_title_txt);
        switchTxt = findViewById(R.id.date_picker_switch_txt);
        yearWheel = findViewById(R.id.date_picker_year_wheel);
        monthWheel = findViewById(R.id.date_picker_month_wheel);
        dayWheel = findViewById(R.id.date_picker_day_wheel);
        // The range is inclusive, so the year wheel has 200 entries, from 1901 to 2100.
        yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, MAX_YEAR, "%d年"));
        yearWheel.addChangingListener(new YearWheelListener(this));
        monthWheel.addChangingListener(new MonthWheelListener(this));
        dayWheel.addChangingListener(new DayWheelListener(this));

        switchTxt.setOnClickListener(new LunarSwitchListener(this));
        // The listener is optional, and the dialog closes whether or not one is set.
        findViewById(R.id.date_picker_today_txt).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackToToday();
            }
            dismiss();
        });
        findViewById(R.id.date_picker_ok_txt).setOnClickListener(v -> {
            if (listener != null) {
                if (isGregorian) {
                    listener.onDateSelected(year, month, day);
                } else {
                    // solar[0], solar[1] and solar[2] hold year, month and day as longs, and each
                    // is narrowed to int.
                    long[] solar = lunarCalendar.lunarToSolar(year, month, day, isLeapMonth == 1);
                    listener.onDateSelected((int) solar[0], (int) solar[1], (int) solar[2]);
                }
            }
            dismiss();
        });

        Window window = getWindow();
        // getWindow may be null, so gravity is set only when a window exists.
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * @param isGreg true for a Gregorian date, false for a lunar one
     * @param leap   1 when the lunar month is a leap month
     */
    public void initDate(boolean isGreg, int y, int m, int d, int leap) {
        isGregorian = isGreg;
        year = y;
        month = m;
        day = d;
        isLeapMonth = isGreg ? 0 : leap;
        // Cleared so that a fresh initDate never inherits the state of an earlier switch.
        switchedToGregorian = false;
        // Updates the switch label to match the mode just set.
        prepareSwitch();
        int monthIndex;
        if (isGregorian) {
            monthCount = 12;
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            // The day wheel's length comes from getMonthDays(true, …), so a Gregorian February
            // gets 28 or 29 items.
            dayWheel.setAdapter(new NumericWheelAdapter(1, CalendarUtils.getMonthDays(true, year, month, 0), "%02d日"));
            monthIndex = month - 1;
        } else {
            int leapMonth = lunarCalendar.getLeapMonth(year);
            monthCount = leapMonth > 0 && leapMonth <= 12 ? 13 : 12;
            // Stored so the wheel listeners can tell when the length of the lunar month changes.
            previousDayCount = CalendarUtils.getMonthDays(false, year, month, isLeapMonth);
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(CalendarUtils.getMonthNames(year)));
            // A length of 30 picks the 30-name list; any other value picks the 29-name list.
            dayWheel.setAdapter(new ArrayWheelAdapter<String>(previousDayCount == 30 ? thirtyDays : twentyNineDays));
            // getLeapMonthIndex maps the month and leap flag to the wheel position, which accounts
            // for the inserted leap month.
            monthIndex = CalendarUtils.getLeapMonthIndex(year, month, isLeapMonth);
        }
        // Moving the wheels runs their listeners, which may change the fields, so the wanted
        // date is kept and set again afterwards.
        int y0 = year;
        int m0 = month;
        int d0 = day;
        int leap0 = isLeapMonth;
        // Example: the Gregorian date 2024-03-15 sets the items to 123, 2 and 14.
        yearWheel.setCurrentItem(y0 - MIN_YEAR);
        monthWheel.setCurrentItem(monthIndex);
        dayWheel.setCurrentItem(d0 - 1);
        year = y0;
        month = m0;
        day = d0;
        isLeapMonth = leap0;
        // The title is refreshed only after the saved values are back, so it shows the requested
        // date and not one the listeners produced.
        refreshDate();
    }

    /**
     * Shows the picked date in the title.
     */
    public void refreshDate() {
        // mContext comes from BaseDialog. The final true argument and the leap flag go to
        // formatDate as they are.
        titleTxt.setText(CalendarUtils.formatDate(mContext, year, month, day, isGregorian, true, isLeapMonth));
    }

    /**
     * Called after isGregorian has been flipped: the switch names the calendar one can go to next.
     */
    public void prepareSwitch() {
        switchTxt.setText(isGregorian ? R.string.date_picker_to_lunar : R.string.date_picker_to_solar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
