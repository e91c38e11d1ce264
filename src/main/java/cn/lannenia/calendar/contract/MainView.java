/*
 * Main screen contract through which a presenter delivers weather and background data, reports
 * location failure and asks for refresh, tips and a notification permission check.
 */
package cn.lannenia.calendar.contract;

import cn.lannenia.calendar.base.BaseView;
import cn.lannenia.calendar.module.main.model.bean.MainBgBean;
import cn.lannenia.calendar.module.weather.model.bean.WeathersBean;

public interface MainView extends BaseView {
    void onLocationFailed();

    void setWeather(WeathersBean weathersBean);

    void checkNotificationPermission();

    void finishRefresh();

    void setMainBg(MainBgBean mainBg);

    void refreshCalendar();

    void showTip();
}
