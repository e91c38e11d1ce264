/*
 * Receives AMap location updates for a LocationHelper and routes them. A null update or a non-zero
 * error code calls the helper's callback onLocationFailed if a callback is set. Error code 0
 * converts the location into a LocationBean and passes it to the helper's queryCity. It reads the
 * helper's package-visible callback field directly.
 */
package cn.lannenia.calendar.common.helper;

import cn.ralvitor.logger.Logger;
import cn.lannenia.calendar.module.main.model.bean.LocationBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationChangeListener implements AMapLocationListener {
    final LocationHelper helper;

    LocationChangeListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            if (helper.callback != null) {
                helper.callback.onLocationFailed();
            }
            return;
        }
        if (location.getErrorCode() == 0) {
            LocationBean locationBean = helper.toLocationBean(location);
            helper.queryCity(locationBean);
            Logger.d( "location Success，"
                    + location.toString());
        } else {
            Logger.e("location Error, ErrCode:"
                + location.getErrorCode() + ", errInfo:"
                + location.getErrorInfo());

            if (helper.callback != null) {
                helper.callback.onLocationFailed();
            }
        }
    }
}
