/*
 * Shows almanac details for one date and lets the user step a day back or forward, jump to today,
 * or close. Callers set a CnDayBean with setDayBean before the dialog is shown. onCreate inflates
 * the layout and binds the views, then onAttachedToWindow passes the bean's date to showDate.
 * showDate is the single renderer: it stores year, month and day in fields, and previousDay and
 * nextDay read those fields to compute the neighbouring date, so every navigation goes through it.
 * Months are 1-based throughout and are converted to and from Calendar's 0-based months at each
 * boundary.
 */
package cn.lannenia.calendar.module.main.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.utils.LuckyDirectionHelper;
import cn.lannenia.calendar.common.utils.TimeUtils;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.data.entity.Almanac;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.repository.AlmanacUtils;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.StringUtils;

import java.util.Calendar;

public class AlmanacDayDialog extends BaseDialog {
    private int year;
    private int month;
    private int day;
    /**
     * One converter is reused for every showDate call; its calculateLunarDate result array feeds
     * the lunar text, the zodiac and the almanac lookup.
     */
    private final LunarCalendar mLunarConverter = new LunarCalendar();
    /**
     * Initial date; when it is null, onAttachedToWindow renders nothing and the views keep their
     * layout defaults.
     */
    private CnDayBean dayBean;
    @BindView(R.id.glDate_txt)
    TextView mGlDateTxt;
    @BindView(R.id.nlDate_txt)
    TextView mNlDateTxt;
    @BindView(R.id.gzYear_txt)
    TextView mGzYearTxt;
    @BindView(R.id.diYear_txt)
    TextView mDiYearTxt;
    @BindView(R.id.yiValue_txt)
    TextView mYiValueTxt;
    @BindView(R.id.jiValue_txt)
    TextView mJiValueTxt;
    @BindView(R.id.caiLocation_txt)
    TextView mCaiLocationTxt;
    @BindView(R.id.xiLocation_txt)
    TextView mXiLocationTxt;
    @BindView(R.id.fuLocation_txt)
    TextView mFuLocationTxt;
    @BindView(R.id.ygLocation_txt)
    TextView mYgLocationTxt;
    @BindView(R.id.todayImg)
    ImageView mTodayImg;

    public AlmanacDayDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained with show(). It must be set before the window is attached,
     * since the bean is only read in onAttachedToWindow.
     */
    public AlmanacDayDialog setDayBean(CnDayBean dayBean) {
        this.dayBean = dayBean;
        return this;
    }

    @OnClick({R.id.previousBtn, R.id.nextBtn, R.id.todayImg, R.id.close_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previousBtn:
                previousDay();
                break;
            case R.id.nextBtn:
                nextDay();
                break;
            case R.id.todayImg:
                // Jumps to the current device date, again converting Calendar's 0-based month to a
                // 1-based one.
                Calendar calendar = Calendar.getInstance();
                showDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    /**
     * Builds a Calendar at the shown date and lets Calendar.add roll over month and year ends,
     * e.g. 31 Jan 2024 plus one day gives 1 Feb 2024. Only the year is then wrapped, so 31 Dec
     * 2100 becomes 1 Jan 1901.
     */
    private void nextDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int year = calendar.get(Calendar.YEAR);
        // Past the last supported year, wrap around to the first one
        showDate(year == 2101 ? 1901 : year, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Mirror of nextDay: 1 Mar 2024 minus one day gives 29 Feb 2024, and 1 Jan 1901 becomes 31 Dec
     * 2100.
     */
    private void previousDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int year = calendar.get(Calendar.YEAR);
        // Before the first supported year, wrap around to the last one
        showDate(year == 1900 ? 2100 : year, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Renders every field of the page for a 1-based month and stores the date for navigation. It
     * writes to the bound views, so it only works after onCreate has bound them; if called
     * earlier, the first setVisibility throws NullPointerException.
     */
    public void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The today button is hidden only when the requested date equals the device's current
        // date, since jumping there would change nothing.
        if (year == calendar.get(Calendar.YEAR)
                && month == calendar.get(Calendar.MONTH) + 1
                && day == calendar.get(Calendar.DAY_OF_MONTH)) {
            mTodayImg.setVisibility(View.GONE);
        } else {
            mTodayImg.setVisibility(View.VISIBLE);
        }
        this.year = year;
        this.month = month;
        this.day = day;
        // For example, 2024, 3, 5 gives the year number, then the month and day passed through
        // StringUtils.formatNumber, each followed by its unit string.
        String glDate = year + mContext.getString(R.string.kml_chinese_year) + StringUtils.formatNumber(month) + mContext.getString(R.string.kml_chinese_month) + StringUtils.formatNumber(day) + mContext.getString(R.string.kml_chinese_day);
        mGlDateTxt.setText(glDate);
        mNlDateTxt.setTypeface(FontHelper.getTypeface(mContext));
        String dayOfWeek = DateUtils.getDayOfWeek(year, month, day);

        // Indexes used below: 0 for the zodiac; 1 and 2 as 1-based indices into LUNAR_MONTHS and
        // LUNAR_DAYS; 3, 4 and 5 for the year, month and day getGanZhi text; and 6 equal to 1 to
        // prefix kml_chinese_run.
        long[] lunarCalendar = mLunarConverter.calculateLunarDate(year, month, day);
        String zodiac = mLunarConverter.getAnimal((int) lunarCalendar[0]);
        String gzYear = mLunarConverter.getGanZhi((int) lunarCalendar[3]) + "年";
        StringBuilder nlDate = new StringBuilder().append(mContext.getString(R.string.lunar_calendar_str));
        if ((int) lunarCalendar[6] == 1) {
            nlDate.append(mContext.getString(R.string.kml_chinese_run));
        }
        nlDate.append(LunarCalendar.LUNAR_MONTHS[(int) lunarCalendar[1] - 1]);
        nlDate.append(LunarCalendar.LUNAR_DAYS[(int) lunarCalendar[2] - 1]);
        gzYear += " " + mLunarConverter.getGanZhi((int) lunarCalendar[4]) + "月 "
                + mLunarConverter.getGanZhi((int) lunarCalendar[5])
                + "日[属" + zodiac + "] " + dayOfWeek + " " + mContext.getString(R.string.weeks_str, StringUtils.formatNumber(TimeUtils.getWeekOfYear(year, month, day)));
        mGzYearTxt.setText(gzYear);
        mNlDateTxt.setText(nlDate.toString());
        mDiYearTxt.setText(AlmanacUtils.getChineseEraYearText(year, month, day));
        // The almanac entry is looked up by elements 4 and 5 of the lunar result, not by the
        // Gregorian date. An empty yi or ji falls back to empty_str.
        Almanac almanac = AlmanacUtils.getAlmanac((int) lunarCalendar[4], (int) lunarCalendar[5]);
        mYiValueTxt.setText(StringUtils.isNull(almanac.yi) ? mContext.getString(R.string.empty_str) : almanac.yi);
        mJiValueTxt.setText(StringUtils.isNull(almanac.ji) ? mContext.getString(R.string.empty_str) : almanac.ji);

        // The result is expected to have at least four '&'-separated parts, and each view keeps
        // the text after the first em dash of its part; e.g. "x—y&..." puts "y" into the first
        // view.
        String caiXiFuYg = LuckyDirectionHelper.getInstance().getLuckyDirections((int) lunarCalendar[5]);
        String[] splitData = caiXiFuYg.split("&");
        try {
            // With fewer than four parts, all four views keep whatever the previous date showed.
            if (splitData.length >= 4) {
                mCaiLocationTxt.setText(splitData[0].split("\u2014")[1]);
                mXiLocationTxt.setText(splitData[1].split("\u2014")[1]);
                mFuLocationTxt.setText(splitData[2].split("\u2014")[1]);
                mYgLocationTxt.setText(splitData[3].split("\u2014")[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dayBean != null) {
            showDate(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's contentLayout, which is sized to the full screen
        // width and mMaxHeight.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_almanac_day, null);
        setCancelable(true);
        contentLayout.addView(view);
        setContentView(contentLayout,
                new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) mMaxHeight));
        // Binding must come after inflation because the view fields and click handlers are looked
        // up in this inflated view.
        ButterKnife.bind(this, view);
    }
}
