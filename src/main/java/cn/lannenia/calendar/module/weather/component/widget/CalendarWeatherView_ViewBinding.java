/*
 * Connects CalendarWeatherView to its inflated layout. Eight required views are found by id and
 * stored in the target's fields, and the city and empty-state labels get click listeners that pass
 * the clicked view to the target's onViewClicked. unbind undoes both steps and throws if called a
 * second time.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class CalendarWeatherView_ViewBinding implements Unbinder {
  private CalendarWeatherView target;

  private View weatherCityTxtView;

  private View weatherEmptySelectTxtView;

  @UiThread
  public CalendarWeatherView_ViewBinding(final CalendarWeatherView target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the click method tied to this id, so a missing view is
    // reported with both.
    view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClicked'");
    target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
    // Held so unbind can detach the listener after the target field is nulled.
    weatherCityTxtView = view;
    view.setOnClickListener(new WeatherCityClickListener(this, target));
    // Type-checked lookups: a view of the wrong class fails here instead of at first use.
    target.mWeatherTypeImg = Utils.findRequiredViewAsType(source, R.id.weather_type_img, "field 'mWeatherTypeImg'", ImageView.class);
    target.mWeatherTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_txt, "field 'mWeatherTempTxt'", TextView.class);
    target.mWeatherTypeTxt = Utils.findRequiredViewAsType(source, R.id.weather_type_txt, "field 'mWeatherTypeTxt'", TextView.class);
    target.mWeatherTempRangTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_rang_txt, "field 'mWeatherTempRangTxt'", TextView.class);
    target.mWeatherAqiTxt = Utils.findRequiredViewAsType(source, R.id.weather_aqi_txt, "field 'mWeatherAqiTxt'", TextView.class);
    target.mWeatherEmptyTxt = Utils.findRequiredViewAsType(source, R.id.weather_empty_txt, "field 'mWeatherEmptyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weather_empty_select_txt, "field 'mWeatherEmptySelectTxt' and method 'onViewClicked'");
    target.mWeatherEmptySelectTxt = Utils.castView(view, R.id.weather_empty_select_txt, "field 'mWeatherEmptySelectTxt'", TextView.class);
    weatherEmptySelectTxtView = view;
    view.setOnClickListener(new WeatherEmptySelectClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarWeatherView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the null check rather
    // than nulling the fields twice.
    this.target = null;

    target.mWeatherCityTxt = null;
    target.mWeatherTypeImg = null;
    target.mWeatherTempTxt = null;
    target.mWeatherTypeTxt = null;
    target.mWeatherTempRangTxt = null;
    target.mWeatherAqiTxt = null;
    target.mWeatherEmptyTxt = null;
    target.mWeatherEmptySelectTxt = null;

    // Removing the listeners drops their hold on the target view.
    weatherCityTxtView.setOnClickListener(null);
    weatherCityTxtView = null;
    weatherEmptySelectTxtView.setOnClickListener(null);
    weatherEmptySelectTxtView = null;
  }
}
