/*
 * Shows a chosen day as a small card: the day number and a year-month line in the helper's
 * typeface, a weekday image, and an optional vertical title. The constructors inflate the layout
 * into this view and bind the fields with ButterKnife, so setCurrentDate and setCalendarTitleTxt
 * may be called any time after construction. setCurrentDate converts the bean's 1-based solar date
 * into a java.util.Calendar to find the weekday, and getWeekIconRes maps that to a drawable.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.widget.VerMultiLineTxtView;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;

import java.util.Calendar;

/**
 * 观察员相关布局
 *
 */
public class CalendarObserveView extends WeAdConstraintLayout {
    /**
     * These four fields are filled by ButterKnife.bind in the constructor and are null before it.
     */
    @BindView(R.id.calendar_day_txt)
    TextView mCalendarDayTxt;
    @BindView(R.id.calendar_month_txt)
    TextView mCalendarMonthTxt;
    @BindView(R.id.calendar_week_img)
    ImageView mCalendarWeekImg;
    @BindView(R.id.calendar_title_txt_view)
    VerMultiLineTxtView mCalendarTitleTxtView;

    /**
     * Stored so setCurrentDate can resolve string resources after construction.
     */
    private Context mContext;

    public CalendarObserveView(Context context) {
        this(context, null);
    }

    public CalendarObserveView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CalendarObserveView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        mContext = context;
        // attachToRoot is true, so the inflated views become children of this layout and the
        // returned view is this layout itself, which ButterKnife then binds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_jishi_calendar_view, this, true);
        ButterKnife.bind(this, view);
        // Only the day and month texts get the helper's typeface; the title view and weekday image
        // keep their own styling.
        mCalendarDayTxt.setTypeface(FontHelper.getTypeface(context));
        mCalendarMonthTxt.setTypeface(FontHelper.getTypeface(context));
    }

    /**
     * 设置当前选择的日期
     *
     * @param dayBean 选择日期
     */
    public void setCurrentDate(CnDayBean dayBean) {
        // A null bean leaves whatever date was shown before.
        if (null == dayBean) {
            return;
        }
        int normalYear = dayBean.normalYear;
        int normalMonth = dayBean.normalMonth;
        int normalDate = dayBean.normalDate;

        // The day and month are formatted by StringUtils.formatNumber, and the year is passed as a
        // plain decimal string into the format resource.
        mCalendarDayTxt.setText(StringUtils.formatNumber(normalDate));
        mCalendarMonthTxt.setText(mContext.getString(R.string.config_jishi_calendar_date_format2, String.valueOf(normalYear),
                StringUtils.formatNumber(normalMonth)));

        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so month 3 becomes index 2; set leaves the current time of
        // day in place, which does not affect the weekday.
        c.set(normalYear, normalMonth - 1, normalDate);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), all of which getWeekIconRes handles.
        int weekDay = c.get(Calendar.DAY_OF_WEEK);
        mCalendarWeekImg.setImageResource(getWeekIconRes(weekDay));
    }

    public void setCalendarTitleTxt(String titleTxt) {
        // A null or empty title hides the view entirely rather than showing blank space.
        if (StringUtils.isNull(titleTxt)) {
            mCalendarTitleTxtView.setVisibility(View.GONE);
        } else {
            mCalendarTitleTxtView.setTextView(titleTxt);
            mCalendarTitleTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a Calendar weekday constant to its icon, returning -1 for values outside the seven
     * constants.
     */
    private int getWeekIconRes(int week) {
        int weekIconId = -1;
        switch (week) {
            case Calendar.MONDAY:
                weekIconId = R.drawable.mon;
                break;
            case Calendar.TUESDAY:
                weekIconId = R.drawable.tue;
                break;
            case Calendar.WEDNESDAY:
                weekIconId = R.drawable.wed;
                break;
            case Calendar.THURSDAY:
                weekIconId = R.drawable.thi;
                break;
            case Calendar.FRIDAY:
                weekIconId = R.drawable.fri;
                break;
            case Calendar.SATURDAY:
                weekIconId = R.drawable.sat;
                break;
            case Calendar.SUNDAY:
                weekIconId = R.drawable.sun;
                break;
            default:
                break;
        }
        return weekIconId;
    }
}
