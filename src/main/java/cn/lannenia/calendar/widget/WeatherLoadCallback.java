/*
 * Forwards the outcome of a weather request to Calendar5x1Widget.updateViews: success passes the
 * response, while error, failure and empty pass null, so the widget still redraws its date fields
 * and re-arms its refresh alarm. Start and finish need no action.
 */
package cn.lannenia.calendar.widget;

import android.content.Context;

import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;
import cn.lannenia.calendar.net.RequestCallback;

class WeatherLoadCallback extends RequestCallback<WeathersBean> {
    final Context context;
    final Calendar5x1Widget widget;

    WeatherLoadCallback(Calendar5x1Widget widget, Context context) {
        this.widget = widget;
        this.context = context;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSuccess(WeathersBean response) {
        widget.updateViews(context, response);
    }

    @Override
    public void onError(String code, String msg) {
        widget.updateViews(context, null);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure() {
        widget.updateViews(context, null);
    }

    @Override
    public void onEmpty() {
        widget.updateViews(context, null);
    }
}
