/*
 * Shows the twelve time slots of a day with one selected slot in detail: its name from TIAN_GAN
 * and DI_ZHI, a lucky or unlucky mark, its time text, directions, and its own yi and ji.
 * setCurrentYiJiDate stores the day and selects the index from TimeUtils.getShichenIndex; tapping
 * one of the twelve slot views reruns bindSlot with that index on the stored day. bindSlot
 * rebuilds all text from LunarCalendar, LuckyDirectionHelper and AlmanacUtils.
 */
package cn.lannenia.calendar.module.calendar.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.utils.LuckyDirectionHelper;
import cn.lannenia.calendar.common.utils.TimeUtils;
import cn.lannenia.calendar.common.widget.PlumbTextView;
import cn.lannenia.calendar.config.Constants;
import cn.lannenia.calendar.data.entity.AlmanacTime;
import cn.lannenia.calendar.module.calendar.model.bean.CnDayBean;
import cn.lannenia.calendar.repository.AlmanacUtils;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;
import cn.lannenia.calendar.util.StringUtils;

import java.util.ArrayList;

public class CalendarHourYjView extends WeAdConstraintLayout {

    private final Context mContext;
    private final LunarCalendar lunarCalendar;
    /**
     * The day last passed to setCurrentYiJiDate; slot taps and refresh reuse it and do nothing
     * while it is null.
     */
    private CnDayBean currentDate;

    @BindView(R.id.calendar_fake_txt)
    TextView mFakeTxt;
    @BindView(R.id.tv_lucky_txt)
    TextView mLuckyText;
    @BindView(R.id.yi_title_txt)
    TextView mYiTitleTxt;
    @BindView(R.id.yi_value_txt)
    TextView mYiValueTxt;
    @BindView(R.id.time_none_txt)
    TextView mTimeNonTxt;
    @BindView(R.id.time_cho_txt)
    TextView mTimeChoTxt;
    @BindView(R.id.ji_title_txt)
    TextView mJiTitleTxt;
    @BindView(R.id.ji_value_txt)
    TextView mJiValueTxt;

    /**
     * Array index i is the slot index passed to bindSlot and used to read the hour list, so the id
     * order must match that list's order.
     */
    @BindViews({R.id.view_time_txt1, R.id.view_time_txt2, R.id.view_time_txt3,
            R.id.view_time_txt4, R.id.view_time_txt5, R.id.view_time_txt6,
            R.id.view_time_txt7, R.id.view_time_txt8, R.id.view_time_txt9,
            R.id.view_time_txt10, R.id.view_time_txt11, R.id.view_time_txt12})
    PlumbTextView[] mGanLuckyTxtArray;

    public CalendarHourYjView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarHourYjView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarHourYjView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.item_calendar_yiji_layout, this, true));
        lunarCalendar = new LunarCalendar();

        mLuckyText.setTypeface(FontHelper.getTypeface(context));
        mTimeNonTxt.setTypeface(FontHelper.getTypeface(context));
        mYiTitleTxt.setTypeface(FontHelper.getTypeface(context));
        mJiTitleTxt.setTypeface(FontHelper.getTypeface(context));

        bind(-101L,2, "task", "time_to_avoid");
        // A tap elsewhere on the card only reports; slot taps rebind and also report.
        setOnClickListener(view -> reportClickIfTracking());

        for (PlumbTextView view : mGanLuckyTxtArray) {
            view.setTypeface(FontHelper.getTypeface(context));
        }

        for (int i = 0; i < mGanLuckyTxtArray.length; i++) {
            mGanLuckyTxtArray[i].setOnClickListener(new TimeSlotClickListener(i));
        }
    }

    /**
     * Reads the index from TimeUtils again, so a slot the user tapped is replaced by the one
     * TimeUtils returns.
     */
    public void refresh() {
        setCurrentYiJiDate(currentDate);
    }

    public void setCurrentYiJiDate(CnDayBean dayBean) {
        this.currentDate = dayBean;
        bindSlot(dayBean, TimeUtils.getShichenIndex());
    }

    private class TimeSlotClickListener implements OnClickListener {

        private final int slotIndex;

        public TimeSlotClickListener(int slotIndex) {
            this.slotIndex = slotIndex;
        }

        @Override
        public void onClick(View v) {
            bindSlot(currentDate, slotIndex);
            reportClickIfTracking();
        }
    }

    private void bindSlot(CnDayBean dayBean, int slotIndex) {
        if (dayBean == null) {
            return;
        }

        // slotIndex must be within the hour list, or get throws before any text changes.
        int[] info = lunarCalendar.getHourInfoList(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate).get(slotIndex);
        long[] day = lunarCalendar.solarToLunar(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate);
        // info[0] picks both names by remainder, so 13 gives TIAN_GAN[3] and DI_ZHI[1]; info[1]
        // equal to 1 gives the lucky text and plain background, any other value the unlucky text
        // and red background.
        mTimeNonTxt.setText(Constants.TIAN_GAN[info[0] % 10] + Constants.DI_ZHI[info[0] % 12] + mContext.getString(R.string.shichen));
        mLuckyText.setText((info[1] == 1) ? mContext.getString(R.string.lucky) : mContext.getString(R.string.unlucky));
        mLuckyText.setBackgroundResource(info[1] == 1 ? R.drawable.icon_calendar_jixiong : R.drawable.icon_calendar_jixiong_red);

        // four_array is indexed by slotIndex, so it needs an entry for each of the twelve slots.
        String[] timeArray = getResources().getStringArray(R.array.four_array);
        mTimeChoTxt.setText(mContext.getString(R.string.use_time, timeArray[slotIndex], lunarCalendar.getHourDescription(info[0])));

        LuckyDirectionHelper luckyDirectionHelper = LuckyDirectionHelper.getInstance();

        String luckyDirectionString = luckyDirectionHelper.getLuckyDirections(info[0]);
        String[] luckyDirectionArray = luckyDirectionString.split("&");
        // With at least four &-separated parts, the first four are joined by spaces with a
        // trailing space and each — becomes |, so a&b&c&d shows as "a b c d "; with fewer parts
        // mFakeTxt keeps its previous text.
        if (luckyDirectionArray.length >= 4) {
            String showItem = ( luckyDirectionArray[0] + " " + luckyDirectionArray[1] + " " + luckyDirectionArray[2] + " "
                    + luckyDirectionArray[3] + " ").replaceAll("—", "|");
            mFakeTxt.setText(showItem);
        }

        // The entry is chosen by lunar element 5 and the slot; a null entry leaves yi and ji as
        // they were, while an empty value shows cal_zzby.
        AlmanacTime time = AlmanacUtils.getAlmanacTime((int) day[5], slotIndex);
        if (time != null) {
            mYiValueTxt.setText(StringUtils.isEmpty(time.yi) ? mContext.getString(R.string.cal_zzby) : time.yi);
            mJiValueTxt.setText(StringUtils.isEmpty(time.ji) ? mContext.getString(R.string.cal_zzby) : time.ji);
        }

        ArrayList<int[]> timeList = lunarCalendar.getHourInfoList(dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate);
        // With fewer than twelve entries the slot strip stays unchanged, though the detail texts
        // above are already updated.
        if (timeList.size() < 12) {
            return;
        }
        for (int i = 0; i < mGanLuckyTxtArray.length; i++) {
            int color;
            // Every call recolours all twelve slots, so the previously selected one returns to
            // eight_content.
            if (slotIndex == i) {
                color = ContextCompat.getColor(mContext, R.color.main_purple);
            } else {
                color = ContextCompat.getColor(mContext, R.color.eight_content);
            }

            int[] slotInfo = timeList.get(i);
            StringBuilder timeStr = new StringBuilder(lunarCalendar.getGanZhiName(slotInfo[0]));
            StringBuilder showItem = new StringBuilder();
            // Only the first two characters of the name are kept, then 吉 or 凶 from slotInfo[1]. A
            // name shorter than two characters shows only that suffix.
            if (timeStr.length() > 1) {
                char firstChar = timeStr.charAt(0);
                char secondChar = timeStr.charAt(1);
                showItem.append(firstChar);
                showItem.append(secondChar);
            }
            showItem.append((slotInfo[1] == 1) ? "吉" : "凶");

            mGanLuckyTxtArray[i].setTextColor(color);
            mGanLuckyTxtArray[i].setText(showItem);
        }
    }
}
