/*
 * Shows one day's lunar date, its year name with zodiac animal, and shortened yi and ji lists from
 * the almanac, in a card that opens an AlmanacDayDialog when tapped. The constructor inflates the
 * layout and binds the views, so the TextView fields are usable only after it runs. setCurrentDate
 * then fills every text from the passed CnDayBean and replaces the click listener, so the dialog
 * opens for the day most recently set.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.module.main.component.dialog.AlmanacDayDialog;
import cn.lannenia.calendar.repository.AlmanacUtils;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;
import cn.lannenia.calendar.util.StringUtils;

public class CalendarAlmanacView extends WeAdConstraintLayout {

    private Context mContext;
    private LunarCalendar lunarCalendar;

    /**
     * The bound views are package-private so the binding class in this package can assign them;
     * making them private would break that.
     */
    @BindView(R.id.calendar_nl_txt)
    TextView mCalendarNlTxt;
    @BindView(R.id.calendar_nl_year_txt)
    TextView mCalendarNlYearTxt;

    @BindView(R.id.calendar_yi_title_txt)
    TextView mCalendarYiTitleTxt;
    @BindView(R.id.calendar_ji_title_txt)
    TextView mCalendarJiTitleTxt;
    @BindView(R.id.calendar_yi_txt)
    TextView mCalendarYiTxt;
    @BindView(R.id.calendar_ji_txt)
    TextView mCalendarJiTxt;


    public CalendarAlmanacView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarAlmanacView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarAlmanacView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with attachToRoot true adds the layout under this view, and ButterKnife.bind
        // fills the @BindView fields; they are null before this line, so the typeface calls below
        // must come after it.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.item_calendar_almanac_layout, this, true));
        lunarCalendar = new LunarCalendar();

        mCalendarNlTxt.setTypeface(FontHelper.getTypeface(context));
        mCalendarYiTitleTxt.setTypeface(FontHelper.getTypeface(context));
        mCalendarJiTitleTxt.setTypeface(FontHelper.getTypeface(context));

        // The first three arguments to bind match those used by the other cards in this package;
        // only the last string differs per view.
        bind(-101L, 2, "task", "almanac");
    }

    private void showAlmanacDialog(CnDayBean currentDayBean) {
        AlmanacDayDialog dialog = new AlmanacDayDialog(mContext);
        dialog.setDayBean(currentDayBean);
        dialog.setWidthRatio(0.85f);
        // mContext must be an Activity, or this cast throws ClassCastException.
        dialog.showIfAlive((Activity) mContext);
        reportClickIfTracking();
        EventTracker.trackView(mContext, -1011L,2);
    }


    public void setCurrentDate(CnDayBean currentDayBean) {
        // A null day leaves the previous texts and click listener as they were.
        if (currentDayBean == null) {
            return;
        }
        setOnClickListener(view -> showAlmanacDialog(currentDayBean));
        int currentYear = currentDayBean.normalYear;
        int currentMonth = currentDayBean.normalMonth;
        int currentDay = currentDayBean.normalDate;

        // The result is read by index: element 6 equal to 1 adds the cal_run prefix, elements 1
        // and 2 are one-based and lowered by one to index the name tables, 3 gives the year name,
        // 0 the animal, and 4 and 5 select the almanac entry.
        long[] day = lunarCalendar.solarToLunar(currentYear, currentMonth, currentDay);
        StringBuilder dateContent = new StringBuilder();
        if ((int) day[6] == 1) {
            dateContent.append(mContext.getString(R.string.cal_run));
        }
        dateContent.append(LunarCalendar.LUNAR_MONTH_NAMES[(int) day[1] - 1]).append(LunarCalendar.LUNAR_DAY_NAMES[(int) day[2] - 1]);

        mCalendarNlTxt.setText(dateContent.toString());

        String yearTxt = lunarCalendar.getGanZhiName((int) day[3]);
        String yearSuffix = mContext.getString(R.string.year);
        String zodiacTxt = lunarCalendar.getAnimalName((int) day[0]);
        mCalendarNlYearTxt.setText(yearTxt + yearSuffix + " [属" + zodiacTxt + "]");

        Almanac almanac = AlmanacUtils.getAlmanac((int) day[4], (int) day[5]);
        // 数据为空时显示默认文字
        if (!StringUtils.isNull(almanac.yi)) {
            String[] yi = almanac.yi.split(" ");
            // With three or more words, the first two are kept and a third is added only while the
            // joined text is under six characters; for example 祭祀 出行 嫁娶 移徙 gives 祭祀 出行, length 5,
            // so 嫁娶 is appended.
            if (yi.length >= 3) {
                StringBuilder yiTxt = new StringBuilder();
                yiTxt.append(yi[0]).append(" ").append(yi[1]);
                if (yiTxt.toString().length() < 6) {
                    yiTxt.append(" ").append(yi[2]);
                }
                mCalendarYiTxt.setText(yiTxt.toString());
            } else {
                mCalendarYiTxt.setText(almanac.yi);
            }
        } else {
            mCalendarYiTxt.setText(mContext.getString(R.string.cal_zzby));
        }

        if (!StringUtils.isNull(almanac.ji)) {
            String[] ji = almanac.ji.split(" ");
            // Ji uses a strict greater-than-three test, so exactly three words are shown whole,
            // while four or more are cut the same way as yi.
            if (ji.length > 3) {
                StringBuilder jiTxt = new StringBuilder();
                jiTxt.append(ji[0]).append(" ").append(ji[1]);
                if (jiTxt.toString().length() < 6) {
                    jiTxt.append(" ").append(ji[2]);
                }
                mCalendarJiTxt.setText(jiTxt.toString());
            } else {
                mCalendarJiTxt.setText(almanac.ji);
            }
        } else {
            mCalendarJiTxt.setText(mContext.getString(R.string.cal_zzby));
        }
    }


}
