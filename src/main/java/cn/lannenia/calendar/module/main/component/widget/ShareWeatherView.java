/*
 * Fills the calendar-share weather card from a WeathersBean. That bean covers the current
 * observation, today's forecast entry, air quality and city. setWeather does nothing unless the
 * bean and its observation exist. Today's entry decides two things: whether the range and AQI
 * labels appear, and whether the icon uses its day or night variant. The city name is applied
 * separately whenever meta is present.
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
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.weather.model.bean.WeatherBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;

/**
 * 日历天气分享view
 */
public class ShareWeatherView extends WeAdConstraintLayout {

    //当前城市名
    @BindView(R.id.mWeatherCityTxt)
    TextView mWeatherCityTxt;
    //天气种类图标
    @BindView(R.id.mWeatherTypeImg)
    ImageView mWeatherTypeImg;
    //当前温度
    @BindView(R.id.mWeatherTempTxt)
    TextView mWeatherTempTxt;
    //天气种类描述
    @BindView(R.id.mWeatherTypeTxt)
    TextView mWeatherTypeTxt;
    //温度范围
    @BindView(R.id.mWeatherTempRangTxt)
    TextView mWeatherTempRangTxt;
    //空气指数
    @BindView(R.id.mWeatherAqiTxt)
    TextView mWeatherAqiTxt;
    /**
     * 当前/今天的天气信息
     */
    private WeatherBean todayWeather;
    /**
     * Kept from the constructor and used for string formatting in setWeather.
     */
    private Context mContext;

    public ShareWeatherView(Context context) {
        this(context, null);
    }

    public ShareWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_weather_view, this, true);
        ButterKnife.bind(this, view);
        // Binding must come first, because mWeatherTempTxt stays null until ButterKnife assigns
        // it.
        mWeatherTempTxt.setTypeface(FontHelper.getTypeface(mContext));
    }

    public void setWeather(WeathersBean weathersBean) {
        // Without the bean or its observation, no label is touched, including the city.
        if (weathersBean == null || weathersBean.observe == null) {
            return;
        }
        //今日的天气信息
        todayWeather = weathersBean.getTodayWeather();

        // Without a today entry, the range is cleared and hidden and the AQI hidden. Current
        // temperature, weather type and icon are left as they were, since they are only set in the
        // else branch.
        if (todayWeather == null) {
            mWeatherTempRangTxt.setText("");
            mWeatherTempRangTxt.setVisibility(GONE);
            mWeatherAqiTxt.setVisibility(GONE);
        } else {
            //白天数据
            boolean day = true;
            //此时时间段为黑夜
            if (!WeathersBean.isDaytime(todayWeather)) {
                // day stays true unless isDaytime returns false for today's entry. That
                // value is passed to the icon lookup.
                day = false;
            }
            //当前温度
            mWeatherTempTxt.setText(mContext.getString(R.string.calendar_temp_number,
                    String.valueOf(weathersBean.observe.temp)));
            //气候类型
            mWeatherTypeTxt.setText(weathersBean.observe.wthr);
            // The observation's type, its description and the day flag give a position into the
            // WeatherIcon resource array, which picks the icon drawable.
            mWeatherTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(
                    weathersBean.observe.type, weathersBean.observe.wthr, day)]);
            // high and low are turned into strings before WeathersBean builds the range label from
            // them.
            mWeatherTempRangTxt.setText(WeathersBean.getTemperatureRangeText(String.valueOf(todayWeather.high), String.valueOf(todayWeather.low)));
            mWeatherTempRangTxt.setVisibility(VISIBLE);
            //表示有aqi数值
            if (weathersBean.evn == null || StringUtils.isNull(weathersBean.evn.aqi_level_name)) {
                mWeatherAqiTxt.setVisibility(GONE);
            } else {
                int aqiLevel = weathersBean.evn.aqi_level;
                mWeatherAqiTxt.setText(weathersBean.evn.aqi_level_name);
                mWeatherAqiTxt.setBackgroundResource(WeathersBean.getWeatherEnvAqiRes(aqiLevel));
                mWeatherAqiTxt.setVisibility(VISIBLE);
            }
        }
        // Done outside the today-entry check, so the city is updated even when today's forecast is
        // missing.
        if (weathersBean.meta != null) {
            //当前城市名
            mWeatherCityTxt.setText(weathersBean.meta.city);
        }
    }
}
