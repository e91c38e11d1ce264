/*
 * Resolves a device location into a city once the server lookup started by
 * LocationHelper.queryCity answers. Every error, empty or failure response becomes
 * onLocationFailed on the helper's callback. A non-empty list is reduced to its first entry, and
 * its ids and name fill in for each other. The result is saved as JSON under the "0x011"
 * preference, reported to analytics, then delivered through onCityResolved. The callback is read
 * from the helper when the response arrives, so a later startLocation that replaces it redirects
 * this result.
 */
package cn.lannenia.calendar.common.helper;

import cn.lannenia.analytics.AnalyticsAgent;
import cn.lannenia.calendar.AppContextHolder;
import cn.lannenia.calendar.net.RequestCallback;
import cn.lannenia.calendar.module.main.model.bean.CityResultBean;
import cn.lannenia.calendar.module.main.model.bean.LocationBean;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;
import cn.lannenia.calendar.util.Prefs;
import cn.lannenia.calendar.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class CityQueryCallback extends RequestCallback<ArrayList<CityResultBean>> {
    /**
     * Shared with the helper, whose callback field may be null or replaced while the request is in
     * flight.
     */
    final LocationHelper locationHelper;
    final LocationBean location;

    CityQueryCallback(LocationHelper helper, LocationBean locationBean) {
        this.locationHelper = helper;
        this.location = locationBean;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        if (this.locationHelper.callback != null) {
            this.locationHelper.callback.onLocationFailed();
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        if (this.locationHelper.callback != null) {
            this.locationHelper.callback.onLocationFailed();
        }
    }

    @Override
    public void onFailure() {
        super.onFailure();
        if (this.locationHelper.callback != null) {
            this.locationHelper.callback.onLocationFailed();
        }
    }

    @Override
    public void onSuccess(ArrayList<CityResultBean> cityResults) {
        // A null or empty list notifies no callback at all.
        if (cityResults != null && !cityResults.isEmpty()) {
            String cityId = cityResults.get(0).cityid;
            String cityLevelId = cityResults.get(0).city_level_id;
            String name = cityResults.get(0).name;
            String city = this.location.getCity();
            // The located city and the result name stand in for each other, city first: if both
            // are empty, both stay empty.
            if (StringUtils.isNull(this.location.getCity())) {
                city = name;
            }
            if (StringUtils.isNull(name)) {
                name = city;
            }
            // The two ids fall back on each other, so if only cityid is "101", both keys become
            // "101".
            if (StringUtils.isNull(cityLevelId)) {
                cityLevelId = cityId;
            }
            if (StringUtils.isNull(cityId)) {
                cityId = cityLevelId;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("city1", city);
                json.put("cityKey1", cityLevelId);
                json.put("city2", name);
                json.put("cityKey2", cityId);
                // Unlike city1, this stores the raw located city, which may be empty.
                json.put("city", this.location.getCity());
                json.put("province", this.location.getProvince());
                json.put("district", this.location.getDistrict());
                json.put("ad_code", this.location.getAdCode());
                json.put("lat", this.location.getLatitude());
                json.put("lon", this.location.getLongitude());
                json.put("address", this.location.getAddress());
                Prefs.putString("0x011", json.toString());
                DeviceInfo.loadCityKey();
                AnalyticsAgent.getInstance(AppContextHolder.appContext).reportLocation(cityLevelId, String.valueOf(this.location.getLatitude()), String.valueOf(this.location.getLongitude()));
                if (this.locationHelper.callback != null) {
                    // The delivered city uses cityid, while prefs and analytics use city_level_id.
                    this.locationHelper.callback.onCityResolved(this.location, new CityBean(name, cityId, 1, this.location.getPoiName(), this.location.getAoiName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.locationHelper.callback != null) {
                    this.locationHelper.callback.onLocationFailed();
                }
            }
        }
    }
}
