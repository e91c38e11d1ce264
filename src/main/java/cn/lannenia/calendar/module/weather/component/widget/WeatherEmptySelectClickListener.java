/*
 * Sends a click on CalendarWeatherView's empty-state label to the same onViewClicked the city
 * label uses, passing along the clicked view; the base class drops rapid repeats.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeatherEmptySelectClickListener extends DebouncingOnClickListener {
  final CalendarWeatherView_ViewBinding binding;

  final CalendarWeatherView target;

  WeatherEmptySelectClickListener(CalendarWeatherView_ViewBinding binding, CalendarWeatherView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked(view);
  }
}
