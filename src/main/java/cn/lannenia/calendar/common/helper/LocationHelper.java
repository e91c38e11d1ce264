/*
 * Wraps the AMap location client as a lazily created singleton for one-shot fixes. startLocation
 * tears down any previous client, stores the caller's callback, installs a LocationChangeListener
 * bound to this helper and starts a single fix. toLocationBean and queryCity are package-visible
 * for classes in this package. queryCity hands the bean to CityQueryCallback, which reports back
 * through the stored callback.
 */
package cn.lannenia.calendar.common.helper;

import android.content.Context;

import cn.lannenia.calendar.repository.CityRepository;
import cn.lannenia.calendar.module.main.model.bean.LocationBean;
import cn.lannenia.calendar.module.weather.model.bean.CityBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationHelper {
    private static LocationHelper sInstance;
    private AMapLocationClient locationClient;
    /**
     * Null until the first startLocation, and overwritten by each later call; CityQueryCallback
     * reads it when a response arrives.
     */
    LocationCallback callback;

    public interface LocationCallback {
        void onCityResolved(LocationBean locationBean, CityBean cityBean);

        void onLocationFailed();
    }

    /**
     * Does nothing without a client; stopping before starting makes the new option take effect on
     * a fresh run.
     */
    private void applyOptionAndRestart(AMapLocationClientOption option) {
        AMapLocationClient client = this.locationClient;
        if (client != null) {
            client.setLocationOption(option);
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    /**
     * Copies the fix field by field; location must not be null.
     */
    final LocationBean toLocationBean(AMapLocation location) {
        LocationBean bean = new LocationBean();
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
        bean.setAddress(location.getAddress());
        bean.setCountry(location.getCountry());
        bean.setProvince(location.getProvince());
        bean.setCity(location.getCity());
        bean.setDistrict(location.getDistrict());
        bean.setStreet(location.getStreet());
        bean.setStreetNum(location.getStreetNum());
        bean.setCityCode(location.getCityCode());
        bean.setAdCode(location.getAdCode());
        bean.setAoiName(location.getAoiName());
        bean.setPoiName(location.getPoiName());
        return bean;
    }

    /**
     * Created on first use under the class lock, then shared by all callers.
     */
    public static LocationHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocationHelper();
                }
            }
        }
        return sInstance;
    }

    public void destroy() {
        AMapLocationClient client = this.locationClient;
        if (client != null) {
            client.onDestroy();
        }
    }

    /**
     * Uses the application context so the client does not hold the caller's activity. Each call
     * destroys the previous client, builds a new one and replaces the callback.
     */
    public void startLocation(Context context, LocationCallback callback) {
        // Tears down the previous client before the field is overwritten, so the old client is not
        // left running.
        destroy();
        this.locationClient = new AMapLocationClient(context.getApplicationContext());
        this.callback = callback;
        locationClient.setLocationListener(new LocationChangeListener(this));
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Requests a single fix rather than continuous updates.
        option.setOnceLocation(true);
        applyOptionAndRestart(option);
    }

    final void queryCity(LocationBean locationBean) {
        // Passes the same bean into the callback so the response can be merged with the located
        // address and coordinates.
        CityRepository.loadCitiesByLocation(locationBean.getDistrict(), locationBean.getAdCode(), locationBean.getLatitude(), locationBean.getLongitude(), true, new CityQueryCallback(this, locationBean));
    }
}
