/*
 * Adapts location callbacks for the main activity: a failure is reported to the activity itself,
 * while a resolved city goes to the activity's presenter.
 */
package cn.lannenia.calendar.module.main.ui;

import cn.lannenia.calendar.common.helper.LocationHelper;
import cn.lannenia.calendar.module.main.model.bean.LocationBean;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;

/**
 * Passes located cities to the activity's presenter.
 */
class MainLocationListener implements LocationHelper.LocationCallback {
    final MainActivity activity;

    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationFailed() {
        activity.onLocationFailed();
    }

    @Override
    public void onCityResolved(LocationBean bean, CityBean city) {
        // The presenter receives just the resolved city, and further handling of the located
        // result happens there.
        activity.mPresenter.handleLocateResult(city);
    }
}
