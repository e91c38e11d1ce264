/*
 * Daily weather dialog. The constructor inflates the layout, binds the views and sets the date
 * font. setWeather then stores a WeatherBean and calls updateViews, which copies the bean into the
 * views: a date line with a relative label, the AQI and weather icons, the low–high range, a
 * comfort gauge, and bars with text for wind, humidity, precipitation and UV. Views must be bound
 * before updateViews runs, and a null bean leaves them as they are.
 */
package cn.lannenia.calendar.module.weather.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.dialog.BaseDialog;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.widget.BarProgressView;
import cn.lannenia.calendar.common.widget.FeelCircleView;
import cn.lannenia.calendar.module.weather.model.bean.WeatherBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.StringUtils;

public class TodayWeatherDialog extends BaseDialog {

    @BindView(R.id.container)
    ConstraintLayout mContainerLayout;
    @BindView(R.id.date_txt)
    TextView mDateTxt;
    @BindView(R.id.iv_aqi)
    ImageView mAqiImg;
    @BindView(R.id.iv_weather)
    ImageView mWeatherImg;
    @BindView(R.id.weather_desc_txt)
    TextView mWeatherDescTxt;
    @BindView(R.id.temperature_range_txt)
    TextView mTemperatureRangeTxt;
    @BindView(R.id.comfort_desc_txt)
    TextView mComfortDescTxt;
    @BindView(R.id.wind_level_bar)
    BarProgressView mWindLevelBar;
    @BindView(R.id.wind_level_text)
    TextView mWindLevelText;
    @BindView(R.id.wind_direction_txt)
    TextView mWindDirectionText;
    @BindView(R.id.humidity_bar)
    BarProgressView mHumidityBar;
    @BindView(R.id.humidity_text)
    TextView mHumidityText;
    @BindView(R.id.raining_probability_bar)
    BarProgressView mRainingProbabilityBar;
    @BindView(R.id.raining_probability_txt)
    TextView mRainingProbabilityText;
    @BindView(R.id.uv_level_bar)
    BarProgressView mUvLevelBar;
    @BindView(R.id.uv_level_txt)
    TextView mUvLevelText;
    @BindView(R.id.feel_progress)
    FeelCircleView mProgressView;

    /**
     * The bean most recently given to setWeather; updateViews reads only this field, so calling it
     * again redraws from the current bean.
     */
    private WeatherBean weather;

    public TodayWeatherDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // The layout has to be set before binding, because binding looks up every view within the
        // dialog's content and fails on any missing one.
        setContentView(R.layout.layout_today_weather);
        ButterKnife.bind(this);
        mDateTxt.setTypeface(FontHelper.getTypeface(mContext));
    }

    /**
     * Keeps the last four digits of a yyyyMMdd number as two parts joined by a dot. For example,
     * 12345678 gives monthDay 5678, month 56 and day 78. Empty text, non-digits or values beyond
     * int range give "".
     */
    private String formatDecimal(String decimal) {
        if (!TextUtils.isEmpty(decimal)) {
            try {
                int number = Integer.parseInt(decimal);
                int monthDay = (number - number / 10000 * 10000); //月日
                int month = monthDay / 100; //月
                int day = monthDay - month * 100; //日

                return StringUtils.formatNumber(month) + "." + StringUtils.formatNumber(day);
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Reads the number in front of the first 级, or the whole text when there is none, so "3级" and
     * "3" both give 3. Text that StringUtils.isNull rejects gives 0, and so does unparsable text
     * such as "3-4级" or text that starts with 级, through the catch.
     */
    private int parseWindLevel(String windLv) {
        try {
            if (!StringUtils.isNull(windLv)) {
                int i = windLv.indexOf("级");
                if (i > 0) {
                    return Integer.parseInt(windLv.substring(0, i));
                } else {
                    return Integer.parseInt(windLv);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same rule with % as the marker: "65%" and "65" give 65, while "%", "abc" or rejected text
     * give 0, leaving the matching bar empty.
     */
    private int parsePercent(String perc) {
        try {
            if (!StringUtils.isNull(perc)) {
                int i = perc.indexOf("%");
                if (i > 0) {
                    return Integer.parseInt(perc.substring(0, i));
                } else {
                    return Integer.parseInt(perc);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Shows "--" in place of missing text, while the matching bar falls back to 0.
     */
    private String orDashIfNull(String value) {
        return StringUtils.isNull(value) ? "--" : value;
    }

    /**
     * Returns this so the dialog can be configured and used in one chained expression.
     */
    public TodayWeatherDialog setWeather(WeatherBean weather) {
        this.weather = weather;
        updateViews();
        return this;
    }

    public void updateViews() {
        if (weather != null) {
            // Both strings use yyyyMMdd, so weather.date must use the same pattern for the labels
            // to match. Yesterday is now minus 86,400,000 ms, which is exactly 24 hours.
            final String today = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            final String yesterday = DateUtils.format(System.currentTimeMillis() - 86400000L, "yyyyMMdd");
            String date = DateUtils.getDateLabel(weather.date);
            if (StringUtils.equals(weather.date, today)) {
                date = mContext.getString(R.string.weather_date_today);
            } else if (StringUtils.equals(weather.date, yesterday)) {
                date = mContext.getString(R.string.weather_date_yesterday);
            }
            // The resource takes two arguments: the dotted month and day from formatDecimal, then
            // the label chosen above.
            String dateTxt = mContext.getString(R.string.weather_today_date, formatDecimal(weather.date), date);
            mDateTxt.setText(dateTxt);
            // The AQI icon is shown only when the level name is present, yet the image is picked
            // from the numeric aqi_level.
            if (!StringUtils.isNull(weather.aqi_level_name)) {
                mAqiImg.setImageResource(WeathersBean.getWeatherEnvAqiImg(weather.aqi_level));
                mAqiImg.setVisibility(View.VISIBLE);
            } else {
                mAqiImg.setVisibility(View.GONE);
            }
            // The position returned for the day's type and weather text indexes the WeatherIcon
            // array, so it must lie within that array.
            mWeatherImg.setImageResource(
                    WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weather.day.type, weather.day.wthr, true)]);
            mWeatherDescTxt.setText(weather.getDayWeather());
            mTemperatureRangeTxt.setText(mContext.getString(R.string.weather_temperature_desc,
                    String.valueOf(weather.low), String.valueOf(weather.high)));
            // Without a comfort level, both comfort views become INVISIBLE rather than GONE, so
            // they keep their space and the layout does not shift.
            if (!StringUtils.isNull(weather.comfort_level)) {
                mComfortDescTxt.setText(weather.comfort_level);
                mProgressView.setProgress(weather.comfort_index, weather.comfort_index_max);
                mComfortDescTxt.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.VISIBLE);
            } else {
                mComfortDescTxt.setVisibility(View.INVISIBLE);
                mProgressView.setVisibility(View.INVISIBLE);
            }
            mWindDirectionText.setText(weather.day.wd);
            mWindLevelText.setText(weather.day.wp);
            // The bar's scale comes from wp_max, and its fill is parsed from the same wp text
            // shown beside it, so "3级" fills 3 of wp_max.
            mWindLevelBar.setMax(weather.wp_max);
            mWindLevelBar.setProgress(parseWindLevel(weather.day.wp));
            mHumidityText.setText(orDashIfNull(weather.humidity));
            // Humidity and precipitation are percentages, so both bars use a fixed maximum of 100;
            // "65%" fills 65 of 100.
            mHumidityBar.setMax(100);
            mHumidityBar.setProgress(parsePercent(weather.humidity));
            mRainingProbabilityText.setText(orDashIfNull(weather.precipitation));
            mRainingProbabilityBar.setMax(100);
            mRainingProbabilityBar.setProgress(parsePercent(weather.precipitation));
            mUvLevelText.setText(orDashIfNull(weather.uv_level));
            // The UV bar takes the numeric index fields directly instead of parsing the uv_level
            // text shown.
            mUvLevelBar.setMax(weather.uv_index_max);
            mUvLevelBar.setProgress(weather.uv_index);
        }
    }

    /**
     * Bound to the close button through the binding's debounced listener.
     */
    @OnClick(R.id.close_btn)
    public void onCloseBtnClicked() {
        dismiss();
    }

}
