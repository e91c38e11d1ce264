/*
 * Wires a weather-trend row holder's date text, weather icon, weather type text and temperature
 * text to the views found under a source view, and nulls them on unbind. The constructor fills the
 * fields. unbind works once, since it clears the stored holder and throws IllegalStateException if
 * called again.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class WeatherTrendAdapter$TrendHolder_ViewBinding implements Unbinder {
    private WeatherTrendAdapter.TrendHolder holder;

    @UiThread
    public WeatherTrendAdapter$TrendHolder_ViewBinding(WeatherTrendAdapter.TrendHolder holder, View source) {
        this.holder = holder;
        // Each view is looked up by layout id and checked against the expected class. The quoted
        // field name labels the error raised when the lookup or the type check fails.
        holder.mWeatherDateTxt = Utils.findRequiredViewAsType(source, R.id.tv_weather_date, "field 'mWeatherDateTxt'", TextView.class);
        holder.mWeatherTypeImg = Utils.findRequiredViewAsType(source, R.id.img_weather_type, "field 'mWeatherTypeImg'", ImageView.class);
        holder.mWeatherTypeTxt = Utils.findRequiredViewAsType(source, R.id.tv_weather_type, "field 'mWeatherTypeTxt'", TextView.class);
        holder.mWeatherTempTxt = Utils.findRequiredViewAsType(source, R.id.tv_weather_temp, "field 'mWeatherTempTxt'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WeatherTrendAdapter.TrendHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored holder before the fields is what turns a repeated unbind into the
        // exception above.
        this.holder = null;
        holder.mWeatherDateTxt = null;
        holder.mWeatherTypeImg = null;
        holder.mWeatherTypeTxt = null;
        holder.mWeatherTempTxt = null;
    }
}
