/*
 * Shows today's live weather from a WeathersBean: city, current temperature, condition text and
 * icon, today's high-low range and an air-quality badge. Tapping the whole view opens
 * TodayWeatherDialog. setWeather stores the bean and today's forecast in mWeathersBean and
 * todayWeather, which the tap handler later reads, so a tap before a successful setWeather does
 * nothing. Taps on the city or empty-state label start SelectCityActivity for a result instead.
 * Both paths cast the Context to Activity, so the view must be created with an Activity.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.weather.component.dialog.TodayWeatherDialog;
import cn.lannenia.calendar.module.weather.model.bean.WeatherBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.module.weather.ui.SelectCityActivity;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;

/**
 * @Description:  天气View
 */
public class CalendarWeatherView extends WeAdConstraintLayout {

    @BindView(R.id.weather_city_txt)
    TextView mWeatherCityTxt;
    @BindView(R.id.weather_type_img)
    ImageView mWeatherTypeImg;
    @BindView(R.id.weather_temp_txt)
    TextView mWeatherTempTxt;
    @BindView(R.id.weather_type_txt)
    TextView mWeatherTypeTxt;
    @BindView(R.id.weather_temp_rang_txt)
    TextView mWeatherTempRangTxt;
    @BindView(R.id.weather_aqi_txt)
    TextView mWeatherAqiTxt;
    @BindView(R.id.weather_empty_txt)
    TextView mWeatherEmptyTxt;
    @BindView(R.id.weather_empty_select_txt)
    TextView mWeatherEmptySelectTxt;

    private Context mContext;
    private WeathersBean mWeathersBean;
    /**
     * Set by setWeather from getTodayWeather; when it is null no dialog opens and the range and
     * AQI labels stay hidden.
     */
    private WeatherBean todayWeather;

    public CalendarWeatherView(Context context) {
        this(context, null);
    }

    public CalendarWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_calendar_weather, this, true);
        ButterKnife.bind(this, view);
        // Only the current-temperature text gets the typeface from FontHelper.
        mWeatherTempTxt.setTypeface(FontHelper.getTypeface(mContext));
        setOnClickListener(v -> {
            openTodayWeatherDialog();
            reportClickIfTracking();
        });
        // 'weather_live' matches the type sent with the dialog-open event in
        // openTodayWeatherDialog.
        bind(-101L, 2, "task", "weather_live");
    }

    private void openTodayWeatherDialog() {
        // Both fields are filled only by setWeather, so a tap before any data, or after data whose
        // today forecast is null, is ignored.
        if (mWeathersBean != null && todayWeather != null) {
            TodayWeatherDialog dialog = new TodayWeatherDialog(mContext);
            dialog.setWeather(todayWeather);
            dialog.showIfAlive((Activity) mContext);
            EventTracker.trackViewWithArgs(mContext, -1013L, 2,
                    EventTracker.buildArgsJson("type", "weather_live"));
        }
    }

    /**
     * Swaps from the empty state to the weather state; setWeather may then hide the range and AQI
     * labels again when today's data or AQI is missing.
     */
    public void showWeatherViews() {
        mWeatherTypeImg.setVisibility(View.VISIBLE);
        mWeatherTempTxt.setVisibility(View.VISIBLE);
        mWeatherTypeTxt.setVisibility(View.VISIBLE);
        mWeatherTempRangTxt.setVisibility(View.VISIBLE);
        mWeatherAqiTxt.setVisibility(View.VISIBLE);
        mWeatherEmptyTxt.setVisibility(View.GONE);
        mWeatherEmptySelectTxt.setVisibility(View.GONE);
    }

    /**
     * Either label hands the city choice back to the host Activity's onActivityResult under
     * request code 273.
     */
    @OnClick({R.id.weather_empty_select_txt, R.id.weather_city_txt})
    public void onViewClicked(View view) {
        ((Activity) mContext).startActivityForResult(new Intent(mContext, SelectCityActivity.class), 273);
        reportClickIfTracking();
    }

    public void setWeather(WeathersBean weathersBean) {
        // A null bean, or one without an observe section, changes nothing, so the view keeps
        // whatever it showed before.
        if (weathersBean != null && weathersBean.observe != null) {
            showWeatherViews();
            mWeathersBean = weathersBean;
            todayWeather = weathersBean.getTodayWeather();
            if (todayWeather != null) {
                // Day or night is judged from today's forecast entry and only affects which icon
                // is picked.
                boolean isDay = WeathersBean.isDaytime(todayWeather);
                mWeatherTempTxt.setText(mContext.getString(R.string.text_temp, String.valueOf(weathersBean.observe.temp)));
                mWeatherTypeTxt.setText(weathersBean.observe.wthr);
                // The returned position must be a valid index into WeatherIcon, or the array
                // lookup throws. isDay comes from today's forecast, not from observe.
                mWeatherTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weathersBean.observe.type, weathersBean.observe.wthr, isDay)]);
                // High and low are turned into strings before formatting; for example high 30 and
                // low 20 are passed as "30" and "20".
                mWeatherTempRangTxt.setText(WeathersBean.getTemperatureRangeText(String.valueOf(todayWeather.high), String.valueOf(todayWeather.low)));
                mWeatherTempRangTxt.setVisibility(View.VISIBLE);
                // The badge needs both an evn section and a non-empty level name; its background
                // comes from aqi_level and its text from aqi_level_name.
                if (weathersBean.evn != null && !StringUtils.isNull(weathersBean.evn.aqi_level_name)) {
                    mWeatherAqiTxt.setText(weathersBean.evn.aqi_level_name);
                    mWeatherAqiTxt.setBackgroundResource(WeathersBean.getWeatherEnvAqiRes(weathersBean.evn.aqi_level));
                    mWeatherAqiTxt.setVisibility(View.VISIBLE);
                } else {
                    mWeatherAqiTxt.setVisibility(View.GONE);
                }
            } else {
                // Without today's forecast the current temperature and condition text keep their
                // earlier values, while the range and AQI are cleared and hidden.
                mWeatherTempRangTxt.setText("");
                mWeatherTempRangTxt.setVisibility(View.GONE);
                mWeatherAqiTxt.setVisibility(View.GONE);
            }
            // A missing meta keeps the previous city text.
            if (weathersBean.meta != null) {
                mWeatherCityTxt.setText(weathersBean.meta.city);
            }
        }
    }
}
