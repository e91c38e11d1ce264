/*
 * Sends a click on CalendarWeatherView's city label to its onViewClicked, passing along the
 * clicked view; rapid repeat clicks are dropped by the debouncing base class.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeatherCityClickListener extends DebouncingOnClickListener {
  final CalendarWeatherView_ViewBinding binding;

  final CalendarWeatherView target;

  WeatherCityClickListener(CalendarWeatherView_ViewBinding binding, CalendarWeatherView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
}
