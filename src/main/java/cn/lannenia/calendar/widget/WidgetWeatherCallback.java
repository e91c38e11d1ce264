/*
 * Forwards the result of a weather request to the 5x2 calendar widget. Success passes the received
 * data to updateViews. Errors, empty results and failures all pass null, so the widget is redrawn
 * in every completed case, just without weather. The start and finish hooks do nothing.
 */
package cn.lannenia.calendar.widget;

import android.content.Context;

import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;

/**
 * 天气回调
 */
class WidgetWeatherCallback extends RequestCallback<WeathersBean> {
    final Context context;
    final Calendar5x2Widget calendarWidget;

    WidgetWeatherCallback(Calendar5x2Widget widget, Context context) {
        this.calendarWidget = widget;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(String code, String msg) {
        this.calendarWidget.updateViews(this.context, null);
    }

    @Override
    public void onEmpty() {
        this.calendarWidget.updateViews(this.context, null);
    }

    @Override
    public void onFailure() {
        this.calendarWidget.updateViews(this.context, null);
    }

    @Override
    public void onSuccess(WeathersBean weathersBean) {
        this.calendarWidget.updateViews(this.context, weathersBean);
    }
}
