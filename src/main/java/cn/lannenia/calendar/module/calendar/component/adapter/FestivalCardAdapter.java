/*
 * Binds each Festival in a BaseQuickAdapter list to a card showing its name, its date with
 * weekday, the days until it, and a background picture. convert shortens long names through
 * FestivalNameTable. It formats the date one way for Gregorian festivals (gl equal to Festival.GL)
 * and another way for lunar ones, converting the lunar date to solar only to find the weekday. It
 * replaces a count of 0 or 1 with today/tomorrow labels and hides the suffix for those. Finally it
 * loads item.img, or clears the image when there is none.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.image.ImageLoaderProvider;
import cn.lannenia.calendar.R;
import cn.lannenia.calendar.almanac.LunarCalendar;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.data.entity.Festival;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.constant.FestivalNameTable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

public class FestivalCardAdapter extends BaseQuickAdapter<Festival, BaseViewHolder> {

    public FestivalCardAdapter(@Nullable List<Festival> data) {
        super(R.layout.item_festival_card, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Festival item) {
        //名称
        TextView nameTxt = helper.getView(R.id.tv_date_num);
        nameTxt.setTypeface(FontHelper.getTypeface(mContext));
        String festivalName = item.name;
        // Only names longer than four characters that also have an entry in the short-name table
        // are swapped; every other name is shown as given.
        if (!StringUtils.isEmpty(festivalName)
                && festivalName.length() > 4
                && FestivalNameTable.shortNames.containsKey(item.name)) {
            festivalName = FestivalNameTable.shortNames.get(item.name);
        }
        nameTxt.setText(festivalName);
        //距离天数
        TextView diffDaysTxt = helper.getView(R.id.tv_days);
        diffDaysTxt.setTypeface(FontHelper.getTypeface(mContext));
        //距离天数后缀
        TextView diffTxt = helper.getView(R.id.tv_diff_day);
        diffTxt.setTypeface(FontHelper.getTypeface(mContext));
        //日期
        Calendar calendar = Calendar.getInstance();
        String dateString;
        if (item.gl == Festival.GL) {
            // Calendar months are zero-based, so month 3 is set as 2 (March) before DAY_OF_WEEK is
            // read.
            calendar.set(item.year, item.month - 1, item.day);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // The text is year, month and day joined by dots, then a space and the weekday name
            // from DateUtils.
            dateString = item.year + ".";
            dateString += StringUtils.formatTwoDigits(item.month) + ".";
            dateString += StringUtils.formatTwoDigits(item.day);
            dateString += " " + DateUtils.getWeekDayName(week);
        } else {
            LunarCalendar lunarCalendar = new LunarCalendar();
            // The first three slots of the result are read as solar year, month and day, and the
            // month is shifted to Calendar's zero-based form. The weekday shown is therefore that
            // of the solar date.
            long[] cal = lunarCalendar.lunarToSolar(item.year, item.month, item.day, false);
            calendar.set((int) cal[0], (int) cal[1] - 1, (int) cal[2]);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // The lunar month and day names are indexed one-based minus one. For example, month 1
            // day 15 uses LUNAR_MONTHS[0] and LUNAR_DAYS[14].
            dateString = mContext.getString(R.string.monthly_calendar_date_lunar,
                    String.valueOf(item.year),
                    LunarCalendar.LUNAR_MONTHS[item.month - 1] + LunarCalendar.LUNAR_DAYS[item.day - 1]);
            dateString += " " + DateUtils.getWeekDayName(week);
        }
        String diffDays = String.valueOf(item.diffDays);
        // Only counts of 0 and 1 become word labels; any other value is shown as its digits.
        if (item.diffDays == 0) {
            diffDays = mContext.getString(R.string.monthly_calendar_today);
        } else if (item.diffDays == 1) {
            diffDays = mContext.getString(R.string.monthly_calendar_tomorrow);
        }
        helper.setText(R.id.tv_second_date, dateString)
                .setText(R.id.tv_days, diffDays);
        // The suffix is hidden in exactly the two cases where a word label replaced the number.
        diffTxt.setVisibility(item.diffDays == 0 || item.diffDays == 1 ?
                View.GONE : View.VISIBLE);
        ImageView blurImg = helper.getView(R.id.blur_img);
        if (!StringUtils.isEmpty(item.img)) {
            ImageLoaderProvider.getInstance()
                    .loadImage(mContext, blurImg, item.img);
        } else {
            // A recycled card may still hold the picture of the festival it showed before.
            blurImg.setImageDrawable(null);
            helper.itemView.setBackgroundResource(R.drawable.bg_default_festival_item);
        }
    }
}
