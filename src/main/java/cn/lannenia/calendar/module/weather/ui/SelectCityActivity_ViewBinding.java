/*
 * Binds the six view fields of a SelectCityActivity to views found by id in a source view, and
 * clears them again on unbind. The activity's ButterKnife.bind call leads here. After unbind the
 * fields are null, so using them would fail.
 */
package cn.lannenia.calendar.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.common.widget.ClearEditText;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type under that id. The quoted field name labels
    // the error if it does not.
    target.mSearchCityTxt = Utils.findRequiredViewAsType(source, R.id.search_city_tv, "field 'mSearchCityTxt'", ClearEditText.class);
    target.mLocationStatusTxt = Utils.findRequiredViewAsType(source, R.id.location_status_tv, "field 'mLocationStatusTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchCityRv = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mSearchCityRv'", RecyclerView.class);
    target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScroll'", NestedScrollView.class);
    target.mLocationStatusImg = Utils.findRequiredViewAsType(source, R.id.location_status_iv, "field 'mLocationStatusImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // refers to the activity.
    this.target = null;

    target.mSearchCityTxt = null;
    target.mLocationStatusTxt = null;
    target.mRecyclerView = null;
    target.mSearchCityRv = null;
    target.mNestedScroll = null;
    target.mLocationStatusImg = null;
  }
}
