/*
 * Lists a day-by-day weather forecast in a RecyclerView, using the current observation for today's
 * row. setObserveData stores the observation and the forecast list together. Rows created by
 * onCreateViewHolder carry the adapter's item click listener. bindItem compares each row's date
 * with today and tomorrow in yyyyMMdd form. Today's row takes its icon and weather text from the
 * observation, with a day-or-night flag. Tomorrow and later rows use the forecast's daytime
 * values. Every row shows the forecast high and low.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.AppRecyclerAdapter;
import cn.lannenia.calendar.base.AppViewHolder;
import cn.lannenia.calendar.util.DateUtils;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.weather.model.bean.WeatherBean;
import cn.lannenia.calendar.module.weather.model.bean.WeatherObserveBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;

import java.util.List;

/**
 * 天气趋势适配器
 */
public class WeatherTrendAdapter extends AppRecyclerAdapter<WeatherBean> {

    /**
     * Stays null until setObserveData succeeds, and bindItem leaves rows untouched while it is
     * null.
     */
    private WeatherObserveBean observeBean;

    public WeatherTrendAdapter(Context context) {
        super(context);
    }

    /**
     * Both arguments must be non-null or nothing changes. The stored observation and the list
     * therefore always come from the same successful call.
     */
    public void setObserveData(WeatherObserveBean observeBean, List<WeatherBean> list) {
        if (observeBean == null || list == null) {
            return;
        }
        this.observeBean = observeBean;
        setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendHolder(
                mLayoutInflater.inflate(R.layout.item_today_weather_trend, parent, false),
                mItemClickListener
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrendHolder) holder, getDataList().get(position));
    }

    private void bindItem(TrendHolder holder, WeatherBean trendBean) {
        if (holder == null || trendBean == null || observeBean == null) {
            return;
        }
        // Today and tomorrow are recomputed on every bind, so a row's label follows the current
        // date at the moment it is bound.
        String today = DateUtils.getTodayDate("yyyyMMdd");
        String tomorrow = DateUtils.getTomorrowDate("yyyyMMdd");
        // Row dates must be plain yyyyMMdd strings to match. A date matching neither today nor
        // tomorrow falls to the last branch and is shown through DateUtils.getDateDisplay.
        if (StringUtils.equals(trendBean.date, today)) {
            holder.mWeatherDateTxt.setText(R.string.monthly_calendar_today);
            // Only today's row checks whether it is daytime; the icon index comes from the
            // observed type and weather text.
            boolean isDay = WeathersBean.isDaytime(trendBean);
            holder.mWeatherTypeImg.setImageResource(
                    WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(
                            observeBean.type, observeBean.wthr, isDay)
                    ]);
            holder.mWeatherTypeTxt.setText(observeBean.wthr);
            holder.mWeatherTempTxt.setText(WeathersBean.getTemperatureRangeSimpleText(
                    String.valueOf(trendBean.high), String.valueOf(trendBean.low)));
        } else if (StringUtils.equals(trendBean.date, tomorrow)) {
            holder.mWeatherDateTxt.setText(R.string.monthly_calendar_tomorrow);
            // Later days always pass true, so their icon is always picked as a daytime icon from
            // the daytime type and weather.
            holder.mWeatherTypeImg.setImageResource(
                    WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(
                            trendBean.getDayType(), trendBean.getDayWeather(), true
                    )]
            );
            holder.mWeatherTypeTxt.setText(trendBean.getDayWeather());
            holder.mWeatherTempTxt.setText(WeathersBean.getTemperatureRangeSimpleText(
                    String.valueOf(trendBean.high), String.valueOf(trendBean.low)));
        } else {
            // Dates other than today and tomorrow show a formatted date instead of a word label.
            holder.mWeatherDateTxt.setText(DateUtils.getDateDisplay(trendBean.date));
            holder.mWeatherTypeImg.setImageResource(
                    WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(
                            trendBean.getDayType(), trendBean.getDayWeather(), true
                    )]
            );
            holder.mWeatherTypeTxt.setText(trendBean.getDayWeather());
            holder.mWeatherTempTxt.setText(WeathersBean.getTemperatureRangeSimpleText(
                    String.valueOf(trendBean.high), String.valueOf(trendBean.low)
            ));
        }
    }

    class TrendHolder extends AppViewHolder {

        @BindView(R.id.tv_weather_date)
        TextView mWeatherDateTxt;
        @BindView(R.id.img_weather_type)
        ImageView mWeatherTypeImg;
        @BindView(R.id.tv_weather_type)
        TextView mWeatherTypeTxt;
        @BindView(R.id.tv_weather_temp)
        TextView mWeatherTempTxt;

        public TrendHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }
}
