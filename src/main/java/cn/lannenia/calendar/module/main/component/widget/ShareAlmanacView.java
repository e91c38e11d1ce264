/*
 * Fills the calendar-share card's lunar section with the lunar month and day, the year's cycle
 * name with its zodiac, and shortened 宜 and 忌 lists for one solar date. The constructor inflates
 * the layout into this view, binds the child views, creates the lunar calculator and applies the
 * shared font. After that, each call to setCurrentDate turns the date into a lunar info array.
 * That array drives the text lookups and the almanac entry lookup, and the results are written
 * straight into the bound TextViews.
 */
package cn.lannenia.calendar.module.main.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.repository.AlmanacUtils;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;

/**
 * 日历分享，农历部分，宜忌部分
 */
public class ShareAlmanacView extends WeAdConstraintLayout {

    //农历 - 月 日
    @BindView(R.id.mCalendarNlTxt)
    TextView mCalendarNlTxt;
    //天干 - 属
    @BindView(R.id.mCalendarNlYearTxt)
    TextView mCalendarNlYearTxt;
    //宜
    @BindView(R.id.mCalendarYiTitleTxt)
    TextView mCalendarYiTitleTxt;
    //忌
    @BindView(R.id.mCalendarJiTitleTxt)
    TextView mCalendarJiTitleTxt;
    //相关宜的内容
    @BindView(R.id.mCalendarYiTxt)
    TextView mCalendarYiTxt;
    //相关忌的内容
    @BindView(R.id.mCalendarJiTxt)
    TextView mCalendarJiTxt;

    /**
     * Created once in the constructor and reused on every setCurrentDate call; it supplies the
     * lunar info array, the cycle-year name and the zodiac.
     */
    private LunarCalendar mManager;
    private Context mContext;

    public ShareAlmanacView(@NonNull Context context) {
        this(context, null);
    }

    public ShareAlmanacView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareAlmanacView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is attached to this view, so its children become this view's children.
        // Binding must come right after: the typeface calls below use the bound fields, which are
        // null until then.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_almanac_view, this, true);
        ButterKnife.bind(this, view);
        mManager = new LunarCalendar();
        mCalendarNlTxt.setTypeface(FontHelper.getTypeface(context));
        mCalendarYiTitleTxt.setTypeface(FontHelper.getTypeface(context));
        mCalendarJiTitleTxt.setTypeface(FontHelper.getTypeface(context));
    }

    /**
     * 设置当前日期，展示农历与宜忌信息
     *
     * @param date 具体日期
     */
    public void setCurrentDate(CnDayBean date) {
        // With a null date nothing is changed, so the view keeps whatever text it showed before.
        if (date == null) {
            return;
        }
        int year = date.normalYear;
        int month = date.normalMonth;
        int day = date.normalDate;
        // The code reads seven slots of this array. Slot 6 equal to 1 adds the leap prefix. Slots
        // 1 and 2 are 1-based indexes into the month and day name tables, so a value of 1 picks
        // element 0. Slot 3 gives the cycle-year name, slot 0 the zodiac, and slots 4 and 5 pick
        // the almanac entry.
        long[] info = mManager.getLunarInfo(year, month, day);
        //=====================处理农历信息================
        StringBuilder nlStr = new StringBuilder();
        //先判断闰月
        if ((int) info[6] == 1) {
            //闰月
            nlStr.append(mContext.getString(R.string.calendar_leap_month_txt));
        }
        //月
        nlStr.append(LunarCalendar.LUNAR_MONTH_NAMES[(int) info[1] - 1]);
        //日
        nlStr.append(LunarCalendar.LUNAR_DAY_NAMES[(int) info[2] - 1]);
        mCalendarNlTxt.setText(nlStr.toString());
        //=====================处理农历信息================
        //天干
        String cycleYearName = mManager.getGanZhiYear((int) info[3]);
        //年
        String yearStr = mContext.getString(R.string.calendar_over_year_txt);
        //属
        String zodiac = mManager.getZodiac((int) info[0]);
        // The result is the cycle-year name, the year suffix string, then the zodiac in brackets
        // after a literal 属.
        mCalendarNlYearTxt.setText(cycleYearName + yearStr + " [属" + zodiac + "]");
        //=====================处理宜忌信息================
        Almanac item = AlmanacUtils.getAlmanac((int) info[4], (int) info[5]);
        // An empty 宜 text shows the calendar_no_txt string. Otherwise the text is split on single
        // spaces. With three or more items, only the first two are kept, plus the third if those
        // two joined with a space are shorter than 6 characters. For example, "祭祀 出行 嫁娶 移徙" gives
        // "祭祀 出行", which is 5 characters, so the result is "祭祀 出行 嫁娶".
        if (!StringUtils.isNull(item.yi)) {
            String yi = item.yi;
            String[] split = yi.split(" ");
            //最多展示前三项
            if (split.length >= 3) {
                StringBuilder yiSb = new StringBuilder();
                yiSb.append(split[0]);
                yiSb.append(" ");
                yiSb.append(split[1]);
                //前两项总长度小于6时再追加第三项
                if (yiSb.toString().length() < 6) {
                    yiSb.append(" ");
                    yiSb.append(split[2]);
                }
                mCalendarYiTxt.setText(yiSb.toString());
            } else {
                mCalendarYiTxt.setText(item.yi);
            }
        } else {
            mCalendarYiTxt.setText(mContext.getString(R.string.calendar_no_txt));
        }
        // 忌 uses the same trimming, but only for more than three items. Exactly three items are
        // shown unchanged, and a long first pair can therefore still show all three.
        if (!StringUtils.isNull(item.ji)) {
            String ji = item.ji;
            String[] split = ji.split(" ");
            //超过三项时最多展示前三项
            if (split.length > 3) {
                StringBuilder jiSb = new StringBuilder();
                jiSb.append(split[0]);
                jiSb.append(" ");
                jiSb.append(split[1]);
                //前两项总长度小于6时再追加第三项
                if (jiSb.toString().length() < 6) {
                    jiSb.append(" ");
                    jiSb.append(split[2]);
                }
                mCalendarJiTxt.setText(jiSb.toString());
            } else {
                mCalendarJiTxt.setText(item.ji);
            }
        } else {
            mCalendarJiTxt.setText(mContext.getString(R.string.calendar_no_txt));
        }
    }
}
