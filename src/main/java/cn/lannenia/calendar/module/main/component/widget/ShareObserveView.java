/*
 * Fills the calendar-share card's date section: the day number, a year-month line, a weekday icon,
 * and an optional vertical text block. The constructor inflates the layout into this view, binds
 * the children and sets the shared font on the two date texts. setCurrentDate and
 * setCalendarTitleTxt are independent of each other and can be called in either order. The weekday
 * is worked out locally from the given solar year, month and day using java.util.Calendar.
 */
package cn.lannenia.calendar.module.main.component.widget;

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
 * 日历分享view，日期与智能文案
 */
public class ShareObserveView extends WeAdConstraintLayout {

    //周几的图标
    @BindView(R.id.mCalendarWeekImg)
    ImageView mCalendarWeekImg;
    //具体几号
    @BindView(R.id.mCalendarDayTxt)
    TextView mCalendarDayTxt;
    //年月
    @BindView(R.id.mCalendarMonthTxt)
    TextView mCalendarMonthTxt;
    //智能文案
    @BindView(R.id.mCalendarTitleTxtView)
    VerMultiLineTxtView mCalendarTitleTxtView;

    /**
     * Kept from the constructor and used for resources and string formatting in the setters.
     */
    private Context mContext;

    public ShareObserveView(Context context) {
        this(context, null);
    }

    public ShareObserveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareObserveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is attached to this view, and binding must follow before the typeface calls,
        // because the fields are null until ButterKnife fills them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_observe_view, this, true);
        ButterKnife.bind(this, view);
        mCalendarDayTxt.setTypeface(FontHelper.getTypeface(context));
        mCalendarMonthTxt.setTypeface(FontHelper.getTypeface(context));
    }

    /**
     * 智能文案
     *
     * @param titleMsg 文案
     */
    public void setCalendarTitleTxt(String titleMsg) {
        // Null or empty text hides the block entirely, so it takes no layout space. Any text makes
        // it visible again.
        if (StringUtils.isNull(titleMsg)) {
            //没有文案时隐藏
            mCalendarTitleTxtView.setVisibility(GONE);
        } else {
            //表示有文案，可以竖排展示
            int maxLen = mContext.getResources().getDimensionPixelSize(R.dimen.dp_170);
            mCalendarTitleTxtView.setMultiLineText(titleMsg, maxLen);
            mCalendarTitleTxtView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置当前日期，展示几号、年月和周几
     *
     * @param date 具体日期
     */
    public void setCurrentDate(CnDayBean date) {
        // With a null date the day, month and icon keep their previous values.
        if (date == null) {
            return;
        }
        int year = date.normalYear;
        int month = date.normalMonth;
        int day = date.normalDate;
        mCalendarDayTxt.setText(StringUtils.formatNumber(day));
        mCalendarMonthTxt.setText(mContext.getString(R.string.calendar_year_month_str, String.valueOf(year), StringUtils.formatNumber(month)));
        //获取周几
        Calendar calendar = Calendar.getInstance();
        //月份一月是0~表示需要减1
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). Every value in that range has a case
        // below.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        mCalendarWeekImg.setImageResource(getWeekIconRes(week));
    }

    private int getWeekIconRes(int week) {
        // -1 is returned only for a value outside the seven weekday constants. Since DAY_OF_WEEK
        // always yields one of them, setCurrentDate always gets a real drawable.
        int res = -1;
        switch (week) {
            case Calendar.SUNDAY:
                res = R.drawable.mask_calendar_day_sun_ic;
                break;
            case Calendar.MONDAY:
                res = R.drawable.mask_calendar_day_mon_ic;
                break;
            case Calendar.TUESDAY:
                res = R.drawable.mask_calendar_day_tue_ic;
                break;
            case Calendar.WEDNESDAY:
                res = R.drawable.mask_calendar_day_wed_ic;
                break;
            case Calendar.THURSDAY:
                res = R.drawable.mask_calendar_day_thur_ic;
                break;
            case Calendar.FRIDAY:
                res = R.drawable.mask_calendar_day_fri_ic;
                break;
            case Calendar.SATURDAY:
                res = R.drawable.mask_calendar_day_sat_ic;
                break;
            default:
                break;
        }
        return res;
    }
}
