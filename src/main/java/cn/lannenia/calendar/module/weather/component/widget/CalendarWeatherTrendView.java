/*
 * Shows a city name above a five-column grid of daily forecasts taken from a WeathersBean, and
 * reacts to two kinds of taps. setWeather fills the city label and hands the forecast list to
 * WeatherTrendAdapter, or hides the whole view when there is no meta or no forecast. A tap on a
 * grid item comes back through onItemClick and opens TodayWeatherDialog for that day. Taps on the
 * city or empty-state label start SelectCityActivity for a result. Both tap paths cast the Context
 * to Activity, so the view must be created with an Activity.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.AppRecyclerAdapter;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.component.adapter.WeatherTrendAdapter;
import cn.lannenia.calendar.module.weather.component.dialog.TodayWeatherDialog;
import cn.lannenia.calendar.module.weather.model.bean.WeatherBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.module.weather.ui.SelectCityActivity;
import cn.lannenia.calendar.statistics.EventTracker;
import cn.lannenia.calendar.statistics.WeAdConstraintLayout;

import java.util.List;

public class CalendarWeatherTrendView extends WeAdConstraintLayout implements AppRecyclerAdapter.ItemClickListener {

    @BindView(R.id.weather_city_txt)
    TextView mWeatherCityTxt;
    @BindView(R.id.weather_recycler_view)
    RecyclerView mWeatherRecyclerView;
    @BindView(R.id.weather_empty_txt)
    TextView mWeatherEmptyTxt;
    @BindView(R.id.weather_empty_select_txt)
    TextView mWeatherEmptySelectTxt;

    private Context mContext;
    private WeathersBean mWeathersBean;
    /**
     * Created once in the constructor and reused; setWeather only swaps its data, and onItemClick
     * reads the same list back by position.
     */
    private WeatherTrendAdapter trendAdapter;

    public CalendarWeatherTrendView(Context context) {
        this(context, null);
    }

    public CalendarWeatherTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeatherTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_calendar_weather_trend, this, true);
        ButterKnife.bind(this, view);
        // Five columns, so a five-day list fills one row; a sixth item would wrap to a second row.
        mWeatherRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        trendAdapter = new WeatherTrendAdapter(mContext);
        trendAdapter.setItemClickListener(this);
        mWeatherRecyclerView.setAdapter(trendAdapter);
        // The 'fiveday_forecast' label here matches the type sent with the item-click event in
        // onItemClick.
        bind(-101L, 2, "task", "fiveday_forecast");
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position is checked against the adapter's current list, so a click at position 5 when
        // only 5 items exist opens no dialog and sends no events.
        if (trendAdapter.getDataList() != null &&
                position >= 0 && position < trendAdapter.getDataList().size()) {
            TodayWeatherDialog dialog = new TodayWeatherDialog(mContext);
            dialog.setWeather(trendAdapter.getDataList().get(position));
            dialog.showIfAlive((Activity) mContext);
            reportClickIfTracking();
            EventTracker.trackViewWithArgs(mContext, -1013L, 2,
                    EventTracker.buildArgsJson("type", "fiveday_forecast"));
        }
    }

    /**
     * Both the city label and the empty-state label lead here; the chosen city comes back to the
     * host Activity's onActivityResult under request code 273.
     */
    @OnClick({R.id.weather_city_txt, R.id.weather_empty_select_txt})
    public void onViewClicked() {
        ((Activity) mContext).startActivityForResult(new Intent(mContext, SelectCityActivity.class), 273);
        reportClickIfTracking();
    }

    @SuppressLint("SetTextI18n")
    public void setWeather(WeathersBean weathersBean) {
        if (weathersBean == null || weathersBean.meta == null) {
            setVisibility(GONE);
        } else {
            mWeathersBean = weathersBean;
            // The parent region is prefixed only when it is present and differs from the city:
            // upper "X" with city "Y" gives "X Y", while an empty upper, or one equal to the city,
            // gives just "Y".
            if (StringUtils.isNull(weathersBean.meta.upper) || StringUtils.isEquals(weathersBean.meta.city, weathersBean.meta.upper)) {
                mWeatherCityTxt.setText(weathersBean.meta.city);
            } else {
                mWeatherCityTxt.setText(weathersBean.meta.upper + " " + weathersBean.meta.city);
            }
            List<WeatherBean> todayWeatherList = weathersBean.getTodayToFiveDaysWeather();
            // With no forecast days the whole view is hidden rather than showing an empty grid,
            // yet the empty-state labels below are still set to GONE.
            if (todayWeatherList == null || todayWeatherList.isEmpty()) {
                setVisibility(GONE);
            } else {
                trendAdapter.setObserveData(weathersBean.observe, todayWeatherList);
                setVisibility(VISIBLE);
            }
            mWeatherRecyclerView.setVisibility(View.VISIBLE);
            mWeatherEmptyTxt.setVisibility(View.GONE);
            mWeatherEmptySelectTxt.setVisibility(View.GONE);
        }
    }
}
