/*
 * Forwards a click on the trend view's city label to CalendarWeatherTrendView.onViewClicked; the
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TrendCityClickListener extends DebouncingOnClickListener {
  final CalendarWeatherTrendView_ViewBinding binding;

  final CalendarWeatherTrendView target;

  TrendCityClickListener(CalendarWeatherTrendView_ViewBinding binding, CalendarWeatherTrendView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked();
  }
}
