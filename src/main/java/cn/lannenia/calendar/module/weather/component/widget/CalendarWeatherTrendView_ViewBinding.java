/*
 * Wires CalendarWeatherTrendView to its inflated layout. Each required view is looked up by id and
 * stored in the target's fields, and the city and empty-state labels get click listeners that call
 * the target's onViewClicked. unbind reverses this and may run only once per binding.
 */
package cn.lannenia.calendar.module.weather.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;

public class CalendarWeatherTrendView_ViewBinding implements Unbinder {
  private CalendarWeatherTrendView target;

  private View weatherCityTxtView;

  private View weatherEmptySelectTxtView;

  @UiThread
  public CalendarWeatherTrendView_ViewBinding(final CalendarWeatherTrendView target, View source) {
    this.target = target;

    View view;
    // A required lookup: a layout without this id fails here with an error naming the field,
    // rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClicked'");
    target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
    // Kept so unbind can remove the click listener after the target's field is cleared.
    weatherCityTxtView = view;
    view.setOnClickListener(new TrendCityClickListener(this, target));
    target.mWeatherRecyclerView = Utils.findRequiredViewAsType(source, R.id.weather_recycler_view, "field 'mWeatherRecyclerView'", RecyclerView.class);
    target.mWeatherEmptyTxt = Utils.findRequiredViewAsType(source, R.id.weather_empty_txt, "field 'mWeatherEmptyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weather_empty_select_txt, "field 'mWeatherEmptySelectTxt' and method 'onViewClicked'");
    target.mWeatherEmptySelectTxt = Utils.castView(view, R.id.weather_empty_select_txt, "field 'mWeatherEmptySelectTxt'", TextView.class);
    weatherEmptySelectTxtView = view;
    view.setOnClickListener(new TrendEmptySelectClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarWeatherTrendView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind hit the check above and throw.
    this.target = null;

    target.mWeatherCityTxt = null;
    target.mWeatherRecyclerView = null;
    target.mWeatherEmptyTxt = null;
    target.mWeatherEmptySelectTxt = null;

    // Dropping the listeners ends their reference to the target view.
    weatherCityTxtView.setOnClickListener(null);
    weatherCityTxtView = null;
    weatherEmptySelectTxtView.setOnClickListener(null);
    weatherEmptySelectTxtView = null;
  }
}
