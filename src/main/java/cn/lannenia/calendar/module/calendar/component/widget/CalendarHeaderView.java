/*
 * Renders the header for a selected day in one of two modes kept in SettingsStore: mode 0 puts the
 * lunar date in the main text with solar year, date and weekday below, mode 1 puts the solar month
 * and day first with year, lunar date and weekday below. Tapping change_state flips the mode,
 * saves it and redraws from the stored day. When CalendarDataManager has festivals for that day,
 * their names replace the detail line.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.cache.CalendarDataManager;
import cn.lannenia.calendar.common.utils.CalendarUtils;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.festival.SettingsStore;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;

import java.util.List;

public class CalendarHeaderView extends LinearLayout {
    private Context mContext;
    private LunarCalendar lunarCalendar;

    @BindView(R.id.calendar_nl_txt)
    TextView mCalendarNlTxt;
    @BindView(R.id.calendar_date_detail_txt)
    TextView mCalendarDateDetailTxt;
    @BindView(R.id.calendar_fes_layout)
    LinearLayout mCalendarFesLayout;

    private SettingsStore viewSettings;
    /**
     * Read from SettingsStore once in the constructor; 0 selects the lunar-first layout and any
     * other value the solar-first one.
     */
    private int viewMode;
    /**
     * Kept so a mode switch can redraw without the caller passing the day again; null until
     * setCurrentDate receives a non-null day.
     */
    private CnDayBean currentDate;

    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    public CalendarHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.item_calendar_header_layout, this, true));
        viewSettings = new SettingsStore();
        lunarCalendar = new LunarCalendar();
        viewMode = viewSettings.getHeaderMode();
    }

    private void showFestivals(List<Festival> festivals) {
        if (festivals == null || festivals.isEmpty()) {
            // With no festivals the detail line shows and the festival row hides; with some, the
            // reverse, in either mode.
            mCalendarDateDetailTxt.setVisibility(VISIBLE);
            mCalendarFesLayout.setVisibility(GONE);
        } else {
            mCalendarDateDetailTxt.setVisibility(GONE);
            mCalendarFesLayout.setVisibility(VISIBLE);
            // Old labels are cleared first, since this runs on every date change and would
            // otherwise stack labels from earlier days.
            mCalendarFesLayout.removeAllViews();
            for (Festival festival : festivals) {
                TextView textView = new TextView(mContext);
                textView.setText(festival.name + " ");
                mCalendarFesLayout.addView(textView);
            }
        }
    }

    @OnClick(R.id.change_state)
    public void onViewClicked(){
       // Any mode other than 0 becomes 0, so the toggle only writes 0 or 1.
       if(viewMode == 0){
           viewMode = 1;
           viewSettings.setHeaderMode(viewMode);
       }else{
           viewMode = 0;
           viewSettings.setHeaderMode(viewMode);
       }
        // If no day has been set yet, setCurrentDate returns at once and only the saved mode
        // changes.
        setCurrentDate(currentDate);
    }


    public void setCurrentDate(CnDayBean currentDayBean) {
        if (currentDayBean == null) {
            return;
        }
        this.currentDate = currentDayBean;
        int currentYear = currentDayBean.normalYear;
        int currentMonth = currentDayBean.normalMonth;
        int currentDay = currentDayBean.normalDate;
        long[] day = lunarCalendar.solarToLunar(currentYear, currentMonth, currentDay);
        if(viewMode==0){
            StringBuilder dateContent = new StringBuilder();
            if ((int) day[6] == 1) {
                dateContent.append(mContext.getString(R.string.cal_run));
            }
            // Lunar month and day are one-based, hence the minus one when indexing the name
            // tables.
            dateContent.append(LunarCalendar.LUNAR_MONTH_NAMES[(int) day[1] - 1]).append(LunarCalendar.LUNAR_DAY_NAMES[(int) day[2] - 1]);

            mCalendarNlTxt.setText(dateContent.toString());

            StringBuilder dateDetailContent = new StringBuilder();
            String yearSuffix = mContext.getString(R.string.year);
            String monthTxt = mContext.getString(R.string.date, String.valueOf(currentMonth), String.valueOf(currentDay));
            String weekdayTxt = CalendarUtils.getWeekdayName(mContext,currentYear,currentMonth,currentDay,true);
            dateDetailContent.append(currentYear).append(yearSuffix).append(" ").append(monthTxt).append(" ").append(weekdayTxt);

            mCalendarDateDetailTxt.setText(dateDetailContent.toString());
        }else{
            mCalendarNlTxt.setText(mContext.getString(R.string.date, String.valueOf(currentMonth),
                    String.valueOf(currentDay)));
            // Filled with the solar year, the chinese_year string, the lunar month and day names,
            // and the weekday; unlike mode 0, no cal_run prefix is added here.
            String infoTemplate = "%s %s%s%s %s";
            mCalendarDateDetailTxt.setText(String.format(infoTemplate, currentYear,
                    mContext.getString(R.string.chinese_year), LunarCalendar.LUNAR_MONTH_NAMES[(int) day[1] - 1],
                    LunarCalendar.LUNAR_DAY_NAMES[(int) day[2] - 1],CalendarUtils.getWeekdayName(mContext,currentYear,currentMonth,currentDay,true)));
        }

        List<Festival> festivals = CalendarDataManager.getInstance().getDayFestivals(currentDayBean);
        showFestivals(festivals);
    }


}
