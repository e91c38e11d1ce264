/*
 * Forwards a click on the trend view's empty-state label to
 * CalendarWeatherTrendView.onViewClicked, the same method the city label uses; rapid repeat clicks
 * are dropped by the base class.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TrendEmptySelectClickListener extends DebouncingOnClickListener {
  final CalendarWeatherTrendView_ViewBinding binding;

  final CalendarWeatherTrendView target;

  TrendEmptySelectClickListener(CalendarWeatherTrendView_ViewBinding binding, CalendarWeatherTrendView target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onViewClicked();
  }
}
